/*
 * Shows task categories in a single-column dropdown anchored to a view and reports the tapped
 * category to a FilterCell. The list comes from setItems or, when show runs with no list held,
 * from a JSON asset parsed with Gson. Both paths build the view with createContentView and open a
 * popup half the screen tall. A tap in the single-select list checks that entry and redraws, and
 * submit closes the popup before calling filterCell.applyFilterResult. popupWindow is non-null
 * while a popup exists and is cleared by dismiss.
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

public class TaskCategoryFilter implements FilterListAdapter.OnCheckChangeListener<TaskCategoryBean>, Filter<TaskCategoryBean> {
    DropdownPopup<TaskCategoryBean> popupWindow;
    Context context;
    FilterCell<TaskCategoryBean> filterCell;
    View anchorView;


    View contentView;
    LinearLayout listLayout;
    XListView listView;
    Button allButton;

    FilterListAdapter adapter;

    /**
     * Kept between calls; show parses the asset only while this is null.
     */
    List<TaskCategoryBean> beans;

    TaskCategoryFilter(Context context, FilterCell filterCell, View anchorView) {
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
        if (popupWindow == null) {
            // Loads the asset only when no list is held; a list from setItems or an earlier load
            // is reused.
            if (beans == null) {
                String str = StringUtils.readAssetFile(context, "check_register_status.json");
                if(StringUtils.isEmpty(str)) return;
                // An anonymous TypeToken subclass keeps ArrayList<TaskCategoryBean> as a runtime
                // Type for Gson.
                Type type = new TypeToken<ArrayList<TaskCategoryBean>>(){}.getType();
                beans = (List) new Gson().fromJson(str, type);
                // A null or empty parse result stops this call without opening a popup.
                if(beans == null || beans.isEmpty())
                    return;
            }
            DisplayMetrics displayMetrics = StringUtils.getDisplayMetrics(context);
            // Height is half the screen, e.g. a display 1080 pixels tall gives 540.
            popupWindow = new DropdownPopup<>(context, createContentView(beans), ViewGroup.LayoutParams.MATCH_PARENT,  (int) (displayMetrics.heightPixels * 0.50));
            popupWindow.setAnchor(anchorView);
            popupWindow.show();
            popupWindow.setDismissListener(new OwnerResetDismissListener(this));
        }
    }

    @Override
    public void setItems(List<TaskCategoryBean> beans) {
        // Null or empty input is ignored without feedback.
        if(beans == null || beans.isEmpty())
            return;
       if(popupWindow != null) return;
        this.beans = beans;
        // Clearing contentView forces a new view and adapter for the new list instead of reusing
        // the ones bound to the old beans.
        contentView = null;
        DisplayMetrics displayMetrics = StringUtils.getDisplayMetrics(context);
        popupWindow = new DropdownPopup<>(context, createContentView(beans), ViewGroup.LayoutParams.MATCH_PARENT, (int) (displayMetrics.heightPixels * 0.50));
        popupWindow.setAnchor(anchorView);
        popupWindow.show();
        popupWindow.setDismissListener(new OwnerResetDismissListener2(this));
    }


    @Override
    public void select(TaskCategoryBean item) {

    }

    /**
     * Reads the field beans rather than the argument, so beans must be assigned first. The view is
     * inflated once per item list; later calls return it with the adapter it was first given.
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
            }
            return contentView;
        } else {
            return null;
        }
    }

    @Override
    public void dismiss() {
        // Only a popup that is showing is closed and forgotten.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onCheckChanged(boolean isSingle, int position, TaskCategoryBean item) {
        // Ignores taps before any list is held and taps from a multi-select adapter.
        if (beans != null) {
            if (isSingle) {
                // Exactly the tapped index becomes checked, e.g. tapping index 2 of 3 gives false,
                // false, true.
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
