package com.veldafen.logic.request2;

import com.veldafen.bean.CollectReportBean;
import com.veldafen.data.ContentDbManager;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.request.TimedResult;
import com.veldafen.logic.upload.http.Response;

import java.util.Map;

/**
 * ClassName:ReportRequest <br/>
 * Function: special request for report data. <br/>
 */
public class ReportRequest extends BaseRequest<Map<String, Object>> {

    int requestFlags;;
    String attachData2;
    Response.ErrorListener listener;
    CollectReportBean reportBean2;

    public ReportRequest(CollectReportBean reportBean,int flags){
        this(reportBean,flags,null);
    }

    public ReportRequest(CollectReportBean reportBean,int flags,Response.ErrorListener<Map<String, Object>> listener){
        // reportBean must not be null. The collect type becomes requestType, the attach data
        // becomes path, and the file paths become extra.
        super(reportBean.getCollect_type(),reportBean.getAttachData(),flags,reportBean.getFilepaths());
        requestFlags= flags;
        reportBean2 = reportBean;
        this.listener = listener;
        attachData2 = reportBean.getAttachData();
        // Must run after super(...) has set extra, because buildUploadInfos() reads it.
        prepareReportBean();
        setParser(new ReportResponseParser());
    }

    @Override
    public CollectReportBean prepareReportBean(){
        CollectReportBean bean = reportBean2;
        if (bean != null){
            bean.setUploadInfos(buildUploadInfos());
            bean.setRecordRole(ContentDbManager.DataState.TAINSMIT.ordinal());
        }
        return bean;
    };

    @Override
    public void setPath(String path){
        attachData2 = path;
    }

    @Override
    public String getPath(){
        return attachData2;
    }

    @Override
    public Response<Map<String, Object>> parseResponse(TimedResult<Map<String, Object>> crazyResponse) throws BaseLogicException {
        Response<Map<String, Object>> response = null;
        // The constructor sets a parser, so this returns null only when crazyResponse is null or
        // the parser has been set to null.
        if (crazyResponse != null && getParser() != null) {
            Map<String, Object> payload = crazyResponse.payload;
            if (getParser().isSuccess(payload)) {
                response = Response.successWithExpiry(payload,crazyResponse.timestamp);
            } else {
                response = Response.failure(new BaseLogicException(crazyResponse));
            }
            response.statusMessage = crazyResponse.tag;
            response.networkCode = crazyResponse.flag;
            // Unlike MapRequest and StringRequest, no source value is set here.
            response.statusCode = crazyResponse.code;
        }
        return response;
    }

    @Override
    public void deliverResponse(Map<String, Object> response, int status, int netStatus, String msg,int source) {
        // Uses only the listener passed to the constructor; setResponseListener() does not affect
        // delivery here.
        if (listener != null)
            listener.onResponse(response,status,netStatus,msg,source);
    }

    @Override
    public void deliverError(BaseLogicException error, int status, int netStatus, String msg,int source) {
        if (listener != null)
            listener.onErrorResponse(error,status,netStatus,msg,source);
    }

    public static final class ReportResponseParser implements ResponseParser<Map<String, Object>>{


        @Override
        public boolean isSuccess(Map<String, Object> data) {
            if (data != null && !data.isEmpty() && data.get("state") != null && (Boolean)data.get("state"))
                return true;
            else
                return false;
        }

        @Override
        public boolean isValid(Map<String, Object> data) {
            if (data != null && !data.isEmpty() && data.get("state") != null && (Boolean)data.get("state"))
                return true;
            else
                return false;
        }

        @Override
        public String parseBody(Map<String, Object> data, BaseRequest request) {
            return request.getUrl();
        }

    }
}
