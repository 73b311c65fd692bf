/*
 * Shows a paged, searchable list of KeshiBean entries from ApiClient.departmentOrgListUrl, and is
 * opened with start so that it returns a result. onCreate builds the list and adapter, then
 * requests page 1. loadPage sends a request with code 295 through the shared RequestManager, and
 * afterCrazyWork parses the reply, hands it to handleListResult and advances pageNo. The keyword
 * field is shared by the search box, onSearchFilter and loadPage, so every request after a search
 * carries the current keyword. Typing or a search resets pageNo to 1 first, so the reply is
 * treated as a first page.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.KeshiBean;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequest;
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

public class SelectKeshiActivity extends BaseActivity implements TextWatcher {

    XListView listView;
    EmptyListView emptyView;
    java.util.Map<String, Object> params;
    List<KeshiBean> keshiList;
    KeshiAdapter adapter;
    /**
     * Next page to request. Each new search resets it to 1, and afterCrazyWork advances it only
     * after a non-empty page whose state is not 1.
     */
    int pageNo = 1;
    int pageSize = 20;
    private String keyword;

    public SelectKeshiActivity() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keshi_layout);
        initView();
        keshiList = new ArrayList<KeshiBean>();
        // The adapter holds the keshiList instance created just above, so changes to that list
        // appear after notifyDataSetChanged.
        adapter = new KeshiAdapter(this, keshiList, 0x1090003);
        listView.setAdapter(adapter);
        loadPage(pageNo, true);
    }

    /**
     * Casts context to Activity, so callers must pass an Activity or a ClassCastException is
     * thrown. requestCode is sent both as the result request code and as the "type" extra.
     */
    public static void start(Context context, int requestCode) {
        android.content.Intent intent = new Intent(context, SelectKeshiActivity.class);
        intent.putExtra("type", requestCode);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    protected void initView() {
        super.initView();
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(getString(R.string.search_string));
        tvMiddleTitle.setText(getString(R.string.please_choose_keshi));
        searchInput.setHint(getString(R.string.search_keshi_name));
        searchInput.addTextChangedListener(this);
        listView = (XListView) findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setVerticalScrollBarEnabled(false);
        // The list stays hidden until afterCrazyWork gets a non-empty reply, which also attaches
        // emptyView.
        listView.setVisibility(View.GONE);
        emptyView = (EmptyListView) findViewById(R.id.empty);
        listView.setXListViewListener(new SelectKeshiPullListener(this));
        listView.setOnItemClickListener(new SelectKeshiItemClickListener(this));
    }

    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.right_text)
            toggleSearch();
    }


    /**
     * The pageNo parameter shadows the field, so this method only reads the value passed in. The
     * keyword is added only when non-empty, so an empty search requests the unfiltered list.
     * isLoading picks a dialog for user-started loads and no indicator for loads started by
     * typing. Request code 295 is what afterCrazyWork checks for.
     */
    void loadPage(int pageNo, boolean isLoading) {
        RequestManager mRequestManager = RequestManager.getInstance(this);
        mRequestManager.setListener(this);    												//设置回调接口
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page_no", pageNo);                          				//页码
        params.put("page_size", pageSize);  	    //当前每页数量
        if (!StringUtils.isEmpty(keyword))
            params.put("keyword", keyword);
        String url = mRequestManager.appendMapParams(ApiClient.departmentOrgListUrl, params);    //接口 + 参数
        BaseRequest request = new StringJsonRequest.StringJsonRequestFactory(this).setUrl(url)
                .setLoadingMessage(getString(R.string.acquire_ongoing))
                .setRequestCode(295)
                .setResponseListener(mRequestManager)                    								//绑定回调
                .setPriority(BaseRequest.Priority.HIGH)                                								//优先级
                .setLoadingMode(isLoading ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE)
                .build();
        RequestManager.getInstance(this).startRequests(request);
    }

    /**
     * Reacts only to code 295 while the activity is not finishing, and stops any refresh or
     * load-more spinner first. An empty curRequestId shows a failure toast. Otherwise its text is
     * parsed as JSON and its "data" field converted to a KeshiBean list, but only when isCacheData
     * is true.
     */
    public void afterCrazyWork(String curRequestId, int state, String from, int id, boolean isCacheData) {
        super.afterCrazyWork(curRequestId, state, from, id, isCacheData);
        if (!isFinishing() && id == 295) {
            stopRefresh();
            if (StringUtils.isEmpty(curRequestId)) {
                showToast(R.string.acquire_fail);
            } else {
                listView.setVisibility(View.VISIBLE);
                listView.setEmptyView(emptyView);
                if (isCacheData)
                    try {
                        if (!StringUtils.isEmpty(curRequestId)) {
                            JSONObject jsonObject = new JSONObject(curRequestId);
                            Gson mapper = new Gson();
                            java.lang.reflect.Type type = new SelectKeshiTypeToken(this).getType();
                            List<KeshiBean> dataList = (List<KeshiBean>) mapper.fromJson(jsonObject.getString("data"), type);
                            if (dataList != null) {
                                // An empty first page clears the list. An empty later page falls
                                // to the else branch, where pageNo still advances if state is not
                                // 1. Example: on pageNo 2, 20 items with state 0 go to
                                // handleListResult with false as the first-page flag, and pageNo
                                // becomes 3.
                                if (pageNo == 1 && dataList.isEmpty()) {
                                    keshiList.clear();
                                    adapter.notifyDataSetChanged();
                                } else {
                                    keshiList = handleListResult(keshiList, dataList, from, pageNo == 1);
                                    adapter.notifyDataSetChanged();
                                    if (state != 1)
                                        pageNo++;
                                }
                            }
                        } else {
                            String errorMsg = ApiClient.getInstance(this).getErrorMessage(curRequestId);
                            if (StringUtils.isEmpty(errorMsg))
                                errorMsg = getString(R.string.acquire_fail);
                            showToast(errorMsg);
                        }
                    } catch (Exception e) {
                        // Any JSON or Gson error, including a missing "data" field, ends in the
                        // generic failure toast.
                        showToast(R.string.acquire_fail);
                    }
            }
        }
    }

    @Override
    protected void onSearchFilter(String filterStr) {
        super.onSearchFilter(filterStr);
        this.keyword = filterStr;
        pageNo = 1;
        loadPage(pageNo, true);
    }

    /**
     * Ends whichever XListView indicator is active, checking pull-to-refresh first; if neither is
     * active it does nothing.
     */
    private void stopRefresh() {
        if (listView.isRefreshing())
            listView.stopRefresh();
        else if (listView.isLoading())
            listView.stopLoadMore();
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {

    }

    /**
     * Runs on every keystroke. Clearing the box only shows the list again, with no request; any
     * non-empty text reloads page 1 with no loading dialog.
     */
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        keyword = charsequence.toString();
        if (StringUtils.isEmpty(keyword))
            listView.setVisibility(View.VISIBLE);
        else {
            pageNo = 1;
            loadPage(pageNo, false);
        }
    }

    public void afterTextChanged(Editable editable) {

    }

    public class KeshiAdapter extends BaseListAdapter {

        public void convert(int i, ViewHolder viewholder, ViewGroup viewgroup, Object obj) {
            bindItem(i, viewholder, viewgroup, (KeshiBean) obj);
        }

        public KeshiAdapter(Context context, List<KeshiBean> aList, int layoutId) {
            super(context, aList, layoutId);
        }

        public void bindItem(int i, ViewHolder viewholder, ViewGroup viewgroup, KeshiBean bean) {
            TextView nameTextView = (TextView) viewholder.findView(0x1020014);
            // setTextSize with a bare float uses sp units.
            nameTextView.setTextSize(16F);
            nameTextView.setText(bean.getName());
        }
    }

}
