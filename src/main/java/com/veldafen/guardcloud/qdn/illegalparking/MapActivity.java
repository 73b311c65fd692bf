/*
 * Shows a Baidu map where the user picks a main load and one of its sub loads, then returns that
 * choice with a time period to the caller. The starting selection arrives as IllegalParkBean JSON
 * in the "loads" intent extra. The load catalogue comes either from the cached JSON in UserSession
 * or from Ee110Dispatcher, and reaches onResult directly or through a LOAD_CALC_LOADS message that
 * onDeliveryMessage handles. Location fixes from LocationDispatcher update the location layer and,
 * until the user has chosen something, ask Ee110Dispatcher for the load at the current position,
 * which comes back as message 9104. Worker threads build list data or screen projections and post
 * them to the ServiceHelper handler, so the dialogs are shown from onDeliveryMessage.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.veldafen.bean.MarkerInfo;
import com.veldafen.guardcloud.resources.BaseActivity;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LocationDispatcher;
import com.veldafen.logic.ServiceHelper;
import com.veldafen.logic.UserSession;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ListDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Implements three callbacks: offline map download progress, the EE110 result listener fed by
 * Ee110Dispatcher, and location changes from LocationDispatcher. onCreate registers the location
 * listener, and syncLoadPoints passes this activity as the EE110 listener.
 */
public class MapActivity extends BaseActivity implements  MKOfflineMapListener, Ee110Dispatcher.EE110ResultListener, LocationDispatcher.LocationChangeListener{
	
	public final static String TAG=MapActivity.class.getSimpleName();
	
	/**
	 * Zoom bounds read from the map in initMap. handleZoom and checkZoomControlState compare the
	 * current zoom against them, and both moveTo methods use maxZoom as their target zoom.
	 */
	float maxZoom=0;
	float minZoom=0;
	
	BaiduMap mBaiduMap;
	MapView bmapView;
	LinearLayout exit;
	LinearLayout locate;
	LinearLayout delete_layout;
	LinearLayout add_layout;
	
	TextView subLoadInput;
	TextView mainLoadInput;
	TextView timePeriodInput;
	
	//已选负荷信息UI
	TextView usualLoadText;
	TextView mainLoadText;
	TextView subLoadText;
	
	LinearLayout main_layout;
	LinearLayout sub_layout;
	
	LinearLayout select_load_layout;
	
	LinearLayout usual_layout;
	//已选负荷信息UI end.
	
	LinearLayout bottomPanel;
	LinearLayout okLayout;
	View popVIEW;
	TextView popTextView;
	PopupWindow loadsWindow;
	/** 设置Map缩放级别 */
	private MapStatus mMapStatus;
	/** MapStatus构建器 */
	private MapStatus.Builder mMapStatusBuilder;
	/** 地图更新status */
	MapStatusUpdate mMapUpdate;

	/**
	 * Last position pushed to the location layer; it is rebuilt on every location update.
	 */
	MyLocationData locData = null;
	/**
	 * Start as the position saved in UserSession (set in initMap) and are replaced only by fixes
	 * whose latitude and longitude are both positive. The locate button sends these values to
	 * asyncCalcLoad.
	 */
	double currentLongitude=Double.MIN_VALUE;
	double currentLatitude=Double.MIN_VALUE;
	String currentAddress="";
	/**
	 * Last accepted position written as "longitude,latitude", the same order used by the sub load
	 * gps strings.
	 */
	String gps="";
	
	/**
	 * Static, so it is shared across instances; it is created in initMap and destroyed and nulled
	 * in onDestroy.
	 */
	private static GeoCoder mSearch;
	/**
	 * Set by the locate button. The next location update animates the camera to that fix and then
	 * clears the flag.
	 */
	boolean fristLocationMove;
	
	//用户是否主动选择过负荷
	boolean isUserSelected;
	
	/**
	 * True while a MarkerProjectionThread is projecting points and adding markers.
	 */
	boolean analysisMarkerProjectOngoing;
	
	Ee110Dispatcher ee110Dispatcher;
	Ee110Dispatcher.EE110Logic ee110Logic;
	ListDialog dialog;
	IllegalParkBean illegalParkBean;
	
	/**
	 * MarkerProjectionThread does not start projecting until this is true; onDestroy sets it back
	 * to false.
	 */
	boolean mapInitComplete;
	/**
	 * Set before a LoadListThread starts, so a second tap on either selector starts no new thread
	 * while one list is pending.
	 */
	boolean calcLoadDialoging;
	
	UserSession guardPreference;
	/**
	 * Screen pixel position of each sub load, keyed by its raw gps string. MarkerProjectionThread
	 * fills it, and addCellMarker reads it to skip points that lie off screen.
	 */
	Map<String,Point> pointMap=new HashMap<String,Point>();
	/**
	 * One marker overlay per gps string. A sub load at the same coordinates replaces the earlier
	 * marker instead of stacking a second one.
	 */
	Map<String,Overlay> overlays=new HashMap<String,Overlay>();
	
	/**
	 * Keys of the map that LoadListThread posts with CALC_DIALOG_DATA: a flag saying whether the
	 * list holds main loads, and the list of names itself.
	 */
	public static final String MAINLOAD_KEY="isMainload";
	public static final String LOAD_DATA_KEY="data";
	
	/**
	 * Message codes posted to the ServiceHelper handler and matched again in onDeliveryMessage.
	 */
	public static final int LOAD_CALC_LOADS=2013;
	public static final int CALC_DIALOG_DATA=2012;
	public static final int PARTLY_REFRESH_MARKER=2011;
	
	/**
	 * Current selection. The OK layout is visible only when all three strings are non-empty.
	 */
	String mainLoadString;
	String subLoadString;
	String timePeriodString;
	
	//屏幕像素宽度
	int width;
	//屏幕像素高度
	int height;
	
	/**
	 * Offline map city id. It stays 0 unless a network is available and the city search in initMap
	 * finds exactly one match; start ignores ids below 1.
	 */
	private MKOfflineMap mOffline = null;
	int cityId=0;
	
	/**
	 * 地图被移动后的监听
	 */
	BaiduMap.OnMapStatusChangeListener mapStatusChangeListener=new MapStatusChangeListener(this);

	BaiduMap.OnMarkerClickListener markerClickListener=new MarkerClickListener(this);
	
	BaiduMap.OnMapLoadedCallback onMapLoadedCallback=new MapLoadedListener(this);
	
	BaiduMap.OnMapTouchListener mapTouchListener=new MapTouchListener(this);
	
	BaiduMap.OnMyLocationClickListener locationClickListener=new MyLocationClickListener(this);
	
	/**
	 * The order of steps matters. initView creates the map and mOffline, which initInfo uses when
	 * syncLoadPoints calls it. fillScreenPixels sets the width and height that addCellMarker tests
	 * against. Both must run before syncLoadPoints.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ee110_map_layout);
		guardPreference=UserSession.getInstance(this);
		startLocation();
		LocationDispatcher.getInstance(this).setListener(this);
		initView();
		ee110Dispatcher=Ee110Dispatcher.getInstance(this);
		fillScreenPixels();
		syncLoadPoints();
	}

	/**
	 * 获取屏幕的长宽像素值
	 */
	private void fillScreenPixels() {
		WindowManager manager=(WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics=new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(metrics);
		// These values bound the visible area for addCellMarker: a projected point outside
		// 0..width or 0..height is treated as off screen.
		width=metrics.widthPixels;
		height=metrics.heightPixels;
	}
	
	/**
	 * Reads the selection from the intent first, then loads the catalogue. A non-empty cached JSON
	 * is parsed on a background thread; otherwise the server request starts with this activity as
	 * the listener, so the answer arrives in onResult.
	 */
	private void syncLoadPoints() {
		initInfo();
		Ee110Dispatcher.getInstance(this);
		String jsonStr=UserSession.getInstance(this).getEe110LogicJson();
		if(!StringUtils.isEmpty(jsonStr)){
			CachedLogicLoadThread loadThread=new CachedLogicLoadThread(this);
			loadThread.start();
		} else {
			Ee110Dispatcher.getInstance(this).start110Request(this);
		}
	}

	/**
	 * 回显缓存中的负荷点信息到地图上
	 */
	private final class CachedLogicLoadThread extends Thread{
		Context context;
		public CachedLogicLoadThread(Context context){
			this.context=context;
		}
		
		@Override
		public void run() {
			super.run();
			// Reads the cache again here, so the Gson parsing runs on this thread instead of the
			// main thread.
			String logicJson=UserSession.getInstance(context).getEe110LogicJson();
			if(!StringUtils.isEmpty(logicJson)){
				Gson jsonMapper=new Gson();
				Ee110Dispatcher.EE110Logic ee110Logic=jsonMapper.fromJson(logicJson,Ee110Dispatcher.EE110Logic.class);
				ServiceHelper serviceHelper=ServiceHelper.getInstance(context);
				// reconnect runs before the handler is fetched. The message carries the parsed
				// logic under LOAD_CALC_LOADS, and onDeliveryMessage passes it to onResult when it
				// is non-null.
				serviceHelper.reconnect(context);
				Handler handler=serviceHelper.getHandler();
				Message message=handler.obtainMessage();
				message.what=LOAD_CALC_LOADS;
				message.obj=ee110Logic;
				message.sendToTarget();
			}
		}
		
	}
	
	/**
	 * 获取服务器的负荷点列表
	 */
	@Override
	public void onResult(Ee110Dispatcher.EE110Logic ee110Logic) {
		StringUtils.logD(TAG, "onResult When Enter ee110 Map------------>");
		// A null result only shows the failure toast; it does not clear any ee110Logic stored
		// earlier.
		if(ee110Logic==null) {
			showToast(R.string.acquire_fail);
		} else {
			this.ee110Logic=ee110Logic;
			if(this.ee110Logic!=null&&this.ee110Logic.periods!=null){
				// The period comes only from the fetched periods and overwrites any period passed
				// in through the intent.
				timePeriodString=buildTimePeriod(this.ee110Logic.periods);
			}
			// Triggers the map status-change listener by hand, with null in place of a MapStatus,
			// now that a catalogue is present.
			mapStatusChangeListener.onMapStatusChangeFinish(null);
			// A complete selection already supplied by the intent counts as a user choice. Later
			// location fixes then stop recomputing the load, and the map centres on the chosen sub
			// load.
			if(!StringUtils.isEmpty(mainLoadString)&&!StringUtils.isEmpty(subLoadString)&&!StringUtils.isEmpty(timePeriodString)){
				isUserSelected=true;
				moveToSubLoad(subLoadString);
			}
		}
	}
	
	/**
	 * 启动定位服务
	 */
	private void startLocation() {
		// Starts GuardService with the "start_location_action" action. The fixes themselves arrive
		// through the LocationDispatcher listener set in onCreate.
		Intent locationService = new Intent(this, GuardService.class);
		locationService.setAction("start_location_action");
		startService(locationService);
	}

	@Override
	protected void initView() {
		super.initView();
		bmapView=(MapView)findViewById(R.id.bmapView);
		exit=(LinearLayout)this.findViewById(R.id.exit);
		exit.setOnClickListener(this);
		locate=(LinearLayout)this.findViewById(R.id.locate);
		locate.setOnClickListener(this);
		delete_layout=(LinearLayout)this.findViewById(R.id.delete_layout);
		delete_layout.setOnClickListener(this);
		add_layout=(LinearLayout)this.findViewById(R.id.add_layout);
		add_layout.setOnClickListener(this);
		
		select_load_layout=(LinearLayout)this.findViewById(R.id.select_load_layout);
		
		usual_layout=(LinearLayout)findViewById(R.id.usual_layout);
		usual_layout.setOnClickListener(this);
		usualLoadText=(TextView)usual_layout.findViewById(R.id.usual_load);
		
		main_layout=(LinearLayout)findViewById(R.id.main_layout);
		main_layout.setOnClickListener(this);
		mainLoadText=(TextView)main_layout.findViewById(R.id.select_mainload);
		
		sub_layout=(LinearLayout)this.findViewById(R.id.sub_layout);
		sub_layout.setOnClickListener(this);
		subLoadText=(TextView)sub_layout.findViewById(R.id.subload);
		
		bottomPanel=(LinearLayout)this.findViewById(R.id.bottom_panel);
		
		mainLoadInput=(TextView)bottomPanel.findViewById(R.id.main_load_text);
		subLoadInput=(TextView)bottomPanel.findViewById(R.id.sub_load_text);
		timePeriodInput=(TextView)bottomPanel.findViewById(R.id.time_period_text);
		okLayout=(LinearLayout)bottomPanel.findViewById(R.id.finish_layout);
		okLayout.setOnClickListener(this);
		
		// initMap runs last because it needs bmapView, which is found above.
		initMap();
	}
	
	/**
	 * <pre>
	        单独负荷填充
	 * </pre>
	 * @param mainLoad
	 * @param subLoad
	 */
	final void initLoadBlank(String mainLoad, String subLoad){
		// Empty names fall back to prompt strings. The OK layout is shown only when the main load,
		// the sub load and timePeriodString are all non-empty, the same rule fillBottom applies.
		mainLoadText.setText(StringUtils.isEmpty(mainLoad)?getString(R.string.manual_select_subload):mainLoad);
		subLoadText.setText(StringUtils.isEmpty(subLoad)?getString(R.string.please_select_subload):subLoad);
		if(StringUtils.isEmpty(mainLoad)
				||StringUtils.isEmpty(subLoad)
				||StringUtils.isEmpty(timePeriodString)){
			okLayout.setVisibility(View.GONE);
		}else{
			okLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 解析传入的负荷信息并填充界面
	 */
	private void initInfo(){
		// Without the "loads" extra, the three strings and illegalParkBean stay null. onClick
		// returns a result only when this bean exists.
		String jsonObjStr=getIntent().getStringExtra("loads");
		if(!StringUtils.isEmpty(jsonObjStr)){
			Gson jsonMapper=new Gson();
			illegalParkBean=jsonMapper.fromJson(jsonObjStr, IllegalParkBean.class);
			if(illegalParkBean!=null){
				mainLoadString=illegalParkBean.getMainLoad();
				subLoadString=illegalParkBean.getSubLoad();
				timePeriodString=illegalParkBean.getTimeperiod();
				fillBottom(mainLoadString, subLoadString, timePeriodString);
				initLoadBlank(mainLoadString, subLoadString);
				// The offline download starts only from here: the bean must be present and
				// hasMapDownload must report the city as not complete.
				boolean hasDownload=hasMapDownload();
				if(!hasDownload){
					start(cityId);
				}
			}
		}
	}
	
	/**
	 * 离线地图是否已下载完成
	 * @return true：离线地图已下载完成，否则未下载。
	 */
	private boolean hasMapDownload(){
		// A null update element counts as not downloaded.
		MKOLUpdateElement updateElement=mOffline.getUpdateInfo(cityId);
		boolean hasDownload=false;
		if(updateElement!=null){
			Log.e(TAG, "update:"+updateElement.update + ",ratio:"
					+ updateElement.ratio + ",status:"+updateElement.status);
			// When the city has an update, the local offline map is removed. It counts as
			// downloaded only if there is no update and either ratio is 100 or status is FINISHED.
			if(updateElement.update){
				mOffline.remove(cityId);
			}
			// Example: ratio 60 with status FINISHED counts as downloaded. Ratio 100 with update
			// set to true does not count, and that city's data was just removed above.
			if(!updateElement.update&&(updateElement.ratio==100 || updateElement.status==MKOLUpdateElement.FINISHED)){
				hasDownload=true;
			}
		}
		return hasDownload;
   }
	
	/**
	 * 加载城市离线地图
	 * @param cityID  城市地址编号
	 */
	public void start(int cityID) {
		// A cityId of 0 means the city lookup failed or was skipped, so no download starts.
		if(cityID>0){
			mOffline.start(cityID);
		}
	}
	
	/**
	 * 
	 * <pre>
	        底部文字填充
	 * </pre>
	 * @param mainLoad
	 * @param subLoad
	 */
	final void fillBottom(String mainLoad,String subLoad,String timePeriod){
		// Each line goes through a resource format string. A prompt string is substituted when the
		// value is empty.
		mainLoadInput.setText(!StringUtils.isEmpty(mainLoadString)
				?String.format(getString(R.string.main_load_format), mainLoad)
				:String.format(getString(R.string.main_load_format), getString(R.string.please_select_mainload)));
		subLoadInput.setText(!StringUtils.isEmpty(subLoadString)
				?String.format(getString(R.string.sub_load_format), subLoadString)
				:String.format(getString(R.string.sub_load_format), getString(R.string.please_select_subload)));
		// The period text is rewritten only when a period is given; otherwise the view keeps
		// whatever it already showed.
		if(!StringUtils.isEmpty(timePeriod)){
			timePeriodInput.setText(!StringUtils.isEmpty(timePeriod)
					?String.format(getString(R.string.time_period_format), timePeriod)
					:String.format(getString(R.string.time_period_format), getString(R.string.please_select_timeperiod)));
		}
		if(StringUtils.isEmpty(mainLoad)
				||StringUtils.isEmpty(subLoad)
				||StringUtils.isEmpty(timePeriod)){
			okLayout.setVisibility(View.GONE);
		}else{
			okLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void initMap() {
		mBaiduMap = bmapView.getMap();
		maxZoom=mBaiduMap.getMaxZoomLevel();
		minZoom=mBaiduMap.getMinZoomLevel();
		//隐藏原生的缩放按钮
		bmapView.showZoomControls(false);
		// 生成一个当前位置弹出的view
		createCurrentLocationView();
		// 开启定位图层
		locData = new MyLocationData.Builder().build();
		MyLocationConfiguration locationConfiguration=new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, null);
		mBaiduMap.setMyLocationConfigeration(locationConfiguration);
		// The map first centres on the position saved in UserSession, at zoom 17, before any fresh
		// fix arrives. These coordinates also feed asyncCalcLoad if locate is pressed first.
		currentLatitude=guardPreference.getLatitude();
		currentLongitude=guardPreference.getLongitude();
		currentAddress=guardPreference.getAddress();
		LatLng adminLatlng=new LatLng(currentLatitude, currentLongitude);
    	//地图初始缩放级别
		mMapStatusBuilder = new MapStatus.Builder();
        mMapStatus=mMapStatusBuilder.zoom(17).target(adminLatlng).build();
        mMapUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.animateMapStatus(mMapUpdate,100);
        mBaiduMap.setOnMapLoadedCallback(onMapLoadedCallback);
		mBaiduMap.setMyLocationEnabled(true);
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(new GeoCodeResultListener());
		mBaiduMap.setOnMyLocationClickListener(locationClickListener);
		mBaiduMap.setOnMarkerClickListener(markerClickListener);
		mBaiduMap.setOnMapTouchListener(mapTouchListener);
		
		mBaiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
		mOffline = new MKOfflineMap();  
		mOffline.init(this);
		// The city search runs only when a network is available; otherwise cityId stays 0 and no
		// offline download can start.
		if(StringUtils.isNetworkAvailable(this)){
			cityId=getCityIdByName(getString(R.string.xiamen_city_map));
			StringUtils.logD(TAG, "the cityid when serach === "+cityId);
		}
	}
	
	private int getCityIdByName(String cityId){
		// Returns the city id only when the search yields exactly one record. No record, several
		// records or a null list all give 0.
		ArrayList<MKOLSearchRecord> results=mOffline.searchCity(cityId);
		int result=0;
		if(results!=null&&results.size()==1){
			MKOLSearchRecord record=results.get(0);
			result=record.cityID;
		}
		return result;
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Finish copies the current selection into the bean received in initInfo and returns it as
		// JSON under the same "loads" key with RESULT_OK. Without a bean the click has no effect.
		if(view.getId()==R.id.finish_layout){
			if(illegalParkBean!=null){
				illegalParkBean.setMainLoad(mainLoadString);
				illegalParkBean.setSubLoad(subLoadString);
				illegalParkBean.setTimeperiod(timePeriodString);
				Intent intent=new Intent();
				Gson jsonMapper=new Gson();
				intent.putExtra("loads", jsonMapper.toJson(illegalParkBean, IllegalParkBean.class));
				this.setResult(Activity.RESULT_OK, intent);
				finish();
			}
		} else if (view.getId() == R.id.exit) {
			this.finish();
		} else if (view.getId() == R.id.locate) {
			// Hides any info window and arms fristLocationMove so the next fix recentres the map.
			// It also asks for the load at the stored coordinates right away.
			showToast(R.string.locate_start);
			fristLocationMove = true;
			if (mBaiduMap != null) {
				mBaiduMap.hideInfoWindow();
			}			
			this.ee110Dispatcher.asyncCalcLoad(currentLongitude, currentLatitude);
		} else if (view.getId() == R.id.add_layout) {
			handleZoom(true);
		} else if (view.getId() == R.id.delete_layout) {
			handleZoom(false);
		} else if (view.getId() == R.id.main_layout) {
			// The main and sub lists both need the catalogue. calcLoadDialoging stops a second
			// list thread from starting while one is pending.
			if(ee110Logic==null){
				showToast(getString(R.string.havenot_mainload_info_maybe_loading));
			} else {
				List<LoadInfo> loadsInfo=ee110Logic.loads;
				if(loadsInfo!=null&&!loadsInfo.isEmpty()){
					if(!calcLoadDialoging){
						calcLoadDialoging=true;
						LoadListThread subLoadsThread=new LoadListThread(true,this);
						subLoadsThread.start();
					}
				} else {
					showToast(getString(R.string.havenot_mainload_info));
				}
			}
		} else if (view.getId() == R.id.sub_layout) {
			// Sub loads are listed per main load, so a main load must be chosen before the list
			// thread starts.
			if(ee110Logic==null){
				showToast(getString(R.string.havenot_subload_info_maybe_loading));
			}else if(StringUtils.isEmpty(mainLoadString)){
				showToast(getString(R.string.please_select_mainload_first));
			} else {
				List<LoadInfo> loadsInfo=ee110Logic.loads;
				if(loadsInfo!=null&&!loadsInfo.isEmpty()){
					if(!calcLoadDialoging){
						calcLoadDialoging=true;
						LoadListThread subLoadsThread=new LoadListThread(false,this);
						subLoadsThread.start();
					}
				} else {
					showToast(getString(R.string.havenot_mainload_info2));
				}
			}
		} else if (view.getId() == R.id.usual_layout) {
			// Request code 1001 is matched in onActivityResult.
			UsualLoadActivity.createIntent(this, 1001);
		}
	}
	
	/**
	 * <pre>
	                       处理地图缩放
	 * </pre>
	 * @param add 是否放大
	 */
	private void handleZoom(boolean add) {
		// Reads the zoom before applying the step. Zooming in happens only below maxZoom; at the
		// bound the button is disabled instead. Zooming out mirrors this with minZoom. Example:
		// with maxZoom 21 and the zoom at 21, pressing add only disables add_layout.
		if (mBaiduMap != null) {
			float zoom=mBaiduMap.getMapStatus().zoom;
			if(add){
				if(zoom<maxZoom){
					MapStatusUpdate msu = MapStatusUpdateFactory.zoomIn();
					mBaiduMap.setMapStatus(msu);
				} else {
					add_layout.setEnabled(false);
				}
			} else {
				if(zoom>minZoom){
					MapStatusUpdate msu = MapStatusUpdateFactory.zoomOut();
					mBaiduMap.setMapStatus(msu);
				} else {
					delete_layout.setEnabled(false);
				}
			}
			// Re-evaluates both buttons, so moving away from one bound re-enables the button for
			// the other.
			checkZoomControlState();
		}
	}
	
	/**
	 * <pre>
	        检查缩放控制按钮是否可用
	 * </pre>
	 */
	public void checkZoomControlState(){
		// Does nothing until the map and both zoom layouts exist.
		if(mBaiduMap!=null&&add_layout!=null&&delete_layout!=null){
			float zoom=mBaiduMap.getMapStatus().zoom;
			add_layout.setEnabled(zoom<maxZoom?true:false);
			delete_layout.setEnabled(zoom>minZoom?true:false);
		}
	}
	
	private void dismissLoadsWindow(){
		// The reference is cleared after dismissing, so a later call does nothing.
		if(loadsWindow!=null&&loadsWindow.isShowing()){
			loadsWindow.dismiss();
			loadsWindow=null;
		}
	}
	
	/**
	 * <pre>
	        显示infoWindow
	 * </pre>
	 * @param address
	 * @param point
	 */
	final void showInfoWindow(String address, LatLng point) {
		// Needs the inflated popup, a point and a non-empty address. Any open info window is
		// hidden before the new one is shown at the point with a -60 offset.
		if(popVIEW!=null&&point!=null&&!StringUtils.isEmpty(address)){
			mBaiduMap.hideInfoWindow();
			popTextView.setText(StringUtils.isEmpty(address)?getString(R.string.location_unknown):address);
			// 创建InfoWindow
			InfoWindow mInfoWindow = new InfoWindow(popVIEW, point, -60);
			// 显示InfoWindow
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
	}

	private void createCurrentLocationView() {
		// Inflated once in initMap and reused by every showInfoWindow call. The close icon is made
		// visible and wired to InfoWindowHideClickListener.
		popVIEW = LayoutInflater.from(this)
				.inflate(R.layout.map_pop_include, null);
		popTextView = (TextView) popVIEW.findViewById(R.id.pop_text);
		ImageView close_pop = (ImageView) popVIEW.findViewById(R.id.close_pop);
		close_pop.setVisibility(View.VISIBLE);
		close_pop.setOnClickListener(new InfoWindowHideClickListener(this));
	}
	
	/**
	 * 地理编码结果回调监听
	 */
	class GeoCodeResultListener implements OnGetGeoCoderResultListener{

		/**
		 * Forward geocoding is not used; only reverse lookups started in onLocationDataChange are
		 * handled.
		 */
		@Override
		public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
			// Null or failed results are only logged and leave currentAddress unchanged. A
			// successful result replaces it only when its address is non-empty.
			if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
				StringUtils.logI(TAG,"error str = "+(reverseGeoCodeResult == null ? null : reverseGeoCodeResult.error));
				return;
			}
			StringUtils.logI(TAG,"onLocationChange callback = "+reverseGeoCodeResult.getAddress());
			if(!StringUtils.isEmpty(reverseGeoCodeResult.getAddress())){
				currentAddress=reverseGeoCodeResult.getAddress();
			}
		}
		
	}

	@Override
	public void onDeliveryMessage(Map<String, Object> args) {
		// Every delivered message stops the progress indicator, even one meant for another class.
		// After that, messages are ignored while finishing or when class_name names a different
		// class.
		super.onDeliveryMessage(args);
		stopProgress();
		if(isFinishing()){
			return;
		}
		String thisName=(String)args.get("class_name");
		if(thisName.equals(MapActivity.class.getName())){
			int what=(Integer)args.get("what");
			Object obj=args.get("obj");
			// 9104 carries the computed main load name. The sub load is cleared because it
			// belonged to the previous main load, so the OK layout stays hidden until a new sub
			// load is picked.
			if(what==9104){
				String mainLoad=(String)obj;
				//处理计算得到的主负荷信息
				StringUtils.logD(TAG, "the mainload after calc ==== "+mainLoad);
				mainLoadString=mainLoad;
				subLoadString="";
				moveToMainLoad(mainLoadString);
				mainLoadInput.setText(!StringUtils.isEmpty(mainLoadString)
						?String.format(getString(R.string.main_load_format), mainLoadString)
						:String.format(getString(R.string.main_load_format), getString(R.string.please_select_mainload)));
				subLoadInput.setText(!StringUtils.isEmpty(subLoadString)
						?String.format(getString(R.string.sub_load_format), subLoadString)
						:String.format(getString(R.string.sub_load_format), getString(R.string.please_select_subload)));
				okLayout.setVisibility(View.GONE);
			} else if (what==PARTLY_REFRESH_MARKER) {
			} else if (what==CALC_DIALOG_DATA) {
				// Posted by LoadListThread. The map holds the isMainload flag and the names to
				// list.
				Map<String,Object> dialogDataMap=(Map<String,Object>)obj;
				if(dialogDataMap!=null){
					boolean isMainload=(Boolean)dialogDataMap.get(MAINLOAD_KEY);
					List<String> loadsList=(List<String>)dialogDataMap.get(LOAD_DATA_KEY);
					showLoadListDialog(isMainload, this, loadsList);
				} 
			} else if (what == LOAD_CALC_LOADS) {
				// Posted by CachedLogicLoadThread with the catalogue parsed from the cache.
				Ee110Dispatcher.EE110Logic ee110Logic=(Ee110Dispatcher.EE110Logic)obj;
				if(ee110Logic!=null){
					onResult(ee110Logic);
				}
			}
		}
	}
	
	/**
	 * Null or empty input gives "", and null entries are skipped. Each range is written as
	 * start-end followed by ';', and the final ';' is removed. Example: ranges 8:00 to 9:00 and
	 * 18:00 to 20:00 give "8:00-9:00;18:00-20:00".
	 */
	private String buildTimePeriod(List<TimeRangeInfo> periods){
		if(periods==null){
			return "";
		}
		if(periods.isEmpty()){
			return "";
		}
		StringBuilder stringBuilder=new StringBuilder();
		for (TimeRangeInfo timeRangeInfo : periods) {
			if(timeRangeInfo!=null){
				stringBuilder.append(timeRangeInfo.getStartTime()).append("-").append(timeRangeInfo.getEndTime()).append(";");
			}
		}
		if(stringBuilder.length()>0){
			stringBuilder.deleteCharAt(stringBuilder.length()-1);
		}
		return stringBuilder.toString();
	}
	
	/**
	 * Rebuilds every marker. Each existing overlay is first removed from the map and from
	 * overlays, then each non-null sub load is added through addCellMarker with its main load
	 * name. A null or empty load list leaves the current markers in place.
	 */
	private void addMarkers(Ee110Dispatcher.EE110Logic logic){
		if(logic!=null){
			List<LoadInfo> loadsList=logic.loads;
			if(loadsList!=null&&!loadsList.isEmpty()){
				Set<Entry<String,Overlay>> overlaySet=overlays.entrySet();
				for (Entry<String, Overlay> entry : overlaySet) {
					entry.getValue().remove();
				}
				overlays.clear();
				for (LoadInfo loadInfo : loadsList) {
					if(loadInfo!=null){
						List<SubLoadBean> subLoadBeans=loadInfo.getChild();
						for (SubLoadBean subLoadBean : subLoadBeans) {
							if(subLoadBean!=null){
								addCellMarker(loadInfo.getMain_line(), subLoadBean);
							}
						}
					}
				}
				StringUtils.logD(TAG, "the current overlays = "+overlays.size());
			}
		}
	}
	
	/**
	 * 
	 * <pre>
	        标注单个负荷点到地图上，同一位置已有的标注会被替换。
	 * </pre>
	 */
	private void addCellMarker(String mainLoad, SubLoadBean subLoadBean){
		if(subLoadBean!=null){
			String gpsStr=subLoadBean.getGps();
			if(!StringUtils.isEmpty(gpsStr)){
				// A marker is skipped when this gps already has a projection that falls outside
				// the screen bounds; points not yet projected are always added. Example: with
				// width 1080, an x of -5 or 1200 skips the marker.
				if(!pointMap.isEmpty()&&pointMap.containsKey(gpsStr)){
					Point existPoint=pointMap.get(gpsStr);
					if(existPoint.x>width||existPoint.x<0||existPoint.y>height||existPoint.y<0){
						return;
					}
				}
				// gps strings are "longitude,latitude": index 0 is the longitude and index 1 the
				// latitude, so "118.1,24.5" gives lon 118.1 and lat 24.5.
				List<String> gpsList=StringUtils.split(gpsStr, ",");
				if(!gpsList.isEmpty()){
					MarkerInfo markerInfo=new MarkerInfo();
					markerInfo.setAddress(!StringUtils.isEmpty(subLoadBean.getStreet())
							?subLoadBean.getStreet():getString(R.string.temp_noaddress));
					markerInfo.setLon(Double.parseDouble(gpsList.get(0)));
					markerInfo.setLat(Double.parseDouble(gpsList.get(1)));
					markerInfo.setMarkerCategory(0);
					MarkerOptions markerOptions=createMarkerOptions(markerInfo, mainLoad);
					// Removing the old overlay under the same key before adding the new one keeps
					// one marker per coordinate string.
					if(overlays.containsKey(gpsStr)){
						Overlay overlay=overlays.get(gpsStr);
						overlay.remove();
					}
					Overlay overlay=mBaiduMap.addOverlay(markerOptions);
					overlays.put(gpsStr, overlay);
				}
			}
		}
	}

	/**
	 * 
	 * <pre>
	        创建MarkerOptions
	 * </pre>
	 * @param markerInfo
	 * @param mainLoadString
	 * @return
	 */
	private MarkerOptions createMarkerOptions(MarkerInfo markerInfo,String mainLoadString){
		// Returns null for a null info or for any category other than 0; only category 0 gets the
		// normal marker icon. The main load name is stored in the marker's extra bundle under
		// "mainLoad", so it can be read back from the marker.
		MarkerOptions markerOptions=null;
		if(markerInfo!=null){
			String title=markerInfo.getAddress();
			LatLng point=new LatLng(markerInfo.getLat(), markerInfo.getLon());
		    Bundle bundle=new Bundle();
		    bundle.putString("mainLoad", mainLoadString);
		    if(markerInfo.getMarkerCategory() == 0){
		    	markerOptions = new MarkerOptions().flat(true).icon(
						BitmapDescriptorFactory.fromResource(R.drawable.loc_market_normal))
						.position(point).title(title).extraInfo(bundle);
		    }
		}
		return markerOptions;
	}

	@Override
	public void onLocationDataChange(BDLocation location) {
		double latitude=location.getLatitude();
		double longitude=location.getLongitude();					
		String address="";
		// Network fixes use the SDK address as it is. For other fix types, an empty address starts
		// a reverse geocode, and GeoCodeResultListener updates currentAddress when the result
		// arrives.
		if (location.getLocType() == BDLocation.TypeNetWorkLocation){
			address=location.getAddrStr();
		} else {
			address=location.getAddrStr();
			if(StringUtils.isEmpty(address)){
				LatLng ptCenter = new LatLng(latitude,longitude);
				// 反Geo搜索
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
			}
		}
		// The location layer is updated for every fix, including fixes rejected by the coordinate
		// check below.
		MyLocationData.Builder builder=new MyLocationData.Builder();
		builder.latitude(latitude);
		builder.longitude(longitude);
		builder.accuracy(location.getRadius());
		builder.direction(location.getDirection());
		locData=builder.build();
		mBaiduMap.setMyLocationData(locData);
		if(fristLocationMove){
        	LatLng currentLatLng=new LatLng(latitude,longitude);
        	mMapUpdate = MapStatusUpdateFactory.newLatLng(currentLatLng);
            mBaiduMap.animateMapStatus(mMapUpdate);
            fristLocationMove=false;
		}
		// An empty address keeps the previous one.
		if(!StringUtils.isEmpty(address)){
			currentAddress=address;
		}
		// Only positive coordinates are stored. While the user has not chosen a load, each
		// accepted fix asks Ee110Dispatcher for the load here, and the answer arrives as message
		// 9104.
		if(latitude>0&&longitude>0){
			gps=String.valueOf(longitude)+","+String.valueOf(latitude);
			currentLongitude=longitude;
			currentLatitude=latitude;
			if(!isUserSelected){
				ee110Dispatcher.asyncCalcLoad(currentLongitude, currentLatitude);
			}
		}
	}
	
	/**
	 * 移动到主负荷对应的第一个子负荷坐标的点位置。
	 * @param mainLoad
	 */
	private void moveToMainLoad(String mainLoad){
		// Centres at maxZoom on the first sub load of the first LoadInfo whose main_line equals
		// mainLoad. If any step is missing (map view, catalogue, match, children or gps), it
		// returns without moving.
		if(this.bmapView==null){
			return;
		}
		if(StringUtils.isEmpty(mainLoad)){
			return;
		}
		if(ee110Logic==null){
			return;
		}
		List<LoadInfo> loadsList=ee110Logic.loads;
		if(loadsList==null||loadsList.isEmpty()){
			return;
		}
		List<SubLoadBean> subLoadBeansList=null;
		for (LoadInfo loadInfo : loadsList) {
			if(loadInfo!=null&&loadInfo.getMain_line().equals(mainLoad)){
				subLoadBeansList=loadInfo.getChild();
				break;
			}
		}
		if(subLoadBeansList==null||subLoadBeansList.isEmpty()){
			return;
		}
		String gps=subLoadBeansList.get(0).getGps();
		if(StringUtils.isEmpty(gps)){
			return;
		}
		List<String> gpsList=StringUtils.split(gps, ",");
		if(gpsList.isEmpty()){
			return;
		}
		if(gpsList != null && gpsList.size() > 0){
			// LatLng takes the latitude first, so index 1 is passed before index 0.
			LatLng point=new LatLng(Double.parseDouble(gpsList.get(1)), Double.parseDouble(gpsList.get(0)));
			mMapStatus=mMapStatusBuilder.target(point).zoom(maxZoom).build();
			mMapUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		    mBaiduMap.animateMapStatus(mMapUpdate);
		}
		// handleZoom(true) runs after the move and refreshes both zoom buttons through
		// checkZoomControlState.
		handleZoom(true);
	}
	
	/**
	 * 把地图移动到指定的街道坐标
	 * @param street
	 */
	private void moveToSubLoad(String street){
		// Finds the LoadInfo matching mainLoadString, then the first child whose street equals
		// street, and centres on its gps at maxZoom. The early returns work the same way as in
		// moveToMainLoad, and a repeated street name resolves to its first entry.
		if(this.bmapView==null){
			return;
		}
		if(ee110Logic==null){
			return;
		}
		if(StringUtils.isEmpty(street)){
			return;
		}
		if(StringUtils.isEmpty(mainLoadString)){
			return;
		}
		List<LoadInfo> loadsList=ee110Logic.loads;
		if(loadsList==null||loadsList.isEmpty()){
			return;
		}
		List<SubLoadBean> subLoadBeansList=null;
		for (LoadInfo loadInfo : loadsList) {
			if(loadInfo!=null&&loadInfo.getMain_line().equals(mainLoadString)){
				subLoadBeansList=loadInfo.getChild();
				break;
			}
		}
		if(subLoadBeansList==null||subLoadBeansList.isEmpty()){
			return;
		}
		SubLoadBean subLoadBean=null;
		for (SubLoadBean loadBean : subLoadBeansList) {
			if(loadBean!=null&&loadBean.getStreet().equals(street)){
				subLoadBean=loadBean;
				break;
			}
		}
		if(subLoadBean==null){
			return;
		}
		String gps=subLoadBean.getGps();
		if(StringUtils.isEmpty(gps)){
			return;
		}
		List<String> gpsList=StringUtils.split(gps, ",");
		if(gpsList.isEmpty()){
			return;
		}
		if(gpsList != null && gpsList.size() > 0){
			LatLng point=new LatLng(Double.parseDouble(gpsList.get(1)), Double.parseDouble(gpsList.get(0)));
			mMapStatus=mMapStatusBuilder.target(point).zoom(maxZoom).build();
			mMapUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		    mBaiduMap.animateMapStatus(mMapUpdate);
		}
		handleZoom(true);
	}
	
	/**
	 * <pre>
	        点击某个负荷后的逻辑处理
	 * </pre>
	 * @param position
	 */
	final void onLoadItemClick(int position,boolean isMainLoad,String itemName){
		// Picking a main load clears the sub load, because sub loads are listed per main load.
		// Either choice sets isUserSelected, so later fixes stop recomputing the load. It then
		// refreshes both text areas, moves the map and dismisses the loads window.
		if(mBaiduMap!=null){
			mBaiduMap.hideInfoWindow();
		}
		if(isMainLoad){
			mainLoadString=itemName;
			StringUtils.logI(TAG, "select main load ==== "+mainLoadString);
			if(!StringUtils.isEmpty(mainLoadString)){
				subLoadString="";
			}
			isUserSelected=true;
			fillBottom(mainLoadString, subLoadString, timePeriodString);
			initLoadBlank(mainLoadString, subLoadString);
			moveToMainLoad(mainLoadString);
		} else {
			subLoadString=itemName;
			StringUtils.logI(TAG, "select sub load ==== "+subLoadString);
			isUserSelected=true;
			fillBottom(mainLoadString, subLoadString, timePeriodString);
			initLoadBlank(mainLoadString, subLoadString);
			moveToSubLoad(subLoadString);
		}
		dismissLoadsWindow();
	}
	
	@Override
	protected void onDestroy() {
		// Clears this activity's location listener and turns off auto calculation in
		// Ee110Dispatcher. The static geocoder and the offline map are destroyed, and the cached
		// overlays and points are dropped.
		super.onDestroy();
		bmapView.onDestroy();
		this.ee110Logic=null;
		LocationDispatcher.getInstance(this).clearListener();
		this.ee110Dispatcher.setAutoCalc(false);
		if(overlays!=null){
			overlays.clear();
		}
		if(pointMap!=null){
			pointMap.clear();
		}
		if(mSearch!=null){
			mSearch.destroy();
			mSearch=null;
		}
		if(mOffline!=null){
			mOffline.destroy();
		}
		mapInitComplete=false;
	}

	/**
	 * 
	 * <pre>
	        显示负荷列表dialog
	 * </pre>
	 */
	private void showLoadListDialog(boolean isMainLoad,Context context,List<String> list){
		// An empty list shows nothing. Otherwise the list is copied into an array for ListDialog.
		// Item clicks go to MapLoadItemClickListener with the same flag and list, and dismissal
		// goes to MapDialogDismissListener.
		if(!list.isEmpty()){
			String[] loadsArray=new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				loadsArray[i]=list.get(i);
			}
			dialog = new ListDialog(context, loadsArray, null);
			dialog.setCancelableOutside(false);
			dialog.setOnItemClickListener(new MapLoadItemClickListener(this, isMainLoad, list));
			dialog.setOnDismissListener(new MapDialogDismissListener(this));
			dialog.show();		
			StringUtils.logD(TAG, "dismiss dialog first2 ---------");
		}
	}
	
	/**
	 * 
	 * <pre>
	        计算负荷菜单点击事件
	 * </pre>
	 */
	private final class LoadListThread extends Thread{
		
		Context context;
		boolean isMainLoad;
		
		public LoadListThread(boolean isMainLoad, Context context) {
			super();
			this.context = context;
			this.isMainLoad=isMainLoad;
		}



		@Override
		public void run() {
			super.run();
			// Reads the activity fields from a worker thread. For main loads it lists every
			// main_line; for sub loads it lists the streets of the LoadInfo whose main_line
			// matches mainLoadString.
			List<LoadInfo> loadsInfo=ee110Logic!=null?ee110Logic.loads:null;
			if(loadsInfo==null||loadsInfo.isEmpty()){
				return;
			}
			List<String> namesList=null;
			Map<String,Object> returnDataMap=new HashMap<String,Object>();
			returnDataMap.put(MAINLOAD_KEY, isMainLoad);
			ServiceHelper helper=ServiceHelper.getInstance(context);
			// reconnect runs before the handler is fetched, as in CachedLogicLoadThread.
			helper.reconnect(context);
			Handler handler=helper.getHandler();
			if(isMainLoad){
				namesList=new ArrayList<String>();
				for (LoadInfo loadInfo : loadsInfo) {
					namesList.add(loadInfo.getMain_line());
				}
				if(namesList.size()==0){
					return;
				}
				returnDataMap.put(LOAD_DATA_KEY, namesList);
			} else {
				// These returns reset calcLoadDialoging, so the sub list can be requested again.
				if(StringUtils.isEmpty(mainLoadString)){
					calcLoadDialoging=false;
					return;
				}
				List<SubLoadBean> loadBeans=null;
				for (LoadInfo loadInfo : loadsInfo) {
					if(loadInfo!=null&&loadInfo.getMain_line().equals(mainLoadString)){
						loadBeans=loadInfo.getChild();
						break;
					}
				}
				if(loadBeans==null||loadBeans.isEmpty()){
					calcLoadDialoging=false;
					return;
				}
				namesList=new ArrayList<String>();
				for (int i = 0; i < loadBeans.size(); i++) {
					namesList.add(loadBeans.get(i).getStreet());
				}
				if(namesList.size()==0){
					return;
				}
				returnDataMap.put(LOAD_DATA_KEY, namesList);
			}
			// Delivered as CALC_DIALOG_DATA, which onDeliveryMessage turns into a
			// showLoadListDialog call.
			handler.obtainMessage(CALC_DIALOG_DATA, returnDataMap).sendToTarget();
		}
	}
		
	/**
	 * 
	 * <pre>
	      刷新（重新计算）当前位置的负荷后需要重新处理地图上的marker点的线程
	 * </pre>
	 */
	final class MarkerProjectionThread extends Thread{
		
		Ee110Dispatcher.EE110Logic logic;
		
		MarkerProjectionThread(Ee110Dispatcher.EE110Logic logic){
			this.logic=logic;
		}

		@Override
		public void run() {
			super.run();
			// Projects each sub load's gps to screen pixels with the map's current projection and
			// stores the point in pointMap under the raw gps string. It then rebuilds the markers,
			// and addCellMarker uses these points to skip the ones off screen.
			if(logic==null){
				return;
			}
			List<LoadInfo> loadInfos=logic.loads;
			if(loadInfos==null){
				return;
			}
			if(mBaiduMap==null){
				return;
			}
			while(!mapInitComplete){
				StringUtils.logI(TAG, " map status = "+getString(R.string.map_init_not_complete));
			}
			analysisMarkerProjectOngoing=true;
			for (LoadInfo loadInfo : loadInfos) {
				List<SubLoadBean> subLoadBeans=loadInfo.getChild();
				for (SubLoadBean subLoadBean : subLoadBeans) {
					String gps=subLoadBean.getGps();
					if(!StringUtils.isEmpty(gps)){
						List<String> gpsList=StringUtils.split(gps, ",");
						if(!gpsList.isEmpty()){
							LatLng point=new LatLng(Double.parseDouble(gpsList.get(1)),
									Double.parseDouble(gpsList.get(0)));
							// A null projection leaves that point out of pointMap, so
							// addCellMarker will not skip its marker.
							if(mBaiduMap.getProjection()!=null){
								Point pt=mBaiduMap.getProjection().toScreenLocation(point);
								pointMap.put(gps, pt);
							}
						}
					}
				}
			}
			synchronized (this) {
				addMarkers(logic);
			}
			analysisMarkerProjectOngoing=false;
		}
		
	}
	
	/**
	 * Only download-progress events are handled. For them, state is passed to getUpdateInfo as the
	 * city id, and the progress is logged as "name : ratio%", with an extra log line at 100.
	 */
	@Override
	public void onGetOfflineMapState(int type, int state) {  
	  switch (type) {  
	      case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {  
	          MKOLUpdateElement update = mOffline.getUpdateInfo(state);  
	          if (update != null) {  
		          StringUtils.logI(TAG, String.format("%s : %d%%", update.cityName,  
		                  update.ratio)); 
		          if(update.ratio==100){
		        	  StringUtils.logI(TAG, "离线地图下载完成");
		          }
	          }  
	      }  
	          break;  
	  }  
	} 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles the usual-load picker started with code 1001. The returned UsualLoad JSON
		// replaces both load names and keeps the current period. The choice is marked as the
		// user's, and the map centres on the sub load.
		if(resultCode==Activity.RESULT_OK&&requestCode==1001&&data!=null){
			String jsonObjStr=data.getStringExtra("loads");
			if(!StringUtils.isEmpty(jsonObjStr)){
				Gson jsonMapper=new Gson();
				UsualLoad usualLoad=jsonMapper.fromJson(jsonObjStr, UsualLoad.class);
				if(usualLoad!=null){
					mainLoadString=usualLoad.getMainload();
					subLoadString=usualLoad.getSubload();
					isUserSelected=true;
					fillBottom(mainLoadString, subLoadString, timePeriodString);
					initLoadBlank(mainLoadString, subLoadString);
					moveToSubLoad(subLoadString);
				}
			}
		}
	}
}
