/*
 * Offers task categories in a drop-down popup under an anchor view and hands the one the user
 * chooses to a FilterCell. show fills the list from the notice_status.json asset on first use,
 * while setItems supplies a list and forces a new content view; both open a popup only when none
 * is open. A row click reaches onCheckChanged, which checks only that row, redraws the list and
 * submits, which closes the popup. The items list is kept between popups, so its check flags carry
 * over.
 */
package com.veldafen.ui.FilterPlugin;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.TaskCategoryBean;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：任务类别 筛选器
 */
public class TaskCategoryFilter2 implements FilterListAdapter.OnCheckChangeListener<TaskCategoryBean>,
        Filter<TaskCategoryBean> {

    Context context;

    FilterCell<TaskCategoryBean> cell;

    /**
     * Non-null while a popup is open. show and setItems do nothing until this field is null again.
     */
    DropdownPopup<TaskCategoryBean> popup;

    LinearLayout listLayout;

    XListView listView;

    View contentView;

    View anchor;

    FilterListAdapter adapter;

    /**
     * Shared by show, setItems and onCheckChanged. Once it is set, show reuses it instead of
     * reading the asset again.
     */
    List<TaskCategoryBean> items;

    Button allButton;

    TaskCategoryFilter2(Context context, FilterCell cell, View anchor) {
        this.context = context;
        this.cell = cell;
        this.anchor = anchor;
    }

    @Override
    public void show() {
        if (popup == null) {
            if (items == null) {
                String json = StringUtils.readAssetFile(context, "notice_status.json");
                // When the asset text is blank, show returns with no popup and items still null,
                // so the next show reads the asset again.
                if (StringUtils.isEmpty(json)) {
                    return;
                }
                // The TypeToken keeps the generic element type, so Gson builds TaskCategoryBean
                // objects rather than plain maps.
                Type type = new TypeToken<ArrayList<TaskCategoryBean>>() {
                }.getType();
                items = new Gson().fromJson(json, type);
                if (items == null || items.isEmpty()) {
                    return;
                }
            }
            DisplayMetrics dm = StringUtils.getDisplayMetrics(context);
            popup = new DropdownPopup<TaskCategoryBean>(context, createContentView(items),
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (dm.heightPixels * 0.5));
            popup.setAnchor(anchor);
            popup.show();
            popup.setDismissListener(new TaskCategoryDismissListener2(this));
        }
    }

    @Override
    public void setItems(List<TaskCategoryBean> items) {
        if (items == null || items.isEmpty()) return;
        if (popup == null) {
            this.items = items;
            // Clearing contentView makes createContentView inflate a new layout and build a
            // TaskCategoryAdapter over the new list. Without this, the old view and adapter would
            // be kept and the new list would not be shown.
            contentView = null;
            DisplayMetrics dm = StringUtils.getDisplayMetrics(context);
            popup = new DropdownPopup<TaskCategoryBean>(context, createContentView(items),
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (dm.heightPixels * 0.5));
            popup.setAnchor(anchor);
            popup.show();
            popup.setDismissListener(new TaskCategoryDismissListener(this));
        }
    }

    @Override
    public void submit(TaskCategoryBean... bean) {
        // Without a cell nothing happens, and the popup stays open.
        if (cell != null) {
            dismiss();
            cell.applyFilterResult(bean);
        }
    }

    /**
     * The adapter is built on the first call and again after setItems. Other calls return the
     * same view with its existing adapter, and the items argument is then not used.
     */
    private View createContentView(List<TaskCategoryBean> items) {
        if (items != null) {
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
                adapter = new TaskCategoryAdapter(context, items, R.layout.filter_content_list_item,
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
    public void select(TaskCategoryBean bean) {
    }

    @Override
    public void onCheckChanged(boolean isChecked, int pos, TaskCategoryBean bean) {
        // Nothing happens before a list is held, or when isChecked is false.
        if (items != null) {
            if (isChecked) {
                // Keeps a single choice. For example, with four categories and pos 2, only
                // category 2 ends up checked and the other three are cleared.
                for (int i = 0; i < items.size(); i++) {
                    TaskCategoryBean temp = items.get(i);
                    if (i == pos) {
                        temp.setCheck(true);
                    } else {
                        temp.setCheck(false);
                    }
                    items.set(i, temp);
                }
                // Redraw happens before submit, which closes the popup and passes the choice to
                // the cell.
                adapter.notifyDataSetChanged();
                submit(bean);
            }
        }
    }

}
