/*
 * A string-typed request for submitting a task report: its parser judges success by the JSON
 * success flag, and its parseBody rebuilds the submit URL from the server reply. buildUploadUrl
 * reads the request's extra info text as a CommitTaskReportBean, fills in the achievement's record
 * id from the reply and file ids looked up by path in ContentDbManager, then encodes the bean as a
 * json query parameter on one of two ApiClient URLs. Results are wrapped as local-sourced
 * Responses and passed to the listener, kept both in the base class and locally. The parser is an
 * inner class so it can reach buildUploadUrl and the Context used for lookups.
 */
package com.veldafen.logic.request2;

import android.content.Context;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.CommitTaskReportBean;
import com.veldafen.bean.TaskReportContent;
import com.veldafen.data.ContentDbManager;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.request.RequestBuilderBase;
import com.veldafen.logic.request.TimedResult;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UploadTaskRequest extends BaseRequest<String> {

    /**
     * Read only when the base class returns no listener.
     */
    Response.ErrorListener responseListener3;
    /**
     * Needed by collectFileIds to reach ContentDbManager.
     */
    Context context;

    public UploadTaskRequest(Context ctx) {
        this.context = ctx;
    }

    @Override
    public void setPersistent(boolean persistent) {
        super.setPersistent(persistent);
    }

    @Override
    public void setResponseListener(Response.ErrorListener<String> responseListener) {
        super.setResponseListener(responseListener);
        this.responseListener3 = responseListener;
    }

    @Override
    public Response.ErrorListener getResponseListener() {
        return super.getResponseListener() != null ? super.getResponseListener() : responseListener3;
    }


    @Override
    public ResponseParser getParser() {
        ResponseParser parser = super.getParser();
        if (parser == null) {
            parser = new UploadTaskResponseParser();
        }
        return parser;
    }

    /**
     * Falls back to the request URL when the reply is empty, the extra info is empty, or the extra
     * info parses to null. Otherwise the query carries the re-serialised bean, so any field
     * changed here is what gets sent.
     */
    private String buildUploadUrl(BaseRequest request, String jsonStr) {

        String resultUrl;
        if (StringUtils.isEmpty(jsonStr)) resultUrl = request.getUrl();
        else {
            CommitTaskReportBean crazyBase = null;
            resultUrl = request.getUrl();
            if (!StringUtils.isEmpty(request.getExtraInfoText())) {
                Gson mapper = new Gson();
                crazyBase = mapper.fromJson(request.getExtraInfoText(), CommitTaskReportBean.class);
                if (crazyBase != null) {
                    TaskReportContent reportContent = crazyBase.getAchievement();
                    if (reportContent != null) {
                        // Existing content is kept; only an empty one is replaced by the record id
                        // from the reply.
                        if (StringUtils.isEmpty(reportContent.getContent())) {
                            //content is update the report record id
                            reportContent.setContent(String.valueOf(parseRecordId(jsonStr, reportContent.getType())));
                        }
                        // Null, from empty path data, leaves the bean's files untouched, while an
                        // empty list, when no path has a stored key, replaces them.
                        List<Integer> fileIds = collectFileIds(request.getFilePaths());
                        if (fileIds != null) {
                            reportContent.setFiles(fileIds);
                        }
                        crazyBase.setAchievement(reportContent);
                    }
                    //object to jsonString
                    jsonStr = mapper.toJson(crazyBase, CommitTaskReportBean.class);
                }
                if (crazyBase != null) {
                    StringUtils.logDebug(TAG, "the task construct build json ==== "+jsonStr);
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("json", jsonStr));
                    // isDirectSubmit picks completeExecAltUrl, otherwise submitAchievementUrl, and
                    // the request's own URL is discarded. URLEncodedUtils form-encodes the pair,
                    // so json {"a":1} becomes json=%7B%22a%22%3A1%7D after the question mark.
                    resultUrl = (
                            crazyBase.isDirectSubmit() ? ApiClient.completeExecAltUrl : ApiClient.submitAchievementUrl);
                    //encoder
                    resultUrl += ("?" + URLEncodedUtils.format(params, "utf-8"));
                }
            }
        }
        return resultUrl;
    }

    /**
     * Reads an id only from a reply whose success flag is true: for type clue from data.clue_id,
     * for the three info-collection types from data itself. Any other type, a false reply or a
     * parse error gives 0, stored as the string "0". Example:
     * {"success":true,"data":{"clue_id":42}} with type clue gives 42.
     */
    private int parseRecordId(String jsonString, String reportType) {

        int resultId = 0;
        if (!StringUtils.isEmpty(jsonString)) {
            try {
                JSONObject json = new JSONObject(jsonString);
                if (!json.isNull("success") && json.getBoolean("success")) {
                    if (reportType.equals("clue")) {
                        resultId = json.getJSONObject("data").getInt("clue_id");
                    } else if (reportType.equals("car-info-collection")
                            || reportType.equals("house-info-collection")
                            || reportType.equals("people-info-collection")) {
                        resultId = json.getInt("data");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return resultId;
    }

    /**
     * Splits the comma-separated paths and keeps the stored key of each path that has one; each
     * key is parsed with Integer.valueOf, so it must be decimal text. Example: "a.jpg,b.jpg" with
     * only a.jpg stored under "7" gives [7].
     */
    private List<Integer> collectFileIds(String pathData) {

        List<Integer> result = null;
        if (!StringUtils.isEmpty(pathData)) {
            ArrayList<String> ids = StringUtils.split(pathData, ",");
            if (ids != null) {
                result = new ArrayList<>();
                for (String id : ids) {
                    //look up the stored record id for this path
                    String ridKey = ContentDbManager.getInstance(context).getRowKeyByPath(id);
                    if (!StringUtils.isEmpty(ridKey)) {
                        result.add(Integer.valueOf(ridKey));
                    }
                }
            }
        }
        return result;
    }

    @Override
    public Response<String> parseResponse(TimedResult<String> response) throws BaseLogicException {
        Response<String> result = null;
        if (response != null) {
            String payload = response.payload;
            if (!StringUtils.isEmpty(payload) && getParser() != null) {
                if (getParser().isSuccess(payload)) {
                    result = Response.successWithExpiry(payload, response.timestamp);
                } else {
                    result = Response.failure(new BaseLogicException(response));
                }
                // Marked as local-sourced for both success and failure; a null response or empty
                // payload yields null instead of a Response.
                result.source = Response.TYPE_LOCAL;
                result.statusMessage = response.tag;
                result.statusCode = response.code;
                result.networkCode = response.flag;
            }
        }
        return result;
    }

    @Override
    public void deliverResponse(String response, int code, int flag, String msg, int id) {
        Response.ErrorListener listener = getResponseListener();
        // With no listener set, the result is dropped and the call does nothing.
        if (listener != null) {
            listener.onResponse(response, code, flag, msg, id);
        }
    }

    @Override
    public void deliverError(BaseLogicException exception, int code, int flag, String msg, int id) {
        Response.ErrorListener listener = getResponseListener();
        if (listener != null) {
            listener.onErrorResponse(exception, code, flag, msg, id);
        }
    }

    public static final class UploadTaskRequestFactory extends RequestBuilderBase {

        /**
         * Kept because the request's constructor needs it for its database lookups.
         */
        Context context;

        public UploadTaskRequestFactory(Context ctx) {
            super(ctx);
            context = ctx;
        }

        @Override
        public BaseRequest build() {
            UploadTaskRequest request = new UploadTaskRequest(context);
            params.apply(request);
            return request;
        }
    }

    /**
     * Not static, so an instance exists only through an UploadTaskRequest, which getParser
     * supplies.
     */
    public final class UploadTaskResponseParser implements ResponseParser<String> {

        @Override
        public String parseBody(String response, BaseRequest request) {
            return buildUploadResponse(response, request);
        }

        @Override
        public boolean isSuccess(String response) {
            // checkResultJson and isSuccessJson apply the same test, so isSuccess and isValid
            // agree: a missing, null or non-boolean success flag, or malformed JSON, means false.
            return checkResultJson(response);
        }

        @Override
        public boolean isValid(String response) {
            return isSuccessJson(response);
        }

        public boolean isSuccessJson(String jsonStr) {
            boolean result = false;
            if (!StringUtils.isEmpty(jsonStr)) {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    if (!json.isNull("success"))
                        result = json.getBoolean("success");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        public boolean checkResultJson(String jsonStr) {
            boolean result = false;
            if (!StringUtils.isEmpty(jsonStr)) {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    if (!json.isNull("success"))
                        result = json.getBoolean("success");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        public String buildUploadResponse(String result, BaseRequest request) {
            // Note the argument order: the request comes first and the reply second.
            return buildUploadUrl(request, result);
        }
    }

}
