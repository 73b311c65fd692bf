/*
 * Fetches push settings from the server and uses them to start or stop GuardService. init sends
 * request 245 with this object as listener; handleConfigResponse parses the data field into a
 * PushConfig, saves it as JSON in UserSession, then reads it back and starts the service with it.
 * stopGuardService sends the close action to the same service.
 */
package com.veldafen.logic;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.PushConfig;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.util.StringUtils;


import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushGuardManager implements Response.ErrorListener {

public static final String TAG = PushGuardManager.class.getSimpleName();

    Context context;

    public PushGuardManager(Context context){
        this.context = context;
    }

    public void init(){
        requestPushConfig();
    }

    private void requestPushConfig(){
        Map<String,Object> param = new HashMap<>();
        param.put("client", "android");
        // The id 245 passed here is the from value that handleConfigResponse checks; the request
        // shows no loading UI.
        BaseRequest baseRequest = RequestManager.getInstance(context).createRequest(245
                ,param, ApiClient.openChannelUrl, BaseRequest.HttpMethod.FORM.ordinal(), this,"", BaseRequest.LoadingMode.NONE);
        RequestManager.getInstance(context).startRequests(baseRequest);
    }

    @Override
    public void onErrorResponse(BaseLogicException exception, int requestType, int heightCode, String message, int from) {
        if (exception != null) {
            exception.getResponse();
        }
    }


    @Override
    public void onResponse(Object response, int heightCode, int priority, String message, int from) {
        handleConfigResponse((String) response, heightCode, priority, message, from);
    }


    public void handleConfigResponse(String response, int heightCode, int priority, String message, int from) {
        // Replies to any other request id are ignored.
        if(from != 245){
            return;
        }

        if (!StringUtils.isEmpty(response)) {
            try {
                JSONObject object = new JSONObject(response);
                Gson jsonMapper = new Gson();
                // A missing data key throws JSONException and nothing is saved; a Gson parse error
                // is a runtime exception that isn't caught here.
                PushConfig channelResponseBody = jsonMapper.fromJson(object.getString("data"), PushConfig.class);

                Gson impMapper = new Gson();
                if (channelResponseBody != null) {
                    // Converting the parsed object back to JSON keeps only the fields PushConfig
                    // declares, so unknown fields from the server are not saved.
                    String push_info = impMapper.toJson(channelResponseBody, PushConfig.class);
                    UserSession.getInstance(context).savePushConfig(push_info);

                    startGuardIfConfigured();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private void startGuardIfConfigured(){
        // The service is started with the value read back from UserSession, not the local string
        // just saved.
        String pushConfig = UserSession.getInstance(context).getPushConfig();
        if(!StringUtils.isEmpty(pushConfig)){
            startGuardService(pushConfig);
        }
    }

    private void startGuardService(String config){
        if(!StringUtils.isEmpty(config)) {
            Intent service = new Intent(context, GuardService.class);
            service.putExtra("config",config);
            // GuardService tells opening from closing by the action, and reads the settings from
            // the config extra.
            service.setAction("android_open_push_message_guard");
            context.startService(service);
        }
    }

    public void stopGuardService(){
        Intent service = new Intent(context, GuardService.class);
        // Stopping also goes through startService with the close action, so the service must
        // handle that action itself.
        service.setAction("android_close_push_message_guard");
        context.startService(service);
    }

}
