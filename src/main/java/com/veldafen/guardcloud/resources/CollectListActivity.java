/*
 * Shows one paged list of collection records, picking the car, personnel or rental variant from
 * the "enterAction" extra. onCreate reads that mode, initView sets up the list view, title and
 * count banner for it, and then loadPage(1, true) sends a GET request marked 113 through
 * RequestManager. The request manager calls back into afterCrazyWork. That method parses the JSON
 * for the current mode, updates the count banner, fills the list and advances pageNo.
 * onItemViewConvert binds each row by its tag, and onChildClick reloads page 1 or opens the
 * matching detail screen. pageNo is shared by loadPage's callers and afterCrazyWork.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.CarCollectListBean;
import com.veldafen.bean.CollectResultWrapper;
import com.veldafen.bean.Locations;
import com.veldafen.bean.PersonnelCollectListBean;
import com.veldafen.bean.UsualCollectItemBean;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.ui.CollectInnerView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CollectListActivity extends BaseActivity implements
        CollectInnerView.OnItemActionListener {

    /**
     * Used only as the log tag in onRefreshHttpRequest.
     */
    private static final String TAG = CollectListActivity.class.getSimpleName();

    /**
     * Set once in onCreate before initView; 2, 0 and 1 select the rental, car and personnel modes,
     * and any other value leaves the title and tag unset and url null in loadPage.
     */
    private int enterAction;

    /**
     * Next page to request: reset to 1 by the empty-view click and by refresh, and incremented
     * after a non-empty page whose position is not 1.
     */
    int pageNo = 1;

    /**
     * Fixed size sent as page_size with every request.
     */
    int pageSize = 10;

    CollectInnerView innerView;

    Button publishBtn;

    /**
     * Banner layout whose status text first shows a tip and, after a successful load, the total
     * collected count.
     */
    private LinearLayout toaskInclude;

    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rental_manager_list);
        // The mode must be read before initView, which branches on it; loadPage runs after
        // initView because the response handler uses innerView and statusText.
        this.enterAction = getIntent().getIntExtra("enterAction",
                0);
        initView();
        loadPage(pageNo, true);

    }

    /**
     * The extra key must match the one read in onCreate, or the screen falls back to mode 0.
     */
    public static void start(Context context, int enterAction) {
        Intent intent = new Intent(context, CollectListActivity.class);
        intent.putExtra("enterAction", enterAction);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();

        // Configures the inner view as a plain paged list: no header, no add button, no grid,
        // page-load on and pull-to-refresh off.
        this.innerView = (CollectInnerView) findViewById(R.id.inner_view);
        this.innerView.setListener(this);
        this.innerView.setHeadVisible(false);
        this.innerView.setAddVisible(false);
        this.innerView.setGridShow(false);
        this.innerView.setListViewPageLoadFunc(true);
        this.innerView.getListView().setPullRefreshEnable(false);
        this.innerView.getListView().setVisibility(View.GONE);// 防止在请求数据前会显示空数据的情况
        this.innerView.setListViewListener(new CollectListRefreshListener(this));
        // Each mode sets the list tag that onItemViewConvert and onChildClick later switch on:
        // mode 2 gives tag 6, mode 0 gives 11 and mode 1 gives 12.
        if (this.enterAction == 2) {
            this.tvMiddleTitle.setText(this
                    .getString(R.string.rental_manager_module));
            View view = findViewById(R.id.enter);
            view.setVisibility(View.VISIBLE);
            this.publishBtn = (Button) findViewById(R.id.publish_btn);
            this.innerView.setCollectTag(6);
        } else {
            if (enterAction == 0) {
                this.tvMiddleTitle.setText(this
                        .getString(R.string.cellect_record_title));
                View view = findViewById(R.id.enter);
                view.setVisibility(View.GONE);
                this.innerView.setCollectTag(11);
            } else if (enterAction == 1) {
                this.tvMiddleTitle.setText(this
                        .getString(R.string.cellect_record_title));
                View view = findViewById(R.id.enter);
                view.setVisibility(View.GONE);
                this.innerView.setCollectTag(12);
            }
        }
        // The banner starts with the collect tip and only the status text; the response handler
        // later makes it visible with the count.
        toaskInclude = (LinearLayout) findViewById(R.id.toask_include);
        statusText = (TextView) toaskInclude
                .findViewById(R.id.task_exec_status);
        statusText.setText(getString(R.string.car_collect_tip));
        // 隐藏关闭按钮
        (toaskInclude.findViewById(R.id.close)).setVisibility(View.GONE);
        // 隐藏图标
        (toaskInclude.findViewById(R.id.img)).setVisibility(View.GONE);
    }

    /**
     * Called by the inner view for each row with the tag set in initView; the tag decides which
     * bean class item is cast to, so a tag that does not match the item type throws
     * ClassCastException.
     */
    @Override
    public void onItemViewConvert(int tag, ViewHolder holder, Object item) {
        if (holder == null || item == null) {
            return;
        }
        LinearLayout itemR = (LinearLayout) holder.getView(R.id.item);
        // Each row gets its own listener carrying its tag and item.
        itemR.setOnClickListener(new CollectListClickListener(this, tag,
                item));
        // The same four text views are reused with different meanings per tag; for tags 11 and 12
        // the "address" view shows the name or plate, "name" shows the address and "phone" shows
        // the time.
        TextView rentalAddress = (TextView) holder.getView(R.id.rental_address);
        TextView rentalName = (TextView) holder.getView(R.id.rental_name);
        TextView rentalPhone = (TextView) holder.getView(R.id.rental_phone);
        TextView rentalHouseDetail = (TextView) holder.getView(R.id.rental_house_detail);
        if (tag == 6) {
            UsualCollectItemBean bean = (UsualCollectItemBean) item;
            rentalAddress.setText("房屋地址:" + bean.getAddress());
            rentalName.setText("房东姓名:" + bean.getCollType());
            rentalPhone.setText("联系电话:" + bean.getPhone());
            rentalHouseDetail.setText("2层34间");
        } else if (tag == 12) {
            // Personnel and car rows hide the fourth line.
            rentalHouseDetail.setVisibility(View.GONE);
            PersonnelCollectListBean bean = (PersonnelCollectListBean) item;
            String realName = bean.getReal_name();
            String phoneNum = bean.getTelephone();
            String locationStr = bean.getColl_address();
            // coll_address holds a JSON Locations object that is parsed for every row bound; a
            // null result falls back to the no-address text below.
            Locations location = new Gson()
                    .fromJson(locationStr, Locations.class);
            long createTime = bean.getCreated_time();
            // Builds the name line, e.g. real name "Tom" and phone "555" give "Tom(555)", an empty
            // name gives the placeholder followed by "(555)", and an empty phone adds no brackets.
            StringBuffer nameBuffer = new StringBuffer();
            if (StringUtils.isEmpty(realName)) {
                nameBuffer.append(this
                        .getString(R.string.temp_not_realname));
            } else {
                nameBuffer.append(realName);
            }
            if (!StringUtils.isEmpty(phoneNum)) {
                nameBuffer.append("(").append(phoneNum).append(")");
            }
            rentalAddress.setText(nameBuffer.toString());
            // A missing location or blank address shows the temp_noaddress text inside the same
            // address format.
            if (location == null || StringUtils.isEmpty(location.getAddress())) {
                rentalName.setText(this.getString(R.string.address_format,
                        getString(R.string.temp_noaddress)));
            } else {
                rentalName.setText(this.getString(R.string.address_format,
                        location.getAddress()));
            }
            // created_time is formatted by StringUtils.formatDateTime and wrapped in the time
            // format string.
            rentalPhone.setText(this.getString(R.string.time_format,
                    StringUtils.formatDateTime(createTime)));
        } else if (tag == 11) {
            rentalHouseDetail.setVisibility(View.GONE);
            CarCollectListBean bean = (CarCollectListBean) item;
            String plateNum = bean.getPlate_num();
            String locationStr = bean.getColl_address();
            Locations location = new Gson()
                    .fromJson(locationStr, Locations.class);
            long createTime = bean.getCreated_time();
            // An empty plate number falls back to the no-plate placeholder.
            rentalAddress
                    .setText(StringUtils.isEmpty(plateNum) ? this
                            .getString(R.string.temp_no_carnum) : plateNum);
            if (location == null || StringUtils.isEmpty(location.getAddress())) {
                rentalName.setText(this.getString(R.string.address_format,
                        getString(R.string.temp_noaddress)));
            } else {
                rentalName.setText(this.getString(R.string.address_format,
                        location.getAddress()));
            }
            rentalPhone.setText(this.getString(R.string.time_format,
                    StringUtils.formatDateTime(createTime)));
        }
    }

    /**
     * Only tags 11 and 12 react: a click on the empty view reloads page 1 with no loading dialog,
     * and a click on a non-null item opens its detail screen.
     */
    @Override
    public void onChildClick(int tag, int viewId, Object item) {
        if (tag == 11) {
            if (viewId == R.id.empty) {
                pageNo = 1;
                loadPage(pageNo, false);
            } else if (viewId == R.id.item && item != null) {
                openCarDetail((CarCollectListBean) item);
            }
        } else if (tag == 12) {
            if (viewId == R.id.empty) {
                pageNo = 1;
                loadPage(pageNo, false);
            } else if (viewId == R.id.item && item != null) {
                openPersonnelDetail((PersonnelCollectListBean) item);
            }
        }
    }

    @Override
    public void onItemClick2(int type, Object item) {

    }

    /**
     * Sends page pNo of the current mode; show picks a loading dialog, while false sends the
     * request with no loading UI.
     */
    void loadPage(int pNo, boolean show) {
        startProgress();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("page_no", pNo);
        paramsMap.put("page_size", pageSize);
        // Mode 1 and mode 2 both query personnel collections but through different URLs; mode 0
        // queries cars.
        String url = null;
        if (this.enterAction == 1) {
            url = ApiClient.queryPersonCollListAltUrl;
        } else if (this.enterAction == 0) {
            url = ApiClient.queryCarCollListUrl;
        } else if (this.enterAction == 2) {
            url = ApiClient.queryPersonCollListUrl;
        }
        // The request is only sent when a URL was chosen for the mode.
        if (!StringUtils.isEmpty(url)) {
            RequestManager requestManager = RequestManager
                    .getInstance(this);
            requestManager.setListener(this);
            // 113 is the request mark afterCrazyWork switches on, so both values must change
            // together.
            BaseRequest request = requestManager.createRequest(
                    113, paramsMap, url,
                    BaseRequest.HttpMethod.GET.ordinal(),
                    this.getString(R.string.acquire_ongoing),
                    show ? BaseRequest.LoadingMode.DIALOG
                            : BaseRequest.LoadingMode.NONE);
            request.setKeepAlive(true);
            request.setPersistent(true);
            // 1000 * 3600 = 3,600,000 ms, i.e. a one-hour timeout.
            request.setTimeoutMillis(1000 * 3600);
            RequestManager.getInstance(this).startRequests(request);
        }

    }


    /**
     * Pairs with the GONE set in initView: the list, with its empty view refreshed, appears only
     * once a response has arrived.
     */
    private void showList() {
        this.innerView.updateEmptyView();
        this.innerView.getListView().setVisibility(View.VISIBLE);
    }

    /**
     * Reached because loadPage registers this activity as the request manager's listener; results
     * that arrive after the activity starts finishing are ignored.
     */
    @Override
    public void afterCrazyWork(String result, int position, String extraTag,
                               int requestMark, boolean succeeded) {
        super.afterCrazyWork(result, position, extraTag, requestMark, succeeded);
        if (this.isFinishing()) {
            return;
        }
        switch (requestMark) {
            case 113: {
                // The list is shown and progress stopped before the success check, so a failed
                // request still reveals the list or its empty view.
                this.showList();
                stopProgress();
                if (!succeeded) {
                    // Uses the error message parsed from the response body, falling back to the
                    // generic load-failure text when none is found.
                    String message = ApiClient.getInstance(this)
                            .getErrorMessage(result);
                    if (StringUtils.isEmpty(message)) {
                        message = this
                                .getString(R.string.acquire_collect_list_fail);
                    }
                    showToast(message);
                    return;
                }
                if (!StringUtils.isEmpty(result)) {
                    try {
                        // Expects keys success, total_num and data; a missing key makes org.json
                        // throw, which the catch below swallows, leaving the banner and list as
                        // they were.
                        JSONObject obj = new JSONObject(result);
                        boolean isSuccess = obj.getBoolean("success");
                        if (isSuccess) {
                            int totalNum = obj.getInt("total_num");
                            toaskInclude.setVisibility(View.VISIBLE);
                            // E.g. total_num 25 is passed as the single argument of
                            // already_collect_count_format.
                            statusText
                                    .setText(getString(
                                            R.string.already_collect_count_format,
                                            new Object[]{totalNum})
                                            .toString());
                            String dataStr = obj.getString("data");
                            // The rental payload is a wrapper with its own success flag, and a
                            // false flag leaves the list unchanged. Every branch passes a new empty
                            // list as the base: handleListResult refills it with all pages loaded so
                            // far, and replaceItems clears the shown items before copying it in.
                            if (this.enterAction == 2) {
                                if (!StringUtils.isEmpty(dataStr)) {
                                    CollectResultWrapper wrapper = new Gson()
                                            .fromJson(dataStr,
                                                    CollectResultWrapper.class);
                                    if (wrapper != null && wrapper.isSuccess()) {
                                        List<UsualCollectItemBean> data = wrapper
                                                .getData();
                                        if (data == null || data.isEmpty()) {
                                            // An empty page clears the list only when it was page
                                            // 1; on later pages the loaded items stay, and the
                                            // no-data toast shows either way.
                                            if (pageNo == 1) {
                                                this.innerView.clearItems();
                                            }
                                            showToast(R.string.nodata);
                                            return;
                                        }
                                        List<UsualCollectItemBean> newList = handleListResult(
                                                new ArrayList<>(), data,
                                                extraTag, pageNo == 1);
                                        innerView.replaceItems(newList);
                                        // Moves pageNo to the next page to ask for, e.g. after
                                        // page 1 arrives with position 0, pageNo becomes 2.
                                        if (position != 1) {
                                            this.pageNo++;
                                        }
                                    }
                                }
                            } else if (this.enterAction == 1) {
                                if (!StringUtils.isEmpty(dataStr)) {
                                    // Gson uses the list type supplied by
                                    // CollectListPersonnelListType; the cast is unchecked.
                                    List<PersonnelCollectListBean> list = (List<PersonnelCollectListBean>) new Gson()
                                            .fromJson(dataStr,
                                                    new CollectListPersonnelListType(
                                                            this).getType());
                                    if (list == null || list.isEmpty()) {
                                        if (pageNo == 1) {
                                            this.innerView.clearItems();
                                        }
                                        showToast(R.string.nodata);
                                        return;
                                    }
                                    List<PersonnelCollectListBean> newList = handleListResult(
                                            new ArrayList<>(), list,
                                            extraTag, pageNo == 1);
                                    innerView.replaceItems(newList);
                                    if (position != 1) {
                                        this.pageNo++;
                                    }
                                }

                            } else if (this.enterAction == 0) {
                                if (!StringUtils.isEmpty(dataStr)) {
                                    // Same flow as the personnel branch, with the list type taken
                                    // from CollectListCarListType.
                                    ArrayList<CarCollectListBean> list = (ArrayList<CarCollectListBean>) new Gson()
                                            .fromJson(dataStr,
                                                    new CollectListCarListType(
                                                            this).getType());
                                    if (list == null || list.isEmpty()) {
                                        if (pageNo == 1) {
                                            this.innerView.clearItems();
                                        }
                                        showToast(R.string.nodata);
                                        return;
                                    }
                                    List<CarCollectListBean> newList = handleListResult(
                                            new ArrayList<>(), list,
                                            extraTag, pageNo == 1);
                                    innerView.replaceItems(newList);
                                    if (position != 1) {
                                        this.pageNo++;
                                    }
                                }

                            }
                        }

                    } catch (Exception e) {
                        // Parse errors are only printed: no toast appears, and the progress
                        // indicator was already stopped above.
                        e.printStackTrace();
                    }

                }
            }
            break;
            default:
                break;

        }
    }

    /**
     * Opens the detail screen for the car record's id; the personnel variant passes the same
     * arguments except for a final 1 instead of 0.
     */
    private void openCarDetail(CarCollectListBean bean) {
        if (bean == null) {
            return;
        }
        CollectNetworkDetailActivity.start(this,
                0, bean.getId(),
                false, 0);
    }

    private void openPersonnelDetail(PersonnelCollectListBean bean) {
        if (bean == null) {
            return;
        }

        CollectNetworkDetailActivity.start(this,
                0, bean.getId(),
                false, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the list's items after the base class has handled destruction.
        this.innerView.clearItems();
    }

    @Override
    public void onRefreshHttpRequest(boolean clearExtraFlag) {
        super.onRefreshHttpRequest(clearExtraFlag);
        if (clearExtraFlag) {
            StringUtils.log(TAG, "再次请求领取任务详情");
            pageNo = 1;
            loadPage(pageNo, true);
        }
    }

}
