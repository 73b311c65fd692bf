/*
 * Builds and dispatches report upload requests from CollectReportBean data and turns responses
 * into listener callbacks. submitReport builds a form MapRequest and hands it to LoadDataManager
 * inside a RequestDispatchThread, while buildRequestWithCallback only returns a ReportRequest,
 * wrapped in MapRequest2 when task data and a task id are present. Both fall back to a tempPath_
 * key made from the save time when the bean has no file paths. In buildRequestWithCallback a bean
 * flagged as cached whose stored record is in the CACHE role is marked as in transmission, both in
 * the database and in the bean. ResponseTask later forwards a Response to an ErrorListener as a
 * success or an error callback.
 */
package com.veldafen.logic.patrol;

import android.content.Context;

import com.veldafen.api.ApiClient;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.CommitTaskReportBean;
import com.veldafen.bean.TaskReportContent;
import com.veldafen.data.ContentDbManager;
import com.veldafen.logic.LoadDataManager;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.request.RequestDispatchThread;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.MapRequest;
import com.veldafen.logic.request2.MapRequest2;
import com.veldafen.logic.request2.ReportRequest;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class ReportManager extends BaseReporter {

    public static final String TAG = ReportManager.class.getSimpleName();

    public static final String TEMP_PATH_PREFIX = "tempPath_";

    /**
     * Created by the first getInstance call and kept with that call's context; contexts passed
     * later are ignored.
     */
    static ReportManager instance;

    Context context;

    /**
     * Used by the two-argument createResponseTask; set through setCallback.
     */
    public Response.ErrorListener callback;

    public static ReportManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReportManager(context);
        }
        return instance;
    }

    ReportManager(Context context) {
        this.context = context;
    }

    public void setCallback(Response.ErrorListener callback) {
        this.callback = callback;
    }

    /**
     * Same as buildRequestWithCallback with no listener.
     */
    public BaseRequest buildRequest(CollectReportBean file) {
        return buildRequestWithCallback(file, null);
    }

    /**
     * Returns null, not an empty list, for a null or empty map; entries whose key
     * StringUtils.isEmpty reports empty are dropped, and each value is turned into text by string
     * concatenation, so a null value becomes the text null.
     */
    public List<BasicNameValuePair> toParamList(Map<String, Object> map) {
        List<BasicNameValuePair> list = null;
        if (map != null && !map.isEmpty()) {
            Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
            list = new ArrayList<BasicNameValuePair>();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                if (!StringUtils.isEmpty(entry.getKey()))
                    list.add(new BasicNameValuePair(entry.getKey(), "" + entry.getValue()));
            }
        }
        return list;
    }

    /**
     * 任务上报
     * 
     * @param context
     * @param reportBean
     */
    public void submitReport(Context context, CollectReportBean reportBean) {
        if (reportBean == null) {
            StringUtils.info(TAG, "request file data is null , stop request");
            return;
        }
        // The given context is cast to Response.ErrorListener to receive the response, so it must
        // implement that interface or a ClassCastException is thrown; the context field is not
        // used here.
        BaseRequest request = new MapRequest.MapRequestFactory(context)
                .setUrl(reportBean.getUrl())
                .setMethod(BaseRequest.HttpMethod.FORM.ordinal())
                .setActionConstant(reportBean.getActionConstant())
                .setEnabled(true)
                .setExtra(reportBean.getTaskData())
                .setCacheKey(reportBean.getFilepaths())
                .setReportBean(reportBean)
                .setResponseListener((Response.ErrorListener) context)
                .setMarkerInfo(ApiClient.collCarUrl)
                .build();
        // Set after build, so the cache key given to the factory keeps the empty value, and unlike
        // buildRequestWithCallback the bean itself is not changed; e.g. a save time of 1500 gives
        // tempPath_1500.
        if (StringUtils.isEmpty(reportBean.getFilepaths())) {
            request.setFilePaths(TEMP_PATH_PREFIX + reportBean.getSave_time());
        }
        RequestDispatchThread reportRunnable = new RequestDispatchThread(context, request);
        LoadDataManager.getInstance(context).execute(reportRunnable);
    }

    public BaseRequest buildRequestWithCallback(CollectReportBean reportBean, Response.ErrorListener listener) {
        if (reportBean == null) return null;
        String cacheKey = null;
        if (StringUtils.isEmpty(reportBean.getFilepaths())) {
            // The key is also written into the bean, so the database lookup below and later users
            // of the bean see it.
            cacheKey = TEMP_PATH_PREFIX + reportBean.getSave_time();
            reportBean.setFilepaths(cacheKey);
        }
        BaseRequest reportRequest = new ReportRequest(reportBean, reportBean.getActionConstant(), listener);
        if (!StringUtils.isEmpty(reportBean.getTaskData()) && !StringUtils.isEmpty(reportBean.getTaskId())) {
            // A task id that is not a decimal integer makes Integer.parseInt throw
            // NumberFormatException.
            reportRequest = new MapRequest2(reportRequest).withDefaultId(Integer.parseInt(reportBean.getTaskId())).withExtraInfo(reportBean.getTaskData());
        }
        // Only when the stored role for this path equals CACHE and the bean has isCache 1 is the
        // bean marked as in transmission; every other case attaches the bean unchanged.
        if (!StringUtils.isEmpty(reportBean.getFilepaths())
                && ContentDbManager.getInstance(context).getRecordRoleByPath(reportBean.getFilepaths()) == ContentDbManager.DataState.CACHE.ordinal()) {
            if (reportBean.getIsCache() == 1) {
                reportRequest.setReportBean(markTransmitted(reportBean));
                return reportRequest;
            }
        }
        reportRequest.setReportBean(reportBean);
        return reportRequest;
    }

    /**
     * * 任务上报的里程碑bean*
     * 
     * @param subTaskId 子任务Id
     * @param milestone 里程碑名称
     */
    public CommitTaskReportBean createCommitBean(int subTaskId, String milestone) {
        // Position and address are taken from the current user session at call time, and the
        // milestone becomes the achievement type.
        UserSession session = UserSession.getInstance(context);
        CommitTaskReportBean reportBean = new CommitTaskReportBean();
        reportBean.setSubTaskId(subTaskId);
        reportBean.setLat(session.getLat());
        reportBean.setLon(session.getLon());
        reportBean.setAddress(session.getAddress());
        TaskReportContent achievement = new TaskReportContent();
        achievement.setType(milestone);
        reportBean.setAchievement(achievement);
        return reportBean;
    }

    /**
     * Returns null, not a task, when no callback has been set with setCallback.
     */
    public Runnable createResponseTask(Response<?> response, BaseRequest request) {
        if (callback == null) return null;
        return new ResponseTask(response, request, callback);
    }

    public Runnable createResponseTask(Response<?> response, BaseRequest request, Response.ErrorListener callback) {
        return new ResponseTask(response, request, callback);
    }

    /**
     * Captures the response, request and listener so delivery can run later on whichever thread
     * runs it.
     */
    private final class ResponseTask implements Runnable {

        Response<?> response;
        BaseRequest request;
        Response.ErrorListener callback;

        public ResponseTask(Response<?> response, BaseRequest request, Response.ErrorListener callback) {
            this.response = response;
            this.callback = callback;
            this.request = request;
        }

        @Override
        public void run() {
            // Delivery happens only when the request carries non-empty extra data; otherwise the
            // runnable does nothing.
            if (!StringUtils.isEmpty(request.getExtra())) {
                deliverResponse(response);
            }
        }

        public void deliverResponse(Response<?> response) {
            // A missing response, request or listener makes delivery a silent no-op.
            if (response == null || request == null || callback == null) return;
            if (response.isSuccess()) {
                callback.onResponse(response.result, response.source, response.networkCode, response.statusMessage, response.statusCode);
            } else {
                callback.onErrorResponse(response.error, response.source, response.networkCode, response.statusMessage, response.statusCode);
            }
        }
    }

    /**
     * Writes upload state 6 and the TAINSMIT role to the database record for the bean's file path,
     * when it has one, and sets the same two values on the bean so both agree; the same bean is
     * returned.
     */
    private CollectReportBean markTransmitted(CollectReportBean bean) {
        if (bean == null) return bean;
        if (!StringUtils.isEmpty(bean.getFilepaths())) {
            ContentDbManager.getInstance(context).updateCollectUploadState(6, ContentDbManager.DataState.TAINSMIT.ordinal(),
                    bean.getFilepaths());
        }
        bean.setRecordRole(ContentDbManager.DataState.TAINSMIT.ordinal());
        bean.setUpload_report_state(6);
        return bean;
    }

}
