/*
 * Parses response bodies for the live-detect controller as JSON text. Each interface method casts
 * the response to String and passes it to a public helper, so a response that isn't a String fails
 * with ClassCastException.
 */
package com.veldafen.logic;

import com.veldafen.logic.request2.BaseRequest;

import org.json.JSONObject;

class JsonResponseHandler implements BaseRequest.ResponseParser {
    JsonResponseHandler(LiveDetectController owner) {
        this.owner = owner;
    }

    @Override
    public String parseBody(Object response, BaseRequest request) {
        return this.resolveMessage((String)response, request);
    }

    @Override
    public boolean isSuccess(Object response) {
        return this.isSuccessJson((String)response);
    }

    @Override
    public boolean isValid(Object response) {
        return this.isRejected((String)response);
    }

    public boolean isRejected(String response) {
        return false;
    }

    public boolean isSuccessJson(String response) {
        boolean success = false;

        try {
            JSONObject object = new JSONObject(response);
            // A missing or null code key, a malformed body and a code other than 200 all leave
            // success false; parse errors are caught and printed.
            if (!object.isNull("code") && object.getInt("code") == 200) {
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return success;
    }

    public String resolveMessage(String response, BaseRequest request) {
        // The body is not read; the message returned is the request's URL.
        return request.getUrl();
    }

    final LiveDetectController owner;
}
