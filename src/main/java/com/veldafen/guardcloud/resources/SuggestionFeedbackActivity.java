/*
 * Offers one input screen in two modes, chosen by the "trainId" intent extra. A nonzero id means
 * training-experience mode: it sends "trainingId" and "thought" with code 281, allows at most 500
 * characters, and returns RESULT_OK on success. Otherwise the screen is in suggestion mode: it
 * sends "content" with code 206 and shows a link to the feedback record list. The send button
 * checks for non-empty text and an available network before posting. afterCrazyWork shows the
 * outcome and closes the screen on success.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.veldafen.api.ApiClient;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.BaseRequest.HttpMethod;
import com.veldafen.logic.request2.BaseRequest.LoadingMode;
import com.veldafen.logic.request2.BaseRequest.Priority;
import com.veldafen.logic.request2.StringJsonRequest;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SuggestionFeedbackActivity extends BaseActivity {
	private EditText edit_faceback = null;
	private Button btn_send;
	/**
	 * Set once in onCreate from the intent. It picks the title, hint, submit path and reply
	 * handling.
	 */
	private boolean isTrain = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggestion_feedback_layout);
		// A missing extra or a zero id selects suggestion mode. For example, startForTrain with id
		// 5 sets this to true.
		isTrain = getIntent().getIntExtra("trainId", 0) != 0;
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		edit_faceback = (EditText) findViewById(R.id.edit_faceback);
		// The record-list link in the right text is only shown in suggestion mode.
		if (!isTrain) {
			tvMiddleTitle.setText(this.getString(R.string.suggestion_feedback));
			tvRightText.setVisibility(View.VISIBLE);
			tvRightText.setText(R.string.feedback_record);
		} else {
			tvMiddleTitle.setText(this.getString(R.string.train_experience));
			edit_faceback.setHint(R.string.please_input_train_experience);
		}
		btn_send = (Button) findViewById(R.id.send_btn);
		btn_send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.send_btn) {
			if (!isTrain) {
				submitSuggestion();
			} else {
				submitTrainExperience();
			}
		} else if (v.getId() == R.id.right_text) {
			FeedbackRecordList.start(this);
		}
	}

	private void submitTrainExperience() {
		String trainExperience = edit_faceback.getText().toString();
		// Empty input only shows the hint as a toast, and nothing is sent.
		if (!TextUtils.isEmpty(trainExperience)) {
			// Length counts UTF-16 chars, so 500 is accepted and 501 is rejected.
			if (trainExperience.length() > 500) {
				showToast(R.string.text_number_over_500);
				return;
			}
			if (StringUtils.isNetworkAvailable(SuggestionFeedbackActivity.this)) {
				postTrainExperience(trainExperience);
			} else {
				showToast(this.getString(R.string.network_invalid));
			}
		} else {
			showToast(this.getString(R.string.please_input_train_experience));
		}
	}

	private void submitSuggestion() {
		String suggest = edit_faceback.getText().toString();
		// Unlike training mode, suggestions have no length limit.
		if (!TextUtils.isEmpty(suggest)) {
			if (StringUtils.isNetworkAvailable(SuggestionFeedbackActivity.this)) {
				postSuggestion(suggest);
			} else {
				showToast(this.getString(R.string.network_invalid));
			}
		} else {
			showToast(this.getString(R.string.suggestion_hint));
		}
	}

	private void postSuggestion(String suggest) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();		
		params.add(new BasicNameValuePair("content", suggest));
		RequestManager requestManager = RequestManager.getInstance(this);
		requestManager.setListener(this);
		// The parameters are appended to the URL rather than sent as a separate list.
		String totalUrl = requestManager.appendListParams(ApiClient.submitUserSuggestUrl, params);
		BaseRequest stringJsonRequest = new StringJsonRequest.StringJsonRequestFactory(this)
		.setUrl(totalUrl)
		.setBody(getString(R.string.submiting_module))
		.setRetryDelay(206)
		.setSuccessCallback(requestManager)
		.setMethod(HttpMethod.FORM.ordinal())
		.setPriority(Priority.HIGH)
		.setLoadingMode(LoadingMode.DIALOG)
		.build();
		
		requestManager.startRequests(stringJsonRequest);
	}

	private void postTrainExperience(String suggest) {
		RequestManager requestManager = RequestManager.getInstance(this);
		requestManager.setListener(this);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The id is read again from the intent. This path runs only when it is nonzero.
		params.add(new BasicNameValuePair("trainingId", String.valueOf(getIntent().getIntExtra("trainId", 0))));
		params.add(new BasicNameValuePair("thought", suggest));
		String totalUrl = requestManager.appendListParams(ApiClient.endTrainingUrl, params);
		BaseRequest stringJsonRequest = new StringJsonRequest.StringJsonRequestFactory(this)
		.setUrl(totalUrl)
		.setBody(getString(R.string.submiting_module))
		.setRetryDelay(281)
		.setSuccessCallback(requestManager)
		.setMethod(HttpMethod.FORM.ordinal())
		.setLoadingMode(LoadingMode.DIALOG)
		.build();
		
		RequestManager.getInstance(SuggestionFeedbackActivity.this).startRequests(stringJsonRequest);
	}

	@Override
	public void afterCrazyWork(String response, int custom, String tag,
			int retryDelay, boolean success) {
		super.afterCrazyWork(response, custom, tag, retryDelay, success);
		// Once the activity is finishing, the reply is ignored.
		if (isFinishing()) {
			return;
		}
		switch (retryDelay) {
		case 281:// 提交训练体会
			if (success) {
				showToast(getString(R.string.submit_trian_experience_success));
				// RESULT_OK tells the caller of startForTrain that the submission succeeded.
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				showToast(getString(R.string.submit_trian_experience_fail));
			}
			break;
		case 206:// 提交意见反馈
			if (success) {
				showToast(this.getString(R.string.submit_suggestion_success));
				// A successful suggestion closes the screen without setting a result.
				finish();
			} else {
				showToast(this.getString(R.string.submit_suggestion_fail));
			}
			break;
		default:
			break;
		}
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context,SuggestionFeedbackActivity.class));
	}
	
	/**
	 * Opens the screen in training mode for a result. context must be an Activity because it is
	 * cast to one, and requestCode comes back in that activity's result callback.
	 */
	public static void startForTrain(Context context,int trainId, int requestCode){
		Intent intent = new Intent(context, SuggestionFeedbackActivity.class);
		intent.putExtra("trainId", trainId);
		((Activity) context).startActivityForResult(intent, requestCode);
	}
}
