/*
 * Collects and submits a rental-house check-in form: a map location, an address and detail
 * address, house type, certificate type and number, owner name, phone and remark. Coordinates
 * start from the session's stored location and follow LocationDispatcher updates until an address
 * is chosen from the search screen; after that, addressPicked keeps later fixes from overwriting
 * them. Every address, whether from a location fix, a reverse geocode or the search screen, goes
 * out through sendAddressMessage as MSG_SET_ADDRESS. onDeliveryMessage handles that code and fills
 * the address field. The constant lists and the submit are requests whose responses come back in
 * afterCrazyWork, keyed by request code. ID-card photos go through RecognitionController, and its
 * results fill the form.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.ConstantBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.HireOwner;
import com.veldafen.bean.Locations;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.ListDialog;
import com.veldafen.logic.DistrictSearchHelper;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LocationDispatcher;
import com.veldafen.logic.RecognitionController;
import com.veldafen.logic.RequestGuard;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.ServiceHelper;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequest;
import com.veldafen.ui.MapFloatView;
import com.veldafen.util.CoordinateConverter2;
import com.veldafen.util.MediaPicker;
import com.veldafen.util.StringUtils;
import com.veldafen.util.ViewUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出租房报到
 * 
 */
public class RentalHouseCheckInActivity extends BaseActivity implements OnGetGeoCoderResultListener,
		LocationDispatcher.LocationChangeListener, RecognitionController.ServiceResultListener
{
	ScrollView scrollView;

	MapView mapView;

	EditText addressEdit;

	EditText addressDetailEdit;

	TextView houseTypeText;

	EditText remarkEdit;

	TextView certificateTypeText;

	EditText idCardEdit;

	TextView autoRecButton;

	EditText ownerNameEdit;

	EditText telEdit;

	/**
	 * Blocks repeat submits. submitCheckIn stops when sendOnce returns true, and afterCrazyWork
	 * calls reset when the response for code 287 arrives.
	 */
	RequestGuard requestHelper;

	/**
	 * Set fresh on each auto_rec tap. openCamera and onActivityResult both build the photo path
	 * from it, so the name must stay unchanged between the capture and its result.
	 */
	String photoFileName;

	/**
	 * The "what" code that sendAddressMessage posts and onDeliveryMessage matches.
	 */
	private static final int MSG_SET_ADDRESS = 200;

	/**
	 * 当前地址名称
	 */
	private String currentAddress;

	/**
	 * Created and started in initMap, reset before each marker in addMarker and destroyed in
	 * onDestroy.
	 */
	private DistrictSearchHelper locationOverlay;

	/**
	 * Together with longitude, these are the coordinates submitted. They are seeded from
	 * UserSession, follow location fixes while addressPicked is false, and are replaced by the
	 * search screen's "gps" extra.
	 */
	private double latitude;

	private double longitude;

	/**
	 * Written as "longitude,latitude". For example, longitude 120.5 and latitude 30.25 give
	 * "120.5,30.25". It is refreshed wherever the coordinates change.
	 */
	private String gpsText;

	private static final int REQUEST_CAPTURE = 101;

	private static final int REQUEST_SEARCH_ADDRESS = 102;

	/**
	 * Code "1" decides three things: the ID-number format check in submitCheckIn, the
	 * capturePhotoAlt camera path and ID-card recognition of the photo. Any other code skips all
	 * three. It must be a decimal integer string, because submitCheckIn passes it to
	 * Integer.valueOf.
	 */
	String certificateType = "1";

	/**
	 * Sent as the "type" form parameter.
	 */
	String houseType = "1";

	private static final int REQUEST_GPS = 100;

	/**
	 * initView must run before initMap, because initMap reads mapView. The GeoCoder is created
	 * before the location listener is registered, because onLocationDataChange may call
	 * geoCoder.reverseGeoCode. loadCurrentLocation then seeds the coordinates from the session, so
	 * a submit before the first fix still has values.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rental_house_check_in);

		initView();

		initMap();

		requestHelper = new RequestGuard(this);
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		LocationDispatcher.getInstance(this).setListener(this);
		// 开启定位服务
		startLocationService();
		loadCurrentLocation();

		ServiceHelper.getInstance(this).reconnect(this);
	}

	/**
	 * Runs on every start. If GPS is off, it shows a tip dialog with REQUEST_GPS, and
	 * onActivityResult checks again on return.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();

		if (!StringUtils.isGpsEnabled(this))
		{
			StringUtils.showTipDialog(this, getString(R.string.rental_check_in_need_gps), REQUEST_GPS, true);
		}
	}

	/**
	 * MapView has to receive the activity's resume and pause calls so the map can resume and pause
	 * with it.
	 */
	@Override
	protected void onResume()
	{
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		mapView.onPause();
		super.onPause();
	}

	/**
	 * Stops the location service through an action Intent and clears the dispatcher listener so no
	 * more fixes reach this instance. It also destroys the GeoCoder and resets addressPicked. It
	 * checks the recognizer field directly instead of calling getRecognizer, because that call
	 * would create a new controller only to unbind it.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mapView.onDestroy();

		stopLocationService();
		LocationDispatcher.getInstance(this).clearListener();

		geoCoder.destroy();
		geoCoder = null;
		addressPicked = false;

		locationOverlay.destroy();

		if (recognizer != null)
		{
			getRecognizer().unbindAll();
		}
	}

	/**
	 * Binds the form views and registers this activity as the click handler for the tappable rows
	 * and buttons, so every tap goes through the id switch in onClick.
	 */
	@Override
	protected void initView()
	{
		super.initView();

		tvMiddleTitle.setText(R.string.apply_check_address);

		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		mapView = (MapView) findViewById(R.id.bmapView);
		addressEdit = (EditText) findViewById(R.id.address);
		findViewById(R.id.search_address).setOnClickListener(this);
		addressDetailEdit = (EditText) findViewById(R.id.address_detail_input);
		findViewById(R.id.house_type_layout).setOnClickListener(this);
		houseTypeText = (TextView) findViewById(R.id.house_type_text);
		remarkEdit = (EditText) findViewById(R.id.remark);
		findViewById(R.id.certificate_type_layout).setOnClickListener(this);
		certificateTypeText = (TextView) findViewById(R.id.certificate_type_text);
		idCardEdit = (EditText) findViewById(R.id.idcard_number);
		autoRecButton = (TextView) findViewById(R.id.auto_rec);
		autoRecButton.setOnClickListener(this);
		ownerNameEdit = (EditText) findViewById(R.id.owner_name);
		telEdit = (EditText) findViewById(R.id.tel_num);
		findViewById(R.id.call_phone).setOnClickListener(this);
		findViewById(R.id.enter_btn).setOnClickListener(this);
	}

	BaiduMap baiduMap;

	GeoCoder geoCoder;

	private MapStatus.Builder statusBuilder;

	private MapStatus mapStatus;

	private MapStatusUpdate mapStatusUpdate;

	MapFloatView floatView;

	TextView popText;

	/**
	 * Centres the map at the session's stored coordinates and marks them with the session address.
	 * The pop-up view is inflated with its close button hidden. Marker clicks, map clicks and
	 * touches on the map's first child go to helper listener classes that each receive this
	 * activity.
	 */
	private void initMap()
	{
		baiduMap = mapView.getMap();
		mapView.showZoomControls(false);
		baiduMap.setMyLocationEnabled(true);
		locationOverlay = new DistrictSearchHelper(baiduMap);
		locationOverlay.startSearch();

		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
				true, BitmapDescriptorFactory.fromResource(R.drawable.current_location_icon)));

		floatView = (MapFloatView) LayoutInflater.from(this).inflate(R.layout.map_pop_include, null);
		floatView.findViewById(R.id.close_pop).setVisibility(View.GONE);
		popText = (TextView) floatView.findViewById(R.id.pop_text);

		UserSession userSession = UserSession.getInstance(this);
		// 回显地址
		LatLng latLng = new LatLng(userSession.getLatitude(), userSession.getLongitude());
		moveMapTo(latLng);
		addMarker(latLng, userSession.getAddress());

		baiduMap.setOnMarkerClickListener(new RentalHouseCheckInMarkerClickListener(this));
		baiduMap.setOnMapClickListener(new RentalHouseCheckInMapClickListener(this));
		mapView.getChildAt(0).setOnTouchListener(new RentalHouseCheckInTouchListener(this));
	}

	/**
	 * Builds a new status at zoom 17 on the target and animates to it over 100 ms.
	 */
	private void moveMapTo(LatLng latLng)
	{
		statusBuilder = new MapStatus.Builder();
		mapStatus = statusBuilder.zoom(17).target(latLng).build();
		mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
		baiduMap.animateMapStatus(mapStatusUpdate, 100);
	}

	/**
	 * Resets the district overlay and hides any open info window before adding the new marker with
	 * the given title.
	 */
	private void addMarker(LatLng latLng, String title)
	{
		locationOverlay.resetMap();
		baiduMap.hideInfoWindow();
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.fit_loc)).position(latLng).title(title);
		baiduMap.addOverlay(markerOptions);
	}

	/**
	 * Starting and stopping both go through startService; only the Intent action tells
	 * GuardService which one is wanted.
	 */
	private void startLocationService()
	{
		Intent intent = new Intent(this, GuardService.class);
		intent.setAction("start_location_action");
		startService(intent);
	}

	private void stopLocationService()
	{
		Intent intent = new Intent(this, GuardService.class);
		intent.setAction("end_location_action");
		startService(intent);
	}

	/**
	 * Reads the session's last known coordinates.
	 */
	private void loadCurrentLocation()
	{
		latitude = UserSession.getInstance(this).getLatitude();
		longitude = UserSession.getInstance(this).getLongitude();

		gpsText = longitude + "," + latitude;
	}

	/**
	 * The certificate-type and house-type rows use the cached list when there is one. Otherwise
	 * they fetch it, and afterCrazyWork opens the picker once the list arrives.
	 */
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.certificate_type_layout:
			if (certificateTypes != null)
			{
				showConstantPicker(this, certificateTypes, R.id.certificate_type_layout);
			}
			else
			{
				fetchConstants("CERTIFICATE_TYPE");
			}
			break;
		case R.id.auto_rec:
			// The millisecond timestamp gives each capture a distinct file name, for example
			// "rental_1700000000000.jpg".
			photoFileName = "rental_" + System.currentTimeMillis() + ".jpg";
			// 身份证识别会根据证件类型来启动
			openCamera(REQUEST_CAPTURE);
			break;
		case R.id.call_phone:
			callOwner();
			break;
		case R.id.enter_btn:
			submitCheckIn();
			break;
		case R.id.search_address:
			RentalHouseAddressSearchActivity.startForResult(this, REQUEST_SEARCH_ADDRESS);
			break;
		case R.id.house_type_layout:
			if (houseTypes != null)
			{
				showConstantPicker(this, houseTypes, R.id.house_type_layout);
			}
			else
			{
				fetchConstants("COLL_HIRE_TYPE");
			}
			break;
		}
	}

	private void submitCheckIn()
	{
		// 最后提交
		String address = addressEdit.getText().toString().trim();
		// Fields are checked in the order of the form, and the first failing check shows a toast
		// and stops the submit. The remark may be empty but not longer than 50 characters.
		if (StringUtils.isEmpty(address))
		{
			showToast(R.string.please_mark_house_address);
			return;
		}
		String addressDetail = addressDetailEdit.getText().toString().trim();
		if (StringUtils.isEmpty(addressDetail))
		{
			showToast(R.string.please_input_collect_detail_address);
			return;
		}
		String idCardNo = idCardEdit.getText().toString().trim();
		if (StringUtils.isEmpty(idCardNo))
		{
			showToast(R.string.please_input_idcard);
			return;
		}
		// Only certificate type "1" gets the ID-number format check. Other types need only a
		// non-empty number.
		if (certificateType.equals("1"))
		{
			if (!StringUtils.isValidIdCard(idCardNo))
			{
				showToast(R.string.iccard_number_fornat_error);
				return;
			}
		}
		String ownerName = ownerNameEdit.getText().toString().trim();
		if (StringUtils.isEmpty(ownerName))
		{
			showToast(R.string.please_input_owner_name);
			return;
		}
		String phone = telEdit.getText().toString().trim();
		if (StringUtils.isEmpty(phone))
		{
			showToast(R.string.hint_phone_number);
			return;
		}
		else
		{
			// 验证手机号
			if (!StringUtils.isValidPhone(phone))
			{
				showToast(R.string.phone_unvalid);
				return;
			}
		}

		String remark = remarkEdit.getText().toString().trim();
		if (remark.length() > 50)
		{
			showToast(R.string.remark_over_limit);
			return;
		}

		// This check comes after all validation, so a rejected form never sets the guard.
		if (requestHelper.sendOnce())
		{
			return;
		}

		// The map coordinates are converted to WGS84 and sent together with the address in one
		// JSON object. The owner's certificate and contact fields go as a separate JSON object.
		Gson mapper = new Gson();
		LatLng llLatLng = new LatLng(latitude, longitude);
		LatLng wgsLatlng = CoordinateConverter2.toWgs84LatLng(llLatLng);
		Locations locations = new Locations();
		locations.setLat(wgsLatlng.latitude);
		locations.setLon(wgsLatlng.longitude);
		locations.setAddress(address);
		String addressJson = mapper.toJson(locations, Locations.class);
		HireOwner hireOwner = new HireOwner();
		hireOwner.setCertificate_type(Integer.valueOf(certificateType));
		hireOwner.setCertificate_num(idCardNo);
		hireOwner.setReal_name(ownerName);
		hireOwner.setTelephone(phone);
		String hireJson = mapper.toJson(hireOwner, HireOwner.class);

		// All values go into the URL through appendListParams, even though the method is FORM.
		// created_time is the device clock plus the session's server offset. For example,
		// 1,000,000 ms with an offset of -2,000 gives 998,000.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("coll_address_json", addressJson));
		params.add(new BasicNameValuePair("detail_addr", addressDetail));
		params.add(new BasicNameValuePair("type", String.valueOf(houseType)));
		params.add(new BasicNameValuePair("remark", remark));
		params.add(new BasicNameValuePair("source_type", String.valueOf(0)));
		params.add(new BasicNameValuePair("hire_owner", hireJson));
		// 服务器标准时间
		params.add(new BasicNameValuePair("created_time", String.valueOf(System.currentTimeMillis()
				+ UserSession.getInstance(this).getServerTimeOffset())));

		// Setting this activity as the listener routes the response to afterCrazyWork, where
		// request code 287 selects the submit branch.
		RequestManager requestManager = RequestManager.getInstance(this);
		requestManager.setListener(this);
		String url = requestManager.appendListParams(ApiClient.collHireUrl, params);
		BaseRequest request = new StringJsonRequest.StringJsonRequestFactory(this).setUrl(url)
				.setLoadingMessage(getString(R.string.submiting_module))
				.setRequestCode(287)
				.setCallback(requestManager)
				.setMethod(BaseRequest.HttpMethod.FORM.ordinal()).setLoadingMode(BaseRequest.LoadingMode.DIALOG)
				.build();
		RequestManager.getInstance(this).startRequests(request);
	}

	/**
	 * Only REQUEST_CAPTURE starts the camera; any other code does nothing. Type "1" uses
	 * capturePhotoAlt and every other type uses capturePhotoPortrait. Both write to the path built
	 * from photoFileName.
	 */
	void openCamera(int requestCode)
	{
		String path = StringUtils.buildFilePath(StringUtils.FileType.IMAGE, photoFileName);
		if (requestCode == REQUEST_CAPTURE)
		{
			if (!certificateType.equals("1"))
			{
				MediaPicker.capturePhotoPortrait(this, path, requestCode);
			}
			else
			{
				MediaPicker.capturePhotoAlt(this, path, requestCode);
			}
		}
	}

	/**
	 * items has the same length as list, so index i in the dialog maps back to list entry i in
	 * ConstantPickListener2. A null entry leaves a null label in its slot. The dialog cannot be
	 * cancelled, so a choice must be made.
	 */
	private void showConstantPicker(Context context, List<ConstantBean> list, int opt)
	{
		if (list == null || list.isEmpty())
		{
			return;
		}

		String[] items = new String[list.size()];
		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i) != null)
			{
				items[i] = list.get(i).getCfgText();
			}
		}

		if (items.length == 0)
		{
			return;
		}

		LinearLayout viewid = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
		ListDialog listDialog = new ListDialog(context, items, viewid);
		listDialog.cancelable(false).show();
		listDialog.setItemSelectListener(new ConstantPickListener2(this, listDialog, opt, list, items));
	}

	/**
	 * Uses the same phone checks as submitCheckIn but a different format toast. ACTION_DIAL only
	 * opens the dialer with the number filled in and places no call.
	 */
	private void callOwner()
	{
		String phone = telEdit.getText().toString().trim();
		if (StringUtils.isEmpty(phone))
		{
			showToast(R.string.hint_phone_number);
			return;
		}
		else
		{
			// 验证手机号
			if (!StringUtils.isValidPhone(phone))
			{
				showToast(R.string.phone_format_unvalid);
				return;
			}
		}

		Uri uri = Uri.parse("tel:" + phone);
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(it);
	}

	/**
	 * The request code marks which list is being fetched: 140 for CERTIFICATE_TYPE and 158 for any
	 * other name, which here is only COLL_HIRE_TYPE. afterCrazyWork relies on this to know which
	 * cache to fill.
	 */
	private void fetchConstants(String cons)
	{
		RequestManager requestManager = RequestManager.getInstance(this);
		requestManager.setListener(this);

		String url = null;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("constants", cons);
		url = requestManager.appendMapParams(ApiClient.constantsAltUrl, params);
		BaseRequest request = new StringJsonRequest.StringJsonRequestFactory(this).setUrl(url)
				.setLoadingMessage(getString(R.string.acquire_ongoing)).setCancelable(true)
				.setRequestCode(cons.equals("CERTIFICATE_TYPE") ? 140 : 158).setCallback(requestManager)
				.setPriority(BaseRequest.Priority.HIGH).setLoadingMode(BaseRequest.LoadingMode.DIALOG).build();
		RequestManager.getInstance(this).startRequests(request);
	}

	/**
	 * Both caches stay null until their first successful fetch, and onClick uses null to decide
	 * whether to fetch.
	 */
	private List<ConstantBean> certificateTypes;

	private List<ConstantBean> houseTypes;

	/**
	 * Returns early when the activity is finishing, so no toast or dialog is raised on a closing
	 * screen.
	 */
	@Override
	public void afterCrazyWork(String msg, int statusCode, String errMsg, int requestCode, boolean isSuccess)
	{
		super.afterCrazyWork(msg, statusCode, errMsg, requestCode, isSuccess);

		if (isFinishing())
		{
			return;
		}

		if (requestCode == 140 || requestCode == 158)
		{
			if (isSuccess)
			{
				if (!StringUtils.isEmpty(msg))
				{
					try
					{
						// The response must have a boolean "success" and a "data" object. The
						// "constants" value is read as JSON text and parsed by Gson into
						// ConstantBean entries.
						JSONObject jsonObject = new JSONObject(msg);
						if (jsonObject.getBoolean("success"))
						{
							Gson mapper = new Gson();
							Type constantsType = new ConstantTypeToken(this).getType();
							JSONObject dataJson = jsonObject.getJSONObject("data");
							List<ConstantBean> constants = mapper.fromJson(dataJson.getString("constants"),
									constantsType);

							if (requestCode == 140)
							{
								// When a cache already exists, it is cleared and refilled in
								// place, so the same list object is kept.
								if (certificateTypes != null)
								{
									certificateTypes.clear();
									certificateTypes.addAll(constants);
								}
								else
								{
									certificateTypes = constants;
								}

								showConstantPicker(this, certificateTypes, R.id.certificate_type_layout);
							}
							else
							{
								if (houseTypes != null)
								{
									houseTypes.clear();
									houseTypes.addAll(constants);
								}
								else
								{
									houseTypes = constants;
								}

								showConstantPicker(this, houseTypes, R.id.house_type_layout);
							}
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
						showToast(R.string.acquire_fail);
					}
				}
			}
			else
			{
				String errorMsg = ApiClient.getInstance(this).getErrorMessage(msg);
				showToast(StringUtils.isEmpty(errorMsg) ? getString(R.string.acquire_fail) : errorMsg);
			}
		}
		else if (requestCode == 287)
		{
			// The guard is reset before the result is checked, so a failed submit can be retried.
			requestHelper.reset();
			if (isSuccess)
			{
				showToast(R.string.commit_success);
				finish();
			}
			else
			{
				ErrorResult errorResult = ApiClient.getInstance(this).parseErrorResult(msg);
				if (errorResult != null)
				{
					// Code "6001" gets the repeat-address dialog. Any other code shows the server
					// message, or the generic failure text if that message is empty.
					if (errorResult.getCode().equals("6001"))
					{
						showAddressRepeatDialog();
					}
					else
					{
						showToast(StringUtils.isEmpty(errorResult.getMsg()) ? getString(R.string.commit_upload_fail)
								: errorResult.getMsg());
					}
				}
				else
				{
					showToast(R.string.commit_upload_fail);
				}
			}
		}
	}

	private RecognitionController recognizer;

	/**
	 * Creates the controller only once and registers this activity for its results. getRecognizer
	 * goes through here, so callers always get the same instance.
	 */
	private RecognitionController createRecognizer()
	{
		if (recognizer == null)
		{
			recognizer = new RecognitionController(this);
			recognizer.setListener(this);
		}
		return recognizer;
	}

	private RecognitionController getRecognizer()
	{
		return createRecognizer();
	}

	/**
	 * Deletes the recognition image before anything else. Only non-empty results overwrite the ID
	 * and name fields, so values the user typed stay when recognition misses. The address is
	 * passed on to the dialog, but the dialog message shows only the name and ID.
	 */
	@Override
	public void onIDCardRecogCompleted(String name, String cardId, String address, int edge)
	{
		if (isFinishing())
		{
			return;
		}

		File fileTemp = new File(StringUtils.buildFilePath(StringUtils.FileType.RECOGNIZE, "idcard_recognize.jpg"));
		if (fileTemp != null && fileTemp.exists())
		{
			fileTemp.delete();
		}

		if (!StringUtils.isEmpty(cardId))
		{
			idCardEdit.setText(cardId);
		}
		if (!StringUtils.isEmpty(name))
		{
			ownerNameEdit.setText(name);
		}

		showRecognizeResult(name, cardId, address);
	}

	@Override
	public void onCarRecogCompleted(String carNumber, String carInfo)
	{

	}

	/**
	 * Type 1 starts ID-card recognition. Any other type is ignored.
	 */
	@Override
	public void onServiceConnected(int type)
	{
		if (1 == type)
		{
			getRecognizer().recognizeIdCard();
		}
	}

	/**
	 * A missing name or ID is shown as the cant_recognize prompt in the message. Each of the three
	 * listeners receives both the activity and the dialog.
	 */
	private void showRecognizeResult(final String name, final String cardId, final String address){
		String prompt =getString(R.string.cant_recognize);
		String mname=StringUtils.isEmpty(name)?prompt:name;
		String mCardId=StringUtils.isEmpty(cardId)?prompt:cardId;
		final ConfirmDialog confirmDialog=new ConfirmDialog(this);
		confirmDialog.setTitle(getString(R.string.please_check_info));
		confirmDialog.setIconType(3);
		confirmDialog.setMessage(getString(R.string.check_info_format0,mname,mCardId));
		confirmDialog.setPositiveText(getString(R.string.change));
		confirmDialog.setPositiveListener(new RecognizeConfirmListener(this,confirmDialog));
		confirmDialog.setNegativeText(getString(R.string.capture_again));
		confirmDialog.setNegativeListener(new RecognizeRetakeListener(this,confirmDialog));
		confirmDialog.setDismissListener(new RecognizeCancelListener(this,confirmDialog));
		confirmDialog.show();
	}

	/**
	 * 设置当前地址
	 * 
	 * @param address
	 */
	private void sendAddressMessage(String address)
	{
		// Posts through ServiceHelper's handler instead of setting the field here. The address
		// goes as obj, and null or empty values are filtered out in onDeliveryMessage.
		ServiceHelper.getInstance(this).getHandler().obtainMessage(MSG_SET_ADDRESS, address).sendToTarget();
	}

	/**
	 * Shows the duplicate-address notice for error code "6001", unless the activity is finishing.
	 */
	private void showAddressRepeatDialog()
	{
		if (isFinishing())
		{
			return;
		}

		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setIconType(1);
		dialog.setMessage(getString(R.string.rental_house_address_repeat));
		dialog.show();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result)
	{

	}

	/**
	 * A geocoded address is used only when there is no error, it is non-empty and no address has
	 * been picked from search.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result)
	{
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR)
		{
			StringUtils.logDebug("BaseActivity", "onGetReverseGeoCodeResult callback address = " + result.getAddress());
			if (!StringUtils.isEmpty(result.getAddress()) && !addressPicked)
			{
				currentAddress = result.getAddress();
				sendAddressMessage(currentAddress);
			}
		}
		else
		{
			StringUtils.logDebug("BaseActivity", "error str = " + (result != null ? result.error : null));
		}
	}

	/**
	 * Coordinates change only while addressPicked is false. Both location-type branches read
	 * getAddrStr. If it is empty, a reverse geocode runs on the current coordinates, and
	 * onGetReverseGeoCodeResult supplies the address later. The fix's own address is still posted
	 * even when empty, and the receiver drops it.
	 */
	@Override
	public void onLocationDataChange(BDLocation location)
	{
		StringUtils.logInfo("BaseActivity", "onLocation Data change location = " + location.getAddrStr() + " gps = "
				+ location.getLongitude() + "," + location.getLatitude());

		if (!addressPicked)
		{
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			gpsText = longitude + "," + latitude;
		}

		String addressStr = null;
		if (location.getLocType() == BDLocation.TypeNetWorkLocation)
		{
			addressStr = location.getAddrStr();
		}
		else
		{
			// 其它定位方式
			addressStr = location.getAddrStr();
		}

		if (StringUtils.isEmpty(addressStr))
		{
			LatLng llLatLng = new LatLng(latitude, longitude);
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(llLatLng));
		}
		if (!addressPicked)
		{
			sendAddressMessage(addressStr);
		}
	}

	/**
	 * Set true only by a search result and cleared in onDestroy. While it is true, location fixes
	 * and reverse geocodes leave the coordinates and the address field alone.
	 */
	private boolean addressPicked = false;

	/**
	 * Only RESULT_OK results are handled, so a cancelled capture, search or GPS prompt changes
	 * nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			if (requestCode == REQUEST_CAPTURE)
			{
				// 拍照
				String file = StringUtils.buildFilePath(StringUtils.FileType.IMAGE, photoFileName);
				// For type "1", the photo goes to recognition only if it passes the ID-card check.
				// Switching to mode 1 is done on the controller. The photo file is deleted
				// afterwards whatever the type or outcome.
				if (certificateType.equals("1"))
				{
					StringUtils.CardType cardType = StringUtils.CardType.IDCARD;
					boolean isCardType = StringUtils.isCardType(file, cardType);
					if (isCardType)
					{
						RecognitionController detector = getRecognizer();
						detector.switchMode(1);
						showToast(R.string.doing_recognize);
					}
					else
					{
						showToast(R.string.cannot_recognize);
					}
				}

				if (!StringUtils.isEmpty(file))
				{
					File fileTemp = new File(file);
					if (fileTemp.exists())
					{
						fileTemp.delete();
					}
				}
			}
			else if(requestCode==REQUEST_SEARCH_ADDRESS){
				//选择了地址
				addressPicked = true;
				// The search screen must return a LatLng under "gps" and a string under "address".
				// Those coordinates become the submitted ones, replacing location fixes from now
				// on.
				LatLng gps = (LatLng) data.getParcelableExtra("gps");
				latitude = gps.latitude;
				longitude = gps.longitude;
				gpsText = longitude + "," + latitude;
				String address = data.getStringExtra("address");
				addMarker(gps, address);
				moveMapTo(gps);
				sendAddressMessage(address);
			}
			else if (requestCode == REQUEST_GPS)
			{
				// If GPS is still off, the same dialog is shown again, so the prompt repeats until
				// GPS is enabled.
				if (!StringUtils.isGpsEnabled(this))
				{
					StringUtils.showTipDialog(this, getString(R.string.rental_check_in_need_gps), REQUEST_GPS, true);
				}
			}
		}
	}

	/**
	 * Starts this screen from any Context.
	 */
	public static void launch(Context context)
	{
		Intent intent = new Intent(context, RentalHouseCheckInActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The data must carry "class_name" and an Integer "what". Only messages for this class with
	 * code MSG_SET_ADDRESS and a non-empty string obj update currentAddress and the address field.
	 */
	@Override
	public void onDeliveryMessage(Map<String, Object> data)
	{
		super.onDeliveryMessage(data);
		if (isFinishing())
		{
			return;
		}

		String className = (String) data.get("class_name");
		if (className.equals(RentalHouseCheckInActivity.class.getName()))
		{
			int what = (Integer) data.get("what");
			if (what == MSG_SET_ADDRESS)
			{
				Object obj = data.get("obj");
				if (obj != null)
				{
					String addressstr = (String) obj;
					if (!StringUtils.isEmpty(addressstr))
					{
						currentAddress = addressstr;
						addressEdit.setText(currentAddress);
					}
				}
			}
		}
	}

}
