/*
 * Shows one submitted feedback entry and, once it has been answered, the reply. onCreate reads the
 * id extra and, when it is non-zero, starts a load of type 211. loadData fetches the detail map
 * through ApiClient into a field, and refreshView binds its result to the views when state is
 * true.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.api.ApiClient;
import com.veldafen.bean.FeedbackDetailBean;
import com.veldafen.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class FeedbackDetail extends BaseActivity {

    private TextView contentView;

    private TextView feedTimeView;

    private Map<String, Object> detailMap;

    private LinearLayout replyLayout;

    private TextView replyContentView;

    private TextView replyTimeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_detail);
        initView();
        // An id of 0 means none was passed; no load starts and the views stay as laid out.
        int id = getIntent().getIntExtra("id", 0);
        if (id == 0) {
            return;
        }
        loadFeedbackDetail(id);
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(R.string.feedback_detail);
        contentView = (TextView) findViewById(R.id.content);
        feedTimeView = (TextView) findViewById(R.id.feed_time);
        replyLayout = (LinearLayout) findViewById(R.id.reply_layout);
        replyContentView = (TextView) findViewById(R.id.reply_content);
        replyTimeView = (TextView) findViewById(R.id.reply_time);
    }

    private void loadFeedbackDetail(int id) {
        Map<String, Object> params = new HashMap<String, Object>();
        // 211: load feedback detail
        params.put("type", 211);
        params.put("id", id);
        startLoad(params, true);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void loadData(Map<String, Object> params) {
        super.loadData(params);
        int actionType = (Integer) params.get("type");
        if (actionType == 211) {
            int id = (Integer) params.get("id");
            // The map is kept in a field because refreshView reads it later instead of receiving
            // it.
            detailMap = ApiClient.getInstance(this).getFeedbackDetail(id);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void refreshView(int actionType) {
        super.refreshView(actionType);
        if (actionType == 211) {
            // Expects a Boolean under state; a missing map or a false state leaves the views
            // unchanged.
            if (detailMap == null || !(Boolean) detailMap.get("state")) {
                return;
            }
            FeedbackDetailBean detail = (FeedbackDetailBean) detailMap.get("result");
            if (detail != null) {
                bindFeedbackDetail(detail);
            }
        }
    }

    private void bindFeedbackDetail(FeedbackDetailBean detail) {
        contentView.setText(detail.getContent());
        feedTimeView.setText(getString(R.string.feedback_time_format,
                StringUtils.formatTime(detail.getCreate_time())));
        // The reply is shown only for status 1; for any other status the reply layout keeps the
        // visibility it was given in the layout.
        if (detail.getStatus() == 1) {
            replyLayout.setVisibility(View.VISIBLE);
            replyContentView.setText(detail.getFeedback_content());
            replyTimeView.setText(getString(R.string.reply_time_format,
                    StringUtils.formatTime(detail.getFeedback_time())));
        }
    }

    /**
     * The id travels as an int extra that onCreate reads with a default of 0.
     */
    public static void start(Context context, int id) {
        Intent intent = new Intent(context, FeedbackDetail.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

}
