/*
 * Shows a two-tab, pull-to-refresh, paged list of case entries, with "all cases" on tab 0 and "own
 * cases" on tab 1, plus a button that opens case entry. Tab indexes drive everything: setupViews
 * wires a list view, an empty view and an adapter per tab, and loadCaseList sends is_own together
 * with request id 250 or 251 depending on getCurrentPage(). afterCrazyWork then parses the
 * matching reply into cases or ownCases. Each tab keeps its own page counter, which refresh resets
 * to 1 and each non-empty page advances.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.CaseInputBean;
import com.veldafen.logic.RequestManager;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 案件录入
 *
 */
public class CaseInputList extends BaseScrollActivity {

	private static final String TAG3 = "CaseInputList";
	/** 全部案件列表 */
	private List<CaseInputBean> cases;
	/** 我的案件列表 */
	private List<CaseInputBean> ownCases;

	private EmptyListView casesEmptyView;
	private EmptyListView ownCasesEmptyView;
	private CaseInputAdapter casesAdapter;
	private CaseInputAdapter ownCasesAdapter;

	XListView casesListView;
	XListView ownCasesListView;
	/**
	 * Next page number to request for each tab; while it is 1, the next reply replaces that tab's
	 * list instead of extending it.
	 */
	int casesPage = 1;
	int ownCasesPage = 1;
	private int pageSize = 10;
	private Button commitButton;
	//http request timeout
	private final int requestTimeout = 120000;
	/**
	 * Stays true until the first tab 0 reply arrives, and onDestroy sets it back to true; onStart
	 * uses it to choose between loading and refreshing the frame.
	 */
	private boolean needsReload = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qfrw_double_screen);
		// The map keys are the tab indexes later passed to getView(0) and getView(1); both tabs
		// share one layout.
		Map<Integer, Integer> layouts = new HashMap<Integer, Integer>();
		layouts.put(0, R.layout.train_list);
		layouts.put(1, R.layout.train_list);
		setupViews(layouts);
		setTabSelectListener(new CaseInputListScrollListener(this));
	}

	/**
	 * Resets only the chosen tab's counter and fetches its first page; any other index only starts
	 * the progress indicator.
	 */
	final void initCursor(int currentCursor) {
		startProgress();
		if (currentCursor == 1) {
			ownCasesPage = 1;
			loadCaseList(ownCasesPage, false);
		} else if (currentCursor == 0) {
			casesPage = 1;
			loadCaseList(casesPage, false);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The first start loads tab 0 at its current page; later starts take the onRefreshFrame
		// path with 5 instead.
		if (needsReload) {
			loadCaseList(casesPage, false);
		} else {
			onRefreshFrame(5);
		}
	}

	@Override
	protected void setupViews(Map<Integer, Integer> layouts) {
		super.setupViews(layouts);
		tab1.setText(getString(R.string.all_case));
		tab2.setText(getString(R.string.my_case));
		tvMiddleTitle.setText(getString(R.string.case_input));
		tvRightText.setVisibility(View.GONE);
		findViewById(R.id.address_layout).setVisibility(View.GONE);
		findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
		commitButton = ((Button) findViewById(R.id.commit_btn));
		commitButton.setText(R.string.input_case);
		commitButton.setOnClickListener(this);
		// Binds the tab 0 list view; both list views must exist before the adapters are attached
		// below.
		createCursorBitmap();
		initOwnCasesTab();

		cases = new ArrayList<CaseInputBean>();
		ownCases = new ArrayList<CaseInputBean>();

		casesAdapter = new CaseInputAdapter(this, cases, R.layout.case_input_list_item);
		ownCasesAdapter = new CaseInputAdapter(this, ownCases, R.layout.case_input_list_item);

		casesListView.setAdapter(casesAdapter);
		ownCasesListView.setAdapter(ownCasesAdapter);
	}

	/**
	 * Sets up tab 0 with pull refresh and load more enabled, and routes both gestures to
	 * ListPagingListener(0).
	 */
	private void createCursorBitmap() {
		casesListView = (XListView) getView(0).findViewById(R.id.xlistview);
		casesListView.setPullRefreshEnable(true);
		casesListView.setPullLoadEnable(true);
		casesListView.setVerticalScrollBarEnabled(false);
		casesListView.setXListViewListener(new ListPagingListener(0));
		casesEmptyView = (EmptyListView) getView(0).findViewById(R.id.empty);
		casesEmptyView.setListener(emptyListListener);
	}

	private void initOwnCasesTab() {
		
		ownCasesListView = (XListView) getView(1)
				.findViewById(R.id.xlistview);
		ownCasesListView.setPullRefreshEnable(true);
		ownCasesListView.setPullLoadEnable(true);
		ownCasesListView.setVerticalScrollBarEnabled(false);
		ownCasesListView.setXListViewListener(new ListPagingListener(1));
		ownCasesEmptyView = (EmptyListView) getView(1).findViewById(R.id.empty);
		ownCasesEmptyView.setListener(emptyListListener);
	}

	/**
	 * A field initializer runs before onCreate, so both empty views receive a non-null listener in
	 * setupViews.
	 */
	EmptyListView.OnRefreshListener emptyListListener = new CaseInputListEmptyRetryListener(this);
	


	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.commit_btn) {
			// 录入案件
			CaseInputActivity.start6(this);
		}
	}

	// 加载案件列表
	protected void loadCaseList(int page, boolean showDialog) {
		// The page argument is sent as page_no. is_own is true only on tab 1, and the request id
		// (250 for tab 0, 251 otherwise) picks which branch of afterCrazyWork handles the reply;
		// the URL is the same for both.
		startProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page_size", pageSize);
		params.put("page_no", page);
		params.put("is_own", (getCurrentPage() == 1));

		RequestManager manager = RequestManager.getInstance(this);
		manager.setListener(this);
		BaseRequest request;
		if (getCurrentPage() == 0) {
			request = manager.createRequest(250,
					params,ApiClient.casesListUrl,BaseRequest.HttpMethod.GET.ordinal(),
					getString(R.string.acquire_ongoing), showDialog ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE);
			request.setKeepAlive(true);
			request.setPersistent(true);
			// 120000 ms gives each list request a two-minute timeout.
			request.setTimeoutMillis(requestTimeout);
			RequestManager.getInstance(this).startRequests(request);
		} else {
			request = manager.createRequest(251,
					params, ApiClient.casesListUrl, BaseRequest.HttpMethod.GET.ordinal(),
					getString(R.string.acquire_ongoing), showDialog ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE);
			request.setKeepAlive(true);
			request.setPersistent(true);
			request.setTimeoutMillis(requestTimeout);
			RequestManager.getInstance(this).startRequests(request);
		}
	}

	/**
	 * Handles list replies by request id: it first stops the pull animations for that tab, then
	 * merges parsed rows only if the same tab is still current.
	 */
	@Override
	public void afterCrazyWork(String info, int pos, String sDate,
			int requestid, boolean success) {
		super.afterCrazyWork(info, pos, sDate, requestid, success);
		// Replies that arrive while the activity is finishing are dropped before any view is
		// touched.
		if (this.isFinishing()) {
			return;
		}
		switch (requestid) {
		case 250:
			StringUtils.log(TAG3, "crazy work after case list picktype = "+pos);
			needsReload = false;
			casesListView.setVisibility(View.VISIBLE);
			casesListView.setEmptyView(casesEmptyView);
			// The refresh or load-more animation is stopped even when the tab has since changed,
			// so the indicator never stays on.
			if (casesListView.isRefreshing()) {
				casesListView.stopRefresh();
			} else if (casesListView.isLoading()) {
				casesListView.stopLoadMore();
			}

			// If the user switched to tab 1 while this request was running, the reply is discarded
			// and casesPage is left unchanged.
			if (getCurrentPage() == 0) {// 针对某一个tab的数据
				if (success && !StringUtils.isEmpty(info)) {
					try {
						JSONObject jso = new JSONObject(info);
						// The expected body has a boolean "success" and a "data" object whose
						// "results" array is re-read as text for Gson; a missing key throws
						// JSONException, which is only printed.
						boolean success2 = jso.getBoolean("success");
						if (success2) {
							String json = jso.getJSONObject("data").getString(
									"results");
							final Type jsonType = new CaseInputBeanListToken(this).getType();
							List<CaseInputBean> pageResult = (ArrayList<CaseInputBean>) new Gson()
									.fromJson(json, jsonType);
							if (pageResult != null) {
								// The last argument is true while casesPage is 1, so a refresh
								// replaces the list. Example: after page 1 returns 10 rows,
								// casesPage becomes 2, and the next load more asks for page_no 2
								// and appends.
								cases = handleListResult(cases, pageResult,
										sDate, casesPage == 1);
								casesAdapter.notifyDataSetChanged();
								// An empty page keeps the counter where it is, so the next load
								// more asks for the same page again. A pos of 1 also leaves it
								// unchanged.
								if (!pageResult.isEmpty() && pos != 1) {
									casesPage++;
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// On a failed call or empty body, the server's message is shown if
					// getErrorMessage yields one; otherwise the generic failure text is used.
					String errorMsg = ApiClient.getInstance(this)
							.getErrorMessage(info);
					showToast(StringUtils.isEmpty(errorMsg) ? getString(R.string.acquire_case_list_fail) : errorMsg);
				}

			}
			
			break;
		case 251:
			//我的案件
			
			StringUtils.log(TAG3, "crazy work after case list2 picktype = "+pos);
			// Same handling as case 250 for the own-cases tab, except needsReload is not cleared
			// here.
			ownCasesListView.setVisibility(View.VISIBLE);
			ownCasesListView.setEmptyView(ownCasesEmptyView);
			if (ownCasesListView.isRefreshing()) {
				ownCasesListView.stopRefresh();
			} else if (ownCasesListView.isLoading()) {
				ownCasesListView.stopLoadMore();
			}

			if (getCurrentPage() == 1) {// 针对某一个tab的数据
				if (success && !StringUtils.isEmpty(info)) {
					try {
						JSONObject jso = new JSONObject(info);
						boolean success2 = jso.getBoolean("success");
						if (success2) {
							String json = jso.getJSONObject("data").getString("results");
							final Type jsonType = new CaseInputBeanPageListToken(this).getType();
							List<CaseInputBean> pageResult = (ArrayList<CaseInputBean>) new Gson().fromJson(json, jsonType);
							if (pageResult != null) {
								ownCases = handleListResult(ownCases,pageResult, sDate, ownCasesPage == 1);
								ownCasesAdapter.notifyDataSetChanged();
								if (!pageResult.isEmpty() && pos != 1) {
									ownCasesPage++;
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					String errorMsg = ApiClient.getInstance(this)
							.getErrorMessage(info);
					showToast(StringUtils.isEmpty(errorMsg) ? 
							getString(R.string.acquire_case_list_fail) : errorMsg);
				}

			}
			
			break;

		default:
			break;
		}
	}

	/**
	 * One instance per tab; currentPosition 0 drives the all-cases counter and any other value
	 * drives the own-cases counter.
	 */
	private final class ListPagingListener implements XListView.XListViewListener {

		int currentPosition;

		ListPagingListener(int position) {
			this.currentPosition = position;
		}

		@Override
		public void onRefresh() {
			// A pull-down always restarts that tab from page 1.
			if (currentPosition == 0) {
				casesPage = 1;
				loadCaseList(casesPage, false);
			}else {
				ownCasesPage = 1;
				loadCaseList(ownCasesPage, false);
			}
		}

		@Override
		public void onLoadMore() {
			// Load more reuses the stored counter, which afterCrazyWork has already advanced past
			// the last non-empty page.
			if (currentPosition == 0) {
				loadCaseList(casesPage, false);
			} else {
				loadCaseList(ownCasesPage, false);
			}
		}

	}

	void openCaseDetail(CaseInputBean caseInput) {
		// A null entry is ignored; otherwise the detail screen is opened by the entry's id.
		if (caseInput != null) {
			CaseInputDetailActivity.startByCaseId(this, caseInput.getId());
		}
	}


	@Override
	public void onRefreshHttpRequest(boolean refresh) {
		super.onRefreshHttpRequest(refresh);
		// Only a true refresh reloads, and it reloads the visible tab from page 1.
		if (refresh) {
			StringUtils.log(TAG3, "再次请求领取任务详情");
			if (getCurrentPage() == 1) {
				ownCasesPage = 1;
				loadCaseList(ownCasesPage, false);
			} else if (getCurrentPage() == 0) {
				casesPage = 1;
				loadCaseList(casesPage, false);
			}
		}
	}

	@Override
	public void onRefreshFrame(int lastPosition) {
		super.onRefreshFrame(lastPosition);
		StringUtils.log(TAG3, "on real refresh frame in qfrw frame ----");
		// new Handler() binds to the calling thread's looper, so CaseInputListRefreshTask runs
		// there after 300 ms.
		new Handler().postDelayed(new CaseInputListRefreshTask(this), 300);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing and nulling the lists happens after super.onDestroy; any later use of cases or
		// ownCases in this instance would throw.
		needsReload = true;
		this.cases.clear();
		this.cases = null;
		this.ownCases.clear();
		this.ownCases = null;
		if (defaultListResultHandler != null) {
			defaultListResultHandler.release();
		}
	}

	/**
	 * Binds one CaseInputBean per row for both tabs; each adapter holds the list passed at
	 * construction.
	 */
	final class CaseInputAdapter extends BaseListAdapter {


		Context context;
		int layoutId;
		final CaseInputList list = CaseInputList.this;

		public CaseInputAdapter(Context context, List<CaseInputBean> data, int resId) {
			super(context, data, resId);
			this.context = context;
			this.layoutId = resId;
		}

		@Override
		public void convert(int line, ViewHolder viewHolder, ViewGroup parent,
							Object item) {
			CaseInputBean caseInput = (CaseInputBean) item;
			bindItem(line, viewHolder, parent, caseInput);
		}

		public void bindItem(int line, ViewHolder viewHolder, ViewGroup parent, CaseInputBean caseInput) {
			LinearLayout item = (LinearLayout) viewHolder.findView(R.id.item);
			TextView caseName = (TextView) viewHolder.findView(R.id.title);
			TextView author = (TextView) viewHolder.findView(R.id.uploader);
			TextView group = (TextView) viewHolder.findView(R.id.upload_org);
			TextView createTime = (TextView) viewHolder.findView(R.id.upload_time);

			caseName.setText(caseInput.getTitle());
			
			// The uploader text is the real name, followed by the telephone in parentheses only
			// when the telephone is non-empty.
			StringBuffer sb = new StringBuffer();
			sb.append(caseInput.getUserRealName());
			if (!StringUtils.isEmpty(caseInput.getUserTelephone())) {
				sb.append("(").append(caseInput.getUserTelephone()).append(")");
			}
			author.setText(CaseInputList.this.getString(R.string.upload_name_format,
					sb.toString()));
			
			group.setText(CaseInputList.this.getString(R.string.upload_org_format,
					caseInput.getOrgText()));
			
			String formatTime = StringUtils.formatTime(caseInput.getCreatedTime());
			createTime.setText(CaseInputList.this.getString(R.string.upload_time_format,formatTime));

			// A new click listener is set on every bind, so a recycled row always points at its
			// current entry.
			item.setOnClickListener(new CaseInputItemClickListener(this,caseInput));
		}
	}

	/**
	 * 打开案件录入列表页面
	 */
	public static void start(Context context) {
		// Needs only a Context; no extras are passed.
		Intent intent = new Intent(context, CaseInputList.class);
		context.startActivity(intent);
	}
}
