/*
 * Runs the app's home screen. onCreate starts two GuardService actions and checks for updates.
 * When external storage is available, it also sets up crash-dump upload, the push guard, reverse
 * geocoding of location updates, a delayed refresh and a local broadcast receiver. A left sliding
 * menu shows the signed-in user's profile, parsed from the session's JSON user data. Each onStart
 * fires five silent count requests, and their responses return through afterCrazyWork, keyed by
 * request code, to toggle badges. Clicks dispatch through onClick, back is a
 * press-twice-within-three-seconds exit driven by ExitCountDownTimer, and onDestroy releases what
 * onCreate set up.
 */
package com.veldafen.guardcloud.resources;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.UserInfo;
import com.veldafen.logic.DumpUploader;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.HeadImageLoader;
import com.veldafen.logic.LocationDispatcher;
import com.veldafen.logic.PushGuardManager;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequest;
import com.veldafen.ui.CircleImageView;
import com.veldafen.ui.CircleIndicator;
import com.veldafen.ui.PagerHorizontalScrollView;
import com.veldafen.util.DeviceUtils;
import com.veldafen.util.GlideHelper;
import com.veldafen.util.StringUtils;
import com.veldafen.util.VersionUpdater;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;
import com.veldafen.guardcloud.resources.ConfirmDialogCallback;
import com.veldafen.dialog.StarLevelDialog;
import com.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
@SuppressWarnings("deprecation")
public class WJRMainActivity extends BaseActivity implements
		View.OnTouchListener, OnGetGeoCoderResultListener,
		LocationDispatcher.LocationChangeListener {

	private static final String TAG = "WJRMainActivity";
	private View starLevelLayout;
	private TextView starLevelText;
	private View memberPointLayout;
	private TextView scoreText;
	private View unreadMessageLayout;
	private TextView unreadMsgText;
	private View personalInfoLayout;
	private View messageCenterLayout;
	private View settingLayout;
	private View codeLayout;
	private View helpLayout;
	private View suggestionLayout;
	private View exitLayout;
	private TextView unreadMessageCountText;
	private GeoCoder geoCoder;
	/**
	 * Integer ratio of densityDpi to 160, set by setupBanner. Because of integer division, 480 dpi
	 * gives 3 and 240 dpi gives 1, not 1.5.
	 */
	private int density;
	/**
	 * One shared width-by-height layout applied to every banner image, so all pages are exactly
	 * one screen wide.
	 */
	private LinearLayout.LayoutParams params;
	PagerHorizontalScrollView sv;
	private RelativeLayout llBannerLayout;
	TextView checkToastText;
	private CircleIndicator indicator;
	LinearLayout llBanner;

	/**
	 * Stays null unless onCreate took the storage-available branch, which is why onDestroy checks
	 * it before unregistering.
	 */
	private MainActivityReceiver receiver;
	RelativeLayout rwjr; // 任务接受
	RelativeLayout xscl; // 消息处理
	TextView unReadNoticeCountText; // 未读通知数信息
	TextView waitCommentCountText; // 待评论的任务数
	TextView taskExecCountText; // 任务执行记录中待执行、待提交的任务数
	TextView checkCountText; // 未审核的人员数

	LinearLayout zuiji; // 最纪
	LinearLayout onlinePower; // 在线力量
	LinearLayout qfryglLayout; // 社会人员管理
	LinearLayout ryxxcjLayout; // 人员信息采集
	LinearLayout trainLayout; // 训练模块
	LinearLayout clueReportLayout; // 线索举报
	RelativeLayout zcxxshLayout; // 注册信息审核
	SlidingMenu menu;

	private CircleImageView personalHeadImage;
	private TextView accountText;
	private TextView realNameText;
	private TextView policeCodeText;

	UserSession session;
	/**
	 * Three-second back-press window. It is created lazily by ensureCountDownTimer and set to null
	 * once the second press starts the exit.
	 */
	CountDownTimer timer;
	DumpUploader dumpUploader;
	PushGuardManager pushGuardManager;
	private final int firstCode = 1;
	private final int secondCode = 2;
	private final int fifthCode = 5;
	private final int sixthCode = 6;
	private final int seventhCode = 7;

	/**
	 * Single handler shared by the banner loop, the one-second delayed refresh and the home-key
	 * message sent by sendHandlerMessage.
	 */
	Handler handler = new MainActivityHandler(this);

	/**
	 * The location callbacks in this class only ever assign false here, when the resolved city
	 * name lacks the city literal.
	 */
	private boolean locationChecked = false;
	/**
	 * Back presses inside the current window: 1 shows the toast and 2 exits.
	 * ExitCountDownTimer.onFinish puts it back to 0, as does the finish path of the exit.
	 */
	int backPressCount = 0;
	boolean exitPending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because initView and bindMenuViews look up views
		// with findViewById.
		setContentView(R.layout.wjr_main);
		session = UserSession.getInstance(this);
		initView();
		// The home-key receiver is registered only on SDK 14 and up. onDestroy repeats the same
		// check because unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		if (DeviceUtils.getSdkVersion() >= 14) {
			IntentFilter intentFilter = new IntentFilter(
					Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			registerReceiver(homeKeyReceiver, intentFilter);
		}
		startLocationService();
		startCommitOnline();
		// Skips creating a second updater while a download started earlier is still running.
		if (!VersionUpdater.isDownloading()) {
			VersionUpdater updater = new VersionUpdater(this);
			updater.checkUpdate(this, true);
		}

		// Everything in the else branch depends on storage. Without it only a toast is shown, and
		// geoCoder, receiver, pushGuardManager and dumpUploader stay null for the rest of the
		// activity's life.
		if (!StringUtils.isSdcardAvailable()) {
			showToast(R.string.sdcard_invalud_interval_function_unuse);
		} else {
			dumpUploader = new DumpUploader(this);
			dumpUploader.scheduleCheck();

			pushGuardManager = new PushGuardManager(this);
			pushGuardManager.init();
			geoCoder = GeoCoder.newInstance();
			// The result listener is attached before this activity becomes the dispatcher's
			// listener, so any reverse geocode started from onLocationDataChange already has
			// somewhere to deliver its answer.
			geoCoder.setOnGetGeoCodeResultListener(this);
			LocationDispatcher dispatcher = LocationDispatcher.getInstance(this);
			dispatcher.setListener(this);
			StringUtils.initStorage(this);

			// Posts MainRefreshRunnable2 one second after setup, only on the storage-available
			// path.
			handler.postDelayed(new MainRefreshRunnable2(this), 1000);

			receiver = new MainActivityReceiver();
			// Of the three registered actions, only the head and phone actions have branches in
			// MainActivityReceiver.onReceive; the police-station action arrives but changes
			// nothing there.
			IntentFilter filter = new IntentFilter();
			filter.addAction("modify_police_station_action");
			filter.addAction("modify_head_action");
			filter.addAction("modify_phone_action");
			LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
					filter);
		}
	}

	/**
	 * Asks GuardService to start location tracking. startService delivers the action whether or
	 * not the service is already running.
	 */
	private void startLocationService() {
		Intent locationIntent = new Intent(this, GuardService.class);
		locationIntent.setAction("start_location_action");
		startService(locationIntent);
	}
	/**
	 * Sends GuardService the commit_online_person action on every onCreate.
	 */
	private void startCommitOnline() {
		Intent locationIntent = new Intent(this, GuardService.class);
		locationIntent.setAction("commit_online_person");
		startService(locationIntent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onRefreshFrame reloads the counts, so badges are refetched every time the screen becomes
		// visible again, not only on first creation.
		onRefreshFrame(0);
	}

	/**
	 * Sent on every resume, so the badge is cleared whenever the user returns to this screen.
	 */
	private void clearBadge() {
		Intent badgeInent = new Intent(this, GuardService.class);
		badgeInent.setAction("clear_badge_action");
		startService(badgeInent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		clearBadge();
		checkFirstNickname();
	}

	/**
	 * 检查第一次登录时是否需要设置昵称
	 */
	private void checkFirstNickname() {
		String data = UserSession.getInstance(this).getUserData();
		if (!StringUtils.isEmpty(data)) {
			Gson mapper = new Gson();
			AttachUserResult result = mapper.fromJson(data, AttachUserResult.class);
			if (result != null && result.isFirstNickname()) {
				FirstSetNickName.start(this);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each release is null-guarded because these objects exist only when onCreate found
		// storage available.
		if (null != pushGuardManager) {
			pushGuardManager.stopGuardService();
		}
		if (DeviceUtils.getSdkVersion() >= 14) {
			unregisterReceiver(homeKeyReceiver);
		}
		if (null != geoCoder) {
			// The dispatcher listener is cleared before the geocoder is destroyed, so location
			// updates stop reaching this activity and cannot start a reverse geocode on a
			// destroyed coder.
			LocationDispatcher.getInstance(this).setListener(null);
			geoCoder.destroy();
			geoCoder = null;
		}
		if (null != receiver) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		}
		// viewPagerRunnable always reposts itself, so without this removal the banner loop would
		// keep running after destroy and keep referencing this activity.
		handler.removeCallbacks(viewPagerRunnable);
		if (null != llBanner) {
			int childCount = llBanner.getChildCount();
			View child = null;
			// Each banner ImageView's bitmap is recycled through StringUtils before the views are
			// detached.
			for (int i = 0; i < childCount; i++) {
				child = llBanner.getChildAt(i);
				if (child instanceof ImageView) {
					StringUtils.recycleImageView(((ImageView) child));
				}
			}
			llBanner.removeAllViews();
		}
	}

	/*
	 * Initialize activity view and other object
	 */
	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.app_name));
		tvBackText.setVisibility(View.VISIBLE);
		tvBackText.setOnClickListener(this);
		tvRightText.setVisibility(View.GONE);
		tvRightText.setText(getString(R.string.fj_real_time_location));
		// The back text becomes the user icon. Its click is routed in onClick to menu.toggle(),
		// which opens and closes the side menu.
		tvBackText.setBackgroundResource(R.drawable.user_icon);

		checkToastText = (TextView) this.findViewById(R.id.check_toast);
		rwjr = (RelativeLayout) findViewById(R.id.rwjr);
		xscl = (RelativeLayout) findViewById(R.id.xscl);
		unReadNoticeCountText = (TextView) findViewById(R.id.unread_notice_count);
		waitCommentCountText = (TextView) findViewById(R.id.wait_comment_task_count);
		zuiji = (LinearLayout) findViewById(R.id.zuiji);
		onlinePower = (LinearLayout) findViewById(R.id.online_power); // 在线力量
		qfryglLayout = (LinearLayout) findViewById(R.id.qfrygl);
		zcxxshLayout = (RelativeLayout) findViewById(R.id.zcxxsh);
		ryxxcjLayout = (LinearLayout) findViewById(R.id.ryxxcj); // 人员信息采集
		trainLayout = (LinearLayout) findViewById(R.id.train_module); // 训练模块
		clueReportLayout = (LinearLayout) findViewById(R.id.clue_report); // 线索举报
		taskExecCountText = (TextView) findViewById(R.id.task_exec_count);
		findViewById(R.id.clue_dispose).setOnClickListener(this);
		findViewById(R.id.task_exec).setOnClickListener(this);
		findViewById(R.id.sign_clock).setOnClickListener(this);
		findViewById(R.id.self_patrol).setOnClickListener(this);
		findViewById(R.id.rental_house_manage).setOnClickListener(this);
		rwjr.setOnClickListener(this);
		xscl.setOnClickListener(this);
		zuiji.setOnClickListener(this);
		onlinePower.setOnClickListener(this);
		qfryglLayout.setOnClickListener(this);
		zcxxshLayout.setOnClickListener(this);
		ryxxcjLayout.setOnClickListener(this);
		trainLayout.setOnClickListener(this);
		clueReportLayout.setOnClickListener(this);
		findViewById(R.id.case_input).setOnClickListener(this);
		// Order matters: bindMenuViews reads menu.getMenu(), which setupSlidingMenu creates and
		// fills.
		setupSlidingMenu();
		bindMenuViews();
	}

	/**
	 * 按两次返回键退出时使用
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 以case的方式 单独处理按返回键的业务逻辑
			// 每次start重置时间
			exitPending=exitPending&true;
			backPressCount++;

			if (timer != null) {
				// CountDownTimer.start() sets a new end time, so a running timer is restarted
				// rather than left to expire early.
				timer.start();
			} else {
				ensureCountDownTimer();
				timer.start();
			}
			if (backPressCount == 1) {
				// 提示再按一次退出
				showToast(getString(R.string.press_again_exit));
			} else if (backPressCount == 2) {
				// 延时失效重置退出控制变量
				if (timer != null) {
					// The timer is cancelled and cleared so a pending onFinish cannot reset the
					// count after exit has begun. The next back press builds a new timer through
					// ensureCountDownTimer.
					timer.cancel();
					timer = null;
				}
				
				// Shuts down the idle-connection monitor and the shared HTTP client's connection
				// manager, then clears the static client field before leaving.
				new ApiClient.IdleConnectionMonitor(null).shutdown();
				if (ApiClient.getInstance(this).getHttpClient() != null) {
					ApiClient
							.getInstance(this)
							.getHttpClient()
							.getConnectionManager().shutdown();
				}
				ApiClient.httpClient = null;
				
				// If StringUtils.checkAccount accepts the session account, the account is saved,
				// the count is reset and only this activity finishes. Otherwise
				// Application.onTerminate is called, and backPressCount is not reset on that path.
				if (StringUtils.checkAccount(this,
						session.getAccount())) {
					String accout = StringUtils.getAccount(this);
					session.saveAccount(accout);
					backPressCount = 0;
					finish();
				} else {
					getApplication().onTerminate();
				}

			}
			// 按下home键
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			StringUtils.logInfo(TAG, "the keycode down home ---------------");
			// Message 2 hands the home press to MainActivityHandler. On SDK 14 and up, the home
			// key is instead detected by homeKeyReceiver through ACTION_CLOSE_SYSTEM_DIALOGS.
			sendHandlerMessage(2, null);
			StringUtils.logError(TAG, "home pressed when sdk < 14");
		}
		return false;
	}

	final void sendHandlerMessage(int what, Object object) {
		// obtainMessage reuses pooled Message objects, and sendToTarget queues the message on
		// handler, so it is processed later on that handler's thread rather than inside this call.
		handler.obtainMessage(what, object).sendToTarget();
	}

	/**
	 * Left button of the exit dialog: dismisses the dialog, finishes this activity and calls
	 * Application.onTerminate.
	 */
	private class LogoutCallback implements DialogListener {
		private ConfirmDialog dialog;

		public LogoutCallback(ConfirmDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick() {
			dialog.dismiss();
			finish();
			getApplication().onTerminate();
		}
	}

	/**
	 * Cancel listener of the exit dialog. It only dismisses, so the app keeps running on this
	 * screen.
	 */
	private class CancelDialogCallBack implements DialogListener {
		private ConfirmDialog dialog;

		public CancelDialogCallBack(ConfirmDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick() {
			dialog.dismiss();
		}
	}

	/**
	 * 使用对话框提示用户是否退出应用
	 */
	private void showExitConfirm() {
		ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setMessage(getString(R.string.confirm_exit_app));
		confirmDialog.setLeftButtonListener(new LogoutCallback(confirmDialog));
		confirmDialog.setRightButtonText(getString(R.string.run_background));
		confirmDialog.setRightButtonListener(new BackgroundCallback(confirmDialog));
		confirmDialog.setCancelListener(new CancelDialogCallBack(confirmDialog));
		confirmDialog.setButtonMode(3);
		confirmDialog.showDialog();
	}

	private class BackgroundCallback implements DialogListener {
		private ConfirmDialog dialog;

		public BackgroundCallback(ConfirmDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick() {
			// to background running
			dialog.dismiss();
			// This activity is finished, and then the launcher is brought forward with a MAIN/HOME
			// intent. The app's services started in onCreate are not stopped here.
			finish();
			Intent mainIntent = new Intent(Intent.ACTION_MAIN);
			mainIntent.addCategory(Intent.CATEGORY_HOME);
			startActivity(mainIntent);

		}
	}

	@SuppressWarnings("WeakerAccess")
	public class ExitCountDownTimer extends CountDownTimer {

		public ExitCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			backPressCount = 0;
		}

	}
	
	/**
	 * Lazily builds a three-second timer with one-second ticks and leaves an existing timer
	 * untouched.
	 */
	private void ensureCountDownTimer() {
		if (timer == null) {
			timer = new ExitCountDownTimer(3000, 1000);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_civ:
			//点击昵称的监听器处理
			SettingNickName.start(this);
			break;
		case R.id.ll_my_star_level:
			// The dialog's value comes from starLevelText, so that view must hold a decimal such
			// as 4.5. The 270 response writes it with String.valueOf(double).
			showStarLevel(Double.parseDouble(starLevelText.getText().toString().trim())); //显示我的星级
			break;
		case R.id.ll_my_member_point:
			Intent pointIntent = new Intent(this, MemberPointsActivity.class);
			pointIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(pointIntent);
			break;
		case R.id.ll_unread_message:
			MessageCenterActivity.open(this, 101);
			break;
		case R.id.rl_personal_info:
			Intent intent = new Intent(this, WJRPersonInfoActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.rl_message_center:
			Intent messageIntent = new Intent(this,
					MessageCenterActivity.class);
			messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(messageIntent);
			break;
		case R.id.code_layout:
			Intent codeIntent = new Intent(this, QRCodeActivity.class);
			codeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(codeIntent);
			break;
		case R.id.help_layout:
			HelpActivity.startHelp(this);
			break;
		case R.id.suggestion_feedback_layout:
			SuggestionFeedbackActivity.start(this);
			break;
		case R.id.rl_setting:
			Intent settingIntent = new Intent(this,
					AppSettingActivity.class);
			settingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(settingIntent);
			break;
		case R.id.rl_exit:
			showExitConfirm();
			break;
		case R.id.rental_house_manage:
			RentalManagerListActivity.launch(this);
			break;
		case R.id.message_center:
			NoticeListActivity.start(this);
			break;
		case R.id.zuiji:
			openZuiji();
			break;
		case R.id.online_power:
			FJRealTimeLocation.start(this);
			break;
		case R.id.back_text:
			menu.toggle();
			break;
		// No action for this id; initView already hides the right text.
		case R.id.right_text:
			break;
		case R.id.sign_clock:
			SignHistoryListActivity.start(this);
			break;
		case R.id.self_patrol:
			PatrolRecordListActivity.start(this);
			break;
		case R.id.rwjr:
			PublishTaskListActivity.start(this, true);
			break;
		case R.id.zcxxsh:
			WJRCheckRegisterUserList.openActivity(this);
			break;
		case R.id.xscl:
			WJRNoticeListActivity.start(this);
			break;
		case R.id.clue_report:
			IllegalReportList.start(this);
			break;
		case R.id.task_exec:
			QFRWListActivity.launch(this);
			break;
		case R.id.ryxxcj:
			WantCollectActivity.start(this);
			break;
			case R.id.train_module:
				TrainSlideActivity.start(this);
				break;
			case R.id.case_input:
				CaseInputList.start(this);
				break;
			case R.id.qfrygl:
				UserMrgActivity.start(this);
				break;
			case R.id.clue_dispose:

				ClueDisposeListActivity.start(this);
				break;
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * Fetches the link for the zuiji screen with a blocking loading dialog at high priority.
	 * Request code 223 routes the reply to the branch in afterCrazyWork that opens
	 * ZuijiWebActivity.
	 */
	private void openZuiji() {
		RequestManager manager = RequestManager.getInstance(this);
		manager.setListener(this);
		String url = manager.appendMapParams(ApiClient.videoUrl,
				(Map<String, Object>) null);
		BaseRequest request = new StringJsonRequest.StringJsonRequestFactory(
				this).url(url)
				.loadingMessage(this.getString(R.string.acquire_ongoing))
				.needSession(true).requestCode(223).manager(manager)
				.priority(BaseRequest.Priority.HIGH)
				.loadingMode(BaseRequest.LoadingMode.DIALOG).build();
		RequestManager.getInstance(this).startRequests(request);
	}

	/**
	 * Builds the dialog's name as "realName(telephone)". When there is no real name, a placeholder
	 * string is used, and the bracket part appears only if a telephone exists. If the session has
	 * no user data at all, the text is empty and the literal "您" is passed instead. Returns early
	 * when the activity is finishing, so no dialog is attached to a closing window.
	 */
	private void showStarLevel(double starLevel) {
		if (isFinishing()) return;
		String userData = UserSession.getInstance(this).getUserData();
		StringBuffer sb = new StringBuffer();
		if (!StringUtils.isEmpty(userData)) {
			Gson mapper = new Gson();
			AttachUserResult result = mapper.fromJson(userData, AttachUserResult.class);
			if (result != null) {
				if (!StringUtils.isEmpty(result.getRealName())) {
					sb.append(StringUtils.toDisplayText(result.getRealName()));
				}else{
					sb.append(getString(R.string.temp_not_realname));
				}
				if (!StringUtils.isEmpty(result.getTelephone())) {
					sb.append("(");
					sb.append(StringUtils.toDisplayText(result.getTelephone()));
					sb.append(")");
				}
			}
		}
		StarLevelDialog dialog = new StarLevelDialog(this, (float) starLevel);
		dialog.setButtonMode(1);
		dialog.setContent(getString(R.string.star_level_dialog_content, StringUtils.isEmpty(sb.toString()) ? "您" : sb.toString(), String.valueOf(starLevel)));
		dialog.setConfirmText(getString(R.string.confirm));
		dialog.setRightButtonListener(new StarLevelConfirmCallback(dialog));
		dialog.showDialog();
	}

	private class StarLevelConfirmCallback implements DialogListener {
		private StarLevelDialog dialog;

		public StarLevelConfirmCallback(StarLevelDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick() {
			dialog.dismiss();
		}
	}

	/**
	 * Created when the activity instance is constructed, so it already exists when onCreate
	 * registers it and when onDestroy unregisters it.
	 */
	private final BroadcastReceiver homeKeyReceiver = new HomeKeyReceiver2(this);

	private void bindMenuViews() {
		// 菜单隐藏状态的布局初始化
		View menuView = menu.getMenu();
		personalHeadImage = (CircleImageView) menuView
				.findViewById(R.id.iv_civ);
		personalHeadImage.setOnClickListener(this);
		accountText = (TextView) menuView.findViewById(R.id.tv_account);
		realNameText = (TextView) menuView.findViewById(R.id.realname);
		policeCodeText = (TextView) menuView.findViewById(R.id.jinhao);
		starLevelLayout = menuView
				.findViewById(R.id.ll_my_star_level);
		memberPointLayout = menuView
				.findViewById(R.id.ll_my_member_point);
		unreadMessageLayout = menuView
				.findViewById(R.id.ll_unread_message);
		starLevelText = (TextView) starLevelLayout
				.findViewById(R.id.my_star_level);
		scoreText = (TextView) memberPointLayout
				.findViewById(R.id.my_score_text);
		unreadMsgText = (TextView) unreadMessageLayout.findViewById(R.id.unread_msg);
		personalInfoLayout = menuView
				.findViewById(R.id.rl_personal_info);
		messageCenterLayout = menuView
				.findViewById(R.id.rl_message_center);
		settingLayout = menuView
				.findViewById(R.id.rl_setting);
		codeLayout = menuView
				.findViewById(R.id.code_layout);
		helpLayout = menuView
				.findViewById(R.id.help_layout);
		suggestionLayout = menuView
				.findViewById(R.id.suggestion_feedback_layout);
		exitLayout = menuView.findViewById(R.id.rl_exit);
		unreadMessageCountText = (TextView) menuView
				.findViewById(R.id.unread_message_count);
		checkCountText = (TextView)this.findViewById(R.id.check_count);

		starLevelLayout.setOnClickListener(this);
		memberPointLayout.setOnClickListener(this);
		unreadMessageLayout.setOnClickListener(this);
		personalInfoLayout.setOnClickListener(this);
		messageCenterLayout.setOnClickListener(this);
		codeLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		suggestionLayout.setOnClickListener(this);
		exitLayout.setOnClickListener(this);

		// Fills the menu header from the session JSON. Each missing field falls back to a
		// placeholder string, and all of this is skipped when the session has no user data.
		String data = UserSession.getInstance(this).getUserData();
		if (!StringUtils.isEmpty(data)) {
			Gson mapper = new Gson();
			AttachUserResult result = mapper.fromJson(data, AttachUserResult.class);
			if (result != null) {
				if (!StringUtils.isEmpty(result.getTelephone())) {
					accountText.setText(StringUtils.toDisplayText(result
							.getTelephone()));
				}else{
					accountText.setText(getString(R.string.temp_not_account));
				}
				if (!StringUtils.isEmpty(result.getRealName())) {
					realNameText.setText(String.format(
							getString(R.string.appcenter_name_format),
							StringUtils.toDisplayText(result
									.getRealName())));
				}else{
					realNameText.setText(String.format(
							getString(R.string.appcenter_name_format),
							getString(R.string.temp_not_realname)));
				}
				if (!StringUtils.isEmpty(result.getPoliceCode())) {
					policeCodeText.setText(String.format(
							getString(R.string.appcenter_jinhao_format),
							StringUtils.toDisplayText(result.getPoliceCode())));
				}else{
					policeCodeText.setText(String.format(
							getString(R.string.appcenter_jinhao_format),
							getString(R.string.temp_not_jinhao)));
				}

				scoreText.setText(result.getTotalIntegral());
				String unreadMessageCount = result.getNoReads();
				checkCountText.setVisibility(result.getUncheckedCount()>0?View.VISIBLE:View.GONE);
				// The unread badge is capped at two digits: "150" shows 99 and "42" shows 42. A
				// count of zero or less, an empty value, or text that Integer.valueOf cannot parse
				// all hide the badge.
				if (!StringUtils.isEmpty(unreadMessageCount)) {
					try {
						int count = Integer.valueOf(unreadMessageCount);
						if (count > 0) {
							unreadMessageCountText.setVisibility(View.VISIBLE);
							if (count > 99) {
								unreadMessageCountText.setText(String
										.valueOf(99));
							} else {
								unreadMessageCountText.setText(String
										.valueOf(count));
							}
						} else {
							unreadMessageCountText.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						unreadMessageCountText.setVisibility(View.GONE);
					}
				} else {
					unreadMessageCountText.setVisibility(View.GONE);
				}
				HeadImageLoader loader = new HeadImageLoader(this);
				// The avatar is loaded from the logo value in the same parsed user data.
				loader.loadHeadImage(personalHeadImage, result.getLogo());
			}
		}
	}

	/**
	 * Builds the left-side menu over the activity content, inflated from the app center layout.
	 * Its behind width is three quarters of the screen, so a 1080-pixel display gives an 810-pixel
	 * menu.
	 */
	private void setupSlidingMenu() {
		LayoutInflater mInflater = LayoutInflater.from(this);
		View appcenterMenuView = mInflater.inflate(R.layout.wjr_appcenter, null);
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setTouchModeBehind(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		int width = getWindowManager().getDefaultDisplay().getWidth();
		menu.setBehindWidth(width * 3 / 4);
		menu.setFadeDegree(0.55f);
		menu.setEnabled(false);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(appcenterMenuView);
	}

	@SuppressWarnings("deprecation")
	final void setupBanner() {
		int width;
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）
		density = metric.densityDpi / 160; // 屏幕密度倍数（DPI / 160）
		// Height is width divided by 2.67, truncated. For example, a 1080-pixel-wide screen gives
		// 404 pixels.
		int height = (int) (width / 2.67);
		params = new LinearLayout.LayoutParams(width,
				height);

		sv = (PagerHorizontalScrollView) this
				.findViewById(R.id.main_content_banner);
		llBannerLayout = (RelativeLayout) this.findViewById(R.id.banner_layout);
		indicator = (CircleIndicator) this
				.findViewById(R.id.banner_indicator);
		llBanner = (LinearLayout) this.findViewById(R.id.llBanner);
		sv.setIndicator(indicator);
		// Clearing first keeps repeated calls from stacking duplicate pages.
		llBanner.removeAllViews();

		int[] reses = new int[] { R.drawable.banner0, R.drawable.banner1,
				R.drawable.banner2, R.drawable.banner3, R.drawable.banner4,
				R.drawable.banner5 };
		try {
			LayoutInflater mInflater = LayoutInflater.from(this);
			ImageView imageView;
			for (int i = 0; i < reses.length; i++) {
				imageView = (ImageView) mInflater.inflate(
						R.layout.main_content_banner_item, null);
				GlideHelper.with(this)
						.load(Integer.valueOf(reses[i]))
						.into(imageView);
				imageView.setLayoutParams(params);
				llBanner.addView(imageView);
			}
			llBannerLayout.setVisibility(View.VISIBLE);
		} catch (OutOfMemoryError e) {
		}
		sv.setOnTouchListener(this);
		if (llBanner.getChildCount() > 1) {
			scheduleBanner();
		}
	}

	/**
	 * 广告轮播的的时间间隔
	 */
	long bannerDelay = 3000;
	/**
	 * 广告是否在自动轮播
	 */
	boolean autoScroll = true;

	/**
	 * Each run scrolls by one view width, which is one page because every image uses the shared
	 * full-width params. It always reposts itself, even when scrolling is switched off by
	 * bannerEnabled or autoScroll, so the loop keeps polling those flags.
	 */
	private Runnable viewPagerRunnable = new Runnable() {

		@Override
		public void run() {
			if (bannerEnabled && autoScroll) {
				sv.smoothScrollTo(sv.getScrollX() + sv.getWidth(), 0);
			}
			handler.postDelayed(viewPagerRunnable, bannerDelay);
		}
	};

	final void scheduleBanner() {
		// Removing before posting keeps only one loop pending. Two queued loops would turn pages
		// twice per interval.
		handler.removeCallbacks(viewPagerRunnable);
		handler.postDelayed(viewPagerRunnable, bannerDelay);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handler.removeCallbacks(viewPagerRunnable);
			break;
		case MotionEvent.ACTION_UP:
			scheduleBanner();
			break;
		}
		return false;
	}

	boolean bannerEnabled = true;

	private void loadStartData() {
		// Starts BaseActivity.startLoad with type 160 and false as the second argument.
		Map<String, Object> param=new HashMap<String, Object>();
		param.put("type", 160);
		this.startLoad(param, false);
	}

	/**
	 * Queues five silent, session-bound count requests as one batch. Their replies come back to
	 * afterCrazyWork under codes 270 (user info), 259 (unread notices), 265 (tasks awaiting
	 * comment), 260 (unexecuted subtasks) and 261 (waiting tasks).
	 */
	private void loadCounts() {
		RequestManager manager = RequestManager.getInstance(this);
		manager.setListener(this);
		// 待提交的任务消息数目
		Map<String,Object> args=new HashMap<String,Object>();
		ArrayList<String> infos=new ArrayList<String>();
		infos.add("1");
		infos.add("2");
		infos.add("3");
		infos.add("5");
		// The four info types are combined into one info_type parameter by StringUtils.join, with
		// null passed as its second argument.
		args.put("info_type", StringUtils.join(infos, null));
		String nInfoCountUrl = manager.appendMapParams(ApiClient.userInfoUrl, args);
		BaseRequest request = new StringJsonRequest.StringJsonRequestFactory(this).url(nInfoCountUrl).needSession(true).silent(true).requestCode(270).manager(manager).build();
		BaseRequest evaluateRequest = new StringJsonRequest.StringJsonRequestFactory(this).url(manager.appendMapParams(ApiClient.unreadInfoCountUrl, (Map<String, Object>) null)).needSession(true).silent(true).requestCode(259).manager(manager).build();
		BaseRequest taskExecRequest = new StringJsonRequest.StringJsonRequestFactory(this).url(manager.appendMapParams(ApiClient.dpjTaskCountUrl, (Map<String, Object>) null)).needSession(true).silent(true).requestCode(265).manager(manager).build();
		BaseRequest notProcessedSubTaskRequest = new StringJsonRequest.StringJsonRequestFactory(this).url(manager.appendMapParams(ApiClient.notExecutedSubTaskCountUrl, (Map<String, Object>) null)).needSession(true).silent(true).requestCode(260).manager(manager).build();
		BaseRequest waitDealTaskRequest = new StringJsonRequest.StringJsonRequestFactory(this).url(manager.appendMapParams(ApiClient.waitingTaskCountUrl, (Map<String, Object>) null)).needSession(true).silent(true).requestCode(261).manager(manager).build();
		manager.startRequests(
                request,
                evaluateRequest,
                taskExecRequest,
                notProcessedSubTaskRequest,
                waitDealTaskRequest
		);

	}

	@Override
	public void afterCrazyWork(String content, int resultVal, String desc,
			int what, boolean isUseCache) {
		super.afterCrazyWork(content, resultVal, desc, what, isUseCache);
		if (!isFinishing()) {
			if (259 == what) {
				if (isUseCache && !StringUtils.isEmpty(content)) {
					try {
						JSONObject obj = new JSONObject(content);
						if (obj.getBoolean("success")) {
							int count = obj.getInt("data");
							unReadNoticeCountText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (265 == what) {
				if (isUseCache && !StringUtils.isEmpty(content)) {
					try {
						JSONObject obj = new JSONObject(content);
						if (obj.getBoolean("success")) {
							JSONObject t = obj.getJSONObject("data");
							int count = t.getInt("dpjTaskCount");
							waitCommentCountText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (223 == what) {
				// For 223, false isUseCache shows the server error message, or the default failure
				// text when none is found. A successful reply opens the web screen only when data
				// holds a non-empty URL.
				if (!isUseCache) {
					String errorMessage = ApiClient.getInstance(this).getErrorMessage(content);
					showToast(StringUtils.isEmpty(errorMessage) ? getString(R.string.acquire_zuiji_fail) : errorMessage);
				} else if (!StringUtils.isEmpty(content)) {
					try {
						JSONObject obj = new JSONObject(content);
						if (obj.getBoolean("success")) {
							String url = obj.getString("data");
							//跳转最纪链接
							if (!StringUtils.isEmpty(url)) {
								ZuijiWebActivity.start(this, url);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					showToast(getString(R.string.acquire_zuiji_fail));
				}
			} else if (270 == what) {
				if (isUseCache && !StringUtils.isEmpty(content)) {
					try {
						JSONObject obj = new JSONObject(content);
						if (obj.getBoolean("success")) {
							Gson mapper = new Gson();
							UserInfo info = mapper.fromJson(obj.getString("data"),
									UserInfo.class);
							// Gson returns null for empty input, so this guard keeps an empty data
							// field from touching the badges. The unread count uses the same 99
							// cap as bindMenuViews.
							if (info != null) {
								int infoCount = info.getNoReadMsgCount();
								if (infoCount > 0) {
									unreadMessageCountText.setVisibility(View.VISIBLE);
									if (infoCount > 99) {
										unreadMessageCountText.setText(String.valueOf(99));
									} else {
										unreadMessageCountText.setText(String.valueOf(infoCount));
									}
								} else {
									unreadMessageCountText.setVisibility(View.GONE);
								}

								int pCount = info.getUncheckedUserCount();
								checkCountText.setVisibility(pCount>0?View.VISIBLE:View.GONE);
								int score = info.getIntegralScore();
								// Negative score or star values leave the previous text in place,
								// so starLevelText always keeps a number that showStarLevel can
								// parse.
								if (score >= 0){
									scoreText.setText(String.valueOf(score));
								}
								double star = info.getAvgStar();
								if (star >= 0) {
									starLevelText.setText(String.valueOf(star));
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (260 == what
					|| 261 == what) {
				if (isUseCache && !StringUtils.isEmpty(content)) {
					try {
						JSONObject obj = new JSONObject(content);
						if (obj.getBoolean("success")) {
							// Codes 260 and 261 share one badge, and each can only turn it on
							// while it is hidden. The badge therefore shows when either count is
							// positive, whatever order the replies arrive in, and neither reply
							// hides it once shown.
							if (what == 260) {
								JSONObject t = obj.getJSONObject("data");
								int count = t.getInt("notExecutedCount");
								if (count > 0 && taskExecCountText.getVisibility() == View.GONE) {
									taskExecCountText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
								}
							} else if (what == 261) {
								JSONObject t = obj.getJSONObject("data");
								int waitingTaskCount = t.getInt("waitingTaskCount");
								if (taskExecCountText.getVisibility() == View.GONE) {
									taskExecCountText.setVisibility(waitingTaskCount > 0 ?
                                            View.VISIBLE : View.GONE);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Registered with LocalBroadcastManager in onCreate, so it hears only broadcasts sent inside
	 * this app. It refreshes the menu avatar or account line after other screens change them.
	 */
	public class MainActivityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("modify_head_action")) {
				// Reloads the avatar from the stored head.jpg, and only when that file exists.
				// Otherwise the current image stays.
				String pathname = StringUtils.getFilePath(StringUtils.FileType.IMAGE, "head.jpg");
				if(!StringUtils.isEmpty(pathname) && new File(pathname).exists()){
					personalHeadImage.setImageBitmap(StringUtils.decodeBitmap(context, pathname));
				}
			} else if (action.equals("modify_phone_action")) {
				// Re-reads the session so the account line shows the updated telephone, or the
				// placeholder when it is empty.
				String userData = session.getUserData();
				if (!StringUtils.isEmpty(userData)) {
					Gson mapper = new Gson();
					AttachUserResult result = mapper.fromJson(userData, AttachUserResult.class);
					if (result != null) {
						if (result != null) {
							if (!StringUtils.isEmpty(result.getTelephone())) {
								accountText.setText(StringUtils.toDisplayText(result.getTelephone()));
							}else{
								accountText.setText(getString(R.string.temp_not_account));
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onRefreshFrame(int requestCount) {
		super.onRefreshFrame(requestCount);
		loadCounts();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
		// A null result or any error code is only logged. Otherwise, an address whose city lacks
		// the city literal sets locationChecked to false.
		if (arg0 == null || arg0.error != SearchResult.ERRORNO.NO_ERROR) {
			StringUtils.logError("WJRMainActivity", "error str = " + (arg0 == null ? null : arg0.error));
		} else {
			if (arg0.getAddressDetail() != null
					&& !arg0.getAddressDetail().city.contains("厦门市")) {
				locationChecked = false;
			}
		}
	}

	@Override
	public void onLocationDataChange(BDLocation location) {
		// Locations without an address string are sent for reverse geocoding, and the answer comes
		// back in onGetReverseGeoCodeResult. After onDestroy nulls geoCoder, such updates are
		// dropped. Locations that already have an address are checked against the city literal
		// right away.
		if (StringUtils.isEmpty(location.getAddrStr())) {
			if (geoCoder == null) {
				return;
			}
			LatLng llPoint = new LatLng(location.getLatitude(),
					location.getLongitude());
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
					.location(llPoint));
		} else if (!location.getAddress().city.contains("厦门市")) {
			locationChecked = false;
		}
	}
}
