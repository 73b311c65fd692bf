/*
 * Settings screen where each row either opens another screen, checks for an app update or clears
 * the image cache. Clearing runs in two steps: onClick clears Glide's memory cache at once, then
 * clearCache passes type 236 to startLoad, loadData clears the disk cache for that type, and
 * refreshView shows the success toast. The value 236 links clearCache, loadData and refreshView,
 * so all three must change together.
 */
package com.veldafen.guardcloud.resources;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.veldafen.util.VersionUpdater;

import java.util.HashMap;
import java.util.Map;

/**
 * 类AppSettingActivity的描述：应用设置类
 */
public class AppSettingActivity extends BaseActivity {
	private View uploadListItem;
	private View changePwdItem;
	private View aboutItem;
	private View gestureCodeItem;


	private View versionItem;
	private View clearCacheItem;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_setting);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle
				.setText(getString(R.string.txt_app_setting_title));
		bindViews();
	}

	private void bindViews() {
		changePwdItem = findViewById(R.id.rl_app_setting_change_pwd);
		aboutItem = findViewById(R.id.rl_app_setting_about);
		versionItem = findViewById(R.id.rl_app_setting_version);
		uploadListItem = findViewById(R.id.upload_list_layout);
		gestureCodeItem = findViewById(R.id.gesture_code_layout);
		clearCacheItem = findViewById(R.id.clear_cache_layout);

		changePwdItem.setOnClickListener(this);
		aboutItem.setOnClickListener(this);
		versionItem.setOnClickListener(this);
		uploadListItem.setOnClickListener(this);
		gestureCodeItem.setOnClickListener(this);
		clearCacheItem.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_app_setting_change_pwd:
			ChangePwdActivity.start(this);
			break;
			case R.id.gesture_code_layout:
				SettingModifyGestureCodeActivity.start(this);
				break;
			case R.id.upload_list_layout:
				UploadList.start(this);
				break;
			case R.id.clear_cache_layout:
				// Glide requires clearMemory on the main thread, so it runs here in the click
				// handler rather than in loadData.
				Glide.get(this).clearMemory();
				clearCache();
				break;
		case R.id.rl_app_setting_version:
			// While an update download is in progress, only a toast is shown and no new check
			// starts.
			if (VersionUpdater.isDownloading()) {
				showToast(R.string.update_ongoing_string);
			} else {
				VersionUpdater versionUpdater = new VersionUpdater(this);
				versionUpdater.checkUpdate(this,false);
			}
				break;

		case R.id.rl_app_setting_about:
			Intent intent = new Intent(AppSettingActivity.this,AboutActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		// Only clicks not matched above reach the base class handler.
		default:
			super.onClick(v);
			break;
		}
	}

	private void clearCache() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", 236);
		super.startLoad(params, true);
	}

	@Override
	protected void loadData(Map<String, Object> params) {
		super.loadData(params);
		if (params != null) {
			// Every non-null params map must hold an Integer under type; a missing key makes the
			// unboxing throw NullPointerException.
			int type = (Integer) params.get("type");
			switch (type) {
				case 236:
					// disk cache must be cleared off the main thread
					Glide.get(this).clearDiskCache();
					break;
			}
		}
	}

	@Override
	protected void refreshView(int requestType) {
		super.refreshView(requestType);
		// requestType carries the same type value that clearCache put in its params, so 236 here
		// marks the end of a cache clear.
		switch (requestType) {
			case 236:
				showToast(R.string.clear_success);
				break;
		}
	}
}
