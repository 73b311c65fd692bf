/*
 * Points screen showing the signed-in account's name, its total and remaining points, and a paged
 * list of score records. loadPage puts type 149 and a page index into a parameter map for
 * startLoad; loadData fetches a page of 10 into pointsResult, and refreshView reads it to update
 * the totals, append the records and advance pageIndex. Pull-to-refresh and onRefreshHttpRequest
 * reset pageIndex to 1, while load-more requests the current pageIndex.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.ScoreDetail;
import com.veldafen.bean.ScoreIntegral;
import com.veldafen.bean.ScoreRecordCell;
import com.veldafen.bean.ScoreRecordList;
import com.veldafen.logic.UserSession;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的积分
 */
public class MemberPointsActivity extends BaseActivity {

    Button rankButton;
    /**
     * Raw result of the last score request, written by loadData and read by refreshView.
     */
    Map<String, Object> pointsResult;
    private  TextView accountView;
    private  TextView realNameView;
    private  TextView totalPointsView;
    private  TextView leaveScoreView;
    private XListView scoreListView;
    private ScoreRecordAdapter scoreAdapter;
    /**
     * Next page to request; advanced only after a page's records are appended, and reset to 1 on
     * refresh.
     */
    int pageIndex = 1;
    /**
     * Backing list shared with scoreAdapter, so changing it plus notifyDataSetChanged updates the
     * list.
     */
    List<ScoreRecordCell> scoreRecords = new ArrayList<ScoreRecordCell>();
    LinearLayout scoreListLayout;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_point);
        // Views are wired before the first load because refreshView touches scoreListView and the
        // point views.
        initView();
        loadPage(pageIndex, true);
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.txt_member_point_title));
        initViews();
    }
    
    private void initViews() {
        accountView = (TextView) findViewById(R.id.tv_member_point_current_account);
        realNameView = (TextView) findViewById(R.id.tv_member_point_real_name);
        totalPointsView = (TextView) findViewById(R.id.tv_member_point_all_member_points_value);
        leaveScoreView = (TextView) findViewById(R.id.leave_score);
        rankButton = (Button) findViewById(R.id.score_rank_btn);
        rankButton.setOnClickListener(new MemberPointsClickListener(this));
        // The session user info is a JSON string read with Gson; when it is empty, the account and
        // name views keep their layout defaults.
        String user = UserSession.getInstance(this).getUserInfo();
        Gson mapper;
        if(!StringUtils.isEmpty(user)) {
            mapper = new Gson();
            AttachUserResult aur = mapper.fromJson(user, AttachUserResult.class);
            if(aur != null) {
                accountView.setText(aur.getUsername());
                realNameView.setText(StringUtils.formatRealName(aur.getRealName()));
            }
        }
        scoreAdapter = new ScoreRecordAdapter(this, scoreRecords, R.layout.layout_member_point_listitem);
        scoreListLayout = (LinearLayout)findViewById(R.id.score_list);
        // The list view is looked up inside scoreListLayout, whose visibility refreshView toggles
        // according to whether any records exist.
        scoreListView = (XListView)scoreListLayout.findViewById(R.id.xlistview);
        scoreListView.setVerticalScrollBarEnabled(false);
        scoreListView.setAdapter(scoreAdapter);
        scoreListView.startLayoutAnimation();
        scoreListView.setPullRefreshEnable(true);
        scoreListView.setPullLoadEnable(true);
        scoreListView.setXListViewListener(new PullListener());
    }
    
    @Override
    protected void loadData(Map<String, Object> params) {
        super.loadData(params);
        int type = (Integer) params.get("type");
        if(type == 149) {
            int pageNo = (Integer) params.get("page_index");
            // Page size is fixed at 10.
            pointsResult = ApiClient.getInstance(this).getScoreList(pageNo, 10, true);
        }
    }
    
    @Override
    protected void refreshView(int type) {
        super.refreshView(type);
        // Skips all view updates once the activity is finishing.
        if(isFinishing()) {return;}
        if(type == 149) {
            // Stops whichever pull indicator is active before handling the result.
            if (scoreListView.isRefreshing()) {
                scoreListView.stopRefresh();
            } else if (scoreListView.isLoading()) {
                scoreListView.stopLoadMore();
            }
            if(pointsResult != null) {
                boolean state = (Boolean) pointsResult.get("state");
                if(state) {
                    ScoreDetail detail = (ScoreDetail) pointsResult.get("result");
                    if(detail != null) {
                        // Page 1 clears previous records first, so a refresh replaces the list
                        // instead of appending to it.
                        if(pageIndex == 1) {
                            scoreRecords.clear();
                        }
                        ScoreIntegral integral = detail.getIntegral();
                        // The totals are updated independently of the record list; both use the
                        // same format string.
                        if(null != integral) {
                            totalPointsView.setText(String.format(getString(R.string.txt_member_point_all_member_points_value2),
                                    integral.getTotalIntegral()));
                            leaveScoreView.setText(String.format(getString(R.string.txt_member_point_all_member_points_value2),
                                    integral.getResidualIntegral()));
                        }
                        ScoreRecordList score_list = detail.getRecord_list();
                        if(null != score_list) {
                            List<ScoreRecordCell> results = score_list.getResults();
                            if(results != null) {
                                for(ScoreRecordCell record : results) {
                                    scoreRecords.add(record);
                                }
                                // Hides the list area when no records have been loaded. Visibility
                                // changes only when a results list arrives.
                                if(scoreRecords.size() > 0) {
                                    scoreListLayout.setVisibility(View.VISIBLE);
                                } else {
                                    scoreListLayout.setVisibility(View.GONE);
                                }
                                scoreAdapter.notifyDataSetChanged();
                                // For example, after page 1 arrives pageIndex becomes 2, so
                                // load-more fetches page 2; a failed or empty response leaves it
                                // unchanged, so the same page is retried.
                                pageIndex++;
                            }
                        }
                    }
                }
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the loaded records when the activity is destroyed.
        scoreRecords.clear();
    }
    
    private final class PullListener implements XListView.XListViewListener {
        
        @Override
        public void onRefresh() {
            // Refresh restarts from page 1 without the progress indicator.
            pageIndex = 1;
            loadPage(pageIndex, false);
        }

        @Override
        public void onLoadMore() {
            // Load-more requests pageIndex, which already points one past the last page appended.
            loadPage(pageIndex, false);
        }
    }
    
    /**
     * The pageIndex parameter shadows the field; the value passed in is what goes into the
     * request.
     */
    private void loadPage(int pageIndex, boolean showProgress) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", 149);
        params.put("page_index", pageIndex);
        startLoad(params, showProgress);
    }

    @Override
    public void onRefreshHttpRequest(boolean first) {
        super.onRefreshHttpRequest(first);
        // Only a first-time request restarts from page 1, and it shows progress.
        if(first) {
            pageIndex = 1;
            loadPage(pageIndex, true);
        }
    }
    
    class ScoreRecordAdapter extends BaseListAdapter {

        @Override
        public void convert(int position, ViewHolder holder,
                ViewGroup parent, Object bean) {
            bindRecord(position, holder, parent, (ScoreRecordCell) bean);
        }
        
        public ScoreRecordAdapter(Context context,
                List<ScoreRecordCell> dataSource, int resource) {
            super(context, dataSource, resource);
        }
        
        public void bindRecord(int position, final ViewHolder holder, ViewGroup parent,
                    final ScoreRecordCell score) {
            TextView src = (TextView) holder.findView(R.id.tv_member_point_src);
            src.setText(score.getOriginate());
            TextView value = (TextView) holder.findView(R.id.tv_member_point_value);
            // The operator and score are joined with Java's + and passed as the single argument to
            // the points format string.
            value.setText(String.format(MemberPointsActivity.this.getString(
                R.string.txt_member_point_all_member_points_value2),
                score.getOperator() + score.getScore()));
            TextView time = (TextView) holder.findView(R.id.tv_time);
            // Creation time is shown as year-month-day and hour:minute.
            time.setText(StringUtils.formatDate(score.getCreatedTime(),
                "yyyy-MM-dd HH:mm"));
        }
    }
}
