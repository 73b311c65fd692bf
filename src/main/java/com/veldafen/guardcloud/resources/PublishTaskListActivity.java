/*
 * Shows two paged, pull-to-refresh task lists on swipeable tabs: tab 0 is fed by the
 * published-task URL and tab 1 by the grab-task URL, and only tab 0 exists when the screen is
 * opened with fromClient set. loadTasks builds a query from the shared filter fields and the
 * current tab, and tags the request with 106 for tab 0 or 105 for tab 1. afterCrazyWork branches
 * on that tag to pick which list, adapter and page counter to update. Search, refresh requests and
 * onStart reach loadTasks directly or through reloadData, which first rewinds the right page
 * counter to 1.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.LocationList;
import com.veldafen.bean.MyPublishTaskList;
import com.veldafen.bean.PublishTaskData;
import com.veldafen.bean.PublishTaskListWrapper;
import com.veldafen.bean.TaskCategoryBean;
import com.veldafen.bean.TaskData;
import com.veldafen.bean.TaskListResultWrapper;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequest;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.FilterPlugin.FilterView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.util.GlideHelper;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布的任务列表
 * 
 */
public class PublishTaskListActivity extends BaseScrollActivity {

    private static final String TAG = "PublishTaskListActivity";

    XListView publishListView;
    EmptyListView publishEmptyView;
    PublishTaskAdapter publishAdapter;
    
    //领取的任务列表
    XListView leaderListView;
    /**
     * These leader-tab views, like leaderList, are assigned in createCursorBitmap only when
     * fromClient is false, and stay null otherwise.
     */
    EmptyListView leaderEmptyView;
    PublishTaskAdapter leaderAdapter;
    
	Button commitButton;
	FilterView<TaskCategoryBean> filterView;

	/**
	 * The filter fields start empty and initCursor puts them back to empty; loadTasks sends all
	 * six as query parameters, except taskStatus, which goes out only for tab 0.
	 */
	String category = "";//主类别
	String subCategory = "";//子类别
	String beginTime = "";//开始时间
	String endTime = "";//结束时间
	String taskStatus = "";//任务状态
	String subject = "";//搜索关键字

	/**
	 * Next tab-0 page to request: reloadData sets it to 1, and afterCrazyWork adds one after each
	 * applied page whose fromCache is not 1, so after pages 1 and 2 it holds 3.
	 */
	int pageNo = 1;//第一页从1开始
	
	//领导模块的第一页从1开始
	int leaderPageNo = 1;
	
	/**
	 * Sent as page_size with every request on both tabs.
	 */
	int pageSize = 10;
	
	private final int TYPE_PUBLISH = 1;// 发布的任务列表
	
	private final int TYPE_LEADER = 2;// 领取的任务列表
	
	/**
	 * Starts true and is set back to true in onDestroy; any tab-0 response sets it to false, after
	 * which onStart calls onRefreshFrame instead of loadTasks.
	 */
	boolean needRefresh = true;//当前页要刷新数据
	
	/**
	 * reloadData resets pageNo when this is 0 and leaderPageNo when it is 1; any other value only
	 * starts the progress indicator and loads nothing.
	 */
	int pickType = 0;// 0:发布的任务列表 1：领取的任务列表
	
	List<MyPublishTaskList> publishList = null;
	
	List<MyPublishTaskList> leaderList = null;
	
	EmptyListView publishEmptyViewUnused;
	
	Map<String,Object> extraParams;
	
	boolean fromClient;//是否从客户端模块跳过来
	
    FilterView.FilterViewResultListener filterListener = new PublishTaskListFilterListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qfrw_double_screen);
		//从其它模块跳过来时只显示一页，去掉tab
		fromClient = getIntent().getBooleanExtra("fromClient", false);
		// Page 0 always gets the list layout; page 1 is added only outside fromClient mode, and
		// createCursorBitmap reads getView(1) under the same condition, so fromClient has to be
		// read before setupViews.
		Map<Integer,Integer> layouts = new HashMap<Integer, Integer>();
        layouts.put(0, R.layout.publish_task_list);
        if(!fromClient)
        {
        	layouts.put(1, R.layout.publish_task_list);
        }
        setupViews(layouts);
        if(!fromClient)
        {
        	// The tab-change listener is only set when both pages exist.
        	setTabSelectListener(new PublishTaskListScrollListener(this));
        }
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The first start loads the current page without a dialog; later starts, once a tab-0
		// response has cleared needRefresh, call onRefreshFrame(4), which posts a refresh runnable
		// after 300 ms.
		if(needRefresh)
		{
			loadTasks(pageNo,false);
		}else{
			onRefreshFrame(4);
		}
	}
	/**
	 * 打开页面的静态方法
	 * @param context 调用者
	 * @param fromClient 是否从客户端模块跳
	 */
	public static void start(Context context,boolean fromClient)
	{
		// fromClient travels as a boolean extra that onCreate reads back with false as the
		// default.
		Intent intent = new Intent(context,PublishTaskListActivity.class);
		intent.putExtra("fromClient", fromClient);
		context.startActivity(intent);
	}

    public static void startDefault(Context context)
    {
        start(context, false);
    }
	
	/**
	 * 加载当前页的任务列表
	 */
	final void loadTasks(int pageNo,boolean showProgress)
	{	
		 // The pageNo parameter shadows the field, so callers pass pageNo or leaderPageNo
		 // explicitly; startProgress runs on every call, while showProgress only chooses between a
		 // dialog and no loading indicator for the request.
		 startProgress();
		
		// Example: the first unfiltered load of tab 0 sends page_no 1, page_size 10, the five
		// shared filter fields as empty strings, and task_status, also empty.
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("page_no", pageNo);
		params.put("page_size", pageSize);
		params.put("subject", subject);
		params.put("begin_time", beginTime);
		params.put("end_time", endTime);
		params.put("category", category);
		params.put("sub_category", subCategory);
		//我发布的
		if(getCurrentPage() == 0)
		{
			params.put("task_status", taskStatus);
		}
		
		// The activity is registered as the RequestManager listener; afterCrazyWork then tells the
		// two tabs' responses apart by retry_flag.
		RequestManager mgr = RequestManager.getInstance(this);
		 mgr.setListener(this);
		 // appendMapParams joins the parameters onto the URL chosen by the current tab: the
		 // published list for tab 0 and the grab list for any other tab.
		 String url = mgr.appendMapParams(getCurrentPage() == 0 ? ApiClient.publishedTaskListUrl : ApiClient.grabTaskListUrl, params);
		 StringJsonRequest.StringJsonRequestFactory fac = new StringJsonRequest.StringJsonRequestFactory(this);
		 // setRetryDelay gets 106 for tab 0 and 105 for tab 1, the same two values afterCrazyWork
		 // branches on, so a change to either side must be matched on the other.
		 fac.setUrl(url)
	 	  .setBody(getString(R.string.acquire_ongoing))
		  .setLoadingMode(showProgress? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE)
		  .setRetryDelay(getCurrentPage() == 0? 106 : 105)
		  .setRequestManager(mgr);
		  fac.setAsync(true);
		  fac.setBackground(true);
		  fac.setTimeout(1000 * 60 * 60);
		  RequestManager.getInstance(this).startRequests(fac.build()); 
	}
	
	@Override
	public void afterCrazyWork(String response, int fromCache, String url,
			int retry_flag, boolean succeed) {
		super.afterCrazyWork(response, fromCache, url, retry_flag, succeed);
		
		// Tab-0 response: the list is made visible and its refresh or load-more spinner is stopped
		// before the page check, so the spinner ends even if the user has switched tabs; the data
		// itself is applied only while tab 0 is current.
		if (retry_flag == 106) {// 发布的任务列表
			StringUtils.log(TAG,"after crazy work publish task list ,pick type = " + fromCache );
			// Cleared for any tab-0 response, whether it succeeded or not.
			needRefresh = false;
			publishListView.setVisibility(View.VISIBLE);
			publishListView.setEmptyView(publishEmptyView);
			if (publishListView.isRefreshing()) {
				publishListView.stopRefresh();
			}else if(publishListView.isLoading()){
				publishListView.stopLoadMore();
			}
			//处理发布的任务列表
			if(getCurrentPage() == 0)
			{
				if (succeed) {
					if(!StringUtils.isEmpty(response))
					{
						// Only a non-empty body is parsed with Gson; a wrapper whose data is null
						// shows acquire_fail and leaves the list as it is.
						PublishTaskListWrapper wrapper = new Gson().fromJson(response, PublishTaskListWrapper.class);
						if(wrapper != null){
							PublishTaskData taskData = wrapper.getData();
							if(taskData == null)
							{
								showToast(R.string.acquire_fail);
							}else{
								List<MyPublishTaskList> taskList = taskData.getTaskList();
								// The result is applied when no filter is set, when the list has
								// items, or when this is not page 1. Example: subject "abc",
								// pageNo 1 and an empty list fall to the else branch, which clears
								// the old rows; the same empty list on pageNo 3 is passed to
								// handleListResult with the first-page flag false.
								if((StringUtils.isEmpty(subject) && 
										StringUtils.isEmpty(category) && 
										StringUtils.isEmpty(subCategory) && 
										StringUtils.isEmpty(beginTime) && 
										StringUtils.isEmpty(endTime) && 
										StringUtils.isEmpty(taskStatus)
										) || ((taskList != null && ! taskList.isEmpty()) || 
												pageNo != 1))
								{//有值不为空，或者是搜索条件都不存在 	
									// The last argument is true only for page 1; the counter
									// advances only when fromCache is not 1, so a cached reply
									// does not move the next request past a page.
									publishList = handleListResult(publishList, taskList, url, pageNo != 1 ? false: true);
									publishAdapter.notifyDataSetChanged();
									if(fromCache != 1)
									{
										pageNo ++;
									}
								}else{//当前搜索条件没有结果
									publishList.clear();
									publishAdapter.notifyDataSetChanged();
								}
							}
						}
					}
				}else{
					// Shows the message extracted from the response, or acquire_fail when none is
					// found.
					String errorMessage = ApiClient.getInstance(this).getErrorMessage(response);
					showToast(StringUtils.isEmpty(errorMessage) ? getString(R.string.acquire_fail) : errorMessage);
				}
			}
		}else if(retry_flag == 105){// 领取的任务列表
			StringUtils.log(TAG,"after crazy work leader pick task list ,pick type = " + fromCache);
			// Tab 1 follows the same flow, except that needRefresh is not touched and taskStatus
			// plays no part in the filter test, matching loadTasks, which sends it only for tab 0.
			leaderListView.setVisibility(View.VISIBLE);
			leaderListView.setEmptyView(leaderEmptyView);
			if (leaderListView.isRefreshing()) {
				leaderListView.stopRefresh();
			}else if(leaderListView.isLoading()){
				leaderListView.stopLoadMore();
			}
			//处理领取的任务列表
			if(getCurrentPage() == 1)
			{
				if (succeed) {
					if(!StringUtils.isEmpty(response))
					{
						TaskListResultWrapper wrapper = new Gson().fromJson(response, TaskListResultWrapper.class);
						if(wrapper != null){
							TaskData taskData = wrapper.getData();
							if(taskData == null)
							{
								showToast(R.string.acquire_fail);
							}else{
								List<MyPublishTaskList> taskList = taskData.getTaskList();
								if((StringUtils.isEmpty(subject) && 
										StringUtils.isEmpty(category) && 
										StringUtils.isEmpty(subCategory) && 
										StringUtils.isEmpty(beginTime) && 
										StringUtils.isEmpty(endTime)
										) || ((taskList != null && ! taskList.isEmpty()) || 
												leaderPageNo != 1))
								{//有值不为空，或者是搜索条件都不存在 	
									leaderList = handleListResult(leaderList, taskList, url, leaderPageNo != 1 ? false: true);
									leaderAdapter.notifyDataSetChanged();
									if(fromCache != 1)
									{
										leaderPageNo ++;
									}
								}else{//当前搜索条件没有结果
									leaderList.clear();
									leaderAdapter.notifyDataSetChanged();
								}
							}
						}else{
							// Unlike tab 0, a null wrapper here also shows acquire_fail.
							showToast(R.string.acquire_fail);
						}
					}
				}else{
					String errorMessage = ApiClient.getInstance(this).getErrorMessage(response);
					showToast(StringUtils.isEmpty(errorMessage) ? getString(R.string.acquire_fail) : errorMessage);
				}
			}
		}
	}
	
	@Override
	protected void setupViews(Map<Integer, Integer> layouts) {
		super.setupViews(layouts);
		// In fromClient mode the tab strip is hidden and the tab labels are not set.
		tabLayout.setVisibility(fromClient ? View.GONE : View.VISIBLE);
		if(!fromClient)
		{
			tab1.setText(getString(R.string.publish_record));
			tab2.setText(getString(R.string.leader_record));
		}
		tvMiddleTitle.setText(getString(R.string.task_record));
		tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(getString(R.string.search_string));
        // The list views, bottom button and filter view are wired after the base setup has created
        // the pages they are looked up in.
        createCursorBitmap();
	}

	/**
	 * Wires each page's XListView with pull-to-load, pull-to-refresh, a new empty list for its
	 * adapter and an empty view with its retry listener, then shows the bottom publish button and
	 * the filter view shared by both tabs.
	 */
	private void createCursorBitmap()
	{
		//发布的任务
		publishListView = (XListView)getView(0).findViewById(R.id.xlistview);
		publishListView.setPullLoadEnable(true);
		publishListView.setPullRefreshEnable(true);
		publishListView.setVerticalScrollBarEnabled(false);
		publishListView.startLayoutAnimation();
		publishListView.setDivider(getResources().getDrawable(R.color.driver_line_color));
		publishListView.setDividerHeight(20);
		publishList = new ArrayList<MyPublishTaskList>();
		// The adapter holds the publishList instance created just above; the clear() path in
		// afterCrazyWork empties that instance in place.
		publishAdapter = new PublishTaskAdapter(this, publishList, R.layout.publish_task_listitem);
		publishListView.setAdapter(publishAdapter);
		publishListView.setXListViewListener(new PublishTaskListRefreshListener(this));
		publishEmptyView = (EmptyListView)getView(0).findViewById(R.id.empty);
		publishEmptyView.setListener(publishEmptyListener);
		
		if(!fromClient)
		{
			//领取的任务
			leaderListView = (XListView)getView(1).findViewById(R.id.xlistview);
			leaderListView.setPullLoadEnable(true);
			leaderListView.setPullRefreshEnable(true);
			leaderListView.setVerticalScrollBarEnabled(false);
			leaderListView.startLayoutAnimation();
			leaderListView.setDivider(getResources().getDrawable(R.color.driver_line_color));
			leaderListView.setDividerHeight(20);
			leaderList = new ArrayList<MyPublishTaskList>();
			leaderAdapter = new PublishTaskAdapter(this, leaderList, R.layout.publish_task_listitem);
			leaderListView.setAdapter(leaderAdapter);
			leaderListView.setXListViewListener(new PublishTaskListPullListener(this));
			leaderEmptyView = (EmptyListView)getView(1).findViewById(R.id.empty);
			leaderEmptyView.setListener(leaderEmptyListener);
		}
		//手动添加底部按钮布局并且实例化发布按钮
        findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
        commitButton = (Button)findViewById(R.id.commit_btn);
        commitButton.setText(R.string.publish_task);
        commitButton.setOnClickListener(this);
        //设置筛选视图 
        filterView = (FilterView<TaskCategoryBean>)findViewById(R.id.filter_view);
        filterView.setVisibility(View.VISIBLE);
        filterView.setIdentifier(2);
        // Filter choices come back through filterListener, which holds this activity.
        filterView.setFilterViewResultListener(filterListener);
	}

	
	/**
	 * 清空所有筛选条件并重置筛选视图
	 * @param currentPage
	 */
	final void initCursor(int currentPage)
	{
		// Puts the six fields back to the empty values they start with, so the next loadTasks
		// sends them as on the first load, then resets the filter view labels for the given page.
		category = "";
		subCategory = "";
		beginTime = "";
		endTime = "";
		taskStatus = "";
		subject = "";
		filterView.resetCellNames(currentPage);
	}
	/**
	 * 重新加载某一页的数据
	 */
	final void  reloadData()
	{
		// The counter is reset before the call because loadTasks sends whatever page number it is
		// given.
		startProgress();
		switch (pickType) {
		case 0:
			pageNo = 1;
			loadTasks(pageNo, false);
			break;
		case 1:
			leaderPageNo = 1;
			loadTasks(leaderPageNo, false);
			break;
		}
	}
	
	@Override
	protected void onSearchFilter(String key)
	{
		super.onSearchFilter(key);
		// The search key becomes the subject filter, and the list restarts at page 1.
		subject = key;
		reloadData();
	}
	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Outside fromClient mode the publish screen opens for a result with request code 1;
		// inside it, it is launched with the SPECAIL_TEMP_MODULE source and no data.
		if(view.getId() ==R.id.commit_btn)//发布任务
		{
			if(!fromClient)
			{
				WJRPublishTaskActivity.openForResult(this, 1);
			}else{
				WJRPublishTaskActivity.launch(this,
						null, WJRPublishTaskActivity.SourceType.SPECAIL_TEMP_MODULE);
			}
		}else if(view.getId() ==R.id.right_text){
        	toggleSearch();
        }
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set after the base teardown, so a new instance's onStart reloads from the network.
		needRefresh = true;
	}
	
	/**
	 * 点击item
	 * @param data
	 */
	void openTaskRecord(MyPublishTaskList data)
	{
		// isLeadTask is true when tab 1 is showing; the record screen is started with request code
		// 2.
		Intent intent = new Intent(this,TaskRecordListActivity.class);
		intent.putExtra("id", data.getId());
		intent.putExtra("isLeadTask", getCurrentPage() == 1);
		startActivityForResult(intent, 2);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onRefreshHttpRequest(boolean refresh) {
		super.onRefreshHttpRequest(refresh);
		if(refresh)
		{
			StringUtils.log(TAG, "再次请求领取任务详情");
			// A refresh request reloads page 1 of the tab chosen by pickType.
			reloadData();
		}
	}
	
	@Override
	public void onRefreshFrame(int identifier) {
		super.onRefreshFrame(identifier);
		StringUtils.log(TAG, "on real refresh frame in qfrw frame ----");
		// The Handler is created on the thread running this method, and the runnable, which holds
		// this activity, runs 300 ms later.
		new Handler().postDelayed(new PublishTaskListRefreshRunnable(this), 300L);
	}
	
	/**
	 * the listener of empty view
	 */
	EmptyListView.OnRefreshListener publishEmptyListener = new PublishTaskListEmptyRetryListener(this);
	/**
	 * the listener of empty view
	 */
	EmptyListView.OnRefreshListener leaderEmptyListener = new PublishTaskListEmptyLoadListener(this);
	
	/**
	 * Shared by both tabs: each row shows subject, categories, status, completed count, the first
	 * known address and the time range, and a tap on the row is handled by a listener given this
	 * adapter and the row's data.
	 */
	final class PublishTaskAdapter extends BaseListAdapter{
		final PublishTaskListActivity activity = PublishTaskListActivity.this;

		Context context;
		public PublishTaskAdapter(Context context, List<MyPublishTaskList> data, int layoutId) {
			super(context, data, layoutId);
			this.context = context;
		}

		@Override
		public void convert(int position, ViewHolder item,
				ViewGroup parent, Object data) {
			// The cast holds because both lists passed to this adapter are typed
			// List<MyPublishTaskList>.
			bindItem(position, item, parent, (MyPublishTaskList)data);
		}
		
		public  void bindItem(int position, ViewHolder item,
				ViewGroup parent, MyPublishTaskList data)
		{
		
				LinearLayout mainView = (LinearLayout)item.getView(R.id.item);
				TextView tvSubject = (TextView)item.getView(R.id.subject);
				TextView tvSubCategoryName = (TextView)item.getView(R.id.sub_category);
				TextView tvCategoryName = (TextView)item.getView(R.id.main_category);
				TextView tvTaskStatus = (TextView)item.getView(R.id.exec_status);
				TextView tvAddress = (TextView)item.getView(R.id.address);
				TextView tvTime = (TextView)item.getView(R.id.time);
				TextView tvCompleteCount = (TextView)item.getView(R.id.complete_count);
				ImageView imgMainCategory = (ImageView)item.getView(R.id.main_category_img);
				ImageView imgAddress = (ImageView)item.getView(R.id.address_img);
				ImageView imgTime = (ImageView)item.getView(R.id.time_img);
				// The three icons are fixed drawables and are loaded again on every bind.
				GlideHelper.with(context).load(Integer.valueOf(R.drawable.task_item_category)).centerCrop().into(imgMainCategory);
				GlideHelper.with(context).load(Integer.valueOf(R.drawable.task_item_address)).centerCrop().into(imgAddress);
				GlideHelper.with(context).load(Integer.valueOf(R.drawable.task_item_time)).centerCrop().into(imgTime);
				
				tvSubject.setText(data.getSubject());
				tvSubCategoryName.setText(data.getSubCategoryName());
				tvCategoryName.setText(data.getCategoryName());
				//任务状态
				StringUtils.setTaskStatus(context, data.getTaskStatus(), tvTaskStatus);
				// A zero or negative count makes the view INVISIBLE rather than GONE, so it keeps
				// its space and the row layout does not shift.
				if(data.getCompletedCount() > 0)
				{
					tvCompleteCount.setVisibility(View.VISIBLE);
					tvCompleteCount.setText(data.getCompletedCount()+"");
				}else{
					tvCompleteCount.setVisibility(View.INVISIBLE);
				}
				//显示第一个位置的地址
				List<LocationList> locactionList = data.getLocationList();
				// The address falls back from getLocationList to getLocationList2, and only the
				// first entry is used; no entries or a blank address show temp_noaddress, while a
				// null first entry leaves the text unchanged.
				if(locactionList == null || locactionList.isEmpty())
				{
					locactionList = data.getLocationList2();
				}
				if(locactionList == null || locactionList.isEmpty())
				{
					tvAddress.setText(R.string.temp_noaddress);
				}else{
					LocationList locationData = locactionList.get(0);
					if(locationData != null)
					{
						if(!StringUtils.isEmpty(locationData.getAddress())){
							tvAddress.setText(locationData.getAddress());
						}else{
							tvAddress.setText(R.string.temp_noaddress);
						}
					}
				}
				// Both times use the same yyyy-MM-dd HH:mm pattern and are joined by " 至 ".
				tvTime.setText(StringUtils.formatTime(data.getBeginTime(), "yyyy-MM-dd HH:mm") + " 至 "  +
						StringUtils.formatTime(data.getEndTime(), "yyyy-MM-dd HH:mm"));
				
				//item点击监听
				mainView.setOnClickListener(new PublishTaskListItemClickListener(this,data));
		}


	};

	
	
}
