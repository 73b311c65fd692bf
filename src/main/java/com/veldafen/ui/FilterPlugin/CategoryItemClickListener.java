/*
 * Click handler for one category row. It keeps the row's bean and position and passes them to the
 * adapter's onItemClick, which forwards them to the check listener.
 */
package com.veldafen.ui.FilterPlugin;

import android.view.View;

import com.veldafen.bean.TaskCategoryBean;

class CategoryItemClickListener implements View.OnClickListener {

    final CategoryAdapter adapter;
    final TaskCategoryBean bean;
    final int position;

    CategoryItemClickListener(CategoryAdapter mAdapter, TaskCategoryBean b, int pos) {
        adapter = mAdapter;
        bean = b;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        adapter.onItemClick(bean, position);
    }
}
