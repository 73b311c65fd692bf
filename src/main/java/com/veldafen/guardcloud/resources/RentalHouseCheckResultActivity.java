/*
 * Records the result of a rental-house check as either passed, with a corrected address, or
 * failed, with a reason, and submits it to the server. Callers launch it through startPassed or
 * startNotPassed, which put the isPass, hireId and optional houseAddress extras into the intent.
 * onCreate reads isPass before initView, so only one of the two input sections is shown. In the
 * fail case, tapping the reason row opens a ListDialog over the reason string array, and a pick
 * listener is handed this activity and the dialog. submitCheck checks the input and sends a form
 * request with code 289. afterCrazyWork handles that response, returning RESULT_OK and finishing
 * on success.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.api.ApiClient;
import com.veldafen.logic.RequestGuard;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequestFactory;
import com.veldafen.util.StringUtils;
import com.veldafen.util.ViewUtils;
import com.veldafen.dialog.ListDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 出租屋检查结果页面
 */
public class RentalHouseCheckResultActivity extends BaseActivity {
	/** 租住检查-合格 */
	private LinearLayout houseAddressLayout;
	private EditText houseAddressText;
	private View houseAddressDivide;
	/** 租住检查-不合格 */
	private LinearLayout noPassReasonLayout;
	/**
	 * Holds the chosen reason text; for every reason except the last, this text is what is sent as
	 * check_remark.
	 */
	TextView noPassReasonText;
	private View noPassReasonDivide;
	LinearLayout noPassReasonDetailLayout;
	/**
	 * Read only when the last entry of noPassReasons is selected, as the free-text reason.
	 */
	EditText noPassReasonDetailText;
	View noPassReasonDetailDivide;
	/** 完成检查 */
	private Button confirmBtn;
	/**
	 * Looked up only in the pass branch of initView, so it stays null when the check failed.
	 */
	private LinearLayout taskInclude;
	/** 是否合格 */
	private boolean isPass;

	/** 不合格原因选择 */
	String[] noPassReasons;
	/** 当前选择 */
	int selectedReason = -1;

	/**
	 * submitCheck sends only when sendOnce() returns false, and afterCrazyWork calls reset() when
	 * the 289 response arrives.
	 */
	RequestGuard requestGuard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rental_house_check);
		// Must run before initView, which chooses the visible section from this flag.
		isPass = getIntent().getBooleanExtra("isPass", false);
		initView();
		requestGuard = new RequestGuard(this);

		// Loaded after initView; it is only needed once the user taps the reason row or submits.
		noPassReasons = getResources().getStringArray(
				R.array.rental_house_no_pass_reason);
	}

	@Override
	protected void initView() {
		super.initView();

		tvMiddleTitle.setText(R.string.rental_house_check);

		houseAddressLayout = (LinearLayout) findViewById(R.id.house_address_layout);
		houseAddressText = (EditText) findViewById(R.id.house_address_text);
		houseAddressDivide = (View) findViewById(R.id.house_address_divide);

		noPassReasonLayout = (LinearLayout) findViewById(R.id.no_pass_reason_layout);
		noPassReasonText = (TextView) findViewById(R.id.no_pass_reason_text);
		noPassReasonDivide = (View) findViewById(R.id.no_pass_reason_divide);
		// The row's click reaches onClick, which opens the reason dialog.
		noPassReasonLayout.setOnClickListener(this);

		noPassReasonDetailLayout = (LinearLayout) findViewById(R.id.no_pass_reason_detail_layout);
		noPassReasonDetailText = (EditText) findViewById(R.id.no_pass_reason_detail_text);
		noPassReasonDetailDivide = (View) findViewById(R.id.no_pass_reason_detail_divide);
		
		confirmBtn = (Button) findViewById(R.id.confirm_btn);
		confirmBtn.setOnClickListener(this);		

		if (isPass) {
			taskInclude = (LinearLayout) findViewById(R.id.toask_include);
			taskInclude.setVisibility(View.VISIBLE);
			((TextView) taskInclude.findViewById(R.id.task_exec_status))
					.setText(getString(R.string.rental_house_check_pass_tip));
			// The status banner is informational here, so its close control is hidden.
			taskInclude.findViewById(R.id.close).setVisibility(View.GONE);

			houseAddressLayout.setVisibility(View.VISIBLE);
			houseAddressText.setVisibility(View.VISIBLE);			
			houseAddressDivide.setVisibility(View.VISIBLE);

			// Only startPassed puts this extra, so it is present whenever this branch runs from
			// that launcher.
			String houseAddress = getIntent().getStringExtra("houseAddress");
			houseAddressText.setText(houseAddress);

		} else {
			noPassReasonLayout.setVisibility(View.VISIBLE);
			noPassReasonText.setVisibility(View.VISIBLE);
			noPassReasonDivide.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.no_pass_reason_layout) {
			showReasonDialog(this);
		} else if (v.getId() == R.id.confirm_btn) {
			submitCheck();
		} 
	}

	private void showReasonDialog(Context context) {
		// With a missing or empty reason array the tap does nothing.
		if (noPassReasons != null && noPassReasons.length != 0) {
			LinearLayout v = (LinearLayout) ViewUtils.findView(
					getWindow().getDecorView(), R.id.viewid);
			ListDialog ld = new ListDialog(context, noPassReasons, v);
			ld.setOutsideCancelable(false).show();
			
			// The pick listener is attached after show(); it gets both the activity and the
			// dialog.
			ld.setOnItemPickListener(new RentalCheckResultPickListener(this, ld));
		}
	}

	/* 提交检查 */
	private void submitCheck() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		if (isPass) {
			// Trimmed, so an address of only spaces counts as empty and is rejected.
			String houseAddress = houseAddressText.getText().toString().trim();
			if (StringUtils.isEmpty(houseAddress)) {
				showToast(R.string.please_input_house_address);
				return;
			}
			// check_status is 1 for passed and 2 for failed.
			nvps.add(new BasicNameValuePair("check_status", String.valueOf(1)));
			nvps.add(new BasicNameValuePair("correct_address", houseAddress));
		} else {
			// Stops submission until the dialog has stored a choice.
			if (selectedReason < 0) {
				showToast(R.string.please_choose_check_nopass_reason);
				return;
			}
			
			String reason = noPassReasonDetailText.getText().toString().trim();
			// Only the last reason needs typed detail: with 5 reasons, index 4 requires 1 to 50
			// trimmed characters, while indexes 0 to 3 send the displayed reason text.
			if (selectedReason == noPassReasons.length - 1) {
				if (StringUtils.isEmpty(reason)) {
					showToast(R.string.please_input_check_nopass_reason);
					return;
				} else if (reason.length() > 50) {
					showToast(R.string.please_input_check_nopass_reason2);
					return;
				}
				nvps.add(new BasicNameValuePair("check_remark", reason));
			} else {
				nvps.add(new BasicNameValuePair("check_remark", noPassReasonText
						.getText().toString().trim()));
			}
			
			nvps.add(new BasicNameValuePair("check_status", String.valueOf(2)));
		}

		// Validation comes first, so bad input returns with a toast and never reaches the guard.
		if (!requestGuard.sendOnce()) {
			// hireId falls back to 0 when the launching intent lacks it.
			int hireId = getIntent().getIntExtra("hireId", 0);
			nvps.add(new BasicNameValuePair("hire_id", String.valueOf(hireId)));

			RequestManager requestManager = RequestManager
					.getInstance(RentalHouseCheckResultActivity.this);

			requestManager.setListener(this);
			// The collected parameters are appended to the URL even though the request method is
			// FORM.
			String url = requestManager.appendListParams(
					ApiClient.checkHireUrl, nvps);

			// Request code 289 ties this submission to the branch in afterCrazyWork; the loading
			// mode shows a dialog with the submitting message.
			BaseRequest request = new StringJsonRequestFactory.Builder(this)
					.setUrl(url)
					.setLoadingMessage(getString(R.string.submiting_module))
					.setRequestCode(289)
					.setRequestManager(requestManager)
					.setMethod(BaseRequest.HttpMethod.FORM.ordinal())
					.setLoadingMode(BaseRequest.LoadingMode.DIALOG).build();
			RequestManager.getInstance(this).startRequests(request);
		}
	}

	@Override
	public void afterCrazyWork(String needOfUI, int branchOfUI, String extraInfo,
			int requestCode, boolean isResponseOK) {
		super.afterCrazyWork(needOfUI, branchOfUI, extraInfo, requestCode,
				isResponseOK);
		// A response arriving while the activity is closing is ignored.
		if (isFinishing()) {
			return;
		} else if (requestCode == 289) {
			// Reset before the outcome is checked, so a failed submit can be retried.
			requestGuard.reset();
			if (isResponseOK) {
				showToast(R.string.commit_success);
				// Tells the activity that called startActivityForResult that the check was
				// recorded.
				setResult(Activity.RESULT_OK);
				RentalHouseCheckResultActivity.this.finish();
			} else {
				// Uses the server's error text from the response body, falling back to a generic
				// failure string when none is found.
				String message = ApiClient.getInstance(this).getErrorMessage(
						needOfUI);
				showToast(StringUtils.isEmpty(message) ? getString(R.string.commit_upload_fail)
						: message);
			}
		}
	}

	/** 合格 **/
	public static void startPassed(Context context, int hireId,
			String houseAddress, int requestCode) {
		// context is cast to Activity, so callers must pass an Activity or the cast throws
		// ClassCastException.
		Intent toUpload = new Intent(context, RentalHouseCheckResultActivity.class);
		toUpload.putExtra("hireId", hireId);
		toUpload.putExtra("houseAddress", houseAddress);
		toUpload.putExtra("isPass", true);
		((Activity) context).startActivityForResult(toUpload, requestCode);
	}

	/** 不合格 **/
	public static void startNotPassed(Context context, int hireId,
			int requestCode) {
		// Same as startPassed but without an address, so the fail section is shown.
		Intent toUpload = new Intent(context, RentalHouseCheckResultActivity.class);
		toUpload.putExtra("hireId", hireId);
		toUpload.putExtra("isPass", false);
		((Activity) context).startActivityForResult(toUpload, requestCode);
	}

}
