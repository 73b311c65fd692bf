/*
 * A form row with a label, an editable value, and an optional text attachment and image attachment
 * on the right, inflated from item_collect_input. Constructors that take attributes read the
 * styled attributes into fields first, then build the views so the setters apply those values. The
 * one-argument constructor builds from field defaults instead: nulls, false and 0. Giving the
 * whole row a click listener disables its children and intercepts every touch, so the row acts as
 * a single button.
 */
package com.veldafen.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.guardcloud.resources.R;
import com.veldafen.guardcloud.resources.ResourceIds;

public class CollectInputItem extends LinearLayout {

    /**
     * Callbacks for the two attachment views; a listener is stored through
     * setOnAttachViewClickListener.
     */
    public interface OnAttachClickListener {

        void onAttachTextClick(int id);

        void onAttachImageClick(int id);

    }

    private TextView keyView;

    private EditText valueView;

    private TextView attachTextView;

    private ImageView attachImageView;

    OnAttachClickListener attachClickListener;

    /**
     * When this is non-null, onInterceptTouchEvent claims every touch for the row.
     */
    private View.OnClickListener clickListener;

    private String keyText;

    private String valueText;

    private String valueHint;

    /**
     * Defaults to true when read from XML, but stays false with the one-argument constructor,
     * which leaves the value disabled.
     */
    private boolean valueEnabled;

    private boolean requiredField;

    private String attachText;

    private int valueInputType;

    private Drawable attachTextBackground, attachImageBackground;

    private Context context;

    public CollectInputItem(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    public CollectInputItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(context, attrs);
    }

    public CollectInputItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        // Order matters here: readAttributes fills the fields that initViews then pushes into the
        // children.
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with a null parent means the layout root's own layout_* attributes are not
        // applied, so addView gives it default LayoutParams.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_collect_input, null);
        keyView = (TextView) rootView.findViewById(R.id.input_key);
        valueView = (EditText) rootView.findViewById(R.id.input_value);
        attachTextView = (TextView) rootView.findViewById(R.id.right_attach_text);
        attachImageView = (ImageView) rootView.findViewById(R.id.right_attach_img);
        addView(rootView);
        // String setters skip null, so unset attributes keep the layout's defaults.
        setKeyText(keyText);
        setValueText(valueText);
        setValueHint(valueHint);
        setValueEnable(valueEnabled);
        setRequiredField(requiredField);
        // Runs before the background setter, so a text attachment with no background ends up
        // hidden: attachText "x" makes it visible, then a null background hides it again.
        setAttachText(attachText);
        setAttachTextBackground(attachTextBackground);
        setAttachImageBackground(attachImageBackground);
        setValueTextInputType(valueInputType);
        attachTextView.setOnClickListener(new CollectItemActionListener(this));
        attachImageView.setOnClickListener(new CollectItemSelectListener(this));
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by position. Indexes 0 to 8 must follow the order of the entries in
        // the CollectInputItem styleable array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.StyleableRes.CollectInputItem);
        keyText = typedArray.getString(0);
        valueText = typedArray.getString(1);
        valueHint = typedArray.getString(2);
        valueEnabled = typedArray.getBoolean(3, true);
        requiredField = typedArray.getBoolean(4, false);
        attachText = typedArray.getString(5);
        attachTextBackground = typedArray.getDrawable(6);
        attachImageBackground = typedArray.getDrawable(7);
        // 0 means unset, and setValueTextInputType skips it.
        valueInputType = typedArray.getInt(8, 0);
        // Returns the TypedArray to its pool, so no reads may follow this call.
        typedArray.recycle();
    }

    public void setKeyText(int textId) {
        // Resolves the id through the stored context. An unknown id throws
        // Resources.NotFoundException.
        setKeyText(context.getString(textId));
    }

    public void setKeyText(String keyString) {
        // A null argument leaves the current text in place, so pass an empty string to clear it.
        if (null != keyString) {
            keyView.setText(keyString);
        }
    }

    public void setValueText(int textId) {
        setValueText(context.getString(textId));
    }

    public void setValueText(String valueString) {
        if (null != valueString) {
            valueView.setText(valueString);
        }
    }

    public void setValueHint(int textId) {
        setValueHint(context.getString(textId));
    }

    public void setValueHint(String hintString) {
        if (null != hintString) {
            valueView.setHint(hintString);
        }
    }

    public void setValueEnable(boolean enabled) {
        valueView.setEnabled(enabled);
    }

    public void setRequiredField(boolean reqFlag) {
        Drawable requiredDrawable = null;
        if (reqFlag) {
            // setCompoundDrawables draws nothing without bounds, so the icon is given its minimum
            // size. A false flag passes null, which clears the right-hand slot.
            requiredDrawable = ContextCompat.getDrawable(context, R.drawable.start_icon);
            requiredDrawable.setBounds(0, 0, requiredDrawable.getMinimumWidth(), requiredDrawable.getMinimumHeight());
        }
        keyView.setCompoundDrawables(null, null, requiredDrawable, null);
        keyView.setCompoundDrawablePadding(2);
    }

    public void setAttachText(int textId) {
        setAttachText(context.getString(textId));
    }

    public void setAttachText(String attachString) {
        // Null or empty text hides the view. The string is shown as a hint, not as text.
        if (!TextUtils.isEmpty(attachString)) {
            attachTextView.setVisibility(View.VISIBLE);
            attachTextView.setHint(attachString);
        } else {
            attachTextView.setVisibility(View.GONE);
        }
    }

    public void setAttachTextBackgroundResource(int backgroundId) {
        // A resource id of 0 means none, so the view is hidden.
        if (backgroundId != 0) {
            attachTextView.setVisibility(View.VISIBLE);
            attachTextView.setBackgroundResource(backgroundId);
        } else {
            attachTextView.setVisibility(View.GONE);
        }
    }

    public void setAttachTextBackground(Drawable background) {
        if (null != background) {
            attachTextView.setVisibility(View.VISIBLE);
            // setBackground exists from API 16 on, and older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                attachTextView.setBackground(background);
            } else {
                attachTextView.setBackgroundDrawable(background);
            }
        } else {
            attachTextView.setVisibility(View.GONE);
        }
    }

    public void setAttachImageBackgroundResource(int backgroundId) {
        if (backgroundId != 0) {
            attachImageView.setVisibility(View.VISIBLE);
            attachImageView.setBackgroundResource(backgroundId);
        } else {
            attachImageView.setVisibility(View.GONE);
        }
    }

    public void setAttachImageBackground(Drawable background) {
        if (null != background) {
            attachImageView.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= 16) {
                attachImageView.setBackground(background);
            } else {
                attachImageView.setBackgroundDrawable(background);
            }
        } else {
            attachImageView.setVisibility(View.GONE);
        }
    }

    public void setAttachTextVisiable(boolean visiable) {
        attachTextView.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    public void setAttachImageVisiable(boolean visiable) {
        attachImageView.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    public void setValueTextInputType(int inputType) {
        // 0 keeps the EditText's current input type.
        if (inputType != 0) {
            valueView.setInputType(inputType);
        }
    }

    public String getValueText() {
        // Reads whatever the EditText holds now, including the user's edits.
        return valueView.getText().toString();
    }

    public void setOnAttachViewClickListener(OnAttachClickListener listener) {
        this.attachClickListener = listener;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        // Children are disabled so they don't consume taps, and the value field can no longer take
        // focus. Passing null later does not turn them back on.
        if (null != l) {
            attachImageView.setClickable(false);
            attachImageView.setFocusableInTouchMode(false);
            attachImageView.setEnabled(false);
            attachTextView.setClickable(false);
            attachTextView.setFocusableInTouchMode(false);
            attachTextView.setEnabled(false);
            valueView.setClickable(false);
            valueView.setFocusable(false);
            valueView.setFocusableInTouchMode(false);
        }
        clickListener = l;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true intercepts every gesture from its first event, so children never see
        // touches and the row's own click handling runs.
        return clickListener != null;
    }


}
