/*
 * Click handler for one row. It keeps the row's bean and position and passes both to the adapter's
 * onCategoryClick.
 */
package com.veldafen.ui.FilterPlugin;

import android.view.View;

import com.veldafen.bean.TaskCategoryBean;

class TaskStatusItemClickListener implements View.OnClickListener {

    final TaskCategoryAdapter adapter;
    final TaskCategoryBean bean;
    final int position;

    TaskStatusItemClickListener(TaskCategoryAdapter categoryAdapter, TaskCategoryBean b, int pos) {
        adapter = categoryAdapter;
        bean = b;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        adapter.onCategoryClick(bean, position);
    }
}
