/*
 * Shows one rental-house tenant's details as read-only text rows. onCreate builds the screen and
 * requests the tenant's record from the server, using the id from the launching intent.
 * afterCrazyWork receives the JSON reply, clears the info view and hands it the decoded
 * RentalHouseTenantDetailBean. onValueSet, keyed by the view tag 7 set in initView, turns that
 * bean into labelled rows. The info view is the only UI state the methods share, and onDestroy
 * empties it.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.RentalHouseTenantDetailBean;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequestFactory;
import com.veldafen.ui.CollectBasicInfoView;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RentalHouseTenantDetailActivity extends BaseActivity implements CollectBasicInfoView.ValueListener{
    private CollectBasicInfoView basicInfoView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_detail);
        // basicInfoView must be assigned before any reply can reach afterCrazyWork, so initView
        // runs before the request is started.
        initView();
        loadTenantDetail(true);
    }
    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(R.string.tenant_detail);
        basicInfoView = (CollectBasicInfoView)findViewById(R.id.basic_info);
        basicInfoView.setListener(this);
        // The title and photo parts of the shared info view are hidden, so only the text rows
        // show.
        basicInfoView.setTitleVisible(false);
        basicInfoView.setPhotoVisible(false);
        // Making the view focusable in touch mode and requesting focus lets it hold the initial
        // focus on this screen.
        basicInfoView.setFocusable(true);
        basicInfoView.setFocusableInTouchMode(true);
        basicInfoView.requestFocus();
        // Tag 7 is the case onValueSet switches on; if one value changes without the other, no
        // rows are added.
        basicInfoView.setViewTag(7);
    }

    private void loadTenantDetail(boolean isSilent){
        if(!isSilent)
            startProgress();
        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.setListener(this);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // A missing extra falls back to 0, and that 0 is still sent as tenantry_id.
        int tenantId = getIntent().getIntExtra("tenantId", 0);
        params.add(new BasicNameValuePair("tenantry_id", String.valueOf(tenantId)));
        String url = requestManager.appendListParams(ApiClient.hireUnitTenantryDetailUrl, params);
        // afterCrazyWork only acts when errorNo is 292, the number also passed to setRetryDelay
        // here.
        BaseRequest request = new StringJsonRequestFactory.Builder(this)
                .setUrl(url)
                .setBody(getString(R.string.acquire_ongoing))
                .setAsync(true)
                .setBackground(true)
                .setRetryDelay(292)
                .setRequestOption(requestManager)
                .setPriority(BaseRequest.Priority.HIGH)
                .setConfig(isSilent ? BaseRequest.LoadingMode.DIALOG:BaseRequest.LoadingMode.NONE)
                .build();
        RequestManager.getInstance(this).startRequests(request);
    }
    @Override
    public void afterCrazyWork(String string, int requestType, String errorMessage,
            int errorNo, boolean succeed) {
        super.afterCrazyWork(string, requestType, errorMessage, errorNo, succeed);
        // A reply that arrives after the screen began finishing is dropped, so no toast or view
        // update runs on a closing activity.
        if (isFinishing()) {
            return;
        }
        switch (errorNo) {
            case 292: {
                if (!succeed) {
                    // On failure the error text taken from the response body is shown, or the
                    // generic acquire_fail string when that text is empty.
                    String result = ApiClient.getInstance(RentalHouseTenantDetailActivity.this)
                            .getErrorMessage(string);
                    showToast(StringUtils.isEmpty(result) ? getString(R.string.acquire_fail)
                            : result);
                    return;
                }
                // An empty body on a successful call changes nothing on screen.
                if (!StringUtils.isEmpty(string)) {
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        // getBoolean throws JSONException when "success" is absent; a false value
                        // keeps the current rows and shows no toast.
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            // Old rows are cleared before the new bean is applied, so a repeated
                            // load does not stack duplicate rows.
                            basicInfoView.removeAllItems();
                            String data = jsonObject.getString("data");
                            Gson jsonMapper=new Gson();
                            // The "data" value is read as a string and decoded by Gson; a null
                            // result skips the view update.
                            RentalHouseTenantDetailBean tenantdetailInfo=jsonMapper.fromJson(data, RentalHouseTenantDetailBean.class);
                            if(tenantdetailInfo!=null){
                                basicInfoView.notifyValueChanged(tenantdetailInfo);
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed body only prints a stack trace; the user sees no message.
                        e.printStackTrace();
                        return;
                    }
                }
            }
                break;
            default:
                break;

        }  
    }
    @Override
    public void onValueSet(int viewTag, Object object) {
        switch(viewTag){
            case 7:
                // The object is cast without a type check, so only a RentalHouseTenantDetailBean
                // may be sent with tag 7.
                RentalHouseTenantDetailBean tenantdetailInfo=(RentalHouseTenantDetailBean)object;
                if(tenantdetailInfo!=null){
                    // Rows appear in the order added: name, sex, certificate type and number,
                    // residence, phone, work unit, remark, then the dates.
                    basicInfoView.addItemWithText(R.string.real_name, tenantdetailInfo.getReal_name());
                    // Sex and certificate type pass through String.valueOf and a StringUtils
                    // lookup that yields the text shown.
                    basicInfoView.addItemWithText(R.string.sex_string, StringUtils.getSexName(String.valueOf(tenantdetailInfo.getSex())));
                    basicInfoView.addItemWithText(R.string.certificate_type, StringUtils.getCertificateTypeName(String.valueOf(tenantdetailInfo.getCertificate_type())));
                    basicInfoView.addItemWithText(R.string.certificate_number, tenantdetailInfo.getCertificate_num());
                    basicInfoView.addItemWithText(R.string.residence, tenantdetailInfo.getNative_place());
                    basicInfoView.addItemWithText(R.string.tel_phone_string, tenantdetailInfo.getTelephone());
                    basicInfoView.addItemWithText(R.string.work_unit, tenantdetailInfo.getWork_unit());
                    basicInfoView.addItemWithText(R.string.remark, tenantdetailInfo.getRemark());
                    // Check-in always gets a row, formatted as a yyyy-MM-dd date.
                    String checkIn = StringUtils.formatTime(tenantdetailInfo.getCheck_in_time(), "yyyy-MM-dd");
                    basicInfoView.addItemWithText(R.string.home_into_time, checkIn);
                    // Leave time is a nullable wrapper; null or 0 adds no row, and any other value
                    // is formatted like check-in.
                    if(tenantdetailInfo.getLeave_time() != null && tenantdetailInfo.getLeave_time() != 0) {
                    	String checkOut = StringUtils.formatTime(tenantdetailInfo.getLeave_time(), "yyyy-MM-dd");
                    	basicInfoView.addItemWithText(R.string.home_out_time, checkOut);
                    }
                }
                break;
        }
        
    }
    /**
     * Required by ValueListener; nothing on this screen reacts to value changes.
     */
    @Override
    public void onValueChanged(int viewTag, Object object, int flag) {
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        basicInfoView.removeAllItems();
    }
	/**
	 * The extra key must match the "tenantId" read in loadTenantDetail, or the request is sent
	 * with id 0.
	 */
	public static void start(Context packageContext, int tenantId) {
		Intent intent = new Intent(packageContext,
				RentalHouseTenantDetailActivity.class);
		intent.putExtra("tenantId", tenantId);
		packageContext.startActivity(intent);
	}
}
