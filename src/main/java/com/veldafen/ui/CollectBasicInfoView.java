/*
 * A vertical list of collected information, with a title, a photo and a photo caption taken from
 * its inflated children, followed by InfoItemView rows added at run time. The child views are
 * looked up only in onFinishInflate, so the title, photo and caption setters work only on an
 * instance inflated from a layout that contains those ids. Photos load through GlideHelper, with a
 * placeholder used for an empty path or URL. Values are passed on to an optional ValueListener,
 * tagged with viewTag so one listener can tell several views apart.
 */
package com.veldafen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.guardcloud.resources.R;
import com.veldafen.util.GlideHelper;
import com.veldafen.util.StringUtils;

/**
 * <采集信息条目>
 */
public class CollectBasicInfoView<T> extends LinearLayout {

    /**
     * 不限制
     */
    public static final int TYPE_NONE = 0;

    /**
     * 输入框
     */
    public static final int TYPE_INPUT = 1;

    /**
     * 选择框
     */
    public static final int TYPE_SELECT = 2;

    /**
     * 标签
     */
    public static final int TYPE_LABEL = 1;

    /**
     * 图片
     */
    public static final int TYPE_IMAGE = 2;

    /**
     * 日期
     */
    public static final int TYPE_DATE = 3;

    /**
     * 时间
     */
    public static final int TYPE_TIME = 4;

    /**
     * 数字
     */
    public static final int TYPE_NUMBER = 5;

    /**
     * 手机号
     */
    public static final int TYPE_PHONE = 6;

    /**
     * email
     */
    public static final int TYPE_EMAIL = 7;

    /**
     * 地址
     */
    public static final int TYPE_ADDRESS = 8;

    /**
     * id
     */
    public static final int TYPE_ID = 9;

    /**
     * 性别
     */
    public static final int TYPE_GENDER = 10;

    /**
     * 拍照图片
     */
    public static final int TYPE_PHOTO = 11;

    /**
     * 其他
     */
    public static final int TYPE_OTHER = 12;

    /**
     * 标题
     */
    private TextView titleText;

    private ImageView photoView;

    private TextView photoDescribeText;

    Context context;

    /**
     * Passed back to the listener so it can tell which view reported a value.
     */
    int viewTag;

    ValueListener<T> listener;

    public CollectBasicInfoView(Context context) {
        super(context);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public CollectBasicInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public CollectBasicInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setListener(ValueListener<T> listener) {
        this.listener = listener;
    }

    public void setViewTag(int viewTag) {
        this.viewTag = viewTag;
    }

    public void setTitleResource(int resId) {

        titleText.setText(context.getString(resId));
    }
    
    public void setTitle(String title) {

        titleText.setText(title);
    }

    public void setDescribeResource(int resId) {

        photoDescribeText.setText(context.getString(resId));
    }

    public void setDescribe(String describe) {

        photoDescribeText.setText(describe);
    }

    public void loadPhotoPath(String path) {

        // An empty path shows the empty_pic placeholder center-cropped. Otherwise the path is
        // loaded as a bitmap, and the cast picks the Object overload of load.
        if (StringUtils.isEmpty(path)) {
            GlideHelper.with(context)
                    .load(Integer.valueOf(R.drawable.empty_pic))
                    .centerCrop()
                    .into(photoView);
        } else {
            GlideHelper.with(context)
                    .load((Object) path)
                    .asBitmap()
                    .into(photoView);
        }
    }

    public void loadPhotoUrl(String url) {

        // The same placeholder rule applies to remote URLs, which go through the String overload
        // of load.
        if (StringUtils.isEmpty(url)) {
            GlideHelper.with(context)
                    .load(Integer.valueOf(R.drawable.empty_pic))
                    .centerCrop()
                    .into(photoView);
        } else {
            GlideHelper.with(context)
                    .load(url)
                    .asBitmap()
                    .into(photoView);
        }
    }

    public void setTitleVisible(boolean visible) {

        titleText.setVisibility(visible ? VISIBLE : GONE);
        titleText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setPhotoVisible(boolean visible) {

        photoView.setVisibility(visible ? VISIBLE : GONE);
        photoDescribeText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnPhotoClick(View.OnClickListener listener) {

        // A null listener is ignored, so an existing click listener cannot be cleared this way.
        if (listener != null) {
            photoView.setOnClickListener(listener);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These lookups run only after inflation. Until then the three fields are null, and the
        // setters that use them will fail.
        titleText = (TextView) findViewById(R.id.head_txt);
        photoView = (ImageView) findViewById(R.id.collect_photo);
        photoDescribeText = (TextView) findViewById(R.id.collect_photo_describe);
    }

    /**
     * Reports through onValueSet with this view's viewTag, and does nothing when no listener is
     * set.
     */
    public void notifyValueChanged(T value) {
        if (listener != null) {
            listener.onValueSet(viewTag, value);
        }
    }

    /**
     * onValueChanged also carries the id of the child view that changed, while onValueSet carries
     * only the tag and value.
     */
    public interface ValueListener<T> {
        // 数值变更通知（项改变）
        void onValueChanged(int viewTag , T value , int viewId);

        // 设置数值时回调
        void onValueSet(int viewTag , T value);
    }

    /**
     * Each addItem method builds an InfoItemView with its own constructor overload and appends
     * that item's view. It returns the item so the caller can keep configuring it.
     */
    public InfoItemView addItemWithIntValue(int titleResource, int itemType) {
        InfoItemView view = new InfoItemView(context, titleResource, itemType);
        addView(view.getView());
        return view;

    }

    public InfoItemView addItemWithText(int titleResource, String title) {

        InfoItemView view = new InfoItemView(context, titleResource, title);
        addView(view.getView());
        return view;

    }

    public InfoItemView addItemWithLabel(String title, String desc) {

        InfoItemView view = new InfoItemView(context, title, desc);
        addView(view.getView());
        return view;

    }

    public InfoItemView addItemWithThreeInts(int titleResource, int itemType, int contentResource) {
        InfoItemView view = new InfoItemView(context, titleResource, itemType, contentResource);
        addView(view.getView());
        return view;

    }

    public InfoItemView addItemWithTextAndType(int titleResource, String title, int type) {
        InfoItemView view = new InfoItemView(context, titleResource, title, type);
        addView(view.getView());
        return view;

    }

    public void removeAllItems() {

        int childCount = getChildCount();
        // The loop stops at index 1, so the child at index 0 stays and only the views after it are
        // removed.
        for (int i = childCount - 1; i > 0; i--) {
            removeViewAt(i);
        }

    }

}
