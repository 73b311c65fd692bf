/*
 * Adds one room to a rented property: the floor and room numbers must be numeric and are posted
 * with a remark to the room-creation endpoint under the "hireId" extra. A header button, hidden
 * when the "hasRoom" extra is true, opens batch entry instead. Both paths end with RESULT_OK and
 * finish, so a caller that used start with a request code learns that rooms were added.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.veldafen.api.ApiClient;
import com.veldafen.logic.RequestGuard;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequest;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddRentalRoomActivity extends BaseActivity {

	/**
	 * Request code for the batch screen; onActivityResult passes its success on to this activity's
	 * own caller.
	 */
	private static final int REQUEST_BATCH_ADD = 0x3e9;

	// 楼层
	private EditText floorNumInput;
	// 房间号
	private EditText roomNumInput;
	// 备注信息
	private EditText remarkInput;

	RequestGuard requestGuard;

	/**
	 * Property id from the launching intent, or 0 if absent; it is sent as hire_id and passed on
	 * to batch entry.
	 */
	private int hireId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_rental_room);
		initView();
		requestGuard = new RequestGuard(AddRentalRoomActivity.this);
		Intent intent = getIntent();
		hireId = intent.getIntExtra("hireId", 0);
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(R.string.add_room);
		tvRightText.setText(R.string.batch_add_room);
		// Batch add is offered only when the "hasRoom" extra is false or missing.
		boolean hasRoom = getIntent().getBooleanExtra("hasRoom", false);
		tvRightText.setVisibility(hasRoom ? View.GONE : View.VISIBLE);
		floorNumInput = (EditText) findViewById(R.id.floor_num);
		roomNumInput = (EditText) findViewById(R.id.room_num);
		remarkInput = (EditText) findViewById(R.id.remark);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.btn_confirm) {
			// 提交
			submit();
		} else if (id == R.id.right_text) {
			// 批量添加
			AddRentalRoomBatchActivity.start(AddRentalRoomActivity.this, hireId,
					REQUEST_BATCH_ADD);
		}
	}

	private void submit() {
		String floorNum = floorNumInput.getText().toString().trim();
		// Floor must be non-empty and numeric; both failures share one toast, while the room
		// number gets separate messages.
		if (StringUtils.isEmpty(floorNum)
				|| !StringUtils.isNumeric(floorNum)) {
			showToast(R.string.please_input_floor_num);
			return;
		}
		String roomNumber = roomNumInput.getText().toString().trim();
		if (StringUtils.isEmpty(roomNumber)) {
			// 房间号
			showToast(R.string.please_input_room_num);
			return;
		} else if (!StringUtils.isNumeric(roomNumber)) {
			showToast(R.string.room_num_not_numeric);
			return;
		}

		// The remark is optional and has no length limit here.
		String remark = remarkInput.getText().toString().trim();

		// Nothing is sent while the guard reports true; the type 288 response branch resets it.
		if (requestGuard.sendOnce()) {
			return;
		}
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("hire_id", String.valueOf(hireId)));
		pairs.add(new BasicNameValuePair("floor_num", floorNum));
		pairs.add(new BasicNameValuePair("unit_num", String.valueOf(roomNumber)));
		pairs.add(new BasicNameValuePair("remark", remark));
		RequestManager manager = RequestManager.getInstance(this);
		manager.setListener(this);

		String url = manager.appendListParams(
				ApiClient.createHireUnitUrl, pairs);

		BaseRequest request = new StringJsonRequest.StringJsonRequestFactory(this).setUrl(url)
				.setBody(getString(R.string.submiting_module)).setType(288)
				.setResponseListener(manager).setMethod(BaseRequest.HttpMethod.FORM.ordinal())
				.setLoadingMode(BaseRequest.LoadingMode.DIALOG).build();
		RequestManager.getInstance(this).startRequests(request);
	}

	@Override
	public void afterCrazyWork(String res, int statusCode, String code,
			int requestType, boolean ok) {
		super.afterCrazyWork(res, statusCode, code, requestType, ok);
		if (isFinishing()) {
			return;
		}
		if (requestType == 288) {
			// The guard is reset before the result is handled so a failed submission can be
			// retried.
			requestGuard.reset();
			if (ok) {
				showToast(R.string.commit_success);

				// RESULT_OK tells the caller that a room was created.
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				// 上传失败
				// 显示默认错误信息
				String tip = ApiClient.getInstance(this).getErrorMessage(res);
				if (!StringUtils.isEmpty(tip)) {
					showToast(tip);
				} else {
					showToast(getString(R.string.commit_upload_fail));
				}
			}
		}
	}

	/**
	 * The context must be an Activity, because the result comes back through
	 * startActivityForResult; any other context fails the cast.
	 */
	public static void start(Context context, int id, boolean hasRoom,
			int requestCode) {
		Intent intent = new Intent(context, AddRentalRoomActivity.class);
		intent.putExtra("hireId", id);
		intent.putExtra("hasRoom", hasRoom);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Only a successful batch add closes this screen and passes RESULT_OK up one level; a
			// cancelled batch screen leaves the single-room form open.
			if (requestCode == REQUEST_BATCH_ADD) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		}
	}
}
