/*
 * Shows two history lists for one rental record, chosen by the hiresId extra, as two tabs built
 * from the same layout: landlord history on page 0 and owner history on page 1. loadHistory starts
 * a type-208 load through the base class's startLoad. loadData fetches records into historyResult,
 * and refreshView reads that field and binds it to the list of the current tab. The tab index
 * decides both which API variant is requested and which name field a row shows. Pull refresh and
 * load-more are switched off on both lists.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldafen.api.ApiClient;
import com.veldafen.bean.LandlordHistory;
import com.veldafen.bean.RentalFiles;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.util.GlideHelper;
import com.veldafen.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LandlordHistoryList extends BaseScrollActivity {
    private XListView landlordListView;
    private EmptyListView landlordEmptyView;
    XListView ownerListView;
    private EmptyListView ownerEmptyView;
    //要显示的出租房屋历史的id
    private int hiresId;

    /**
     * Raw reply of the last listHiresRecords call, read as a Boolean "state" plus, on success, a
     * "result" list. loadData writes it and refreshView reads it.
     */
    private Map<String, Object> historyResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.double_tab_page);
        // Both pages inflate the same list layout, so each page holds its own title, XListView and
        // EmptyListView under the same ids, told apart through getView(0) and getView(1).
        Map<Integer, Integer> res = new HashMap<Integer, Integer>();
        res.put(0, R.layout.rental_search_layout);
        res.put(1, R.layout.rental_search_layout);
        setupViews(res);
        // If the extra is missing, hiresId is 0 and that value is still sent to the API.
        hiresId = getIntent().getIntExtra("hiresId", 0);
        loadHistory(true);
    }

    @Override
    protected void setupViews(Map<Integer, Integer> res) {
        super.setupViews(res);
        tab1.setText(getString(R.string.view_landlord_history));
        tab2.setText(getString(R.string.view_owner_history));
        tvMiddleTitle.setText(getString(R.string.view_landlord_history));
        //landlord
        getView(0).findViewById(R.id.title).setVisibility(View.GONE);
        getView(1).findViewById(R.id.title).setVisibility(View.GONE);

        landlordListView = (XListView) getView(0).findViewById(R.id.xlistview);
        landlordListView.setPullRefreshEnable(false);
        landlordListView.setPullLoadEnable(false);
        landlordListView.setVerticalScrollBarEnabled(false);
        landlordEmptyView = (EmptyListView) getView(0).findViewById(R.id.empty);
        landlordEmptyView.setListener(emptyListener);
        landlordListView.setEmptyView(landlordEmptyView);
        landlordListView.setVisibility(View.GONE);

        //owner
        ownerListView = (XListView) getView(1).findViewById(R.id.xlistview);
        ownerListView.setPullRefreshEnable(false);
        ownerListView.setPullLoadEnable(false);
        ownerListView.setVerticalScrollBarEnabled(false);
        ownerEmptyView = (EmptyListView) getView(1).findViewById(R.id.empty);
        ownerEmptyView.setListener(emptyListener);
        ownerListView.setEmptyView(ownerEmptyView);
        ownerListView.setVisibility(View.GONE);
        // ScrollStateListener receives the tab selection changes.
        setTabSelectListener(new ScrollStateListener(this));
    }

    EmptyListView.OnRefreshListener emptyListener = new EmptyReloadListener(this);

    void loadHistory(boolean showLoading) {
        // startProgress runs on every call whatever showLoading is; showLoading is only passed on
        // to startLoad.
        startProgress();
        Map<String, Object> params = new HashMap<String, Object>();
        // The type 208 tags this load; loadData and refreshView act only on that value.
        params.put("type", 208);
        startLoad(params, showLoading);
    }

    @Override
    protected void loadData(Map<String, Object> params) {
        super.loadData(params);
        int type = ((Integer) params.get("type")).intValue();
        if (type == 208) {
            // The second argument is 0 on the landlord tab (page 0) and 1 on any other page, so
            // one API method serves both histories. Its return value replaces historyResult.
            historyResult = ApiClient.getInstance(this).listHiresRecords(hiresId, getCurrentPage() == 0 ? 0 : 1);
        }
    }

    @Override
    protected void refreshView(int type) {
        super.refreshView(type);
        if (type == 208) {
            // The list chosen is the one for the tab that is current when the reply is drawn.
            XListView currentList = getCurrentPage() == 0 ? landlordListView : ownerListView;
            //加载已完成，停止刷新
            if (currentList.isRefreshing()) {
                currentList.stopRefresh();
            } else if (currentList.isLoading()) {
                currentList.stopLoadMore();
            }

            // A new adapter is set only when state is true and a non-empty list is present.
            // Otherwise the list keeps its previous adapter, so an empty or failed reply changes
            // nothing on screen.
            if (historyResult != null) {
                boolean state = (Boolean) historyResult.get("state");
                if (state && historyResult.containsKey("result")) {
                    List<LandlordHistory> historyList = (List<LandlordHistory>) historyResult.get("result");
                    if (historyList != null && !historyList.isEmpty()) {
                        currentList.setAdapter(new
                                LandlordHistoryList.HistoryAdapter(this, historyList, R.layout.landlord_history_list_item));
                    }
                }
            }
        }
    }

    /**
     * 打开房主变更历史列表
     */
    public static void start(Context context, int hiresId) {
        Intent intent = new Intent(context, LandlordHistoryList.class);
        intent.putExtra("hiresId", hiresId);
        context.startActivity(intent);
    }

    /**
     * Row adapter used by both tabs; it reads getCurrentPage at bind time to choose which name to
     * show.
     */
    private final class HistoryAdapter extends BaseListAdapter {
        Context context;
        int layoutRes;

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, Object item) {
            bindItem(position, holder, parent, (LandlordHistory) item);
        }

        public HistoryAdapter(Context context, List<LandlordHistory> list, int layoutRes) {
            super(context, list, layoutRes);
            this.context = context;
            this.layoutRes = layoutRes;
        }

        public void bindItem(int position, ViewHolder holder, ViewGroup parent, LandlordHistory item) {
            TextView ownerTextView = (TextView) holder.findView(R.id.owner);
            TextView telTextView = (TextView) holder.findView(R.id.tel);
            TextView certificateTypeTextView = (TextView) holder.findView(R.id.ce_type);
            TextView idcardTextView = (TextView) holder.findView(R.id.idcard);
            ImageView idcardImageView = (ImageView) holder.findView(R.id.idcard_photo);
            TextView recordTextView = (TextView) holder.findView(R.id.updator);
            // Page 0 shows the landlord field; any other page shows the real name, so rows on the
            // owner tab show getRealName().
            ownerTextView.setText(LandlordHistoryList.this.getCurrentPage() == 0 ? item.getLandlord() : item.getRealName());
            telTextView.setText(item.getTelephone());
            idcardTextView.setText(item.getIdcard());
            recordTextView.setText(item.getUpdator());
            String certificateTypeName = StringUtils.formatCertificateType(item.getCertificateType());
            certificateTypeTextView.setText(certificateTypeName);
            // Only the first attached file is loaded as the ID photo, through a URL built from its
            // file id. With no files, or an empty URL, this method does not touch the ImageView.
            List<RentalFiles> files = item.getFileModels();
            if (files != null && files.size() > 0) {
                RentalFiles file = files.get(0);
                String url = ApiClient.getInstance(LandlordHistoryList.this)
                        .buildVideoUrlDefault(String.valueOf(file.getFileId()), 0, 0, 0, false);
                if (!StringUtils.isEmpty(url)) {
                    GlideHelper.with(LandlordHistoryList.this)
                            .load(url)
                            .centerCrop().into(idcardImageView);
                }
            }
        }
    }
}
