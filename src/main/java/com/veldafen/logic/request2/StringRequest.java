package com.veldafen.logic.request2;

import android.content.Context;

import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.request.RequestBuilderBase;
import com.veldafen.logic.request.TimedResult;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.util.StringUtils;

import java.io.File;

/**
 * Access file system.
 */
public class StringRequest extends BaseRequest<String> {

    Response.ErrorListener fallbackListener;

    public StringRequest(){
        super();
    }

    @Override
    public Response<String> parseResponse(TimedResult<String> crazyResponse) throws BaseLogicException {
        Response<String> response = null;
        // Unlike the map requests, a null result throws instead of returning null.
        if (crazyResponse != null) {
            String payload = crazyResponse.payload;
            // An empty payload leaves the response null without throwing.
            if (!StringUtils.isEmpty(payload) && getParser() != null) {
                if (getParser().isSuccess(payload)) {
                    response = Response.successWithExpiry(payload, crazyResponse.timestamp);
                } else {
                    response = Response.failure(new BaseLogicException(crazyResponse));
                }
                // String responses are tagged with source 1.
                response.source = 1;
                response.statusMessage =  crazyResponse.tag;
                response.statusCode =  crazyResponse.code;
                response.networkCode =  crazyResponse.flag;
            }
            return response;

        } else {
            throw new BaseLogicException("Crazy Response is null when parse crazy response in File Request", crazyResponse);
        }
    }

    @Override
    public ResponseParser getParser() {
        ResponseParser parser = super.getParser();
        if (parser == null)
            parser = new StringResponseParser();
        return parser;
    };

    @Override
    public Response.ErrorListener<String> getResponseListener() {
        return super.getResponseListener() == null ? fallbackListener : super.getResponseListener();
    }

    @Override
    public void setResponseListener(Response.ErrorListener<String> responseListener) {
        super.setResponseListener(responseListener);
        fallbackListener = responseListener;
    }

    @Override
    public void deliverResponse(String response, int status, int netStatus,String msg,int source) {
        Response.ErrorListener<String> errorListener = (Response.ErrorListener<String>) getResponseListener();
        if (errorListener != null) {
            errorListener.onResponse(response, status, netStatus, msg, source);
        }
    }

    @Override
    public void deliverError(BaseLogicException error, int status, int netStatus,String msg, int source) {
        Response.ErrorListener<String> errorListener = (Response.ErrorListener<String>) getResponseListener();
        if (errorListener != null)
            errorListener.onErrorResponse(error, status, netStatus, msg, source);
    }

    public static final class StringRequestFactory extends RequestBuilderBase{

        public StringRequestFactory(Context context) {
            super(context);
        }

        @Override
        public BaseRequest build() {
            StringRequest request = new StringRequest();
            params.apply(request);
            return request;
        }
    }

    /**
     * isSuccess and isValid run the same check: a non-empty path that exists on disk.
     */
    public static final class StringResponseParser implements ResponseParser<String>{


        @Override
        public boolean isSuccess(String data) {
            return isFileAvailable(data);
        }

        @Override
        public boolean isValid(String data) {
            return isFileExisting(data);
        }

        @Override
        public String parseBody(String data, BaseRequest request) {
            // The payload is not used; the url is returned as set.
            return request.getUrl();
        }

        public boolean isFileExisting(String path){
            return (!StringUtils.isEmpty(path)) && new File(path).exists();
        }

        public boolean isFileAvailable(String path){
            return (!StringUtils.isEmpty(path)) && new File(path).exists();
        }
    }

}
