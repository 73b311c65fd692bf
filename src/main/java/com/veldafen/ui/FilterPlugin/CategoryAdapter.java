/*
 * Binds the rows of a category list and turns row clicks into check-change callbacks. convert sets
 * each row's name and, when the adapter is checkable, sets its marker, text color and background
 * from the bean's check flag. Every row gets a CategoryItemClickListener that calls onItemClick,
 * which reports the bean and position to the check listener the owning filter registered.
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

public class CategoryAdapter extends FilterListAdapter<TaskCategoryBean> {

    List<TaskCategoryBean> categories;
    Context context;
    /**
     * Fixed for each adapter. CategoryFilter passes true for the first-level list and false for
     * the second. onItemClick reports this flag as isChecked, not the bean's own state.
     */
    boolean checkable;

    public CategoryAdapter(Context context, List<TaskCategoryBean> datas, int resId, boolean check) {
        super(context, datas, resId);
        checkable = check;
        this.context = context;
        categories = datas;
    }

    @Override
    public void convert(final int position, ViewHolder holder, ViewGroup parent, final TaskCategoryBean bean) {
        LinearLayout item = (LinearLayout) holder.findView(R.id.item);
        ImageView image = (ImageView) holder.findView(R.id.img);
        TextView name = (TextView) holder.findView(R.id.text);
        name.setText(bean.getName());
        if(checkable) {
            if(bean.isCheck()) {
                image.setVisibility(View.VISIBLE);
                name.setTextColor(context.getResources().getColor(R.color.pop_text_color_frame));
                item.setBackgroundResource(R.drawable.list_select);
            } else {
                image.setVisibility(View.INVISIBLE);
                name.setTextColor(context.getResources().getColor(R.color.pick_task_text_color));
                item.setBackgroundResource(R.drawable.list_normal);
            }
        } else {
            // Non-checkable rows ignore the bean's check flag and keep the selected background.
            item.setBackgroundResource(R.drawable.list_select);
        }

        item.setOnClickListener(new CategoryItemClickListener(this, bean, position));
    }

    @Override
    public void onItemClick(final TaskCategoryBean bean, final int position) {
        // A null bean or an unset listener makes the click do nothing.
        if(bean != null) {
            if(checkListener != null) {
                checkListener.onCheckChanged(checkable, position, bean);
            }
        }
    }

}
