/*
 * Shows the user's exchange history as a paged, pull-to-refresh list. onCreate binds an adapter to
 * a shared list and requests the first page. loadPage packs a type-205 request with a page number
 * and passes it to the base class's startLoad; the loadData override fetches the page into the
 * result field, and the refreshView override merges it into the list. pageNo advances only after a
 * successful page arrives.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldafen.api.ApiClient;
import com.veldafen.bean.UserRedPacket;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 兑换记录
 */
public class ExchangeRecordList extends BaseActivity{
	private XListView listView;
	private EmptyListView empty;
	private RecordAdapter adapter;
	private ArrayList<UserRedPacket> data;
	private Map<String,Object> result;

	/**
	 * Next page to request; starts at 1, and a successful load while it is 1 replaces the list
	 * instead of appending to it.
	 */
	int pageNo = 1;
	private int pageSize = 10;
	EmptyListView.OnRefreshListener emptyListener = new EmptyRetryListener2(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wjr_user_manager);
		initView();

		data = new ArrayList<UserRedPacket>();
		adapter = new RecordAdapter(this,data,R.layout.exchange_record_list_item);
		listView.setAdapter(adapter);
		loadPage(pageNo,true);
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(R.string.exchange_record);
		tvBackText.setVisibility(View.VISIBLE);
		listView = (XListView) findViewById(R.id.xlistview);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setVerticalScrollBarEnabled(false);
		listView.setXListViewListener(new ListRefreshListener(this));

		empty = (EmptyListView) findViewById(R.id.empty);
		empty.setListener(emptyListener);
		listView.setEmptyView(empty);
	}

	/**
	 * The parameter shadows the field, so the request carries whatever page the caller passes.
	 */
	final void loadPage(int pageNo, boolean show){
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("type", 205);
		params.put("page_no", pageNo);
		startLoad(params, show);
	}

	@Override
	protected void loadData(Map<String, Object> params) {
		super.loadData(params);
		// type selects the request; only 205 fetches anything, and refreshView checks the same
		// value.
		int type = (Integer)params.get("type");
		if(type == 205){
			int pageNo = (Integer)params.get("page_no");
			// The response is kept in the result field so refreshView can read it; the page size
			// is fixed at 10.
			result = ApiClient.getInstance(this).listPersonsPaged(pageNo, pageSize);
		}

	}

	@Override
	protected void refreshView(int type) {
		super.refreshView(type);
		if(type == 205){
			// The pull indicator that started this load is stopped first, whether or not the load
			// succeeded.
			if(listView.isRefreshing()){
				listView.stopRefresh();
			}else if(listView.isLoading()){
				listView.stopLoadMore();
			}
			// The response map must hold a Boolean under "state" and the list under "result"; a
			// false state or a null list leaves both the data and pageNo unchanged.
			if(result != null && (Boolean)result.get("state")){
				List<UserRedPacket>  _data = (List<UserRedPacket>)result.get("result");
				if(_data != null) {
					if (pageNo == 1) {
						data.clear();
					}
					data.addAll(_data);
					adapter.notifyDataSetChanged();
					// For example, after page 1 loads, pageNo becomes 2.
					pageNo++;
				}
			}
		}
	}


	public static void start(Context context) {
		Intent i = new Intent(context,ExchangeRecordList.class);
		context.startActivity(i);
	}


	private final class RecordAdapter extends BaseListAdapter<UserRedPacket>{

		public RecordAdapter(Context context, List<UserRedPacket> data,
							 int layoutId) {
			super(context, data, layoutId);
		}

		@Override
		public void convert(int position, ViewHolder viewHolder,
							   ViewGroup root, UserRedPacket info) {
			bindRecord(position, viewHolder, root, info);
		}

		public void bindRecord(int position, ViewHolder viewHolder,
							   ViewGroup root, UserRedPacket info) {
			TextView tvCashier = (TextView) viewHolder.findView(R.id.content);
			TextView tvTime = (TextView) viewHolder.findView(R.id.time);
			StringBuffer sb = new StringBuffer();
			// The line combines the exchanged count and the money amount; status 1 reads as
			// success and any other value as failure.
			sb.append("兑换").append(info.getExchange()).append("个共").append(info.getMoney()).append("元微信红包，");
			sb.append(info.getStatus() == 1? "兑换成功" : "兑换失败").append("。");
			tvCashier.setText(sb);
			tvTime.setText(getString(R.string.exchange_time_format, StringUtils.formatTime(info.getCreatedTime())));
		}
	}

}
