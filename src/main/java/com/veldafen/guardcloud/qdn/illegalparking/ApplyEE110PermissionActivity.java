/*
 * Shows the user's permission-check status and, when the status allows it, lets them type and
 * submit a reason. createIntent puts the status and reason into the Intent; onCreate reads them
 * back, and initView picks which views to show. onClick checks the typed text and calls
 * startApply, which passes a request tagged with type 216 to the base class's startLoad. loadData
 * submits the reason through ApiClient into the shared data map, and refreshView reads that map to
 * show a toast and then either finish or show the server's error message.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.bean.ErrorResult;
import com.veldafen.guardcloud.resources.BaseActivity;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.api.ApiClient;
import com.veldafen.ui.XEditText;
import com.veldafen.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ApplyEE110PermissionActivity extends BaseActivity {

	public static final String TAG = ApplyEE110PermissionActivity.class
			.getSimpleName();
	
	LinearLayout input_layout;
	TextView showText;
	XEditText resson_input;
	Button commitBtn;
	/**
	 * Status codes handled here: 0 and 3 allow a new submission, 1 hides the input and the button,
	 * and any other value leaves the layout's default visibility.
	 */
	int status;
	
	String failReason = "";
	
	public ApplyEE110PermissionActivity() {
		status = 0;
		failReason = "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_ee110_layout);
		// Reads the "checkStatus" extra, which defaults to 0, so an Intent without it is treated
		// like a user who has not applied yet.
		status = getIntent().getIntExtra("checkStatus", 0);
		// This is null when the extra is missing; each createIntent overload always sets it, at
		// least to an empty string.
		failReason = getIntent().getStringExtra("reason");
		StringUtils.log(TAG, "the police check status ==== " + status);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.illegal_park_collect_string));
		input_layout = (LinearLayout) findViewById(R.id.input_layout);
		showText = (TextView) findViewById(R.id.show_text);
		resson_input = (XEditText) findViewById(R.id.resson_input);
		commitBtn = (Button) findViewById(R.id.enter_btn);
		commitBtn.setOnClickListener(this);
		
		if (status == 0){
			input_layout.setVisibility(View.VISIBLE);
			commitBtn.setVisibility(View.VISIBLE);
			// Each branch sets the input row and the commit button together, so the user never
			// sees the button without the input.
			showText.setText(getString(R.string.current_not_collect_permission));
		}else if (status == 3){
			input_layout.setVisibility(View.VISIBLE);
			commitBtn.setVisibility(View.VISIBLE);
			// For status 3 the failure reason comes first after a fixed label, then a newline,
			// then the retry text.
			showText.setText("申请失败："+failReason + "\n" + getString(R.string.current_not_collect_permission3));
		}else if (status == 1) {
			input_layout.setVisibility(View.GONE);
			commitBtn.setVisibility(View.GONE);
			showText.setText(getString(R.string.current_not_collect_permission2));
		}
	}
	
	/**
	 * Opens the screen with status 0 and an empty reason by delegating to the three-argument
	 * overload.
	 */
	public static void createIntent(Context context){
		Intent intent = new Intent(context, ApplyEE110PermissionActivity.class);
		createIntent(context,0,"");
	}
	
	public static void createIntent(Context context, int status){
		createIntent(context, status,"");
	}
	
	public static void createIntent(Context context, int status, String failReason){
		Intent intent = new Intent(context, ApplyEE110PermissionActivity.class);
		// The same status is stored under both "status" and "checkStatus"; onCreate here reads
		// only "checkStatus".
		intent.putExtra("status", status);
		intent.putExtra("checkStatus", status);
		intent.putExtra("reason", failReason);
		context.startActivity(intent);
	}
	
	/**
	 * Filled by loadData and read by refreshView; it holds a Boolean under "state" and, on
	 * failure, an ErrorResult under "result".
	 */
	Map<String, Object> data;
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.getId() == R.id.enter_btn){
			// This is the same status rule as initView: only 0 or 3 may submit, so a click in any
			// other status only shows a toast.
			if (status == 3 || status == 0){
				String context = resson_input.getText().toString().trim();
				if (StringUtils.isEmpty(context)){
					showToast("请输入申请原因");
				}else {
					// Input is trimmed before the length check, so 51 non-blank characters show
					// the limit toast and stop, while 50 characters go on to submit.
					if (!StringUtils.isEmpty(context) && context.length() > 50){
						showToast(R.string.content_text_limit_five);
						return;
					}
					startApply(true);
				}
			}else {
				showToast("没有提交审核权限");
			}
		}
	}

	private void startApply(boolean isShowDialog) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Type 216 tags this request; both loadData and refreshView act only on this value.
		params.put("type", 216);
		startLoad(params, isShowDialog);
	}

	@Override
	protected void loadData(Map<String, Object> params) {
		super.loadData(params);
		int type = (Integer) params.get("type");
		if (type == 216) {
			// Reads the input field again instead of reusing the text checked in onClick, so the
			// current trimmed text is what gets sent.
			String reson = resson_input.getText().toString().trim();
			data = ApiClient.getInstance(this).submitFeedback(reson);
		}
	}

	@Override
	protected void refreshView(int type) {
		super.refreshView(type);
		if (type == 216){
			boolean state = (Boolean) data.get("state");
			// On success the map is cleared before finish so that the old result is not left
			// behind.
			if (state){
				showToast(R.string.apply_police_commit_success);
				if (data != null) {
					data.clear();
				}
				finish();
			}else {
				// On failure the server's message is shown only if an ErrorResult is present;
				// otherwise no feedback is given.
				ErrorResult result = (ErrorResult) data.get("result");
				if (result != null){
					showToast(result.getMsg());
				}
			}
		}
	}
}
