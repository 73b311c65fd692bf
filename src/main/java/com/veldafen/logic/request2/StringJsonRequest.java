/*
 * A string-typed request whose reply is judged by a JSON parser: parseResponse asks the parser
 * whether the payload counts as success, wraps it in a Response marked as cache-sourced and copies
 * the result's tag, code and flag onto it. deliverResponse and deliverError pass results to the
 * listener, which is kept both in the base class and in a local field, with the base copy
 * preferred. When no parser is set, a new JsonResponseParser is built on every getParser call. A
 * factory applies builder params to a fresh instance, and the parser's error check also posts to
 * ResultDispatcher for two error codes.
 */
package com.veldafen.logic.request2;

import android.content.Context;

import com.google.gson.Gson;
import com.veldafen.bean.ErrorResult;
import com.veldafen.guardcloud.resources.ResultDispatcher;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.request.RequestBuilderBase;
import com.veldafen.logic.request.TimedResult;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.util.StringUtils;

import org.json.JSONObject;

public class StringJsonRequest extends BaseRequest<String> {

    /**
     * Read only when the base class returns no listener.
     */
    Response.ErrorListener responseListener2;

    @Override
    public void setPersistent(boolean persistent) {
        super.setPersistent(persistent);
    }

    @Override
    public void setResponseListener(Response.ErrorListener<String> responseListener) {
        super.setResponseListener(responseListener);
        this.responseListener2 = responseListener;
    }

    @Override
    public Response.ErrorListener getResponseListener() {
        return super.getResponseListener() != null ? super.getResponseListener() : responseListener2;
    }

    @Override
    public ResponseParser getParser() {
        ResponseParser parser = super.getParser();
        // JsonResponseParser holds no state, so each fresh instance judges a payload the same way.
        if (parser == null) {
            parser = new JsonResponseParser();
        }
        return parser;
    }

    @Override
    public Response<String> parseResponse(TimedResult<String> response) throws BaseLogicException {
        if (response == null) {
            // The response passed along here is always null.
            throw new BaseLogicException("Crazy Response is null when parse crazy response", response);
        } else {
            Response<String> result = null;
            String payload = response.payload;
            // An empty payload yields null rather than a Response, so callers must handle a null
            // result.
            if (!StringUtils.isEmpty(payload) && getParser() != null) {
                if (getParser().isSuccess(payload)) {
                    result = Response.successWithExpiry(payload, response.timestamp);
                } else {
                    result = Response.failure(new BaseLogicException(response));
                }
                // Marked as cache-sourced for both success and failure; tag becomes statusMessage,
                // code becomes statusCode and flag becomes networkCode.
                result.source = Response.TYPE_CACHE;
                result.statusMessage = response.tag;
                result.statusCode = response.code;
                result.networkCode = response.flag;
            }
            return result;
        }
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

    public static final class StringJsonRequestFactory extends RequestBuilderBase {

        public StringJsonRequestFactory(Context context) {
            super(context);
        }

        @Override
        public BaseRequest build() {
            StringJsonRequest request = new StringJsonRequest();
            // Copies the builder's collected params onto the new request before it is returned.
            params.apply(request);
            return request;
        }

    }

    /**
     * Extends the Builder of the top-level StringJsonRequestFactory in this package, not the
     * nested factory declared above.
     */
    public static class Builder extends com.veldafen.logic.request2.StringJsonRequestFactory.Builder {
        public Builder(Context context) {
            super(context);
        }
    }

    public final static class JsonResponseParser implements ResponseParser<String> {

        @Override
        public String parseBody(String response, BaseRequest request) {
            return buildDefaultResponse(response, request);
        }

        @Override
        public boolean isSuccess(String response) {
            // isSuccess and isValid differ: a reply with no success key passes checkErrorJson but
            // fails isSuccessJson.
            return checkErrorJson(response);
        }

        @Override
        public boolean isValid(String response) {
            return isSuccessJson(response);
        }

        /**
         * True only for text that parses as a JSON object whose success flag is present and true;
         * malformed JSON or a non-boolean flag is logged and gives false.
         */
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

        /**
         * Treats empty text, malformed JSON and a missing or null success key as success, and only
         * an explicit false as failure. For a false reply whose parsed error has code "2012" and
         * message m, m is posted under key 16 and the method returns false.
         */
        public boolean checkErrorJson(String json) {

            boolean result = true;
            if (!StringUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    if (!jsonObj.isNull("success")) {
                        if (jsonObj.getBoolean("success")) {
                            return true;
                        } else {
                            Gson som = new Gson();
                            ErrorResult errorUtil = som.fromJson
                                    (json, ErrorResult.class);
                            // If the error body or its code is null, nothing is posted and the
                            // method still returns false.
                            if (errorUtil != null && "2000".equals(errorUtil.getCode())) {
                                // Code 2000 posts key 11 with no payload.
                                ResultDispatcher.getInstance().put(11, null);
                            } else if (errorUtil != null && "2012".equals(errorUtil.getCode())) {
                                ResultDispatcher.getInstance().put(16, errorUtil.getMsg());
                            }
                            return false;
                        }
                    } else {
                        return true;
                    }
                } catch (Exception e) {
                    // Any exception here, including from Gson or the dispatcher, falls through to
                    // the default true.
                    e.printStackTrace();
                }

            }
            return result;
        }


        public String buildDefaultResponse(String result, BaseRequest request) {
            // Ignores the reply body and returns the request's URL.
            return request.getUrl();
        }

    }

}
