/*
 * Single-list dropdown for picking one entry. show() parses mass_user_status.json once and caches
 * it in users, or setItems supplies the list. A checked click makes that row the only checked
 * entry, refreshes the list and submits the bean. Submitting closes the popup and hands the bean
 * to the FilterCell. The dismiss listeners then clear popup so that a later show() or setItems can
 * open a new one.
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
import com.veldafen.bean.TaskCategoryBean;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;

import java.lang.reflect.Type;
import java.util.List;

public class MassUserFilter implements FilterListAdapter.OnCheckChangeListener<TaskCategoryBean>, Filter<TaskCategoryBean> {

    Context context;
    FilterCell<TaskCategoryBean> cell;
    LinearLayout listLayout;
    DropdownPopup<TaskCategoryBean> popup;
    FilterListAdapter adapter;
    /**
     * Entries shown in the list. The adapter reads this field, so it must be assigned before
     * buildContentView runs.
     */
    List<TaskCategoryBean> users;
    XListView listView;
    View anchor;
    View contentView;
    Button allButton;

    MassUserFilter(Context ctx, FilterCell cl, View a) {
        context = ctx;
        cell = cl;
        anchor = a;
    }

    @Override
    public void show() {
        if(popup == null) {
            // The asset is parsed only while users is null. After that the cached list and its
            // check flags are reused.
            if(null == users) {
                String content = StringUtils.readJsonFile(context, "mass_user_status.json");
                // Empty content leaves users null, so the next show() tries the asset again.
                if(StringUtils.isEmpty(content)) {
                    return;
                }

                Type temp = new MassUserTypeToken(this).getType();
                users = new Gson().fromJson(content, temp);
                if(users == null || users.isEmpty()) {
                    return;
                }
            }

            DisplayMetrics metrics = StringUtils.getDisplayMetrics(context);
            // Half the display height. For example, 1280 px gives 640 px.
            popup = new DropdownPopup<TaskCategoryBean>(context,
                    buildContentView(users), ViewGroup.LayoutParams.MATCH_PARENT, (int) (metrics.heightPixels * 0.5));
            popup.setAnchor(anchor);
            popup.show();

            popup.setDismissListener(new MassUserDismissListener(this));
        }
    }

    @Override
    public void setItems(List<TaskCategoryBean> items) {
        if(items != null && !items.isEmpty() && popup == null) {
            users = items;
            // Drops the cached view so that a new one is inflated over the new users list.
            contentView = null;
            DisplayMetrics metrics = StringUtils.getDisplayMetrics(context);
            popup = new DropdownPopup<TaskCategoryBean>(context,
                    buildContentView(items), ViewGroup.LayoutParams.MATCH_PARENT, (int) (metrics.heightPixels * 0.5));
            popup.setAnchor(anchor);
            popup.show();

            popup.setDismissListener(new MassUserDismissListener2(this));
        }
    }

    @Override
    public void submit(TaskCategoryBean... t) {
        if(cell != null) {
            // The popup closes before the result is passed on.
            dismiss();
            cell.applyFilterResult(t);
        }
    }

    @Override
    public void select(TaskCategoryBean t) {
    }

    /**
     * Returns null for a null list. The view is inflated once per item list and reused. The
     * adapter is bound to the users field, so later arguments do not change the rows.
     */
    private View buildContentView(List<TaskCategoryBean> items) {
        if(items == null) {
            return null;
        }
        if(contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.filter_content_list, null);
            listLayout = (LinearLayout) contentView.findViewById(R.id.listview1_layout);
            View twoLayout = (View) contentView.findViewById(R.id.listview2_layout);
            // Single-level list, so the second column is hidden.
            twoLayout.setVisibility(View.GONE);
            listView = (XListView) listLayout.findViewById(R.id.listview1);
            allButton = (Button) listLayout.findViewById(R.id.all_btn);
            allButton.setVisibility(View.GONE);
            listView.setVerticalScrollBarEnabled(false);
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(false);
            adapter = new TaskCategoryAdapter(context, users, R.layout.filter_content_list_item, true);
            adapter.setCheckListener(this);
            listView.setAdapter(adapter);
        }
        return contentView;
    }

    @Override
    public void dismiss() {
        if(popup != null && popup.isShowing()) {
            popup.dismiss();
            popup = null;
        }
    }

    @Override
    public void onCheckChanged(boolean isChecked, int position, TaskCategoryBean bean) {
        // Calls with isChecked false are ignored. For example, clicking position 0 of two sets the
        // flags true, false, refreshes the rows and submits that one bean.
        if(users != null && isChecked) {
            for(int i=0;i<users.size();i++) {
                TaskCategoryBean temp = (TaskCategoryBean) users.get(i);
                temp.setCheck(i == position);
                users.set(i, temp);
            }
            adapter.notifyDataSetChanged();
            submit(bean);
        }
    }
}
