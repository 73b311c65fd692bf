/*
 * Shows a two-tab screen whose two pages both use the task_list layout, and fills each ListView
 * with the same five-item list through TaskListAdapter and itemListener. setupViews labels the
 * tabs with the waiting and stopped task states and wires TabClickListener with indices 0 and 1.
 */
package com.veldafen.guardcloud.resources;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldafen.bean.TaskBean;
import com.veldafen.data.AppConstants;
import com.veldafen.ui.TaskListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务列表页面
 * 
 */
public class QFTaskListActivity extends BaseScrollActivity {

	private static final String TAG = "TaskListActivity";
	
	View page1;
	ListView listView1;
	LinearLayout loading1;
	LinearLayout empty1;
	
	View page2;
	ListView listView2;
	LinearLayout loading2;
	LinearLayout empty2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.double_tab_page);
		Map<Integer,Integer> layouts = new HashMap<Integer, Integer>();
        layouts.put(0, R.layout.task_list);
        layouts.put(1, R.layout.task_list);
        setupViews(layouts);

        // The page views are looked up only after setupViews has run with the layout map, one page
        // for each key, 0 and 1.
        View page1View = views.get(0);
        listView1 = (ListView)page1View.findViewById(R.id.listview);
        empty1 = (LinearLayout)page1View.findViewById(R.id.empty);
        loading1 = (LinearLayout)page1View.findViewById(R.id.loading);
        
        View page2View = views.get(1);
        listView2 = (ListView)page2View.findViewById(R.id.listview);
        empty2 = (LinearLayout)page2View.findViewById(R.id.empty);
        loading2 = (LinearLayout)page2View.findViewById(R.id.loading);
        
        //假数据
        List<TaskBean> list = new ArrayList<TaskBean>();
        // Builds five identical entries, each stamped with the current time, in the WAIT_START
        // state and with the DELIVERY_TASK ordinal as its category.
        for (int i = 0; i < 5; i++) {
        	TaskBean bean = new TaskBean();
        	bean.setTitle("红十口有严重事故");
        	bean.setAddress("示例路88号示例大厦示例路88号示例大厦示例路88号示例大厦示例路88号示例大厦");
        	bean.setTime(System.currentTimeMillis());
        	bean.setTaskState(TaskBean.WAIT_START);
        	bean.setTask_category(AppConstants.TaskType.DELIVERY_TASK.ordinal());
        	list.add(bean);
		}
        // Both adapters get the same list instance and the same selection listener.
        listView1.setAdapter(new TaskListAdapter(list, this, itemListener));
        listView2.setAdapter(new TaskListAdapter(list, this, itemListener));
        
	}
	
	void openExecTask(TaskBean task)
	{
		// A null task is ignored, and the intent carries no extras.
		if(task != null)
		{
			Intent intent = new Intent(this,ExecTaskActivity.class);
			startActivity(intent);
		}
	}
	
	TaskListAdapter.TaskSelectListener itemListener = new QFTaskListSelectListener(this);
	@Override
	protected void setupViews(Map<Integer, Integer> layouts) {
		super.setupViews(layouts);
		// The tabs are looked up again after the base setup, then given their labels and click
		// listeners with page index 0 and 1.
		tab1 = (TextView)findViewById(R.id.tab1);
        tab2 = (TextView)findViewById(R.id.tab2);
        
        tab1.setText(getString(R.string.task_state_wait));
        tab2.setText(getString(R.string.task_state_stop));
        tab1.setOnClickListener(new TabClickListener(0));
        tab2.setOnClickListener(new TabClickListener(1));
       
	}
}
