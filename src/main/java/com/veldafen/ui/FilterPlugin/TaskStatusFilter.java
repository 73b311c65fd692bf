/*
 * Single-list status dropdown. Its options come from setItems, or from a JSON asset chosen by the
 * session role and the type given at construction. The asset is parsed on the first show and
 * cached, so role and type are read only then. A checked click makes that row the only checked
 * entry and submits it. Submitting closes the popup and passes the bean to the FilterCell, and the
 * dismiss listeners reset popup so that a later call opens a new window.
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
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.TaskCategoryBean;
import com.veldafen.data.AppConstants;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.logic.UserSession;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;

import java.lang.reflect.Type;
import java.util.List;

public class TaskStatusFilter implements FilterListAdapter.OnCheckChangeListener<TaskCategoryBean>, Filter<TaskCategoryBean> {

    /**
     * Chooses the asset together with the role. 0 or 1 reads sub_task_status.json. 2 reads
     * main_task_status.json for a manager and depends on the attached user for a guarder.
     */
    int type;
    Context context;
    FilterCell<TaskCategoryBean> cell;
    LinearLayout listLayout;
    DropdownPopup<TaskCategoryBean> popup;
    FilterListAdapter adapter;
    List<TaskCategoryBean> categories;
    XListView listView;
    View anchor;
    View contentView;
    Button allButton;

    TaskStatusFilter(Context ctx, FilterCell cl, View a, int t) {
        context = ctx;
        cell = cl;
        anchor = a;
        type = t;
    }

    @Override
    public void show() {
        if(popup == null) {
            if(null == categories) {
                // For any other role, or a type other than 0, 1 or 2, no file is read and content
                // stays null.
                int role = UserSession.getInstance(context).getRole();
                String content = null;
                if(role == AppConstants.PersonnelRole.MANAGER.ordinal()) {
                    if(type == 1 || type == 0) {
                        content = StringUtils.readJsonFile(context, "sub_task_status.json");
                    } else if(type == 2) {
                        content = StringUtils.readJsonFile(context, "main_task_status.json");
                    }
                } else if(role == AppConstants.PersonnelRole.GUARDER.ordinal()) {
                    if(type == 1 || type == 0) {
                        content = StringUtils.readJsonFile(context, "sub_task_status.json");
                    } else if(type == 2) {
                        // Guarder with type 2: the attached-user JSON in the session decides. If
                        // isFsrw() is true the main list is read, otherwise the sub list. A null
                        // parse result also reads the sub list.
                        String attach = UserSession.getInstance(context).getAttachUserJson();
                        AttachUserResult result = new Gson().fromJson(attach, AttachUserResult.class);
                        if(result != null) {
                            if(result.isFsrw()) {
                                content = StringUtils.readJsonFile(context, "main_task_status.json");
                            } else {
                                content = StringUtils.readJsonFile(context, "sub_task_status.json");
                            }
                        } else {
                            content = StringUtils.readJsonFile(context, "sub_task_status.json");
                        }
                    }
                }
                // categories is still null here, so the next show() repeats the role and type
                // choice.
                if(StringUtils.isEmpty(content)) {
                    return;
                }

                Type temp = new TaskStatusTypeToken(this).getType();
                categories = new Gson().fromJson(content, temp);
                if(categories == null || categories.isEmpty()) {
                    return;
                }
            }

            DisplayMetrics metrics = StringUtils.getDisplayMetrics(context);
            // Full width, half the display height. For example, 2400 px gives 1200 px.
            popup = new DropdownPopup<TaskCategoryBean>(context,
                    buildContentView(categories),
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (metrics.heightPixels * 0.5));
            popup.setAnchor(anchor);
            popup.show();
            popup.setDismissListener(new TaskStatusDismissListener(this));
        }
    }

    @Override
    public void setItems(List<TaskCategoryBean> items) {
        if(items != null && !items.isEmpty() && popup == null) {
            categories = items;
            // Clears the cached view so that a new one is built over the new categories list.
            contentView = null;
            DisplayMetrics metrics = StringUtils.getDisplayMetrics(context);
            popup = new DropdownPopup<TaskCategoryBean>(context,
                    buildContentView(items),
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (metrics.heightPixels * 0.5));
            popup.setAnchor(anchor);
            popup.show();
            // Has the same effect as the listener that show() installs: popup is reset on close.
            popup.setDismissListener(new TaskStatusPopupDismissListener(this));
        }
    }

    @Override
    public void submit(TaskCategoryBean... t) {
        if(cell != null) {
            // The popup is closed before the cell receives the result.
            dismiss();
            cell.applyFilterResult(t);
        }
    }

    @Override
    public void select(TaskCategoryBean t) {
    }

    /**
     * Returns null for null items. The view is inflated once per item list and reused, so later
     * calls ignore items. The adapter is bound to the categories field, not to the argument.
     */
    private View buildContentView(List<TaskCategoryBean> items) {
        if(items == null) {
            return null;
        }
        if(contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.filter_content_list, null);
            listLayout = contentView.findViewById(R.id.listview1_layout);
            listView = listLayout.findViewById(R.id.listview1);
            allButton = listLayout.findViewById(R.id.all_btn);
            allButton.setVisibility(View.GONE);
            listView.setVerticalScrollBarEnabled(false);
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(false);
            // Reads the categories field, which show() and setItems assign before calling this
            // method.
            adapter = new TaskCategoryAdapter(context, categories, R.layout.filter_content_list_item, true);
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
        // Only isChecked true is handled. The clicked position becomes the single checked entry.
        // For example, position 1 of three gives false, true, false, and then the bean is
        // submitted.
        if(categories != null && isChecked) {
            for(int i=0;i<categories.size();i++) {
                TaskCategoryBean temp = (TaskCategoryBean) categories.get(i);
                temp.setCheck(i == position);
                categories.set(i, temp);
            }
            adapter.notifyDataSetChanged();
            submit(bean);
        }
    }

}
