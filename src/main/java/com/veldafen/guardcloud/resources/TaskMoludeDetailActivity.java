/*
 * Detail screen for one task template. onCreate parses the template from the "bean" JSON extra
 * into the bean field and starts response as an empty map. loadDetail puts request type 166 and an
 * id into a map for startLoad, and the loadData hook fetches the training detail for that id into
 * response.
 */
package com.veldafen.guardcloud.resources;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.TaskMoludeBean;
import com.veldafen.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class TaskMoludeDetailActivity extends BaseActivity {
    /**
     * Taken from getClass per instance, so a subclass reports its own name.
     */
    public final String TAG = getClass().getSimpleName();
    TextView titleView;

    Map<String, Object> response = null;
    TaskMoludeBean bean;

    boolean enabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_detail_layout);
        initView();
        String json = getIntent().getStringExtra("bean");
        bean = parseBean(json);
        response = new HashMap<>();
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.train_detail_string));
    }

    /**
     * Returns null for a missing or empty extra, so bean can be null after onCreate.
     */
    private TaskMoludeBean parseBean(String responseJson) {
        if (StringUtils.isEmpty(responseJson)) {
            return null;
        } else {
            Gson gson = new Gson();
            return gson.fromJson(responseJson, TaskMoludeBean.class);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.enter_btn) {
        } else if (v.getId() == R.id.back_text) {

        }
    }

    private void loadDetail(int resourceId, boolean showProgress) {
        Map<String, Object> data = new HashMap<>();
        data.put("type", 166);
        data.put("id", resourceId);
        startLoad(data, showProgress);
    }

    @Override
    protected void loadData(Map<String, Object> data) {
        super.loadData(data);
        // Only type 166 is handled, and it replaces the empty map from onCreate with the fetched
        // detail.
        int type = (int) data.get("type");
        if (type == 166) {
            int resourceId = (int) data.get("id");
            response = ApiClient.getInstance(this).getTrainingDetail(resourceId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
