/*
 * Builds and validates one illegal-parking report form: vehicle category, plate number, area,
 * road, road section, behavior, and an address with coordinates. Each choice is held as a
 * code/name pair. Clicks fill these pairs through loadOptions and showSelectionDialog, or through
 * a search screen. fillReport and resetForm overwrite them all at once. Location fixes from
 * LocationDispatcher, with reverse geocoding as a fallback, update the address and coordinates.
 * commit checks every field and then hands off to PoliceFrameListener. release undoes what init
 * set up.
 */
package com.veldafen.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.veldafen.bean.LocationList;
import com.veldafen.bean.PoliceLoadResult;
import com.veldafen.dialog.ListDialog;
import com.veldafen.guardcloud.resources.PoliceLoadSearchActivity;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.guardcloud.qdn.illegalparking.EE110ReportBean;
import com.veldafen.guardcloud.qdn.illegalparking.Ee110Dispatcher;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LocationDispatcher;
import com.veldafen.logic.TaskMapHelper;
import com.veldafen.logic.UserSession;
import com.veldafen.util.StringUtils;
import com.veldafen.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A form view that keeps its state in plain fields, not in the views. The text views only mirror
 * those fields, except the plate and address inputs, which commit and the location callbacks read
 * or write directly.
 */
public class PoliceEE110Frame extends LinearLayout implements View.OnClickListener,
        LocationDispatcher.LocationChangeListener {
    public static final String TAG = "PoliceEE110Frame";

    Button cacheButton;
    Button commitButton;

    LinearLayout categoryLayout;
    LinearLayout areaLayout;
    LinearLayout loadLayout;
    LinearLayout loadSectionLayout;
    LinearLayout behaviorLayout;

    TextView categoryText;
    EditText carNumInput;

    TextView areaText;
    TextView loadText;
    TextView loadSectionText;
    TextView behaviorText;

    EditText addressInput;
    TextView viewMapText;

    Context context;

    /**
     * Raw JSON read from the assets on first use and kept, so reopening a dialog decodes the
     * cached text instead of reading the file again.
     */
    String categoryJson;
    String areaJson;
    String behaviorJson;

    /**
     * Default selections. resetForm writes back these same values, so the two places must be
     * changed together.
     */
    String carCategoryCode = "02";
    String carCategoryName = "小型汽车";
    String areaCode = "350203";
    String areaName = "思明";
    /**
     * An empty road or section code means nothing is chosen yet. The section dialog, the section
     * search and commit all refuse to go on while it is empty.
     */
    String loadCode = "";
    String loadName = "";
    String loadSectionCode = "";
    String loadSectionName = "";
    String carNum = "";
    String behaviorCode = "801FD";
    String behaviorName = "在禁止停车的道路上停车的";

    /**
     * Only stored and returned here. Nothing else in the form reads or resets it.
     */
    long illegalTime;

    String currentAddress;
    double currentLatitude;
    double currentLongitude;

    /**
     * Roads from the dispatcher whose area code equals areaCode. It is filled lazily and cleared
     * whenever the area can change: on an area click, in fillReport, resetForm and release.
     */
    List<PoliceLoadResult> areaLoads;
    /**
     * Single-load entries whose code matches the road code of some entry in areaLoads. A contains
     * check keeps duplicates out.
     */
    List<PoliceLoadResult> matchedLoads;
    /**
     * Entries of areaLoads whose road code and area code both match the current selection. They
     * are the choices in the section dialog.
     */
    List<PoliceLoadResult> sectionLoads;

    ImageView loadSearchIcon;
    ImageView subloadSearchIcon;

    /**
     * Created in the constructor, so it posts to the looper of the thread that builds the view.
     */
    Handler uiHandler = new Handler();
    /**
     * Shared source of the full road list, the single-load list and the flag that says whether
     * points are still loading.
     */
    Ee110Dispatcher dispatcher;

    private GeoCoder geoCoder;

    /**
     * Inflation constructor. init runs here, before onFinishInflate has bound any child view.
     */
    public PoliceEE110Frame(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        dispatcher = Ee110Dispatcher.getInstance(context);
        init();
    }

    public PoliceEE110Frame(Context context) {
        super(context);
        this.context = context;
        dispatcher = Ee110Dispatcher.getInstance(context);
        init();
    }

    /**
     * Creates the geocoder, starts location updates and shows the last known location from the
     * session, so the form has an address before the first fix arrives.
     */
    private void init() {
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new GeoCoderListener());

        setLocationUpdates(true);
        loadLastLocation();
    }

    /**
     * Binds every child view and routes all their clicks to onClick. The three road lists are
     * created here once and later cleared, never replaced.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        categoryLayout = (LinearLayout) this.findViewById(R.id.car_category_layout);
        categoryText = (TextView) categoryLayout.findViewById(R.id.car_category_text);
        carNumInput = (EditText) this.findViewById(R.id.carnum_input);

        areaLayout = (LinearLayout) this.findViewById(R.id.area_layout);
        areaText = (TextView) areaLayout.findViewById(R.id.place_area_text);

        loadLayout = (LinearLayout) this.findViewById(R.id.place_load_layout);
        loadText = (TextView) loadLayout.findViewById(R.id.load_text);

        loadSectionLayout = (LinearLayout) this.findViewById(R.id.place_load_duan);
        loadSectionText = (TextView) loadSectionLayout.findViewById(R.id.load_duan_text);

        behaviorLayout = (LinearLayout) this.findViewById(R.id.illeagl_behavior_layout);
        behaviorText = (TextView) behaviorLayout.findViewById(R.id.illeagl_behavior_text);

        addressInput = (EditText) this.findViewById(R.id.address_input);
        viewMapText = (TextView) this.findViewById(R.id.view_map);
        loadSearchIcon = (ImageView) this.findViewById(R.id.load_search_icon);
        subloadSearchIcon = (ImageView) this.findViewById(R.id.search_subload_icon);
        cacheButton = (Button) this.findViewById(R.id.cache_btn);
        commitButton = (Button) this.findViewById(R.id.commit_btn);

        categoryLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        loadLayout.setOnClickListener(this);
        loadSectionLayout.setOnClickListener(this);
        behaviorLayout.setOnClickListener(this);
        viewMapText.setOnClickListener(this);
        cacheButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        subloadSearchIcon.setOnClickListener(this);
        loadSearchIcon.setOnClickListener(this);

        areaLoads = new ArrayList<PoliceLoadResult>();
        matchedLoads = new ArrayList<PoliceLoadResult>();
        sectionLoads = new ArrayList<PoliceLoadResult>();
    }

    public void setIllegalTime(long time) {
        this.illegalTime = time;
    }

    public long getIllegalTime() {
        return illegalTime;
    }

    /**
     * GONE, unlike INVISIBLE, also frees the button's space in the layout.
     */
    public void setCacheButtonVisible(boolean isVisible) {
        cacheButton.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Reads the coordinates and address that the session saved, so the form shows a location
     * before any fix arrives. The address reaches the input through refreshAddress.
     */
    private void loadLastLocation() {
        currentLatitude = UserSession.getInstance(context).getLastLatitude();
        currentLongitude = UserSession.getInstance(context).getLastLongitude();
        currentAddress = UserSession.getInstance(context).getLastAddress();
        refreshAddress();
    }

    /**
     * 业务方法
     */

    public String getDefaultCarNum() {
        return carNum;
    }

    public void setDefaultCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getDefaultCarCategoryCode() {
        return carCategoryCode;
    }

    public void setDefaultCarCategoryCode(String carCategoryCode) {
        this.carCategoryCode = carCategoryCode;
    }

    public String getDefaultCarCategoryName() {
        return carCategoryName;
    }

    public void setDefaultCarCategoryName(String carCategoryName) {
        this.carCategoryName = carCategoryName;
    }

    public String getDefaultAreaCode() {
        return areaCode;
    }

    public void setDefaultAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getDefaultLoadCode() {
        return loadCode;
    }

    public void setDefaultLoadCode(String loadCode) {
        this.loadCode = loadCode;
    }

    public String getDefaultLoadSectionCode() {
        return loadSectionCode;
    }

    public void setDefaultLoadSectionCode(String loadSectionCode) {
        this.loadSectionCode = loadSectionCode;
    }

    public String getDefaultBehavior() {
        return behaviorCode;
    }

    public void setDefaultBehavior(String behaviorCode) {
        this.behaviorCode = behaviorCode;
    }

    public String getDefaultBehaviorName() {
        return behaviorName;
    }

    public void setDefaultBehaviorName(String behaviorName) {
        this.behaviorName = behaviorName;
    }

    public String getCurrentAddress() {
        return currentAddress;
    }

    public void setCurrentAddress(String currentAddress) {
        this.currentAddress = currentAddress;
    }

    public double getCurrentLongitude() {
        return currentLongitude;
    }

    public void setCurrentLongitude(double currentLongitude) {
        this.currentLongitude = currentLongitude;
    }

    public double getCurrentLatitude() {
        return currentLatitude;
    }

    public void setCurrentLatitude(double currentLatitude) {
        this.currentLatitude = currentLatitude;
    }

    /**
     * With true, registers this view as the dispatcher's listener and sends GuardService the start
     * action. With false, it only clears the listener and leaves the service running.
     */
    public void setLocationUpdates(boolean isLocationUpdates) {
        if (isLocationUpdates) {
            LocationDispatcher.getInstance(context).setListener(this);
            startLocationService();
        } else {
            LocationDispatcher.getInstance(context).setListener((LocationDispatcher.LocationChangeListener) null);
        }
    }

    /**
     * Delivered through startService with an action string that GuardService tells apart from the
     * request action below.
     */
    private void startLocationService() {
        Intent intent = new Intent(context, GuardService.class);
        intent.setAction("start_location_action");
        context.startService(intent);
    }

    /**
     * Same service and same delivery as startLocationService, but with the action that asks for a
     * single location.
     */
    private void requestLocation() {
        Intent intent = new Intent(context, GuardService.class);
        intent.setAction("request_location_action");
        context.startService(intent);
    }

    /**
     * Both branches take the address from getAddrStr. Only the branch for location types other
     * than 161 falls back to reverse geocoding when that address is empty. The geocoded address
     * arrives later through GeoCoderListener, not in this call.
     */
    @Override
    public void onLocationDataChange(BDLocation location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        String address = "";
        int locType = location.getLocType();
        if (locType == 161) {
            StringUtils.log(TAG, "网络环境location类型");
            address = location.getAddrStr();
            StringUtils.log(TAG, "onLocationChangennn address = " + address);
        } else {
            StringUtils.log(TAG, "GPS环境location类型");
            address = location.getAddrStr();
            StringUtils.log(TAG, "onLocationChangeggg address = " + address);
            if (StringUtils.isEmpty(address)) {
                LatLng latlng = new LatLng(latitude, longitude);
                // 调用逆地理编码
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
            }
        }

        // An empty address leaves the previous one in place, so a fix that has no address never
        // blanks the field.
        if (!StringUtils.isEmpty(address)) {
            currentAddress = address;
            refreshAddress();
        }

        StringUtils.log(TAG, "onCooordinateChange1 latitude = " + latitude + " longitude = "
                + longitude);
        // Coordinates are kept only when both are strictly positive. A fix at 0.0/0.0, or one with
        // any negative value, keeps the previous coordinates, which may be the ones loaded from
        // the session.
        if (latitude > 0 && longitude > 0) {
            currentLongitude = longitude;
            currentLatitude = latitude;
        }
    }

    /**
     * Posting runs setText later, on the handler's thread. This matters because the constructor
     * calls this method before addressInput is bound, and location callbacks call it as well.
     */
    private void refreshAddress() {
        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                addressInput.setText(currentAddress);
            }
        });
    }

    /**
     * 显示选择框，适用于相关选择
     * 
     * @param category 类型
     */
    private void showSelectionDialog(Context context, List<PoliceLoadResult> loadResults, int category) {
        // Casts the context to Activity, so this view must be hosted by an Activity. No dialog is
        // shown once that activity is finishing.
        if (((Activity) context).isFinishing()) {
            return;
        }
        if (loadResults == null || loadResults.isEmpty()) {
            return;
        }

        // items keeps the same indices as loadResults: a null entry leaves a null slot rather than
        // shifting later names up. Both arrays go to PoliceSelectListener so it can map a tapped
        // position back to its entry.
        String[] items = new String[loadResults.size()];
        for (int i = 0; i < loadResults.size(); i++) {
            if (loadResults.get(i) == null) {
                continue;
            }

            items[i] = loadResults.get(i).getName();
        }

        if (items.length == 0) {
            return;
        }

        // The dialog cannot be dismissed by cancelling. The item listener is attached right after
        // show.
        ListDialog selectDialog = new ListDialog(context, items, null);
        selectDialog.cancelable(false).show();
        selectDialog.setOnItemSelectListener(new PoliceSelectListener(this, selectDialog, category, loadResults, items, context));
    }

    /**
     * 回调方法
     */
    public interface PoliceFrameListener {
        void onCommit();

        void onCache();

        void loadChange();
    }

    PoliceFrameListener policeFrameListener;

    public void setPoliceFrameListener(PoliceFrameListener policeFrameListener) {
        this.policeFrameListener = policeFrameListener;
    }

    public String getDefaultAreaName() {
        return areaName;
    }

    public void setDefaultAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getDefaultLoadName() {
        return loadName;
    }

    public void setDefaultLoadName(String loadName) {
        this.loadName = loadName;
    }

    public String getDefaultLoadSectionName() {
        return loadSectionName;
    }

    public void setDefaultLoadSectionName(String loadSectionName) {
        this.loadSectionName = loadSectionName;
    }

    /**
     * Clears the cached road lists, unregisters from location updates and destroys the geocoder.
     * The geocoder is created only in init, so this view cannot reverse-geocode again after
     * release.
     */
    public void release() {
        areaLoads.clear();
        matchedLoads.clear();
        sectionLoads.clear();

        PoliceEE110Frame.this.setLocationUpdates(false);
        geoCoder.destroy();
    }

    /**
     * 一般用于第一条上报后做重置操作
     */
    public void resetForm() {
        carCategoryCode = "02";
        carCategoryName = "小型汽车";
        categoryText.setText("小型汽车");
        areaCode = "350203";
        areaName = "思明";
        areaText.setText(areaName);
        loadCode = "";
        loadName = "请选择道路";
        loadText.setText(loadName);
        loadSectionCode = "";
        loadSectionName = "请选择路段";
        loadSectionText.setText(loadSectionName);
        carNum = "";
        carNumInput.setText("");
        behaviorCode = "801FD";
        behaviorName = "在禁止停车的道路上停车的";
        behaviorText.setText(behaviorName);
        areaLoads.clear();
        matchedLoads.clear();
        sectionLoads.clear();
    }

    private void showToast(String tip) {
        ToastUtils.showShort(context, tip);
    }

    /**
     * When isSucess is false, it only shows a toast whose text is chosen by isShow. When it is
     * true, category picks which list to build, and the list is passed to showSelectionDialog
     * under the same category id.
     */
    public void loadOptions(boolean isShow, boolean isSucess, final int category) {
        if (!isSucess) {
            showToast(isShow ? context.getString(R.string.police_loads_load_success)
                    : context.getString(R.string.loading_point));
        }
        if (isSucess) {
            // This Type tells Gson to decode each JSON array into a list of PoliceLoadResult
            // rather than generic maps.
            Type jetType = new PoliceLoadResultToken(this).getType();
            if (category == R.id.car_category_layout) {
                if (StringUtils.isEmpty(categoryJson)) {
                    categoryJson = StringUtils.readAssetFile(context, "police_ee110_car_category.json");
                }
                Gson objectMapper = new Gson();
                List<PoliceLoadResult> jetpack = (List<PoliceLoadResult>) objectMapper
                        .fromJson(categoryJson, jetType);
                showSelectionDialog(context, jetpack, R.id.car_category_layout);

            } else if (category == R.id.area_layout) {
                if (StringUtils.isEmpty(areaJson)) {
                    areaJson = StringUtils.readAssetFile(context, "police_ee110_area.json");
                }
                Gson objectMapper = new Gson();
                List<PoliceLoadResult> decodeResults = (List<PoliceLoadResult>) objectMapper
                        .fromJson(areaJson, jetType);
                showSelectionDialog(context, decodeResults, R.id.area_layout);

            } else if (category == R.id.place_load_layout) {
                // A non-empty matchedLoads is reused. onClick clears it first, so a road click
                // always rebuilds the list, while other callers get the cached one.
                if (!matchedLoads.isEmpty()) {
                    showSelectionDialog(context, matchedLoads, R.id.place_load_layout);
                } else {
                    if (StringUtils.isEmpty(areaCode)) {
                        return;
                    }

                    // If the dispatcher has no roads yet, an async load is started for this
                    // category and the user is told to wait. While points are still loading, only
                    // the toast is shown. In both cases the user has to tap again.
                    if (dispatcher.getPoliceLoadResults().isEmpty()) {
                        dispatcher.asyncLoadPoliceLoads(false, R.id.place_load_layout);
                        showToast(context.getString(R.string.loading_point));
                        return;
                    } else if (!dispatcher.getPoliceLoadResults().isEmpty()
                            && dispatcher.isLoadingPoints()) {
                        showToast(context.getString(R.string.loading_point));
                        return;
                    }

                    // Filtered once per area and reused until something clears it.
                    if (areaLoads.isEmpty()) {
                        for (PoliceLoadResult load : dispatcher.getPoliceLoadResults()) {
                            if (load.getAreaCode().equals(areaCode)) {
                                areaLoads.add(load);
                            }
                        }
                    }
                    List<PoliceLoadResult> singleLoadResults = dispatcher.getSingleLoads();
                    // If either list is empty, no road can match, so the notload_unuse toast is
                    // shown instead of an empty dialog.
                    if (areaLoads.isEmpty() || singleLoadResults.isEmpty()) {
                        showToast(context.getString(R.string.notload_unuse));
                        return;
                    }

                    // Joins on road code. For example, if areaLoads holds road codes A and B and
                    // the single loads have codes B and C, matchedLoads ends up holding only the B
                    // single load.
                    for (PoliceLoadResult item : areaLoads) {
                        for (PoliceLoadResult cacheLoad : singleLoadResults) {
                            if (item.getLoadCode().equals(cacheLoad.getCode())) {
                                if (!matchedLoads.contains(cacheLoad)) {
                                    matchedLoads.add(cacheLoad);
                                }
                            }
                        }
                    }
                    showSelectionDialog(context, matchedLoads, R.id.place_load_layout);
                }
            } else if (category == R.id.place_load_duan) {
                // The section path rebuilds areaLoads if it is empty, but skips the loading checks
                // of the road path. It uses whatever roads the dispatcher holds at that moment.
                if (areaLoads.isEmpty()) {
                    for (PoliceLoadResult load : dispatcher.getPoliceLoadResults()) {
                        if (load.getAreaCode().equals(areaCode)) {
                            areaLoads.add(load);
                        }
                    }
                }

                // Example: with loadCode "X", only entries of areaLoads whose road code is "X" and
                // whose area matches areaCode become the section choices.
                for (PoliceLoadResult item : areaLoads) {
                    if (item.getLoadCode().equals(loadCode) && item.getAreaCode().equals(areaCode)) {
                        sectionLoads.add(item);
                    }
                }

                showSelectionDialog(context, sectionLoads, R.id.place_load_duan);
            } else if (category == R.id.illeagl_behavior_layout) {
                if (StringUtils.isEmpty(behaviorJson)) {
                    behaviorJson = StringUtils.readAssetFile(context, "police_ee110_illeagl_behavior.json");
                }
                Gson objectMapper = new Gson();
                List<PoliceLoadResult> jetpack = (List<PoliceLoadResult>) objectMapper
                        .fromJson(behaviorJson, jetType);
                showSelectionDialog(context, jetpack, R.id.illeagl_behavior_layout);

            }
        }
    }

    /**
     * class
     */

    class GeoCoderListener implements OnGetGeoCoderResultListener {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult arg0) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            String address = "";
            // A null or failed result is logged and dropped, so the address shown stays as it was.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                StringUtils.log(TAG, "error str = " + (result == null ? null : result.error));
                return;
            }
            StringUtils.log(TAG, "onLocationChange callback = " + result.getAddress());
            if (!StringUtils.isEmpty(result.getAddress())) {
                address = result.getAddress();
                currentAddress = address;
                PoliceEE110Frame.this.refreshAddress();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cache_btn:
                commit(R.id.cache_btn);
                break;
            case R.id.commit_btn:
                commit(R.id.commit_btn);
                break;

            case R.id.car_category_layout:
                loadOptions(true, true, R.id.car_category_layout);
                break;

            case R.id.view_map:
                openMap();
                break;

            case R.id.area_layout:
                areaLoads.clear();
                loadOptions(true, true, R.id.area_layout);
                break;

            case R.id.place_load_layout:
                if (StringUtils.isEmpty(areaCode)) {
                    showToast("请先选择辖区");
                    return;
                }
                matchedLoads.clear();
                loadOptions(true, true, R.id.place_load_layout);
                break;

            case R.id.load_search_icon:
                openLoadSearch(true);
                break;

            case R.id.place_load_duan:
                if (StringUtils.isEmpty(areaCode)) {
                    showToast("请先选择辖区");
                    return;
                }
                if (StringUtils.isEmpty(loadCode)) {
                    showToast("请先选择道路");
                    return;
                }
                sectionLoads.clear();
                loadOptions(true, true, R.id.place_load_duan);
                break;

            case R.id.search_subload_icon:
                openLoadSearch(false);
                break;

            case R.id.illeagl_behavior_layout:
                loadOptions(true, true, R.id.illeagl_behavior_layout);
                break;
        }
    }

    /**
     * 根据当前点的地址信息打开地图
     */
    private void openMap() {
        // Without an address it only shows a toast. Otherwise it puts the current coordinates and
        // address into a single marker, and those coordinates may still be the session values if
        // no positive fix has arrived.
        if (StringUtils.isEmpty(currentAddress)) {
            showToast(context.getString(R.string.temp_noaddress));
        } else {
            LocationList location = new LocationList();
            location.setLat(currentLatitude);
            location.setLon(currentLongitude);
            location.setAddress(currentAddress);

            TaskMapHelper mapHelper = new TaskMapHelper(context, "info-collection",
                    "illegal-park-collection", "", false);
            mapHelper.buildSingleMarkerJson(location);
            mapHelper.openMap(2105);
        }
    }

    /**
     * A null item is ignored. Otherwise every field and view is overwritten from the report, and
     * areaLoads and matchedLoads are cleared because the area may now be different. loadChange
     * fires once after the road is set and once after the section.
     */
    public void fillReport(EE110ReportBean item) {
        if (item == null) {
            return;
        }

        carCategoryCode = item.getCarCategoryCode();
        carCategoryName = item.getCarCategoryName();
        categoryText.setText(carCategoryName);
        carNum = item.getCarNum();
        carNumInput.setText(carNum);
        areaCode = item.getIllegalAreaCode();
        areaLoads.clear();
        matchedLoads.clear();
        areaName = item.getIllegalAreaName();
        areaText.setText(areaName);
        loadCode = item.getIllegalLoadCode();
        loadName = item.getIllegalLoadName();
        loadText.setText(loadName);
        if (policeFrameListener != null) {
            policeFrameListener.loadChange();
        }
        loadSectionCode = item.getIllegalLoadSectionCode();
        loadSectionName = item.getIllegalLoadSectionName();
        loadSectionText.setText(loadSectionName);
        if (policeFrameListener != null) {
            policeFrameListener.loadChange();
        }
        behaviorCode = item.getIllegalBehaviorCode();
        behaviorName = item.getIllegalBehaviorName();
        behaviorText.setText(behaviorName);
        currentAddress = item.getIllegalAddress();
        addressInput.setText(currentAddress);
        currentLatitude = item.getIllegalLat();
        currentLongitude = item.getIllegalLon();
    }

    /**
     * Only the inputs and pickers are toggled. The cache and commit buttons and the map link stay
     * clickable.
     */
    public void setFormEnabled(boolean isEnable) {
        categoryLayout.setEnabled(isEnable);
        carNumInput.setEnabled(isEnable);
        areaLayout.setEnabled(isEnable);
        loadLayout.setEnabled(isEnable);
        loadSectionLayout.setEnabled(isEnable);
        behaviorLayout.setEnabled(isEnable);
        addressInput.setEnabled(isEnable);
        loadSearchIcon.setEnabled(isEnable);
        subloadSearchIcon.setEnabled(isEnable);
    }

    /**
     * Replaces only the road. The section code and name chosen earlier are kept, and the listener
     * is told that the road changed.
     */
    public void setLoad(String name, String code) {
        this.loadCode = code;
        this.loadName = name;
        loadText.setText(name);
        if (policeFrameListener != null) {
            policeFrameListener.loadChange();
        }
    }

    public void setCarNum(String carnum) {
        carNum = carnum;
        carNumInput.setText(carnum);
    }

    public void setLoadSection(String name, String code) {
        this.loadSectionCode = code;
        this.loadSectionName = name;
        loadSectionText.setText(name);
        if (policeFrameListener != null) {
            policeFrameListener.loadChange();
        }
    }

    /**
     * 加载查询选择器
     */
    private void openLoadSearch(boolean isLoad) {
        if (isLoad) {
            if (StringUtils.isEmpty(areaCode)) {
                showToast("请选择辖区");
                return;
            }
            PoliceLoadSearchActivity.startForResult(context, 1, isLoad, areaCode, "");
        } else {
            if (StringUtils.isEmpty(areaCode)) {
                showToast("请选择辖区");
                return;
            } else if (StringUtils.isEmpty(loadCode)) {
                showToast("请选择道路");
                return;
            }
            PoliceLoadSearchActivity.startForResult(context, 1, isLoad, areaCode, loadCode);
        }
    }

    /**
     * 缓存和确认上报
     */
    private void commit(int viewId) {
        if (StringUtils.isEmpty(carCategoryCode)) {
            showToast("请选择车牌种类");
            return;
        }
        carNum = carNumInput.getText().toString().trim();
        if (StringUtils.isEmpty(carNum)) {
            showToast("请输入车牌号码");
            return;
        } else if (!StringUtils.isCarNum(carNum)) {
            showToast(context.getString(R.string.illegal_car_num));
            return;
        }
        if (StringUtils.isEmpty(areaCode)) {
            showToast("请选择辖区");
            return;
        } else if (StringUtils.isEmpty(loadCode)) {
            showToast("请选择道路");
            return;
        } else if (StringUtils.isEmpty(loadSectionCode)) {
            // The road name is put into the prompt, so the message names the road whose section is
            // missing.
            showToast("请选择" + loadName + "下的路段");
            return;
        } else if (StringUtils.isEmpty(behaviorCode)) {
            showToast("请选择违法行为");
            return;
        } else if (StringUtils.isEmpty(currentAddress)) {
            showToast("尚未定位到位置信息，请重新定位");
            return;
        }

        if (viewId == R.id.cache_btn) {
            if (policeFrameListener != null) {
                policeFrameListener.onCache();
            }
        } else if (viewId == R.id.commit_btn) {
            if (policeFrameListener != null) {
                policeFrameListener.onCommit();
            }
        }
    }

}
