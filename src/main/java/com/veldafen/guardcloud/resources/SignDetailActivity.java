/*
 * Shows one sign-in record, chosen by the "id" intent extra. onCreate reads the id, initView wires
 * the views and the Baidu map, and requestDetail sends request code 284. The reply comes back
 * through afterCrazyWork, which clears the previous content and then fills three parts: a
 * basic-info view, a grid of attached files built row by row in onItemViewConvert, and a map
 * marker at the record's GPS point. The MapView lifecycle is forwarded from onPause, onResume and
 * onDestroy. The overlay helper is released when the activity is destroyed.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.FileModel;
import com.veldafen.bean.SignDetailBean;
import com.veldafen.logic.DistrictSearchHelper;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.BaseRequest.HttpMethod;
import com.veldafen.logic.request2.BaseRequest.LoadingMode;
import com.veldafen.ui.CollectBasicInfoView;
import com.veldafen.ui.CollectBasicInfoView.ValueListener;
import com.veldafen.ui.CollectInnerView;
import com.veldafen.ui.CollectInnerView.OnItemActionListener;
import com.veldafen.ui.ViewHolder;
import com.veldafen.util.GlideHelper;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SignDetailActivity extends BaseActivity implements ValueListener,OnItemActionListener {
	private CollectBasicInfoView basicInfoView;
	private CollectInnerView<FileModel> captureRecord;
	private MapView mapView;
	BaiduMap baiduMap;
	private DistrictSearchHelper mapOverlayManager;
	/**
	 * Built with this activity when the instance is constructed, before onCreate runs. It is
	 * installed on the map in initView.
	 */
	BaiduMap.OnMarkerClickListener markerClickListener = new SignMarkerClickListener(
			SignDetailActivity.this);
	View popView;
	TextView popText;
	MapStatusUpdate mu;
	private ImageView imgClose;
	BaiduMap.OnMapClickListener mapClickListener = new SignMapClickListener(
			SignDetailActivity.this);
	/**
	 * Record id read from the intent in onCreate. It is sent as the "id" request parameter and
	 * passed to the share screen.
	 */
	private int id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_detail);
		// Falls back to 0 when the extra is absent, and that 0 is then requested as the id.
		id = getIntent().getIntExtra("id", 0);
		initView();
		// true selects the dialog loading mode for this first fetch.
		requestDetail(true);
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(R.string.sign_detail);
		rightMenu.setBackgroundResource(R.drawable.share);
		rightMenuLayout.setVisibility(View.VISIBLE);
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		mapView.showZoomControls(false);
		baiduMap.setMyLocationEnabled(true);
		setupMapPopup();
		baiduMap.setOnMapClickListener(mapClickListener);
		baiduMap.setOnMarkerClickListener(markerClickListener);
		mapOverlayManager = new DistrictSearchHelper(baiduMap);
		// The helper is created after the map listeners are set. On each successful reply,
		// clearDetailViews calls its resetMap.
		mapOverlayManager.startSearch();
		basicInfoView = (CollectBasicInfoView) findViewById(R.id.basic_info);
		// Tag 4 is the data type that onValueSet handles, so the record's fields are laid out
		// there.
		basicInfoView.setViewTag(4);
		basicInfoView.setListener(this);
		basicInfoView.setFocusable(true);
		basicInfoView.setFocusableInTouchMode(true);
		basicInfoView.requestFocus();
		// Unchecked cast. The grid rows are drawn by onItemViewConvert under collect tag 13, which
		// is set once the reply arrives.
		captureRecord = (CollectInnerView<FileModel>) findViewById(R.id.capture_record);
		captureRecord.setAddVisible(false);
		captureRecord.setListener(this);
		captureRecord.setHeadText(getString(R.string.capture_record));
		captureRecord.setGridShow(true);
	}

	/**
	 * Inflates the popup layout with no parent and hides its close icon. popText is kept so it can
	 * be filled later.
	 */
	public void setupMapPopup() {
		// 地图弹出框视图
		popView = LayoutInflater.from(this).inflate(
				R.layout.map_pop_include, null);
		imgClose = (ImageView) popView.findViewById(R.id.close_pop);
		imgClose.setVisibility(View.GONE);
		popText = (TextView) popView.findViewById(R.id.pop_text);
		imgClose.setOnClickListener(new SignDetailNoopClickListener(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.right_menu_layout) {
			// Shares this record under share type 13, using the id from the intent.
			ShareActivity.startShare(this, 13, id);
		}
	}

	/**
	 * init chooses the loading mode: DIALOG on the first fetch, NONE otherwise. The response is
	 * routed by code 284.
	 */
	private void requestDetail(boolean init) {
		startProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		RequestManager requestManager = RequestManager.getInstance(this);
		requestManager.setListener(this);
		BaseRequest sjr = requestManager.createRequest(
				284, params, ApiClient.userSignItemUrl,
				HttpMethod.GET.ordinal(),
				getString(R.string.acquire_ongoing),
				init ? LoadingMode.DIALOG : LoadingMode.NONE);
		sjr.setKeepAlive(true);
		sjr.setPersistent(true);
		// 3600000 ms is a timeout of one hour.
		sjr.setTimeoutMillis(3600000L);
		RequestManager.getInstance(SignDetailActivity.this).startRequests(sjr);
	}

	@Override
	public void afterCrazyWork(String response, int custom, String tag,
			int retryDelay, boolean success) {
		super.afterCrazyWork(response, custom, tag, retryDelay, success);
		// Once the activity is finishing, the reply is dropped so that no views are touched.
		if (isFinishing()) {
			return;
		}
		// The request code arrives in the retryDelay parameter. Only 284 is handled here.
		switch (retryDelay) {
		case 284:// 请求签到详情
			try {
				if (success) {
					// Clearing happens before parsing, so a repeated reply does not stack rows,
					// items or markers. If parsing then throws, the views stay empty and the
					// failure toast is shown.
					clearDetailViews();
					JSONObject json = new JSONObject(response);
					JSONObject dataObject = json.getJSONObject("data");
					// "userSign" is itself a JSON string inside "data", so it is decoded a second
					// time into the bean. A null bean leaves the cleared views empty.
					String userSign = dataObject.getString("userSign");
					SignDetailBean bean = (SignDetailBean) StringUtils.fromJson(userSign,
							SignDetailBean.class);
					if (bean != null) {
						basicInfoView.setViewTag(4);
						basicInfoView.notifyValueChanged(bean);
						// 13 matches the case in onItemViewConvert that binds each FileModel row.
						captureRecord
								.setCollectTag(13);
						List<FileModel> fileModels = bean.getFileModels();
						captureRecord.setLayoutID(R.layout.gridview_item);
						if (fileModels != null && !fileModels.isEmpty()) {
							captureRecord.setVisibility(View.VISIBLE);
							try {
								// If the view rejects the prepend with
								// UnsupportedOperationException, the trace is printed and the grid
								// stays visible.
								captureRecord.prependItems(fileModels);
							} catch (UnsupportedOperationException e) {
								e.printStackTrace();
							}
						} else {
							captureRecord.setVisibility(View.GONE);
						}
						// The gps string is "longitude,latitude". For example, "118.1,24.4"
						// becomes LatLng(24.4, 118.1). A string with fewer than two parts places
						// no marker.
						ArrayList<String> arrayList = StringUtils.split(
								bean.getGps(), ",");
						if (arrayList != null && arrayList.size() >= 2) {
							// A part that is not a number throws NumberFormatException here. The
							// outer catch turns that into the acquire_fail toast, after the text
							// and grid have already been filled.
							LatLng lat = new LatLng(Double.parseDouble(
									arrayList.get(1)), Double.parseDouble(
									arrayList.get(0)));
							// Converts the raw GPS coordinate into the Baidu map's own coordinate
							// system before placing the marker.
							LatLng target = new CoordinateConverter()
									.from(CoordinateConverter.CoordType.GPS).coord(lat).convert();
							BitmapDescriptor bitmap = BitmapDescriptorFactory
									.fromResource(R.drawable.current_location_icon);
							String address = bean.getAddress();
							MarkerOptions markerOptions = new MarkerOptions()
									.position(target).icon(bitmap)
									.title(address);
							// The marker's title is the record's address.
							baiduMap.addOverlay(markerOptions);
							BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
									.fromResource(R.drawable.current_location_icon);
							// The my-location layer uses the same icon in NORMAL mode, with
							// direction display turned on.
							MyLocationConfiguration config = new MyLocationConfiguration(
									MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
							baiduMap.setMyLocationConfigeration(config);
							// Centres the map on the marker at zoom 17, animated over 100 ms.
							mu = MapStatusUpdateFactory
									.newMapStatus(new MapStatus.Builder()
											.zoom(17).target(target).build());
							baiduMap.animateMapStatus(mu, 100);
						}
					}
				} else {
					// Shows the server's error text when there is one, and the generic
					// acquire_fail string otherwise.
					String errorMessage = ApiClient.getInstance(this)
							.getErrorMessage(response);
					showToast(StringUtils.isEmpty(errorMessage) ? getString(R.string.acquire_fail)
							: errorMessage);
				}
			} catch (Exception e) {
				showToast(getString(R.string.acquire_fail));
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemViewConvert(int collectType, ViewHolder holder,
			Object obj) {
		// Rows with no holder or no model are left unbound.
		if (holder == null || obj == null) {
			return;
		}
		switch (collectType) {
		case 13:
			final FileModel mf = (FileModel) obj;
			RelativeLayout item = (RelativeLayout) holder
					.findView(R.id.item);
			item.setOnClickListener(new SignDetailActionClickListener(this, obj));
			ImageView thumb = (ImageView) holder.findView(R.id.thumb);
			ImageView delete = (ImageView) holder.findView(R.id.delete);
			ImageView thumbPlay = (ImageView) holder
					.findView(R.id.thumb_play);
			TextView loadingText = (TextView) holder
					.findView(R.id.tvload);
			// A content type matching type 1 counts as video. That shows the play overlay and
			// builds the URL in video form.
			boolean isVideo = StringUtils.isType(mf.getFileContentType(),
					1);
			thumbPlay.setVisibility(isVideo ? View.VISIBLE : View.GONE);
			// The delete icon is always hidden. Together with setAddVisible(false) in initView,
			// this keeps the grid display-only.
			delete.setVisibility(View.GONE);
			// Requests a 120 by 120 thumbnail URL for the file id. When the URL is empty, Glide is
			// not called.
			String url = ApiClient.getInstance(this).buildVideoUrl(
					String.valueOf(mf.getFileId()), 0, 120, 120, isVideo, true);
			if (!StringUtils.isEmpty(url)) {
				GlideHelper.with(SignDetailActivity.this).load(url)
						.into(thumb);
			}
			// The listener receives the loading text, the model and both image views, so it can
			// update them itself.
			thumb.setOnClickListener(new SignDetailDownloadClickListener(this,
					loadingText, mf, thumb, thumbPlay));
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick2(int collectType, Object obj) {

	}

	@Override
	public void onValueChanged(int dataType, Object data, int act) {

	}

	@Override
	public void onValueSet(int dataType, Object data) {
		// Only data type 4, the tag set on basicInfoView, adds rows. A null bean adds nothing.
		switch (dataType) {
		case 4:
			SignDetailBean bean = (SignDetailBean) data;
			if (bean != null) {
				basicInfoView.setTitleVisible(false);
				basicInfoView.setPhotoVisible(false);
				basicInfoView.addItemWithText(R.string.sign_address,
						bean.getAddress());
				basicInfoView.addItemWithText(R.string.sign_time,
						StringUtils.formatTime(bean.getSignTime()));
				basicInfoView.addItemWithText(R.string.remark,
						bean.getContents());
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onChildClick(int collectType, int childId, Object obj) {

	}

	/**
	 * Launches the detail screen for one record id, which onCreate reads back as "id".
	 */
	public static void start(Context context, int id) {
		Intent intent = new Intent(context, SignDetailActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	private void clearDetailViews() {
		basicInfoView.removeAllItems();
		captureRecord.clearItems();
		// The overlay helper is reset only when the map exists. The text rows and the grid are
		// always cleared.
		if (baiduMap != null) {
			mapOverlayManager.resetMap();
		}
	}

	@Override
	protected void onPause() {
		// The MapView is paused before the activity's own pause, and resumed before its own
		// resume, so map rendering follows the screen's visibility.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map is destroyed after super.onDestroy, and the overlay helper after the map.
		mapView.onDestroy();
		mapOverlayManager.destroy();
	}

}
