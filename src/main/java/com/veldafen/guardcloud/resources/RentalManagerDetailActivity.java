/*
 * Shows one rental-house record, chosen by the hireId extra. A detail request returns JSON, which
 * is parsed into RentalManageDetail and spread over three info panels, a floor list and a map
 * marker. The panels report back through onValueSet and onValueChanged, which branch on the same
 * numbers given to the panels as view tags. The check status and whether the user is a manager
 * decide which panels, buttons and rows appear. Manager actions open a pass or no-pass screen, and
 * onActivityResult then reloads the detail or closes this screen.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.HireOwner;
import com.veldafen.bean.Locations;
import com.veldafen.bean.RentalManageDetail;
import com.veldafen.data.AppConstants;
import com.veldafen.logic.DistrictSearchHelper;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequestFactory;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.CollectBasicInfoView;
import com.veldafen.ui.CollectInnerView;
import com.veldafen.ui.InfoItemView;
import com.veldafen.ui.MapFloatView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the value listener of all three info panels, so one pair of callbacks serves every
 * panel; the muti argument tells them apart.
 */
public class RentalManagerDetailActivity extends BaseActivity implements CollectBasicInfoView.ValueListener {

    public static final String TAG = RentalManagerDetailActivity.class.getSimpleName();
    ScrollView scrollView;
    CollectBasicInfoView basicInfoView;
    CollectBasicInfoView ownerInfoView;
    CollectBasicInfoView checkInfoView;
    /**
     * Lists the floors of the record; its visibility is turned off again for check status 0 and 2
     * in bindDetail.
     */
    CollectInnerView<RentalManageDetail.LandFloor> innerView;
    Button applyAgainButton;
    LinearLayout checkLayout;
    Button checkPassButton;
    Button checkNoPassButton;
    MapView mapView;
    BaiduMap baiduMap;
    MapFloatView mapFloatView;
    TextView popText;
    LinearLayout tipLayout;
    /**
     * Set once in onCreate and read on every bind, so it gates the check buttons, checker rows,
     * add button and address editing.
     */
    private boolean isManager;
    /**
     * Sent as hire_id in the detail request and handed to the pass and no-pass screens.
     */
    int hireId;

    /**
     * The four request codes are matched in onActivityResult; openUnitDetail passes the literal
     * 1003, which equals REQUEST_ROOM_DETAIL.
     */
    private static final int REQUEST_ADDRESS = 1000;

    private static final int REQUEST_CHECK_NO_PASS = 1001;

    private static final int REQUEST_CHECK_PASS = 1002;

    private static final int REQUEST_ROOM_DETAIL = 1003;

    /**
     * Filled from the location JSON in onValueSet and passed to the pass screen; it stays null
     * until a detail with a parsable location is bound.
     */
    private String address;

    /**
     * Created in initMap, reset before each marker is drawn and destroyed in onDestroy.
     */
    private DistrictSearchHelper districtSearchHelper;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.rental_manager_detail);
        // initView must run first, because initMap reads mapView, which is only assigned there.
        initView();
        initMap();
        basicInfoView.setVisibility(View.VISIBLE);
        innerView.setVisibility(View.VISIBLE);
        // Compares the stored role with the enum's ordinal, so the enum's order decides who counts
        // as a manager.
        isManager = UserSession.getInstance(RentalManagerDetailActivity.this).getUserRole() == AppConstants.PersonnelRole.MANAGER.ordinal();
        // A missing extra yields 0, which is still sent as the hire_id.
        hireId = getIntent().getIntExtra("hireId", 0);
        // A true flag makes the request show its own loading dialog.
        loadDetail(true);
    }

    private void initMap() {
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        // Inflated without a parent; its close button is hidden and popText is kept so that the
        // map listeners can fill it.
        mapFloatView = (MapFloatView) LayoutInflater.from(this).inflate(R.layout.map_pop_include, null);
        mapFloatView.findViewById(R.id.close_pop).setVisibility(View.GONE);
        popText = (TextView) mapFloatView.findViewById(R.id.pop_text);
        // 图标Marker的点击事件
        baiduMap.setOnMarkerClickListener(new RentalManagerMarkerClickListener(this));
        // 地图点击事件
        baiduMap.setOnMapClickListener(new RentalManagerMapClickListener(this));
        districtSearchHelper = new DistrictSearchHelper(baiduMap);
        districtSearchHelper.startSearch();
        // The touch listener goes on the map view's first child, not on the MapView itself.
        mapView.getChildAt(0).setOnTouchListener(new RentalManagerTouchListener(this));
    }

    /**
     * Puts the id under the same "hireId" key that onCreate reads.
     */
    static void start(Context ctx, int hireId) {
        Intent intent = new Intent(ctx, RentalManagerDetailActivity.class);
        intent.putExtra("hireId", hireId);
        ctx.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.rental_log_detail));
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        basicInfoView = (CollectBasicInfoView) findViewById(R.id.basic_info);
        ownerInfoView = (CollectBasicInfoView) findViewById(R.id.house_owner_info);
        checkInfoView = (CollectBasicInfoView) findViewById(R.id.check_no_pass_info);
        // Unchecked cast; the floor type is only known from the field declaration.
        innerView = (CollectInnerView<RentalManageDetail.LandFloor>) findViewById(R.id.inner_view);
        applyAgainButton = (Button) findViewById(R.id.apply_house_address_again);
        mapView = (MapView) findViewById(R.id.bmapView);
        checkLayout = (LinearLayout) findViewById(R.id.check_layout);
        checkNoPassButton = (Button) checkLayout.findViewById(R.id.btn_check_no_pass);
        checkPassButton = (Button) checkLayout.findViewById(R.id.btn_check_pass);
        checkNoPassButton.setOnClickListener(this);
        checkPassButton.setOnClickListener(this);
        applyAgainButton.setOnClickListener(this);
        basicInfoView.setTitleVisible(false);
        basicInfoView.setPhotoVisible(false);
        basicInfoView.setListener(this);
        // Tags 2, 5 and 6 are the numbers that the value callbacks branch on; tag 6 has no branch
        // there, so the check panel is filled directly in bindDetail.
        basicInfoView.setViewTag(2);
        ownerInfoView.setTitleResource(R.string.house_ownewr_info);
        ownerInfoView.setPhotoVisible(false);
        ownerInfoView.setListener(this);
        ownerInfoView.setViewTag(5);
        checkInfoView.setTitleResource(R.string.check_info);
        checkInfoView.setPhotoVisible(false);
        checkInfoView.setListener(this);
        checkInfoView.setViewTag(6);
        innerView.setHeadText(getString(R.string.house_info_title));
        // Floor-level taps go to a separate listener that holds this activity.
        innerView.setListener(new RentalManagerFloorAdapterListener(this));
        tipLayout = (LinearLayout) findViewById(R.id.toask_include);
        ((TextView) tipLayout.findViewById(R.id.task_exec_status)).setText(getString(R.string.rental_check_tip));
        tipLayout.findViewById(R.id.close).setVisibility(View.GONE);
    }

    /**
     * Builds the detail request. A false flag calls startProgress here and gives the request
     * LoadingMode.NONE; a true flag lets the request show a dialog instead.
     */
    private void loadDetail(boolean showProgresable) {
        // 加载详情
        if (!showProgresable) {
            startProgress();
        }
        RequestManager rm = RequestManager.getInstance(this);
        rm.setListener(this);
        List<NameValuePair> records = new ArrayList<NameValuePair>();
        records.add(new BasicNameValuePair("hire_id", String.valueOf(hireId)));
        records.add(new BasicNameValuePair("addition_str", "12"));
        String url = rm.appendListParams(ApiClient.HIRE_DETAIL_URL, records);
        // Request id 286 is how afterCrazyWork recognises this response. Caching is on and the
        // priority is high.
        BaseRequest request = new StringJsonRequestFactory.Builder(this).setUrl(url)
                .setLoadingMessage(getString(R.string.acquire_ongoing)).setCancelable(true)
                .setShouldCache(true).setRequestId(286).setRequestManager(rm).setPriority(BaseRequest.Priority.HIGH)
                .setLoadingMode(showProgresable ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE)
                .build();
        RequestManager.getInstance(this).startRequests(request);
    }

    @Override
    public void afterCrazyWork(String object, int muti, String total, int requestId, boolean isError) {
        super.afterCrazyWork(object, muti, total, requestId, isError);
        // Responses that arrive after the screen started finishing are dropped, so no view is
        // touched.
        if (!isFinishing()) {
            // Only request 286 is handled here; any other id is left to the base class.
            if (requestId == 286) {
                if (!isError) {
                    // This branch shows the server's error text, or a generic failure text when
                    // none can be extracted.
                    String err_info = ApiClient.getInstance(this).getErrorMessage(object);
                    showToast(StringUtils.isEmpty(err_info) ? getString(R.string.acquire_fail) : err_info);
                } else {
                    if (!StringUtils.isEmpty(object)) {
                        try {
                            JSONObject json = new JSONObject(object);
                            // getBoolean throws if the key is missing or not a boolean; the catch
                            // below only prints the trace and leaves the current views as they
                            // are.
                            boolean success = json.getBoolean("success");
                            if (success) {
                                // Old rows are removed first, because every bind appends rows;
                                // without this a reload would show each row twice.
                                clearViews();
                                bindDetail(json.getString("data"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses the data object and distributes it. The basic and owner panels get their rows through
     * the value callbacks, while the floor list and the check panel are filled here.
     */
    private void bindDetail(String info) {
        Gson mapper = new Gson();
        RentalManageDetail detail = mapper.fromJson(info, RentalManageDetail.class);
        // A null result from Gson skips the whole bind, so the views stay cleared.
        if (detail != null) {
            basicInfoView.notifyValueChanged(detail);
            HireOwner owner = detail.getHire_owner();
            // The owner panel is hidden when the record has no owner object, so an older owner
            // cannot stay visible.
            if (owner != null) {
                ownerInfoView.setVisibility(View.VISIBLE);
                ownerInfoView.notifyValueChanged(owner);
            } else {
                ownerInfoView.setVisibility(View.GONE);
            }
            // Only non-managers see the add button of the floor list.
            innerView.setAddVisible(!isManager);
            innerView.setAddText(getString(R.string.record_room_info));
            innerView.setCollectTag(7);
            List<RentalManageDetail.LandFloor> mfloors = detail.getFloor_list();
            if (mfloors != null && !mfloors.isEmpty()) {
                try {
                    // If the list rejects prepending, the exception is printed and the floors are
                    // simply not shown.
                    innerView.prependItems(mfloors);
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                }
            }
            // Example: a manager opening a status 0 record sees the pass and no-pass buttons, no
            // check panel and no floor list; a non-manager opening a status 2 record sees the
            // reason, the check time and the apply-again button.
            int status = detail.getCheck_status();
            if (status == 0) {
                checkInfoView.setVisibility(View.GONE);
                checkLayout.setVisibility(isManager ? View.VISIBLE : View.GONE);
                innerView.setVisibility(View.GONE);
            } else if (status == 1) {
                checkInfoView.setVisibility(isManager ? View.VISIBLE : View.GONE);
                checkLayout.setVisibility(View.GONE);
                if (isManager) {
                    // The checker row appears only when both name and org are non-empty, rendered
                    // as name(org).
                    StringBuffer buffer = new StringBuffer();
                    if (!StringUtils.isEmpty(detail.getCheck_user_name())
                            && !StringUtils.isEmpty(detail.getCheck_user_org_name())) {
                        buffer.append(detail.getCheck_user_name()).append("(")
                                .append(detail.getCheck_user_org_name()).append(")");
                        checkInfoView.addItemWithText(R.string.checker, buffer.toString());
                    }
                    // For status 1 the check time is added only for managers, while for status 2
                    // it is added for everyone.
                    checkInfoView.addItemWithText(R.string.check_time, StringUtils.formatDate(detail.getCheck_time()));
                }
            } else if (status == 2) {
                checkInfoView.setVisibility(View.VISIBLE);
                checkLayout.setVisibility(View.GONE);
                innerView.setVisibility(View.GONE);
                // The no-pass reason is the first row of the check panel and is shown to both
                // roles.
                checkInfoView.addItemWithText(R.string.check_no_pass_reason, detail.getCheck_remark());
                if (isManager) {
                    StringBuffer buffer = new StringBuffer();
                    if (!StringUtils.isEmpty(detail.getCheck_user_name())
                            && !StringUtils.isEmpty(detail.getCheck_user_org_name())) {
                        buffer.append(detail.getCheck_user_name()).append("(")
                                .append(detail.getCheck_user_org_name()).append(")");
                        checkInfoView.addItemWithText(R.string.checker, buffer.toString());
                    }
                }
                // Non-managers get the apply-again button, which replaces this record with a new
                // check-in.
                applyAgainButton.setVisibility(isManager ? View.GONE : View.VISIBLE);
                checkInfoView.addItemWithText(R.string.check_time, StringUtils.formatDate(detail.getCheck_time()));
            }
        }
    }

    void openUnitDetail(RentalManageDetail.LandUnti unti) {
        // Uses code 1003, so on return onActivityResult reloads the detail whatever the result
        // code.
        RentalHouseRoomDetailListActivity.startRoomDetail(this, unti.getHire_unit_id(), 1003);
    }

    @Override
    public void onValueSet(int muti, Object obj) {
        if (muti == 2) {
            RentalManageDetail detail = (RentalManageDetail) obj;
            if (detail != null) {
                int status = detail.getCheck_status();
                // Managers see no status row for status 0, as they see the check buttons instead.
                if (status == 0) {
                    if (!isManager) {
                        basicInfoView.addItemWithIntValue(R.string.check_register_status,
                                R.string.house_wait_check);
                    }
                } else if (status == 1) {
                    basicInfoView.addItemWithIntValue(R.string.check_register_status, R.string.house_check_pass);
                } else if (status == 2) {
                    basicInfoView.addItemWithIntValue(R.string.check_register_status,
                            R.string.house_check_no_pass);
                }
                String loca = detail.getColl_address_json();
                Gson mapper = new Gson();
                // If the location JSON is empty or missing, no marker is drawn and address keeps
                // its earlier value.
                Locations locas = mapper.fromJson(loca, Locations.class);
                if (locas != null) {
                    address = locas.getAddress();
                    CoordinateConverter converter = new CoordinateConverter();
                    LatLng sourceLatLng = new LatLng(locas.getLat(), locas.getLon());
                    // sourceLatLng待转换坐标
                    LatLng desLatLng = converter.from(CoordinateConverter.CoordType.GPS).coord(sourceLatLng).convert();
                    // The district overlay and any open info window are cleared before the marker
                    // is added.
                    districtSearchHelper.resetMap();
                    baiduMap.hideInfoWindow();
                    MarkerOptions mark = new MarkerOptions();
                    mark.icon(BitmapDescriptorFactory.fromResource(R.drawable.fit_loc))
                            .position(desLatLng).title(address);
                    baiduMap.addOverlay(mark);
                    // 位置
                    MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(17)
                            .target(desLatLng).build());
                    baiduMap.animateMapStatus(update, 100);
                }
                // Every branch below assigns inv, so the calls after the branches always have a
                // row.
                InfoItemView inv = null;
                if (isManager) {// 管理员可选择编辑地址
                    // Only a manager viewing a status 0 record gets the address row with an adjust
                    // action and the tip banner.
                    if (status == 0) {
                        tipLayout.setVisibility(View.VISIBLE);
                        inv = basicInfoView.addItemWithTextAndType(R.string.house_address,
                                StringUtils.isEmpty(address) ? getString(R.string.temp_noaddress) : address,
                                R.string.adjust_address);
                    } else {
                        inv = basicInfoView.addItemWithText(R.string.house_address, StringUtils.isEmpty(address) ? getString(R.string.temp_noaddress) : address);
                    }
                } else {
                    inv = basicInfoView.addItemWithText(R.string.house_address, StringUtils.isEmpty(address) ? getString(R.string.temp_noaddress) : address);
                }
                inv.setAttachTextColor(Color.parseColor("#FF9427"));
                // The attach listener gets the same muti and detail that this callback received.
                inv.setAttachClickListener(new RentalManagerActionClickListener(this, muti, obj));
                basicInfoView.addItemWithText(R.string.collect_address_detail, detail.getDetail_addr());
                basicInfoView.addItemWithText(R.string.house_check_time,
                        StringUtils.formatDate(detail.getCreated_time()));
                basicInfoView.addItemWithText(R.string.lordland_name, detail.getLandlord_real_name());
                basicInfoView.addItemWithText(R.string.certificate_number,
                        detail.getLandlord_certificate_num());
                basicInfoView.addItemWithText(R.string.tel_phone_string, detail.getLandlord_telephone());
                basicInfoView.addItemWithText(R.string.house_type, detail.getTypeName());
                basicInfoView.addItemWithText(R.string.remark, detail.getRemark());
            }
        } else if (muti == 5) {
            HireOwner owner = (HireOwner) obj;
            if (owner != null) {
                ownerInfoView.addItemWithText(R.string.real_name, owner.getReal_name());
                ownerInfoView.addItemWithText(R.string.certificate_type,
                        StringUtils.getCertificateTypeName(String.valueOf(owner.getCertificate_type())));
                ownerInfoView.addItemWithText(R.string.certificate_number, owner.getCertificate_num());
                ownerInfoView.addItemWithText(R.string.tel_phone_string, owner.getTelephone());
            }
        }
    }

    @Override
    public void onValueChanged(int muti, Object obj, int newValue) {
        // Only tag 2 with a new value of 1 does anything; it opens the pass screen with the
        // address captured in onValueSet.
        if (muti == 2) {
            RentalManageDetail detail = (RentalManageDetail) obj;
            if (detail != null) {
                if (newValue == 1) {
                    // 进入审核通过界面
                    RentalHouseCheckResultActivity.startPassed(RentalManagerDetailActivity.this,
                            hireId, address, REQUEST_CHECK_PASS);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Apply-again opens a fresh check-in and finishes this screen, so the back button does not
        // return to the old record.
        if (v.getId() == R.id.apply_house_address_again) {
            // 再次申请
            RentalHouseCheckInActivity.launch(RentalManagerDetailActivity.this);
            finish();
        } else if (v.getId() == R.id.btn_check_no_pass) {
            // 审核不通过
            RentalHouseCheckResultActivity.startNotPassed(this, hireId, REQUEST_CHECK_NO_PASS);
        } else if (v.getId() == R.id.btn_check_pass) {
            // 审核通过
            RentalHouseCheckResultActivity.startPassed(RentalManagerDetailActivity.this, hireId,
                    address, REQUEST_CHECK_PASS);
        }
    }

    /**
     * Empties every panel and the floor list; bindDetail depends on it to start from a blank
     * state.
     */
    private void clearViews() {
        basicInfoView.removeAllItems();
        ownerInfoView.removeAllItems();
        checkInfoView.removeAllItems();
        innerView.clearItems();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // After the address or a room was changed successfully, the detail is fetched again
            // with a dialog.
            if (requestCode == REQUEST_ADDRESS || requestCode == REQUEST_ROOM_DETAIL) {
                loadDetail(true);
            } else if (requestCode == REQUEST_CHECK_PASS || requestCode == REQUEST_CHECK_NO_PASS) {
                // 审核通过或不通过后直接关闭本界面
                finish();
            }
        } else {
            // The room screen triggers a reload even when it was cancelled.
            if (requestCode == REQUEST_ROOM_DETAIL) {
                loadDetail(true);
            }
        }
    }

    /**
     * An inner class, so each adapter holds a reference to this activity. It binds each unit to a
     * row that shows its number and opens it on tap.
     */
    final class LandUnitAdapter extends BaseListAdapter {
        @Override
        public void convert(int position, ViewHolder viewHolder, ViewGroup parent, Object item) {
            bindUnit(position, viewHolder, parent, (RentalManageDetail.LandUnti) item);
        }

        public LandUnitAdapter(Context context, List<RentalManageDetail.LandUnti> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        public void bindUnit(int position, ViewHolder viewHolder, ViewGroup parent, RentalManageDetail.LandUnti unit) {
            LinearLayout label = (LinearLayout) viewHolder.findView(R.id.item);
            // The row listener gets the adapter and the unit, so the tap handler knows which unit
            // was chosen.
            label.setOnClickListener(new RentalManagerUnitClickListener(this, unit));
            TextView room = (TextView) viewHolder.findView(R.id.room_num);
            // The number is turned into a String because setText with an int would be read as a
            // resource id.
            room.setText(String.valueOf(unit.getUnit_num()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view and the search helper are released after the base class teardown, since
        // both hold map resources.
        mapView.onDestroy();
        districtSearchHelper.destroy();
    }
}
