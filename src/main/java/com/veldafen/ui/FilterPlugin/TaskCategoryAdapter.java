/*
 * Binds TaskCategoryBean items into filter list rows and turns row clicks into check-change
 * callbacks. In single-select mode the checked flag sets the icon's visibility, the text colour
 * and the background; in the other mode every row gets the selected background. Each bound row
 * gets a TaskStatusItemClickListener built from this adapter, the category and its position.
 */
package com.veldafen.ui.FilterPlugin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.bean.TaskCategoryBean;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.ui.ViewHolder;

import java.util.List;

public class TaskCategoryAdapter extends FilterListAdapter {
    Context context;

    List<TaskCategoryBean> categories;
    public TaskCategoryAdapter(Context context, List<TaskCategoryBean> categories, int resId, boolean isSingleSelect) {
        super(context, categories, resId);
        this.isSingleSelect = isSingleSelect;
        this.context = context;
        this.categories = categories;
    }


    boolean isSingleSelect;

    /**
     * Drops the click when the category is null or no check listener has been set yet.
     */
    public void onCategoryClick(TaskCategoryBean category, int position) {
        if(category != null && checkListener != null)
            checkListener.onCheckChanged(isSingleSelect,position,category);
    }

    @Override
    public void convert(int position, ViewHolder holder, ViewGroup convertView, Object item) {
        fillItem(position, holder, convertView, (TaskCategoryBean) item);
    }

    @Override
    public void onItemClick(Object item, int position) {
        onCategoryClick((TaskCategoryBean) item, position);
    }


    public void fillItem(int position, ViewHolder holder, ViewGroup convertView, TaskCategoryBean category) {

        final LinearLayout itemLayout = holder.findView(R.id.item);
        final ImageView iv = holder.findView(R.id.img);
        final TextView tv = holder.findView(R.id.text);
        tv.setText(category.getName());
            if(isSingleSelect){
                if (category.isCheck()) {
                    // The icon marks the checked row, while unchecked rows use INVISIBLE so they
                    // keep the icon's space.
                    iv.setVisibility(View.VISIBLE);
                     tv.setTextColor(context.getResources()
                            .getColor(R.color.pop_text_color_frame));
                     itemLayout
                            .setBackgroundResource(R.drawable.list_select);
                } else {
                    iv.setVisibility(View.INVISIBLE);
                    tv.setTextColor(context.getResources()
                            .getColor(R.color.pick_task_text_color));
                    itemLayout.setBackgroundResource(R.drawable.list_normal);
                }
            }else {
                itemLayout.setBackgroundResource(R.drawable.list_select);
            }
        // A new listener per bind pins the current category and position, as recycled rows are
        // reused for other items.
        itemLayout.setOnClickListener(new TaskStatusItemClickListener(this,category,position));
    }

}
