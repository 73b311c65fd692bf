/*
 * Lists TaskBean entries with a title, an address, a formatted time and a status label, and reuses
 * row views through a holder stored in each view's tag. A row click goes to TaskItemClickListener,
 * which reads the task back from this adapter by position and hands it to the TaskSelectListener
 * given at construction. The status text depends on the task's category and state.
 */
package com.veldafen.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldafen.bean.TaskBean;
import com.veldafen.data.AppConstants;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.util.StringUtils;

import java.util.List;

public class TaskListAdapter extends BaseAdapter {
	private final String tag = "TaskListAdapter";
	
	private LayoutInflater inflater;
	List<TaskBean> tasks;
	Context context;
	TaskSelectListener listener;
	
	public interface TaskSelectListener {
		public void select(TaskBean task);
	}
	
	public TaskListAdapter(List<TaskBean> tasks, Context context, TaskSelectListener listener){
		this.inflater = LayoutInflater.from(context);
		this.tasks = tasks;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return tasks == null ? 0 : tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return tasks == null ? null : tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TaskViewHolder holder = null;
		// View lookups are inflated and cached only for new rows; a recycled row reuses the holder
		// from its tag.
		if(convertView == null){
			holder = new TaskViewHolder();
			convertView = inflater.inflate(R.layout.task_list_item, null);
			
			holder.root = (RelativeLayout) convertView.findViewById(R.id.item);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			
			convertView.setTag(holder);
		}else{
			holder = (TaskViewHolder) convertView.getTag();
		}

		// Set again on every bind because a recycled row can show a different position.
		holder.root.setOnClickListener(new TaskItemClickListener(this, position));
		
		if(tasks.size() > 0){
			
			TaskBean bean = tasks.get(position);
			
			holder.title.setText(bean.getTitle());
			holder.address.setText(bean.getAddress());
			// The time is rendered with the pattern yyyy-MM-dd HH:mm:ss through StringUtils.
			holder.time.setText(StringUtils.formatTime(bean.getTime(), 
					"yyyy-MM-dd HH:mm:ss"));

			// Categories are compared with enum ordinals, so the stored task_category must follow
			// the order of AppConstants.TaskType. A temporary task hides the label but keeps its
			// space in the layout.
			boolean flag = bean.getTask_category() == AppConstants.TaskType.TEMP_TASK.ordinal() 
					? true : false;
			holder.state.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
			
			// Delivery tasks label only the wait-start and has-over states, and published tasks
			// map five states to their own strings. Any other value leaves the label text
			// unchanged.
			if(bean.getTask_category() == AppConstants.TaskType.DELIVERY_TASK.ordinal()){
				
				int taskState = bean.getTaskState();
				if (taskState == TaskBean.WAIT_START) {
					holder.state.setText(context.getString(R.string.wait_start));
				} else if (taskState == TaskBean.HAS_OVER) {
					holder.state.setText(context.getString(R.string.has_over));
				}
				
			} else if(bean.getTask_category() == AppConstants.TaskType.PUBLISH_TASK.ordinal()){
				
				int taskState = bean.getTaskState();
				if (taskState == TaskBean.WAIT_RECEIVE) {
					holder.state.setText(context.getString(R.string.wait_receive));
				} else if (taskState == TaskBean.WAIT_EXEC) {
					holder.state.setText(context.getString(R.string.wait_exec));
				} else if (taskState == TaskBean.WAIT_COMMENT) {
					holder.state.setText(context.getString(R.string.wait_comment));
				} else if (taskState == TaskBean.WAIT_REWARDS) {
					holder.state.setText(context.getString(R.string.wait_rewards));
				} else if (taskState == TaskBean.HAS_COMPELETE) {
					holder.state.setText(context.getString(R.string.has_compelete));
				}
				
			}
			
		}
		return convertView;
	}
	
	private class TaskViewHolder {
		RelativeLayout root;
		TextView title;
		TextView address;
		TextView time;
		TextView state;
	}
	
}
