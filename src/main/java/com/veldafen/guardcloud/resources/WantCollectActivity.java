/*
 * Shows a list of collection categories, of which only car and personnel are added. Personnel
 * opens PersonnelCollectActivity directly, while car and illegal parking start a load of type 215
 * that asks ApiClient.getAuditStatus for the user's audit state. loadData stores that map in
 * collectResult and refreshView acts on it. Audit state 2 opens illegal parking collection; any
 * other state opens the permission application screen; a failed call shows the server's error
 * message.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldafen.bean.ErrorResult;
import com.veldafen.guardcloud.qdn.illegalparking.ApplyEE110PermissionActivity;
import com.veldafen.guardcloud.qdn.illegalparking.IllegalParkingActivity;
import com.veldafen.api.ApiClient;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WantCollectActivity extends BaseActivity {

	private static final String TAG = "WantCollectActivity";

	/**
	 * Category codes that CollectCategoryClickListener switches on to choose the tap action.
	 */
	private static final int TYPE_CAR = 0;
	private static final int TYPE_ILLEGAL_PARKING = 1;
	private static final int TYPE_PERSONNEL = 2;
	private static final int TYPE_OTHER = 3;

	XListView collectListView;
	/**
	 * Audit status map holding "state", "result" and an optional "reason"; loadData writes it and
	 * refreshView reads it.
	 */
	Map<String, Object> collectResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.want_collect);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.rccj));
		collectListView = (XListView) findViewById(R.id.xlistview);
		findViewById(R.id.enter_btn).setVisibility(View.GONE);
		collectListView.setPullLoadEnable(false);
		collectListView.setPullRefreshEnable(false);
		// Rows appear in insertion order: car first, then personnel.
		ArrayList<CollectItem> datas = new ArrayList<WantCollectActivity.CollectItem>();
		CollectItem car = new CollectItem(TYPE_CAR, R.string.car_collect,
				R.drawable.collect_icon_car);
		CollectItem peronsnel = new CollectItem(TYPE_PERSONNEL,
				R.string.personnel_collect, R.drawable.collect_icon_personnel);
		datas.add(car);
		datas.add(peronsnel);
		final CollectItemAdapter collectItemAdapter = new CollectItemAdapter(
				WantCollectActivity.this, datas, R.layout.collect_main_listitem);
		collectListView.setAdapter(collectItemAdapter);
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, WantCollectActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Binds each row's title and icon, the icon being set as the view background, and attaches a
	 * tap handler for that row's category.
	 */
	final class CollectItemAdapter extends BaseListAdapter {

		Context context;
		final WantCollectActivity outer = WantCollectActivity.this;

		public CollectItemAdapter(Context mContext, List<CollectItem> mData,
				int itemLayoutId) {
			super(mContext, mData, itemLayoutId);
			this.context = mContext;
		}

		public void bindItem(int position, ViewHolder holder,
				ViewGroup parent, CollectItem item) {

			TextView title = (TextView) holder.findView(R.id.title);
			ImageView img = (ImageView) holder.findView(R.id.img);

			title.setText(item.getTitleRes());
			img.setBackgroundResource(item.getIconRes());

			((RelativeLayout) holder.findView(R.id.item))
					.setOnClickListener(new CollectCategoryClickListener(item));
		}

		@Override
		public void convert(final int position, ViewHolder viewHolder,
				ViewGroup parent, Object item) {
			bindItem(position, viewHolder, parent, (CollectItem) item);
		}

	}

	class CollectItem {

		int type;
		int titleRes;
		int iconRes;

		public CollectItem(int type, int titleRes, int iconRes) {
			this.type = type;
			this.titleRes = titleRes;
			this.iconRes = iconRes;
		}

		public int getType() {
			return type;
		}

		public int getTitleRes() {
			return titleRes;
		}

		public int getIconRes() {
			return iconRes;
		}

	}

	private class CollectCategoryClickListener implements View.OnClickListener {

		private CollectItem collectItem;

		public CollectCategoryClickListener(CollectItem collectItem) {
			this.collectItem = collectItem;
		}

		@Override
		public void onClick(View v) {
			// A null item makes the tap do nothing.
			if (this.collectItem != null) {
				switch (collectItem.getType()) {
				case TYPE_CAR:
					loadCollectData(true);
					break;
				case TYPE_ILLEGAL_PARKING:
					loadCollectData(true);
					break;
				case TYPE_PERSONNEL:
					PersonnelCollectActivity.startSimple(WantCollectActivity.this);
					break;
				case TYPE_OTHER:
					break;

				default:
					break;
				}

			}
		}

	}
	
	void loadCollectData(boolean showDialog) {
		Map<String, Object> params = new HashMap<String, Object>();
		// 215 is the request code that loadData and refreshView both check.
		params.put("type", 215);
		startLoad(params, showDialog);
	}

	@Override
	protected void loadData(Map<String, Object> params) {
		super.loadData(params);
		ApiClient apiClient = null;
		int moduleType = (Integer) params.get("type");
		if (moduleType == 215) {
			apiClient = ApiClient.getInstance(this);
			collectResult = apiClient.getAuditStatus();
		}
	}

	@Override
	protected void refreshView(int moduleType) {
		super.refreshView(moduleType);
		// Stops here if the activity is closing, so no new screen opens after it has been left.
		if (this.isFinishing()) {
			return;
		}

		if (moduleType == 215) {
			boolean result = (Boolean) collectResult.get("state");
			if (result) {
				// The result is an Integer state. 2 opens IllegalParkingActivity in mode 1; any
				// other value goes to ApplyEE110PermissionActivity with that state and the reason,
				// or "" when none was sent.
				int state = (Integer) collectResult.get("result");
				if (state == 2) {
					IllegalParkingActivity.createIntent(
							WantCollectActivity.this, 1);
				} else {
					ApplyEE110PermissionActivity.createIntent(
							WantCollectActivity.this, state,
							collectResult.get("reason") != null ? (String) collectResult
									.get("reason") : "");
				}
			} else {
				// On failure "result" holds an ErrorResult; a toast shows only when one is
				// present.
				ErrorResult error = (ErrorResult) collectResult.get("result");
				if (error != null) {
					showToast(error.getMsg());
				}
			}
		}
	}

}
