/*
 * Turns each backend call into a map: a request method encodes its arguments with params, sends
 * them through HttpClient2 to a URL under the shared root, and then as, asInt or asString swaps
 * the raw body in "result" for the typed "data" value. The root and all static URL fields are
 * process-wide and empty until configureEndpoints runs; getInstance runs it on first use, and
 * setServer runs it again after storing a new server. One instance holds the application context
 * and a Gson. File uploads use a separate pooled Apache client that a daemon thread prunes, and
 * configureEndpoints(true) shuts that client down so it is rebuilt.
 */
package com.veldafen.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.ClueAssignOrgWrapper;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.FeedbackDetailBean;
import com.veldafen.bean.IXMResult;
import com.veldafen.bean.LoginResult;
import com.veldafen.bean.NoticeDetailBean;
import com.veldafen.bean.OnlineFJWrapper;
import com.veldafen.bean.PacketInfo;
import com.veldafen.bean.RegisterUserInfo;
import com.veldafen.bean.RegisterUserInfoWrapper;
import com.veldafen.bean.RentalHouseWrapperBean;
import com.veldafen.bean.ScoreDetail;
import com.veldafen.bean.ScoreRankWrapper;
import com.veldafen.bean.TaskModuleWrapper;
import com.veldafen.bean.CaseInputBean;
import com.veldafen.bean.CollectionHiresTenantry;
import com.veldafen.bean.IllegalReportBean;
import com.veldafen.bean.PublishNoticeBean;
import com.veldafen.bean.RegisterBean;
import com.veldafen.bean.RentalCollectBean;
import com.veldafen.bean.UploadClueAssign;
import com.veldafen.bean.UploadClueFeedback;
import com.veldafen.bean.UploadCollectBean;
import com.veldafen.bean.UploadDisposeClueBean;
import com.veldafen.bean.UploadPersonnelBean;
import com.veldafen.bean.UploadSignBean;
import com.veldafen.guardcloud.qdn.illegalparking.EE110ReportBean;
import com.veldafen.guardcloud.qdn.illegalparking.ProofInfo;
import com.veldafen.logic.DumpUploader;
import com.veldafen.logic.UserSession;
import com.veldafen.upload.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The app's one client of its backend. Every endpoint is a URL field built by
 * {@link #configureEndpoints(boolean)}; the request methods send their parameters (query/form, or a
 * JSON body for beans) through {@link HttpClient2} and return a map whose "state" says whether the
 * server answered {"success":true}; "result" then holds the "data" of the answer converted to the
 * type the caller reads (bean, list, number or string), or on failure the server's ErrorResult.
 *
 * Where the server is: configureEndpoints picks the environment by {@link #loadCount} (set from
 * Welcome's environment list) and reads its host and port from the SharedPreferences file
 * "api_server": keys "host_&lt;loadCount&gt;"/"port_&lt;loadCount&gt;" if present, else "host"/"port".
 * Unset, they fall back to the system properties "veldafen.server.host" / "veldafen.server.port",
 * else 127.0.0.1:8080 (this machine). Tests and the start runner call
 * {@link #setServer(Context, String, int)} with the backend stand-in's port.
 */
public class ApiClient {

    private static final String TAG = "ApiClient";
    /**
     * SharedPreferences file name that holds the server host and port settings.
     */
    public static final String PREFS = "api_server";
    /** Web application root on the server. */
    public static final String CONTEXT_PATH = "/qdnmass";

    /** Host only (no scheme, no port); pages build "http://" + baseUrl + ":" + httpPort. */
    public static String baseUrl;
    public static int httpPort;
    /**
     * Same host and port as baseUrl and httpPort, with the port kept as a String.
     */
    public static String SERVER_HOST;
    public static String SERVER_PORT;
    /** Prefix of the endpoints that take a JSON body (HttpRequestBase sends them as JSON). */
    public static String hostPath;
    /** The environment picked on the welcome screen (3, 1 or 0). */
    public static int loadCount;
    /**
     * Pooled upload client, created by createHttpClient and cleared by configureEndpoints(true).
     */
    public static HttpClient httpClient;

    /** Keys WorkTask looks for in a request's class name. */
    public static final String MAIN_ROAD_NAME_KEY = "MainLine";
    public static final String POLICE_LOAD_KEY = "PoliceLoad";

    // ---- endpoint URLs (full URLs, filled by configureEndpoints) ----
    public static String HIRE_DETAIL_URL, TRAIN_CONTINUE_URL, TRAIN_DETAIL_URL, TRAIN_END_URL, TRAIN_PAUSE_URL,
            TRAIN_START_URL, URL_CLUE_DISPOSE_LIST;
    public static String androidVersionUrl, authenticateUrl, carCollDetailUrl, casesDetailUrl, casesListUrl,
            categoriesUrl, checkHireUrl, cloudCallUrl, clueListUrl, clueReceiveUrl, clueTypesUrl, clueUrl, collCarUrl,
            collHireUrl, completeExecAltUrl, constantsAltUrl, createFileItemUrl, createHireUnitBatchUrl,
            createHireUnitTenantryUrl, createHireUnitUrl, delInfoUrl, deleteHireUnitUrl, departmentOrgListUrl,
            dpjTaskCountUrl, endTrainingUrl, examListUrl, grabTaskListUrl, grabTaskUrl, hireDetailUrl,
            hireUnitDetailUrl, hireUnitPersonLeaveUrl, hireUnitTenantryDetailUrl, illegalReportUrl,
            inRegisterTimeUrl, infoListUrl, integralDetailUrl, isReadUrl, jsonSubmitUrl, localCalcMainloadUrl,
            localLoadPoliceUrl, logicalDeleteInfoUrl, mainSubTaskListUrl, mainlineListUrl, mileageCountUrl,
            myTaskListUrl, myTrainingListUrl, nicknameUrl, notExecutedSubTaskCountUrl, openChannelUrl,
            personCollDetailUrl, publishedTaskInfoUrl, publishedTaskListUrl, queryCarCollListUrl, queryCruiseUrl,
            queryHireListUrl, queryOnlineExecUserUrl, queryPersonCollListAltUrl, queryPersonCollListUrl,
            queryUserCruiseUrl, randomNumberUrl, readDataR2001Url, readInfoUrl, signUrl, stopUserCruiseUrl,
            submitAchievementUrl, submitUserCruiseUrl, submitUserSuggestUrl, taskMainInfoUrl, taskUrl, tempLengthUrl,
            timeListUrl, unreadInfoCountUrl, updateLoginStatusUrl, updateNicknameStatusUrl, updateNicknameUrl,
            uploadFileItemUrl, upvoteListUrl, upvoteUrl, userCruiseUrl, userInfoUrl, userOnlineInfoUrl,
            userSignItemUrl, userSignListUrl, videoUrl, waitingTaskCountUrl;

    /** Root of the server's web application, e.g. "http://127.0.0.1:8080/qdnmass". */
    private static String root;

    /**
     * Single client for the process, tied to the context it was first created with.
     */
    private static ApiClient instance;

    private final Context context;
    /**
     * One Gson serves both the bean bodies sent and the typed results read back.
     */
    private final Gson gson = new Gson();

    /**
     * Prefers the application context so the singleton does not hold an activity. Endpoints are
     * configured lazily, so the first call from any screen also fills every URL field.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        if (root == null) {
            instance.configureEndpoints(false);
        }
        return instance;
    }

    private ApiClient(Context context) {
        this.context = context;
    }

    /** Points the app at a server (host and port) and rebuilds every endpoint URL. */
    public static void setServer(Context context, String host, int port) {
        // commit writes synchronously, so configureEndpoints below already reads the new values.
        // Only the plain "host" and "port" keys are written, so a per-environment
        // "host_<loadCount>" entry still takes precedence over them.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("host", host).putInt("port", port).commit();
        synchronized (ApiClient.class) {
            // A new host context (a new app process under test) gets a client of its own.
            if (instance != null && instance.context != (context.getApplicationContext() != null
                    ? context.getApplicationContext() : context)) {
                instance = null;
            }
        }
        // Configures with reset, so the upload client made for the old host is discarded.
        getInstance(context).configureEndpoints(true);
    }

    /**
     * Rebuilds every URL field from the server setting of the current environment (loadCount).
     * With reset, the pooled upload client is dropped too, so later uploads use the new host.
     */
    public void configureEndpoints(boolean reset) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Lookup order for each value: the per-environment key, then the shared key, then the
        // system property, then the built-in default. A system port property that is not a number
        // makes parseInt throw here.
        String host = sp.getString("host_" + loadCount,
                sp.getString("host", System.getProperty("veldafen.server.host", "127.0.0.1")));
        int port = sp.getInt("port_" + loadCount,
                sp.getInt("port", Integer.parseInt(System.getProperty("veldafen.server.port", "8080"))));
        if (reset) {
            // Shutting down the manager closes the pooled connections; the idle monitor thread is
            // stopped as well, and createHttpClient builds fresh ones on its next call.
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
            if (monitor != null) {
                monitor.shutdown();
                monitor = null;
            }
            httpClient = null;
        }
        baseUrl = host;
        httpPort = port;
        SERVER_HOST = host;
        SERVER_PORT = String.valueOf(port);
        root = "http://" + host + ":" + port + CONTEXT_PATH;
        hostPath = root + "/j/";

        // The upload paths come from Utility and are appended straight to root, without the "/a/"
        // or "/j/" prefixes.
        createFileItemUrl = root + Utility.CREATE_FILE_PATH;
        uploadFileItemUrl = root + Utility.UPLOAD_FILE_PATH;
        tempLengthUrl = root + Utility.TEMP_LENGTH_PATH;
        jsonSubmitUrl = hostPath + "json_submit";

        // Every field below is rebuilt from the new root on each call, so screens that copied a
        // URL earlier keep the old host.
        HIRE_DETAIL_URL = plainUrl("hire_detail");
        TRAIN_CONTINUE_URL = plainUrl("train_continue");
        TRAIN_DETAIL_URL = plainUrl("train_detail");
        TRAIN_END_URL = plainUrl("train_end");
        TRAIN_PAUSE_URL = plainUrl("train_pause");
        TRAIN_START_URL = plainUrl("train_start");
        URL_CLUE_DISPOSE_LIST = plainUrl("clue_dispose_list");
        androidVersionUrl = plainUrl("android_version");
        authenticateUrl = plainUrl("authenticate");
        carCollDetailUrl = plainUrl("car_coll_detail");
        casesDetailUrl = plainUrl("cases_detail");
        casesListUrl = plainUrl("cases_list");
        categoriesUrl = plainUrl("categories");
        checkHireUrl = plainUrl("check_hire");
        cloudCallUrl = plainUrl("cloud_call");
        clueListUrl = plainUrl("clue_list");
        clueReceiveUrl = plainUrl("clue_receive");
        clueTypesUrl = plainUrl("clue_types");
        clueUrl = plainUrl("clue");
        collCarUrl = plainUrl("coll_car");
        collHireUrl = plainUrl("coll_hire");
        completeExecAltUrl = plainUrl("complete_exec");
        constantsAltUrl = plainUrl("constants_alt");
        createHireUnitBatchUrl = plainUrl("create_hire_unit_batch");
        createHireUnitTenantryUrl = plainUrl("create_hire_unit_tenantry");
        createHireUnitUrl = plainUrl("create_hire_unit");
        delInfoUrl = plainUrl("del_info");
        deleteHireUnitUrl = plainUrl("delete_hire_unit");
        departmentOrgListUrl = plainUrl("department_org_list");
        dpjTaskCountUrl = plainUrl("dpj_task_count");
        endTrainingUrl = plainUrl("end_training");
        examListUrl = plainUrl("exam_list");
        grabTaskListUrl = plainUrl("grab_task_list");
        grabTaskUrl = plainUrl("grab_task");
        hireDetailUrl = plainUrl("hire_detail");
        hireUnitDetailUrl = plainUrl("hire_unit_detail");
        hireUnitPersonLeaveUrl = plainUrl("hire_unit_person_leave");
        hireUnitTenantryDetailUrl = plainUrl("hire_unit_tenantry_detail");
        illegalReportUrl = plainUrl("illegal_report");
        inRegisterTimeUrl = plainUrl("in_register_time");
        infoListUrl = plainUrl("info_list");
        integralDetailUrl = plainUrl("integral_detail");
        isReadUrl = plainUrl("is_read");
        localCalcMainloadUrl = plainUrl("localCalcMainLine");
        localLoadPoliceUrl = plainUrl("localLoadPoliceLoad");
        logicalDeleteInfoUrl = plainUrl("logical_delete_info");
        mainSubTaskListUrl = plainUrl("main_sub_task_list");
        mainlineListUrl = plainUrl("mainline_list");
        mileageCountUrl = plainUrl("mileage_count");
        myTaskListUrl = plainUrl("my_task_list");
        myTrainingListUrl = plainUrl("my_training_list");
        nicknameUrl = plainUrl("nickname");
        notExecutedSubTaskCountUrl = plainUrl("not_executed_sub_task_count");
        openChannelUrl = plainUrl("open_channel");
        personCollDetailUrl = plainUrl("person_coll_detail");
        publishedTaskInfoUrl = plainUrl("published_task_info");
        publishedTaskListUrl = plainUrl("published_task_list");
        queryCarCollListUrl = plainUrl("query_car_coll_list");
        queryCruiseUrl = plainUrl("query_cruise");
        queryHireListUrl = plainUrl("query_hire_list");
        queryOnlineExecUserUrl = plainUrl("query_online_exec_user");
        queryPersonCollListAltUrl = plainUrl("query_person_coll_list_alt");
        queryPersonCollListUrl = plainUrl("query_person_coll_list");
        queryUserCruiseUrl = plainUrl("query_user_cruise");
        randomNumberUrl = plainUrl("random_number");
        readDataR2001Url = plainUrl("read_data_r2001");
        readInfoUrl = plainUrl("read_info");
        signUrl = plainUrl("sign");
        stopUserCruiseUrl = plainUrl("stop_user_cruise");
        submitAchievementUrl = plainUrl("submit_achievement");
        submitUserCruiseUrl = plainUrl("submit_user_cruise");
        submitUserSuggestUrl = plainUrl("submit_user_suggest");
        taskMainInfoUrl = plainUrl("task_main_info");
        taskUrl = plainUrl("task");
        timeListUrl = plainUrl("time_list");
        unreadInfoCountUrl = plainUrl("unread_info_count");
        updateLoginStatusUrl = plainUrl("update_login_status");
        updateNicknameStatusUrl = plainUrl("update_nickname_status");
        updateNicknameUrl = plainUrl("update_nickname");
        upvoteListUrl = plainUrl("upvote_list");
        upvoteUrl = plainUrl("upvote");
        userCruiseUrl = plainUrl("user_cruise");
        userInfoUrl = plainUrl("user_info");
        userOnlineInfoUrl = plainUrl("user_online_info");
        userSignItemUrl = plainUrl("user_sign_item");
        userSignListUrl = plainUrl("user_sign_list");
        videoUrl = plainUrl("video");
        waitingTaskCountUrl = plainUrl("waiting_task_count");
    }

    /** URL of a plain (query or form) endpoint. */
    private static String plainUrl(String name) {
        // Query and form endpoints live under "/a/", while JSON endpoints use hostPath ("/j/").
        // root must already be set, which getInstance ensures.
        return root + "/a/" + name;
    }

    // ======================================================================================
    // transport helpers
    // ======================================================================================

    private HttpClient2 http() {
        // Fetched through HttpClient2.getInstance on every request instead of being kept in a
        // field.
        return HttpClient2.getInstance(context);
    }

    /**
     * Reads the arguments as key/value pairs and drops pairs whose value is null, along with a
     * trailing key that has no value. For example, params("a", 1, "b", null, "c") yields only a=1.
     * Values go through String.valueOf, so booleans become "true" or "false".
     */
    private static List<NameValuePair> params(Object... kv) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                list.add(new BasicNameValuePair(String.valueOf(kv[i]), String.valueOf(kv[i + 1])));
            }
        }
        return list;
    }

    /**
     * An empty list leaves the URL unchanged; otherwise the pairs are form-encoded as UTF-8, so
     * keyword "a b" becomes "?keyword=a+b".
     */
    private static String withQuery(String url, List<NameValuePair> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        return url + "?" + URLEncodedUtils.format(params, "utf-8");
    }

    /** GET name?k=v&amp;... ; "result" is the raw body on success, ErrorResult on failure. */
    private Map<String, Object> get(String name, Object... kv) {
        return http().get(withQuery(plainUrl(name), params(kv)));
    }

    /** POST name with the pairs as a form body. */
    private Map<String, Object> post(String name, Object... kv) {
        // postForm receives the pairs already encoded into the URL's query string, not as separate
        // arguments.
        return http().postForm(withQuery(plainUrl(name), params(kv)));
    }

    /** POST a JSON body (a bean or a JSON string) to name, with pairs in the query. */
    private Map<String, Object> postJson(String name, Object body, Object... kv) {
        // A String body is sent exactly as given; any other object is serialised by Gson, and a
        // null body becomes the JSON text null.
        String json = body instanceof String ? (String) body : gson.toJson(body);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json;charset=UTF-8");
        // JSON endpoints go under hostPath, and the reply is read by HttpClient2's
        // JsonResultParser instead of the default parsing.
        return http().post(withQuery(hostPath + name, params(kv)), json, headers,
                http().new JsonResultParser());
    }

    /** The "data" member of a successful answer, or null. */
    private static JsonElement data(Map<String, Object> map) {
        // Only a String result can hold a body. A failure map, or one already converted, yields
        // null here.
        Object body = map.get("result");
        if (!(body instanceof String)) {
            return null;
        }
        try {
            JsonElement root = JsonParser.parseString((String) body);
            if (root.isJsonObject()) {
                JsonObject obj = root.getAsJsonObject();
                // Bodies that are arrays or primitives, or that lack a "data" member, give null;
                // malformed JSON is logged and also gives null.
                return obj.has("data") ? obj.get("data") : null;
            }
        } catch (Exception e) {
            android.util.Log.w(TAG, e);
        }
        return null;
    }

    /** On success replaces "result" by the "data" member read as type (null data stays null). */
    private Map<String, Object> as(Map<String, Object> map, Type type) {
        // Failure maps are returned untouched. The map itself is changed in place and returned, so
        // the caller's reference sees the conversion.
        if (map != null && Boolean.TRUE.equals(map.get("state"))) {
            JsonElement d = data(map);
            try {
                // If Gson cannot read the data as the requested type, state is turned to false and
                // result cleared, so callers treat it as a failure.
                map.put("result", d == null || d.isJsonNull() ? null : gson.fromJson(d, type));
            } catch (Exception e) {
                android.util.Log.w(TAG, e);
                map.put("state", false);
                map.put("result", null);
            }
        }
        return map;
    }

    private Map<String, Object> asInt(Map<String, Object> map) {
        if (map != null && Boolean.TRUE.equals(map.get("state"))) {
            JsonElement d = data(map);
            int value = 0;
            try {
                // Missing, object or array data gives 0, and so does a primitive that is not
                // numeric: "data":7 gives 7 and "data":"abc" gives 0. The result is always a boxed
                // Integer on success.
                if (d != null && d.isJsonPrimitive()) {
                    value = d.getAsInt();
                }
            } catch (Exception e) {
                value = 0;
            }
            map.put("result", value);
        }
        return map;
    }

    private Map<String, Object> asString(Map<String, Object> map) {
        if (map != null && Boolean.TRUE.equals(map.get("state"))) {
            JsonElement d = data(map);
            // A primitive becomes its own text, while an object or array becomes its JSON text:
            // {"data":{"id":3}} gives the string {"id":3}.
            map.put("result", d == null || d.isJsonNull() ? null
                    : d.isJsonPrimitive() ? d.getAsString() : d.toString());
        }
        return map;
    }

    /**
     * Null-safe success check used by every method that adds to or reads from a successful map.
     */
    private static boolean ok(Map<String, Object> map) {
        return map != null && Boolean.TRUE.equals(map.get("state"));
    }

    // ======================================================================================
    // errors
    // ======================================================================================

    /** Reads a failure body {"success":false,"code":..,"msg":..}; null when it is not one. */
    public ErrorResult parseErrorResult(String body) {
        // A null or empty body gives null, and so does text Gson cannot parse.
        if (body == null || body.length() == 0) {
            return null;
        }
        try {
            return gson.fromJson(body, ErrorResult.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** The message of a failure body, or null. */
    public String parseErrorMessage(String body) {
        ErrorResult error = parseErrorResult(body);
        return error == null ? null : error.getMsg();
    }

    /** Same as parseErrorMessage, for the list screens' failure toasts. */
    public String getErrorMessage(String body) {
        return parseErrorMessage(body);
    }

    // ======================================================================================
    // account and session
    // ======================================================================================

    /**
     * Logs in; on success the session keeps the credentials, the cookie and the user's JSON, and
     * "result" is the LoginResult.
     */
    public Map<String, Object> login(String username, String pwd) {
        Map<String, Object> map = post("login", "username", username, "password", pwd);
        if (ok(map)) {
            String body = (String) map.get("result");
            // The raw body is read twice: once as a LoginResult for the caller, and once as a
            // JsonObject for the session fields. A body that is not a JSON object throws out of
            // this method, since nothing here catches it.
            LoginResult result = gson.fromJson(body, LoginResult.class);
            JsonObject obj = JsonParser.parseString(body).getAsJsonObject();
            // A missing sid is stored as "" and a missing serverTime as 0, and the session is
            // updated before "result" is replaced.
            String sid = obj.has("sid") ? obj.get("sid").getAsString() : "";
            long serverTime = obj.has("serverTime") ? obj.get("serverTime").getAsLong() : 0L;
            JsonElement user = obj.get("data");
            UserSession.getInstance(context).login(username, pwd, sid,
                    user == null ? "" : user.toString(), serverTime);
            map.put("result", result);
        }
        return map;
    }

    /** Asks whether the session cookie is still valid; "result" is true when it is. */
    public Map<String, Object> querySession() {
        Map<String, Object> map = get("session");
        if (ok(map)) {
            JsonElement d = data(map);
            // Data that is missing or not a primitive counts as false.
            map.put("result", d != null && d.isJsonPrimitive() && d.getAsBoolean());
        }
        return map;
    }

    /** Ends the session on the server and locally. */
    public Map<String, Object> logout() {
        Map<String, Object> map = post("logout");
        // The local session is cleared whatever the server answered, so a failed request still
        // signs the user out on this device.
        UserSession.getInstance(context).logout();
        return map;
    }

    /** The signed-in user as AttachUserResult; the session's user JSON is refreshed. */
    public Map<String, Object> getUserInfo() {
        Map<String, Object> map = get("user_info");
        if (ok(map)) {
            JsonElement d = data(map);
            // The session's user JSON is refreshed only when data is an object, and this happens
            // before as() replaces the raw body.
            if (d != null && d.isJsonObject()) {
                UserSession.getInstance(context).saveUserJson(d.toString());
            }
        }
        return as(map, AttachUserResult.class);
    }

    public Map<String, Object> changePassword(String oldPwd, String newPwd) {
        Map<String, Object> map = post("change_password", "oldPassword", oldPwd, "newPassword", newPwd);
        if (ok(map)) {
            UserSession session = UserSession.getInstance(context);
            UserSession.Credentials c = session.getCredentials();
            // The stored credentials follow the new password only when some were saved, so later
            // automatic logins keep working.
            if (c != null) {
                session.setCredentials(new UserSession.Credentials(c.getUsername(), newPwd));
            }
        }
        return map;
    }

    /** Sends a verification code to phone; type 1 register, 2 reset password, 4 change phone. */
    public Map<String, Object> sendVerifyCode(String phone, int type) {
        Map<String, Object> map = post("send_verify_code", "phone", phone, "type", type);
        if (ok(map)) {
            // Adds a separate "status" flag next to "state"; it is set only on success.
            map.put("status", true);
        }
        return map;
    }

    /** Whether phone is free for a new account. */
    public Map<String, Object> checkPhone(String phone) {
        return asInt(get("check_phone", "phone", phone));
    }

    /** Resets the password of the account with phone, checked by the verification code. */
    public Map<String, Object> register(String phone, String pwd, String code) {
        return post("reset_password", "phone", phone, "password", pwd, "code", code);
    }

    /** Changes the user's phone after checking the code; the new phone goes back as "phone". */
    public Map<String, Object> verifyPhoneCode(String phone, String code) {
        Map<String, Object> map = post("modify_phone", "phone", phone, "code", code);
        // "phone" is added to the map whatever the outcome, so the caller always gets back the
        // number it sent.
        map.put("phone", phone);
        return map;
    }

    public Map<String, Object> register(RegisterBean bean) {
        // register and registerUser post to the same endpoint as registerPersonnel, while
        // register2 and resetRegister both post to "register_again".
        return asString(postJson("register", bean));
    }

    public Map<String, Object> register2(RegisterBean bean) {
        return asString(postJson("register_again", bean));
    }

    public Map<String, Object> resetRegister(RegisterBean bean) {
        return asString(postJson("register_again", bean));
    }

    public Map<String, Object> registerUser(RegisterBean bean) {
        return asString(postJson("register", bean));
    }

    public Map<String, Object> registerPersonnel(RegisterBean bean) {
        return asString(postJson("register", bean));
    }

    public Map<String, Object> applyRole(RegisterBean bean) {
        return asString(postJson("apply_role", bean));
    }

    public Map<String, Object> checkRole(String role) {
        return asString(get("check_role", "role", role));
    }

    /** The user's current review status (an int); "reason" is the remark of a refusal, when sent. */
    public Map<String, Object> getAuditStatus() {
        Map<String, Object> map = get("audit_status");
        if (ok(map)) {
            // The "reason" is read from the raw body before asInt replaces "result" with the
            // status number; after that the body is no longer available.
            JsonObject obj = JsonParser.parseString((String) map.get("result")).getAsJsonObject();
            map.put("reason", obj.has("reason") ? obj.get("reason").getAsString() : null);
        }
        return asInt(map);
    }

    public Map<String, Object> queryOrgInfo(String orgCode) {
        Map<String, Object> map = post("modify_org", "orgCode", orgCode);
        if (ok(map)) {
            // After a successful change the user info is fetched again, a second request, so the
            // session's user JSON reflects the new organisation.
            getUserInfo();
        }
        return asString(map);
    }

    public Map<String, Object> getUserGroupInfo(int userId) {
        return as(get("user_group_info", "userId", userId), RegisterUserInfo.class);
    }

    public Map<String, Object> identifyCard(String idCard) {
        return as(get("identify_card", "idCard", idCard), IXMResult.class);
    }

    public Map<String, Object> checkCardIdentity(String idCard, String name, String fileId) {
        return as(post("check_card_identity", "idCard", idCard, "name", name, "fileId", fileId), com.veldafen.bean.CollectionPersons.class);
    }

    /** Sets the user's head picture to an uploaded file id; true when the server accepted it. */
    public boolean checkLogo(String fileId) {
        // Only the success flag is returned; the server's error message is dropped.
        return ok(post("update_logo", "fileId", fileId));
    }

    public Map<String, Object> updateTrafficStatus(String userGroupId, int status, String belongJjdId,
                                                   String jjStatus, String belongFpdId, String fpStatus,
                                                   String reason, String remark) {
        return post("update_traffic_status", "userGroupId", userGroupId, "status", status,
                "belongJjdId", belongJjdId, "jjStatus", jjStatus, "belongFpdId", belongFpdId,
                "fpStatus", fpStatus, "reason", reason, "remark", remark);
    }

    public Map<String, Object> getPagedList(int pageNo, int pageSize, String status, String keyword) {
        // The list type comes from RegisterListCallback; as() uses it to turn the data array into
        // a typed collection.
        return as(get("register_list", "pageNo", pageNo, "pageSize", pageSize, "status", status,
                "keyword", keyword), new RegisterListCallback(this).getType());
    }

    public Map<String, Object> getRegisterUserList(int pageNo, int pageSize, String keyword, String groupName,
                                                   int userId) {
        return as(get("register_user_list", "pageNo", pageNo, "pageSize", pageSize, "keyword", keyword,
                "groupName", groupName, "userId", userId), RegisterUserInfoWrapper.class);
    }

    // ======================================================================================
    // constants, categories, organisation
    // ======================================================================================

    /** The constants of one type (e.g. "notice_info_type") as List&lt;ConstantBean&gt;. */
    public Map<String, Object> getConstants(String type) {
        return as(get("constants", "constants", type), new ConstantCallback(this).getType());
    }

    /** The police stations as List&lt;PoliceBean&gt;. */
    public Map<String, Object> getDataList() {
        return as(get("police_list"), new PoliceCallback(this).getType());
    }

    /** The traffic brigades as List&lt;BelongTraffic&gt;. */
    public Map<String, Object> listCategories() {
        return as(get("traffic_list"), new BelongTrafficCallback(this).getType());
    }

    /** The anti-theft units as a tree, List&lt;StealStatus&gt;. */
    public Map<String, Object> listClueTypes() {
        return as(get("steal_list"), new StealStatusCallback(this).getType());
    }

    public Map<String, Object> getClueAssignOrg(int clueId, String parentCode) {
        return as(get("clue_assign_org", "clueId", clueId, "parentCode", parentCode), ClueAssignOrgWrapper.class);
    }

    /** Members under an organisation node as List&lt;UserTreeNode&gt;. */
    public Map<String, Object> searchMembers(int type, String category, String parentId, String keyword,
                                             int leader) {
        return as(get("org_members", "type", type, "category", category, "parentId", parentId,
                "keyword", keyword, "leader", leader), new UserTreeNodeCallback(this).getType());
    }

    public Map<String, Object> searchMembersInGroup(int type, String category, String parentId, String keyword,
                                                    int leader, int groupId) {
        // The same endpoint as searchMembers, with the added groupId narrowing the query.
        return as(get("org_members", "type", type, "category", category, "parentId", parentId,
                "keyword", keyword, "leader", leader, "groupId", groupId), new UserTreeNodeCallback(this).getType());
    }

    /** The user's custom groups as ArrayList&lt;UserCustomGroup&gt;. */
    public Map<String, Object> searchCollectionPersons(int pageNo, int pageSize, String keyword, int mass,
                                                       boolean withMembers, boolean online) {
        return as(get("custom_groups", "pageNo", pageNo, "pageSize", pageSize, "keyword", keyword,
                "mass", mass, "withMembers", withMembers, "online", online), new UserCustomGroupCallback(this).getType());
    }

    public Map<String, Object> searchCollectionPersonsFiltered(int pageNo, int pageSize, String keyword, int mass,
                                                               boolean withMembers, boolean online, int type,
                                                               int groupId) {
        // The same endpoint as searchCollectionPersons, with type and groupId added to the query.
        return as(get("custom_groups", "pageNo", pageNo, "pageSize", pageSize, "keyword", keyword,
                "mass", mass, "withMembers", withMembers, "online", online, "type", type, "groupId", groupId),
                new UserCustomGroupCallback(this).getType());
    }

    public Map<String, Object> createCustomGroup(String name, String users, int mass) {
        // "result" is the answer's data read as an int, or 0 when it is not numeric.
        return asInt(post("custom_group_create", "name", name, "users", users, "mass", mass));
    }

    public Map<String, Object> updateCustomGroup(int groupId, String name, String users) {
        return post("custom_group_update", "groupId", groupId, "name", name, "users", users);
    }

    public Map<String, Object> deleteCustomGroup(int groupId) {
        return post("custom_group_delete", "groupId", groupId);
    }

    /** Shares a group with users. */
    public Map<String, Object> findCustomGroupByKeys(int groupId, String users) {
        return post("custom_group_share", "groupId", groupId, "users", users);
    }

    /** Members of a custom group as List&lt;GroupUserDetail&gt;. */
    public Map<String, Object> listCustomGroupPersons(int pageNo, int pageSize, int groupId) {
        return as(get("custom_group_members", "pageNo", pageNo, "pageSize", pageSize, "groupId", groupId),
                new GroupUserDetailCallback(this).getType());
    }

    // ======================================================================================
    // online users, locations, patrol
    // ======================================================================================

    /** Online users as List&lt;OnlineUser&gt; (mass users when mass is false). */
    public Map<String, Object> getOnlineCount(boolean police) {
        // The flag is sent as "police=true" or "police=false".
        return as(get("online_users", "police", police), new OnlineUserCallback(this).getType());
    }

    public Map<String, Object> getPersonnelList(String orgCode, int userType, String groupCode, String keyword) {
        return as(get("online_personnel", "orgCode", orgCode, "userType", userType, "groupCode", groupCode,
                "keyword", keyword), OnlineFJWrapper.class);
    }

    /** Locations of a task's executors as List&lt;OnlineUserLocation&gt;. */
    public Map<String, Object> getOnlineUsers(int taskId) {
        return as(get("task_online_users", "taskId", taskId), new OnlineUserLocationCallback(this).getType());
    }

    /** Reports the user's position. */
    public Map<String, Object> locateAddress(double lon, double lat, String userId) {
        // Coordinates are sent as Java's decimal text of the doubles; a null userId drops that
        // pair.
        return post("locate", "lon", lon, "lat", lat, "userId", userId);
    }

    /** Posts collected patrol points (a JSON string). */
    public Map<String, Object> submitJson(String json) {
        // The JSON text is posted verbatim to the "json_submit" endpoint under hostPath, the same
        // address as jsonSubmitUrl.
        return postJson("json_submit", json);
    }

    // ======================================================================================
    // tasks
    // ======================================================================================

    public Map<String, Object> getTaskPaths(int taskId) {
        return as(get("task_paths", "taskId", taskId), new PathCallback(this).getType());
    }

    /** Starts the sub task at the session's place (sent as the grab request sends it). */
    public Map<String, Object> querySubTaskStatus(int taskId) {
        UserSession session = UserSession.getInstance(context);
        // The position is read from the session when the request is built; a null longitude,
        // latitude or address is left out of the request.
        return asString(post("sub_task_start", "taskId", taskId, "lon", session.getLongitude(), "lat",
                session.getLatitude(), "address", session.getAddress()));
    }

    public Map<String, Object> cancelSubTask(int taskId) {
        return asString(post("sub_task_cancel", "taskId", taskId));
    }

    public Map<String, Object> getSubTaskStatus(int taskId) {
        // The data is read as a Long, and JSON null gives a null result.
        return as(get("sub_task_status", "taskId", taskId), Long.class);
    }

    public Map<String, Object> cancelTask(int taskId, String reason) {
        return post("task_cancel", "taskId", taskId, "reason", reason);
    }

    public Map<String, Object> submitEvaluation(int subTaskId, int stars, int score, String comment) {
        return post("sub_task_evaluate", "subTaskId", subTaskId, "stars", stars, "score", score, "comment", comment);
    }

    public Map<String, Object> submitTask(String json) {
        return asString(postJson("submit_task", json));
    }

    public Map<String, Object> submitSubTaskJson(String json) {
        return asString(postJson("submit_sub_task", json));
    }

    /** Publishes a task (JSON of the task). */
    public Map<String, Object> submitReport(String json) {
        return asString(postJson("publish_task", json));
    }

    /** Task categories under a parent code. */
    public Map<String, Object> getCategories(String parentCode) {
        return asString(get("task_categories", "code", parentCode));
    }

    /** Template operations of the publish screen: save (type 175), delete (176), update (177). */
    public Map<String, Object> fetchDetail(String payload, int type) {
        // The payload string is sent as the body, and the operation type travels in the query
        // string.
        return asString(postJson("task_template", payload, "type", type));
    }

    /** Notice text of a collect module (1 car, 2 person). */
    public Map<String, Object> queryModule(int module, int type) {
        return asString(get("module_notice", "module", module, "type", type));
    }

    public Map<String, Object> getTaskModules(int pageNo, int pageSize, int personal) {
        return as(get("task_modules", "pageNo", pageNo, "pageSize", pageSize, "personal", personal),
                TaskModuleWrapper.class);
    }

    public Map<String, Object> getTrainingDetail(int id) {
        return asString(get("training_detail", "id", id));
    }

    public Map<String, Object> getExamStatus(int examId) {
        return asInt(get("exam_status", "examId", examId));
    }

    public Map<String, Object> updateTaskStatus(int examId, int status) {
        return asInt(post("exam_update", "examId", examId, "status", status));
    }

    // ======================================================================================
    // collections, reports, clues (bean bodies)
    // ======================================================================================

    public Map<String, Object> uploadCarCollect(UploadCollectBean bean) {
        return asInt(postJson("collect_car", bean));
    }

    public Map<String, Object> uploadPersonnel(UploadPersonnelBean bean) {
        return asInt(postJson("collect_person", bean));
    }

    public Map<String, Object> uploadPersonnel(UploadPersonnelBean bean, String photoIds) {
        // The photo ids travel in the query string, while the bean is the JSON body.
        return asInt(postJson("collect_person", bean, "photoIds", photoIds));
    }

    public Map<String, Object> uploadRentalCollect(RentalCollectBean bean) {
        return asInt(postJson("collect_rental", bean));
    }

    public Map<String, Object> uploadRentalCollect2(RentalCollectBean bean) {
        return asInt(postJson("collect_rental_update", bean));
    }

    public Map<String, Object> uploadTenantry(CollectionHiresTenantry bean) {
        return asInt(postJson("collect_tenantry", bean));
    }

    public Map<String, Object> uploadTenantry(CollectionHiresTenantry bean, String photoIds) {
        return asInt(postJson("collect_tenantry", bean, "photoIds", photoIds));
    }

    public Map<String, Object> reportIllegalClue(IllegalReportBean bean) {
        return asInt(postJson("illegal_clue", bean));
    }

    public Map<String, Object> sendEe110Report(EE110ReportBean bean) {
        return asInt(postJson("ee110_report", bean));
    }

    public Map<String, Object> sendIllegalBehaviorReport(EE110ReportBean bean) {
        return asInt(postJson("illegal_behavior_report", bean));
    }

    /** Stores one proof picture record; its id, or 0 on failure. */
    public int uploadProof(ProofInfo proof) {
        Map<String, Object> map = asInt(postJson("proof", proof));
        // asInt always stores an Integer on success, so the unboxing cannot meet a null here.
        return ok(map) ? (Integer) map.get("result") : 0;
    }

    public Map<String, Object> submitClueAssign(UploadClueAssign bean) {
        // These submissions are not converted, so on success "result" still holds the raw response
        // body.
        return postJson("clue_assign", bean);
    }

    public Map<String, Object> submitClueFeedback(UploadClueFeedback bean) {
        return postJson("clue_feedback", bean);
    }

    public Map<String, Object> submitDisposeClue(UploadDisposeClueBean bean) {
        return postJson("clue_dispose", bean);
    }

    public Map<String, Object> submitCase(CaseInputBean bean) {
        return postJson("case_submit", bean);
    }

    public Map<String, Object> submitSign(UploadSignBean bean) {
        return postJson("sign_submit", bean);
    }

    public Map<String, Object> publishNotice(PublishNoticeBean bean) {
        return asInt(postJson("notice_publish", bean));
    }

    public Map<String, Object> reportCrashDump(DumpUploader.DumpReport report) {
        return postJson("dump_report", report);
    }

    public Map<String, Object> submitFeedback(String reason) {
        return post("ee110_apply", "reason", reason);
    }

    /** The user's EE110 reports, one page, as List&lt;EE110IllegalReportBean&gt;. */
    public Map<String, Object> queryPagedResults(int pageNo, int pageSize) {
        return as(get("ee110_report_list", "pageNo", pageNo, "pageSize", pageSize),
                new IllegalReportCallback(this).getType());
    }

    /** The user's feedback, one page, as List&lt;FeedbackListBean&gt;. */
    public Map<String, Object> listPagedResults(int pageNo, int pageSize) {
        return as(get("feedback_list", "pageNo", pageNo, "pageSize", pageSize), new FeedbackListCallback(this).getType());
    }

    public Map<String, Object> getFeedbackDetail(int id) {
        return as(get("feedback_detail", "id", id), FeedbackDetailBean.class);
    }

    public Map<String, Object> listHiresRecords(int hiresId, int type) {
        return as(get("landlord_history", "hiresId", hiresId, "type", type), new LandlordHistoryCallback(this).getType());
    }

    public Map<String, Object> getRentalHouses(String orgCode, long areaId, String keyword, int pageNo,
                                               int pageSize) {
        return as(get("rental_houses", "orgCode", orgCode, "areaId", areaId, "keyword", keyword, "pageNo", pageNo,
                "pageSize", pageSize), RentalHouseWrapperBean.class);
    }

    // ======================================================================================
    // notices, points, sharing
    // ======================================================================================

    /** The notice; the bean goes under "datas". */
    public Map<String, Object> getNoticeDetail(int id) {
        Map<String, Object> map = as(get("notice_detail", "id", id), NoticeDetailBean.class);
        if (ok(map)) {
            // The bean is placed under both "datas" and "result".
            map.put("datas", map.get("result"));
        }
        return map;
    }

    public Map<String, Object> getFileDetail(int id) {
        Map<String, Object> map = as(get("notice_file_detail", "id", id), NoticeDetailBean.class);
        if (ok(map)) {
            map.put("datas", map.get("result"));
        }
        return map;
    }

    public Map<String, Object> getScoreList(int pageNo, int pageSize, boolean mine) {
        // The data is read as one ScoreDetail object, not as a list.
        return as(get("score_list", "pageNo", pageNo, "pageSize", pageSize, "mine", mine), ScoreDetail.class);
    }

    public Map<String, Object> getScoreRank() {
        return as(get("score_rank"), ScoreRankWrapper.class);
    }

    public Map<String, Object> fetchPacketInfo() {
        return as(get("packet_info"), PacketInfo.class);
    }

    /** The user's red-packet exchanges, one page, as List&lt;UserRedPacket&gt;. */
    public Map<String, Object> listPersonsPaged(int pageNo, int pageSize) {
        return as(get("red_packet_list", "pageNo", pageNo, "pageSize", pageSize), new UserRedPacketCallback(this).getType());
    }

    /** Records a share for points. */
    public Map<String, Object> getShareDetail(int type, int id) {
        return asInt(post("share_score", "type", type, "id", id));
    }

    /** The page address to share; "url" on success, "error" on failure. */
    public Map<String, Object> buildShareUrl(int type, int score, int id) {
        // On failure the map keeps the failure result, which is copied under "error".
        Map<String, Object> map = asString(get("share_url", "type", type, "score", score, "id", id));
        if (ok(map)) {
            map.put("url", map.get("result"));
        } else {
            map.put("error", map.get("result"));
        }
        return map;
    }

    // ======================================================================================
    // files and pages
    // ======================================================================================

    /** Address of a stored file (picture/video) by its id; width/height ask for a thumbnail. */
    public String buildDownloadUrl(String fileId, int type, int width, int height, boolean guard,
                                   boolean watermark) {
        // A null or empty id gives null instead of a URL.
        if (fileId == null || fileId.length() == 0) {
            return null;
        }
        // For id "f1" and type 2 without a size, the result is root +
        // "/s?action=download_file&file_id=f1&type=2". A thumbnail size is added only when both
        // width and height are positive.
        List<NameValuePair> p = params("action", "download_file", "file_id", fileId, "type", type);
        if (width > 0 && height > 0) {
            p.add(new BasicNameValuePair("width", String.valueOf(width)));
            p.add(new BasicNameValuePair("height", String.valueOf(height)));
        }
        if (guard) {
            p.add(new BasicNameValuePair("guard", "1"));
        }
        if (watermark) {
            p.add(new BasicNameValuePair("watermark", "1"));
        }
        return root + "/s?" + URLEncodedUtils.format(p, "utf-8");
    }

    public String buildVideoUrl(String fileId, int type, int width, int height, boolean guard, boolean watermark) {
        return buildDownloadUrl(fileId, type, width, height, guard, watermark);
    }

    public String buildVideoUrlDefault(String fileId, int type, int width, int height, boolean guard) {
        return buildDownloadUrl(fileId, type, width, height, guard, false);
    }

    public String getFileUrl(String fileId, int type, int width, int height, boolean guard, boolean watermark) {
        return buildDownloadUrl(fileId, type, width, height, guard, watermark);
    }

    /**
     * Opens a download; the map holds "state", the open "inputStream", the server's "fileType"
     * (Content-Type) and "filePath" (the file name the server gives). The caller closes the
     * stream. url is either a full address or a file id.
     */
    public Map<String, Object> fetchVideoStream(String url, int type, int width, int height, boolean resize,
                                                boolean close) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("state", false);
        if (url == null || url.length() == 0) {
            return map;
        }
        // Any string that starts with "http" is used as it is; anything else is taken as a file
        // id. Without resize, the size is passed as 0, so no thumbnail is requested.
        String address = url.startsWith("http") ? url
                : buildDownloadUrl(url, type, resize ? width : 0, resize ? height : 0, false, false);
        try {
            // A null connection, a status other than 200 or any exception leaves "state" false,
            // since it is set true only as the last step.
            HttpURLConnection conn = HttpClient2.openConnection(context, address);
            if (conn == null) {
                return map;
            }
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() != 200) {
                conn.disconnect();
                return map;
            }
            String name = conn.getHeaderField("X-File-Name");
            // The header is URL-decoded, so an encoded non-ASCII name is restored.
            name = name == null ? null : java.net.URLDecoder.decode(name, "UTF-8");
            // On success the connection is left open so the caller can read the stream.
            map.put("inputStream", conn.getInputStream());
            map.put("fileType", conn.getContentType());
            // the file's place in the app's cache, under the name the server gives (ImageDownLoader writes it there)
            map.put("filePath", name == null || name.length() == 0 ? null
                    : com.veldafen.util.StringUtils.getFilePath(com.veldafen.util.StringUtils.FileType.CACHE, name));
            map.put("state", true);
        } catch (Exception e) {
            android.util.Log.w(TAG, e);
        }
        return map;
    }

    /** Downloads a file (by id) into the app's cache directory under the same name. */
    public void downloadVideoStream(String fileId, int type, int width, int height, boolean resize) {
        // A failed open returns without writing anything.
        Map<String, Object> map = fetchVideoStream(fileId, type, width, height, resize, true);
        if (!ok(map)) {
            return;
        }
        InputStream in = (InputStream) map.get("inputStream");
        FileOutputStream out = null;
        try {
            // The file is named after fileId, not after the server's X-File-Name.
            File file = new File(context.getCacheDir(), fileId);
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            android.util.Log.w(TAG, e);
        } finally {
            try {
                // The input stream is always closed, even when the copy failed.
                in.close();
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /** Help page by type (illegal parking help screens). */
    public String getHelpUrl(int type) {
        return root + "/h/help?type=" + type;
    }

    /** The notice page for guards (true) or the other roles. */
    public String getNoticeHtmlUrl(boolean guarder) {
        return root + "/h/notice?guarder=" + (guarder ? 1 : 0);
    }

    public String getReportIllustrationUrl() {
        return root + "/h/report_illustration";
    }

    /**
     * Activates an account registered beforehand: checks the code sent to phone (type 3) and sets
     * the password; "result" is the account's username.
     */
    public Map<String, Object> activeAccount(String phone, String code, String pwd) {
        return asString(post("active_account", "phone", phone, "code", code, "password", pwd));
    }

    // ======================================================================================
    // the pooled client for uploads
    // ======================================================================================

    /** The shared Apache client the uploader posts file streams with (created on first use). */
    public synchronized HttpClient createHttpClient(String url, boolean https) {
        // Built once, under this instance's lock: a 45 s connect and read timeout, and a pool of
        // at most 10 connections with 5 per host. After configureEndpoints(true) clears the field,
        // the next call builds a new client.
        if (httpClient == null) {
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 45000);
            HttpConnectionParams.setSoTimeout(params, 45000);
            PoolingClientConnectionManager manager = new PoolingClientConnectionManager();
            manager.setMaxTotal(10);
            manager.setDefaultMaxPerRoute(5);
            httpClient = new DefaultHttpClient(manager, params);
            monitor = new IdleConnectionMonitor(manager);
            // A daemon thread, so the monitor never keeps the process alive.
            monitor.setDaemon(true);
            monitor.start();
        }
        return httpClient;
    }

    public HttpClient getHttpClient() {
        // Null until createHttpClient has run, and again after configureEndpoints(true).
        return httpClient;
    }

    /**
     * The single running monitor, shared by all instances through this static field.
     */
    private static IdleConnectionMonitor monitor;

    /**
     * Closes expired and idle connections of the upload client every 5 seconds. shutdown() on any
     * instance stops the running monitor.
     */
    public static class IdleConnectionMonitor extends Thread {
        private final org.apache.http.conn.ClientConnectionManager manager;
        /**
         * volatile, because shutdown sets it from another thread while run keeps checking it.
         */
        private volatile boolean stopped;

        public IdleConnectionMonitor(org.apache.http.conn.ClientConnectionManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            try {
                // Wakes every 5 s, or earlier when shutdown calls notifyAll. It then closes
                // expired connections and any idle for more than 30 s; an interrupt ends the loop.
                while (!stopped) {
                    synchronized (this) {
                        wait(5000);
                        if (manager != null) {
                            manager.closeExpiredConnections();
                            manager.closeIdleConnections(30, java.util.concurrent.TimeUnit.SECONDS);
                        }
                    }
                }
            } catch (InterruptedException ignored) {
            }
        }

        public void shutdown() {
            // If a different monitor is the one registered, it is unregistered and stopped too.
            // The static field is cleared first, so the nested shutdown call does not recurse.
            IdleConnectionMonitor running = monitor;
            if (running != null && running != this) {
                monitor = null;
                running.shutdown();
            }
            stopped = true;
            // notifyAll wakes the thread from its wait, so it sees stopped without waiting out the
            // 5 s interval.
            synchronized (this) {
                notifyAll();
            }
        }
    }
}
