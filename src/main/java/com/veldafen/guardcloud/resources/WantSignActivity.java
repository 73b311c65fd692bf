/*
 * Runs the sign-in screen: it tracks the user's position on a map, shows an address and time,
 * collects up to six photos and a short remark, then uploads them as one sign record. Location
 * fixes arrive through onLocationDataChange; an address search result arrives through
 * onActivityResult and sets addressPicked, after which later fixes stop replacing the coordinates.
 * Address text from a fix or a reverse geocode is posted through ServiceHelper's handler and
 * applied in onDeliveryMessage. On commit, validateInput and submitSign build a CollectReportBean
 * and hand a request to LoadDataManager. Progress, success and failure come back through
 * onResponse and onErrorResponse, which drive the loading dialog.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.UploadSignBean;
import com.veldafen.data.AppConstants;
import com.veldafen.data.ContentDbManager;
import com.veldafen.logic.DistrictSearchHelper;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LoadDataManager;
import com.veldafen.logic.LocationDispatcher;
import com.veldafen.logic.RequestGuard;
import com.veldafen.logic.ServiceHelper;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.patrol.ReportManager;
import com.veldafen.logic.request.RequestDispatcher;
import com.veldafen.logic.request.RequestThread;
import com.veldafen.logic.request.TimedResult;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.ui.CollectInnerView;
import com.veldafen.ui.FileListAdapter.FileItem;
import com.veldafen.ui.ViewHolder;
import com.veldafen.util.CoordinateConverter2;
import com.veldafen.util.GlideHelper;
import com.veldafen.util.StringUtils;
import com.veldafen.util.ViewUtils;
import com.veldafen.dialog.ConfirmDialogBuilder;
import com.veldafen.dialog.DialogListener;
import com.veldafen.dialog.ListDialog;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 我要签到界面
 */
public class WantSignActivity extends BaseActivity implements OnGetGeoCoderResultListener, LocationDispatcher.LocationChangeListener,
        Response.ErrorListener,CollectInnerView.OnItemActionListener<Object>{
    /**
     * Sentinel path for the "add photo" tile; it is never a real file, so rendering and click
     * handling compare against it and the path list skips it.
     */
    private static final String ADD_THUMB_FLAG = "add_thumb_flag";
    /**
     * Request codes for startActivityForResult; 0x0064 to 0x0068 are 100 to 104, distinct values
     * that let onActivityResult tell the callers apart. ADDRESS_MESSAGE_WHAT shares this range but
     * is a message "what", not a request code.
     */
    private static final int GPS_REQUEST_CODE = 0x0064; //gps request
    private static final int ADDRESS_MESSAGE_WHAT = 0x0065; //更新地址消息
    private static final int PHOTO_CAPTURE_REQUEST_CODE = 0x0066; //拍照上传
    private static final int PICK_IMAGE_REQUEST_CODE = 0x0067; //选择图片
    private static final int ADDRESS_SEARCH_REQUEST_CODE = 0x0068; //搜索地址
    ConfirmDialogBuilder loadingDialog;
    RequestGuard uploader;

    private BaiduMap baiduMap;// 百度地图对象
    private MapStatus.Builder statusBuilder;
    private MapStatusUpdate mapStatusUpdate;
    private MapView mapView; // 地图控件
    private MapStatus mapStatus;//地图状态
    private DistrictSearchHelper mapLocationHelper; //图层管理器

    TextView addressView; //当前地址
    private TextView signTimeView; //签到时间
    private EditText remarkEdit; //签到备注
    private LinearLayout includeLayout;
    private CollectInnerView<Object> captureView; //附件截屏布局
    /**
     * Held as "longitude,latitude", for example longitude 114.3 and latitude 30.5 give
     * "114.3,30.5". It is used as watermark text on attached photos.
     */
    private String gpsText; //发送的经纬度信息
    private GeoCoder geoCoder; // 地址编码搜索器
    private String address; //当前地址信息
    private UserSession locator;
    /**
     * Holds the latest location fix, or the point chosen in address search once addressPicked is
     * set. buildReportBean converts these values before upload.
     */
    double latitude; //纬度
    double longitude; // 经度
    String photoPath; // 拍照路径
    /**
     * Once true, it stays true for the life of the activity, so location updates can no longer
     * replace the picked coordinates, marker or address.
     */
    private boolean addressPicked; //选择了地址
    /**
     * Casts the raw response to a key/value map and hands it on. The cast assumes the request
     * layer always delivers a map.
     */
    @Override
    public void onResponse(Object response, int what, int msgId, String invokerClass, int responseSource) {
        Map<String, Object> map = (Map<String, Object>) response;
        handleUploadResponse(map, what, msgId, invokerClass, responseSource);
    }
    /**
     * Acts only when the map's "state" is true. what 2 reports upload progress and what 3 is
     * ignored. Any other what is treated as the final reply: the dialog closes and, if a "result"
     * is present, a success toast shows and the screen finishes.
     */
    public void handleUploadResponse(Map<String, Object> result, int what, int msgId, String invokerClass, int responseSource) {
        uploader.reset();
        // The null checks come first, so a missing "state" is skipped rather than unboxed.
        if(result != null && result.get("state") != null && (Boolean)result.get("state")) {
            switch (what) {
                case 2: //上传进度
                    int status = (int) result.get("status");
                    // Status 7002 carries a "progress" value that is passed to the dialog. Status
                    // 7001 pins the dialog at 100.
                    if(status == 7002){
                        int progress = (int)result.get("progress");
                        updateDialogProgress(progress);

                    }else if(status == 7001){
                        updateDialogProgress(100);

                    }
                    break;
                case 3:
                    break;

                default:
                    dismissLoadingDialog();
                    if(result.get("result") != null){
                        showToast(R.string.sign_clock_success);
                        finish();
                    }
                    break;

            }
        }

    }

    /**
     * Closes the dialog and resets the guard on every error, then picks a message. A null
     * exception, null response or null payload all fall back to the generic upload-failure toast.
     * A payload whose "state" is true shows nothing.
     */
    @Override
    public void onErrorResponse(BaseLogicException e, int what, int msgId, String invokerClass, int responseSource) {
        dismissLoadingDialog();
        uploader.reset();
        if(e == null) {
            showToast(getString(R.string.commit_upload_fail));
        }else {
            TimedResult timedResult = e.getResponse();
            if(timedResult == null) {
                showToast(getString(R.string.commit_upload_fail));
            }else {
                Map<String, Object> map = (Map<String, Object>)timedResult.payload;
                if (map == null) {
                    showToast(getString(R.string.commit_upload_fail));
                }else {
                    boolean state = (Boolean)map.get("state");
                    if(!state) {
                        // For what 2 the upload status chooses the toast, and an unlisted status
                        // shows none. For any other what, the server's ErrorResult message is
                        // shown when present.
                        switch (what) {
                            case 2:
                                int status = (int) map.get("status");
                                if(status == 7020){
                                    showToast(R.string.sign_clock_fail);
                                }else if(status == 7008){
                                    // Status 7008 prefers the server's own message and falls back
                                    // to the sign-failure text when no ErrorResult is attached.
                                    ErrorResult errorBean = (ErrorResult)map.get("result");
                                    if(errorBean != null) {
                                        showToast(errorBean.getMsg());
                                    }else {
                                        showToast(R.string.sign_clock_fail);
                                    }
                                }else if(status == 7005){ //文件不合法
                                    showToast(R.string.file_modified);
                                }else if(status == 7014){ //无网络
                                    showToast(R.string.network_invalid);
                                }else if(status == 7007){ //文件不存在
                                    showToast(R.string.filepath_unexist);
                                }
                                break;
                            case 3:
                                break;

                            default:
                                if(map.get("result") != null){
                                    ErrorResult errorBean = (ErrorResult)map.get("result");
                                    if(errorBean != null) {
                                        showToast(errorBean.getMsg());
                                    }else {
                                        showToast(R.string.sign_clock_fail);
                                    }
                                }
                                break;

                        }
                    }
                }

            }


        }

    }

    /**
     * The view must be set up before initMap and the geocoder exist. Location listening is
     * registered before the service is started, so the first fix has a receiver. The last stored
     * position is loaded at once, so a commit before any new fix still has coordinates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want_sign);
        initView();
        initMap();
        uploader = new RequestGuard(this);
        //地址组件
        geoCoder = GeoCoder.newInstance();
        // Reverse geocode replies are delivered to onGetReverseGeoCodeResult on this activity.
        geoCoder.setOnGetGeoCodeResultListener(this);
        LocationDispatcher.getInstance(this).setListener(this);
        startLocationService();
        // Seeds latitude, longitude and gpsText from the session's last saved fix. These values
        // stay in use until onLocationDataChange or an address pick replaces them.
        loadLastLocation();
        //重连
        ServiceHelper.getInstance(this).reconnect(this);

    }

    /**
     * Checks GPS on every start, including a return from settings. Sign-in prompts for it again
     * until it is switched on.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(!StringUtils.isGpsOpen(this)) {
            StringUtils.showGpsSettingDialog(this, getString(R.string.sign_need_gps), GPS_REQUEST_CODE, true);
        }
    }

    /**
     * Tears down in the reverse of onCreate: stops the location service, drops the listener,
     * destroys the geocoder and the map view. baiduMap and mapView must still exist here, so
     * initMap must have run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        endLocationService();
        LocationDispatcher.getInstance(this).clearListener();
        geoCoder.destroy();
        geoCoder = null;
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();

    }

    /**
     * Fills in the sign time from the device clock plus the session's server time offset. For
     * example, a device time of 10:00:00 with an offset of +30000 ms shows 10:00:30. The address
     * shown first is the session's last saved address.
     */
    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(R.string.want_sign);
        includeLayout = (LinearLayout)findViewById(R.id.toask_include);
        TextView tvTip = (TextView)includeLayout.findViewById(R.id.task_exec_status);
        View closeTask = includeLayout.findViewById(R.id.close);
        closeTask.setVisibility(View.GONE);
        tvTip.setText(getString(R.string.want_sign_tip));
        signTimeView = (TextView)findViewById(R.id.sign_time);
        addressView = (TextView)findViewById(R.id.address);
        View requestIcon = findViewById(R.id.request_icon);
        requestIcon.setOnClickListener(this);
        remarkEdit = (EditText)findViewById(R.id.remark);
        locator = UserSession.getInstance(this);
        String timeStr = StringUtils.formatTime(System.currentTimeMillis() + locator.getServerTimeOffset());
        signTimeView.setText(timeStr);
        addressView.setText(locator.getLastAddress());

        // The attachment grid starts with one placeholder item whose path is ADD_THUMB_FLAG.
        // Photos added later are inserted with addFirstItem, so the placeholder is meant to stay
        // at the end of the list.
        captureView = (CollectInnerView<Object> )findViewById(R.id.capture_record);
        captureView.setAddVisible(false);
        captureView.setListener(this);
        captureView.setHeadText(getString(R.string.capture_record));
        captureView.setGridShow(true);
        FileItem fileItem1 = new FileItem();
        fileItem1.setPath(ADD_THUMB_FLAG);
        fileItem1.setType(0);
        captureView.addFirstItem(fileItem1);

        View commitBtn = findViewById(R.id.commit_btn);
        commitBtn.setOnClickListener(this);
    }

    /**
     * Sets up the map with the device-location layer on and the district search helper started.
     * Map clicks go to SignMapClickListener2.
     */
    private void initMap(){
        mapView = (MapView)findViewById(R.id.bmapView);
        mapView.setVisibility(View.VISIBLE);
        baiduMap = mapView.getMap();
        mapLocationHelper = new DistrictSearchHelper(baiduMap);
        mapLocationHelper.startSearch();
        // NORMAL mode with direction enabled and a custom icon; the map does not follow the user
        // by itself, so moveMapTo recentres it on each fix.
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
             MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory.fromResource(R.drawable.current_location_icon)));
        baiduMap.setMyLocationEnabled(true);

        baiduMap.setOnMapClickListener(new SignMapClickListener2(this));


    }
    /**
     * The request icon opens address search with the current address text and coordinates. Its
     * result returns under ADDRESS_SEARCH_REQUEST_CODE. Commit submits only after validateInput
     * passes.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
         case R.id.request_icon:
             SignAddressSearchActivity.startForResult(this, ADDRESS_SEARCH_REQUEST_CODE, addressView.getText().toString(),
                     latitude, longitude);
         break;

        case R.id.commit_btn:
            if(validateInput()){
                submitSign();
            }
        break;
        }
    }

    /**
     * Returns true only when the trimmed address is non-empty and the raw remark has at most 50
     * characters. A remark of 50 characters passes and one of 51 shows the over-limit toast. The
     * remark is checked before trimming, so surrounding spaces count toward the limit.
     */
    private boolean validateInput(){
        boolean result = false;
        String address = addressView.getText().toString().trim();
        if(StringUtils.isEmpty(address)){
            showToast(R.string.havent_acquire_current_location3);
        }else {
            String remark = remarkEdit.getText().toString();
            if(remark.length() > 50){
                showToast(R.string.remark_over_limit);
            }else {
                result = true;
            }

        }

        return result;
    }

    /**
     * Location work runs in GuardService and is selected by the intent action string. The start
     * and end actions here pair with onCreate and onDestroy.
     */
    private void startLocationService(){
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("start_location_action");
        startService(intent);

    }
    /**
     * 请求位置
     */
    private void requestLocationService(){
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("request_location_action");
        startService(intent);

    }
    private void endLocationService(){
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("end_location_action");
        startService(intent);
    }
    /**
     * 加载最后一次位置
     */
    private void loadLastLocation(){
        // Reads the stored position, not a live fix, so the values can be stale until the first
        // update arrives.
        latitude = UserSession.getInstance(this).getLatitude();//纬度
        longitude = UserSession.getInstance(this).getLongitude();//经度
        gpsText = longitude+","+latitude;
    }

   /**
    * Needs a network connection before anything is built. If the same file path string is already
    * recorded with upload state 1, only the progress dialog is shown and no new request is made.
    * Otherwise a request is sent, but only when uploader.sendOnce() returns false.
    */
   private void submitSign(){
       if(!StringUtils.isNetworkAvailable(this)){
           showToast(R.string.network_invalid);
       }else {
           CollectReportBean bean = buildReportBean();
           if(bean != null) {
               // Matching is on the whole comma-joined path string from buildReportBean, so a
               // different set or order of photos counts as a new record.
               boolean hasFilePath = ContentDbManager.getInstance(this).hasCollectFilePath(bean.getFilepaths());
               int uploadState;
               if (hasFilePath) {
                   uploadState = ContentDbManager.getInstance(this).getUploadStateByPath(bean.getFilepaths());
                   if (uploadState == 1) {
                       StringUtils.logDebug("BaseActivity", "记录正在上传中，无需再创建新上传记录");
                       //提示用户记录正在提交上传
                       showSubmitDialog(bean.getFilepaths());
                   } else {
                       //提交签到
                       if (!uploader.sendOnce()) {
                           // The dialog is created before the request is queued, so progress
                           // callbacks have a dialog to update.
                           showSubmitDialog(bean.getFilepaths());
                           // The activity is both the request callback and the dispatcher context,
                           // so replies land in onResponse or onErrorResponse.
                           BaseRequest request = ReportManager.getInstance(this).buildRequestWithCallback(bean, this);
                           RequestDispatcher dispatcher = new RequestDispatcher(this);
                           RequestThread task = new RequestThread(this, dispatcher, request);
                           LoadDataManager.getInstance(this).execute(task);

                       }

                   }

               } else {
                       //提交签到
                       if (!uploader.sendOnce()) {
                           // Same send path as the branch above, used when no record exists yet
                           // for these file paths.
                           showSubmitDialog(bean.getFilepaths());
                           BaseRequest request = ReportManager.getInstance(this).buildRequestWithCallback(bean, this);
                           RequestDispatcher dispatcher = new RequestDispatcher(this);
                           RequestThread task = new RequestThread(this, dispatcher, request);
                           LoadDataManager.getInstance(this).execute(task);
                       }

               }


           }

       }

   }

    /**
     * Joins the attachment paths with commas, for example "a.jpg" and "b.jpg" become
     * "a.jpg,b.jpg". Two path formats go into the bean: the raw joined string as filepaths and,
     * inside the JSON attach data, the same paths with the address, remark and converted
     * coordinates. The bean is always built, even with no photos, in which case filepaths is an
     * empty string.
     */
    private CollectReportBean buildReportBean() {
        StringBuilder sb = new StringBuilder();
        List<Object> thumbList = captureView.getItems();
        if (thumbList != null && !thumbList.isEmpty()) {
            // The bound size() - 1 leaves out the last item, which is the ADD_THUMB_FLAG
            // placeholder while photos are inserted ahead of it. Null items and empty paths are
            // skipped.
            for (int i = 0; i < thumbList.size() - 1; i++) {
                FileItem fileItem = (FileItem) thumbList.get(i);
                if (fileItem != null) {
                    String path = fileItem.getPath();
                    if (!StringUtils.isEmpty(path)) {
                        sb.append(path).append(",");
                    }
                }
            }
        }

        // Drops the trailing comma left by the loop; for example "a.jpg,b.jpg," becomes
        // "a.jpg,b.jpg". With no photos nothing is removed.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        CollectReportBean bean = null;
        String address = addressView.getText().toString().trim();
        String collectTime = signTimeView.getText().toString().trim();
        String attachRemark = remarkEdit.getText().toString().trim();
        //保存发送的数据为json字符串
        Gson jsonMapper = new Gson();
        UploadSignBean uploadSignBean = new UploadSignBean();
        // Uploaded coordinates go through CoordinateConverter2.toWgs84, while gpsText and the
        // photo watermarks keep the unconverted values.
        LatLng wgsLatLng = toCorrectedLatLng(latitude, longitude);
        uploadSignBean.setGps(wgsLatLng.longitude + "," + wgsLatLng.latitude);
        uploadSignBean.setAddress(address);
        uploadSignBean.setRemark(attachRemark);
        uploadSignBean.setAttachFilePaths(sb.toString().trim());

        bean = new CollectReportBean();
        bean.setCollect_type(AppConstants.OperationType.SIGN.ordinal());
        bean.setUpload_report_state(0); // 默认刚进来都是未上传状态
        bean.setSave_time(System.currentTimeMillis());
        bean.setFilepaths(sb.toString().trim());
        bean.setUser(StringUtils.getUserName(this));
        bean.setGps_address(address);
        // The subject is the displayed time text and address run together with no separator.
        bean.setSubject(collectTime + address);
        String attachData = jsonMapper.toJson(uploadSignBean, UploadSignBean.class);
        bean.setAttachData(attachData);
        bean.setActionConstant(283);
        return bean;
    }

    /**
     * The dialog offers two buttons, continue in background and cancel. Each callback gets the
     * file path string so it can act on this record.
     */
    private void showSubmitDialog(String path) {
        SignUploadDoneCallback confirmCallback = new SignUploadDoneCallback(this, path);
        SignUploadCancelCallback cancelCallback = new SignUploadCancelCallback(this, path);
        loadingDialog = createDialog(getString(R.string.submiting_module),
                2, new String[]{getString(R.string.background_exec),
                        getString(R.string.cancel)}, confirmCallback, cancelCallback);
    }

    /**
     * Reads listeners[0] and listeners[1] directly, so callers must pass at least two listeners.
     */
    private ConfirmDialogBuilder createDialog(String content, int buttonMode, String[] buttonTitles,
                                              DialogListener... listeners) {
        return loadingDialog(content, buttonMode, buttonTitles, listeners[0], listeners[1]);
    }

    private LatLng toCorrectedLatLng(double latitude, double longitude) {
        LatLng wgs84 = new LatLng(latitude, longitude);
        return CoordinateConverter2.toWgs84(wgs84);
    }

    /**
     * The map always recentres on the device's real fix. Stored coordinates, the marker and the
     * address change only while no address has been picked. When the fix carries no address text,
     * a reverse geocode is started on the stored coordinates, which may be the picked point.
     */
    @Override
    public void onLocationDataChange(BDLocation location) {
        StringUtils.logDebug("BaseActivity", "onLocation Data change location = " + location.getAddrStr() + " gps = " + location.getLongitude()
                +"," + location.getLatitude());
        if(!addressPicked) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            gpsText = longitude + "," + latitude;//gps信息
            LatLng point = new LatLng(latitude, longitude);
            addMarker(point);
        }
        LatLng currentPosition = new LatLng(location.getLatitude(), location.getLongitude());

        moveMapTo(currentPosition);

        String addrStr = null;
        int locType = location.getLocType();
        // Both branches read getAddrStr(), so the location type does not change the result here.
        if(locType == BDLocation.TypeNetWorkLocation) { //网络定位
           addrStr = location.getAddrStr();
        }else {

            addrStr = location.getAddrStr();
        }

        // Only an empty address triggers the reverse geocode, so a fix that already has address
        // text costs no extra lookup.
        if(StringUtils.isEmpty(addrStr)) {
            LatLng latLng = new LatLng(latitude, longitude);
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        }

        // An empty or null addrStr is still posted, but onDeliveryMessage ignores empty values, so
        // the shown address is kept.
        if(!addressPicked) {
            sendAddressMessage(addrStr);
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    /**
     * Failed or empty replies are only logged. A non-empty address is stored and posted whether or
     * not an address has been picked.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

        if(result == null || result.error != SearchResult.ERRORNO.NO_ERROR){
            StringUtils.logInfo("BaseActivity", "error str = " + (result == null ? null : result.error));
        }else {
            StringUtils.logInfo("BaseActivity", "onGetReverseGeoCodeResult callback address = " + result.getAddress());
            if(!StringUtils.isEmpty(result.getAddress())) {
                address = result.getAddress();
                sendAddressMessage(address);

            }

        }

    }

    /**
     * Posts the address through the shared ServiceHelper handler instead of touching the view
     * directly. The update is applied in onDeliveryMessage when the delivered "what" equals
     * ADDRESS_MESSAGE_WHAT.
     */
    private void sendAddressMessage(String address){
        ServiceHelper.getInstance(this).getHandler().obtainMessage(ADDRESS_MESSAGE_WHAT,address).sendToTarget();

    }

    /**
     * Ignored while the activity is finishing. Messages meant for other screens are dropped by
     * comparing class_name with this class name. Only non-empty strings replace the stored and
     * shown address.
     */
    @Override
    public void onDeliveryMessage(Map<String, Object> map) {
        super.onDeliveryMessage(map);
        if(!isFinishing()){
            String className = (String) map.get("class_name");
            if(!className.equals(WantSignActivity.class.getName())){
                return;
            }
            int what = (int)map.get("what");
            if(what == ADDRESS_MESSAGE_WHAT){ //更新地址
                Object value = map.get("obj");
                if(value != null) {
                    String address = (String) value;
                    if (!StringUtils.isEmpty(address)) {
                        this.address = address;
                        addressView.setText(this.address);
                    }
                }
            }

        }
    }

    /**
     * 启动WantSignActivity
     */
    public static void start(Context context){
        // Starts the screen with no extras; all state comes from the session and location updates.
        Intent i = new Intent(context, WantSignActivity.class);
        context.startActivity(i);

    }

    /**
     * 显示截屏选择菜单
     * @param context 上下文
     */
    public void showCapturePicker(Context context) {
        // Shows the capture choices from a resource array in a dialog that cannot be cancelled.
        // SignAttachPickListener handles the chosen entry.
        String[] capture_array = getResources().getStringArray(
                R.array.car_collect_capture_array);
        LinearLayout contentRoot = (LinearLayout) ViewUtils.findView(getWindow()
                .getDecorView(), R.id.viewid);
        ListDialog capturePicker = new ListDialog(context, capture_array, contentRoot);
        capturePicker.setCancelable(false).show();
        // 选择菜单监听
        capturePicker.setOnItemClickListener(new SignAttachPickListener(this, capturePicker, context));

    }

    /**
     * 选择图片
     * @param activity activity
     */
    public void pickImage(Activity activity){
        // The picked image's URI returns to onActivityResult under PICK_IMAGE_REQUEST_CODE.
        Intent intent=new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        activity.startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);

    }

    /**
     * Binds only view type 13, the photo grid. The placeholder shows the add icon with no delete
     * button. A real photo shows the delete button and loads its thumbnail only if the file still
     * exists, otherwise the image view keeps whatever it showed before.
     */
    @Override
    public void onItemViewConvert(int viewType, ViewHolder holder, Object item) {
        if(holder == null || item == null){
            return;
        }

        if(viewType == 13){ // 拍照上传
            RelativeLayout page = (RelativeLayout) holder.getView(R.id.item);
            page.setOnClickListener(new SignItemClickListener(this, viewType,item));
            ImageView thumb = (ImageView) holder.getView(R.id.thumb);
            ImageView deleteImg = (ImageView) holder.getView(R.id.delete);
            ImageView thumbPlay = (ImageView) holder.getView(R.id.thumb_play);
            thumbPlay.setVisibility(View.GONE);
            deleteImg.setOnClickListener(new SignOptionClickListener(this, viewType,item));

            FileItem fileItem = (FileItem)item;
            if(fileItem != null){
                String filePath = fileItem.getPath();
                if(!StringUtils.isEmpty(filePath)) { // 文件路径
                    //增加特殊处理 --- "add_thumb_flag"
                    if(filePath.equals(ADD_THUMB_FLAG)){
                        deleteImg.setVisibility(View.GONE);
                        GlideHelper.with(this).load(R.drawable.temp_add).into(thumb);

                    }else {
                        deleteImg.setVisibility(View.VISIBLE);
                        File file = new File(filePath);
                        if (file.exists()) {
                            GlideHelper.with(this).load(Uri.fromFile(file)).into(thumb);
                        }

                    }
                }
            }

        }
    }
    @Override
    public void onChildClick(int viewType, int childViewTag, Object item) {
        if (viewType == 13) { // 拍照上传
            if(childViewTag == R.id.item){ // 点击item事件
                if(item != null){
                    FileItem fileItem = (FileItem) item;
                    String filePath = fileItem.getPath();
                    if(!StringUtils.isEmpty(filePath)) {
                        //增加特殊处理 --- "add_thumb_flag"
                        if(filePath.equals(ADD_THUMB_FLAG)) {
                            // The list holds the placeholder plus the photos, so a size above 6
                            // means six photos are present. For example, five photos give size 6
                            // and the picker opens, while six photos give size 7 and the limit
                            // toast shows.
                            if (captureView.getItems().size() > 6) {
                                showToast(R.string.capture_num_over_6);
                            } else {
                                showCapturePicker(this);
                            }
                        }else {
                             String path = fileItem.getPath();
                            File file = new File(path);
                            if(!file.exists()){
                                showToast(R.string.file_unexit);
                            }else {
                                //跳转到图片查看页面
                                StringUtils.openImage(this, fileItem.getPath());

                            }

                        }
                    }
                }

            }else if(childViewTag == R.id.delete){ // 删除操作
                // Removal exceptions of this type are caught and printed, so a failed delete
                // leaves the list unchanged without crashing.
                try {
                    captureView.removeItem(item);
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void onItemClick2(int viewType, Object item) {

    }

    /**
     * Acts only on RESULT_OK, so a cancelled camera, picker or search changes nothing. The pick
     * and search branches read the returned intent, which they need to be present.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == RESULT_OK) {
               // Coming back from GPS settings re-prompts if GPS is still off.
               if(requestCode == GPS_REQUEST_CODE){ //
                   if (!StringUtils.isGpsOpen(this)) {
                       StringUtils.showGpsSettingDialog(this, getString(R.string.sign_need_gps), GPS_REQUEST_CODE, true);
                   }
               } else if (requestCode == PHOTO_CAPTURE_REQUEST_CODE) { // 拍照上传
                        // 加上水印标志
                        boolean result = StringUtils.addWatermark(this, photoPath, gpsText, address, "示例科技", 0.02857142857142857);
                        // photoPath must already name the capture target before the camera
                        // returns. The watermark uses the current gpsText and address. The photo
                        // is added only when watermarking succeeds.
                        if (result) {
                        FileItem item = new FileItem();
                        item.setType(0);
                        item.setPath(photoPath);
                        try {
                            captureView.addFirstItem(item); // 添加到首部
                        } catch (UnsupportedOperationException e) {
                            e.printStackTrace();
                        }

                    } else {
                        showToast(R.string.photo_process_fail);
                    }


                }else if (requestCode == PICK_IMAGE_REQUEST_CODE) {//选择图片
                        // Resolves the URI to a file path. An unavailable file is silently
                        // ignored.
                        Uri uri = data.getData();
                        String filePath = StringUtils.getPathFromUri(this, uri);
                        if(!StringUtils.isFileAvailable(filePath, 0)){ //文件不存在

                        }else {
                            String postfix = StringUtils.getFileSuffix(filePath);
                            if(!StringUtils.isEmpty(postfix)){

                                // Copies the picked file to a new image path named with the
                                // current time and the source suffix, then watermarks the copy.
                                // This also reassigns photoPath. A file with no suffix is rejected
                                // with the processing-failure toast.
                                photoPath = StringUtils.getFilePath(StringUtils.FileType.IMAGE, "illegalReport_"+System.currentTimeMillis()+postfix);
                                //复制图片
                                StringUtils.copyFile(new File(filePath), photoPath);
                                boolean result = StringUtils.addWatermark(this, photoPath, gpsText, address, "示例科技", 0.02857142857142857);
                                if(result){
                                    FileItem item = new FileItem();
                                    item.setType(0);
                                    item.setPath(photoPath);
                                    try {
                                        captureView.addFirstItem(item); // 添加到首部
                                    } catch (UnsupportedOperationException e) {
                                        e.printStackTrace();
                                    }

                                }else {
                                    showToast(R.string.photo_process_fail);

                                }

                            }else{
                                showToast(R.string.photo_process_fail);
                            }

                        }

                    }else if(requestCode == ADDRESS_SEARCH_REQUEST_CODE){ //地址搜索
                       // Marks the address as picked, so later fixes keep these coordinates. Reads
                       // "gps" as a LatLng and "address" as a string from the result, then updates
                       // the address through the same message path as location updates.
                       addressPicked = true;
                       LatLng gps = data.getParcelableExtra("gps");
                       this.latitude = gps.latitude;
                       this.longitude = gps.longitude;
                       gpsText = this.longitude+","+latitude;
                       String address = data.getStringExtra("address");
                       sendAddressMessage(address);
                   }

            }

    }

    /**
     * Clears the reference only when the dialog was showing, so a dialog that exists but is hidden
     * stays referenced.
     */
    private void dismissLoadingDialog(){
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

    }

    /**
     * Progress is dropped when no dialog exists, for example after it has been dismissed.
     */
    private void updateDialogProgress(int progress){
        if (null != loadingDialog) {
            loadingDialog.onProgress(progress);
        }

    }

    /**
     * Each call builds a new map status at zoom 17 centred on the point, then animates to it over
     * 100 ms.
     */
    private void moveMapTo(LatLng user){
        statusBuilder = new MapStatus.Builder();
        mapStatus = statusBuilder.zoom(17.0f).target(user).build();
        mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.animateMapStatus(mapStatusUpdate, 100);

    }
    /**
     * Resets the district helper's map state and hides any info window first, then adds a single
     * marker at the given point.
     */
    private void addMarker(LatLng user){
        mapLocationHelper.resetMap();
        baiduMap.hideInfoWindow();
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(
                R.drawable.fit_loc)).position(user);
        //在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
    }

}
