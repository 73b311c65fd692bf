/*
 * Shows clues in two tabs, pending (index 0) and handled (index 1), each a pull-to-refresh list
 * with its own page counter, backing list, adapter and empty view. loadList sends a type 296 GET
 * request for one tab's current page, with this activity registered on the RequestManager as
 * listener. afterCrazyWork takes the response, finds the tab from the request URL, stops that
 * list's pull indicator and then clears or merges the results. The page counter goes back to 1 on
 * refresh or tab selection and moves forward after a successful load.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.ClueDisposeListWrapper;
import com.veldafen.bean.ClueInfo;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ClueDisposeListActivity extends BaseScrollActivity implements
		BaseScrollActivity.TabSelectListener {

	/**
	 * 5 * 60 * 1000 = 300000 ms, set as the timeout on every list request.
	 */
	public static final int TIMEOUT_MILLIS = 5 * 60 * 1000;

	/**
	 * Sent as deal_status. afterCrazyWork also looks for this value in the response URL to send
	 * the results to tab 0.
	 */
	private static final String UNDEAL_STATUS = "undeal";// 待处理
	private static final String DEALED_STATUS = "dealed";// 已处理

	private XListView undealList;
	private XListView dealedList;

	private EmptyListView undealEmptyView;
	private EmptyListView dealedEmptyView;

	/**
	 * One listener object is shared by both tabs' empty views.
	 */
	EmptyListView.OnRefreshListener emptyListener = new ClueDisposeListEmptyListener(
			this);

	private ClueListAdapter undealAdapter;

	private ClueListAdapter dealedAdapter;

	/**
	 * Each list is given to its adapter in initLists. afterCrazyWork replaces it with whatever
	 * handleListResult returns.
	 */
	private List<ClueInfo> undealClues = new ArrayList<ClueInfo>();
	private List<ClueInfo> dealedClues = new ArrayList<ClueInfo>();

	/**
	 * The page_no each tab requests next. It starts at 1, is reset to 1 by refresh or tab
	 * selection, and goes up after a successful non-empty load.
	 */
	int undealPage = 1;
	int dealedPage = 1;
	int pageSize = 10;

	/**
	 * Cleared by the first type 296 response, whether it succeeded or failed. After that, onStart
	 * calls onRefreshFrame(3) and no longer loads directly.
	 */
	private boolean firstLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.double_tab_page);

		Map<Integer, Integer> tabsMap = new HashMap<Integer, Integer>();
		tabsMap.put(0, R.layout.activity_wjr_notice_list);
		tabsMap.put(1, R.layout.activity_wjr_notice_list);
		setupViews(tabsMap);
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (firstLoad) {
			loadList(getCurrentPage(), false);
		} else {
			onRefreshFrame(3);
		}
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, ClueDisposeListActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void setupViews(Map<Integer, Integer> tabsMap) {
		super.setupViews(tabsMap);

		this.tab1.setText(R.string.clue_wait_dispose);// 待处理
		this.tab2.setText(R.string.clue_already_dispose);// 已处理

		tvMiddleTitle.setText(R.string.clue_dispose); // 线索处置

		this.setTabSelectListener(this);

		initLists();
	}

	/**
	 * Sets up both tabs in the same way. Page view 0 is the pending tab and page view 1 the
	 * handled tab.
	 */
	protected void initLists() {

		undealList = (XListView) getView(0).findViewById(R.id.xlistview);
		undealList.setPullLoadEnable(true);
		undealList.setPullRefreshEnable(true);
		undealList.setVerticalScrollBarEnabled(false);

		dealedList = (XListView) getView(1).findViewById(R.id.xlistview);
		dealedList.setPullLoadEnable(true);
		dealedList.setPullRefreshEnable(true);
		dealedList.setVerticalScrollBarEnabled(false);

		undealEmptyView = (EmptyListView) getView(0).findViewById(R.id.empty);
		undealEmptyView.setListener(emptyListener);

		dealedEmptyView = (EmptyListView) getView(1).findViewById(R.id.empty);
		dealedEmptyView.setListener(emptyListener);

		undealAdapter = new ClueListAdapter(this, undealClues,
				R.layout.layout_illegal_report_listitem);
		undealList.setAdapter(undealAdapter);
		undealList.setXListViewListener(new UndealListListener());
		
		dealedAdapter = new ClueListAdapter(this, dealedClues,
				R.layout.layout_illegal_report_listitem);
		dealedList.setAdapter(dealedAdapter);
		dealedList.setXListViewListener(new DealedListListener());

	}

	/**
	 * @param showDialog
	 *            是否使用对话框显示进度条
	 */
	final void loadList(int currentPage, boolean showDialog) {
		startProgress();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page_size", pageSize);

		// 0 selects the pending tab. Any other index selects the handled tab and its counter.
		if (currentPage == 0) {
			params.put("page_no", undealPage);
			params.put("deal_status", UNDEAL_STATUS);
		} else {
			params.put("page_no", dealedPage);
			params.put("deal_status", DEALED_STATUS);
		}

		RequestManager manager = RequestManager.getInstance(this);
		// Registers this activity with the manager, so the response comes back through
		// afterCrazyWork as request type 296.
		manager.setListener(this);
		// 296: request type of the clue list
		BaseRequest req = manager.createRequest(
				296, params,
				ApiClient.URL_CLUE_DISPOSE_LIST,
				BaseRequest.HttpMethod.GET.ordinal(),
				getString(R.string.acquire_ongoing),
				(showDialog ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE));

		req.setKeepAlive(true);
		req.setPersistent(true);
		req.setTimeoutMillis(TIMEOUT_MILLIS);

		RequestManager.getInstance(this).startRequests(req);
	}

	@Override
	public void afterCrazyWork(String response, int pageIndex, String employID,
			int requestType, boolean isSuccess) {
		super.afterCrazyWork(response, pageIndex, employID, requestType,
				isSuccess);

		// Ignores responses that arrive while the activity is closing.
		if (isFinishing())
			return;

		switch (requestType) {
		case 296:

			// Cleared before isSuccess is checked, so a failed first load also turns onStart into
			// the refresh path.
			firstLoad = false;

			// Results are applied to the tab they were requested for, using that tab's page
			// counter and list. employID carries the request's url, which names its deal_status.
			int tab = employID != null && employID.contains("deal_status=" + UNDEAL_STATUS) ? 0 : 1;
			// Example: a URL with "deal_status=dealed" does not contain "deal_status=undeal", so
			// it goes to tab 1, and a null employID does too. Whichever pull indicator is active
			// is stopped.
			if (tab == 0) {
				undealList.setVisibility(View.VISIBLE);
				undealList.setEmptyView(undealEmptyView);
				if (undealList.isRefreshing()) {
					undealList.stopRefresh();
				} else if (undealList.isLoadingMore()) {
					undealList.stopLoadMore();
				}
			} else {
				dealedList.setVisibility(View.VISIBLE);
				dealedList.setEmptyView(dealedEmptyView);
				if (dealedList.isRefreshing()) {
					dealedList.stopRefresh();
				} else if (dealedList.isLoadingMore()) {
					dealedList.stopLoadMore();
				}
			}

			// Shows the server's error message if there is one, otherwise a generic failure text.
			// The lists are left as they were.
			if (!isSuccess) {
				String msg = ApiClient.getInstance(this).getErrorMessage(
						response);
				showToast(StringUtils.isEmpty(msg) ? getString(R.string.txt_notice_list_failed)
						: msg);
				
			} else {
				try {
					// The response must be a JSON object whose "data" field holds a string, which
					// Gson turns into the wrapper. Any parse error goes to the catch below.
					JSONObject json = new JSONObject(response);
					ClueDisposeListWrapper data = new Gson().fromJson(
							json.getString("data"),
							ClueDisposeListWrapper.class);
					if (data != null) {
						List<ClueInfo> clueList = data.getResults();
						if (clueList != null) {
							if (tab == 0) {

								// An empty first page clears the tab and shows its empty view. An
								// empty later page goes to handleListResult instead, with the
								// first-page flag false.
								if ((undealPage == 1)
										&& clueList.isEmpty()) {
									undealClues.clear();
									undealAdapter.notifyDataSetChanged();
									undealList.setEmptyView(undealEmptyView);
								} else {
									undealClues = handleListResult(undealClues,
											clueList, employID,
											(undealPage == 1));
									undealAdapter.notifyDataSetChanged();

									// Example: undealPage 1 and pageIndex 2 gives undealPage 2, so
									// the next load-more asks for page 2. When pageIndex is 1 the
									// counter stays as it is.
									if (pageIndex != 1) {
										undealPage++;
									}
								}
							} else {
								if ((dealedPage == 1)
										&& clueList.isEmpty()) {
									dealedClues.clear();
									dealedAdapter.notifyDataSetChanged();
									dealedList.setEmptyView(dealedEmptyView);
								} else {
									dealedClues = handleListResult(dealedClues,
											clueList, employID,
											(dealedPage == 1));
									dealedAdapter.notifyDataSetChanged();

									if (pageIndex != 1) {
										dealedPage++;
									}
								}
							}
						} else {
							// A null result list clears the requested tab whatever page was
							// requested. A null data wrapper leaves both lists unchanged.
							if (tab == 0) {
								undealClues.clear();
								undealAdapter.notifyDataSetChanged();
							} else {
								dealedClues.clear();
								dealedAdapter.notifyDataSetChanged();
							}

						}
					}

				} catch (Exception e) {
					// Any exception thrown while parsing or merging shows the acquire_fail toast
					// and leaves the counters unchanged.
					e.printStackTrace();
					showToast(R.string.acquire_fail);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Called on tab selection. It reloads the chosen tab from page 1, and any index other than 0
	 * or 1 only starts the progress indicator.
	 */
	private void refreshClues(int tabIndex) {
		startProgress();
		if (tabIndex == 1) {
			dealedPage = 1;
			loadList(tabIndex, false);
		} else if (tabIndex == 0) {
			undealPage = 1;
			loadList(tabIndex, false);
		}
	}

	@Override
	public void onTabSelected(int tabIndex) {
		refreshClues(tabIndex);
	}

	/**
	 * Opens the detail screen only for a non-null clue with a non-zero id.
	 */
	void openClueDetail(ClueInfo info) {
		if (info != null) {
			if (info.getId() != 0) {
				IllegalReportDetailActivity.start25(this, info.getId(), 2);
			}
		}
	}

	class UndealListListener implements XListView.XListViewListener {

		@Override
		public void onRefresh() {
			// A pull refresh starts the pending tab again from page 1.
			undealPage = 1;
			loadList(0, false);
		}

		@Override
		public void onLoadMore() {
			// Load-more requests the current undealPage, which the last successful response has
			// already moved forward.
			loadList(0, false);
		}
	}
	
	class DealedListListener implements XListView.XListViewListener {

		@Override
		public void onRefresh() {
			// Same as the pending listener, but for the handled tab's counter and list.
			dealedPage = 1;
			loadList(1, false);
		}

		@Override
		public void onLoadMore() {
			loadList(1, false);
		}
	}
	
	/**
	 * Binds one ClueInfo to the shared item layout. Both tabs use this class with different lists.
	 */
	class ClueListAdapter extends BaseListAdapter {
		final ClueDisposeListActivity activity = ClueDisposeListActivity.this;
		public ClueListAdapter(Context context, List<ClueInfo> datas, int itemLayoutId) {
			super(context, datas, itemLayoutId);
		}

		@Override
		public void convert(int position, ViewHolder viewHolder,
				ViewGroup parent, Object data) {

			ClueInfo clue = (ClueInfo) data;
			LinearLayout llItem = (LinearLayout) viewHolder.findView(R.id.item);
			TextView tvTitle = (TextView) viewHolder.findView(R.id.tv_title);
			TextView tvType = (TextView) viewHolder.findView(R.id.tv_type);
			TextView tvAddress = (TextView) viewHolder.findView(R.id.tv_address);
			TextView tvTime = (TextView) viewHolder.findView(R.id.tv_time);
			TextView tvStatus = (TextView) viewHolder.findView(R.id.tv_status);
			LinearLayout illegalcode = (LinearLayout) viewHolder.findView(R.id.clue_code_layout);
			TextView tvCode = (TextView) viewHolder.findView(R.id.tv_code);
			
			tvTitle.setText(clue.getTitle());
			
			// Example: broad type "A" with subtype "B" shows "A-B", and "A" with an empty subtype
			// shows "A". An empty broad type shows the placeholder text whatever the subtype is.
			if (!StringUtils.isEmpty(clue
					.getClueBroadTypeName())) {
				StringBuilder typeStr = new StringBuilder();
				typeStr.append(clue.getClueBroadTypeName());
				if (!StringUtils
						.isEmpty(clue.getClueTypeName())) {
					typeStr.append("-").append(
							clue.getClueTypeName());
				}
				tvType.setText(typeStr);
			} else {
				tvType.setText("暂无类型");
			}
			tvAddress.setText(clue.getAreaName());
			tvTime.setText(StringUtils.formatTime(clue
					.getCreatedTime()));
			// The status view is hidden for every item in both tabs.
			tvStatus.setVisibility(View.GONE);
			  
			// The code row is shown only when the clue has a non-empty code, so a reused item view
			// does not keep an earlier clue's code.
			if (!TextUtils.isEmpty(clue.getClueCode())) {
				illegalcode.setVisibility(View.VISIBLE);
				tvCode.setText(clue.getClueCode());
			} else {
				illegalcode.setVisibility(View.GONE);
			}
			
			// A new click listener is attached each time the item is bound, so the click always
			// refers to the clue currently shown.
			llItem.setOnClickListener(new ClueDisposeListItemClickListener(this, clue));
		}
	}

}
