/*
 * Shows a paged list of the upvotes the user has received, with a header showing a score and a
 * count. onCreate builds the views, binds the adapter to a shared item list and starts the first
 * load. Every response comes back through afterCrazyWork, which keeps only request type 276. It
 * fills the header, merges the page into the list and advances pageNo. A pull refresh resets
 * paging to page 1, while load-more reuses the current pageNo, so paging state lives entirely in
 * pageNo.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.UpvoteRecord;
import com.veldafen.bean.UpvoteRecord.UpvoteItem;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName:    UpvoteRecordActivity  
 * @Description:  点赞记录页面  
 *
 */
public class UpvoteRecordActivity extends BaseActivity {

    private LinearLayout attachLayout;
    private TextView nameView;
    private TextView totalView;
    private XListView listView;
    private EmptyListView emptyView;

    /**
     * Backing list handed to the adapter in onCreate; afterCrazyWork reassigns it from
     * handleListResult before notifying the adapter.
     */
    private List<UpvoteItem> upvoteItems;
    private UpvoteAdapter adapter;

    /**
     * Page size sent with every request; it is not changed anywhere in this class.
     */
    int pageSize = 10;
    /**
     * Next page to request: starts at 1, is reset to 1 by a pull refresh, and increments after a
     * non-empty page is applied unless priv is 1. Example: after a first page of 10 items with
     * priv 0, pageNo becomes 2, so load-more asks for page 2.
     */
    int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cache_record_list);
        initView();
        // The list and adapter must exist before loadUpvotes, since the response is merged into
        // them.
        upvoteItems = new ArrayList<UpvoteRecord.UpvoteItem>();
        adapter = new UpvoteAdapter(this, upvoteItems, R.layout.patrol_distance_item);
        listView.setAdapter(adapter);
        loadUpvotes(true);
    }

    @Override
    protected void initView() {
        super.initView();
        super.initView();
        tvMiddleTitle.setText(getString(R.string.upvoted_record));
        tvRightText.setVisibility(View.GONE);
        attachLayout = (LinearLayout) findViewById(R.id.attach_layout);
        // The header stays hidden until a response parses into a non-null record.
        attachLayout.setVisibility(View.GONE);
        nameView = (TextView) attachLayout.findViewById(R.id.name);
        totalView = (TextView) attachLayout.findViewById(R.id.total);

        listView = (XListView) findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setXListViewListener(new PullListener());

        emptyView = (EmptyListView) findViewById(R.id.empty);
        emptyView.setListener(emptyListener);
    }

    /**
     * isFirst picks the loading mode: DIALOG for the initial load from onCreate, NONE for refresh
     * and load-more triggered from the list.
     */
    void loadUpvotes(boolean isFirst) {
        startProgress();
        Map<String, Object> reqMaps = new HashMap<String, Object>();

        reqMaps.put("pageSize", pageSize);
        reqMaps.put("pageNo", pageNo);

        RequestManager requestManager = RequestManager.getInstance(this);
        // Registers this activity so the shared manager delivers the response to afterCrazyWork.
        requestManager.setListener(this);
        // 276: request type of the upvote record list
        BaseRequest request = requestManager.createRequest(276, reqMaps,
                ApiClient.upvoteListUrl, BaseRequest.HttpMethod.GET.ordinal(),
                requestManager, getString(R.string.acquire_ongoing),
                isFirst ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE);
        request.setKeepAlive(true);
        request.setPersistent(true);
        RequestManager.getInstance(this).startRequests(request);
    }

    @Override
    public void afterCrazyWork(String response, int priv, String msg, int requestType, boolean success) {
        super.afterCrazyWork(response, priv, msg, requestType, success);

        // Responses can arrive after the screen closes or belong to other request types on the
        // shared manager, so both are ignored.
        if (isFinishing()) {
            return;
        }
        if (requestType != 276) {
            return;
        }

        listView.setVisibility(View.VISIBLE);
        listView.setEmptyView(emptyView);
        // The refresh or load-more indicator is stopped before the success check, so a failed
        // request does not leave it running.
        if (listView.isRefreshing()) {
            listView.stopRefresh();
        } else if (listView.isLoading()) {
            listView.stopLoadMore();
        }
        if (!success) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            Gson mapper = new Gson();
            // The "data" field is read as text and mapped by Gson; a missing or malformed field
            // throws JSONException, which is only logged.
            UpvoteRecord upvoteRecord = mapper
                    .fromJson(jsonObject.getString("data"), UpvoteRecord.class);

            if (upvoteRecord == null) {
                return;
            }

            attachLayout.setVisibility(View.VISIBLE);
            totalView.setText(getString(R.string.upvote_score_format, upvoteRecord.getUpvoteInte()));
            nameView.setText(getString(R.string.upvoted_count_format, upvoteRecord.getTotalCount()));

            List<UpvoteItem> newItems = upvoteRecord.getUpvoteList();
            // An empty page returns before pageNo advances, so the next load-more asks for the
            // same page again.
            if (newItems == null || newItems.isEmpty()) {
                return;
            }
            // Passes whether this response is for page 1, i.e. the initial load or a refresh.
            upvoteItems = handleListResult(upvoteItems, newItems, msg, pageNo == 1);
            adapter.notifyDataSetChanged();

            // The page counter moves forward only when priv is not 1.
            if (priv != 1) {
                pageNo++;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void startUpvoteRecord(Context context) {
        context.startActivity(new Intent(context, UpvoteRecordActivity.class));
    }

    EmptyListView.OnRefreshListener emptyListener = new UpvoteRecordRetryListener(this);

    private final class PullListener implements XListView.XListViewListener {

        @Override
        public void onRefresh() {
            // Refresh restarts paging so the response is handled as page 1.
            pageNo = 1;
            loadUpvotes(false);
        }

        @Override
        public void onLoadMore() {
            // Uses the current pageNo, which afterCrazyWork has already moved past the last
            // applied page.
            loadUpvotes(false);
        }

    }

    private final class UpvoteAdapter extends BaseListAdapter {

        Context context;
        int layoutId;

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, Object item) {
            bindItem(position, holder, parent, (UpvoteItem) item);
        }

        public UpvoteAdapter(Context context, List<UpvoteItem> list, int layoutId) {
            super(context, list, layoutId);
            this.context = context;
            this.layoutId = layoutId;
        }

        public void bindItem(int position, ViewHolder holder, ViewGroup parent, final UpvoteItem item) {
            TextView titleView = (TextView) holder.findView(R.id.title);
            TextView timeView = (TextView) holder.findView(R.id.time);
            titleView.setText(buildUpvoteText(item));
            timeView.setText(String.format(getString(R.string.time_format),
                    StringUtils.formatDate(item.getCreatedTime())));
        }

        /**
         * Example: nickname Sam with score 5 gives “Sam”给您在线点赞+5积分。; a score of 0 or below ends
         * the text right after the nickname phrase.
         */
        private String buildUpvoteText(UpvoteItem upvoteItem) {
            // A null item shows the placeholder text instead of failing.
            if (upvoteItem == null) {
                return getString(R.string.temp_not_desc);
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("“").append(upvoteItem.getVoterNickname()).append("”").append("给您在线点赞");
            if (upvoteItem.getScore() <= 0) {
                stringBuilder.append("。");
            } else {
                stringBuilder.append("+").append(upvoteItem.getScore()).append("积分").append("。");
            }
            return stringBuilder.toString();
        }

    }

}
