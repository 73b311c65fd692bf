/*
 * Starts a live face-detection activity and handles its result. Pressing the start button clears
 * the result area and launches CTIDLiveDetectActivity with a bundle of parameters under request
 * code 20, which onActivityResult matches. A passing check that also returns both a thumbnail and
 * an encryption payload hands the whole result intent back to this activity's caller and finishes.
 * Any other result stays on screen with a message chosen from the returned reason code.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelin.CTID.facelivedetection.CTIDLiveDetectActivity;
import com.dravelin.CTID.utilty.ResourceUtil;

import java.util.UUID;

public class CTIDMainActivity extends Activity implements View.OnClickListener {

	private Button startButton;

	private TextView titleText;
	private TextView successTv;
	private TextView failTv;
	private TextView infoText;
	private TextView regionText;
	private TextView regionText2;
	private TextView regionText3;

	private ImageView logoImageUnused;
	private ImageView logoImage;
	private ImageView successImage;
	private ImageView failImage;
	private ImageView logoImage1;
	private Button secondButton;
	private EditText editText;
	private int state = 0;

	/**
	 * Values sent as the camera flag: FRONT_FLAG_YES when the launching intent's isFront extra is
	 * true, and FRONT_FLAG_NO otherwise, including when the extra is missing.
	 */
	public static final String FRONT_FLAG_YES = "0";
	public static final String FRONT_FLAG_NO = "1";
	MediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and the sound are looked up by resource name through ResourceUtil, while the
		// views below use generated R ids.
		super.onCreate(savedInstanceState);
		/**
		 * 设置界面布局
		 */
		setContentView(ResourceUtil.getIdentifier(this, "layout", "ctid_activity_main"));
		/**
		 * 加载提示音，初始化界面控件
		 */
		player = MediaPlayer.create(getApplicationContext(), ResourceUtil.getIdentifier(getApplicationContext(), "raw", "ctidfail"));
		logoImage = (ImageView) findViewById(R.id.img_logo);
		successImage = (ImageView) findViewById(R.id.img_success);
		failImage = (ImageView) findViewById(R.id.img_fail);
		logoImage1 = (ImageView) findViewById(R.id.img_logo1);
		successTv = (TextView) findViewById(R.id.sucessd_tv);
		failTv = (TextView) findViewById(R.id.fail_tv);
		infoText = (TextView) findViewById(R.id.infotest);
		startButton = (Button) findViewById(R.id.btn_start);
		regionText = (TextView) findViewById(R.id.infotestrezion);
		regionText2 = (TextView) findViewById(R.id.infotestrezion2);
		regionText3 = (TextView) findViewById(R.id.infotestrezion3);

		failTv.setText("");
		successTv.setText("");
		/**
		 * 点击按钮触发事件
		 */
		startButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// MediaPlayer.create returns null when the player cannot be created, hence the check;
		// clearing the field keeps a later call from releasing it twice.
		if (player != null) {
			player.release();
			player = null;
		}
		super.onDestroy();
	}

	/**
	 * 启动活体检测
	 */
	private void startLiveDetection() {
		Intent intent = new Intent();
		intent.setClass(CTIDMainActivity.this, CTIDLiveDetectActivity.class);
		// All launch parameters go into this Bundle, which is attached under the single extra
		// "mSet". The random value is the 36-character UUID string converted to bytes.
		Bundle data = new Bundle();
		/**
		 * 随机数
		 */
		data.putByteArray("randomNomber", UUID.randomUUID().toString().getBytes());
		/**
		 * 前后置摄像头标识，isFront 为 true 时传 "0"，否则传 "1"
		 */

		data.putString("mIsFornt", getIntent().getBooleanExtra("isFront", false) ? FRONT_FLAG_YES : FRONT_FLAG_NO);
		/**
		 * 上下标识
		 */
		data.putString("mIsUpDown", "1");
		intent.putExtra("mSet", data);
		/**
		 * 请求，获取返回值 resultCode
		 */
		startActivityForResult(intent, 20);

	}

	/**
	 * 接受返回值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		case 20: {

			// A cancelled result or missing data leaves the screen as onClick reset it, with only
			// logoImage1 showing.
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Bundle bundle = data.getBundleExtra("result");
					boolean checkPass = bundle.getBoolean("check_pass");
					String mBadReason = bundle.getString("mBadReason");// 这个不是密码的错误原因，而是活检错误原因。
					/** 通过检测后，提示对应内容 */
					if (checkPass) {
						logoImage1.setVisibility(View.GONE);
						logoImage.setVisibility(View.VISIBLE);
						/**
						 * 获取认证成功后资讯
						 */
						/* 得到返回缩略图 */
						byte[] picture = bundle.getByteArray("pic_thumbnail");
						byte[] encryptInfo = bundle.getByteArray("encryption");
						// Both the thumbnail and the encryption payload must be present; the
						// unchanged data intent is then passed back with RESULT_OK.
						if (picture != null && encryptInfo != null) {
							setResult(RESULT_OK, data);
							finish();
						} else {
							failImage.setVisibility(View.VISIBLE);
							successImage.setVisibility(View.GONE);
							infoText.setVisibility(View.VISIBLE);

							infoText.setText("抱歉！您的动作不符合");
							logoImage1.setVisibility(View.VISIBLE);
							logoImage.setVisibility(View.GONE);
							logoImage.setImageResource(R.drawable.ctid_forntali_just);
						}
					} else {
						failImage.setVisibility(View.VISIBLE);
						successImage.setVisibility(View.GONE);
						infoText.setVisibility(View.VISIBLE);
						// Each known reason code selects its own message; an unrecognized code
						// falls back to the same message as "003".
						if (mBadReason.equalsIgnoreCase("001")) {
							infoText.setText("抱歉！请确保人脸始终在屏幕中");
						} else if (mBadReason.equalsIgnoreCase("002")) {
							infoText.setText("抱歉！请确保屏幕中只有一张脸");
						} else if (mBadReason.equalsIgnoreCase("003")) {
							infoText.setText("抱歉！您的动作不符合");
						} else if (mBadReason.equalsIgnoreCase("004")) {
							infoText.setText("抱歉！您的照片损坏太大");
						} else if (mBadReason.equalsIgnoreCase("005")) {
							infoText.setText("抱歉！您周围的环境光线过暗");
						} else if (mBadReason.equalsIgnoreCase("006")) {
							infoText.setText("抱歉！您周围的环境光线过亮");
						} else if (mBadReason.equalsIgnoreCase("007")) {
							infoText.setText("活检受到攻击");
						} else if (mBadReason.equalsIgnoreCase("008")) {
							infoText.setText("抱歉！超时");
						} else if (mBadReason.equalsIgnoreCase("009")) {
							infoText.setText("获取随机数失败");
						} else if (mBadReason.equalsIgnoreCase("101")) {
							infoText.setText("抱歉！请您保持静止不动");
						} else if (mBadReason.equalsIgnoreCase("010")) {
							infoText.setText("获取认证证书失败");
						} else {
							infoText.setText("抱歉！您的动作不符合");
						}
						logoImage1.setVisibility(View.VISIBLE);
						logoImage.setVisibility(View.GONE);
						logoImage.setImageResource(R.drawable.ctid_forntali_just);

					}
				}

			}

			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onClick(View arg0) {
		/**
		 * 按钮触发之前清除所有界面显示内容
		 */
		switch (arg0.getId()) {
		case R.id.btn_start:

			// Resetting before the launch keeps messages from an earlier attempt from showing
			// alongside the new result.
			logoImage1.setVisibility(View.VISIBLE);
			logoImage.setVisibility(View.INVISIBLE);

			infoText.setVisibility(View.INVISIBLE);
			successImage.setVisibility(View.INVISIBLE);
			failImage.setVisibility(View.INVISIBLE);
			regionText.setVisibility(View.INVISIBLE);
			regionText.setText("");
			regionText2.setVisibility(View.INVISIBLE);
			regionText2.setText("");

			regionText3.setVisibility(View.INVISIBLE);
			regionText3.setText("");
			startLiveDetection();

			break;

		default:
			break;
		}

	}
}
