/*
 * Shows a paged, pull-to-refresh list of registered users fetched with request type 173. loadList
 * packs page, size and status into a parameter map for startLoad. loadData reads the same keys
 * back and stores the response in the shared result field. refreshView then adds those rows to
 * registerUsers and advances page. page, status and searchKeyword are shared by the refresh,
 * load-more, search and reset paths, and each path resets page to 1 when the rows should be
 * replaced.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldafen.api.ApiClient;
import com.veldafen.bean.RegisterListInfo;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.FilterPlugin.FilterView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.ui.XListView.XListViewListener;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册用户核查列表
 */
public class WJRCheckRegisterUserList extends BaseActivity {

    XListView listView;
    private RegisterUserAdapter adapter;
    /**
     * Next page to request; it starts at 1 and advances only after a successful load. While it is
     * 1, refreshView replaces the rows instead of appending them.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * Stays true until the first type-173 response is shown. While true, onStart does a full load
     * with a loading indicator; otherwise onStart triggers a delayed pull refresh. onDestroy sets
     * it back to true.
     */
    private boolean loadOnStart = true;
    /**
     * Status filter sent with each request; resetStatus returns it to "0".
     */
    String status = "0";
    ArrayList<RegisterListInfo> registerUsers;
    /**
     * Written by loadData and read by refreshView, so a response is displayed only if loadData has
     * already run for the same request type.
     */
    private Map<String, Object> result;
    /**
     * Set by onSearchFilter and sent with every later list request.
     */
    private String searchKeyword = "";
    private EmptyListView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wjr_check_register_user);
        initView();
        
        
        // The adapter is given this same list, so refreshView changes registerUsers in place and
        // then notifies the adapter.
        registerUsers = new ArrayList<RegisterListInfo>();
        adapter = new RegisterUserAdapter(WJRCheckRegisterUserList.this, registerUsers, R.layout.register_user_list_item);
        listView.setAdapter(adapter);
        
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(R.string.register_info_check);
        tvBackText.setVisibility(View.VISIBLE);
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(R.string.search_string);
        searchInput.setHint(R.string.mass_user_search_hint);
        tvRightText.setOnClickListener(this);
        listView = (XListView) findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setXListViewListener(new XListViewListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1 so that refreshView clears the old rows;
                // load-more reuses the page already advanced by the last success.
                page = 1;
                loadList(page, pageSize, status, false);
            }

            @Override
            public void onLoadMore() {
                loadList(page, pageSize, status, false);
            }
        });
        emptyView = (EmptyListView) findViewById(R.id.empty);
        emptyView.setListener(refreshListener);
        listView.setEmptyView(emptyView);
        filterView = (FilterView) findViewById(R.id.filter_view);
        filterView.setVisibility(View.VISIBLE);
        filterView.setFilterViewResultListener(filterListener);
    }

    private FilterView filterView;

    @Override
    protected void onStart() {
        super.onStart();
        if (loadOnStart) {
            loadList(page, pageSize, status, true);
        } else {
            // Later starts do not load directly; they go through onRefreshFrame, which starts the
            // list's refresh after a delay.
            onRefreshFrame(0);
        }
    }

    EmptyListView.OnRefreshListener refreshListener = new EmptyListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            page = 1;
            // Retrying from the empty view behaves like a first load: page 1, with the loading
            // indicator shown.
            loadOnStart = true;
            loadList(page, pageSize, status, true);
        }
    };

    FilterView.FilterViewResultListener filterListener = new WJRCheckRegisterUserFilterListener(this);
    public static void openActivity(Context context) {
        Intent intent = new Intent(context, WJRCheckRegisterUserList.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        switch (id) {
        case R.id.right_text:
            toggleSearch();
            break;
        }
    }

    
    
    /**
     * 173 is the tag that both loadData and refreshView check, and the keys written here must
     * match the ones loadData reads back.
     */
    final void loadList(int pageNo, int pageSize,String status, boolean showLoading) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("type", 173);
        param.put("page_no", pageNo);
        param.put("page_size", pageSize);
        param.put("status", status);
        startLoad(param, showLoading);
    }

    @Override
    protected void loadData(Map<String, Object> param) {
        super.loadData(param);
        int requestType = (Integer) param.get("type");
        if (requestType == 173) {
            int pageNo = (Integer) param.get("page_no");
            int pageSize = (Integer) param.get("page_size");
            String status = (String)param.get("status");
            // The keyword comes from the field rather than the map, so it holds whatever value the
            // field has at fetch time.
            result = ApiClient.getInstance(this).getPagedList(pageNo, pageSize,status,searchKeyword);
            try {
                // Holds the fetch for half a second before returning; an interruption is only
                // logged.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void refreshView(int requestType) {
        super.refreshView(requestType);

        if (requestType == 173) {
            // After any type-173 response, later onStart calls refresh instead of doing a full
            // load.
            loadOnStart = false;
            // Stops whichever indicator the pull-refresh or load-more gesture started.
            if (listView.isRefreshing()) {
                listView.stopRefresh();
            } else if (listView.isLoading()) {
                listView.stopLoadMore();
            }
            // Rows are applied only when the call returned a map whose state is true. Otherwise
            // the list and page stay unchanged, so the next load-more asks for the same page
            // again.
            if (result != null && (Boolean) result.get("state")) {
                List<RegisterListInfo> list = (List<RegisterListInfo>) result.get("result");
                if (list != null) {
                    // Example: after a refresh, page is 1, so the old rows are cleared, the new
                    // ones are added and page becomes 2; the next load-more then requests page 2
                    // and appends.
                    if (page == 1) {
                        registerUsers.clear();
                    }
                    registerUsers.addAll(list);
                    adapter.notifyDataSetChanged();
                    page++;
                }

            }
        }
    }

    final class RegisterUserAdapter extends BaseListAdapter {
        final WJRCheckRegisterUserList outer = WJRCheckRegisterUserList.this;

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, Object item) {
            RegisterListInfo registerUser = (RegisterListInfo) item;
            bindItem(position, holder, parent, registerUser);

        }

        public RegisterUserAdapter(Context context, List<RegisterListInfo> list, int itemResId) {
            super(context, list, itemResId);
        }

        /**
         * Binds one row. The name is shown as name(phone) when a telephone is present, e.g. name A
         * with phone 123 gives A(123), and as the bare name otherwise. The row also shows the
         * formatted creation time, check status and user group.
         */
        public void bindItem(int postion, ViewHolder holder, final ViewGroup parent, final RegisterListInfo info) {
            RelativeLayout registerUserItem = (RelativeLayout) holder.findView(R.id.register_user_item);
            TextView username = (TextView) holder.findView(R.id.user_name);
            TextView registerTime = (TextView) holder.findView(R.id.register_time);
            TextView registerType = (TextView) holder.findView(R.id.register_type);
            TextView checkStatus = (TextView) holder.findView(R.id.check_status);

            StringBuffer buffer = new StringBuffer();
            buffer.append(info.getRealName());
            if(!StringUtils.isEmpty(info.getTelephone())){
                buffer.append("(").append(info.getTelephone()).append(")");
            }
            username.setText(buffer);
            registerTime.setText(getString(R.string.account_create_time_format, StringUtils.formatTime(info.getCreatedTime())));
            checkStatus.setText(info.getCheckStatusText());
            registerType.setText(getString(R.string.account_type_format, info.getUserGroupText()));
            // Each bind installs a new listener that captures this row's info, so a recycled view
            // opens the record it currently shows.
            registerUserItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(info);
                }
            });

        }
    }

    void openDetail(RegisterListInfo info) {

        Intent intent = new Intent(this, RegisterInfoCheckActivity.class);
        // The detail screen receives the user group id under the user_id key.
        intent.putExtra("user_id", info.getUserGroupId());
        startActivity(intent);
    }

    @Override
    protected void onSearchFilter(String keyword) {
        super.onSearchFilter(keyword);
        // A new keyword restarts from page 1 so that the search results replace the current rows.
        searchKeyword = keyword;
        page = 1;
        loadList(page, pageSize, status, true);
    }

    final void resetStatus() {
        status = "0";
        // Also resets the filter view's cell names so its display matches the cleared status.
        filterView.resetCellNames(6);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	loadOnStart = true;
    }
    
    @Override
	public void onRefreshHttpRequest(boolean needRefresh) {
		super.onRefreshHttpRequest(needRefresh);
		// On a requested refresh, this clears the page and status filter, reloads with a loading
		// indicator and restores the search label on the right button.
		if(needRefresh){
			 StringUtils.printLog("BaseActivity", "再次请求领取任务详情");
			 page = 1;
			 resetStatus();
			 loadList(page, pageSize, status, true);
			 tvRightText.setText(R.string.search_string);
		}
	}
    
    @Override
	public void onRefreshFrame(int tag) {
		super.onRefreshFrame(tag);
		  // The Handler is bound to the calling thread's looper; 300 ms later it starts the list's
		  // pull refresh on that thread.
		  Handler handler = new Handler();
		  handler.postDelayed(new Runnable() {

		   @Override
		   public void run() {
		    listView.startRefresh();
		   }
		  }, 300);
		 }

}
