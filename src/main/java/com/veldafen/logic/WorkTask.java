/*
 * A Runnable that performs one WorkRequest on the thread running it and reports results as
 * Messages to the ServiceHelper's Handler. DOWNLOAD_WORK goes through ImageDownLoader. LOCAL_WORK
 * uses the key to choose between computing a main road name from Ee110Dispatcher GPS points and
 * making sure police-load data is present. UPLOAD_WORK and the remaining types send nothing, and a
 * request with no targetClass is ignored.
 */
package com.veldafen.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.veldafen.api.ApiClient;
import com.veldafen.bean.GpsLibResult;
import com.veldafen.bean.PoliceLoadResult;
import com.veldafen.guardcloud.qdn.illegalparking.Ee110Dispatcher;
import com.veldafen.util.ImageDownLoader;
import com.veldafen.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * <p>Description: 执行请求任务</p>
 */
public class WorkTask implements Runnable {
	
	public static final String TAG = WorkTask.class.getSimpleName();
	
	public static final class WorkRequest {
		public Class<?> targetClass;
		/**
		 * Held weakly, so a cleared reference makes LOCAL_WORK return without sending a message.
		 */
		public WeakReference<Context> contextRef;
		public String key;
		public WorkType type;
		
		public String extra;
		public int arg1;
		public boolean cache;
		public int width;
		public int height;
		public int quality;
		
		public double longitude, latitude;
		public boolean silent;
		public boolean forceRefresh;
	}
	
	public static enum WorkType {
		UPLOAD_WORK, DOWNLOAD_WORK, NORMAL_NET_REQUEST_WORK, REFRESH_UI, LOCAL_WORK
	};
	
	WorkRequest request;
	ServiceHelper handlerProvider;
	
	/**
	 * These are the what codes of the Messages sent to the ServiceHelper handler.
	 */
	public static final int MSG_DOWNLOAD_START = 9102;
	public static final int MSG_REQUEST_STATE = 9103;
	public static final int MSG_LOCATION_NAME = 9104;
	public static final int MSG_POLICE_LOADED = 9105;
	
	public WorkTask(ServiceHelper handlerProvider, WorkRequest request) {
		this.handlerProvider = handlerProvider;
		this.request = request;
	}

	private void execute() {
		
		if(request.targetClass != null) {
			request.targetClass.getName();
			Handler handler = handlerProvider.getHandler();
			
				if(request.type.ordinal() == WorkType.DOWNLOAD_WORK.ordinal()) {
					// A download sends two messages: first MSG_DOWNLOAD_START, then what 775 with
					// the download result as obj and arg1 set to 100.
					handler.obtainMessage(MSG_DOWNLOAD_START, null).sendToTarget();
					Message message = handler.obtainMessage(775, ImageDownLoader.getInstance(request.contextRef.get())
							.downloadFile(request.extra, request.width, request.cache, request.height, request.quality, handler, request.forceRefresh));
					message.arg1 = 100;
					message.sendToTarget();
				} else if(request.type.ordinal() == WorkType.UPLOAD_WORK.ordinal()) {
				} else if(request.type.ordinal() == WorkType.LOCAL_WORK.ordinal()) {
					String fullClassName = request.key;
					// An empty key or a cleared context returns silently.
					if(StringUtils.isEmpty(fullClassName) || request.contextRef.get() == null)
						return;
					
					if(fullClassName.contains(ApiClient.MAIN_ROAD_NAME_KEY)) {
						// Only positive coordinates are handled; a zero or negative longitude or
						// latitude sends no message at all.
						if(request.longitude > 0 && request.latitude > 0) {
							Ee110Dispatcher ee110 = Ee110Dispatcher.getInstance(request.contextRef.get());
							List<GpsLibResult> points = ee110.getGpsPoints();
							// Empty points trigger a load. While that load is still running the
							// name stays "", and that empty string is still sent.
							if(points == null || points.size() == 0)
								ee110.loadPoints(request.contextRef.get());
							
							String mainRoad = "";
							if(!ee110.isLoadingPoints()) {
								mainRoad = ee110.getLocationLoadName(String.valueOf(request.longitude), String.valueOf(request.latitude), ee110.getGpsPoints());
								StringUtils.logInfo(TAG, "计算到的主干道名称====" + (mainRoad));
							} else {
								StringUtils.logInfo(TAG, "所有点集还未加载完成，主干道名为空");
							}

							handler.obtainMessage(MSG_LOCATION_NAME, mainRoad).sendToTarget();
						}
						
					} else if(fullClassName.contains(ApiClient.POLICE_LOAD_KEY)) {
						Ee110Dispatcher ee110 = Ee110Dispatcher.getInstance(request.contextRef.get());
						// A non-silent request made while points are loading gets
						// MSG_POLICE_LOADED with false. Otherwise missing results are loaded, and
						// a non-silent request gets true with arg1 copied. A silent request never
						// gets a message.
						if(ee110.isLoadingPoints() && !request.silent) {
							handler.obtainMessage(MSG_POLICE_LOADED, false).sendToTarget();
						} else {
							List<PoliceLoadResult> points = ee110.getPoliceLoadResults();
							if(points == null || points.size() == 0)
								ee110.loadLoads(request.contextRef.get());
							if(!request.silent){
								Message msg = handler.obtainMessage(MSG_POLICE_LOADED, true);
								msg.arg1 = request.arg1;
								msg.sendToTarget();
							}
						}
					}
				}
		}
	}
	
	@Override
	public void run() {
		execute();
	}
	
	/**
	 * Chains appends into one StringBuilder; build returns the accumulated text.
	 */
	public static final class TextBuilder {
		StringBuilder text = new StringBuilder();
		
		public TextBuilder() {
		}
		
		public TextBuilder append(String text) {
			this.text.append(text);
			return this;
		}
		
		public String build() {
			return text.toString();
		}
	}
}
