/*
 * Wraps one shared client of type e. connect fills a g options object with host, port, the path
 * stream, a ConnectionListener, a MessageListener and a PushConfigAuthProvider, then passes it to
 * client.a. Incoming message text goes first to GuardService as a started-service intent, and then
 * to the optional PushCallback, which also hears of connection success and failure. The instance
 * and the client are static, so every caller shares them. startClient runs client.b on a separate
 * thread through StopClientTask.
 */
package com.veldafen.logic;

import android.content.Context;
import android.content.Intent;

import com.kyleduo.icomet.a_2;
import com.kyleduo.icomet.b;
import com.kyleduo.icomet.d;
import com.kyleduo.icomet.e;
import com.kyleduo.icomet.g;
import com.kyleduo.icomet.h;
import com.kyleduo.icomet.message.Message;
import com.kyleduo.icomet.message.Message.Content;
import com.veldafen.bean.PushConfig;
import com.veldafen.util.StringUtils;

public class PushManager {

	public static final String TAG = PushManager.class.getSimpleName();

	private PushCallback callback;
	Context context;

	/**
	 * Used only when connect gets a null config; in that case the auth provider is also built with
	 * no config.
	 */
	private static final String DEFAULT_HOST = "172.18.20.135";
	private static final String DEFAULT_PORT = "8100";
	static PushManager instance;
	/**
	 * Static, so StopClientTask reads it directly. It is created in the constructor and created
	 * again in doConnect or startClient if it is null.
	 */
	static com.kyleduo.icomet.e client;

	public void setCallback(PushCallback callback) {
		this.callback = callback;
	}

	/**
	 * The first call fixes the context; later calls return the same instance, whatever context
	 * they pass.
	 */
	public static PushManager getInstance(Context context) {
		if (instance == null) {
			instance = new PushManager(context);
		}
		return instance;
	}

	public void connect(PushConfig config) {
		doConnect(config);
	}

	private PushManager(Context context) {
		this.context = context;
		client = com.kyleduo.icomet.e.a();
	}

	private void doConnect(PushConfig config) {
		if (client == null)
			client = e.a();

		g options = new g();
		if (config != null) {
			options.a = config.getHost();
			options.b = config.getPort();
		} else {
			options.a = DEFAULT_HOST;
			options.b = DEFAULT_PORT;
		}
		options.c = "stream";
		options.f = new ConnectionListener();
		options.e = new MessageListener();
		options.d = new PushConfigAuthProvider(this, config);

		client.a(options);
	}

	public void startClient() {
		if (client == null)
			client = e.a();

		new Thread(new StopClientTask(this)).start();
	}

	public void stopClient() {
		if (client != null) {
			client.d();
		}
	}

	public static interface PushCallback {

		public void onMessage(String message);

		public void onConnectFailed();

		public void onConnected();
	}

	public class ConnectionListener implements h {

		@Override
		public void a(String s) {
			StringUtils.logDebug(TAG, "connection fail == " + s);

			if (callback != null) {
				callback.onConnectFailed();
			}
		}

		@Override
		public void a() {
			StringUtils.logDebug(TAG, "connection ok == ");
			if (callback != null) {
				callback.onConnected();
			}
			if (client != null) {
				client.c();
			}

		}

		@Override
		public void b() {
			StringUtils.logDebug(TAG, "connection has been cut off");
		}

		@Override
		public void c() {
			StringUtils.logDebug(TAG, "client has been stopped");
		}

		@Override
		public boolean a(int times) {
			StringUtils.logDebug(TAG, "This is the " + times + "st times.");
			return times >= 3;
		}

		@Override
		public void b(int times) {
			StringUtils.logDebug(TAG, "onReconnectSuccess at " + times
					+ "st time");
			if (client != null) {
				client.c();
			}
		}
	}

	public class MessageListener implements d {

		@Override
		public void a(Message recvmsg) {
			StringUtils.logInfo(TAG, "msg arrived: " + recvmsg);
		}

		@Override
		public void a(Content content) {
			StringUtils.logDebug("icomet", "data msg arrived: " + content);
			String tmp = content.text;
			if (!StringUtils.isEmpty(tmp)) {
				dispatchMessage(tmp);
				if (callback != null) {
					callback.onMessage(tmp);
				}
			}
		}

		@Override
		public void a() {
			StringUtils.logInfo(TAG, "message format error");
		}

		@Override
		public void b(Message recvmsg) {
			StringUtils.logInfo(TAG,"error message arrived with type: "+ recvmsg.type);
		}

	}

	public static class DefaultAuthProvider implements b {

		@Override
		public a_2 a() {
			a_2 auth = new a_2();
			auth.a = "demo_user";
			auth.b = "token";
			auth.c = 0;
			return auth;
		}

	}

	/**
	 * Starts GuardService with the action notify_push_message and the raw text under the extra key
	 * json.
	 */
	private void dispatchMessage(String data) {
		Intent service = new Intent(context, GuardService.class);
		service.setAction("notify_push_message");
		service.putExtra("json", data);
		context.startService(service);
	}

}
