/*
 * Shows the user's submitted feedback as a paged list with pull-to-refresh and load-more, and
 * opens a detail screen when a record's row is tapped. Loading goes through the base activity's
 * startLoad, loadData and refreshView cycle. All three steps are keyed by the request type 210,
 * which loadPage puts in the parameter map and both callbacks check. loadData keeps the API reply
 * in resultMap. refreshView reads that reply, merges the page into records (the list the adapter
 * shares by reference) and advances pageNo.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldafen.api.ApiClient;
import com.veldafen.bean.FeedbackListBean;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackRecordList extends BaseActivity {
	/** List View */
	private XListView listView;
	private EmptyListView emptyView;
	
	/** records */
	private ArrayList<FeedbackListBean> records;
	/** feedback record adapter */
	private FeedbackRecordAdapter adapter;
	
	/**
	 * Next page to fetch, starting at 1. refreshView increments it only after a page arrives, so a
	 * failed or empty load leaves it unchanged and the same page is asked for again. While it is
	 * still 1, refreshView replaces the list instead of appending to it.
	 */
	int pageNo = 1;
	private int pageSize = 10;
	/** loaded result */
	private Map<String, Object> resultMap;
	/** empty list retry listener */
	EmptyListView.OnRefreshListener emptyListener = new EmptyListRetryListener2(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usual_record_list);
		initView();
		// The same list instance is handed to the adapter, so refreshView only mutates records and
		// then calls notifyDataSetChanged; assigning a new list to this field would leave the
		// adapter showing the old one.
		records = new ArrayList<FeedbackListBean>();
		adapter = new FeedbackRecordAdapter(this, records,
				R.layout.register_user_list_item);
		listView.setAdapter(adapter);
		// Fetches the first page as soon as the views exist; forceReload is passed through
		// unchanged to startLoad.
		loadPage(pageNo, true);
	}

	@Override
	protected void initView() {
		super.initView();
		findViewById(R.id.title).setVisibility(View.VISIBLE);
		tvMiddleTitle.setText(R.string.feedback_record);
		listView = (XListView) findViewById(R.id.xlistview);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setVerticalScrollBarEnabled(false);
		listView.setXListViewListener(new FeedbackListListener(this));
		
		emptyView = (EmptyListView)findViewById(R.id.empty);
		emptyView.setListener(emptyListener);
		listView.setEmptyView(emptyView);
	}
	
	/**
	 * The parameter shadows the field pageNo, so the page requested is whatever the caller passes,
	 * while refreshView still decides between clearing and appending by the field.
	 */
	final void loadPage(int pageNo, boolean forceReload) {
		Map<String, Object> inputParams = new HashMap<String, Object>();
		inputParams.put("type", 210);
		inputParams.put("page_no", pageNo);
		this.startLoad(inputParams, forceReload);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void loadData(Map<String, Object> param) {
		super.loadData();
		int type = (Integer) param.get("type");
		if (type == 210) {
			int pageNo = (Integer) param.get("page_no");
			// Asks for page pageNo with pageSize 10; the reply map stays in resultMap until
			// refreshView reads it for the same type.
			resultMap = ApiClient.getInstance(this).listPagedResults(pageNo, this.pageSize);
		} 
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void refreshView(int type) {
		super.refreshView(type);
		if (type == 210) {
			// Stops whichever indicator the list is showing before the result is checked, so the
			// spinner ends even when the load failed or returned nothing.
			if (listView.isRefreshing()) {
				listView.stopRefresh();
			} else if (listView.isLoading()) {
				listView.stopLoadMore();
			}
			if (resultMap != null) {
				boolean state = (Boolean) resultMap.get("state");
				if (state) {
					List<FeedbackListBean> result = (List<FeedbackListBean>) resultMap
							.get("result");
					if (result != null) {
						// Example: on the first load pageNo is 1, so records is cleared, the
						// returned items are added and pageNo becomes 2; the next load-more
						// appends its items and moves pageNo to 3.
						if (pageNo == 1) {
							records.clear();
						}
						records.addAll(result);
						adapter.notifyDataSetChanged();
						pageNo++;
					}
				}
			}
		}
	}
	
	void showDetail(FeedbackListBean bean) {
		FeedbackDetail.start(this, bean.getId());
	}

	/**
	 * Feedback record adapter
	 */
	final class FeedbackRecordAdapter extends BaseListAdapter {

		@Override
		public void convert(int position, ViewHolder holder, ViewGroup parent,
				Object item) {
			bindItem(position, holder, parent, (FeedbackListBean) item);

		}

		public FeedbackRecordAdapter(Context context, List<FeedbackListBean> data,
				int resource) {
			super(context, data, resource);

		}

		public void bindItem(int position, ViewHolder holder, ViewGroup parent,
				FeedbackListBean item) {
			RelativeLayout rl = (RelativeLayout) holder
					.findView(R.id.register_user_item);
			TextView tvName = (TextView) holder.findView(R.id.user_name);
			holder.findView(R.id.register_type).setVisibility(View.GONE);
			TextView tvTime = (TextView) holder.findView(R.id.register_time);
			TextView tvStatus = (TextView) holder.findView(R.id.check_status);
			tvName.setText(item.getContent());
			tvTime.setText(getString(R.string.feedback_time_format,StringUtils.formatDate(item.getCreate_time())));
			int status = item.getStatus();
			// Status 0 shows the not-yet-replied label; any other value shows the replied label.
			tvStatus.setText(status == 0?"未回复":"已回复");
			// The listener is bound to the whole item row and carries this record, so tapping
			// anywhere on the row acts on the record shown in it.
			rl.setOnClickListener(new FeedbackItemClickListener(FeedbackRecordList.this, item));
			
		}

	}
	public static void start(Context context) {
		context.startActivity(new Intent(context, FeedbackRecordList.class));
	}

}
