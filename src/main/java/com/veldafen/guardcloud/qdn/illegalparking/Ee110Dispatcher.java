/*
 * Loads road data and maps a GPS position to the name of a nearby road, and fetches two server
 * lists and caches them together. start110Request sends two JSON requests tagged 0x10A and 0x10B.
 * onResponse puts each result into the shared ee110Logic. When both halves are present it saves
 * them as one JSON string in UserSession. loadLoads(listener) and loadPoints read that string
 * back. loadPoints and loadLoads(Context) fill in-memory lists from bundled CSV resources.
 * getLocationName then picks the road nearest a coordinate by planar distance. The remaining async
 * methods only queue WorkTask threads keyed by ApiClient URLs.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import android.content.Context;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.GpsLibResult;
import com.veldafen.bean.PoliceLoadResult;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.ServiceHelper;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.WorkTask;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.request2.StringJsonRequest;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.util.StringUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As the response and error listener for both requests, this one instance receives every result,
 * whichever order they come back in.
 */
public class Ee110Dispatcher implements Response.ErrorListener<String> {
    public static final String TAG = Ee110Dispatcher.class.getSimpleName();
    /**
     * Called with the cached mainline string when loadLoads(listener) finds one in the session.
     */
    public interface LoadLoadPeriodListener{
        void responseResult(String result);
    }
    /**
     * 单次转换的经纬度
     */
    private static final double GPS_CONVERT_CONSTANT= 8.9e-06;
    /**
     * 单次纠正的误差
     */
    private static final double BACKUP_GPS_CONSTANT= 100;
    /**
     * While true, asyncCalcLoad returns without queueing a new calculation.
     */
    boolean calcOngoing;
    UserSession pref;
    /**
     * Filled by loadPoints and emptied only by clear(); repeated loads add only points not already
     * present.
     */
    List<GpsLibResult> gpsLib;
    /**
     * Read by loadLoads(listener): when true and the session holds a mainline, no network work is
     * started.
     */
    private boolean loadFromCache;
    Context context;
    LoadLoadPeriodListener loadLoadPeriodListener;
    /**
     * Shared instance created lazily by getInstance; being static, it keeps its Context alive for
     * as long as the class is loaded.
     */
    static Ee110Dispatcher ee110Dispatcher;
    /**
     * True by default; setAutoCalc(false) makes asyncCalcLoad do nothing.
     */
    boolean autoCalc = true;
    /**
     * Shared by loadPoints and loadLoads(Context): each sets it true before reading and false
     * after a normal finish.
     */
    boolean loadPointOngoing;
    /**
     * Collects the mainline list (tag 0x10A) and the time list (tag 0x10B) until both are present.
     */
    public EE110Logic ee110Logic;
    List<PoliceLoadResult> policeLoadResults;
    List<PoliceLoadResult> singleLoads;
    /**
     * Set by start110Request; when null, results are only saved to the session.
     */
    EE110ResultListener ee110ResultListener;

    /**
     * Creates all three lists empty, so the list getters never return null.
     */
    public Ee110Dispatcher(Context context){
        this.context = context;
        pref = UserSession.getInstance(context);
        gpsLib = new ArrayList<>();
        policeLoadResults = new ArrayList<>();
        singleLoads = new ArrayList<>();
        ee110Logic = new EE110Logic();
    }
    public static Ee110Dispatcher getInstance(Context context){
        // The first caller's Context is used to build the instance, and later calls ignore their
        // argument. There is no locking around this check.
        if (ee110Dispatcher == null){
            ee110Dispatcher = new Ee110Dispatcher(context);
        }
        return ee110Dispatcher;
    }
    public void loadFromCache(boolean loadFromCache){
        this.loadFromCache = loadFromCache;
    }
    public void loadLoads(LoadLoadPeriodListener listener){
        this.loadLoadPeriodListener = listener;
        // Cache path: a non-empty stored mainline goes to the listener at once, on the calling
        // thread, and the method returns before any web request.
        if (this.loadFromCache){
            String mainline = pref.getMainline();
            if (!StringUtils.isEmpty(mainline)){
                loadLoadPeriodListener.responseResult(mainline);
                return;
            }
        }
        syncLoadFromWeb();
    }

    /**
     * Builds a NORMAL_NET_REQUEST_WORK request whose key is the two list URLs joined by a comma.
     * It reconnects the service helper and runs the task on a new thread, so the call returns at
     * once.
     */
    private void syncLoadFromWeb() {
        WorkTask.WorkRequest request = new WorkTask.WorkRequest();
        request.targetClass = Ee110Dispatcher.class;
        request.contextRef = new WeakReference<Context>(context);
        request.type = WorkTask.WorkType.NORMAL_NET_REQUEST_WORK;
        request.key = new WorkTask.TextBuilder()
        .append(ApiClient.mainlineListUrl)
        .append(",")
        .append(ApiClient.timeListUrl)
        .build();
        ServiceHelper.getInstance(context).reconnect(context);
        WorkTask task = new WorkTask(ServiceHelper.getInstance(context), request);
        new Thread(task).start();
    }

    public void setAutoCalc(boolean autoCalc) {
        this.autoCalc = autoCalc;
    }

    /**
     * 正在计算路况 则放弃 直到全部计算完
     */
    public void asyncCalcLoad(double longitude, double latitude){
        // A coordinate that is exactly 0 is treated as no fix and ignored, as is any call while
        // auto-calculation is off or a calculation is flagged as ongoing.
        if (!autoCalc)return;
        if (longitude == 0 || latitude == 0)return;
        if (calcOngoing)return;
        WorkTask.WorkRequest request = new WorkTask.WorkRequest();
        request.targetClass = Ee110Dispatcher.class;
        request.contextRef = new WeakReference<Context>(context);
        request.type = WorkTask.WorkType.LOCAL_WORK;
        request.key = ApiClient.localCalcMainloadUrl;
        request.longitude = longitude;
        request.latitude = latitude;
        ServiceHelper.getInstance(context).reconnect(context);
        WorkTask task = new WorkTask(ServiceHelper.getInstance(context), request);
        new Thread(task).start();
    }

    /**
     * silent and doAction are passed on unchanged as request.silent and request.arg1; how they are
     * used is up to WorkTask.
     */
    public void asyncLoadPoliceLoads(boolean silent, int doAction){
        WorkTask.WorkRequest request = new WorkTask.WorkRequest();
        request.targetClass = Ee110Dispatcher.class;
        request.contextRef = new WeakReference<Context>(context);
        request.type = WorkTask.WorkType.LOCAL_WORK;
        request.key = ApiClient.localLoadPoliceUrl;
        request.silent = silent;
        request.arg1 = doAction;
        ServiceHelper.getInstance(context).reconnect(context);
        WorkTask task = new WorkTask(ServiceHelper.getInstance(context), request);
        new Thread(task).start();
    }

    /**
     * These getters return the live lists, not copies, so callers see them cleared and refilled by
     * the loaders and can change them too.
     */
    public List<PoliceLoadResult> getPoliceLoadResults() {
        return policeLoadResults;
    }

    public List<GpsLibResult> getGpsPoints() {
        return gpsLib;
    }

    public List<PoliceLoadResult> getSingleLoads(){
        return singleLoads;
    }
    public boolean isLoadingPoints() {
        return loadPointOngoing;
    }
    public void loadPoints(Context context) {
        InputStreamReader ir = null;
        BufferedReader bufferedReader;
        String line;
        try {
            // Each line of the gps_backup resource is read as longitude,latitude,roadName.
            ir = new InputStreamReader(context.getResources().openRawResource(R.raw.gps_backup));
            bufferedReader = new BufferedReader(ir);
            UserSession userSession = UserSession.getInstance(context);
            String mainline = userSession.getMainline();
            StringUtils.logDebug(TAG, "the mainline when calc ======= " + mainline);
            // Without a cached mainline nothing is loaded and the busy flag is never raised.
            if (!StringUtils.isEmpty(mainline)) {
                loadPointOngoing = true;
                while ((line = bufferedReader.readLine()) != null) {
                    GpsLibResult gpsLibResult = new GpsLibResult();
                    // A line with fewer than three fields throws inside get(). The catch then ends
                    // the whole read, so the points added so far stay and the rest are skipped.
                    List<String> records = StringUtils.split(line, ",");
                    gpsLibResult.setLongitude(records.get(0));
                    gpsLibResult.setLatitude(records.get(1));
                    gpsLibResult.setLoadName(records.get(2));
                    // Duplicates are judged by GpsLibResult's own equals.
                    if (!gpsLib.contains(gpsLibResult)) {
                        if (!StringUtils.isEmpty(mainline)) {
                            // This is a plain substring test against the whole cached mainline
                            // JSON, so a road name that appears anywhere in that text, even inside
                            // a longer name, is kept.
                            if (mainline.contains(gpsLibResult.getLoadName())) {
                                gpsLib.add(gpsLibResult);
                            }
                        }else{
                            gpsLib.add(gpsLibResult);
                        }
                    }
                }
                StringUtils.logInfo(TAG, "THE POINTS AFTER LOAD === " + gpsLib.size());
                loadPointOngoing = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the underlying raw resource stream.
            StringUtils.closeQuietly(ir);
        }
    }

    /**
     * 1.读取警务路况数据
     * 2.读取单独路况数据
     */
    public void loadLoads(Context context) {
        // Used only to log how long both resource reads took.
        long startTime = System.currentTimeMillis();
        InputStreamReader ir = null;

        BufferedReader bufferedReader;
        String line;
        try {
            // Clearing first makes each call a full reload rather than an append.
            policeLoadResults.clear();
            singleLoads.clear();
            //警务路况数据
            ir = new InputStreamReader(context.getResources().openRawResource(R.raw.police_ee110_loads));
            bufferedReader = new BufferedReader(ir);
            loadPointOngoing = true;
            while ((line = bufferedReader.readLine()) != null) {
                PoliceLoadResult loadLoadResult = new PoliceLoadResult();
                List<String> records = StringUtils.split(line, ",");
                loadLoadResult.setLoadCode(records.get(0));
                loadLoadResult.setCode(records.get(1));
                loadLoadResult.setName(records.get(2));
                loadLoadResult.setAreaCode(records.get(3));
                // Only the police list is de-duplicated, using PoliceLoadResult's equals.
                if (!policeLoadResults.contains(loadLoadResult)) {
                    policeLoadResults.add(loadLoadResult);
                }
            }
            StringUtils.logInfo(TAG, "THE POINTS AFTER LOAD === " + policeLoadResults.size());
            // Closed here because ir is about to be reassigned, and the finally block closes only
            // the last reader.
            ir.close();
                //单独路况数据
                ir = new InputStreamReader(context.getResources().openRawResource(R.raw.police_single_loads));
                bufferedReader = new BufferedReader(ir);
                while ((line = bufferedReader.readLine()) != null) {
                    PoliceLoadResult loadLoadResult = new PoliceLoadResult();
                    List<String> records = StringUtils.split(line, ",");
                    // Single-road rows are code,name and are appended even when repeated.
                    loadLoadResult.setCode(records.get(0));
                    loadLoadResult.setName(records.get(1));
                    singleLoads.add(loadLoadResult);
                }
            StringUtils.logInfo(TAG, "THE single loads info === " + singleLoads.size() + " cost time = " + (System.currentTimeMillis() - startTime) );
                loadPointOngoing = false;
        } catch (Exception e) {
           e.printStackTrace();
        } finally {
            StringUtils.closeQuietly(ir);
        }
    }

    /**
     * Public entry point; it lets any NumberFormatException from unparsable coordinates reach the
     * caller.
     */
    public String getLocationLoadName(String longitude, String latitude, List<GpsLibResult> results) {
        return  getLocationName(longitude, latitude, results);
    }
    /**
     * 采用的是三角形的平面距离计算方法
     */
    private String getLocationName(String longitude, String latitude, List<GpsLibResult> results) {
        // An empty or null point list returns "" before any coordinate is parsed.
        if (results == null || results.isEmpty()) {
            return "";
        }
        double latLimit = Double.parseDouble(latitude);
        double lonLimit = Double.parseDouble(longitude);
        double distance;
        List<String> dises = new ArrayList<>();
        Map<String, String> positionMap = new HashMap<>();
        Map<String, String> nameMap = new HashMap<>();
        double min = 0;
        double distance_lat = 0;
        double distance_lon = 0;
        // The distance is a planar distance in degrees. Both maps are keyed by the distance as
        // text, so two points at exactly the same distance share one entry, and the later point's
        // position and name win.
        for (int i = 0; i < results.size(); i++) {
            double lat = Double.parseDouble(results.get(i).getLatitude());
            double lon = Double.parseDouble(results.get(i).getLongitude());
            distance_lon = Math.abs(lon - lonLimit);
            distance_lat = Math.abs(lat - latLimit);
            double distance_lon_pow = distance_lon * distance_lon;
            double distance_lat_pow = distance_lat * distance_lat;
            distance = Math.sqrt(distance_lon_pow + distance_lat_pow);
            dises.add(String.valueOf(distance));
            positionMap.put(String.valueOf(distance), lon + "," + lat);
            nameMap.put(String.valueOf(distance), results.get(i).getLoadName());
        }

        if (!dises.isEmpty()) {
            //按数值大小排序距离
            Collections.sort(dises, new Comparator<String>() {
                @Override
                public int compare(String first, String second) {
                    return Double.compare(Double.parseDouble(first), Double.parseDouble(second));
                }
            });
            // The two nearest distances; a single point stands for both.
            String min_dis = dises.get(0);
            String min_dis2 = dises.get(Math.min(1, dises.size() - 1));
            if (positionMap.containsKey(min_dis) && positionMap.containsKey(min_dis2)) {
                String pos = positionMap.get(min_dis);
                String pos2 = positionMap.get(min_dis2);
                String[] split = pos.split(",");
                String[] split2 = pos2.split(",");
                double j = Double.parseDouble(split[0]);
                double lat = Double.parseDouble(split[1]);
                double j2 = Double.parseDouble(split2[0]);
                double lat2 = Double.parseDouble(split2[1]);
                double j3 = Double.parseDouble(longitude);
                // This is the base of the triangle formed by the two nearest points and the query
                // point; dis1 and dis2 are its other two sides. With a single point both ends are
                // the same point and the base is 0.
                distance = Math.sqrt((lat2 - lat) * (lat2 - lat) + (j2 - j) * (j2 - j));
                double dis1 = Double.parseDouble(min_dis);
                double dis2 = Double.parseDouble(min_dis2);
                // Half the perimeter, used by Heron's formula: area = sqrt(p(p-a)(p-b)(p-c)), and
                // the height to the base is 2*area/base.
                double pAb = (distance + dis1 + dis2) / 2;
                // If the query's longitude lies strictly between the two points' longitudes, min
                // is the perpendicular distance to the line through them; otherwise it is the
                // distance to the nearer end. Example: A=(120.000,30.000), B=(120.002,30.000),
                // query (120.0005,30.0005) gives dis1≈0.000707, dis2≈0.001581 and base 0.002, so
                // p≈0.002144 and min=0.0005. Equal longitudes never reach Heron, so the base it
                // divides by is never 0.
                if (j2 >= j) {
                    if (j3 < j2 && j3 > j) {
                        //海伦公式
                        min = 2 * Math.sqrt((pAb - dis2) * ((pAb - dis1) * ((pAb - distance) * pAb))) / distance;
                    } else if (j3 >= j2) {
                        min = dis2;
                    } else if (j3 <= j) {
                        min = dis1;
                    }
                } else if (j2 < j) {
                    if (j3 > j2 && j3 < j) {
                        min = 2 * Math.sqrt((pAb - dis2) * ((pAb - dis1) * ((pAb - distance) * pAb))) / distance;
                    } else if (j3 >= j) {
                        min = dis1;
                    } else if (j3 <= j2) {
                        min = dis2;
                    }
                }

                /**
                 * 换算公式 ---真实的距离 = 平面中某两点求得的最短距离 / 纬度中每一个单位的距离（纬度）
                 */
                Double real_min_dstance = min / GPS_CONVERT_CONSTANT;
                StringUtils.logDebug(TAG, "the real distance ============================ " + real_min_dstance);
                // Example: min=0.0005 gives 0.0005/8.9e-06≈56.2, which is within the limit of 100,
                // so a name is returned; anything above 100 falls through to "".
                if (real_min_dstance <= BACKUP_GPS_CONSTANT) {
                    String locationName = nameMap.get(min_dis);
                    String locationName2 = nameMap.get(min_dis2);
                    // Either way the returned name is the one stored for the nearest distance key.
                    if (locationName.equals(locationName2)) {
                        StringUtils.logDebug(TAG,"全局搜索时干道名称是两点间 ============================ " + locationName2);
                        return locationName2;
                    }
                    StringUtils.logDebug(TAG,"全局搜索时干道名称是最短点 ============================ " + locationName);
                    return locationName;
                }
            }
        }
        return "";
    }

    /**
     * Empties the list in place, so any list already handed out by getGpsPoints is emptied as
     * well.
     */
    private void clear() {
        if (gpsLib != null) {
            gpsLib.clear();
        }
    }

    @Override
    public void onResponse(String response, int httpResponseCode, int errorCode, String url, int requestTag) {
        // An empty body is dropped without notifying the listener.
        if (StringUtils.isEmpty(response)) {
            return;
        }
        if (!StringUtils.isEmpty(response)) {
            try {
                JSONObject object = new JSONObject(response);
                // A missing "success", "data" or "results" key throws JSONException, which is
                // caught below and leaves ee110Logic unchanged.
                boolean success = object.getBoolean("success");
                if (success) {
                    Gson jsonMapper = new Gson();
                    JSONObject dataObject = object.getJSONObject("data");
                    String results = dataObject.getString("results");
                    // These tags match the request codes set in start110Request.
                    if (requestTag == 0x10A){
                        List<LoadInfo> loads = jsonMapper.fromJson(results, new LoadInfoListToken(this).getType());
                        if (ee110Logic != null){
                            ee110Logic.loads = loads;
                        }
                    }else if (requestTag == 0x10B){
                        List<TimeRangeInfo> periods = jsonMapper.fromJson(results, new TimeRangeInfoListToken(this).getType());
                        if (ee110Logic != null){
                            ee110Logic.periods = periods;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Runs after every response, so whichever of the two requests finishes second triggers the
        // save.
        if (ee110Logic != null && ee110Logic.loads != null && ee110Logic.periods != null){
            Gson jsonMapper = new Gson();
            String info = jsonMapper.toJson(ee110Logic, EE110Logic.class);
            //保存到缓存中
            UserSession.getInstance(context).saveMainline(info);
            if (ee110ResultListener != null){
                // The lists are moved into a fresh object and the shared fields are reset to null,
                // so the next round must again receive both responses before the listener fires.
                // With no listener the fields stay set, and each later response saves again.
                EE110Logic logic = new EE110Logic();
                logic.loads = ee110Logic.loads;
                logic.periods = ee110Logic.periods;
                ee110Logic.loads = null;
                ee110Logic.periods = null;
                ee110ResultListener.onResult(logic);
            }
        }
    }
    public interface EE110ResultListener{
        public void onResult(EE110Logic result);
    }
    @Override
    public void onErrorResponse(BaseLogicException error, int httpResponseCode, int errorCode, String url, int requestTag) {
        // Either request failing sends null to the listener, separately from any result the other
        // request produces.
        if (ee110ResultListener != null){
            ee110ResultListener.onResult(null);
        }
    }

    /**
     * Serialised whole by Gson into the session, so its field names become the keys of the cached
     * JSON.
     */
    public  static final  class EE110Logic{
        public List<LoadInfo> loads;
        public List<TimeRangeInfo> periods;
    }

    public void start110Request(EE110ResultListener resultListener) {
        // Replaces any earlier listener, so only the latest caller is told about results that
        // arrive afterwards.
        this.ee110ResultListener = resultListener;
        RequestManager requestManager = RequestManager.getInstance(context);
        // Both requests bypass the HTTP cache and share this instance as listener; only their
        // request codes tell the responses apart.
        requestManager.startRequests(
                new StringJsonRequest.StringJsonRequestFactory(context)
                        .setUrl(requestManager.appendMapParams(ApiClient.mainlineListUrl, null))
                        .setUseCache(false)
                        .setRequestCode(0x10A)
                        .setResponseListener(this)
                        .build(),
                new StringJsonRequest.StringJsonRequestFactory(context)
                        .setUrl(requestManager.appendMapParams(ApiClient.timeListUrl, null))
                        .setUseCache(false)
                        .setRequestCode(0x10B)
                        .setResponseListener(this)
                        .build()
        );
    }

    public void start110Request() {
        // With no listener, results are only written to the session, and ee110Logic keeps both
        // lists after the save.
        start110Request(null);
    }
}
