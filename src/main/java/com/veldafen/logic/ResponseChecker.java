/*
 * Judges replies to the first verification request. A reply counts as successful only when it
 * parses as a JSON object whose "code" is not null and reads as the integer 200. isValid always
 * reports false, and parseBody returns the request's URL instead of any part of the body.
 */
package com.veldafen.logic;

import com.veldafen.logic.request2.BaseRequest;

import org.json.JSONObject;

class ResponseChecker implements BaseRequest.ResponseParser {

    final LiveDetectController controller;

    ResponseChecker(LiveDetectController controller) {
        this.controller = controller;
    }

    @Override
    public String parseBody(Object data, BaseRequest request) {
        return extractMessage((String) data, request);
    }

    @Override
    public boolean isSuccess(Object data) {
        return isSuccessJson((String) data);
    }

    @Override
    public boolean isValid(Object data) {
        return isRetryable((String) data);
    }


    public boolean isRetryable(String response) {
        return false;
    }


    public boolean isSuccessJson(String response) {
        try {
            // Malformed JSON or a non-integer "code" throws here; the exception is caught and the
            // reply counts as failed.
            JSONObject object = new JSONObject(response);
            if (!object.isNull("code")) {
                if (object.getInt("code") == 200) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String extractMessage(String response, BaseRequest request) {
        return request.getUrl();
    }
}
