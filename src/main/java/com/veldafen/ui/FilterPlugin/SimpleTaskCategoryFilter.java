/*
 * Shows task categories supplied through setItems in a single-column dropdown and hands the tapped
 * category to a FilterCell. setItems stores the list and opens a popup half the screen tall, built
 * by createContentView. A tap in the single-select list checks that entry and redraws, and submit
 * closes the popup before calling filterCell.applyFilterResult. popupWindow marks an open popup
 * and is cleared by dismiss or SimpleTaskCategoryDismissListener.
 */
package com.veldafen.ui.FilterPlugin;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.veldafen.bean.TaskCategoryBean;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;

import java.util.List;

public class SimpleTaskCategoryFilter implements FilterListAdapter.OnCheckChangeListener<TaskCategoryBean>, Filter<TaskCategoryBean> {
    DropdownPopup<TaskCategoryBean> popupWindow;
    Context context;
    FilterCell<TaskCategoryBean> filterCell;
    View anchorView;


    View contentView;
    LinearLayout listLayout;
    XListView listView;
    Button allButton;

    FilterListAdapter adapter;

    List<TaskCategoryBean> beans;

    SimpleTaskCategoryFilter(Context context, FilterCell filterCell, View anchorView) {
        this.context = context;
        this.filterCell = filterCell;
        this.anchorView = anchorView;
    }


    @Override
    public void submit(TaskCategoryBean... items) {
        if (filterCell != null) {
            dismiss();
            filterCell.applyFilterResult(items);
        }
    }

    @Override
    public void show() {
    }

    @Override
    public void setItems(List<TaskCategoryBean> beans) {
        // Null or empty input is dropped silently, with no toast.
        if(beans == null || beans.isEmpty())
            return;
       // An open popup keeps its current list; the new one is ignored.
       if(popupWindow != null) return;
        // beans must be assigned before createContentView runs, because it builds its adapter from
        // this field, not from its argument.
        this.beans = beans;
        DisplayMetrics displayMetrics = StringUtils.getDisplayMetrics(context);
        // Height is (int)(heightPixels * 0.50), e.g. a display 1280 pixels tall gives 640.
        popupWindow = new DropdownPopup<>(context, createContentView(beans), ViewGroup.LayoutParams.MATCH_PARENT, (int) (displayMetrics.heightPixels * 0.50));
        popupWindow.setAnchor(anchorView);
        popupWindow.show();
        popupWindow.setDismissListener(new SimpleTaskCategoryDismissListener(this));
    }


    @Override
    public void select(TaskCategoryBean item) {

    }

    /**
     * Inflates the layout once with the second list hidden. On every call, first or later, it
     * binds a new single-select TaskCategoryAdapter over beans, so a reused view always shows the
     * latest list. Returns null for a null argument.
     */
    private View createContentView(List<TaskCategoryBean> categoryBeans) {
        if (categoryBeans != null) {
            if (contentView == null) {
                contentView = LayoutInflater.from(context).inflate(R.layout.filter_content_list, null);
                listLayout = (LinearLayout) contentView.findViewById(R.id.listview1_layout);
                contentView.findViewById(R.id.listview2_layout).setVisibility(View.GONE);

                listView = (XListView) listLayout.findViewById(R.id.listview1);
                allButton = (Button) listLayout.findViewById(R.id.all_btn);
                allButton.setVisibility(View.GONE);
                listView.setVerticalScrollBarEnabled(false);
                listView.setPullLoadEnable(false);
                listView.setPullRefreshEnable(false);

                adapter = new TaskCategoryAdapter(context, beans, R.layout.filter_content_list_item, true);
                adapter.setCheckListener(this);
                listView.setAdapter(adapter);
            }else{
                adapter = new TaskCategoryAdapter(context, beans, R.layout.filter_content_list_item, true);
                adapter.setCheckListener(this);
                listView.setAdapter(adapter);
            }
            return contentView;
        } else {
            return null;
        }
    }

    @Override
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onCheckChanged(boolean isSingle, int position, TaskCategoryBean item) {
        // Ignores taps before any list is set and taps from a multi-select adapter.
        if (beans != null) {
            if (isSingle) {
                // Only the tapped index ends up checked: tapping 0 of 3 gives true, false, false.
                for (int i = 0; i < beans.size(); i++) {
                    TaskCategoryBean bean = beans.get(i);
                    bean.setCheck(i == position);
                    beans.set(i, bean);
                }
                adapter.notifyDataSetChanged();
                submit(item);
            }
        }
    }
}
