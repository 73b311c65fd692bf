/*
 * Response parser for the record list requests. isValid, parseBody and isSuccess each cast their
 * argument to String, which throws ClassCastException for any other type, and delegate to the
 * helpers below. isValid and isSuccess both read a JSON statusCode but differ on empty or
 * unparsable input.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.util.StringUtils;

import org.json.JSONObject;

class PoliceParkRecordResponseChecker implements BaseRequest.ResponseParser {
    final PoliceIlleagalParkRecordListActivity activity;

    PoliceParkRecordResponseChecker(PoliceIlleagalParkRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isValid(Object response) {
        return isStatusOk((String) response);
    }

    @Override
    public String parseBody(Object response, BaseRequest request) {
        return fallbackMessage((String) response, request);
    }

    @Override
    public boolean isSuccess(Object data) {
        return isStatusOkOrEmpty((String) data);
    }

    //--------------------------------业务数据处理方法--------------------------------

    /**
     * Only a parsed response whose statusCode is not 200 counts as failure.
     */
    public boolean isStatusOkOrEmpty(String response) {
        // Trace: "" returns true. Text that is not JSON throws, is caught and returns true.
        // {"statusCode":500}, or an object without statusCode, returns false. {"statusCode":200}
        // returns true.
        boolean succes = true;
        if (!StringUtils.isEmpty(response)) {
            try {
                JSONObject jo = new JSONObject(response);
                if (!jo.isNull("statusCode") && jo.getInt("statusCode") == 200) {
                    return succes;
                }
                succes = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return succes;
    }

    public boolean isStatusOk(String response) {
        // This check is stricter: it returns true only for parsed JSON whose statusCode is 200.
        // Empty input, unparsable input or any other code gives false.
        boolean succes = false;
        if (!StringUtils.isEmpty(response)) {
            try {
                JSONObject jo = new JSONObject(response);
                if (!jo.isNull("statusCode") && jo.getInt("statusCode") == 200) {
                    succes = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return succes;
    }

    public String fallbackMessage(String message, BaseRequest request) {
        // The message argument is ignored, and the request URL is returned in its place.
        return request.getUrl();
    }
}
