/*
 * Marks a rental-house tenant as having left on a chosen date. initView fills the date field with
 * today's date, and the date row opens a picker popup. The confirm button calls submitLeave, which
 * sends the tenant id and the parsed date as a form. A RequestGuard decides whether submitLeave
 * may send, and afterCrazyWork resets it when the reply arrives. On failure it shows the error; on
 * success it closes the screen with RESULT_OK.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veldafen.api.ApiClient;
import com.veldafen.logic.RequestGuard;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequestFactory;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.DatePickerPopup;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RentalHouseTenantLeaveACtivity extends BaseActivity{
    /**
     * Created in onCreate after initView; submitLeave checks it before building a request, and
     * afterCrazyWork resets it.
     */
    RequestGuard leaveSubmitter;
    TextView leaveTimeText;
    String leaveTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rental_house_tenant_leave);
        initView();
        leaveSubmitter = new RequestGuard(this);
    }
    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText("离开注销");
        findViewById(R.id.leave_house_time).setOnClickListener(this);
        findViewById(R.id.enter_btn).setOnClickListener(this);
        leaveTimeText = (TextView)findViewById(R.id.home_leave_time);
        // The default date is the device clock plus the session's time offset, formatted
        // yyyy-MM-dd, and it is what gets sent if the picker is never opened.
        leaveTime=StringUtils.formatTime(System.currentTimeMillis()+UserSession.getInstance(this).getTimeOffset(), "yyyy-MM-dd");
        leaveTimeText.setText(leaveTime);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.leave_house_time) {
            // The view id is handed on to the picker's confirm listener.
            showDatePicker(this,R.id.leave_house_time);
        }else if(v.getId() == R.id.enter_btn){
            submitLeave();
        }
    }
    private void showDatePicker(Context context, int viewId) {
        //日期控件
        View contentView = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
        DatePickerPopup mDatePickerPopup = new DatePickerPopup(context,contentView,null,null, false);
        // LeaveTimePickListener receives this activity, the popup and the view id to act on the
        // confirmed date.
        mDatePickerPopup.setConfirmClickListener(new LeaveTimePickListener(this, mDatePickerPopup, viewId));
        mDatePickerPopup.setTitle(getString(R.string.select_date_time));
        mDatePickerPopup.setTitleVisible(true).show();
    }
    private void submitLeave(){
        // The request is built only when sendOnce returns false; the reset in afterCrazyWork is
        // what lets a later tap send again.
        if(!leaveSubmitter.sendOnce()){
            int tenantId = getIntent().getIntExtra("tenantId", 0);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("hire_unit_tenantry_id", String.valueOf(tenantId)));
            // The date is read back from the text field, so the value submitted is exactly the
            // text on screen, parsed with the same yyyy-MM-dd pattern used to format it.
            String leaveTime = leaveTimeText.getText().toString().trim();
            params.add(new BasicNameValuePair("leave_time", String.valueOf(StringUtils.parseTime(leaveTime, "yyyy-MM-dd"))));
            RequestManager requestManager = RequestManager.getInstance(this);
            requestManager.setListener(this);
            String url = requestManager.appendListParams(ApiClient.hireUnitPersonLeaveUrl, params);
            // The request is sent as a form with a dialog loading mode; afterCrazyWork handles
            // only errorNo 290, the number passed to setRetryDelay here.
            BaseRequest request = new StringJsonRequestFactory.Builder(this)
                    .setUrl(url)
                    .setBody(getString(R.string.submiting_module))
                    .setRetryDelay(290)
                    .setRequestOption(requestManager)
                    .setMethod(BaseRequest.HttpMethod.FORM.ordinal())
                    .setConfig(BaseRequest.LoadingMode.DIALOG)
                    .build();
            RequestManager.getInstance(this).startRequests(request);
        }
    }
    @Override
    public void afterCrazyWork(String string, int requestType, String errorMessage,
            int errorNo, boolean succeed) {
        super.afterCrazyWork(string, requestType, errorMessage, errorNo, succeed);
        if(isFinishing()){
            return;
        }
        switch (errorNo) {
            case 290:{
                // The guard is reset before the success check, so a failed submit can be tried
                // again.
                leaveSubmitter.reset();
                if(!succeed){
                    String result = ApiClient.getInstance(RentalHouseTenantLeaveACtivity.this).getErrorMessage(string);
                    // The error text taken from the response body is shown, or the mark_leave_fail
                    // string when that text is empty.
                    showToast(StringUtils.isEmpty(result)?getString(R.string.mark_leave_fail):result);
                    return;
                }
                showToast(R.string.mark_leave_success);
                // The result code is set before finish so it is delivered as the activity closes.
                setResult(Activity.RESULT_OK);
                finish();
            }
            break;
        }
    }
	/**
	 * The id goes under "tenantId", the key submitLeave reads; when it is missing, submitLeave
	 * sends 0.
	 */
	public static void start(Context packageContext, int tenantId) {
		Intent intent = new Intent(packageContext,
				RentalHouseTenantLeaveACtivity.class);
		intent.putExtra("tenantId", tenantId);
		packageContext.startActivity(intent);
	}
}
