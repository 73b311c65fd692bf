/*
 * Shows the about screen. onCreate sets the layout before calling initView, which needs that order
 * because it looks views up by id. The version line joins the app name, " V" and the version name
 * from StringUtils.
 */
package com.veldafen.guardcloud.resources;

import android.os.Bundle;
import android.widget.TextView;

import com.veldafen.util.StringUtils;

/**
 * "About" from the settings screen: the app's icon, name and installed version.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.txt_app_setting_about));
		TextView versionText = (TextView) findViewById(R.id.version);
		versionText.setText(getString(R.string.app_name) + " V" + StringUtils.getVersionName(this));
	}
}
