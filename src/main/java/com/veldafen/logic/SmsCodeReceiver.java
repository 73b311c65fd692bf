package com.veldafen.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.veldafen.guardcloud.resources.ResultDispatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches incoming text messages while the app runs (start in GuardApplication.onCreate, stop in
 * onTerminate) and hands the verification code of each one (its first run of 4 to 8 digits) to the
 * screens as event 15; BaseActivity passes it on to onSmsCodeEvent, where the register and
 * password screens fill their code field. Messages without such a number are ignored.
 */
public class SmsCodeReceiver extends BroadcastReceiver {

	public static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,8})(?!\\d)");

	private static SmsCodeReceiver instance;

	private final Context context;
	private boolean started = false;

	public static synchronized SmsCodeReceiver getInstance(Context context) {
		if (instance == null) {
			instance = new SmsCodeReceiver(context.getApplicationContext() != null
					? context.getApplicationContext() : context);
		}
		return instance;
	}

	private SmsCodeReceiver(Context context) {
		this.context = context;
	}

	public synchronized void start() {
		if (started) {
			return;
		}
		IntentFilter filter = new IntentFilter(SMS_RECEIVED);
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
		if (Build.VERSION.SDK_INT >= 33) {
			// a message comes from the system's telephony, outside this app
			context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
		} else {
			context.registerReceiver(this, filter);
		}
		started = true;
	}

	public synchronized void stop() {
		if (!started) {
			return;
		}
		try {
			context.unregisterReceiver(this);
		} catch (IllegalArgumentException e) {
			// not registered any more
		}
		started = false;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || !SMS_RECEIVED.equals(intent.getAction())) {
			return;
		}
		String code = findCode(readBody(intent));
		if (code != null) {
			ResultDispatcher.getInstance().put(15, code);
		}
	}

	/** The text of all parts of the message(s) in the broadcast. */
	static String readBody(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras == null) {
			return null;
		}
		Object[] pdus = (Object[]) extras.get("pdus");
		if (pdus == null) {
			return null;
		}
		String format = extras.getString("format");
		StringBuilder body = new StringBuilder();
		for (Object pdu : pdus) {
			SmsMessage message = format != null ? SmsMessage.createFromPdu((byte[]) pdu, format)
					: SmsMessage.createFromPdu((byte[]) pdu);
			if (message != null && message.getMessageBody() != null) {
				body.append(message.getMessageBody());
			}
		}
		return body.toString();
	}

	/** The first run of 4 to 8 digits in the text, or null. */
	static String findCode(String body) {
		if (body == null) {
			return null;
		}
		Matcher m = CODE.matcher(body);
		return m.find() ? m.group(1) : null;
	}
}
