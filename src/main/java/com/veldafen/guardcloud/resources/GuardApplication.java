/*
 * Application object that initializes libraries and starts the background GuardService on startup.
 * It keeps a list of live activities so exitApp and finishActivities can finish them together, and
 * holds process-wide state such as gestureUnlocked and a cached WindowManager. It registers itself
 * with ResultDispatcher and, in pollOnce, reacts to dispatched events by logging out, resetting
 * upload state or posting tasks to the UI thread.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.WindowManager;

import com.baidu.mapapi.SDKInitializer;
import com.veldafen.data.ContentDbManager;
import com.veldafen.logic.DataRefresher;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.SmsCodeReceiver;
import com.veldafen.logic.UserSession;
import com.veldafen.util.MainThread;
import com.veldafen.util.ServiceRegistry;
import com.veldafen.util.StringUtils;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class GuardApplication extends Application implements ResultDispatcher.ResultCallback<Object> {

	public static final String TAG = "GuardApplication";
	/**
	 * Entries are added by addActivity and removed by removeActivity when the activity is
	 * destroyed (and all in onTerminate); the loops skip activities already finishing.
	 */
	private List<Activity> activities = new ArrayList<Activity>();
	DataRefresher dataManager;
	/**
	 * Static, so it lasts for the life of the process. GestureLockActivity sets it true after a
	 * matched set or verify, and false after a failed verify.
	 */
	public static boolean gestureUnlocked = false;
	/**
	 * One instance shared across the process. The getter returns this same reference, so a change
	 * made by one caller is seen by all.
	 */
	private static WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	private static WindowManager windowManager;

	{
		// Instance initializer, so the share platforms are configured when the application object
		// is built, before onCreate runs.
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
	}

	public GuardApplication() {
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public static WindowManager.LayoutParams getLayoutParams() {
		return layoutParams;
	}

	public static WindowManager getWindowManager() {
		return windowManager;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ServiceRegistry.getInstance(this).init(this);

		SDKInitializer.initialize(this);

		UMShareAPI.get(this);

		startGuardService();

		// Obtained once from the application context and cached in a static field, so the first
		// instance is kept for the rest of the process.
		if (windowManager == null) {
			windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
		}

		dataManager = new DataRefresher();
		SmsCodeReceiver.getInstance(this).start();

		// Registers pollOnce to receive dispatched events. onTerminate calls release on the same
		// dispatcher.
		ResultDispatcher.getInstance().register(this);
	}

	public void exitApp() {
		try {
			for (Activity activity : activities) {
				if (activity != null && !activity.isFinishing()) {
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// In finally, so the process exits even when finishing an activity throws.
			System.exit(0);
		}
	}

	public void finishActivities() {
		try {
			for (Activity activity : activities) {
				if (activity != null && !activity.isFinishing()) {
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startGuardService() {
		// 启动服务
		Intent service = new Intent(this, GuardService.class);
		startService(service);
	}

	private void stopGuardService() {
		// 停止服务
		Intent service = new Intent(this, GuardService.class);
		stopService(service);
	}

	@Override
	public void onTerminate() {
		StringUtils.log(TAG, "guard cloud app onTerminate ----------->");
		SmsCodeReceiver.getInstance(this).stop();
		super.onTerminate();
		// Unlike exitApp, this loop finishes every entry without the null or isFinishing checks,
		// then empties the list.
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
		stopGuardService();
		ResultDispatcher.getInstance().release();
	}

	private void handleLogout() {
		if (UserSession.getInstance(this).isSessionActive()) {
			StringUtils.logout(this);
			UserSession.getInstance(this).setSessionActive(false);
		}
	}

	private void resetDataCache() {
		ContentDbManager.getInstance(this).updateUploadReportState(5);
	}

	@Override
	public void pollOnce(ResultDispatcher.ResultEntry<Object> event) {
		// Code 12 must carry a non-null Boolean, because unboxing null throws
		// NullPointerException. True logs out only if the session is active; false marks upload
		// reports with state 5. Code 16 must carry a String, which is passed to StartupTask. Codes
		// 16 and 11 both run their task on the UI thread, and any other code is ignored.
		if (event != null) {
			int eventCode = event.code;
			if (eventCode == 12) {
				boolean isServerRefuse = (Boolean) event.value;
				if (isServerRefuse) {
					handleLogout();
				} else {
					resetDataCache();
				}
			} else if (eventCode == 16) {
				String message = (String) event.value;

				MainThread.runOnUiThread(new StartupTask(this, message));
			} else if (eventCode == 11) {
				MainThread.runOnUiThread(new SessionCheckTask(this));
			}
		}

	}

}
