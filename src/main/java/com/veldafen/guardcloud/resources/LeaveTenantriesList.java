/*
 * Shows a read-only list of tenants who have left. The list arrives as a JSON array in the
 * "leave_json" intent extra and is parsed with Gson into RentalSubPersonInfo objects. start puts
 * the JSON into the intent, onCreate parses it once initView has set up the list, and
 * TenantAdapter fills one row per tenant with identity fields, dates and an ID photo. Pull refresh
 * and load-more are off, so the list shows only what the caller passed in.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.bean.RentalFiles;
import com.veldafen.bean.RentalSubPersonInfo;
import com.veldafen.api.ApiClient;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.util.GlideHelper;
import com.veldafen.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description：已离开的租客列表
 */
public class LeaveTenantriesList extends BaseActivity {

    private XListView listView;
    private EmptyListView emptyView;
    private int tenantCount;
    private TenantAdapter adapter;

    private Map<String, Object> queryParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rental_search_layout);
        initView();
        //已离开的租客列表
        String leaveList = getIntent().getStringExtra("leave_json");
        // With a missing or empty extra, or JSON that parses to null, the list stays GONE as
        // initView left it.
        if (!StringUtils.isEmpty(leaveList)) {
            // LeaveTenantriesTypeToken supplies the Type given to fromJson; that Type is how Gson
            // learns the element type of the list.
            Type type = new LeaveTenantriesTypeToken(this).getType();
            Gson gson = new Gson();
            ArrayList<RentalSubPersonInfo> subPersonInfos = gson.fromJson(leaveList, type);
            if (subPersonInfos != null) {
                // The list becomes visible as soon as parsing gives a non-null list, even an empty
                // one.
                listView.setVisibility(View.VISIBLE);
                listView.setAdapter(new TenantAdapter(this,
                        subPersonInfos, R.layout.rental_detail_listitem));
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.leave_tenantries));
        listView = (XListView) findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(false);
        // 设置是否响应上拉加载
        listView.setPullLoadEnable(false);
        //去除滚动条
        listView.setVerticalScrollBarEnabled(false);
        emptyView = (EmptyListView) findViewById(R.id.empty);
        listView.setEmptyView(emptyView);
        // Hidden until onCreate has a parsed list to show.
        listView.setVisibility(View.GONE);
    }

    /**
     * leave_json should be a JSON array of tenant objects matching RentalSubPersonInfo; onCreate
     * parses it.
     */
    public static void start(Context context, String leave_json) {
        Intent intent = new Intent(context, LeaveTenantriesList.class);
        intent.putExtra("leave_json", leave_json);
        context.startActivity(intent);
    }

    final class TenantAdapter extends BaseListAdapter {

        Context context;

        public TenantAdapter(Context context, List<RentalSubPersonInfo> result, int layoutRes) {
            super(context, result, layoutRes);
            this.context = context;
        }

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, Object item) {
            bindItem(position, holder, parent, (RentalSubPersonInfo) item);
        }

        /**
         * Binds one tenant row. The photo click listener is set before any data, and is replaced
         * further down only when the photo comes from a local file path.
         */
        public void bindItem(int position, ViewHolder holder, ViewGroup parent, RentalSubPersonInfo s) {
            //整个item对象，用于事件分发
            LinearLayout item1 = (LinearLayout) holder.findView(R.id.item1);
            //姓名
            TextView nameTextView = (TextView) holder.findView(R.id.name);
            //性别
            TextView sexTextView = (TextView) holder.findView(R.id.sex);
            //电话
            TextView telTextView = (TextView) holder.findView(R.id.tel);
            //户籍
            TextView hujiTextView = (TextView) holder.findView(R.id.hj);
            //工作单位
            TextView workUnitTextView = (TextView) holder.findView(R.id.work_unit);
            //证件类型
            TextView ceTypeTextView = (TextView) holder.findView(R.id.ce_type);
            //证件号
            TextView idcardTextView = (TextView) holder.findView(R.id.idcard);
            //入住时间
            TextView enterTimeTextView = (TextView) holder.findView(R.id.enter_time);
            //离开时间
            TextView leaveTimeTextView = (TextView) holder.findView(R.id.leave_time);
            //门牌号
            TextView doorNoTextView = (TextView) holder.findView(R.id.door_no);
            //离开时间layout行
            LinearLayout leaveTimeLayout = (LinearLayout) holder.findView(R.id.leave_time_layout);
            //门牌号layout
            LinearLayout doorNoLayout = (LinearLayout) holder.findView(R.id.door_no_layout);
            //证件图片
            ImageView certificateImageView = (ImageView) holder.findView(R.id.idcard_photo);
            //点击图片放大
            certificateImageView.setOnClickListener(new RentalFilePreviewListener(this, s));
            nameTextView.setText(s.getTenantry());
            sexTextView.setText(s.getSex());
            telTextView.setText(s.getTelephone());
            hujiTextView.setText(s.getHousehold());
            workUnitTextView.setText(s.getOffice());
            idcardTextView.setText(s.getIdcard());
            // StringUtils.formatCertificateType turns the certificate type code into display text.
            String certificateTypeName = StringUtils.formatCertificateType(s.getCertificateType());
            ceTypeTextView.setText(certificateTypeName);
            // The check-in date is always shown, formatted with the pattern yyyy年MM月dd日.
            enterTimeTextView.setText(StringUtils.formatDate(s.getCheckinTime(), "yyyy年MM月dd日"));
            // A leave time of exactly 0 hides the whole leave-time row; any other value shows the
            // row, formatted like the check-in date.
            if (s.getLeaveTime() != 0L) {
                leaveTimeLayout.setVisibility(View.VISIBLE);
                leaveTimeTextView.setText(StringUtils.formatDate(s.getLeaveTime(), "yyyy年MM月dd日"));
            } else {
                leaveTimeLayout.setVisibility(View.GONE);
            }
            // The door-number row appears only when the value is non-empty.
            if (!StringUtils.isEmpty(s.getDoorno())) {
                doorNoLayout.setVisibility(View.VISIBLE);
                doorNoTextView.setText(s.getDoorno());
            } else {
                doorNoLayout.setVisibility(View.GONE);
            }
            // Photo source order: the first attached file's id, turned into a URL by
            // buildVideoUrlDefault, comes first. The local filePath is used only when there are no
            // attached files, and then tapping the photo goes to RentalFileOpenListener instead of
            // the preview listener. A null first file or an empty URL loads nothing.
            List<RentalFiles> files = s.getFileModels();
            if (files != null && files.size() > 0) {
                RentalFiles file = files.get(0);
                if (file != null) {
                    String url = ApiClient.getInstance(context).buildVideoUrlDefault(String.valueOf(file.getFileId()), 0, 0, 0, false);
                    if (!StringUtils.isEmpty(url)) {
                        GlideHelper
                                .with(context)
                                .load(url)
                                .centerCrop()
                                .into(certificateImageView);
                    }
                }
            } else if (!StringUtils.isEmpty(s.getFilePath())) {
                GlideHelper
                        .with(context)
                        .load((Object) s.getFilePath())
                        .centerCrop()
                        .into(certificateImageView);
                certificateImageView.setOnClickListener(new RentalFileOpenListener(this, s));
            }
            item1.setOnClickListener(new NoOpClickListener(this));
        }
    }
}
