/*
 * Shows two paged task lists in swipeable tabs: tab 0 holds published tasks fetched with request
 * id 240, and tab 1 holds the user's own tasks fetched with id 241. Both tabs share one set of
 * filter and search fields, which are cleared whenever the tab changes or a list is pulled to
 * refresh. Replies arrive in afterCrazyWork, which merges the page into that tab's list and
 * advances its page counter. Location updates supply the coordinates used for item distances and
 * the address shown in the status bar; when a fix has no address, a reverse geocode fills it in.
 * Tapping a row opens a screen chosen from the task's sub-category and execution status.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.Achievement;
import com.veldafen.bean.LocationList;
import com.veldafen.bean.MyPublishTaskList;
import com.veldafen.bean.MyUsualTaskList;
import com.veldafen.bean.SubTaskWrapper;
import com.veldafen.bean.TaskCategoryBean;
import com.veldafen.bean.TaskListResultWrapper;
import com.veldafen.data.AppConstants;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LocationDispatcher;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.request2.BaseRequest;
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
 * Listens for reverse-geocode results and location changes; both listeners are registered in
 * onCreate and the location listener is removed again in onDestroy.
 */
public class QFRWListActivity extends BaseScrollActivity implements
		OnGetGeoCoderResultListener, LocationDispatcher.LocationChangeListener {
	private static final String TAG = "QFRWListActivity";
	XListView publishList;

	XListView usualList;

	EmptyListView publishEmptyView;

	EmptyListView emptyUsualView;

	PublishTaskAdapter publishAdapter;

	UsualTaskAdapter usualAdapter;

	LinearLayout networkLayout;

	LinearLayout addressLayout;

	ImageView locationImage;

	ImageView closeImage;

	TextView statusText;

	/**
	 * Seeded from UserSession in createCursorBitmap and replaced by each location update; latitude
	 * and longitude are the reference point for the distance shown on publish rows.
	 */
	String address;

	double latitude;

	double longitude;

	FilterView<TaskCategoryBean> filterView;

	/**
	 * An empty string means no filter; every filter value is sent to the server as it stands, and
	 * initCursor sets all six back to empty.
	 */
	String categoryFilter = "";

	String subCategoryFilter = "";

	String beginTimeFilter = "";

	String endTimeFilter = "";

	/**
	 * Sent only with tab 1 requests, so it also takes part only in the tab 1 decision about
	 * whether to clear an empty first page.
	 */
	String taskStatusFilter = "";

	String subjectFilter = "";

	/**
	 * Next page to request for each tab; set back to 1 on reload, refresh or reconnect, and
	 * incremented after each merged reply unless actionType is 1.
	 */
	int publishPageNo = 1;

	int usualPageNo = 1;

	int defaultPageSize = 10;

	List<MyPublishTaskList> publishTasks = null;

	List<MyUsualTaskList> usualTasks = null;

	/**
	 * Sent as page_size on every request for both tabs.
	 */
	int pageSize = 10;

	private GeoCoder geoCoder;

	/**
	 * True until the first 240 or 241 reply is handled; onStart uses it to choose between a direct
	 * request and a delayed refresh of both lists.
	 */
	boolean firstLoad = true;

	/**
	 * 5 * 60 * 1000 = 300000 ms, or five minutes, applied to both list requests.
	 */
	public static final int DEFAULT_TIMEOUT_MS = 5 * 60 * 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qfrw_double_screen);
		// The geocoder and the dispatcher listener are wired before startLocationService, so an
		// update the service produces has somewhere to go.
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		LocationDispatcher.getInstance(this).setListener(this);

		startLocationService();
		// Loads the last known coordinates and address from the session, so distances can be
		// computed before the first fix arrives.
		createCursorBitmap();

		// Page index to layout: page 0 is the publish list and page 1 is the usual list;
		// initPublishList and initUsualList look up their views with the same indexes.
		Map<Integer, Integer> views = new HashMap<Integer, Integer>();
		views.put(0, R.layout.qfrw_screen);
		views.put(1, R.layout.usual_record_list);
		setupViews(views);
		// Any position other than 0 uses filter cell set 1. Filters are cleared before reloadPage,
		// so the newly shown tab always starts at page 1 with no filters.
		setTabSelectListener(new TabSelectListener() {
			@Override
			public void onTabSelected(int position) {
				if (position == 0) {
					initCursor(0);
				} else {
					initCursor(1);
				}
				reloadPage(position);
			}
		});
	}

	/**
	 * A field initializer runs when the activity is constructed, so the listener already exists
	 * when onCreate reaches setupViews and attaches it.
	 */
	private FilterView.FilterViewResultListener filterListener = new QFRWListFilterListener(this);

	/**
	 * Clears every filter, including the search subject, and relabels the filter view for the
	 * given tab type; it does not issue a request.
	 */
	final void initCursor(int type) {
		categoryFilter = "";
		subCategoryFilter = "";
		beginTimeFilter = "";
		endTimeFilter = "";
		taskStatusFilter = "";
		subjectFilter = "";
		filterView.resetCellNames(type);
	}

	/**
	 * Restarts the given tab at page 1. A position other than 0 or 1 only starts the progress
	 * indicator.
	 */
	final void reloadPage(int position) {
		startProgress();
		if (position == 1) {
			usualPageNo = 1;
			requestTaskList(position, false);
		} else if (position == 0) {
			publishPageNo = 1;
			requestTaskList(position, false);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The pageIndex extra is applied only when one of these flags is set; launch and
		// launchAtPage set neither flag, so their pageIndex is not used here.
		boolean isFromTaskPage = getIntent().getBooleanExtra("fromTask", false);
		boolean isFromSlideMenu = getIntent().getBooleanExtra("fromSlideMenu",
				false);
		if (isFromTaskPage || isFromSlideMenu) {
			int tabIndex = getIntent().getIntExtra("pageIndex", 0);
			viewPager.setCurrentItem(tabIndex);
		}
		// Until the first reply has come back, the current tab is requested directly; afterwards a
		// return to the screen goes through onRefreshFrame(3) instead.
		if (firstLoad) {
			requestTaskList(getCurrentPage(), false);
		} else {
			onRefreshFrame(3);
		}
	}

	@Override
	protected void setupViews(Map<Integer, Integer> resources) {
		super.setupViews(resources);
		tab1.setText(getString(R.string.temp_task));
		tab2.setText(getString(R.string.usual_task));
		// The stored role is an int compared with the enum ordinal, so managers get a different
		// title.
		if (UserSession.getInstance(this).getRole() == AppConstants.PersonnelRole.MANAGER
				.ordinal()) {
			tvMiddleTitle.setText(getString(R.string.task_exec));
		} else {
			tvMiddleTitle.setText(getString(R.string.qfrw));
		}
		tvRightText.setVisibility(View.VISIBLE);
		tvRightText.setText(getString(R.string.search_string));
		filterView = (FilterView<TaskCategoryBean>) findViewById(R.id.filter_view);
		filterView.setVisibility(View.VISIBLE);
		filterView.setFilterViewResultListener(filterListener);
		networkLayout = (LinearLayout) findViewById(R.id.network_layout);
		networkLayout.setOnClickListener(this);
		addressLayout = (LinearLayout) findViewById(R.id.address_layout);
		addressLayout.setVisibility(View.VISIBLE);
		locationImage = (ImageView) addressLayout.findViewById(R.id.img);
		locationImage.setBackgroundResource(R.drawable.location_icon);
		locationImage.setOnClickListener(this);

		closeImage = (ImageView) addressLayout.findViewById(R.id.close);
		closeImage.setOnClickListener(this);
		statusText = (TextView) addressLayout.findViewById(R.id.task_exec_status);
		statusText.setText(getString(R.string.acquire_ongoing));
		// The list views must exist before the adapters are set on them. Each adapter receives its
		// layout id, and its bind method fills a row only when that id matches the layout it
		// expects.
		initPublishList();
		initUsualList();
		publishTasks = new ArrayList<MyPublishTaskList>();
		usualTasks = new ArrayList<MyUsualTaskList>();
		publishAdapter = new PublishTaskAdapter(this, publishTasks,
				R.layout.qfrw_listitem, 0);
		usualAdapter = new UsualTaskAdapter(this, usualTasks,
				R.layout.usual_list_item, 1);
		publishList.setAdapter(publishAdapter);
		usualList.setAdapter(usualAdapter);
	}

	private void createCursorBitmap() {
		latitude = UserSession.getInstance(this).getLatitude();
		longitude = UserSession.getInstance(this).getLongitude();
		address = UserSession.getInstance(this).getAddress();
	}

	public static void launch(Context context) {
		Intent intent = new Intent(context, QFRWListActivity.class);
		intent.putExtra("pageIndex", 0);
		context.startActivity(intent);
	}

	public static void launchAtPage(Context context, int pageIndex) {
		Intent intent = new Intent(context, QFRWListActivity.class);
		intent.putExtra("pageIndex", pageIndex);
		context.startActivity(intent);
	}

	/**
	 * With fromSlideMenu true, onStart switches to pageIndex; with false it behaves like
	 * launchAtPage.
	 */
	public static void launchFromSlideMenu(Context context, int pageIndex,
			boolean fromSlideMenu) {
		Intent intent = new Intent(context, QFRWListActivity.class);
		intent.putExtra("pageIndex", pageIndex);
		intent.putExtra("fromSlideMenu", fromSlideMenu);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View button) {
		super.onClick(button);
		switch (button.getId()) {
		case R.id.img:
			statusText.setText(getString(R.string.acquire_ongoing));
			requestLocation();
			break;
		case R.id.network_layout:
			StringUtils.logD(TAG, "on network layout click");
			break;
		case R.id.close:
			addressLayout.setVisibility(View.GONE);
			break;
		case R.id.right_text:
			toggleSearch();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onSearchFilter(String subject) {
		super.onSearchFilter(subject);
		subjectFilter = subject;
		reloadPage(getCurrentPage());
	}

	/**
	 * Builds the query from the shared filters and the tab's own page counter, then tags the
	 * request with id 240 or 241 so afterCrazyWork can route the reply. For example, tab 1 with
	 * usualPageNo 2 and subject "x" sends page_size 10, subject "x", the empty date and category
	 * filters, page_no 2 and task_status "". isShowProgress picks a dialog or no loading UI; every
	 * caller in this class passes false.
	 */
	final void requestTaskList(int position, boolean isShowProgress) {
		startProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page_size", pageSize);
		params.put("subject", subjectFilter);
		params.put("begin_time", beginTimeFilter);
		params.put("end_time", endTimeFilter);
		params.put("category", categoryFilter);
		params.put("sub_category", subCategoryFilter);
		if (position == 0) {
			params.put("page_no", publishPageNo);
		} else {
			params.put("page_no", usualPageNo);
			params.put("task_status", taskStatusFilter);
		}
		RequestManager requestManager = RequestManager.getInstance(this);
		// This activity is set as the manager's listener before the request starts, so the reply
		// comes back to afterCrazyWork.
		requestManager.setListener(this);
		if (position == 0) {
			BaseRequest request = requestManager.createRequest(
					240, params,
					ApiClient.grabTaskListUrl,
					BaseRequest.HttpMethod.GET.ordinal(),
					getString(R.string.acquire_ongoing),
					isShowProgress ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE);
			// Both branches mark the request keep-alive and persistent and give it the five-minute
			// timeout.
			request.setKeepAlive(true);
			request.setPersistent(true);
			request.setTimeoutMillis(DEFAULT_TIMEOUT_MS);
			RequestManager.getInstance(this).startRequests(request);
		} else {
			BaseRequest request = requestManager.createRequest(
					241, params,
					ApiClient.myTaskListUrl,
					BaseRequest.HttpMethod.GET.ordinal(),
					getString(R.string.acquire_ongoing),
					isShowProgress ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE);
			request.setKeepAlive(true);
			request.setPersistent(true);
			request.setTimeoutMillis(DEFAULT_TIMEOUT_MS);
			RequestManager.getInstance(this).startRequests(request);
		}
	}

	@Override
	public void afterCrazyWork(final String respString, final int actionType,
			final String response_id, final int requestId, boolean success) {
		super.afterCrazyWork(respString, actionType, response_id, requestId,
				success);

		// Nothing is touched once the activity is finishing, because the views may already be
		// going away.
		if (isFinishing()) {
			return;
		}
		switch (requestId) {
		case 241:
			firstLoad = false;
			if (StringUtils.isEmpty(respString)) {
				showToast(R.string.acquire_fail);
				break;
			}
			// The empty view is attached only after the first reply, so it never shows before data
			// has been requested.
			usualList.setVisibility(View.VISIBLE);
			usualList.setEmptyView(emptyUsualView);

			if (usualList.isRefreshing()) {
				usualList.stopRefresh();
			} else if (usualList.isLoading()) {
				usualList.stopLoadMore();
			}
			// A reply for a tab that is no longer shown stops here, after its spinner is cleared;
			// that tab is requested again when reselected, because onTabSelected calls reloadPage.
			if (getCurrentPage() != 1) {
				break;
			}
			if (!success) {
				String error_message = ApiClient.getInstance(this)
						.getErrorMessage(respString);
				if (StringUtils.isEmpty(error_message)) {
					showToast(getString(R.string.acquire_fail));
				} else {
					showToast(error_message);
				}
				break;
			}
			if (StringUtils.isEmpty(respString)) {
				break;
			}
			SubTaskWrapper wrapper2 = new Gson().fromJson(respString,
					SubTaskWrapper.class);
			if (wrapper2 == null) {
				break;
			}
			List<MyUsualTaskList> subTasks = wrapper2.getData().getSubTaskList();

			// 有筛选条件且首页无数据时清空列表
			if ((StringUtils.isEmpty(subjectFilter)
					&& StringUtils.isEmpty(categoryFilter)
					&& StringUtils.isEmpty(subCategoryFilter)
					&& StringUtils.isEmpty(beginTimeFilter)
					&& StringUtils.isEmpty(endTimeFilter) && StringUtils
						.isEmpty(taskStatusFilter))
					|| (subTasks != null && !subTasks.isEmpty())
					|| usualPageNo != 1) {
				// Reached when no filter is set, the page has rows, or this is not page 1.
				// handleListResult is told whether this reply is page 1, and its returned list
				// replaces the field.
				usualTasks = handleListResult(usualTasks, subTasks, response_id,
						usualPageNo == 1);
				usualAdapter.notifyDataSetChanged();
				// An actionType of 1 leaves the counter alone; any other value moves it on, so
				// after page 1 merges with actionType 0, the next load-more asks for page_no 2.
				if (actionType != 1) {
					usualPageNo++;
				}
			} else {
				// Filters are set and page 1 came back empty, for example subject "abc" with no
				// matches, so the rows from the earlier search are removed.
				usualTasks.clear();
				usualAdapter.notifyDataSetChanged();
			}
			break;
		case 240:
			firstLoad = false;
			if (StringUtils.isEmpty(respString)) {
				showToast(R.string.acquire_fail);
				break;
			}
			publishList.setVisibility(View.VISIBLE);
			publishList.setEmptyView(publishEmptyView);
			if (publishList.isRefreshing()) {
				publishList.stopRefresh();
			} else if (publishList.isLoading()) {
				publishList.stopLoadMore();
			}

			// Mirrors the tab 1 branch, but for tab 0 and the publish counter.
			if (getCurrentPage() != 0) {
				break;
			}
			if (!success) {
				String error_message = ApiClient.getInstance(this)
						.getErrorMessage(respString);
				if (StringUtils.isEmpty(error_message)) {
					showToast(getString(R.string.acquire_fail));
				} else {
					showToast(error_message);
				}
				break;
			}
			if (StringUtils.isEmpty(respString)) {
				break;
			}
			TaskListResultWrapper wrapper = new Gson().fromJson(respString,
					TaskListResultWrapper.class);
			if (wrapper == null) {
				break;
			}
			List<MyPublishTaskList> taskList = wrapper.getData().getTaskList();
			// The status filter is left out of this test because publish requests never send
			// task_status.
			if ((StringUtils.isEmpty(subjectFilter)
					&& StringUtils.isEmpty(categoryFilter)
					&& StringUtils.isEmpty(subCategoryFilter)
					&& StringUtils.isEmpty(beginTimeFilter) && StringUtils
						.isEmpty(endTimeFilter))
					|| (taskList != null && !taskList.isEmpty())
					|| publishPageNo != 1) {
				publishTasks = handleListResult(publishTasks, taskList, response_id,
						publishPageNo == 1);
				publishAdapter.notifyDataSetChanged();
				if (actionType != 1) {
					publishPageNo++;
				}
			} else {
				publishTasks.clear();
				publishAdapter.notifyDataSetChanged();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Binds the publish list inside page 0 with pull refresh and load-more, tied to a listener for
	 * page type 0. The divider is a color resource drawn 20 pixels high, and tapping the empty
	 * view reloads the current tab.
	 */
	private void initPublishList() {
		publishList = (XListView) getView(0).findViewById(R.id.xlistview);
		publishList.setPullRefreshEnable(true);
		publishList.setPullLoadEnable(true);
		publishList.setVerticalScrollBarEnabled(false);
		publishList.setXListViewListener(new ListRefreshListener(0));
		Drawable divider = getResources().getDrawable(R.color.driver_line_color);
		publishList.setDivider(divider);
		publishList.setDividerHeight(20);
		publishEmptyView = (EmptyListView) getView(0).findViewById(R.id.empty);
		publishEmptyView.setListener(emptyListener);
	}

	/**
	 * Same setup as the publish list, but for page 1 and page type 1.
	 */
	private void initUsualList() {
		usualList = (XListView) getView(1).findViewById(R.id.xlistview);
		usualList.setPullRefreshEnable(true);
		usualList.setPullLoadEnable(true);
		usualList.setVerticalScrollBarEnabled(false);
		usualList.setXListViewListener(new ListRefreshListener(1));
		Drawable divider = getResources().getDrawable(R.color.driver_line_color);
		usualList.setDivider(divider);
		usualList.setDividerHeight(20);
		emptyUsualView = (EmptyListView) getView(1).findViewById(R.id.empty);
		emptyUsualView.setListener(emptyListener);
	}

	/**
	 * Binds rows of the publish tab. convert casts each item to MyPublishTaskList, so the list it
	 * is given must hold only that type.
	 */
	final class PublishTaskAdapter extends BaseListAdapter {
		final QFRWListActivity activity = QFRWListActivity.this;

		int listType;

		Context context;

		int layoutRes;

		public PublishTaskAdapter(Context context, List<MyPublishTaskList> list,
				int layoutRes, int listType) {
			super(context, list, layoutRes);
			this.context = context;
			this.layoutRes = layoutRes;
			this.listType = listType;
		}

		@Override
		public void convert(int position, ViewHolder holder, ViewGroup container,
				Object data) {
			bindPublishItem(position, holder, container, (MyPublishTaskList) data);
		}

		public void bindPublishItem(int position, ViewHolder holder,
				ViewGroup container, MyPublishTaskList data) {
			// With any other layout the row is left exactly as inflated.
			if (layoutRes == R.layout.qfrw_listitem) {
				LinearLayout item = (LinearLayout) holder.findView(R.id.item);
				TextView subCategoryText = (TextView) holder
						.findView(R.id.sub_category);
				TextView time = (TextView) holder.findView(R.id.time);
				TextView distance = (TextView) holder.findView(R.id.distance);
				TextView subject = (TextView) holder.findView(R.id.subject);
				TextView category = (TextView) holder.findView(R.id.task_category);
				TextView address = (TextView) holder.findView(R.id.address);
				TextView leaderCount = (TextView) holder
						.findView(R.id.leader_count);
				ImageView caretoryImg = (ImageView) holder
						.findView(R.id.task_category_img);
				ImageView addressImg = (ImageView) holder.findView(R.id.address_img);
				ImageView timeImg = (ImageView) holder.findView(R.id.time_img);

				GlideHelper.with(context)
						.load(R.drawable.task_item_category).centerCrop()
						.into(caretoryImg);
				GlideHelper.with(context)
						.load(R.drawable.task_item_address).centerCrop()
						.into(addressImg);
				GlideHelper.with(context)
						.load(R.drawable.task_item_time).centerCrop()
						.into(timeImg);
				// A positive count shows, for example, 3 as "(需3人)". INVISIBLE keeps the row
				// spacing when there is no count.
				if (data.getNumOfPeople() > 0) {
					leaderCount.setVisibility(View.VISIBLE);
					leaderCount.setText("(需" + data.getNumOfPeople() + "人)");
				} else {
					leaderCount.setVisibility(View.INVISIBLE);
				}
				// The start and end times are both formatted as yyyy-MM-dd HH:mm and joined by " 至
				// ".
				time.setText(StringUtils.formatTime(data.getBeginTime(),
						"yyyy-MM-dd HH:mm")
						+ " 至 "
						+ StringUtils.formatTime(data.getEndTime(),
								"yyyy-MM-dd HH:mm"));
				// Distance and address are cleared first because recycled holders still carry text
				// from an earlier row. Only the first location is used. The local latitude and
				// longitude hide the activity fields, hence the qualified QFRWListActivity.this
				// references; distances use whatever coordinates are current when the row is
				// bound.
				List<LocationList> locationList = data.getLocationList2();
				distance.setText("");
				address.setText("");
				if (locationList != null && !locationList.isEmpty()) {
					LocationList location = locationList.get(0);
					if (location != null) {
						double longitude = location.getLon();
						double latitude = location.getLat();
						double distanceDouble = StringUtils.distanceBetween(
								new LatLng(latitude, longitude), new LatLng(
										QFRWListActivity.this.latitude,
										QFRWListActivity.this.longitude));
						String distanceStr = StringUtils
								.formatDistance(distanceDouble);
						distance.setText(String.format(
								getString(R.string.distance_format), distanceStr));
						address.setText(String.format(
								getString(R.string.address_format),
								location.getAddress()));
					}
				}

				subCategoryText.setText(data.getSubCategoryName());
				subject.setText(data.getSubject());
				category.setText(data.getCategoryName());

				item.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openPublishTask(data);
					}
				});
			}
		}
	}

	/**
	 * Binds rows of the usual tab, casting each item to MyUsualTaskList; unlike publish rows,
	 * these show a status but no distance.
	 */
	final class UsualTaskAdapter extends BaseListAdapter {
		final QFRWListActivity activity = QFRWListActivity.this;

		int listType;

		Context context;

		int layoutRes;

		public UsualTaskAdapter(Context context, List<MyUsualTaskList> list,
				int layoutRes, int listType) {
			super(context, list, layoutRes);
			this.context = context;
			this.layoutRes = layoutRes;
			this.listType = listType;
		}

		@Override
		public void convert(int position, ViewHolder holder, ViewGroup container,
				Object data) {
			bindUsualItem(position, holder, container, (MyUsualTaskList) data);
		}

		public void bindUsualItem(int position, ViewHolder holder,
				ViewGroup container, MyUsualTaskList data) {
			if (layoutRes == R.layout.usual_list_item) {
				LinearLayout item = (LinearLayout) holder.findView(R.id.item);
				TextView time = (TextView) holder.findView(R.id.time);
				TextView status = (TextView) holder.findView(R.id.status);
				TextView category = (TextView) holder.findView(R.id.task_category);
				TextView subject = (TextView) holder.findView(R.id.subject);
				TextView address = (TextView) holder.findView(R.id.address);
				TextView leaderCount = (TextView) holder
						.findView(R.id.need_persons);
				ImageView caretoryImg = (ImageView) holder
						.findView(R.id.task_category_img);
				ImageView addressImg = (ImageView) holder.findView(R.id.address_img);
				ImageView timeImg = (ImageView) holder.findView(R.id.time_img);
				GlideHelper.with(context)
						.load(R.drawable.task_item_category).centerCrop()
						.into(caretoryImg);
				GlideHelper.with(context)
						.load(R.drawable.task_item_address).centerCrop()
						.into(addressImg);
				GlideHelper.with(context)
						.load(R.drawable.task_item_time).centerCrop()
						.into(timeImg);
				// A positive count shows, for example, 2 as "(2人)". GONE removes the space
				// entirely, unlike the publish row.
				if (data.getTaskNumOfPeople() > 0) {
					leaderCount.setVisibility(View.VISIBLE);
					leaderCount.setText("(" + data.getTaskNumOfPeople() + "人)");
				} else {
					leaderCount.setVisibility(View.GONE);
				}
				time.setText(StringUtils.formatTime(data.getTaskBeginTime(),
						"yyyy-MM-dd HH:mm")
						+ " 至 "
						+ StringUtils.formatTime(data.getTaskEndTime(),
								"yyyy-MM-dd HH:mm"));

				subject.setText(data.getTaskSubject());
				category.setText(data.getTaskSubCategoryName());
				// Only the first location's address is shown; a null or empty list leaves the
				// field blank.
				List<LocationList> locations = data.getLocationList();
				address.setText("");
				if (locations != null && !locations.isEmpty()
						&& locations.get(0) != null) {
					address.setText(String.format(
							getString(R.string.address_format), locations.get(0)
									.getAddress()));
				}
				String taskStatusStr = data.getExecStatus();
				// The status label's text and styling are derived from the execution status
				// string.
				StringUtils.applyStatus(context, taskStatusStr, status);

				item.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openUsualTask(data);
					}
				});
			}
		}
	}

	/**
	 * One listener is created per list, and pageType fixes which counter and request it drives.
	 * Refresh restarts at page 1 with the filters cleared, and the filter cells are relabelled for
	 * the tab on screen. Load-more sends the current counter with the filters kept.
	 */
	private final class ListRefreshListener implements XListView.XListViewListener {
		int pageType = 0;

		ListRefreshListener(int type) {
			pageType = type;
		}

		@Override
		public void onRefresh() {
			if (pageType == 0) {
				publishPageNo = 1;
			} else {
				usualPageNo = 1;
			}
			initCursor(getCurrentPage() == 0 ? 0 : 1);
			toggleSearch(false);
			requestTaskList(pageType, false);
		}

		@Override
		public void onLoadMore() {
			requestTaskList(pageType, false);
		}
	}

	/**
	 * Opens the task detail with its id and the from_rob flag; a null item is ignored.
	 */
	void openPublishTask(MyPublishTaskList data) {
		if (data != null) {
			Intent intent = new Intent(this, PickTaskDetailActivity.class);
			intent.putExtra("id", data.getId());
			intent.putExtra("from_rob", true);
			startActivity(intent);
		}
	}

	/**
	 * Chooses a screen from the sub-category first and the execution status second; both must be
	 * non-null because equals is called on them. Any status not matched here opens nothing. For
	 * the three collection types, the last argument to CollectNetworkDetailActivity.start is 0 for
	 * car, 2 for house and 1 for people. House tasks have no executing or not-submit branch, so
	 * those statuses open nothing.
	 */
	void openUsualTask(MyUsualTaskList data) {
		if (data != null) {
			String execStatus = data.getExecStatus();
			Achievement achievement = data.getAchievement();
			if (data.getTaskSubCategory().equals("car-info-collection")) {
				// 车辆采集
				if (execStatus.equals("not-executed")) {
					//未执行->去执行
					ExecTaskActivity.launch(this, data.getId(), false);
				} else if (execStatus.equals("executing")
						|| execStatus.equals("not-submit")) {
					//执行中->执行中编辑
					CarCollectActivity.startWithTask(this, data.getId(), true,
							false);
				} else if (execStatus.equals("confirmed")
						|| execStatus.equals("completed")
						|| execStatus.equals("commented")) {
					//已确认/完成/已评价->回显
					if (achievement != null) {
						// The achievement content is used as a record id only when numeric: "1024"
						// opens record 1024, while "abc" opens nothing.
						String infoId = achievement.getContent();
						if (StringUtils.isNumeric(infoId)) {
							CollectNetworkDetailActivity.start(this,
									data.getId(), Integer.parseInt(infoId), true,
									0);
						}
					} else {
						// Without an achievement, the detail screen still opens, with record id 0.
						CollectNetworkDetailActivity.start(this,
								data.getId(), 0, true, 0);
					}
				} else if (execStatus.equals("cancelled")
						|| execStatus.equals("not-completed")) {
					//已取消/未完成->去执行
					ExecTaskActivity.launch(this, data.getId(), false);
				}
			} else if (data.getTaskSubCategory().equals("house-info-collection")) {
				// 房屋采集
				if (execStatus.equals("not-executed")) {
					//未执行->去执行
					ExecTaskActivity.launch(this, data.getId(), false);
				} else if (execStatus.equals("confirmed")
						|| execStatus.equals("completed")
						|| execStatus.equals("commented")) {
					//已确认/完成/已评价->回显
					if (achievement != null) {
						String infoId = achievement.getContent();
						if (StringUtils.isNumeric(infoId)) {
							CollectNetworkDetailActivity.start(this,
									data.getId(), Integer.parseInt(infoId),
									true, 2);
						}
					} else {
						// Same record id 0 fallback as for car tasks, with type 2.
						CollectNetworkDetailActivity.start(this,
								data.getId(), 0, true, 2);
					}
				} else if (execStatus.equals("cancelled")
						|| execStatus.equals("not-completed")) {
					//已取消/未完成->去执行
					ExecTaskActivity.launch(this, data.getId(), false);
				}
			} else if (data.getTaskSubCategory().equals("people-info-collection")) {
				// 人员采集
				if (execStatus.equals("not-executed")) {
					//未执行->去执行
					ExecTaskActivity.launch(this, data.getId(), false);
				} else if (execStatus.equals("executing")
						|| execStatus.equals("not-submit")) {
					//执行中->执行中编辑
					PersonnelCollectActivity.startFromTask(this, data.getId(),
							true, false);
				} else if (execStatus.equals("confirmed")
						|| execStatus.equals("completed")
						|| execStatus.equals("commented")) {
					//已确认/完成/已评价->回显
					if (achievement != null) {
						String infoId = achievement.getContent();
						if (StringUtils.isNumeric(infoId)) {
							CollectNetworkDetailActivity.start(this,
									data.getId(), Integer.parseInt(infoId),
									true, 1);
						}
					} else {
						// Same fallback as above, with type 1.
						CollectNetworkDetailActivity.start(this,
								data.getId(), 0, true, 1);
					}
				} else if (execStatus.equals("cancelled")
						|| execStatus.equals("not-completed")) {
					//已取消/未完成->去执行
					ExecTaskActivity.launch(this, data.getId(), false);
				}
			} else if (data.getTaskSubCategory().equals("clue-report")) {
				// 线索上报
				if (execStatus.equals("not-executed")) {
					//未执行->去执行
					ExecTaskActivity.launch(this, data.getId(), false);
				} else if (execStatus.equals("executing")
						|| execStatus.equals("not-submit")) {
					//执行中->执行中编辑
					IllegalReportActivity.startWithTask(this, data.getId(),
							true, false);
				} else if (execStatus.equals("confirmed")
						|| execStatus.equals("completed")
						|| execStatus.equals("commented")) {
					//已确认/完成/已评价->回显
					if (achievement != null) {
						// Clue reports check for emptiness before isNumeric, and with no
						// achievement no detail screen is opened at all.
						String infoId = achievement.getContent();
						if (!StringUtils.isEmpty(infoId)
								&& StringUtils.isNumeric(infoId)) {
							IllegalReportDetailActivity.startFromTask(this,
									data.getId(), Integer.parseInt(infoId));
						}
					}
				} else if (execStatus.equals("cancelled")
						|| execStatus.equals("not-completed")) {
					//已取消/未完成->去执行
					ExecTaskActivity.launch(this, data.getId(), false);
				}
			} else {
				// Any other sub-category sends every unfinished or cancelled status to
				// ExecTaskActivity, and the completed, confirmed and commented statuses to
				// SubTaskStatusDetailActivity.
				if (execStatus.equals("not-executed")) {
					//未执行->去执行
					ExecTaskActivity.launch(this, data.getId(), false);
				} else if (execStatus.equals("executing")) {
					//执行中->去执行
					ExecTaskActivity.launch(this, data.getId(), false);
				} else if (execStatus.equals("not-submit")) {
					//未提交->去执行
					ExecTaskActivity.launch(this, data.getId(), false);
				} else if (execStatus.equals("not-completed")) {
					//未完成->去执行
					ExecTaskActivity.launch(this, data.getId(), false);
				} else if (execStatus.equals("completed")) {
					//已完成->回显
					SubTaskStatusDetailActivity.start(this, data.getId(), false,
							false, false);
				} else if (execStatus.equals("confirmed")) {
					//已确认->回显
					SubTaskStatusDetailActivity.start(this, data.getId(), false,
							false, false);
				} else if (execStatus.equals("cancelled")) {
					//已取消->去执行
					ExecTaskActivity.launch(this, data.getId(), false);
				} else if (execStatus.equals("commented")) {
					//已评价->回显
					SubTaskStatusDetailActivity.start(this, data.getId(), false,
							false, false);
				}
			}
		}
	}

	/**
	 * Shared by both empty views; it reloads page 1 of whichever tab is showing.
	 */
	private EmptyListView.OnRefreshListener emptyListener = new EmptyListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			reloadPage(getCurrentPage());
		}
	};

	@Override
	public void onLocationDataChange(BDLocation location) {
		if (!isFinishing()) {
			StringUtils.logD(TAG, "onLocation Data change location = "
					+ location.getAddrStr() + " gps = "
					+ location.getLongitude() + "," + location.getLatitude());
			latitude = location.getLatitude();
			longitude = location.getLongitude();

			String addStrFromBaidu = null;
			if (location.getLocType() == 161) {
				addStrFromBaidu = location.getAddrStr();
			} else {
				addStrFromBaidu = location.getAddrStr();
			}

			if (StringUtils.isEmpty(addStrFromBaidu)) {
				LatLng latLngNow = new LatLng(latitude, longitude);
				geoCoder.reverseGeoCode((new ReverseGeoCodeOption())
						.location(latLngNow));
			}
			if (!StringUtils.isEmpty(addStrFromBaidu)) {
				address = addStrFromBaidu;
				// Message 1 carries the address string to the handler, which writes it into
				// statusText.
				handler.obtainMessage(1, address).sendToTarget();
			}
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result or an error is only logged, and the status text keeps its last value.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			StringUtils.logE(TAG, "error str = "
					+ (result == null ? null : result.error));
		} else {
			StringUtils.logE(TAG, "onGetReverseGeoCodeResult callback address = "
					+ result.getAddress());
			if (!StringUtils.isEmpty(result.getAddress())) {
				address = result.getAddress();
				handler.obtainMessage(1, address).sendToTarget();
			}
		}
	}

	/**
	 * The no-argument Handler attaches to the looper of the thread that constructs the activity,
	 * so the address updates from the callbacks above are applied there. Only what == 1 is
	 * handled.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String addr = (String) msg.obj;
				statusText.setText(addr);
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		firstLoad = true;
		publishTasks.clear();
		publishTasks = null;
		usualTasks.clear();
		usualTasks = null;
		geoCoder.destroy();
		geoCoder = null;
		LocationDispatcher.getInstance(this).setListener(null);
		if (defaultListResultHandler != null) {
			defaultListResultHandler.release();
		}
	}

	// 启动定位服务
	private void startLocationService() {
		// GuardService tells the two requests apart by the action string: this one starts
		// tracking, and requestLocation's asks for a fix on demand.
		Intent intent = new Intent(this, GuardService.class);
		intent.setAction("start_location_action");
		startService(intent);
	}

	// 请求定位
	private void requestLocation() {
		Intent intent = new Intent(this, GuardService.class);
		intent.setAction("request_location_action");
		startService(intent);
	}

	@Override
	public void onRefreshHttpRequest(boolean isConnected) {
		super.onRefreshHttpRequest(isConnected);

		if (isConnected) {
			if (getCurrentPage() == 1) {
				usualPageNo = 1;
				requestTaskList(getCurrentPage(), false);
			} else if (getCurrentPage() == 0) {
				publishPageNo = 1;
				requestTaskList(getCurrentPage(), false);
			}
		}
	}

	@Override
	public void onRefreshFrame(int type) {
		super.onRefreshFrame(type);
		if (type == 3) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (publishList != null) {
						publishList.startPullRefresh();
						publishList.startLoadMore();
					}
					if (usualList != null) {
						usualList.startPullRefresh();
						usualList.startLoadMore();
					}
				}
			}, 300);
		}
	}

	@Override
	public void onNetworkStateChange(boolean isAvailable) {
		super.onNetworkStateChange(isAvailable);
		if (isAvailable) {
			networkLayout.setVisibility(View.GONE);
		} else {
			networkLayout.setVisibility(View.VISIBLE);
		}
	}

}
