/*
 * Handles replies to the live-detect controller's network requests. Every reply is first passed to
 * the owner's handleWorkResult with a success flag. Request 278 yields a business serial and
 * session ID that go to submitVerification, and request 234 yields a detection result that the
 * owner judges with isPassed and reports to resultListener. Each parse failure, non-200 code or
 * empty data ends in the live_detect_fail message. Errors report an empty or server payload as
 * failed work.
 */
package com.veldafen.logic;

import com.google.gson.Gson;
import com.veldafen.bean.LiveDetectRandomResult;
import com.veldafen.bean.LiveDetectResult;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.request.TimedResult;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.util.StringUtils;

import org.json.JSONObject;

class LiveDetectResponseHandler implements Response.ErrorListener {
    LiveDetectResponseHandler(LiveDetectController owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response, int requestType, int taskNum, String taskId, int requestId) {
        this.handleLiveDetectResponse((String)response, requestType, taskNum, taskId, requestId);
    }

    public void handleLiveDetectResponse(String response, int requestType, int taskNum, String taskId, int requestId) {
        // The owner is told about every successful reply before the body is inspected, whatever
        // the requestId.
        this.owner.handleWorkResult(response, taskNum, taskId, requestId, true);
        if (requestId == 278) {
            // An empty body for request 278 ends here silently, with no failure message.
            if (!StringUtils.isEmpty(response)) {

                try {
                    JSONObject rootObj = new JSONObject(response);
                    if (rootObj.isNull("code")) {
                        this.owner.showMessageRes(R.string.live_detect_fail);
                        return;
                    }

                    int code = rootObj.getInt("code");
                    if (code != 200) {
                        this.owner.showMessageRes(R.string.live_detect_fail);
                        return;
                    }

                    String data = rootObj.getString("data");
                    if (StringUtils.isEmpty(data)) {
                        this.owner.showMessageRes(R.string.live_detect_fail);
                        return;
                    }

                    LiveDetectRandomResult result = new Gson().fromJson(data, LiveDetectRandomResult.class);
                    if (result != null) {
                        // This reply starts the second step: the serial and session ID are
                        // submitted for verification, whose reply should arrive as request 234.
                        this.owner.submitVerification(result.getBusinessSerial(), result.getSessionID());
                    } else {
                        this.owner.showMessageRes(R.string.live_detect_fail);
                    }
                } catch (Exception e) {
                    // Parse errors are logged and show the failure message.
                    e.printStackTrace();
                    this.owner.showMessageRes(R.string.live_detect_fail);
                }
            }
        } else if (requestId == 234) {
            try {
                // There is no empty check here, so an empty body makes the JSONObject constructor
                // throw and lands in the catch with the failure message.
                JSONObject rootObj = new JSONObject(response);
                if (rootObj.isNull("code")) {
                    this.owner.showMessageRes(R.string.live_detect_fail);
                    return;
                }

                int code = rootObj.getInt("code");
                if (code != 200) {
                    this.owner.showMessageRes(R.string.live_detect_fail);
                    return;
                }

                String data = rootObj.getString("data");
                if (StringUtils.isEmpty(data)) {
                    this.owner.showMessageRes(R.string.live_detect_fail);
                    return;
                }

                LiveDetectResult result = new Gson().fromJson(data, LiveDetectResult.class);
                if (result != null) {
                    boolean isPassed = this.owner.isPassed(result);
                    // The pass or fail outcome is only delivered when a listener is set; otherwise
                    // it is dropped without a message.
                    if (this.owner.resultListener != null) {
                        this.owner.resultListener.onDetectFinished(isPassed);
                    }
                } else {
                    this.owner.showMessageRes(R.string.live_detect_fail);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.owner.showMessageRes(R.string.live_detect_fail);
            }
        }

    }

    @Override
    public void onErrorResponse(BaseLogicException exception, int requestType, int taskNum, String taskId, int requestId) {
        if (exception == null) {
            // A null exception reports an empty failed result and shows no message.
            this.owner.handleWorkResult("", taskNum, taskId, requestId, false);
        } else {
            TimedResult response = exception.getResponse();
            if (response == null) {
                exception.printStackTrace();
            }

            // The payload is cast to String, so the owner gets the server's error body when there
            // is one and an empty string otherwise.
            this.owner.handleWorkResult(response == null ? "" : (String)response.payload, taskNum, taskId, requestId, false);
            this.owner.showMessageRes(R.string.live_detect_fail);
        }

    }

    final LiveDetectController owner;
}
