/*
 * Routes a click on a task-category row to the owner of its adapter, choosing the owner method by
 * the adapter's level.
 */
package com.veldafen.ui;

import android.view.View;

import com.veldafen.bean.TaskCategoryBean;

class CategoryOptionClickListener implements View.OnClickListener {
	final FilterTaskView.TaskCategoryAdapter holder;
	final int position;
	final TaskCategoryBean bean;
	CategoryOptionClickListener(FilterTaskView.TaskCategoryAdapter holder, int position, TaskCategoryBean bean) {
		this.holder = holder;
		this.position = position;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		// Level 1 goes to selectCategory and level 2 to selectStatus; any other level ignores the
		// click.
		if (holder.level == 1) {
			holder.owner.selectCategory(holder.showCheck, position, bean, holder.level);
		} else if (holder.level == 2){
			holder.owner.selectStatus(holder.showCheck, position, bean);
		}
		
	}
}
