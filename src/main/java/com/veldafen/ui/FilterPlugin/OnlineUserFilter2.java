/*
 * Shows online users in a drop-down popup under an anchor view and reports the one the user picks
 * to a FilterCell. setItems opens the popup with a view from createContentView, while show does
 * nothing. A row click reaches onCheckChanged through the adapter, which marks only that user,
 * redraws the list and calls submit to close the popup and pass the choice on. The popup field
 * doubles as the open flag and is cleared by dismiss or by OnlineUserDismissListener2.
 */
package com.veldafen.ui.FilterPlugin;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.veldafen.bean.OnlineUser;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;

import java.util.List;

/**
 * 描述：在线用户 筛选器
 */
public class OnlineUserFilter2 implements FilterListAdapter.OnCheckChangeListener<OnlineUser>, Filter<OnlineUser> {

    Context context;

    FilterCell<OnlineUser> cell;

    /**
     * Non-null while a popup is open. setItems does nothing until this field is set back to null.
     */
    DropdownPopup<OnlineUser> popup;

    LinearLayout listLayout;

    XListView listView;

    /**
     * Inflated once and reused by every later popup. Only the adapter is rebuilt.
     */
    View contentView;

    View anchor;

    FilterListAdapter adapter;

    List<OnlineUser> items;

    Button allButton;

    OnlineUserFilter2(Context context, FilterCell cell, View anchor) {
        this.context = context;
        this.cell = cell;
        this.anchor = anchor;
    }

    @Override
    public void show() {
    }

    @Override
    public void setItems(List<OnlineUser> items) {
        // A null or empty list is ignored, so neither the popup nor the stored items change.
        if (items == null || items.isEmpty()) return;
        if (popup == null) {
            // Stored before the adapter is built so onCheckChanged walks the same list the adapter
            // shows, and pos lines up.
            this.items = items;
            DisplayMetrics dm = StringUtils.getDisplayMetrics(context);
            // The popup is full width and half the screen height, for example 960 pixels tall on a
            // 1920-pixel display.
            popup = new DropdownPopup<OnlineUser>(context, createContentView(items),
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (dm.heightPixels * 0.5));
            popup.setAnchor(anchor);
            popup.show();
            popup.setDismissListener(new OnlineUserDismissListener2(this));
        }
    }

    @Override
    public void submit(OnlineUser... bean) {
        // Without a cell nothing happens here, and the popup is not closed either.
        if (cell != null) {
            dismiss();
            cell.applyFilterResult(bean);
        }
    }

    private View createContentView(List<OnlineUser> items) {
        if (items != null) {
            // The first call inflates the layout, hides the second list and the all button, and
            // turns off the scroll bar and pull refresh and load. Later calls only swap in a new
            // adapter for the given items.
            if (contentView == null) {
                contentView = LayoutInflater.from(context)
                        .inflate(R.layout.filter_content_list, null);
                listLayout = (LinearLayout) contentView.findViewById(R.id.listview1_layout);
                contentView.findViewById(R.id.listview2_layout).setVisibility(View.GONE);
                listView = (XListView) listLayout.findViewById(R.id.listview1);
                allButton = (Button) listLayout.findViewById(R.id.all_btn);
                allButton.setVisibility(View.GONE);
                listView.setVerticalScrollBarEnabled(false);
                listView.setPullLoadEnable(false);
                listView.setPullRefreshEnable(false);
                adapter = new FilterItemAdapter(context, items, R.layout.filter_content_list_item,
                        true);
                adapter.setCheckListener(this);
                listView.setAdapter(adapter);
            } else {
                adapter = new FilterItemAdapter(context, items, R.layout.filter_content_list_item,
                        true);
                adapter.setCheckListener(this);
                listView.setAdapter(adapter);
            }
            return contentView;
        }
        return null;
    }

    @Override
    public void dismiss() {
        // A non-null popup that is not showing is left as it is.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            popup = null;
        }
    }

    @Override
    public void select(OnlineUser bean) {
    }

    @Override
    public void onCheckChanged(boolean isChecked, int pos, OnlineUser bean) {
        // Nothing happens until setItems has stored a list, or when isChecked is false.
        if (items != null) {
            if (isChecked) {
                // Keeps a single choice. For example, with three users and pos 1, users 0 and 2
                // are unchecked and user 1 is checked.
                for (int i = 0; i < items.size(); i++) {
                    OnlineUser temp = items.get(i);
                    if (i == pos) {
                        temp.setCheck(true);
                    } else {
                        temp.setCheck(false);
                    }
                    items.set(i, temp);
                }
                adapter.notifyDataSetChanged();
                // Redraw happens before submit, which closes the popup and passes the choice to
                // the cell.
                submit(bean);
            }
        }
    }

}
