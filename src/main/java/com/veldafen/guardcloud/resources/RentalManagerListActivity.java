/*
 * Shows rental check records in two swipeable tabs, each with its own XListView, EmptyListView,
 * adapter, item list and page counter. onCreate runs setupViews, which binds the views and picks
 * the tab labels and bottom button by the user's role. onStart, pull-to-refresh, load-more and
 * initCursor all call loadList. loadList sends request 285 and records in requestTabs which tab
 * sent it. afterCrazyWork takes the reply, stops that list's indicator, parses the "data" value
 * with Gson, merges it into the tab's list and advances its page counter. needsReload is cleared
 * by the first reply, so later starts take the other branch of onStart.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.Locations;
import com.veldafen.bean.RentalManageListBean;
import com.veldafen.data.AppConstants;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RentalManagerListActivity extends BaseScrollActivity {

	/**
	 * Tab indices match the view indices passed to getView and the keys of the layout map built in
	 * onCreate.
	 */
	private static final int TAB_FIRST = 0x0000;

	private static final int TAB_SECOND = 0x0001;

	private static final String TAG = "RentalManagerListActivity";

	private Button commitButton;
	private XListView firstListView;
	private EmptyListView firstEmptyView;
	private XListView secondListView;
	private EmptyListView secondEmptyView;

	// 列表页码数
	int firstPage = 1;

	/**
	 * Page counters hold the next page to request for each tab; they are reset to 1 on refresh and
	 * incremented after a merged reply whose type is not 1.
	 */
	int secondPage = 1;

	// 每次加载数据的数量
	private int pageSize = 10;

	private List<RentalManageListBean> secondList;
	private List<RentalManageListBean> firstList;

	private RentalListAdapter firstAdapter;
	private RentalListAdapter secondAdapter;

	/**
	 * Stays true until the first reply to request 285 arrives; onStart loads the first page only
	 * while it is true.
	 */
	private boolean needsReload = true;

	/**
	 * Maps a request's url to the page that was showing when it was sent; loadList adds entries
	 * and nothing here removes them.
	 */
	private final Map<String, Integer> requestTabs = new HashMap<String, Integer>();

	/**
	 * 2 × 60 × 1000 = 120000 ms, applied to each list request.
	 */
	private final int requestTimeout = 2 * 60 * 1000;

	/**
	 * One listener instance is shared by both empty views.
	 */
	EmptyListView.OnRefreshListener emptyListener = new RentalManagerEmptyRetryListener(this);

	public static void launch(Context context) {

		Intent intent = new Intent(context, RentalManagerListActivity.class);

		context.startActivity(intent);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.qfrw_double_screen);

		// Both pages use the same list layout; the keys 0 and 1 become the page indices used by
		// getView.
		Map<Integer, Integer> lays = new HashMap<Integer, Integer>();
		lays.put(0, R.layout.train_list);
		lays.put(1, R.layout.train_list);

		setupViews(lays);

		setTabSelectListener(new RentalManagerListScrollListener(this));
	}

	/**
	 * Only chooses which counter is reset to 1; loadList reads getCurrentPage() for the check
	 * status and the tab record, not item.
	 */
	final void initCursor(int item) {
		startProgress();
		if (item == TAB_SECOND) {
			secondPage = 1;
			loadList(secondPage, false);
		} else if (item == TAB_FIRST) {
			firstPage = 1;
			loadList(firstPage, false);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// On the first start the list is fetched with the stored first-tab page; once a reply has
		// cleared needsReload, onRefreshFrame(5) is called instead.
		if (needsReload) {
			loadList(firstPage, false);
		} else {
			onRefreshFrame(5);
		}
	}

	@Override
	protected void setupViews(Map<Integer, Integer> layoutResIds) {
		super.setupViews(layoutResIds);

		tvMiddleTitle.setText(getString(R.string.rental_chekc_manager));

		tvRightText.setVisibility(View.GONE);

		findViewById(R.id.address_layout).setVisibility(View.GONE);

		// Managers get no bottom bar and no commit button, so commitButton stays null for them.
		if (UserSession.getInstance(this).getRole() == AppConstants.PersonnelRole.MANAGER.ordinal()) {

			findViewById(R.id.bottom_layout).setVisibility(View.GONE);

			tab1.setText(getString(R.string.wait_check_status));
			tab2.setText(getString(R.string.check_over));

		} else {
			tab1.setText(getString(R.string.check_over));
			tab2.setText(getString(R.string.checking));

			findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);

			commitButton = (Button) findViewById(R.id.commit_btn);
			commitButton.setText(R.string.apply_check_address);
			commitButton.setOnClickListener(this);
		}

		// These two calls assign firstListView and secondListView, so they must run before the
		// setAdapter calls below.
		createCursorBitmap();

		initSecondList();

		// The lists are created before the adapters because each adapter is built around these
		// list instances.
		firstList = new ArrayList<RentalManageListBean>();

		secondList = new ArrayList<RentalManageListBean>();

		firstAdapter = new RentalListAdapter(this, firstList,
				R.layout.rental_manager_listitem);

		secondAdapter = new RentalListAdapter(this, secondList,
				R.layout.rental_manager_listitem);

		firstListView.setAdapter(firstAdapter);

		secondListView.setAdapter(secondAdapter);

	}

	private void createCursorBitmap() {

		firstListView = (XListView) getView(0).findViewById(R.id.xlistview);
		firstListView.setPullRefreshEnable(true);
		firstListView.setPullLoadEnable(true);
		firstListView.setVerticalScrollBarEnabled(false);

		// Each list gets a listener fixed to its tab index, so refresh and load-more know which
		// counter to use.
		firstListView
				.setXListViewListener(new PageLoadListener(TAB_FIRST));

		firstEmptyView = ((EmptyListView) getView(0).findViewById(R.id.empty));

		firstEmptyView.setListener(emptyListener);

	}

	private void initSecondList() {

		secondListView = (XListView) getView(1).findViewById(
				R.id.xlistview);
		secondListView.setPullRefreshEnable(true);
		secondListView.setPullLoadEnable(true);
		secondListView.setVerticalScrollBarEnabled(false);

		secondListView
				.setXListViewListener(new PageLoadListener(TAB_SECOND));

		secondEmptyView = ((EmptyListView) getView(1)
				.findViewById(R.id.empty));

		secondEmptyView.setListener(emptyListener);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Only the commit button is handled here, and it is set up only for non-manager users.
		case R.id.commit_btn:

			RentalHouseCheckInActivity.launch(this);
			break;

		}
	}

	/**
	 * updateThroughNet only picks the loading mode: DIALOG when true, NONE when false; every call
	 * shown passes false.
	 */
	protected void loadList(int pageNumber, boolean updateThroughNet) {

		startProgress();
		Map<String, Object> reqParams = new HashMap<String, Object>();
		reqParams.put("page_size", pageSize);
		reqParams.put("page_no", pageNumber);

		// role is 1 for a manager and 0 for anyone else.
		int role = 0;
		if (UserSession.getInstance(this).getRole() == AppConstants.PersonnelRole.MANAGER.ordinal()) {
			role = 1;
		} else {
			role = 0;
		}

		// the tab order of the check states depends on the user's role
		if (getCurrentPage() == 0) {
			// For a manager, page 0 sends check_status 0 and page 1 sends 1; for others it is the
			// reverse. In both roles, the tab labelled with R.string.check_over sends 1.
			reqParams.put("check_status", role != 0 ? 0 : 1);
		} else {
			reqParams.put("check_status", role != 0 ? 1 : 0);
		}

		BaseRequest request;
		RequestManager requestManager = RequestManager
				.getInstance(this);
		requestManager.setListener(this);

		// Both branches build the same GET request with code 285, keep-alive, persistence and the
		// two-minute timeout.
		if (getCurrentPage() == 0) {

			request = requestManager.createCrazyRequest(285,
					reqParams, ApiClient.queryHireListUrl,
					BaseRequest.HttpMethod.GET.ordinal(),
					getString(R.string.acquire_ongoing),
					updateThroughNet ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE);
			request.setKeepAlive(true);
			request.setPersistent(true);
			request.setTimeoutMillis(requestTimeout);

			RequestManager.getInstance(this).startRequests(
					request);
		} else {

			request = requestManager.createCrazyRequest(285,
					reqParams, ApiClient.queryHireListUrl,
					BaseRequest.HttpMethod.GET.ordinal(),
					getString(R.string.acquire_ongoing),
					updateThroughNet ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE);
			request.setKeepAlive(true);
			request.setPersistent(true);
			request.setTimeoutMillis(requestTimeout);

			RequestManager.getInstance(this).startRequests(
					request);

		}
		// Records the sending page so the reply can be routed even if the user has swiped away
		// meanwhile.
		requestTabs.put(request.getUrl(), getCurrentPage());

	}

	@Override
	public void afterCrazyWork(String result, int type, String date,
			int requestCode, boolean fromCache) {

		super.afterCrazyWork(result, type, date, requestCode, fromCache);
		// Replies that arrive while the activity is finishing are ignored.
		if (!isFinishing()) {
			switch (requestCode) {
			case 285:
				// Any reply to 285 clears needsReload, including an error or an empty list.
				needsReload = false;
				// The response is applied to the tab that sent the request, found by its url.
				Integer sentFrom = requestTabs.get(date);
				// Looks up requestTabs with the value passed as date; when nothing matches, the
				// page showing now is used.
				int tab = sentFrom == null ? getCurrentPage() : sentFrom;
				if (tab == 0) {
					firstListView.setVisibility(View.VISIBLE);

					firstListView.setEmptyView(firstEmptyView);
					// Only one indicator is stopped: refresh takes priority over load-more.
					if (firstListView.isRefreshing()) {
						firstListView.stopRefresh();
					} else if (firstListView.isLoading()) {
						firstListView.stopLoadMore();
					}

				} else {
					secondListView.setVisibility(View.VISIBLE);
					secondListView.setEmptyView(secondEmptyView);
					if (secondListView.isRefreshing()) {
						secondListView.stopRefresh();

					} else if (secondListView.isLoading()) {
						secondListView.stopLoadMore();
					}
				}
				// When fromCache is false only a toast is shown: ApiClient's message taken from
				// the result, or acquire_fail when that is empty. The list is parsed only when
				// fromCache is true.
				if (!fromCache) {

					ApiClient client = ApiClient.getInstance(this);
					String errorMsg = client.getErrorMessage(result);
					if (StringUtils.isEmpty(errorMsg)) {
						errorMsg = getString(R.string.acquire_fail);
					}

					showToast(errorMsg);
				} else {

					try {
						JSONObject jsonObject = new JSONObject(result);

						// A missing "data" key throws and lands in the catch below, which shows
						// acquire_fail.
						String json = jsonObject.getString("data");

						Type listType = new RentalManagerListTypeToken(this)
								.getType();

						List<RentalManageListBean> list = (List<RentalManageListBean>) new Gson()
								.fromJson(json, listType);

						if (list != null) {

							if (tab == 0) {

								// An empty reply for page 1 clears the tab and breaks out of the
								// switch, so the counter stays at 1.
								if (firstPage == 1 && list.isEmpty()) {

									firstList.clear();
									firstAdapter.notifyDataSetChanged();
									firstListView.setEmptyView(firstEmptyView);
									break;
								}

								// handleListResult gets true for page 1 and false for later pages,
								// and its return value replaces the stored list.
								firstList = handleListResult(firstList, list,
										date, firstPage == 1 ? true : false);
								firstAdapter.notifyDataSetChanged();

								// A reply with type 1 leaves the counter unchanged; otherwise, for
								// example, a merged page 2 moves the counter to 3.
								if (type != 1) {
									firstPage++;
								}

							} else {

								if (secondPage == 1 && list.isEmpty()) {

									secondList.clear();
									secondAdapter.notifyDataSetChanged();
									secondListView
											.setEmptyView(secondEmptyView);
									break;
								}

								secondList = handleListResult(secondList, list,
										date, secondPage == 1 ? true : false);
								secondAdapter.notifyDataSetChanged();

								if (type != 1) {
									secondPage++;
								}
							}

						} else {

							// A null parse result, such as a JSON null in "data", empties the tab.
							if (tab == 0) {

								firstList.clear();
								firstAdapter.notifyDataSetChanged();
							} else {

								secondList.clear();
								secondAdapter.notifyDataSetChanged();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						showToast(R.string.acquire_fail);
					}
				}
				break;
			}
		}
	}

	/**
	 * Each instance is bound to one tab and drives that tab's page counter.
	 */
	private final class PageLoadListener implements XListView.XListViewListener {

		int tabIndex;

		PageLoadListener(int tabIndex) {
			this.tabIndex = tabIndex;
		}

		@Override
		public void onRefresh() {

			if (this.tabIndex == TAB_FIRST) {
				// Refresh always restarts from page 1.
				firstPage = 1;
				loadList(firstPage, false);
			} else {
				secondPage = 1;
				loadList(secondPage, false);
			}

		}

		@Override
		public void onLoadMore() {

			if (this.tabIndex == TAB_FIRST) {
				// Load-more sends the counter unchanged, because after each merged reply it
				// already points to the next page.
				loadList(firstPage, false);
			} else {
				loadList(secondPage, false);
			}
		}

	}

	/**
	 * Binds RentalManageListBean rows to rental_manager_listitem views; convert casts each item
	 * and passes it to bindItem.
	 */
	final class RentalListAdapter extends BaseListAdapter {

		Context context;

		int layoutId;

		public RentalListAdapter(Context context,
				List<RentalManageListBean> list, int layoutId) {
			super(context, list, layoutId);
			this.context = context;
			this.layoutId = layoutId;
		}

		@Override
		public void convert(int position, ViewHolder holder, ViewGroup parent,
				Object item) {
			bindItem(position, holder, parent, (RentalManageListBean) item);
		}

		public void bindItem(int position, ViewHolder holder, ViewGroup parent,
				RentalManageListBean curItem) {

			LinearLayout item = (LinearLayout) holder.findView(R.id.item);

			TextView rental_address = (TextView) holder
					.findView(R.id.rental_address);

			TextView rental_name = (TextView) holder.findView(R.id.rental_name);

			TextView rental_phone = (TextView) holder
					.findView(R.id.rental_phone);

			TextView rental_house_detail = (TextView) holder
					.findView(R.id.rental_house_detail);

			// The address is stored as a JSON string. A null result or an empty address both fall
			// back to R.string.temp_noaddress inside the same address format.
			String addressjson = curItem.getColl_address_json();

			Locations locations = new Gson().fromJson(addressjson,
					Locations.class);

			if (locations != null) {
				String address = locations.getAddress();
				if (!StringUtils.isEmpty(address)) {
					rental_address.setText(getString(
							R.string.house_address_format, address));
				} else {
					rental_address.setText(getString(
							R.string.house_address_format,
							getString(R.string.temp_noaddress)));
				}
			} else {
				rental_address.setText(getString(
						R.string.house_address_format,
						getString(R.string.temp_noaddress)));
			}

			rental_name.setText(getString(R.string.landlord_name_format,
					curItem.getLandlord_real_name()));

			rental_phone.setText(getString(R.string.landlord_phone_format,
					curItem.getLandlord_telephone()));

			// The creation time is passed through StringUtils.formatTime before it is put into the
			// check-time format.
			rental_house_detail.setText(getString(
					R.string.house_check_time_format, StringUtils
							.formatTime(curItem.getCreated_time())));

			// A new click listener is created on each bind, with this adapter and the row's own
			// bean.
			item.setOnClickListener(new RentalManagerItemClickListener(this,
					curItem));

		}

	}

}
