/*
 * Wraps one inflated key/value row with an optional attach button. Constructors that take string
 * resource ids resolve them through the context and chain down to the four-string constructor.
 * That constructor inflates basic_info_item, finds the three TextViews and fills them. Callers
 * place the result in their layout through getView, since this class is not itself a View.
 */
package com.veldafen.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veldafen.guardcloud.resources.R;

public class InfoItemView {
    Context context;
    private final View view;
    private final TextView keyView;
    private final TextView valueView;
    private final TextView attachView;

    public InfoItemView(Context context, int key, int value) {
        // Each int argument is a string resource id and is resolved immediately with getString.
        this(context, context.getString(key), context.getString(value));
    }

    public InfoItemView(Context context, int key, String value) {
        this(context, context.getString(key), value);
    }

    public InfoItemView(Context context, String key, String value) {
        // Passing null as the attach text means the attach button starts hidden.
        this(context, key, value, null);
    }

    public InfoItemView(Context context, int key, int value, int attach) {
        this(context, context.getString(key), context.getString(value), context.getString(attach));
    }

    public InfoItemView(Context context, int key, String value, int attach) {
        this(context, context.getString(key), value, context.getString(attach));
    }

    public InfoItemView(Context context, String key, String value, String attach) {
        this.context = context;
        // The row is inflated without a parent, so it only gets real layout params when the caller
        // adds it to a container.
        this.view = LayoutInflater.from(this.context).inflate(R.layout.basic_info_item, null);
        this.keyView = (TextView) this.view.findViewById(R.id.key);
        this.valueView = (TextView) this.view.findViewById(R.id.value);
        this.attachView = (TextView) this.view.findViewById(R.id.attach_btn);
        setKey(key);
        setValue(value);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the attach button.
        if (TextUtils.isEmpty(attach)) {
            setAttachVisible(false);
        } else {
            setAttachVisible(true);
            setAttachText(attach);
        }
    }

    public void setKey(int key) {
        setKey(this.context.getString(key));
    }

    public void setKey(String key) {
        this.keyView.setText(key);
    }

    public void setValue(int value) {
        setValue(this.context.getString(value));
    }

    public void setValue(String value) {
        this.valueView.setText(value);
    }

    public void setAttachText(int attach) {
        setAttachText(this.context.getString(attach));
    }

    public void setAttachText(String attach) {
        this.attachView.setText(attach);
    }

    public void setAttachTextColor(int color) {
        this.attachView.setTextColor(color);
    }

    public void setAttachTextColor(ColorStateList color) {
        this.attachView.setTextColor(color);
    }

    public void setAttachVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden button takes no space in the row.
        this.attachView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setAttachClickListener(View.OnClickListener listener) {
        // A null listener is ignored, so this method cannot remove a listener once one is set.
        if (listener != null) {
            this.attachView.setOnClickListener(listener);
        }
    }

    public View getView() {
        return this.view;
    }
}
