/*
 * Receives connectivity broadcasts and publishes, under ResultDispatcher key 12, whether the
 * mobile or the Wi-Fi network is connected.
 */
package com.veldafen.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.veldafen.guardcloud.resources.ResultDispatcher;
import com.veldafen.util.StringUtils;

public class NetworkScan extends BroadcastReceiver {

    public static final String TAG = "NetworkScan";

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isValid = false;
        // getNetworkInfo returns null on devices lacking that network type, hence the null checks
        // before isConnected.
        NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        NetworkInfo activeInfo = cm.getActiveNetworkInfo();
        StringUtils.logDebug(TAG, "mobile:" + (mobNetInfo != null && mobNetInfo.isConnected()) + "\n" + "wifi:" + (wifiNetInfo != null && wifiNetInfo.isConnected()));
        //检测网络连接
        isValid = (mobNetInfo != null && mobNetInfo.isConnected()) || (wifiNetInfo != null && wifiNetInfo.isConnected());
        // 分发网络状态
        ResultDispatcher.getInstance().put(12, isValid);
    }


}
