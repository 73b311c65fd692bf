/*
 * Main home screen of the app. It builds a grid of feature tiles and a left sliding menu that
 * shows the signed-in user's account, name, police station, score, star level and unread counts,
 * and it routes each click to a matching screen or request. User data is the JSON string kept by
 * UserSession, parsed with Gson each time it is shown. Live counts come from four silent requests
 * sent from onStart; afterCrazyWork tells their replies apart from the sign-in and video-page
 * replies by request code. Background work is handed to GuardService as action intents, and
 * location updates come from LocationDispatcher, sometimes through a reverse geocode. One Handler
 * runs the delayed refresh, banner rotation and home-key messages, and back must be pressed twice
 * within three seconds to leave.
 */
package com.veldafen.guardcloud.resources;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.SysConstantBean;
import com.veldafen.bean.UserGroup;
import com.veldafen.bean.UserInfo;
import com.veldafen.logic.DumpUploader;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.HeadImageLoader;
import com.veldafen.logic.LocationDispatcher;
import com.veldafen.logic.PushGuardManager;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.BaseRequest.LoadingMode;
import com.veldafen.logic.request2.BaseRequest.HttpMethod;
import com.veldafen.logic.request2.BaseRequest.Priority;
import com.veldafen.logic.request2.StringJsonRequest.StringJsonRequestFactory;
import com.veldafen.api.ApiClient;
import com.veldafen.ui.CircleImageView;
import com.veldafen.ui.CircleIndicator;
import com.veldafen.ui.PagerHorizontalScrollView;
import com.veldafen.ui.SignResultPopup;
import com.veldafen.util.DeviceUtils;
import com.veldafen.util.GlideHelper;
import com.veldafen.util.StringUtils;
import com.veldafen.util.VersionUpdater;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.StarLevelDialog;
import com.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the banner's touch listener, the reverse-geocode listener and the location listener.
 * Clicks go through onClick, which passes ids it does not handle to the base activity.
 */
public class MainActivity extends BaseActivity implements View.OnTouchListener,
		OnGetGeoCoderResultListener, LocationDispatcher.LocationChangeListener {
	
	private static final String TAG = "MainActivity";
	
	private TextView unreadMsgText;

	private List<SysConstantBean> sysConstantsA;
	private List<SysConstantBean> sysConstantsB;

	/**
	 * Left drawer built in initSlidingMenu. Swiping is disabled, so it opens only through toggle()
	 * when the title-bar back_text is clicked.
	 */
	SlidingMenu slidingMenu;

	private Button signButton;
	
	private TextView memberScoreText;
	
	private TextView starLevelText;
	
	private TextView unreadMessageCountText;

	private TextView accountText;

	private TextView nameText;

	private TextView policeOfficeText;

	private CircleImageView avatarImage;

	private View memberPointLayout;
	
	private View unreadMessageLayout;

	private View starLevelLayout;

	private View personalInfoLayout;

	private View messageCenterLayout;

	private View exitLayout;

	private View settingLayout;

	private View qrCodeLayout;

	private View helpLayout;

	private View suggestionFeedbackLayout;

	private View patrolRecordLayout;

	private final int maxRetries = 4;
	/**
	 * Set when a sign-in request (code 148) starts and cleared when its reply reaches
	 * afterCrazyWork. A second tap while waiting only shows a toast and sends no duplicate
	 * request.
	 */
	private boolean signInProgress = false;

	/**
	 * Back presses counted in the current three-second window. The timer's onFinish resets it to
	 * 0, and a second press inside one window exits.
	 */
	int exitPressCount = 0;
	boolean exitPending = false;

	LinearLayout usualSignLayout;
	LinearLayout wantCollectLayout;
	LinearLayout scoreBonusLayout;
	LinearLayout publishTaskLayout;
	LinearLayout rentalHouseLayout;
	TextView taskToastText;
	LinearLayout qfrwLayout;
	LinearLayout wfjbLayout;
	LinearLayout messageCenterEntryLayout;
	LinearLayout zuijiLayout;
	TextView unreadNoticeCountText;
	TextView waitPickTaskCountText;
	TextView waitExecTaskCountText;
	LinearLayout trainPlanLayout;
	LinearLayout zwxlLayout;

	/**
	 * Listens on the local broadcast bus for edits made in other screens and updates the matching
	 * menu views in place. Police station and phone are reread from the stored user JSON; the
	 * avatar is reloaded from the head.jpg image file.
	 */
	public class MainActivityReceiver extends BroadcastReceiver {// 内部类（Android自带的小BroadCast）
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the three actions added in onCreate are registered, so each broadcast matches
			// exactly one branch below.
			if (action.equals("modify_police_station_action")) {
				String userInfoStr = UserSession.getInstance(MainActivity.this)
						.getUserInfo();
				if (!StringUtils
						.isEmpty(userInfoStr)) {
					Gson mapper = new Gson();
					AttachUserResult userInfo = mapper.fromJson(userInfoStr,
							AttachUserResult.class);
					if (userInfo != null) {
						if(!StringUtils.isEmpty(userInfo.getPolice())){
							policeOfficeText.setText(userInfo.getPolice());
						}else{
							policeOfficeText.setText(getString(R.string.temp_not_policeoffice));
						}
					}
				}
			} else if (action.equals("modify_head_action")) {
				// If the path is empty or the file does not exist, the current avatar stays as it
				// is.
				String localPath = StringUtils.getFilePath(StringUtils.FileType.IMAGE,
						"head.jpg");
				if (!StringUtils.isEmpty(localPath)
						&& new File(localPath).exists()) {
					Bitmap bitmap = StringUtils.decodeBitmap(context, localPath);
					avatarImage.setImageBitmap(bitmap);
				}
			} else if (action.equals("modify_phone_action")) {
				// Same parse as the station branch, but through the userSessionManager field,
				// which onCreate sets before this receiver is registered.
				String userInfoStr = userSessionManager.getUserInfo();
				if (!StringUtils
						.isEmpty(userInfoStr)) {
					Gson mapper = new Gson();
					AttachUserResult userInfo = mapper.fromJson(userInfoStr,
							AttachUserResult.class);
					if (userInfo != null) {
						if (userInfo != null) {
							// An empty telephone shows the placeholder string instead of leaving
							// the old number in place.
							if (!StringUtils
									.isEmpty(userInfo.getTelephone()))
								accountText.setText(StringUtils.toDisplayText(userInfo
										.getTelephone()));
							else
								accountText.setText(getString(R.string.temp_not_account));
						}
					}
				}
			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main);
		
		// Must be set before initView, which reads the stored user JSON through this field to
		// decide the rental-house tile.
		userSessionManager = UserSession.getInstance(this);
		
		initView();
		
		// The system-dialog receiver is registered only on API 14 and above. onDestroy unregisters
		// it under the same check, so registration and removal stay paired.
		if (DeviceUtils.getSdkVersion() >= 14) {

			IntentFilter closeDialogFilter = new IntentFilter(
					Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			registerReceiver(closeDialogReceiver, closeDialogFilter);
		}
		// The geocoder is created before this activity becomes the location listener, so
		// onLocationDataChange can start a reverse geocode from the first update.
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(MainActivity.this);
		LocationDispatcher.getInstance(this).setListener(this);
		startLocation();
		
		commitOnlinePerson();

		// Skips a new update check while an earlier download is still running.
		if (!VersionUpdater.isDownloading()) {
			VersionUpdater updateManager = new VersionUpdater(MainActivity.this);
			updateManager.checkUpdate(MainActivity.this, true);
		}

		// Without mounted external storage the method returns here. The dump uploader, local
		// receiver, push manager, StringUtils initialisation and delayed refresh below are then
		// never set up, which is why onDestroy null-checks receiver and syncManager.
		if (!StringUtils.isSdcardMounted()) {
			showToast(R.string.sdcard_invalud_interval_function_unuse);
			return;
		}

		taskManager = new DumpUploader(this);
		taskManager.scheduleCheck();

		receiver = new MainActivityReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("modify_police_station_action");
		filter.addAction("modify_head_action");
		filter.addAction("modify_phone_action");
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
				filter);

		syncManager = new PushGuardManager(MainActivity.this);
		syncManager.init();

		StringUtils.initialize(MainActivity.this);

		// Queues the first refresh task on the shared handler, one second after creation.
		handler.postDelayed(new MainRefreshRunnable(this), 1000l);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Because the refresh runs here, the four counts are requested again each time the screen
		// becomes visible, not only on creation.
		onRefreshFrame(0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both calls run on every resume, so coming back from another screen clears the badge and
		// checks the first-nickname flag again.
		clearBadge();
		checkFirstNickname();
	}

	/**
	 * 首次登录时提示设置昵称
	 */
	private void checkFirstNickname() {
		// Opens the nickname screen while the stored user has the first-nickname flag. Since this
		// runs on each resume, the prompt comes back for as long as the stored flag stays true.
		String userInfoStr = UserSession.getInstance(MainActivity.this)
				.getUserInfo();
		if (!StringUtils.isEmpty(userInfoStr)) {
			Gson mapper = new Gson();
			AttachUserResult userInfo = mapper.fromJson(userInfoStr,
					AttachUserResult.class);
			if (userInfo != null && userInfo.isFirstNickname()) {
				FirstSetNickName.start(MainActivity.this);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Teardown mirrors onCreate. The location listener is cleared before the geocoder is
		// destroyed and nulled, so onLocationDataChange is no longer routed here once geoCoder is
		// gone.
		if (syncManager != null) {
			syncManager.stopGuardService();
		}
		endLocation();
				
		LocationDispatcher.getInstance(this).clearListener();
		if (DeviceUtils.getSdkVersion() >= 14) {
			unregisterReceiver(closeDialogReceiver);
		}
		if (receiver != null)
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		if (geoCoder != null) {
			geoCoder.destroy();
			geoCoder = null;
		}
		// Stops the pending banner rotation, then recycles each banner image before removing the
		// views, so their bitmaps are released with the activity.
		handler.removeCallbacks(bannerRunnable);
		if(bannerContainer != null){
			int count = bannerContainer.getChildCount();
			for(int i = 0;i<count;i++){
				View view = bannerContainer.getChildAt(i);
				if(view instanceof ImageView){
					StringUtils.recycleImage((ImageView)view);
				}
			}
			bannerContainer.removeAllViews();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private RelativeLayout bannerLayout;

	private CircleIndicator bannerIndicator;

	private LinearLayout.LayoutParams bannerLayoutParams;
	PagerHorizontalScrollView bannerScroll;

	private GeoCoder geoCoder;

	private void commitOnlinePerson() {
		// The service does the work when it receives the commit_online_person action; this method
		// only sends the intent.
		Intent intent = new Intent(this, GuardService.class);
		intent.setAction("commit_online_person");
		startService(intent);
	}

	CountDownTimer countDownTimer;
	UserSession userSessionManager;
	DumpUploader taskManager;
	PushGuardManager syncManager;

	private MainActivityReceiver receiver;
	@Override
	protected void initView() {
		// Each feature tile is wired to this activity's onClick. Adding a tile needs both a
		// listener here and a case in onClick.
		super.initView();
		tvMiddleTitle.setText(getString(R.string.app_name));
		tvBackText.setVisibility(View.VISIBLE);
		tvBackText.setBackgroundResource(R.drawable.user_icon);
		
		// The sliding menu must exist before initMenuViews runs at the end of this method, because
		// it finds its views through slidingMenu.getMenu().
		initSlidingMenu();

		usualSignLayout = (LinearLayout) findViewById(R.id.usual_sign);
		wantCollectLayout = (LinearLayout) findViewById(R.id.want_collect);
		scoreBonusLayout = (LinearLayout) findViewById(R.id.score_bonus);
		publishTaskLayout = (LinearLayout) findViewById(R.id.publish_task);
		// The rental-house tile gets its listener here regardless of user group. Only its
		// visibility depends on the group loop below.
		rentalHouseLayout = (LinearLayout) findViewById(R.id.rental_house_manage);
		rentalHouseLayout.setOnClickListener(this);
		
		usualSignLayout.setOnClickListener(this);
		wantCollectLayout.setOnClickListener(this);
		scoreBonusLayout.setOnClickListener(this);
		publishTaskLayout.setOnClickListener(this);
		taskToastText = (TextView) findViewById(R.id.task_toast);
		qfrwLayout = (LinearLayout) findViewById(R.id.qfrw);
		wfjbLayout = (LinearLayout) findViewById(R.id.wfjb);
		messageCenterEntryLayout = (LinearLayout) findViewById(R.id.message_center);
		zuijiLayout = (LinearLayout) findViewById(R.id.zuiji);
		qfrwLayout.setOnClickListener(this);
		wfjbLayout.setOnClickListener(this);
		zuijiLayout.setOnClickListener(this);

		messageCenterEntryLayout.setOnClickListener(this);
		unreadNoticeCountText = (TextView) findViewById(R.id.unread_notice_count);
		waitPickTaskCountText = (TextView) findViewById(R.id.wait_pick_task_count);
		waitExecTaskCountText = (TextView) findViewById(R.id.wait_exec_task_count);
		trainPlanLayout = (LinearLayout) findViewById(R.id.train_plan_layout);
		trainPlanLayout.setOnClickListener(this);
		zwxlLayout = (LinearLayout) findViewById(R.id.zwxl);
		zwxlLayout.setOnClickListener(this);
		findViewById(R.id.online_power).setOnClickListener(this);
		findViewById(R.id.micro_police_station).setOnClickListener(this);

		String userInfoStr = userSessionManager.getUserInfo();
		if (!StringUtils.isEmpty(userInfoStr)) {
			Gson mapper = new Gson();
			AttachUserResult userInfo = mapper.fromJson(userInfoStr,
					AttachUserResult.class);
			List<UserGroup> userGroups;
			if (userInfo != null
					&& (userGroups = userInfo.getUserGroups()) != null) {
				// Shows the rental-house tile when any group of the stored user has the fixed code
				// and status 1. Null entries in the list are skipped.
				for (UserGroup userGroup : userGroups) {
					if (userGroup != null
							&& userGroup.getCode().equals("UG_CZFFD")
							&& userGroup.getStatus() == 1) {
						findViewById(R.id.rental_house_manage).setVisibility(
								View.VISIBLE);
						findViewById(R.id.rental_house_manage)
								.setOnClickListener(this);
					}
				}
			}
		}

		// menu里面的view
		initMenuViews();
	}

	
	/**
	 * Creates the three-second window timer only once. Its onFinish resets exitPressCount, so a
	 * back press after more than three seconds counts as a first press again.
	 */
	private void initCountDownTimer() {
		/**
		 * 参数 millisInFuture 的意思就是总时间，countDownInterval是间隔时间(每隔多久触发一次 onTick) 。
		 */
		if (countDownTimer == null) {
			countDownTimer = new CountDownTimer(3000L, 1000L) {
				@Override
				public void onFinish() {
					/**
					 * 当前(此处)是3000ms,每次递减时间为1000ms,当3000到0时剩余时间便是onFinish。
					 */
					exitPressCount = 0;
				}

				@Override
				public void onTick(long millisUntilFinished) {
				}
			};
		}
	}

	/**
	 * 通知服务清除角标
	 */
	private void clearBadge() {
		// Uses the same channel as starting, ending and recording the end of location: an action
		// intent to GuardService.
		Intent intent = new Intent(this, GuardService.class);
		intent.setAction("clear_badge_action");
		startService(intent);
	}

	private void startLocation() {
		Intent intent = new Intent(this, GuardService.class);
		intent.setAction("start_location_action");
		startService(intent);
	}

	private void initSlidingMenu() {
		View menu = LayoutInflater.from(this).inflate(
				R.layout.activity_appcenter, null);
		slidingMenu = new SlidingMenu(MainActivity.this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setTouchModeBehind(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setVerticalScrollBarEnabled(false);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		WindowManager wm = this.getWindowManager();
		// The menu takes three quarters of the default display width. For example, 1080 px gives
		// 1080 * 3 / 4 = 810 px, with any remainder dropped by integer division.
		int mScrnWidth = wm.getDefaultDisplay().getWidth();
		slidingMenu.setBehindWidth(mScrnWidth * 3 / 4);
		slidingMenu.setFadeDegree(0.55f);
		// Disabled so swipes on the content do not open the drawer; it still opens through
		// toggle() in onClick.
		slidingMenu.setEnabled(false);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(menu);
	}

	private void initMenuViews() {
		// Views are looked up in the inflated menu, not the activity content, so this must run
		// after initSlidingMenu has set the menu.
		View menu = slidingMenu.getMenu();
		
		avatarImage = (CircleImageView) menu.findViewById(R.id.iv_civ);
		accountText = (TextView) menu.findViewById(R.id.tv_account);
		nameText = (TextView) menu.findViewById(R.id.tv_name);
		policeOfficeText = (TextView) menu
				.findViewById(R.id.tv_policeoffice);
		signButton = (Button) menu.findViewById(R.id.btn_sign);
		
		starLevelLayout = menu.findViewById(R.id.ll_my_star_level);
		memberPointLayout = menu.findViewById(R.id.ll_my_member_point);
		unreadMessageLayout = menu
				.findViewById(R.id.ll_unread_message);
		
		
		starLevelText = (TextView) starLevelLayout.findViewById(R.id.my_star_level);
		memberScoreText = (TextView) memberPointLayout
		.findViewById(R.id.my_score_text);
		unreadMsgText = (TextView) unreadMessageLayout
		.findViewById(R.id.unread_msg);
		unreadMessageCountText = (TextView) menu.findViewById(R.id.unread_message_count);
		personalInfoLayout = menu.findViewById(R.id.rl_personal_info);
		patrolRecordLayout = menu.findViewById(R.id.patrol_record);
		messageCenterLayout = menu
				.findViewById(R.id.rl_message_center);
		settingLayout = menu.findViewById(R.id.rl_setting);
		qrCodeLayout = menu.findViewById(R.id.code_layout);
		helpLayout = menu.findViewById(R.id.help_layout);
		suggestionFeedbackLayout = menu
				.findViewById(R.id.suggestion_feedback_layout);
		exitLayout = menu.findViewById(R.id.rl_exit);
		
		avatarImage.setOnClickListener(this);
		signButton.setOnClickListener(this);
		starLevelLayout.setOnClickListener(this);
		memberPointLayout.setOnClickListener(this);
		unreadMessageLayout.setOnClickListener(this);
		
		suggestionFeedbackLayout.setOnClickListener(this);
		personalInfoLayout.setOnClickListener(this);
		patrolRecordLayout.setOnClickListener(this);
		messageCenterLayout.setOnClickListener(this);
		qrCodeLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		exitLayout.setOnClickListener(this);
		// Fills the newly found views from the stored user data straight away.
		refreshMenuInfo();
	}
	
	final void initBanner(){
		DisplayMetrics dm = new DisplayMetrics(); 
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);   
		int wm = dm.widthPixels; 
		// Banner height keeps a 2.67:1 width-to-height ratio. A 1080 px wide screen gives
		// (int)(1080 / 2.67) = 404 px.
		int hm = (int) (wm / 2.67);
		bannerLayoutParams = new LinearLayout.LayoutParams(wm, hm);
		
		bannerScroll = (PagerHorizontalScrollView) findViewById(R.id.main_content_banner);
		bannerLayout = (RelativeLayout) findViewById(R.id.banner_layout);
		bannerIndicator = (CircleIndicator) findViewById(R.id.banner_indicator);
		bannerContainer = (LinearLayout) findViewById(R.id.llBanner);
		
		bannerScroll.setIndicator(bannerIndicator);
		// Clearing the container first means a repeat call does not stack a second set of six
		// images.
		bannerContainer.removeAllViews();
		
		int[] imageResIds = new int[] { 
				R.drawable.banner0,
				R.drawable.banner1, 
				R.drawable.banner2, 
				R.drawable.banner3,
				R.drawable.banner4, 
				R.drawable.banner5 
				};
		// If decoding runs out of memory, the loop stops with the images already added, and this
		// call does not make the banner layout visible.
		try{
			LayoutInflater inflater = LayoutInflater.from(this);
			for (int i = 0; i < imageResIds.length; i++) {
				ImageView base = (ImageView) inflater.inflate(
						R.layout.main_content_banner_item, null);
				GlideHelper.with(this).load(imageResIds[i]).into(base);
				base.setLayoutParams(bannerLayoutParams);
				bannerContainer.addView(base);
			}
			bannerLayout.setVisibility(View.VISIBLE);
		}catch(OutOfMemoryError e){
		}
		bannerScroll.setOnTouchListener(this);
		// Auto-rotation is scheduled only when at least two images were added, since one page has
		// nothing to switch to.
		if(bannerContainer.getChildCount() > 1){
			scheduleBannerSwitch();
		}
	}
	
	/**
	 * Removing any pending rotation before posting keeps one bannerRunnable queued from this path,
	 * so repeated calls do not speed up the switching.
	 */
	final void scheduleBannerSwitch(){
		handler.removeCallbacks(bannerRunnable);
		handler.postDelayed(bannerRunnable, bannerDelayMillis);
	}
	
	private boolean bannerAutoPlay = true;
	private boolean inXiamen = false;
	LinearLayout bannerContainer;
	/**
	 * Delay in milliseconds between automatic banner page switches.
	 */
	long bannerDelayMillis = 3000;
	boolean bannerEnabled = true;
	/**
	 * A finger down pauses rotation, and lifting it restarts the full three-second delay.
	 * Returning false leaves the event to the scroll view, so manual paging still works. Other
	 * actions do not touch the rotation.
	 */
	@Override  
    public boolean onTouch(View v, MotionEvent event) {  
        switch (event.getAction()) {  
        case MotionEvent.ACTION_DOWN:  
        	handler.removeCallbacks(bannerRunnable);
            break;  
        case MotionEvent.ACTION_UP:  
        	scheduleBannerSwitch();
            break;  
        }  
        return false;  
    } 
	
	/**
	 * Shared handler for the delayed refresh, the banner runnable and messages from
	 * sendHandlerMessage. It is created with this activity as its argument.
	 */
	Handler handler = new MainExitHandler(MainActivity.this);

	/**
	 * Registered in onCreate for the system close-dialogs broadcast, on API 14 and above only.
	 */
	private final BroadcastReceiver closeDialogReceiver = new HomeKeyReceiver(this);

	private Runnable bannerRunnable = new MainPollRunnable(this);

	/**
	 * Fills the drawer from the stored user JSON. If the string is empty or parses to null, every
	 * view keeps its layout default.
	 */
	private void refreshMenuInfo() {
		String userInfoStr = UserSession.getInstance(this).getUserInfo();

		if (!StringUtils.isEmpty(userInfoStr)) {
			Gson mapper = new Gson();
			AttachUserResult userInfo = mapper.fromJson(userInfoStr,
					AttachUserResult.class);
			if (userInfo != null) {
				if (!StringUtils.isEmpty(userInfo.getTelephone())) {
					accountText.setText(StringUtils.toDisplayText(userInfo
							.getTelephone()));
				} else {
					accountText.setText(getString(R.string.temp_not_account));
				}
				if (!StringUtils.isEmpty(userInfo.getRealName())) {
					nameText.setText(StringUtils.toDisplayText(userInfo.getRealName()));
				} else {
					nameText.setText(getString(R.string.temp_not_realname));
				}
				if (!StringUtils.isEmpty(userInfo.getPolice())) {
					policeOfficeText.setText(userInfo.getPolice());
				} else {
					policeOfficeText
							.setText(getString(R.string.temp_not_policeoffice));
				}

				// A missing score or unread value shows "0".
				memberScoreText.setText(!StringUtils.isEmpty(userInfo.getTotalIntegral()) ? userInfo.getTotalIntegral() : "0");
				String noreads = userInfo.getNoReads();
				unreadMsgText.setText(!StringUtils.isEmpty(noreads) ? noreads : "0");
				// The badge is capped at 99. For example, "150" shows "99" and "7" shows "7",
				// while "0", a negative number or non-numeric text hides the badge.
				if(!StringUtils.isEmpty(noreads)){
					try{
						int num = Integer.valueOf(noreads);
						if(num>0){
							unreadMessageCountText.setVisibility(View.VISIBLE);
							if(num>99){
								unreadMessageCountText.setText(String.valueOf(99));
							}else{
								unreadMessageCountText.setText(String.valueOf(num));
							}
						}else{
							unreadMessageCountText.setVisibility(View.GONE);
						}
					}catch(Exception e){
						unreadMessageCountText.setVisibility(View.GONE);
					}
				}else{
					unreadMessageCountText.setVisibility(View.GONE);
				}
				// The publish-task tile is visible only when the user's isFsrw flag is set.
				if(userInfo.isFsrw()){
					publishTaskLayout.setVisibility(View.VISIBLE);
				}else{
					publishTaskLayout.setVisibility(View.GONE);
				}
				// Avatar loading is handed to HeadImageLoader with the stored logo value.
				HeadImageLoader imageLoader = new HeadImageLoader(
						MainActivity.this);

				imageLoader.loadHeadImage(avatarImage, userInfo.getLogo());

			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.back_text:
			slidingMenu.toggle();
			break;
		case R.id.iv_civ:
			SettingNickName.start(MainActivity.this);
			break;
		case R.id.btn_sign:
		case R.id.usual_sign://常用签到
			signIn();
			break;
		case R.id.ll_my_star_level:
			// The rating comes from the text shown in the menu, which only the code 270 reply
			// sets, so the dialog shows the last rating displayed.
			showStarLevelDialog(Double.parseDouble(starLevelText.getText().toString().trim()));
			break;
		case R.id.ll_my_member_point:
			intent = new Intent(this, MemberPointsActivity.class);
			// These plain intents set FLAG_ACTIVITY_NEW_TASK; the other entries use the target
			// screen's own static start helper.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.ll_unread_message:
			MessageCenterActivity.open(MainActivity.this, 101);
			break;
		case R.id.rl_personal_info:
			intent = new Intent(this, PersonalInfoActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.patrol_record:
			PatrolDistanceRecordListActivity.start(MainActivity.this);
			break;
		case R.id.rl_message_center:
			MessageCenterActivity.open(MainActivity.this, 101);
			break;
		case R.id.code_layout:
			intent = new Intent(this, QRCodeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.help_layout:
			HelpActivity.startHelp(MainActivity.this);
			break;
		case R.id.suggestion_feedback_layout:
			SuggestionFeedbackActivity.start(MainActivity.this);
			break;
		case R.id.rl_setting:
			intent = new Intent(this, AppSettingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.rl_exit:
			showExitDialog();
			break;
		case R.id.rental_house_manage:
			RentalManagerListActivity.launch(MainActivity.this);
			break;
		case R.id.score_bonus:
			ScoreBonusActivity.start(MainActivity.this);
			break;
		case R.id.want_collect:
			WantCollectActivity.start(MainActivity.this);
			break;
		case R.id.publish_task:
			WJRPublishTaskActivity.launch(this, null, WJRPublishTaskActivity.SourceType.SPECAIL_TEMP_MODULE);
			break;
		case R.id.message_center:
			NoticeListActivity.start(MainActivity.this);
			break;
		case R.id.qfrw:
			QFRWListActivity.launch(this);
			break;
		case R.id.wfjb:
			IllegalReportList.start(MainActivity.this);
			break;
		case R.id.train_plan_layout:
			TrainSlideActivity.start(MainActivity.this);
			break;
		case R.id.zwxl://在岗巡逻
			PatrolRecordListActivity.start(MainActivity.this);
			break;
		case R.id.zuiji:
			acquireZuiji();
			break;
		case R.id.micro_police_station:
			MicroPoliceStationWebActivity.open(this);
			break;
		case R.id.online_power:
			FJRealTimeLocation.start(MainActivity.this);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * 签到
	 */
	private void signIn() {
		// Uses the shared RequestManager singleton with this activity as listener. The reply
		// arrives in afterCrazyWork under request code 148, while a toast shows the loading text.
		if (signInProgress) {
			showToast(getString(R.string.sign_ongoing));
		} else {
			signInProgress = true;
			RequestManager requestManager = RequestManager
					.getInstance(MainActivity.this);
			requestManager.setListener(this);

			String url = requestManager
					.appendMapParams(ApiClient.signUrl, null);
			BaseRequest requestObj = new StringJsonRequestFactory(this).setUrl(url)
					.setLoadingText(getString(R.string.sign_ongoing))
					.setRequestCode(148).setRequestManager(requestManager)
					.setMethod(HttpMethod.FORM.ordinal())
					.setPriority(Priority.HIGH).setLoadingMode(LoadingMode.TOAST).build();

			requestManager.startRequests(requestObj);
		}
	}

	private void showStarLevelDialog(double rank) {

		// Does nothing once the activity is finishing, so no dialog window is attached to a
		// closing screen.
		if (isFinishing()) {
			return;
		}

		String userInfoStr = UserSession.getInstance(this).getUserInfo();
		// Builds the display name, such as "Name(phone)". With no stored user it stays empty, and
		// the message uses the fixed fallback string instead.
		StringBuffer buffer = new StringBuffer();
		if (!StringUtils.isEmpty(userInfoStr)) {
			Gson mapper = new Gson();
			AttachUserResult userInfo = mapper.fromJson(userInfoStr,
					AttachUserResult.class);
			if (userInfo != null) {
				if (!StringUtils.isEmpty(userInfo.getRealName())) {
					buffer.append(StringUtils.toDisplayText(userInfo
							.getRealName()));
				} else {
					buffer.append(getString(R.string.temp_not_realname));
				}
				if (!StringUtils.isEmpty(userInfo.getTelephone())) {
					buffer.append("(");
					buffer.append(StringUtils.toDisplayText(userInfo
							.getTelephone()));
					buffer.append(")");
				}
			}
		}

		StarLevelDialog dialog = new StarLevelDialog(this, (float) rank);
		dialog.setDialogType(1);
		dialog.setMessage(getString(
				R.string.star_level_dialog_content,
				StringUtils.isEmpty(buffer.toString()) ? "您"
						: buffer.toString(), String.valueOf(rank)));
		dialog.setConfirmText(getString(R.string.confirm));
		// The confirm callback holds both this activity and the dialog.
		dialog.setConfirmListener(new MainDismissCallback(this, dialog));
		dialog.show();
	}

	@Override
	public void afterCrazyWork(String responseString, int statusCode,
			String desc, int requestId, boolean success) {
		super.afterCrazyWork(responseString, statusCode, desc,
				requestId, success);
		// Replies that arrive after finish are dropped, so no view on a closing screen is touched.
		if (isFinishing()) {
			return;
		}
		if (requestId == 148) {
			// Cleared before any branch, so a sign-in can be retried after a failure.
			signInProgress = false;
			if (success) {
				showSignDialog(true);
			} else {
				ErrorResult errorResult = ApiClient.getInstance(
						MainActivity.this)
						.parseErrorResult(responseString);
				if (errorResult != null) {
					// Error code "1005" shows the failure popup instead of a toast. Any other
					// parsed code shows the server's message, and an unparseable body shows the
					// generic failure text.
					if(errorResult.getCode().equals("1005")){
						showSignDialog(false);
					}else{
						showToast(errorResult.getMsg());
					}
				} else {
					showToast(R.string.sign_fail);
				}
			}
		} else if (requestId == 223) {
			if (!success) {
				String desc1 = ApiClient.getInstance(MainActivity.this).parseErrorMessage(responseString);
				showToast(StringUtils.isEmpty(desc1) ? getString(R.string.acquire_zuiji_fail) : desc1);
			} else {
				// On success the body's data string goes to the web screen. If success is false or
				// data is empty nothing happens, and malformed JSON is only logged.
				if(!StringUtils.isEmpty(responseString)){
					try {
						JSONObject jresult = new JSONObject(responseString);
						if(jresult.getBoolean("success")){
							String data = jresult.getString("data");
							if(!StringUtils.isEmpty(data)){
								ZuijiWebActivity.start(MainActivity.this, data);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					showToast(getString(R.string.acquire_zuiji_fail));
				}
			}
		} else if (requestId == 259) {
			if (success) {
				if (!StringUtils.isEmpty(responseString)) {
					try {
						JSONObject jresult = new JSONObject(responseString);
						if (jresult.getBoolean("success")) {
							int data = jresult.getInt("data");
							if (requestId == 259) {
								// Here a count of zero still shows the badge; values above 99 show
								// as "99".
								if (data >= 0) {
									unreadNoticeCountText.setVisibility(View.VISIBLE);
									if(data>99){
										unreadNoticeCountText.setText(String.valueOf(99));
									}else{
										unreadNoticeCountText.setText(String.valueOf(data));
									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (requestId == 270) {
			if (success) {
				if (!StringUtils.isEmpty(responseString)) {
					try {
						JSONObject jresult = new JSONObject(responseString);
						if (jresult.getBoolean("success")) {
							Gson mapper = new Gson();
							UserInfo userInfo = mapper.fromJson(
									jresult.getString("data"), UserInfo.class);
							if (userInfo != null) {
								// Score and rank are applied only when non-negative, so a negative
								// value keeps the previous text. The unread badge shows for counts
								// above zero, capped at 99, and is hidden otherwise.
								int score = userInfo.getIntegralScore();
								if(score >= 0){
									memberScoreText.setText(String.valueOf(score));
								}
								double rank = userInfo.getAvgStar();
								if(rank >= 0){
									starLevelText.setText(String.valueOf(rank));
								}
								int cnt  = userInfo.getNoReadMsgCount();
								if(cnt > 0){
									unreadMessageCountText.setVisibility(View.VISIBLE);
									if(cnt > 99){
										unreadMessageCountText.setText(String.valueOf(99));
									}else{
										unreadMessageCountText.setText(String.valueOf(cnt));
									}
								}else{
									unreadMessageCountText.setVisibility(View.GONE);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}else if (requestId == 260 
				|| requestId == 261) {
			if (success) {
				if (!StringUtils.isEmpty(responseString)) {
					try {
						JSONObject jresult = new JSONObject(responseString);
						if (jresult.getBoolean("success")) {
							// Code 260 reads data.notExecutedCount and shows its badge only for
							// positive counts. Code 261 reads data.waitingTaskCount and sets the
							// text for zero or more without changing visibility. Both cap the
							// shown number at 99.
							if(requestId == 260){
								JSONObject jobject = jresult.getJSONObject("data");
								int cnt = jobject.getInt("notExecutedCount");
								if(cnt > 0){
									waitExecTaskCountText.setVisibility(View.VISIBLE);
									if(cnt > 99){
										waitExecTaskCountText.setText(String.valueOf(99));
									}else{
										waitExecTaskCountText.setText(String.valueOf(cnt));
									}
								}
							}else if(requestId == 261){
								JSONObject jobject = jresult.getJSONObject("data");
								int cnt = jobject.getInt("waitingTaskCount");
								if(cnt >= 0){
									if(cnt > 99){
										waitPickTaskCountText.setText(String.valueOf(99));
									}else{
										waitPickTaskCountText.setText(String.valueOf(cnt));
									}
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
	 * Sends four cancelable, silent requests in one batch through the shared RequestManager. Each
	 * has its own code, so afterCrazyWork can route each reply.
	 */
	private void requestCounts(){
		
		RequestManager manager = RequestManager
				.getInstance(MainActivity.this);
		manager.setListener(this);
		
		Map<String, Object> paramMap = new HashMap<String, Object>();
		List<String> accountIds = new ArrayList<String>();
		accountIds.add("1");
		accountIds.add("2");
		accountIds.add("3");
		// The user-info request sends info_type as "1", "2" and "3" joined by StringUtils.join.
		paramMap.put("info_type", StringUtils.join(accountIds, null));
		
		BaseRequest builder1 = new StringJsonRequestFactory(this).setUrl(manager.appendMapParams(ApiClient.userInfoUrl, paramMap))
				.setCancelable(true).setSilent(true).setRequestCode(270).setRequestManager(manager).build();
		BaseRequest builder2 = new StringJsonRequestFactory(this)
				.setUrl(manager.appendMapParams(ApiClient.unreadInfoCountUrl, null))
				.setCancelable(true).setSilent(true).setRequestCode(259).setRequestManager(manager)
				.build();
		BaseRequest builder3 = new StringJsonRequestFactory(this)
				.setUrl(manager.appendMapParams(ApiClient.notExecutedSubTaskCountUrl, null))
				.setCancelable(true).setSilent(true).setRequestCode(260).setRequestManager(manager)
				.build();
		BaseRequest builder4 = new StringJsonRequestFactory(this)
				.setUrl(manager.appendMapParams(ApiClient.waitingTaskCountUrl, null))
				.setCancelable(true).setSilent(true).setRequestCode(261).setRequestManager(manager)
				.build();
		manager.startRequests(builder1,builder2,builder3,builder4);
	}

	/**
	 * 获取最迹页面地址
	 */
	private void acquireZuiji() {
		// Shows a loading dialog while the page address is fetched; the reply is handled under
		// code 223.
		RequestManager requestManager = RequestManager
				.getInstance(MainActivity.this);
		requestManager.setListener(this);
		String url = requestManager.appendMapParams(ApiClient.videoUrl, null);
		BaseRequest request = new StringJsonRequestFactory(MainActivity.this).setUrl(url)
				.setLoadingText(getString(R.string.acquire_ongoing)).setCancelable(true)
				.setRequestCode(223).setRequestManager(requestManager)
				.setPriority(Priority.HIGH).setLoadingMode(LoadingMode.DIALOG).build();
		RequestManager.getInstance(MainActivity.this).startRequests(request);

	}

	/**
	 * 显示签到结果
	 */
	private void showSignDialog(boolean success) {
		// Anchors the popup to the root view with id main.
		SignResultPopup popup = new SignResultPopup(this, success);
		popup.show(findViewById(R.id.main));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		super.onKeyDown(keyCode, event);

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitPending = exitPending && true;
			exitPressCount += 1;
			if (countDownTimer != null) {
				countDownTimer.start();
			} else {
				initCountDownTimer();
				countDownTimer.start();
			}

			if (exitPressCount == 1) {
				showToast(getString(R.string.press_again_exit));
				return false;
			} else if (exitPressCount == 2) {
				// The timer is cancelled and dropped on exit, so its onFinish cannot reset the
				// count afterwards.
				if (countDownTimer != null) {
					countDownTimer.cancel();
					countDownTimer = null;
				}
				// Closes the connection manager of the shared client, then clears the static
				// client reference.
				new ApiClient.IdleConnectionMonitor(null).shutdown();
				if (ApiClient.getInstance(this)
						.getHttpClient() != null) {
					ApiClient.getInstance(this)
							.getHttpClient().getConnectionManager()
							.shutdown();
				}
				ApiClient.httpClient = null;
				
				// If the stored mark differs from the current one, the new mark is saved and only
				// this activity finishes. Otherwise the application's onTerminate is called
				// directly.
				if(StringUtils.isMarkChanged(this,userSessionManager.getSavedMark())){
					String mark = StringUtils.getCurrentMark(this);
					userSessionManager.setSavedMark(mark);
					exitPressCount = 0;
					finish();
				}else{
					((GuardApplication) getApplication()).onTerminate();
				}
			}
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			StringUtils.logDebug(TAG,
					"the keycode down home ---------------");
			// 通知处理器按下了Home键
			sendHandlerMessage(4, null);
			StringUtils.logInfo(TAG, "home pressed when sdk < 14");
		}

		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Wraps obtainMessage and sendToTarget, so callers such as the home-key path post to the
	 * shared handler in one call.
	 */
	final void sendHandlerMessage(int what, Object obj) {
		handler.obtainMessage(what, obj).sendToTarget();
	}

	/**
	 * 显示退出的对话框
	 */
	private void showExitDialog() {
		if (isFinishing()) {
			return;
		}
		ConfirmDialog dialog = new ConfirmDialog(MainActivity.this);
		dialog.setDialogType(3);
		dialog.setMessage(getString(R.string.confirm_exit_app));
		dialog.setPositiveListener(new LogoutCallback(MainActivity.this, dialog));
		dialog.setNegativeText(getString(R.string.run_background));
		dialog.setNegativeListener(new RunInBackgroundCallback(MainActivity.this, dialog));
		dialog.setCancelListener(new MainCancelCallback(MainActivity.this, dialog));
		dialog.show();
	}

	/**
	 * 通知服务结束位置记录
	 */
	private void recordLocationEnd() {
		// Like the other service helpers, this only sends an action intent to GuardService.
		Intent intent = new Intent(this, GuardService.class);
		intent.setAction("record_location_end");
		startService(intent);
	}

	/**
	 * 结束定位
	 */
	private void endLocation() {
		Intent intent = new Intent(this, GuardService.class);
		intent.setAction("end_location_action");
		startService(intent);
	}

	@Override
	public void onRefreshFrame(int frameIndex) {
		// Runs the base refresh, then sends the four count requests again. onStart calls it with
		// frame 0.
		super.onRefreshFrame(frameIndex);
		requestCounts();
	}
	
	@Override
	public void onLocationDataChange(BDLocation location) {
		// When the fix has no address text, a reverse geocode is started and the city check
		// happens later in onGetReverseGeoCodeResult. Otherwise the city from the fix is checked
		// here. Either path sets inXiamen to false when the city lacks the fixed city string.
		if(StringUtils.isEmpty(location.getAddrStr())){
			LatLng ptCenter = new LatLng(location.getLatitude(), location.getLongitude());
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
		}else{
			if(!location.getAddress().city.contains("厦门市")){
				inXiamen = false;
			}
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {}

	/**
	 * 根据经纬度获取其对应的地址
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result or any error code is logged and ignored, leaving inXiamen as it was.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			StringUtils.logInfo(TAG, "error str = " + (result == null ? null : result.error));
			return;
		}
		// Only a result with address detail is checked against the fixed city string.
		if(result.getAddressDetail() != null){
			if(!result.getAddressDetail().city.contains("厦门市")){
				inXiamen = false;
			}
		}
	}
}
