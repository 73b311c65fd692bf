/*
 * Dropdown window used by every filter here. Building it sets a transparent background, makes it
 * focusable, installs DropdownDismissListener and dims the host activity right away. show() only
 * displays it below the anchor set by setAnchor, and filters hook into closing through
 * setDismissListener.
 */
package com.veldafen.ui.FilterPlugin;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class DropdownPopup<T> extends PopupWindow {

    Context context;
    View anchor;
    /**
     * Set by the filter after show(), and called by DropdownDismissListener after the dim is
     * undone.
     */
    DismissListener dismissListener;

    public void setDismissListener(DismissListener l) {
        dismissListener = l;
    }

    public interface DismissListener {
        void onDismiss();
    }

    public DropdownPopup(Context ctx, View contentView, int width, int height) {
        super(contentView, width, height);
        context = ctx;
        // context must be assigned first, because setupWindow casts it to Activity. A context that
        // is not an Activity fails there.
        setupWindow(contentView, width, height);
    }

    public void setupWindow(View contentView, int width, int height) {
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(false);
        setFocusable(true);
        setOnDismissListener(new DropdownDismissListener(this));

        // Dim the host activity while the popup is shown
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        // Dimming happens at construction, whether or not show() later displays the window.
        lp.alpha = 0.5f;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public void setAnchor(View v) {
        anchor = v;
    }

    public void show() {
        // With no anchor set, the window is not displayed.
        if(anchor != null) {
            showAsDropDown(anchor);
        }
    }

}
