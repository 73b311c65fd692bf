/*
 * Shows online personnel as clustered markers on a Baidu map, with a group filter, a search box, a
 * bottom panel for a tapped marker, a circle-based send-SMS mode and an upvote dialog.
 * requestOnlineUsers puts a type code into a parameter map and hands it to startLoad; loadData
 * later reads that map and either queries positions (0xb3) or builds the group list (0xe9).
 * refreshView reacts to the same two codes, and after each position load it starts a group-list
 * load. Marker rebuilds run in refreshMarkers, either inline or on a new thread, and results or
 * taps come back as handler messages to onDeliveryMessage. Worker threads and the UI share
 * onlineBeans, filteredBeans, pointCache and the clustering, filtering and mapReady flags.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.OnlineFJBean;
import com.veldafen.bean.OnlineFJWrapper;
import com.veldafen.bean.OnlineUser;
import com.veldafen.bean.PoliceStation;
import com.veldafen.bean.UserCustomGroup;
import com.veldafen.bean.UserOnlineInfo;
import com.veldafen.data.AppConstants.PersonnelRole;
import com.veldafen.logic.ClusterMarker;
import com.veldafen.logic.DistrictSearchHelper;
import com.veldafen.logic.RequestGuard;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.ServiceHelper;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.request2.BaseRequest.LoadingMode;
import com.veldafen.logic.request2.StringJsonRequest.StringJsonRequestFactory;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.FilterPlugin.FilterView;
import com.veldafen.ui.MapCircleView;
import com.veldafen.ui.UpvoteDialog;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XEditText;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ListDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the online personnel on the map, with search and area based SMS
 * dispatch.
 */
public class FJRealTimeLocation extends BaseActivity implements
        UpvoteDialog.UpvoteListener
{
    /**
     * Tag given to the StringUtils log and warn calls in this activity.
     */
    private static final String TAG = "FJRealTimeLocation";

    /**
     * ALL
     */
    public static final String ALL_LABEL = "全部";

    /**
     * ALL
     */
    public static final String ALL_CODE = "all";

    /**
     * user type of the "all" entry
     */
    public static final int USER_TYPE_ALL = 0;

    /**
     * update the range selection count
     */
    public static final int MSG_UPDATE_COUNT = 1111;

    /**
     * show some info bottom
     */
    public static final int MSG_SHOW_INFO = 1112;

    /**
     * cluster done
     */
    public static final int MSG_CLUSTER_DONE = 1113;

    /**
     * 20 000 ms, used as both the first delay and the period in startRefreshTimer, so the first
     * refresh runs 20 s after onCreate and then every 20 s.
     */
    public static final int TIMER_PERIOD = 1000 * 20;

    /* package */MapStatus mapStatus;

    /* package */MapStatusUpdate mapStatusUpdate;

    /**
     * The MapView's lifecycle is forwarded in onPause, onResume and onDestroy.
     */
    private MapView mapView; // MapView

    /* package */BaiduMap baiduMap; // baidu map

    /* package */Button selectAllBtn; // select all

    /* package */Button rangeSelectBtn; // select in range

    // next is the bottom overlay
    /* package */View bottomLayout;

    /**
     * Hint text under the map. toggleSendSmsMode swaps its message, and refreshView shows it after
     * a load but hides it again for the guarder role.
     */
    private TextView toastText; // the text show to bottom

    /**
     * This field and the info views after it sit inside bottomLayout, and showBottomInfo fills
     * them from a marker's extra Bundle.
     */
    private TextView userNameText; // the user name

    private TextView addressText;

    private TextView phoneText;

    private TextView unitText;

    /**
     * Hidden by showBottomInfo when the marker has no phone number.
     */
    private ImageView callPhoneIcon;

    /**
     * Hidden when there is no phone, and also for police station markers (userType 1000).
     */
    private ImageView sendMsgIcon;

    /**
     * Visible only for police station markers; its click listener gets the marker's whole extra
     * Bundle.
     */
    private ImageView navIcon;

    /* package */LinearLayout toastLayout;

    /* package */LinearLayout bottomBtnLayout;

    // add the search support

    /* package */XEditText searchEdit;

    /**
     * Lists search matches. It is hidden whenever the info panel or SMS mode is shown, so the two
     * never overlap.
     */
    private XListView searchListView; // search result listview

    // end search

    /**
     * The circle view
     */
    /* package */MapCircleView circleView;

    // collect some users
    /* package */CopyOnWriteArrayList<OnlineFJBean> onlineBeans;
    
    /* package */List<OnlineFJBean> filteredBeans;

    /* package */List<OnlineUser> users;

    /* package */ArrayList<PoliceStation> policeStations;

    /** use filter view to select it */
    /* package */FilterView<OnlineUser> filterView;

    /**
     * Written by queryOnlineUsers during loadData and read by refreshView, which then clears it
     * and sets it to null. It holds a Boolean under "state" and an OnlineFJWrapper under "result",
     * or is null when the API returned nothing.
     */
    private Map<String, Object> queryResult; // the query result

    /* package */OnlineUser currentUser; // current user online

    /**
     * upvote request
     */
    /* package */RequestGuard upvoteTask;

    /**
     * the dialog
     */
    private UpvoteDialog upvoteDialog;

    /**
     * the marker get
     */
    /* package */RequestGuard markerTask;

    /**
     * Created and started in initView, and released in onDestroy.
     */
    private DistrictSearchHelper mapManager;

    /**
     * cluster manager
     */
    /* package */ClusterMarkerManager clusterManager;

    /* package */CoordinateConverter converter;

    /**
     * the user marker
     */
    /* package */Overlay userMarker;

    /* package */MapStatus.Builder statusBuilder;

    /* package */ClusterMarker selectedInfo; // only can select one to show
                                             // the info

    /* package */boolean loading; // on loading

    /**
     * Created in onCreate before startRefreshTimer needs it. onDestroy cancels it and sets it to
     * null together with refreshTask, because a cancelled TimerTask cannot be scheduled again.
     */
    Timer timer;

    /**
     * the dimen
     */
    /* package */int screenWidth;

    /* package */int screenHeight;

    /* package */Mode mode = Mode.NORMAL; // default the mode

    /**
     * quiet load, no toasts
     */
    /* package */boolean quiet; // quiet

    /**
     * filter online fj by screen box
     */
    /* package */boolean filtering;

    /**
     * map init complete
     */
    /* package */boolean mapReady;

    /* package */boolean clustering; // markers are being rebuilt

    /* package */boolean needRefresh;

    /**
     * refresh the location
     */
    /* package */TimerTask refreshTask = new RefreshLocationTask(this);

    /* package */Map<String, Point> pointCache = new HashMap<String, Point>();

    /**
     * map load callback
     */
    /* package */BaiduMap.OnMapLoadedCallback mapLoadedCallback = new MapLoadedListener(
            this);

    /**
     * The map click
     */
    /* package */BaiduMap.OnMapClickListener mapClickListener = new MapClickListener2(
            this);

    /**
     * Order matters here: initView creates filterView, which initAllUser writes to, and
     * initAllUser sets currentUser, which the first request reads. The request guards and the
     * screen size are set up afterwards and are only read by later taps and marker builds.
     */
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.fj_real_time_location_screen);
        initView(); // init the view
        timer = new Timer();
        // request the personnel
        initAllUser();
        // quiet true selects the position query (0xb3), so the first load fetches the positions of
        // the "all" group.
        requestOnlineUsers(currentUser, true, true);
        startRefreshTimer(); // start timer
        markerTask = new RequestGuard(this);
        markerTask.setMessage("marker");
        upvoteTask = new RequestGuard(this);
        upvoteTask.setMessage("upvote");
        readScreenSize();
    }

    private void startRefreshTimer()
    {
        // Timer.schedule with a period runs with a fixed delay, so a slow run pushes the next one
        // back instead of starting runs back to back.
        timer.schedule(refreshTask, TIMER_PERIOD, TIMER_PERIOD);
    }

    @Override
    protected void initView()
    {
        super.initView();
        // set the title
        tvMiddleTitle.setText(R.string.fj_real_time_location2);
        tvBackText.setVisibility(View.VISIBLE); // show the text
        // The role is stored as an int and compared with the enum ordinal. Only managers get the
        // dispatch entry in the title bar.
        if (UserSession.getInstance(this).getRole() == PersonnelRole.MANAGER
                .ordinal())
        {
            tvRightText.setVisibility(View.VISIBLE);
            tvRightText.setText(getString(R.string.online_dispatch));
        }

        // init the search
        initSearchBar();

        // The next lines depend on this lookup: the map, cluster manager and listeners all come
        // from this view.
        mapView = (MapView) findViewById(R.id.bmapView);
        // map control show
        circleView = (MapCircleView) findViewById(R.id.map_circle);
        // baiduMap must be set before computeInitialZoom is called below; otherwise the zoom falls
        // back to 17.
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false); // zoom
        baiduMap.setMyLocationEnabled(true); // open the loc
        // 开始搜索
        mapManager = new DistrictSearchHelper(baiduMap);
        // The helper is given the map and started here, and its destroy call in onDestroy ends it.
        mapManager.startSearch();

        // init the bottom view
        initBottomViews();

        // init the overlay manager
        clusterManager = new ClusterMarkerManager(this, baiduMap);
        // The cluster manager receives every marker click and splits it into a cluster click (zoom
        // listener) or an item click (marker listener).
        baiduMap.setOnMarkerClickListener(clusterManager);
        clusterManager.setOnClusterClickListener(new ClusterZoomListener(this));
        clusterManager
                .setOnClusterItemClickListener(new MarkerClickListener2(this));
        // The cluster manager also receives map moves. Its onMapStatusChangeFinish starts an
        // asynchronous marker rebuild for the new viewport.
        baiduMap.setOnMapStatusChangeListener(clusterManager);

        // map click
        baiduMap.setOnMapClickListener(mapClickListener);

        // map initial center
        // add the current pos
        UserSession session = UserSession.getInstance(this);
        // The first map center comes from the position stored in the session.
        LatLng latLng = new LatLng(session.getLatitude(),
                session.getLongitude());

        // build myself location marker
        BitmapDescriptor descriptor = BitmapDescriptorFactory
                .fromResource(R.drawable.current_location_icon);
        // Normal location mode, with the direction arrow turned on, drawn with the app's own
        // current-location icon.
        MyLocationConfiguration configuration = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, descriptor);
        baiduMap.setMyLocationConfigeration(configuration);

        // add to load complete callback
        baiduMap.setOnMapLoadedCallback(mapLoadedCallback);
        // build the status
        statusBuilder = new MapStatus.Builder();
        // The zoom is derived from the map's maximum level. For example, a map whose maximum is 21
        // starts at 17.
        mapStatus = statusBuilder.zoom(computeInitialZoom()).target(latLng)
                .build();
        mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        // The change is animated over 100 ms.
        baiduMap.animateMapStatus(mapStatusUpdate, 100);
        // One converter is shared by all callers. convertGps locks on it because worker threads
        // use it too.
        converter = new CoordinateConverter();

        // use filter view
        filterView = (FilterView<OnlineUser>) findViewById(R.id.filter_view);
        // Filter choices come back through UserFilterListener.
        filterView.setVisibility(View.VISIBLE);
        filterView.setFilterViewResultListener(new UserFilterListener(this));

        // A copy-on-write list lets the filter and marker threads iterate a stable snapshot while
        // loadData clears and refills the list.
        onlineBeans = new CopyOnWriteArrayList<OnlineFJBean>();
        filteredBeans = new ArrayList<OnlineFJBean>();
        users = new ArrayList<OnlineUser>();
        
        // init dialog
        upvoteDialog = new UpvoteDialog(this);
        // The dialog calls back onUpvote and onDismiss on this activity.
        upvoteDialog.setListener(this);
        // init location
        updateLocationMarker();
    }

    /**
     * Screen bounds in pixels, later used by the overlay builders to drop points that pointCache
     * places off screen.
     */
    private void readScreenSize()
    {
        WindowManager service = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        service.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    private void initSearchBar()
    {
        // Managers search user names. For every other role the search container is hidden again
        // below, and the station hint is still set.
        findViewById(R.id.searchs).setVisibility(View.VISIBLE);
        LinearLayout searchBarLayout = (LinearLayout) findViewById(R.id.start_search_bar_layout);
        searchEdit = (XEditText) searchBarLayout
                .findViewById(R.id.search_frame);

        if (UserSession.getInstance(this).getRole() == PersonnelRole.MANAGER
                .ordinal())
        {
            searchEdit.setHint(R.string.search_user_name);
        } else
        {
            findViewById(R.id.searchs).setVisibility(View.GONE);
            searchEdit.setHint(R.string.search_police_station);
        }

        // add
        searchEdit.setOnEditorActionListener(new SearchSubmitListener(this));
        // Typing and the clear icon are handled by separate listener classes that receive this
        // activity.
        searchEdit.addTextChangedListener(new SearchTextWatcher3(this));
        searchEdit.setDrawableRightListener(new ClearSearchListener2(this));
    }

    private void prepareStations()
    {
        if (UserSession.getInstance(this).getRole() != PersonnelRole.MANAGER
                .ordinal())
        {
            return;
        }
    }

    /**
     * the zoom level to show, derived from the max level of the map
     */
    final float computeInitialZoom()
    {
        // 17 is returned while the map does not exist yet. Otherwise the maximum level is reduced
        // so that 19, 20, 21 and 22 all give 17 (for example 22 - 5 = 17). Any other maximum is
        // returned unchanged.
        float map_zoom = 17;
        if (baiduMap == null)
        {
            return map_zoom;
        }
        map_zoom = baiduMap.getMaxZoomLevel();
        StringUtils.log(TAG, "the max map level === " + map_zoom);
        // minus something
        if (map_zoom == 20)
        {
            map_zoom -= 3;
        } else if (map_zoom == 19)
        {
            map_zoom -= 2;
        } else if (map_zoom == 21)
        {
            map_zoom -= 4;
        } else if (map_zoom == 22)
        {
            map_zoom -= 5;
        }
        return map_zoom;
    }

    /**
     * create the "all" entry of the filter
     */
    private void initAllUser()
    {
        // The "all" entry uses code "all" and user type 0, and it is the first group passed to
        // requestOnlineUsers.
        currentUser = new OnlineUser();
        currentUser.setName(ALL_LABEL);
        currentUser.setCode(ALL_CODE);
        currentUser.setUser_type(0); // all user
        // Filter cell 13 shows the group name with a count. It reads "(0)" until refreshView
        // writes the loaded count.
        filterView.setCellName(13, currentUser.getName() + "(0)");
    }

    /**
     * init all bottom views
     */
    public void initBottomViews()
    {
        // All views are looked up inside their parent layouts. The two select buttons send their
        // clicks to onClick in this activity.
        bottomLayout = findViewById(R.id.bottom_layout);
        userNameText = (TextView) bottomLayout
                .findViewById(R.id.user_name);
        phoneText = (TextView) bottomLayout
                .findViewById(R.id.user_phone);
        unitText = (TextView) bottomLayout.findViewById(R.id.unit);
        addressText = (TextView) bottomLayout
                .findViewById(R.id.user_address);
        callPhoneIcon = (ImageView) bottomLayout
                .findViewById(R.id.call_phone);
        sendMsgIcon = (ImageView) bottomLayout
                .findViewById(R.id.send_msg);
        navIcon = (ImageView) bottomLayout
                .findViewById(R.id.nav_icon);
        // bottom buttons
        bottomBtnLayout = (LinearLayout) findViewById(R.id.bottom_btn_layout);
        selectAllBtn = (Button) bottomBtnLayout
                .findViewById(R.id.select_all_btn);
        rangeSelectBtn = (Button) bottomBtnLayout
                .findViewById(R.id.range_select_btn);
        selectAllBtn.setOnClickListener(this);
        rangeSelectBtn.setOnClickListener(this);

        // toast text
        toastLayout = (LinearLayout) findViewById(R.id.toast_text_layout);
        toastText = (TextView) toastLayout.findViewById(R.id.toast_text);

        // search
        searchListView = (XListView) findViewById(R.id.bottom_search_layout);
        // Pulling to load more or to refresh is turned off; the list only ever shows one local
        // match set.
        searchListView.setPullLoadEnable(false);
        searchListView.setPullRefreshEnable(false);
    }

    /**
     * start loading either the positions of the user group (quiet true) or
     * the user group list (quiet false)
     * 
     * @param user
     * @param refresh
     * @param quiet
     */
    void requestOnlineUsers(OnlineUser user, boolean refresh,
            boolean quiet)
    {
        // ignore user is null
        if (user != null)
        {
            // The method argument quiet, not the field, picks the branch: true gives 0xb3
            // (position query) and false gives 0xe9 (group list). A null user sends nothing.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("type", quiet ? 0xb3 : 0xe9);
            // loadData reads these values back with casts, so "user_type" must stay an Integer and
            // "isCustomGroup" a Boolean.
            params.put("code", user.getCode());
            params.put("user_type", user.getUser_type());
            // custom group or not
            params.put("isCustomGroup", user.isCustomGroup());
            // The map goes to the base activity's startLoad together with the refresh flag;
            // loadData later receives this same map.
            startLoad(params, refresh);

        }
    }

    /**
     * query the locations of the given group
     * 
     * @param code
     * @param userType
     * @param isCustomGroup
     */
    private void queryOnlineUsers(String code, int userType,
            boolean isCustomGroup)
    {
        // For a custom group the code is passed as the third argument, otherwise as the first.
        // Custom groups are created in mergeCustomGroups with the group id as their code.
        if (isCustomGroup)
        {
            queryResult = ApiClient.getInstance(this).getPersonnelList(
                    null, userType, code, null);
        } else
        {
            queryResult = ApiClient.getInstance(this).getPersonnelList(
                    code, userType, null, null);

        }
    }

    /**
     * load the user groups shown in the filter
     */
    private void loadUserList()
    {
        // The online counts are fetched again for each group-list load.
        Map<String, Object> result = ApiClient.getInstance(FJRealTimeLocation.this)
                .getOnlineCount(true);
        // The list is changed only when the call reports success. The old entries are removed and
        // replaced by the wrapped result.
        if ((Boolean) result.get("state") && users != null)
        {
            if (users != null)
            {
                users.clear();
            }
            // The wrapper adds the "all" entries and nests the server list under a parent entry;
            // see wrapUserGroups.
            @SuppressWarnings("unchecked")
            List<OnlineUser> list = wrapUserGroups((List<OnlineUser>) result
                    .get("result"));
            if (users != null)
            {
                users.addAll(list);
            }
            // Managers also get their custom user groups and mass groups appended to the list.
            if (UserSession.getInstance(this).getRole() == PersonnelRole.MANAGER
                    .ordinal())
            {
                // The two calls differ only in the fourth argument, 0 or 1, and both ask for one
                // page of Integer.MAX_VALUE rows so that everything comes back at once.
                Map<String, Object> userCustomGroup = ApiClient.getInstance(this)
                        .searchCollectionPersons(1, Integer.MAX_VALUE, null,
                                0, false, true);
                Map<String, Object> massCustomGroup = ApiClient.getInstance(this)
                        .searchCollectionPersons(1, Integer.MAX_VALUE, null,
                                1, false, true);
                // A failed call yields null, and mergeCustomGroups then skips that kind of group.
                @SuppressWarnings("unchecked")
                ArrayList<UserCustomGroup> userGroups = (ArrayList<UserCustomGroup>) ((Boolean) userCustomGroup
                        .get("state") ? userCustomGroup.get("result") : null);
                @SuppressWarnings("unchecked")
                ArrayList<UserCustomGroup> massGroups = (ArrayList<UserCustomGroup>) ((Boolean) massCustomGroup
                        .get("state") ? massCustomGroup.get("result") : null);

                // merge custom group and mass
                users = mergeCustomGroups(users, userGroups, massGroups);
                // Reset here for managers. loadData set it to true before this call.
                needRefresh = false;
            }
        }
    }

    /**
     * background load of the positions or of the user groups
     * {@inheritDoc}
     */
    @Override
    protected void loadData(Map<String, Object> params)
    {
        // The work stops right away once the activity is finishing, so nothing is fetched for a
        // closing screen.
        super.loadData(params);
        if (isFinishing())
        {
            return;
        }
        // Marks a load in progress; refreshView sets it back to false.
        loading = true;
        int syscode = (Integer) params.get("type");
        String code = (String) params.get("code");
        int userType = (Integer) params.get("user_type");
        boolean customGroup = (Boolean) params.get("isCustomGroup");

        // Any code other than 0xb3 or 0xe9 does nothing here.
        if (syscode == 0xb3)
        {
            queryOnlineUsers(code, userType, customGroup);
            // A null result adds no markers here; refreshView then shows the failure toast unless
            // quiet is set.
            if (queryResult != null)
            {
                if ((Boolean) queryResult.get("state"))
                {
                    OnlineFJWrapper wrapper = (OnlineFJWrapper) queryResult
                            .get("result");
                    // replace the cached users
                    if (onlineBeans != null)
                    {
                        // Replaces the whole snapshot. Threads that are still iterating keep the
                        // old one.
                        onlineBeans.clear();
                        onlineBeans.addAll(wrapper.getData().getResults());
                    }
                    // build the user markers
                    refreshMarkers(false, false);
                } else
                {
                    // notMove true makes refreshMarkers clear the map's items without adding any,
                    // so a failed query leaves no user markers.
                    refreshMarkers(true, false);
                }
            }
        } else if (syscode == 0xe9)
        {
            // Set before the list load; loadUserList resets it only on the manager path.
            needRefresh = true;
            if (!isFinishing())
            {
                loadUserList();
            }
        }
    }

    /**
     * 根据用户ID获取用户的在线状态
     * 
     * @param userId
     */
    void requestUserOnlineInfo(String userId, boolean showDialog)
    {
        // No request is sent while sendOnce reports true. The guard is reset in afterCrazyWork for
        // request code 275, and onResponse shows a "still getting" toast for the "marker" guard.
        if (markerTask.sendOnce())
        {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", userId);
        RequestManager manager = RequestManager.getInstance(this);
        manager.setListener(this);
        // The user id is appended to the URL as a query parameter. The response comes back to
        // afterCrazyWork under request code 275.
        String url = manager
                .appendMapParams(ApiClient.userOnlineInfoUrl, params);
        // A loading dialog is shown only when showDialog is true; otherwise the request runs
        // without any loading UI.
        manager.startRequests(new StringJsonRequestFactory(this).setUrl(url)
                .setMessage(getString(R.string.getting_user_online_info))
                .setRequestCode(275)
                .setRequestManager(manager)
                .setLoadingMode(showDialog ? LoadingMode.DIALOG : LoadingMode.NONE).build());
    }

    /**
     * upvote
     * 
     * @param id
     */
    private void upvoteUser(String id, boolean showDialog)
    {
        // Same guard pattern as requestUserOnlineInfo, using upvoteTask and request code 277.
        if (upvoteTask.sendOnce())
        {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        RequestManager manager = RequestManager.getInstance(this);
        manager.setListener(this);
        String url = manager.appendMapParams(ApiClient.upvoteUrl, params);
        // onUpvote always passes showDialog true, so upvotes from the dialog show a loading
        // dialog.
        manager.startRequests(new StringJsonRequestFactory(this).setUrl(url)
                .setMessage(getString(R.string.upvoting))
                .setRequestCode(277).setRequestManager(manager)
                .setLoadingMode(showDialog ? LoadingMode.DIALOG : LoadingMode.NONE).build());
    }

    /**
     * wrap code
     * 
     * @param result
     */
    private List<OnlineUser> wrapUserGroups(List<OnlineUser> result)
    {
        // A null list stays null and an empty list is returned as it is. Any other list is wrapped
        // as the child list of a new parent entry.
        if (result == null)
        {
            result = null;
        } else if (!result.isEmpty())
        {
            // Example for a manager whose server list is [A, B]: the result is [all(0),
            // station(2), not_all(1) with children all(1), A, B]. Other roles get the same list
            // without the station entry.
            List<OnlineUser> tmps = new ArrayList<OnlineUser>();
            // all
            OnlineUser all = new OnlineUser();
            all.setName(getString(R.string.online_all_string));
            all.setCode(ALL_CODE);
            all.setUser_type(0);
            tmps.add(all);
            if (UserSession.getInstance(FJRealTimeLocation.this).getRole() == PersonnelRole.MANAGER
                    .ordinal())
            {
                OnlineUser police_station = new OnlineUser();
                police_station.setName(getString(R.string.online_police_string));
                police_station.setCode(ALL_CODE);
                police_station.setUser_type(2);
                tmps.add(police_station);
            }
            // to all user ,add the not all user
            if (result != null)
            {
                OnlineUser allUser = new OnlineUser();
                allUser.setName(getString(R.string.all_qf));
                allUser.setCode(ALL_CODE);
                allUser.setUser_type(1);
                // This inserts the "all" entry at index 0 of the list passed in, so the caller's
                // list object is changed too.
                result.add(0, allUser);
                OnlineUser notAllUser = new OnlineUser();
                notAllUser.setName(getString(R.string.online_qfll_string));
                notAllUser.setCode("not_all");
                notAllUser.setUser_type(1);
                notAllUser.setChlidren(result);
                tmps.add(notAllUser);
            }
            result = tmps;
        }
        return result;
    }

    /**
     * trim the mass and custom group in the mass user has the self code
     * 
     * @param users
     */
    private synchronized List<OnlineUser> mergeCustomGroups(
            List<OnlineUser> users, ArrayList<UserCustomGroup> userGroups,
            ArrayList<UserCustomGroup> massGroups)
    {
        // The entries added by an earlier merge are recognised by their two fixed group names and
        // removed first, so a reload does not stack them again. If nothing is left after that,
        // users is kept as it was.
        if (users != null)
        {
            // trim it first
            List<OnlineUser> tmpBeans = new ArrayList<OnlineUser>();
            for (OnlineUser user : users)
            {
                if (user != null
                        && !user.getName().equals(
                                getString(R.string.wjr_group))
                        && !user.getName().equals(
                                getString(R.string.mass_user_group)))
                {
                    tmpBeans.add(user);
                }
            }
            if (!tmpBeans.isEmpty())
            {
                users.clear();
                users.addAll(tmpBeans);
            }
            if (userGroups != null && !userGroups.isEmpty())
            {
                // Custom user groups get user type 2 and mass groups user type 1. Their children
                // use the group id as code and are flagged as custom groups, which changes how
                // queryOnlineUsers passes the code.
                OnlineUser partiallyGroup = new OnlineUser();
                partiallyGroup.setName(getString(R.string.wjr_group));
                partiallyGroup.setCode("not_all");
                partiallyGroup.setUser_type(2);
                List<OnlineUser> inner = new ArrayList<OnlineUser>();
                for (UserCustomGroup customGroup : userGroups)
                {
                    OnlineUser user = new OnlineUser();
                    user.setCode(String.valueOf(customGroup.getId()));
                    user.setName(customGroup.getName());
                    user.setCustomGroup(true);
                    // The online count of each group is copied into its child entry.
                    user.setOnlineCount(customGroup.getOnlineCount());
                    inner.add(user);
                }
                partiallyGroup.setChlidren(inner);
                users.add(partiallyGroup);
            }
            if (massGroups != null && !massGroups.isEmpty())
            {
                OnlineUser massGroup = new OnlineUser();
                massGroup.setName(getString(R.string.mass_user_group));
                massGroup.setCode("not_all");
                massGroup.setUser_type(1);
                List<OnlineUser> inner = new ArrayList<OnlineUser>();
                for (UserCustomGroup customGroup : massGroups)
                {
                    OnlineUser user = new OnlineUser();
                    user.setCode(String.valueOf(customGroup.getId()));
                    user.setName(customGroup.getName());
                    user.setCustomGroup(true);
                    user.setOnlineCount(customGroup.getOnlineCount());
                    inner.add(user);
                }
                massGroup.setChlidren(inner);
                users.add(massGroup);
            }
        }
        // The same list object is returned after being changed in place, or null when null came
        // in.
        return users;
    }

    /**
     * set visible
     * 
     * @param visible
     */
    private void setBottomBtnVisible(boolean visible)
    {
        bottomBtnLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * set show
     * 
     * @param visible
     */
    private void setBottomInfoVisible(boolean visible)
    {
        bottomLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showCircleView()
    {
        circleView.setVisibility(View.VISIBLE);
    }

    /**
     * to change the send_sms mode
     * 
     * @param closeIt
     *            start filtering the users in range when entering the mode
     */
    private void toggleSendSmsMode(boolean closeIt)
    {
        // Entering SMS mode shows the circle and select buttons, hides the info panel and the
        // search, clears the search text and relabels the title button. closeIt only matters here:
        // when true, it starts counting the users inside the circle.
        if (mode == Mode.NORMAL)
        {
            mode = Mode.SEND_SMS;
            showCircleView();
            setBottomBtnVisible(true);
            setBottomInfoVisible(false);
            hideSearchResults();
            // hide
            searchEdit.setText("");
            tvRightText.setText(getString(R.string.cancel_dispatch));
            toastText.setText(getString(R.string.zoom_area_sms_string));
            if (closeIt)
            {
                runFilter();
            }
        } else if (mode == Mode.SEND_SMS)
        {
            // Leaving restores the labels and hides the circle and buttons. It does not bring back
            // the info panel or the search results.
            mode = Mode.NORMAL;
            circleView.setVisibility(View.GONE);
            setBottomBtnVisible(false);
            tvRightText.setText(getString(R.string.online_dispatch));
            toastText.setText(getString(R.string.mulsend_sms_string));
        }
    }

    @Override
    public void onClick(View v)
    {
        // "Select all" sends every loaded user, while the range button sends only the users last
        // found inside the circle.
        switch (v.getId())
        {
        case R.id.select_all_btn:
            sendSmsToUsers(onlineBeans);
            break;
        case R.id.range_select_btn:
            sendSmsToUsers(filteredBeans);
            break;
        case R.id.back_text:
            handleBack();
            break;
        case R.id.right_text:
        {
            // With an empty user list the click only shows a toast and the mode stays as it is. A
            // null list still toggles the mode.
            if (onlineBeans != null)
            {
                if (onlineBeans.isEmpty())
                {
                    showToast(R.string.online_user_empty);
                    break;
                }
                if (mode == Mode.SEND_SMS)
                {
                    showCircleView();
                }
            } 
            // Passing true makes entering SMS mode start the circle filter.
            toggleSendSmsMode(true);
        }
            break;
        default:
            break;
        }
    }

    /**
     * the send sms to ...
     * 
     * @param targets
     */
    private void sendSmsToUsers(List<OnlineFJBean> targets)
    {
        // Nothing happens outside SMS mode. Null and empty lists both just show the "no online
        // users" toast.
        if (mode == Mode.SEND_SMS)
        {
            // select all ,send ,then dismiss the layout
            // but if there are no user ,close it
            if (targets == null)
            {
                showToast(R.string.online_user_empty);
            } else if (targets.isEmpty())
            {
                showToast(R.string.online_user_empty);
            } else
            {
                // The type token gives Gson the full generic list type, so every element is
                // written with its own fields.
                OnlineFJListToken token = new OnlineFJListToken(this);
                Type type = token.getType();
                Gson mapper = new Gson();
                String onlineUsers = mapper.toJson(targets, type);
                // The next screen gets the JSON list together with the current group's name and
                // type. The mode is then left with closeIt false.
                SendSmsOnlineUserList.start(this, onlineUsers,
                        currentUser.getName(), currentUser.getUser_type());
                toggleSendSmsMode(false);
            }
        }
    }

    @Override
    public void onDeliveryMessage(Map<String, Object> data)
    {
        // Only messages whose "class_name" equals this activity's class name are handled; all
        // others are left to the base class.
        super.onDeliveryMessage(data);
        if (isFinishing())
        {
            return;
        }
        if (((String) data.get("class_name")).equals(FJRealTimeLocation.class
                .getName()))
        {
            int what = (Integer) data.get("what");
            if (what == MSG_UPDATE_COUNT)
            {
                // Sent by FilterThread after the circle filter, so the range button shows the new
                // count.
                updateSearchCount();
            } else if (MSG_SHOW_INFO == what)
            {
                Object obj = data.get("obj");
                if (obj != null)
                {
                    // Posted by postShowInfo with the tapped ClusterMarker as obj; its position
                    // and Bundle fill the bottom panel.
                    ClusterMarker marker = (ClusterMarker) obj;
                    if (marker != null)
                    {
                        showBottomInfo(marker.getPosition(),
                                marker.getExtraInfo());
                    }
                }
            } else if (MSG_CLUSTER_DONE == what)
            {
                // Clearing the flag lets refreshMarkers run again. The clusters are then redrawn.
                clustering = false;
                clusterManager.cluster();
                StringUtils.log(TAG, "the online item size use async = "
                        + clusterManager.getSize());
                // In SMS mode with the circle showing, the users inside the circle are counted
                // again because the marker set may have changed.
                if (mode == Mode.SEND_SMS && circleView.getVisibility() == View.VISIBLE)
                {
                    runFilter();
                }
            }

        }
    }

    /**
     * filter into it ,only send sms can use it, auto add work thread
     */
    private void runFilter()
    {
        // The filtering flag, set only inside the thread, keeps a new thread from starting while
        // one is already filtering.
        if (!filtering)
        {
            new FilterThread().start();
        } else
        {
            StringUtils.log(TAG,
                    "filter user work ongoing ---------->");
        }
    }

    /**
     * show the count of the users in range on the button
     */
    private void updateSearchCount()
    {
        // update the count
        if (filteredBeans != null)
        {
            // The format string gets the size of the current circle result; for example, 5 users
            // inside the circle put 5 into the label. A null list leaves the label unchanged.
            rangeSelectBtn.setText(String.format(
                    getString(R.string.filter_range_btn_string),
                    filteredBeans.size()));
        }
    }

    /**
     * filter all overlays who in the select range ,must be called in the work
     * thread
     */
    private List<OnlineFJBean> filterOnScreen()
    {
        // The field is cleared first, but the result is built in a local list that FilterThread
        // assigns back to the field afterwards. A null onlineBeans therefore turns filteredBeans
        // into null.
        filteredBeans.clear();
        List<OnlineFJBean> filteredBeans = null;
        if (onlineBeans == null)
        {
            filteredBeans = null;
        } else if (onlineBeans.isEmpty())
        {
            // just return empty
            filteredBeans = new ArrayList<OnlineFJBean>();
        } else
        {
            // One projection is read for the whole pass, so every point is measured against the
            // same map state.
            Projection projection = baiduMap.getProjection();
            filteredBeans = new ArrayList<OnlineFJBean>();
            // fetch the data
            loadData();
            // filter all over here
            for (OnlineFJBean bean : onlineBeans)
            {
                if (bean != null)
                {
                    // Each GPS position is converted to map coordinates, projected to a screen
                    // point, and kept only if the circle view contains that point.
                    LatLng latLng = new LatLng(bean.getLat(), bean.getLon());
                    Point point = projection
                            .toScreenLocation(convertGps(latLng));
                    if (circleView.containsPoint(baiduMap, point))
                    {
                        filteredBeans.add(bean);
                    }
                }
            }
            StringUtils.log(TAG, "after filter user size = "
                    + filteredBeans.size());
        }
        return filteredBeans;
    }

    /**
     * show the loaded positions or user groups
     */
    @Override
    protected void refreshView(int what)
    {
        super.refreshView(what);
        // Cleared before the finishing check, so the flag is reset even for a closing screen.
        loading = false; // release send work
        if (isFinishing())
        {
            return;
        }
        if (what == 0xb3)
        {
            // exclude it
            setBottomInfoVisible(false);
            // The group name decides between the two wording variants of every toast and label
            // below.
            boolean isOnline = currentUser.getName().contains("在线");
            // A null result shows the failure toast unless the quiet field is set, and no
            // group-list load follows in that case.
            if (queryResult == null)
            {
                if (!quiet)
                {
                    if (isOnline)
                    {
                        showToast(String
                                .format(getString(R.string.acquire_online_fj_fail_format2),
                                        currentUser.getName()));
                    } else
                    {
                        showToast(String
                                .format(getString(R.string.acquire_online_fj_fail_format),
                                        currentUser.getName()));
                    }
                }
            } else
            {
                // Redraws the clusters from the items that loadData's refreshMarkers call placed.
                clusterManager.cluster();
                StringUtils.log(TAG, "the online item size use sync = "
                        + clusterManager.getSize());
                // The list is refilled from the same wrapper that loadData already used, so the UI
                // thread holds the same content.
                if ((Boolean) queryResult.get("state"))
                {
                    OnlineFJWrapper wrapper = (OnlineFJWrapper) queryResult
                            .get("result");
                    if (onlineBeans != null)
                    {
                        onlineBeans.clear();
                    }
                    onlineBeans.addAll(wrapper.getData().getResults());

                    // No users: the filter cell shows "(0)", a toast appears unless quiet is set,
                    // and SMS mode is left because there is nobody to select.
                    if (onlineBeans == null || onlineBeans.isEmpty())
                    {
                        toastText.setVisibility(View.VISIBLE);
                        String countFormat = isOnline ? getString(R.string.online_text_format2)
                                : getString(R.string.online_text_format);
                        String description = String.format(countFormat,
                                currentUser.getName());
                        description += "(0)";
                        filterView.setCellName(13, description);
                        if (!quiet)
                        {
                            String noOneOnline = null;
                            if (isOnline)
                            {
                                noOneOnline = getString(R.string.no_one_online_format2);
                            } else
                            {
                                noOneOnline = getString(R.string.no_one_online_format);
                            }
                            showToast(String.format(noOneOnline,
                                    currentUser.getName()));
                        }
                        // NOTE cancel mode
                        if (mode == Mode.SEND_SMS)
                        {
                            // Here the toggle only leaves SMS mode, so its argument is not used.
                            toggleSendSmsMode(true);
                        }
                    } else
                    {
                        toastText.setVisibility(View.VISIBLE);
                        tvRightText.setVisibility(View.VISIBLE);
                        String countFormat = isOnline ? getString(R.string.online_text_format2)
                                : getString(R.string.online_text_format);
                        String description = String.format(countFormat,
                                currentUser.getName());
                        // The count comes from the wrapper's data count, or 0 when the data is
                        // missing. For example, "name(12)".
                        description += "("
                                + (wrapper.getData() != null ? wrapper
                                        .getData().getCount() : 0) + ")";
                        filterView.setCellName(13, description);
                    }
                    // guarder does not dispatch
                    if (UserSession.getInstance(FJRealTimeLocation.this).getRole() == PersonnelRole.GUARDER
                            .ordinal())
                    {
                        // 隐藏位置信息
                        toastText.setVisibility(View.GONE);
                        // Guarders never see the dispatch entry, even after a successful load.
                        tvRightText.setVisibility(View.GONE);
                    }

                } else
                {
                    if (!quiet)
                    {
                        if (isOnline)
                        {
                            showToast(String
                                    .format(getString(R.string.acquire_online_fj_fail_format2),
                                            currentUser.getName()));
                        } else
                        {
                            showToast(String
                                    .format(getString(R.string.acquire_online_fj_fail_format),
                                            currentUser.getName()));
                        }
                    }
                    // NOTE cancel mode
                    if (mode == Mode.SEND_SMS)
                    {
                        toggleSendSmsMode(true);
                    }
                }
                // clean the bundle
                if (queryResult != null)
                {
                    // The result is dropped so the next position load starts from null. The
                    // group-list load (quiet false, 0xe9) is started after this.
                    queryResult.clear();
                    queryResult = null;
                }
                // request the user groups
                requestOnlineUsers(currentUser, false, false);
            }
        } else if (what == 0xe9)
        {
            // After this assignment the check below is always true, so every group-list load
            // pushes users into filter cell 13.
            needRefresh = false;
            if (!needRefresh)
            {
                filterView.setCellData(13, users);
            }
        }
    }

    /**
     * build the police
     * 
     * @param item
     * @return
     */
    ClusterMarker buildStationOverlay(PoliceStation item,
            boolean checkPointScreen)
    {
        // Returns null for a null station, for a missing position, or when the cached screen point
        // is off screen.
        ClusterMarker marker = null;
        if (item == null)
        {
            return null;
        }
        // Zero or negative coordinates are treated as missing, and no marker is built for them.
        if (item.getLat() <= 1e-15 || item.getLon() <= 1e-15)
        {
            return null;
        }

        if (checkPointScreen)
        {
            // The key is the raw "lon,lat" text, the same one cachePoints writes. Positions that
            // are not cached are kept. For example, with a screen width of 1080, a cached x of
            // 1200 drops the station.
            String id = item.getLon() + "," + item.getLat();
            if (!pointCache.isEmpty() && pointCache.containsKey(id))
            {
                Point point = pointCache.get(id);
                if (point.x > screenWidth || point.x < 0
                        || point.y > screenHeight || point.y < 0)
                {
                    return null;
                }
            }
        }

        // Unlike users, station coordinates are used without GPS conversion, which matches how
        // cachePoints projects them.
        LatLng latLng = new LatLng(item.getLat(), item.getLon());
        Bundle bundle = new Bundle();
        bundle.putString("name", item.getPolice_station());
        bundle.putString("phone", item.getTelephone());
        bundle.putString("address", item.getAddress());
        // 1000 marks a station in the Bundle. showBottomInfo and inflateMarkerView branch on this
        // value.
        bundle.putInt("userType", 1000); // 自定义的
        bundle.putDouble("lon", item.getLon());
        bundle.putDouble("lat", item.getLat());
        bundle.putString("desName", item.getPolice_station());
        marker = new ClusterMarker(this, latLng).setExtraInfo(bundle)
                .setTitle(item.getPolice_station());
        return marker;
    }

    /* package */final void finishClustering()
    {
    }

    /**
     * post message
     * 
     * @param selectedInfo
     */
    void postShowInfo(ClusterMarker selectedInfo)
    {
        // reconnect runs before the handler is used. The message goes to onDeliveryMessage under
        // MSG_SHOW_INFO with the marker as obj.
        if (selectedInfo != null)
        {
            ServiceHelper serviceHelper = ServiceHelper.getInstance(this);
            serviceHelper.reconnect(this);
            Message msg = serviceHelper.getHandler().obtainMessage(
                    MSG_SHOW_INFO, selectedInfo);
            serviceHelper.getHandler().sendMessage(msg);
        }
    }

    /**
     * build the marker of an online user
     * 
     * @param user
     * @return
     */
    ClusterMarker buildUserOverlay(OnlineFJBean user,
            boolean checkPointScreen)
    {
        // Follows the same null, position and screen checks as buildStationOverlay. The key uses
        // raw coordinates, but the marker is placed at the converted position.
        ClusterMarker marker = null;
        if (user == null)
        {
            return null;
        }

        if (user.getLat() <= 1e-15 || user.getLon() <= 1e-15)
        {
            return null;

        }
        if (checkPointScreen)
        {
            String id = user.getLon() + "," + user.getLat();
            if (pointCache.containsKey(id) && !pointCache.isEmpty())
            {
                Point point = pointCache.get(id);
                if (point.x > screenWidth || point.x < 0
                        || point.y > screenHeight || point.y < 0)
                {
                    return null;
                }
            }
        }

        LatLng latLng = new LatLng(user.getLat(), user.getLon());
        // Converting from GPS makes the marker line up with the map's coordinate system;
        // cachePoints projects the same converted point.
        LatLng resultLatLng = convertGps(latLng);

        Bundle bundle = new Bundle();
        bundle.putString("userId", user.getUser_id());
        bundle.putString("name", user.getReal_name());
        bundle.putString("phone", user.getTelephone());
        bundle.putString("address", user.getAddress());
        bundle.putString("unit", user.getOrgname());
        bundle.putString("category", user.getUserGroupText());
        // The numeric type is stored as text, and showBottomInfo parses it back with
        // Integer.parseInt.
        bundle.putString("type", String.valueOf(user.getType()));
        bundle.putInt("userType", user.getUsertype());
        bundle.putDouble("lon", user.getLon());
        bundle.putDouble("lat", user.getLat());
        // 扩展信息，包括数字、字符串
        bundle.putString("desName", user.getOrgname());
        bundle.putInt("userType", user.getUsertype());
        marker = new ClusterMarker(this, resultLatLng).setExtraInfo(bundle)
                .setTitle(user.getReal_name());
        StringUtils.log("FJRealTimeLocation",
                "screen points3 = ");
        return marker;
    }

    /**
     * add them
     * 
     * @param items
     */
    void addMarkers(List<OnlineFJBean> items)
    {
        // Each user is checked against the screen, so cached off-screen users and users without
        // coordinates get no cluster item.
        if (items == null || items.isEmpty())
        {
            return;
        } else
        {
            StringUtils.log(TAG, "addMarkers -----------");
            for (OnlineFJBean user : items)
            {
                ClusterMarker marker = buildUserOverlay(user, true);
                if (marker != null)
                {
                    clusterManager.addItem(marker);
                }
            }
        }
    }

    /**
     * init the self location ,a marker overlay
     */
    private void updateLocationMarker()
    {
        // The old overlay is removed first, so only one self marker is ever on the map.
        if (userMarker != null)
        {
            userMarker.remove();
            userMarker = null;
        }

        UserSession session = UserSession.getInstance(this);
        LatLng latLng = new LatLng(session.getLatitude(),
                session.getLongitude());
        // The desc marker
        BitmapDescriptor descriptor = BitmapDescriptorFactory
                .fromResource(R.drawable.fit_loc);
        MarkerOptions options = new MarkerOptions().position(latLng)
                .icon(descriptor).title(session.getDisplayName());
        // The returned Overlay is kept so that the next call can remove it.
        userMarker = baiduMap.addOverlay(options);
    }

    /**
     * User types 0 to 3 select colour layouts and 1000 selects the station layout; any other value
     * falls back to blue. isMe selects the big variant.
     */
    private View inflateMarkerView(int userType, boolean isMe)
    {
        LayoutInflater inflater = getLayoutInflater();
        if (userType == 0)
        {
            return isMe ? inflater.inflate(
                    R.layout.user_map_icon_blue_big_view, null) : inflater
                    .inflate(R.layout.user_map_icon_blue_small_view, null);
        } else if (userType == 1)
        {
            return isMe ? inflater.inflate(
                    R.layout.user_map_icon_light_blue_big_view, null)
                    : inflater.inflate(
                            R.layout.user_map_icon__light_blue_small_view,
                            null);
        } else if (userType == 2)
        {
            return isMe ? inflater.inflate(
                    R.layout.user_map_icon_yellow_big_view, null) : inflater
                    .inflate(R.layout.user_map_icon_yellow_small_view, null);
        } else if (userType == 3)
        {
            return isMe ? inflater.inflate(R.layout.user_map_icon_red_big_view,
                    null) : inflater.inflate(
                    R.layout.user_map_icon_red_small_view, null);
        } else if (userType == 1000)
        {
            // police station
            return isMe ? inflater.inflate(
                    R.layout.user_map_icon_police_station_big_view, null)
                    : inflater.inflate(
                            R.layout.user_map_icon_police_station_small_view,
                            null);
        }
        return isMe ? inflater.inflate(R.layout.user_map_icon_blue_big_view,
                null) : inflater.inflate(R.layout.user_map_icon_blue_small_view,
                null);
    }

    /**
     * show it
     * 
     * @param finalPoint
     * @param extraInfo
     */
    private void showBottomInfo(LatLng finalPoint, Bundle extraInfo)
    {
        // The Bundle keys are those written by buildUserOverlay or buildStationOverlay; userType
        // 1000 means a station.
        int userType = extraInfo.getInt("userType");
        String name = extraInfo.getString("name");
        String phone = extraInfo.getString("phone");
        String address = extraInfo.getString("address");
        if (userType != 1000)
        {
            String unit = extraInfo.getString("unit");
            String category = extraInfo.getString("category");
            String type = extraInfo.getString("type");
            // Type 1 shows the category in brackets, or just the name. Type 0 shows the category,
            // or the police label when there is none. Type 2 always shows the police label. Any
            // other value leaves the previous name text in place.
            if (!StringUtils.isEmpty(type))
            {
                int tmp = Integer.parseInt(type);
                if (tmp == 1)
                {
                    if (!StringUtils.isEmpty(category))
                    {
                        userNameText.setText(name + "(" + category + ")");
                    } else
                    {
                        userNameText.setText(name);
                    }
                } else if (tmp == 0)
                {
                    if (!StringUtils.isEmpty(category))
                    {
                        userNameText.setText(name + "(" + category + ")");
                    } else
                    {
                        userNameText.setText(name + "(民警)");
                    }
                } else if (tmp == 2)
                {
                    userNameText.setText(name + "(民警)");
                }

            } else
            {
                // Without a type, the currently selected group's type decides the label instead.
                if (currentUser.getUser_type() == 1
                        || currentUser.getUser_type() == 0)
                {
                    if (!StringUtils.isEmpty(category))
                    {
                        userNameText.setText(name + "(" + category + ")");
                    } else
                    {
                        userNameText.setText(name);
                    }
                } else if (currentUser.getUser_type() == 2)
                {
                    userNameText.setText(name + "(民警)");
                }
            }
            // The unit line is hidden when empty, so no blank row remains.
            if (!StringUtils.isEmpty(unit))
            {
                unitText.setVisibility(View.VISIBLE);
                unitText.setText(unit);
            } else
            {
                unitText.setVisibility(View.GONE);
            }
        } else
        {
            // police station
            userNameText.setText(name);
        }
        // Without a phone, a placeholder text is shown and both the call and SMS icons are hidden.
        // Only the navigation icon can still appear.
        if (StringUtils.isEmpty(phone))
        {
            phoneText.setText(R.string.have_not_phone_info);
            // hide
            sendMsgIcon.setVisibility(View.GONE);
            callPhoneIcon.setVisibility(View.GONE);
        } else
        {
            phoneText.setText(phone);
            sendMsgIcon.setVisibility(userType == 1000 ? View.GONE
                    : View.VISIBLE);
            callPhoneIcon.setVisibility(View.VISIBLE);
        }
        if (userType == 1000)
        {
            navIcon.setVisibility(View.VISIBLE);
        } else
        {
            navIcon.setVisibility(View.GONE);
        }
        addressText.setText(StringUtils.isEmpty(address) ? getString(R.string.have_not_address_info)
                : address);
        // set listener
        callPhoneIcon.setOnClickListener(new DialPhoneListener(this, phone));
        // The listeners are replaced on every show, so they always hold this marker's phone number
        // and Bundle.
        sendMsgIcon.setOnClickListener(new SendSmsListener(this, phone));

        navIcon.setOnClickListener(new NavigateToPlaceListener(this, extraInfo));
        // can not show it
        hideSearchResults();
        // Search results are hidden just before, so the panel and the list are never visible
        // together.
        bottomLayout.setVisibility(View.VISIBLE);
        // map
        mapStatus = statusBuilder.zoom(computeInitialZoom() + 1)
                .target(finalPoint).build();
        // Centers on the marker one level closer than the start zoom; for example, a map maximum
        // of 20 gives 17 + 1 = 18.
        mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.animateMapStatus(mapStatusUpdate, 100);// 延时100ms
    }

    /**
     * show the map chooser
     * 
     * @param context
     * @param end_lng
     * @param end_lat
     * @param destName
     */
    /* package */final void showMapChooser(Context context,
            final double end_lng, final double end_lat, final String destName)
    {
        // The choices come from a string array resource. An empty array shows no dialog.
        String[] mapArea = getResources().getStringArray(R.array.app_map_support);
        if (mapArea.length != 0)
        {
            ListDialog dialog = new ListDialog(context, mapArea, null);
            dialog.setCancelable(true)
                    .setTitle(getString(R.string.please_select_map)).show();
            // The listener is attached after show(). It gets the destination as latitude first,
            // then longitude.
            dialog.setItemSelectListener(new MapAppPickListener(this, dialog,
                    context, end_lat, end_lng, destName));
        }
    }

    /**
     * search result
     */
    /* package */final void onSearch()
    {
        // Empty or blank text does nothing. Matching is a case-sensitive substring test on the
        // trimmed text.
        String contains = searchEdit.getText().toString().trim();
        if (UserSession.getInstance(this).getRole() == PersonnelRole.MANAGER
                .ordinal())
        {
            if (!StringUtils.isEmpty(contains) && onlineBeans != null)
            {
                // match find it
                List<OnlineFJBean> matchUsers = new ArrayList<OnlineFJBean>();
                for (OnlineFJBean user : onlineBeans)
                {
                    // Managers search the real names of the loaded users. Other roles search
                    // station names, which needs policeStations to be non-null.
                    if (user.getReal_name().contains(contains))
                    {
                        matchUsers.add(user);
                    }
                }
                if (!matchUsers.isEmpty())
                {
                    // just show them
                    showUserResults(matchUsers);
                } else
                {
                    showToast(getString(R.string.temp_not_search_online_user));
                }
            }
        } else
        {
            // guarder search the police station
            if (!StringUtils.isEmpty(contains) && policeStations != null)
            {
                List<PoliceStation> matchStations = new ArrayList<PoliceStation>();
                for (PoliceStation station : policeStations)
                {
                    if (station.getPolice_station().contains(contains))
                    {
                        matchStations.add(station);
                    }
                }
                if (!matchStations.isEmpty())
                {
                    // just show them
                    showStationResults(matchStations);
                } else
                {
                    showToast(getString(R.string.temp_not_search_police_station));
                }
            }
        }
    }

    /**
     * A new adapter is built for each search, and the info panel is hidden so that the list can
     * take its place.
     */
    private void showUserResults(List<OnlineFJBean> result)
    {
        // match
        // hide info
        setBottomInfoVisible(false);
        searchListView.setVisibility(View.VISIBLE);
        searchListView
                .setAdapter(new OnlineUserAdapter(this, result,
                        R.layout.online_map_search_item));
    }

    private void showStationResults(List<PoliceStation> result)
    {
        // match
        // hide info
        setBottomInfoVisible(false);
        searchListView.setVisibility(View.VISIBLE);
        searchListView.setAdapter(new PoliceStationAdapter(this, result,
                R.layout.online_map_search_item));
    }

    /**
     * hide it
     */
    /* package */final void hideSearchResults()
    {
        searchListView.setVisibility(View.GONE);
    }

    @Override
    protected void onPause()
    {
        // The map view is paused before the activity and resumed before it, following the MapView
        // lifecycle.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // The lists are cleared and set to null, so a worker thread that checks for null
        // afterwards does nothing.
        super.onDestroy();
        mapView.onDestroy();

        // clear all datas
        if (users != null)
        {
            users.clear();
            users = null;
        }
        if (filteredBeans != null)
        {
            filteredBeans.clear();
            filteredBeans = null;
        }
        if (onlineBeans != null)
        {
            onlineBeans.clear();
            onlineBeans = null;
        }

        if (policeStations != null)
        {
            policeStations.clear();
            policeStations = null;
        }
        mapManager.destroy();

        if (pointCache != null)
        {
            pointCache.clear();
        }
        quiet = false;
        if (timer != null)
        {
            // Both the task and the timer are cancelled, so no refresh runs after destroy.
            refreshTask.cancel();
            refreshTask = null;
            timer.cancel();
            timer = null;
        }

        // A dialog still showing while the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (upvoteDialog.isShowing())
        {
            upvoteDialog.dismiss();
        }
        
    }

    /**
     * leave the sms mode, or finish
     * 
     * @return true if the activity is finished
     */
    private boolean handleBack()
    {
        // Returns false when it only left SMS mode, and true when it finished the activity.
        boolean consume = false;
        if (mode == Mode.SEND_SMS)
        {
            toggleSendSmsMode(false);
        } else
        {
            consume = true;
            this.finish();
        }
        return consume;
    }

    /**
     * call its super
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // For back, onKeyDown returns false once SMS mode has been left, so the key does not also
        // finish the screen.
        super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (!handleBack())
            {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds each matching OnlineFJBean to a row: name, phone and an icon colour for user types 0
     * to 3. A tap goes to OnlineFJClickListener with the bean.
     */
    final class OnlineUserAdapter extends BaseListAdapter
    {
        Context context;

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent,
                Object data)
        {
            bindUser(position, holder, parent, (OnlineFJBean) data);
        }

        public OnlineUserAdapter(Context context, List<OnlineFJBean> data,
                int resId)
        {
            super(context, data, resId);
            this.context = context;
        }

        public void bindUser(int pos, ViewHolder holder, ViewGroup parent,
                final OnlineFJBean user)
        {
            LinearLayout layout = (LinearLayout) holder
                    .findView(R.id.item);
            TextView name = (TextView) holder
                    .findView(R.id.user_name);
            TextView phone = (TextView) holder
                    .findView(R.id.user_phone);
            ImageView userIcon = (ImageView) holder
                    .findView(R.id.user_icon);

            name.setText(user.getReal_name());
            phone.setText(user.getTelephone());
            // icon colour by user type
            if (user.getUsertype() == 0)
            {
                userIcon.setImageResource(R.drawable.user_map_icon_blue);
            } else if (user.getUsertype() == 1)
            {
                userIcon.setImageResource(R.drawable.user_map_icon_light_blue);
            } else if (user.getUsertype() == 2)
            {
                userIcon.setImageResource(R.drawable.user_map_icon_yellow);
            } else if (user.getUsertype() == 3)
            {
                userIcon.setImageResource(R.drawable.user_map_icon_red);
            }
            layout.setOnClickListener(new OnlineFJClickListener(FJRealTimeLocation.this, user));
        }
    }

    /**
     * Binds each matching station with the fixed station icon. A tap goes to
     * PoliceStationClickListener with the station.
     */
    final class PoliceStationAdapter extends BaseListAdapter
    {
        Context context;

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent,
                Object data)
        {
            bindStation(position, holder, parent, (PoliceStation) data);
        }

        public PoliceStationAdapter(Context context,
                List<PoliceStation> data, int resId)
        {
            super(context, data, resId);
            this.context = context;
        }

        public void bindStation(int pos, ViewHolder holder, ViewGroup parent,
                final PoliceStation item)
        {
            LinearLayout layout = (LinearLayout) holder
                    .findView(R.id.item);
            TextView name = (TextView) holder
                    .findView(R.id.user_name);
            TextView phone = (TextView) holder
                    .findView(R.id.user_phone);
            ImageView userIcon = (ImageView) holder
                    .findView(R.id.user_icon);

            name.setText(item.getPolice_station());
            phone.setText(item.getTelephone());

            userIcon.setImageResource(R.drawable.user_map_icon_police_station);
            layout.setOnClickListener(new PoliceStationClickListener(FJRealTimeLocation.this,
                    item));
        }
    }

    /**
     * Adds screen-change handling to the cluster manager: when a map move ends, the markers are
     * rebuilt for the new view.
     */
    final class ClusterMarkerManager extends
            ClusterManager<ClusterMarker>
    {
        public ClusterMarkerManager(Context context, BaiduMap map)
        {
            super(context, map);
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus)
        {
            super.onMapStatusChangeStart(mapStatus);
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus)
        {
            // The base handling runs first; afterwards the method only returns early while the
            // activity is finishing.
            super.onMapStatusChange(mapStatus);
            if (FJRealTimeLocation.this.isFinishing())
            {
                return;
            }
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus)
        {
            // on finish
            if (FJRealTimeLocation.this.isFinishing())
            {
                return;
            }
            // The base class handles the finished move first, then an asynchronous rebuild is
            // started. Nothing happens while finishing.
            super.onMapStatusChangeFinish(mapStatus);
            refreshMarkers(false, true);
        }
    }

    /**
     * The chained calls store the source type and the point in the one shared converter before
     * convert(), so concurrent callers must not interleave.
     */
    private LatLng convertGps(LatLng latLng)
    {
        synchronized (converter)
        {
            return converter.from(CoordinateConverter.CoordType.GPS)
                    .coord(latLng).convert();
        }
    }

    /* package */final void cachePoints()
    {
        // The raw "lon,lat" key maps to the current screen point. Users are projected after GPS
        // conversion and stations without it. With no projection yet, nothing is cached.
        if (onlineBeans != null)
        {
            for (OnlineFJBean online : onlineBeans)
            {
                LatLng latLng = new LatLng(online.getLat(), online.getLon());
                LatLng resultPoint = convertGps(latLng);
                Point point = null;
                if (baiduMap.getProjection() != null)
                {
                    point = baiduMap.getProjection().toScreenLocation(
                            resultPoint);
                    String id = online.getLon() + "," + online.getLat();
                    pointCache.put(id, point);
                }
            }
        }
        if (policeStations == null || policeStations.isEmpty())
        {
            prepareStations();
        }
        if (policeStations != null)
        {
            for (PoliceStation station : policeStations)
            {
                LatLng latLng = new LatLng(station.getLat(), station.getLon());
                Point point = null;
                if (baiduMap.getProjection() != null)
                {
                    point = baiduMap.getProjection().toScreenLocation(latLng);
                    String id = station.getLon() + "," + station.getLat();
                    pointCache.put(id, point);
                }
            }
        }
    }

    /**
     * refresh the markers , fetch it
     * 
     * @param notMove
     * @param async
     */
    void refreshMarkers(boolean notMove, boolean async)
    {
        // Returns when the map is missing or a rebuild is already marked as running.
        if (baiduMap == null)
        {
            return;
        }
        if (clustering)
        {
            return;
        }
        // on the UI thread the map load callback must be able to run, so do not wait there
        if (!mapReady && Looper.myLooper() == Looper.getMainLooper())
        {
            return;
        }
        // wait until the map has loaded
        while (!mapReady)
        {
            // On a worker thread this loops, logging a warning on each pass, until the map load
            // callback sets mapReady.
            StringUtils.warn(TAG, " map status = "
                    + getString(R.string.map_init_not_complete));
        }
        ServiceHelper serviceHelper = ServiceHelper
                .getInstance(FJRealTimeLocation.this);
        // The service helper is reconnected before either path, and the async task receives the
        // same instance.
        serviceHelper.reconnect(FJRealTimeLocation.this);
        // The synchronous path refreshes the point cache, removes all items and, unless skipped
        // below, adds the current users. async true runs ReloadMarkersTask on a new thread with
        // the same notMove.
        if (!async)
        {
            cachePoints();
            clusterManager.clearItems();
            // notMove true, or a group with user type 1111, leaves the map with no items. For
            // example, a failed query calls this with notMove true.
            if (currentUser.getUser_type() != 1111 && !notMove)
            {
                addMarkers(onlineBeans); // just show it
                finishClustering();
                clustering = false;
            } else
            {
                finishClustering();
                clustering = false;
            }
        } else
        {
            // refresh
            new Thread(new ReloadMarkersTask(this, notMove, serviceHelper))
                    .start();
        }
    }

    /* package */enum Mode
    {
        /**
         * NORMAL is the default. SEND_SMS shows the circle and the select buttons.
         */
        NORMAL, SEND_SMS,
    };

    /**
     * clear
     */
    /* package */final void clearSelection()
    {
        // hide
        bottomLayout.setVisibility(View.GONE);
        // Called when the upvote dialog is dismissed: the panel and the info window are hidden and
        // the selection is forgotten.
        selectedInfo = null;
        // hide window
        baiduMap.hideInfoWindow();
    }

    private final class FilterThread extends Thread
    {
        @Override
        public void run()
        {
            super.run();
            // set work first ,then we work
            if (!filtering)
            {
                // The flag is set only around the filter call, so runFilter sees it while this
                // thread works.
                filtering = true;
                // The result, which may be null, replaces the field that onClick's range button
                // sends.
                filteredBeans = filterOnScreen(); // just filter it
                filtering = false;
            }
            ServiceHelper serviceHelper = ServiceHelper
                    .getInstance(FJRealTimeLocation.this);
            serviceHelper.reconnect(FJRealTimeLocation.this);
            // The count update goes through the handler and arrives in onDeliveryMessage as
            // MSG_UPDATE_COUNT.
            serviceHelper.getHandler().sendEmptyMessage(MSG_UPDATE_COUNT);
        }
    }

    /**
     * open this
     * 
     * @param context
     */
    public static void start(Context context)
    {
        // Opens the activity with no extras; all data is loaded in onCreate.
        Intent intent = new Intent(context, FJRealTimeLocation.class);
        context.startActivity(intent);
    }

    @Override
    public void afterCrazyWork(String result, int code, String message,
            int requestCode, boolean fromLoad)
    {
        super.afterCrazyWork(result, code, message, requestCode, fromLoad);
        if (isFinishing())
        {
            return;
        }

        // 275 is the online-info request. Its guard is reset first, so a later tap can send again
        // whatever the outcome.
        if (requestCode == 275)
        {
            markerTask.reset();
            // When fromLoad is false the server's error message is shown, or a default text when
            // it is empty.
            if (!fromLoad)
            {
                String errorMsg = ApiClient.getInstance(this).getErrorMessage(result);
                showToast(StringUtils.isEmpty(errorMsg) ? getString(R.string.get_user_online_info_fail)
                        : errorMsg);
            } else
            {
                if (!StringUtils.isEmpty(result))
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only a "success" of true goes on; a false value shows nothing.
                        if (jsonObject.getBoolean("success"))
                        {
                            String userInfo = jsonObject.getString("data");
                            Gson mapper = new Gson();
                            // the dialog show,and get the results
                            UserOnlineInfo info = mapper.fromJson(userInfo,
                                    UserOnlineInfo.class);
                            // 民警群众都可以
                            boolean can = true;
                            // Guarders may open the dialog only when upvoteStatus is non-zero.
                            // Every other role always may.
                            if (UserSession.getInstance(this).getRole() == PersonnelRole.GUARDER
                                    .ordinal())
                            {
                                // can not do it
                                if (info.getUpvoteStatus() == 0)
                                {
                                    can = false;
                                } else
                                {
                                    can = true;
                                }
                            }
                            if (can)
                            {
                                // The loaded user with the same user_id fills the dialog. Only
                                // managers get the name, the police suffix for usertype 0 and the
                                // organisation. Without a match nothing is shown.
                                for (OnlineFJBean user : onlineBeans)
                                {
                                    if (user.getUser_id().equals(
                                            info.getUser_id()))
                                    {
                                        StringBuffer content = new StringBuffer();
                                        String orgName = null;
                                        if (UserSession
                                                .getInstance(
                                                        FJRealTimeLocation.this)
                                                .getRole() == PersonnelRole.MANAGER
                                                .ordinal())
                                        {
                                            content.append(user.getReal_name());
                                            orgName = user.getOrgname();
                                            if (user.getUsertype() == 0)
                                            {
                                                content.append("(民警)");
                                            }
                                        }
                                        upvoteDialog.bindData(info,
                                                user.getUser_id(), orgName,
                                                user.getAddress(),
                                                content.toString(),
                                                user.getTelephone());
                                        upvoteDialog.show();
                                        break;
                                    }
                                }
                            } else
                            {
                                showToast(R.string.upvote_tip_no_open);
                            }
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                        showToast(getString(R.string.get_user_online_info_fail));
                    }
                } else
                {
                    showToast(getString(R.string.get_user_online_info_fail));
                }
            }
        } else if (requestCode == 277)
        {
            // 277 is the upvote request and follows the same pattern: reset the guard, show the
            // error or parse "success", and close the dialog on success.
            upvoteTask.reset();
            if (!fromLoad)
            {
                String errorMsg = ApiClient.getInstance(this).getErrorMessage(result);
                showToast(StringUtils.isEmpty(errorMsg) ? getString(R.string.upvote_fail)
                        : errorMsg);
            } else
            {
                if (!StringUtils.isEmpty(result))
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getBoolean("success"))
                        {
                            showToast(getString(R.string.upvote_success));
                            // hide dialog ,quick to show off the dialog
                            upvoteDialog.dismiss();
                        } else
                        {
                            showToast(getString(R.string.upvote_fail));
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                        showToast(getString(R.string.upvote_fail));
                    }
                } else
                {
                    showToast(getString(R.string.upvote_fail));
                }
            }
        }
    }

    @Override
    public void onUpvote(String id)
    {
        // The dialog hands back the user id, and the upvote request shows a loading dialog.
        upvoteUser(id, true);
    }

    @Override
    public void onDismiss()
    {
        clearSelection();
    }

    /**
     * tell the user a request of markerTask or upvoteTask is still running
     */
    @Override
    public void onResponse(boolean success, String message)
    {
        // message is compared with the texts given to the two RequestGuards in onCreate, so each
        // guard gets its own toast.
        super.onResponse(success, message);
        if (success)
        {
            if (message.equals("marker"))
            {
                showToast(R.string.dont_worry_getting_user_online_info);
            } else if (message.equals("upvote"))
            {
                showToast(R.string.upvoting);
            }
        }
    }
}
