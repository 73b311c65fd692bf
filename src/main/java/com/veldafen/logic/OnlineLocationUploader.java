/*
 * Sends the user's stored position to the server when the network is available. The stored
 * latitude and longitude are converted to WGS-84 and passed with the user id to
 * ApiClient.locateAddress, and the call waits for the returned Map. Success or failure, read from
 * the "state" entry, is only logged.
 */
package com.veldafen.logic;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.veldafen.api.ApiClient;
import com.veldafen.util.CoordinateConverter2;
import com.veldafen.util.StringUtils;

import java.util.Map;

/**
 * <p>Description: 在线人员地图坐标提交 </p>
 */
public class OnlineLocationUploader {
	public static final String TAG = "CommitOnline";
	
	Context context;
	static OnlineLocationUploader instance;
	
	public static OnlineLocationUploader getInstance(Context context) {
		if(instance == null)
			instance = new OnlineLocationUploader(context);
		return instance;
	}
	
	OnlineLocationUploader(Context context) {
		this.context = context;
	}
	
	public void commitOnlinePersonnel() {
		if(StringUtils.isNetworkAvailable(context)) {
			UserSession sp = UserSession.getInstance(context);
			// When the conversion returns null, nothing is sent.
			LatLng point = CoordinateConverter2.toWgs84LatLngOrNull(sp.getLatitude(), sp.getLongitude());
			if(point != null) {
				String userId = sp.getUserId();
				ApiClient apiClient = ApiClient.getInstance(context);
				// Longitude is passed before latitude.
				Map<String, Object> result = apiClient.locateAddress(point.longitude, point.latitude, userId);
				// A null result is ignored without any log.
				if(result != null) {
					boolean state = (Boolean)result.get("state");
					if(state) {
						StringUtils.logInfo(TAG, "提交在线人员位置信息成功.....");
					} else {
						StringUtils.logInfo(TAG, "提交在线人员位置信息失败.....");
					}	
				}
			}
		}
	}
}
