/*
 * Shows the user's sign-in history as a paged list, 10 records per request, using request code
 * 282. The total count is shown above the list. Tapping a row opens SignDetailActivity for that
 * record, and the sign button opens WantSignActivity. The first onStart loads page 1 with a
 * loading dialog. Later starts go through onRefreshFrame, which posts a SignHistoryReloadRunnable
 * after 300 ms. Replies are handled in afterCrazyWork, where next_page advances after each
 * non-empty page unless custom is 1.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.api.ApiClient;
import com.veldafen.bean.SignListBean;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.BaseRequest.HttpMethod;
import com.veldafen.logic.request2.BaseRequest.LoadingMode;
import com.veldafen.ui.CollectInnerView;
import com.veldafen.ui.CollectInnerView.OnItemActionListener;
import com.veldafen.ui.ViewHolder;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SignHistoryListActivity extends BaseActivity implements OnItemActionListener {
	private static final String TAG = SignHistoryListActivity.class
			.getSimpleName();
	CollectInnerView<SignListBean.SignListItem> listView;
	private TextView tvCount;
	/**
	 * Page number for the next request. It starts at 1, goes up after each non-empty page, and is
	 * set back to 1 when the empty view is tapped.
	 */
	int next_page = 1;
	int pageSize = 10;
	/**
	 * Stays true until the first reply with code 282 arrives, whether it succeeds or fails. It
	 * decides what onStart does.
	 */
	private boolean first = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_history_list);
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Before any reply, onStart loads the current page with a dialog. Afterwards, for example
		// on returning from the detail or sign screen, it refreshes through onRefreshFrame(0).
		if (first) {
			loadPage(next_page, true);
		} else {
			onRefreshFrame(0);
		}
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(R.string.sign_clock);
		tvCount = (TextView) findViewById(R.id.sign_count);
		listView = (CollectInnerView<SignListBean.SignListItem>) findViewById(R.id.inner_view);
		listView.setListener(this);
		listView.setAddVisible(false);
		listView.setHeadVisible(false);
		listView.setGridShow(false);
		// Turns on page-wise loading in the list. Load and refresh events go to
		// SignHistoryRefreshListener.
		listView.setListViewPageLoadFunc(true);
		listView.setAutoScroll(false);
		// The list stays hidden until the first reply. afterCrazyWork shows it on both success and
		// failure.
		listView.getListView().setVisibility(View.GONE);
		listView.setListViewListener(new SignHistoryRefreshListener(this));
		findViewById(R.id.sign_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.sign_btn) {
			WantSignActivity.start(this);
		}
	}

	/**
	 * Sends pageNo and pageSize as GET parameters, with a one-hour timeout of 3600000 ms. init
	 * true shows a dialog.
	 */
	void loadPage(int pageNo, boolean init) {
		startProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		RequestManager requestManager = RequestManager.getInstance(this);
		requestManager.setListener(this);
		BaseRequest sjr = requestManager.createRequest(282,
				params, ApiClient.userSignListUrl, HttpMethod.GET.ordinal(),
				getString(R.string.acquire_ongoing),
				init ? LoadingMode.DIALOG : LoadingMode.NONE);
		sjr.setKeepAlive(true);
		sjr.setPersistent(true);
		sjr.setTimeoutMillis(3600000L);
		RequestManager.getInstance(SignHistoryListActivity.this).startRequests(sjr);
	}

	@Override
	public void afterCrazyWork(String response, int custom, String tag,
			int retryDelay, boolean success) {
		super.afterCrazyWork(response, custom, tag, retryDelay, success);
		if (isFinishing()) {
			return;
		}
		switch (retryDelay) {
		case 282://getList
			first = false;
			// Ends the list's loading state before the result is checked, so a failed load also
			// stops it.
			listView.finishLoading();
			listView.getListView().setVisibility(View.VISIBLE);
			if (!success) {
				String errorMessage = ApiClient.getInstance(this)
						.getErrorMessage(response);
				showToast(StringUtils.isEmpty(errorMessage) ? getString(R.string.acquire_list_fail)
						: errorMessage);
			} else {
				try {
					JSONObject json = new JSONObject(response);
					String dataStr = json.getString("data");
					SignListBean bean = (SignListBean) StringUtils.fromJson(dataStr, SignListBean.class);
					if (bean != null) {
						int totalNum = bean.getTotalNum();
						tvCount.setText(getString(R.string.sign_count_format,
								totalNum));
						List<SignListBean.SignListItem> data = bean.getResults();
						if (data != null && !data.isEmpty()) {
							// handleListResult receives a fresh empty list, the new rows, the tag,
							// and whether this is page 1. Its result replaces the shown items.
							List<SignListBean.SignListItem> toBeHandled = new ArrayList<SignListBean.SignListItem>();
							List<SignListBean.SignListItem> result = handleListResult(
									toBeHandled, data, tag, next_page == 1);
							listView.replaceItems(result);
							// Except when custom is 1, a filled page advances the counter. For
							// example, after page 1 loads, next_page becomes 2.
							if (custom != 1) {
								next_page++;
							}
						} else {
							// An empty page 1 clears the list, while an empty later page keeps the
							// rows already shown. Both cases show the no-data toast.
							if (next_page == 1) {
								listView.clearItems();
							}
							showToast(com.veldafen.guardcloud.resources.R.string.nodata);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast(R.string.acquire_list_fail);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemViewConvert(int collectType, ViewHolder holder,
			Object obj) {
		if (holder == null || obj == null) {
			return;
		}
		switch (collectType) {
		// Rows of collect type 14 reuse the rental_* item layout. Address and time go into two
		// fields, and the phone and detail fields are hidden.
		case 14:
			LinearLayout item = (LinearLayout) holder
					.findView(R.id.item);
			item.setOnClickListener(new SignHistoryClickListener(this, collectType, obj));
			TextView address = (TextView) holder.findView(R.id.rental_address);//rental_address--签到地址
			TextView time = (TextView) holder.findView(R.id.rental_name);//rental_name--签到时间
			TextView phone = (TextView) holder.findView(R.id.rental_phone);
			TextView detail = (TextView) holder.findView(R.id.rental_house_detail);
			phone.setVisibility(View.GONE);
			detail.setVisibility(View.GONE);
			SignListBean.SignListItem signListBean = (SignListBean.SignListItem) obj;
			address.setText(getString(R.string.sign_address_format, signListBean.getAddress()));
			time.setText(getString(R.string.sign_time_format, StringUtils.formatTime(signListBean.getSignTime())));
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick2(int collectType, Object obj) {

	}

	@Override
	public void onChildClick(int collectType, int childId, Object obj) {
		switch (collectType) {
		case 14:
			// Tapping the empty view restarts from page 1 without a dialog.
			if (childId == R.id.empty) {
				next_page = 1;
				loadPage(next_page, false);
			}else if(childId == R.id.item&&obj!=null){
				SignListBean.SignListItem entity = (SignListBean.SignListItem) obj;
				if (entity != null) {
					SignDetailActivity.start(SignHistoryListActivity.this, entity.getId());
				}
			}
			break;
		default:
			break;
		}
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context,SignHistoryListActivity.class));
	}
	@Override
	public void onRefreshFrame(int act) {
		super.onRefreshFrame(act);
		// The Handler is created on the UI thread, so the runnable runs there 300 ms later.
		new Handler().postDelayed(new SignHistoryReloadRunnable(this),300);
	}

}
