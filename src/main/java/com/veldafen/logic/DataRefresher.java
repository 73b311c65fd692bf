package com.veldafen.logic;

import android.content.Context;
import android.util.Log;

import com.veldafen.api.ApiClient;
import com.veldafen.util.MainThread;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Renews or ends the login when the server says so.
 * <p>
 * refreshData: the server answered that the session expired (error "2000", event 11). The stored
 * user name and password are sent again off the main thread; afterwards every screen that set
 * itself as listener (each BaseActivity does) is told on the main thread, with true when the new
 * login succeeded (so it repeats its requests) and false when it failed.
 * <p>
 * clearCache: the server refused the account (error "2012", event 16). The login ends locally
 * (session id and login flag, and the stored password), so the next start asks for a login.
 */
public class DataRefresher {

	private static final String TAG = "DataRefresher";

	/**
	 * Told once a renewed login is done.
	 */
	public interface RefreshListener {
		void onRefreshHttpRequest(boolean isRefresh);
	}

	/** Listeners of every instance; weak, so finished screens drop out by themselves. */
	private static final List<WeakReference<RefreshListener>> listeners = new ArrayList<WeakReference<RefreshListener>>();

	/** True while a renewed login runs, so repeated expiry answers start only one. */
	private static boolean refreshing = false;

	private RefreshListener refreshListener;

	public DataRefresher() {
	}

	public void setRefreshListener(RefreshListener listener) {
		this.refreshListener = listener;
		if (listener == null) {
			return;
		}
		synchronized (listeners) {
			for (WeakReference<RefreshListener> ref : listeners) {
				if (ref.get() == listener) {
					return;
				}
			}
			listeners.add(new WeakReference<RefreshListener>(listener));
		}
	}

	public RefreshListener getRefreshListener() {
		return refreshListener;
	}

	/**
	 * Logs in again with the stored credentials; does nothing when none are stored or a renewal
	 * already runs.
	 */
	public void refreshData(Context context) {
		final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		final UserSession.Credentials credentials = UserSession.getInstance(appContext).getCredentials();
		if (credentials == null || credentials.getPassword() == null || credentials.getPassword().length() == 0) {
			return;
		}
		synchronized (DataRefresher.class) {
			if (refreshing) {
				return;
			}
			refreshing = true;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean success = false;
				try {
					Map<String, Object> result = ApiClient.getInstance(appContext)
							.login(credentials.getUsername(), credentials.getPassword());
					success = result != null && Boolean.TRUE.equals(result.get("state"));
				} catch (Exception e) {
					Log.w(TAG, "renewing the login failed", e);
				} finally {
					synchronized (DataRefresher.class) {
						refreshing = false;
					}
				}
				notifyListeners(success);
			}
		}, "session-refresh").start();
	}

	/**
	 * Ends the login locally: the session is dropped and the stored password cleared (the user
	 * name stays for the login screen).
	 */
	public void clearCache(Context context) {
		UserSession session = UserSession.getInstance(context);
		UserSession.Credentials credentials = session.getCredentials();
		session.logout();
		if (credentials != null) {
			session.setCredentials(new UserSession.Credentials(credentials.getUsername(), ""));
		}
	}

	private static void notifyListeners(final boolean success) {
		final List<RefreshListener> live = new ArrayList<RefreshListener>();
		synchronized (listeners) {
			for (int i = listeners.size() - 1; i >= 0; i--) {
				RefreshListener l = listeners.get(i).get();
				if (l == null) {
					listeners.remove(i);
				} else {
					live.add(0, l);
				}
			}
		}
		MainThread.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (RefreshListener l : live) {
					if (l instanceof android.app.Activity && ((android.app.Activity) l).isFinishing()) {
						continue;
					}
					l.onRefreshHttpRequest(success);
				}
			}
		});
	}
}
