/*
 * Two-level category dropdown. show() parses task_category.json into a tree once, or setItems
 * takes a ready list. Either one opens a DropdownPopup with two lists under the anchor view. A
 * first-level click checks that item and then either reveals its children in the second list or
 * submits it alone. A second-level click submits the first- and second-level beans together.
 * submit closes the popup before the FilterCell gets the result, and the dismiss listeners reset
 * popup so that the next call builds a new window.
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

public class CategoryFilter implements FilterListAdapter.OnCheckChangeListener<TaskCategoryBean>, Filter<TaskCategoryBean> {

    Context context;
    FilterCell<TaskCategoryBean> cell;
    LinearLayout primaryLayout;
    LinearLayout secondaryLayout;
    /**
     * Non-null while a dropdown exists. show() and setItems do nothing while it is set, and
     * dismiss() and the dismiss listeners set it back to null.
     */
    DropdownPopup<TaskCategoryBean> popup;
    FilterListAdapter primaryAdapter;
    FilterListAdapter secondaryAdapter;
    /**
     * Top-level list. It is loaded once from task_category.json or replaced by setItems, and its
     * beans' check flags hold the first-level selection.
     */
    List<TaskCategoryBean> categories;
    View anchor;
    View contentView;
    /**
     * Last first-level pick. A later second-level pick is submitted together with it.
     */
    TaskCategoryBean primarySelected;
    TaskCategoryBean secondarySelected;
    XListView primaryList;
    XListView secondaryList;
    Button allButton;

    CategoryFilter(Context ctx, FilterCell cl, View a) {
        context = ctx;
        cell = cl;
        anchor = a;
    }

    @Override
    public void show() {
        if(popup == null) {
            // The asset is parsed only while categories is null. Later shows reuse the parsed
            // list, including any check flags set earlier.
            if(null == categories) {
                String content = StringUtils.readJsonFile(context, "task_category.json");
                // On empty content categories stays null, so the next show() reads the asset
                // again.
                if(StringUtils.isEmpty(content)) {
                    return;
                }

                Type type = new CategoryTreeTypeToken(this).getType();
                categories = new Gson().fromJson(content, type);
                if(categories == null || categories.isEmpty()) {
                    return;
                }
            }

            DisplayMetrics metrics = StringUtils.getDisplayMetrics(context);
            // Full width, half the screen height. For example, a display 1920 px tall gives a
            // popup 960 px tall.
            popup = new DropdownPopup<TaskCategoryBean>(context,
                    buildContentView(categories),
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (metrics.heightPixels * 0.5));
            popup.setAnchor(anchor);
            popup.show();
            popup.setDismissListener(new CategoryDismissListener(this));
        }
    }

    @Override
    public void setItems(List<TaskCategoryBean> items) {
        if(items != null && !items.isEmpty() && popup == null) {
            categories = items;
            // Forces buildContentView to inflate a new view over the new list instead of returning
            // the cached one.
            contentView = null;
            DisplayMetrics metrics = StringUtils.getDisplayMetrics(context);
            popup = new DropdownPopup<TaskCategoryBean>(context,
                    buildContentView(items),
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (metrics.heightPixels * 0.5));
            popup.setAnchor(anchor);
            popup.show();
            popup.setDismissListener(new CategoryDismissListener2(this));
        }
    }

    @Override
    public void submit(TaskCategoryBean... t) {
        if(cell != null) {
            // The popup is closed before the result is handed to the cell.
            dismiss();
            cell.applyFilterResult(t);
        }
    }

    @Override
    public void select(TaskCategoryBean t) {
    }

    /**
     * Returns null for a null list. The view is inflated once per item list, and later calls
     * return the same view and ignore the argument.
     */
    private View buildContentView(List<TaskCategoryBean> mResult) {
        if(mResult == null) {
            return null;
        }
        if(contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.filter_content_list, null);
            primaryLayout = (LinearLayout) contentView.findViewById(R.id.listview1_layout);
            primaryList = (XListView) primaryLayout.findViewById(R.id.listview1);
            allButton = (Button) primaryLayout.findViewById(R.id.all_btn);
            allButton.setVisibility(View.GONE);
            secondaryLayout = (LinearLayout) contentView.findViewById(R.id.listview2_layout);
            secondaryList = (XListView) secondaryLayout.findViewById(R.id.listview2);
            // The second list stays hidden until a first-level item with children is picked. Its
            // first adapter, built over the top-level list, is then replaced.
            secondaryList.setVisibility(View.GONE);
            secondaryList.setBackgroundResource(R.drawable.list_select);
            primaryList.setVerticalScrollBarEnabled(false);
            secondaryList.setVerticalScrollBarEnabled(false);
            primaryList.setPullLoadEnable(false);
            primaryList.setPullRefreshEnable(false);
            secondaryList.setPullLoadEnable(false);
            secondaryList.setPullRefreshEnable(false);
            // Only this adapter is checkable, so first-level clicks arrive in onCheckChanged with
            // isChecked true and second-level clicks with false.
            primaryAdapter = new CategoryAdapter(context, mResult, R.layout.filter_content_list_item, true);
            primaryAdapter.setCheckListener(this);
            secondaryAdapter = new CategoryAdapter(context, mResult, R.layout.filter_content_list_item, false);
            secondaryAdapter.setCheckListener(this);
            primaryList.setAdapter(primaryAdapter);
            secondaryList.setAdapter(secondaryAdapter);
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
        if(categories != null) {
            // First-level click. Only the clicked position keeps its check flag set. For example,
            // clicking position 1 of three leaves the flags false, true, false.
            if(isChecked) {
                primarySelected = bean;
                for(int i=0;i<categories.size();i++) {
                    TaskCategoryBean temp = (TaskCategoryBean) categories.get(i);
                    temp.setCheck(i == position);
                    categories.set(i, temp);
                }
                primaryAdapter.notifyDataSetChanged();

                // For example, if the item at position 2 has three children, they appear in the
                // second list. If its children are null or empty, the second list is hidden and
                // the popup closes with one result.
                TaskCategoryBean parentTemp = (TaskCategoryBean) categories.get(position);
                if(parentTemp != null) {
                    List<TaskCategoryBean> childTempList = parentTemp.getChlidren();
                    if(childTempList != null) {
                        if(!childTempList.isEmpty()) {
                            secondaryList.setVisibility(View.VISIBLE);
                            // A new non-checkable adapter is built for each pick, so the second
                            // list always shows the children of the current first-level item.
                            secondaryAdapter = new CategoryAdapter(context, childTempList, R.layout.filter_content_list_item, false);
                            secondaryAdapter.setCheckListener(this);
                            secondaryList.setAdapter(secondaryAdapter);
                        } else {
                            secondaryList.setVisibility(View.GONE);
                            submit(primarySelected);
                        }
                    } else {
                        secondaryList.setVisibility(View.GONE);
                        submit(primarySelected);
                    }
                }
            } else {
                // Second-level click. primarySelected was set by the first-level click that opened
                // this child list.
                secondarySelected = bean;
                submit(primarySelected, secondarySelected);
            }
        }
    }
}
