package com.veldafen.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.api.ApiClient;
import com.veldafen.bean.ErrorResult;

import java.util.Map;

/**
 * Shown over a screen when the login session has expired: the user enters the username and
 * password again and logs in without leaving the screen. On success the view hides itself and
 * tells the screen (the context, when it is a {@link SessionLoginListener}) to run its requests
 * again; on failure the server's message is shown under the inputs.
 */
public class SessionLoginView extends LinearLayout
{
	/**
	 * Told after a new login succeeded, so the screen can repeat the request that failed.
	 */
	public interface SessionLoginListener
	{
		void onRefreshHttpRequest(boolean isRefresh);
	}

	final Context context;
	final EditText usernameInput;
	final EditText passwordInput;
	private final TextView messageView;
	private final Button loginButton;

	public SessionLoginView(Context context)
	{
		this(context, null);
	}

	public SessionLoginView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setBackgroundColor(Color.WHITE);
		int pad = dp(20);
		setPadding(pad, pad, pad, pad);
		setClickable(true);

		TextView titleView = new TextView(context);
		titleView.setText("登录已超时，请重新登录");
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		titleView.setTextColor(Color.parseColor("#303030"));
		addView(titleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		usernameInput = new EditText(context);
		usernameInput.setHint("用户名");
		usernameInput.setSingleLine(true);
		LayoutParams inputParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		inputParams.topMargin = dp(16);
		addView(usernameInput, inputParams);

		passwordInput = new EditText(context);
		passwordInput.setHint("密码");
		passwordInput.setSingleLine(true);
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		LayoutParams passwordParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		passwordParams.topMargin = dp(8);
		addView(passwordInput, passwordParams);

		messageView = new TextView(context);
		messageView.setTextColor(Color.parseColor("#FF4444"));
		messageView.setVisibility(GONE);
		LayoutParams messageParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		messageParams.topMargin = dp(8);
		addView(messageView, messageParams);

		loginButton = new Button(context);
		loginButton.setText("登录");
		LayoutParams buttonParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonParams.topMargin = dp(16);
		addView(loginButton, buttonParams);
		loginButton.setOnClickListener(new LoginClickListener(this));
	}

	private int dp(float value)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/**
	 * Logs in with the entered name and password off the main thread, then reports on it.
	 */
	final class LoginTask extends AsyncTask<Map, Void, Map<String, Object>>
	{
		final Context taskContext;
		final String username;
		final String password;

		LoginTask(Context context, String username, String password)
		{
			this.taskContext = context;
			this.username = username;
			this.password = password;
		}

		@Override
		protected void onPreExecute()
		{
			messageView.setVisibility(GONE);
			loginButton.setEnabled(false);
		}

		@Override
		protected Map<String, Object> doInBackground(Map... params)
		{
			return ApiClient.getInstance(taskContext).login(username, password);
		}

		@Override
		protected void onPostExecute(Map<String, Object> result)
		{
			loginButton.setEnabled(true);
			Object state = result == null ? null : result.get("state");
			if (Boolean.TRUE.equals(state))
			{
				passwordInput.setText("");
				setVisibility(View.GONE);
				if (taskContext instanceof SessionLoginListener)
					((SessionLoginListener) taskContext).onRefreshHttpRequest(true);
				return;
			}
			Object error = result == null ? null : result.get("result");
			String message = error instanceof ErrorResult ? ((ErrorResult) error).getMsg() : null;
			messageView.setText(message == null || message.length() == 0 ? "登录失败，请重试" : message);
			messageView.setVisibility(VISIBLE);
		}
	}
}
