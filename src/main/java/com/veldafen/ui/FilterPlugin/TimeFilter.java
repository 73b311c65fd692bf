/*
 * Time filter. It shows a PopTimeSelector in a DropdownPopup under the anchor, and onTimeSelected
 * submits the chosen string, which closes the popup and passes the string to the FilterCell. The
 * selector is inflated once and reused across openings, while each show() after a close builds a
 * new window.
 */
package com.veldafen.ui.FilterPlugin;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.veldafen.guardcloud.resources.R;
import com.veldafen.ui.PopTimeSelector;
import com.veldafen.util.StringUtils;

import java.util.List;

public class TimeFilter implements Filter<String>, PopTimeSelector.TimePickerListener {

    Context context;
    FilterCell<String> cell;
    DropdownPopup<String> popup;
    /**
     * Inflated on the first buildContentView call and reused after that, so it is also the popup's
     * content view.
     */
    PopTimeSelector timeSelector;
    View anchor;
    Button button;

    TimeFilter(Context ctx, FilterCell cl, View a) {
        context = ctx;
        cell = cl;
        anchor = a;
    }

    @Override
    public void show() {
        // Does nothing while a popup exists. TimeFilterDismissListener resets popup when it
        // closes.
        if(popup == null) {
            DisplayMetrics metrics = StringUtils.getDisplayMetrics(context);
            popup = new DropdownPopup<String>(context,
                    buildContentView(), ViewGroup.LayoutParams.MATCH_PARENT, (int) (metrics.heightPixels * 0.5));
            popup.setAnchor(anchor);
            popup.show();

            popup.setDismissListener(new TimeFilterDismissListener(this));
        }
    }

    @Override
    public void setItems(List<String> items) {

    }

    @Override
    public void submit(String... t) {
        if (cell != null) {
            dismiss();
            cell.applyFilterResult(t);
        }
    }

    @Override
    public void select(String t) {

    }

    @Override
    public void onTimeSelected(String s) {
        // The result is delivered and the popup closed before the selector is released.
        submit(s);
        if(timeSelector != null) {
            timeSelector.release();
        }
    }

    private View buildContentView() {
        // The selector's listener is registered only when it is first inflated.
        if(timeSelector == null) {
            timeSelector = (PopTimeSelector) LayoutInflater.from(context).inflate(R.layout.pop_time_selector, null);
            timeSelector.setTimePickerListener(this);
        }

        return timeSelector;
    }

    @Override
    public void dismiss() {
        if(popup != null && popup.isShowing()) {
            popup.dismiss();
            popup = null;
        }
    }

}
