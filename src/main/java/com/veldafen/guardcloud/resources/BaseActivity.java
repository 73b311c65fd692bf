/*
 * Base screen for the app's activities. It wires up the shared title bar (back, title, search box
 * and right menu), runs the gesture-lock check on each resume, and offers progress, toast and
 * dialog helpers. Background loads run on LoadTask threads or go through the request callbacks
 * beforeCrazyWork and afterCrazyWork. Both report progress by posting BEFORE_LOADING, BEFORE_GET
 * or END_LOADING messages to baseHandler, or by showing the shared progress dialog. Dispatcher
 * events reach pollOnce only between onResume and onPause and are passed to the UI thread through
 * baseHandler or MainThread. List screens merge paged results through one shared
 * ListResultHandler, which onDestroy clears.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldafen.dialog.ConfirmDialogBuilder;
import com.veldafen.dialog.DialogListener;
import com.veldafen.logic.DataRefresher;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.ListMerger;
import com.veldafen.logic.MessageDeliveryListener;
import com.veldafen.logic.RequestGuard;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.ui.ProgressWheel;
import com.veldafen.ui.SessionLoginView;
import com.veldafen.ui.XEditText;
import com.veldafen.upload.DeviceInfo;
import com.veldafen.util.MainThread;
import com.veldafen.util.StringUtils;
import com.veldafen.util.ToastUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Subclasses get default bodies for these callbacks here, mostly empty or logging, and override
 * only the ones they need.
 */
public class BaseActivity extends Activity implements View.OnClickListener,
		ResultDispatcher.ResultCallback<Object>, RequestManager.RequestCallback<String>, DataRefresher.RefreshListener,
		RequestGuard.ResponseCallback, MessageDeliveryListener, SessionLoginView.SessionLoginListener {
	
	protected static final String TAG = "BaseActivity";
	/**
	 * Created lazily by handleListResult; the raw type lets one instance serve lists of any
	 * element type, and onDestroy clears it.
	 */
	ListResultHandler defaultListResultHandler;
	
	/**
	 * Request codes for the gesture screen, matched in onActivityResult; a subclass that reuses
	 * either value for its own startActivityForResult would also trigger the gesture handling
	 * there.
	 */
	private static final int SET_GESTURE_LOCK = 9772;
	private static final int VERTIFY_GESTURE_LOCK = 9771;
	
	// 加载数据动作
	protected static final int BEFORE_LOADING = 1111;
	// 结果到达ui展示动作
	protected static final int END_LOADING = 1112;
	// 用于加载过程中更改加载信息
	protected static final int BEFORE_GET = 1113;
	// 用于刷新界面的动作
	protected static final int REFRESH_FRAME_ACTION = 1118;
	// 本地消息传递
	protected static final int DELIVERY_HANDLER_ACTION = 1119;
	// 网络状态改变
	protected static final int NETWORK_CHANGE = 1120;
	protected RelativeLayout mLayout = null;
	protected TextView tvBackText;
	protected TextView tvLeftText;
	protected TextView tvMiddleTitle;
	protected LinearLayout middle_layout;
	protected ImageView rightMenu;
	protected LinearLayout rightMenuLayout;
	protected DataRefresher sessionLoginLogic;

	Drawable leftDrawable, rightDrawable;
	protected XEditText searchInput;
	protected LinearLayout searchLayout;
	/**
	 * True while the search box replaces the back button and title; both toggleSearch overloads
	 * write it.
	 */
	boolean filterClick = false;
	/**
	 * Target of every sendMessage call and of the NETWORK_CHANGE and DELIVERY_HANDLER_ACTION
	 * posts; built with this activity at construction time.
	 */
	Handler baseHandler = new BaseActivityHandler(BaseActivity.this);
	TextWatcher searchWatcher = new SearchTextWatcher(BaseActivity.this);
	// 进度条
	protected ProgressWheel progressWheel;
	// 右上角
	protected TextView tvRightText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before any content view is set, so this runs here,
		// before a subclass can call setContentView after super.onCreate returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示标题栏
		GuardApplication application = (GuardApplication)getApplication();
		// Paired with removeActivity in onDestroy, so the application only tracks activities that
		// have not been destroyed.
		application.addActivity(this);
		// 右面取消按钮
		rightDrawable = getResources().getDrawable(
				R.drawable.cancel_text_selector);
		// getDrawable returns a drawable with empty bounds; setCompoundDrawables does not size
		// drawables itself, so the minimum size is applied here.
		rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
				rightDrawable.getMinimumHeight());
		// 左面搜索图标
		leftDrawable = getResources().getDrawable(R.drawable.search_icon);
		leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
				leftDrawable.getMinimumHeight());
		
		// The same SDK test guards unregisterReceiver in onDestroy; the two must stay in step,
		// because unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		if (DeviceInfo.getSdkVersion() >= 14) {
			IntentFilter closeDialogs = new IntentFilter();
			closeDialogs.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			registerReceiver(mReceiver, closeDialogs);
		}
		sessionLoginLogic = new DataRefresher();
		sessionLoginLogic.setRefreshListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Exact class-name comparison: the lock, login and welcome screens never trigger the check
		// themselves, but a subclass of one of them has its own name and is checked.
		if (!this.getClass().getName().equals(GestureLockActivity.class.getName()) &&
				!this.getClass().getName().equals(LoginActivity.class.getName()) &&
				!this.getClass().getName().equals(Welcome.class.getName())) {
			if(!GuardApplication.gestureUnlocked){
				handleVertifyGestureCode();
			}
		}
		// Every resume restarts the idle timer from zero.
		UserSession.getInstance(this).resetIdleTimer(0L);
		// Registering here and unregistering in onPause means pollOnce only receives events while
		// this screen is in the foreground.
		ResultDispatcher.getInstance().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ResultDispatcher.getInstance().unregister(this);
	}

	/**
	 * Must run after the content view is set. If the layout has no R.id.title, every title-bar
	 * field stays null and toggleSearch would then throw. When the title exists, middle_layout and
	 * searchLayout are required children.
	 */
	protected void initView(){
		mLayout = (RelativeLayout)findViewById(R.id.title);
		if (mLayout!= null) {
			tvBackText = (TextView)mLayout.findViewById(R.id.back_text);
			tvLeftText = (TextView)mLayout.findViewById(R.id.left_text);
			middle_layout = (LinearLayout)mLayout.findViewById(R.id.middle_layout);
			tvMiddleTitle = (TextView)middle_layout.findViewById(R.id.middle_title);
			searchLayout = (LinearLayout)mLayout.findViewById(R.id.search_layout);
			searchInput = (XEditText)searchLayout.findViewById(R.id.search_frame);
			progressWheel = (ProgressWheel)middle_layout.findViewById(R.id.progress_wheel);
	    	tvRightText = (TextView)mLayout.findViewById(R.id.right_text);
	    	rightMenu = (ImageView)mLayout.findViewById(R.id.right_menu);
	    	rightMenuLayout = (LinearLayout)mLayout.findViewById(R.id.right_menu_layout);
			// 监听搜索框内容变化
			searchInput.addTextChangedListener(searchWatcher);
			// 自定义的方法，设定右侧清除按钮监听
			searchInput.setDrawableRightListener(new ClearSearchListener(this));
			// 监听软件盘上的搜索按钮
			searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
			// 注册点击事件监听器
			tvBackText.setOnClickListener(this);
			tvLeftText.setOnClickListener(this);
			tvMiddleTitle.setOnClickListener(this);
			tvRightText.setOnClickListener(this);
			rightMenuLayout.setOnClickListener(this);
			// 默认左面显示返回按钮
			tvBackText.setVisibility(View.VISIBLE);
			// 默认右侧不显示筛选文字
			tvRightText.setVisibility(View.GONE);
		}
	}

	/* 搜索过滤开关 */
	public void toggleSearch() {
		// Example: starting from false, the first call hides the back button and title, shows the
		// search box and sets the right text to cancel; the second call reverses all of that.
		filterClick = !filterClick;
		tvBackText.setVisibility(filterClick ? View.GONE : View.VISIBLE);
		searchLayout.setVisibility(filterClick ? View.VISIBLE : View.GONE);
		middle_layout.setVisibility(filterClick ? View.GONE : View.VISIBLE);
		tvRightText.setText(filterClick ? getString(R.string.cancel)
				: getString(R.string.search_string));
		if (!filterClick) { // 退出搜索，清空界面搜索关键字
			// 清空搜索关键字字符串，然后搜索
			searchInput.setText("");
			// Only this overload tells the subclass to search with an empty keyword after leaving
			// search mode; toggleSearch(boolean) just clears the text.
			onSearchFilter("");
		}
	}
	/*是否是在搜索状态*/
	public void toggleSearch(boolean on) {
		filterClick = on;
		tvBackText.setVisibility(filterClick ? View.GONE : View.VISIBLE);
		searchLayout.setVisibility(filterClick ? View.VISIBLE : View.GONE);
		middle_layout.setVisibility(filterClick ? View.GONE : View.VISIBLE);
		tvRightText.setText(filterClick ? getString(R.string.cancel)
				: getString(R.string.search_string));
		if (!filterClick) { // 退出搜索，清空界面搜索关键字
			searchInput.setText("");
		}
	}
	/*
	 * 在用户点击搜索时，调用子类进行搜索
	 */
	protected void onSearchFilter(String searchStr) {
	}
	
	@Override
	public void onClick(View v) {
		// Only the back button is handled here; an override that handles other ids must call super
		// to keep back closing the screen.
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 只用于弹出一些无需处理的提示，比如请输入正确的手机号码等提示信息
	 */
	public void showToast(String msg) {
		// Messages that StringUtils.isEmpty rejects are dropped, so callers can pass possibly
		// missing server text directly.
		if (StringUtils.isEmpty(msg)) {
			return;
		}
		ToastUtils.showShort(BaseActivity.this, msg);
	}

	/**
	 * 描述：Toast提示文字.
	 * @param resId the res id
	 */
	public void showToast(int resId) {
		ToastUtils.showShortRes(BaseActivity.this,resId);
	}

	protected void startProgress() {
		if (progressWheel != null) {
			progressWheel.setVisibility(View.VISIBLE);
			progressWheel.startSpinning();
		}
	}

	protected void stopProgress() {
		if (progressWheel != null) {
			progressWheel.setVisibility(View.GONE);
			// Hides the wheel first and stops it only if it is spinning, so it can be called when
			// the wheel never started or when initView found no title bar.
			if (progressWheel.isSpinning()) {
				progressWheel.stopSpinning();
			}
		}
	}

	/*
	 * 子类实现此方法完成数据加载操作
	 */
	protected void loadData() {
	};

	/*
	 * 子类实现此方法完成数据加载操作
	 */
	protected void loadData(Map<String,Object> params) {
	};


	/*
	 * 刷新界面，由子类实现。arg来区分不同的数据加载过程
	 */
	protected void refreshView(int arg) {
	}; 
	/*
	 * 刷新界面，由子类实现。params是接口返回值
	 * arg来区分不同的数据加载过程
	 */
	protected void refreshView(Map<String,Object> params,int arg) {
	};
	
	/*
	 * 刷新界面，由子类实现。params是接口返回值
	 * arg来区分不同的数据加载过程
	 */
	protected void refreshView(Map<String,Object> params,int arg,int type, String name) {
	};

	/**
	 * 发送事件消息
	 */
	protected void sendMessage(int what) {
		// Message.obtain takes a pooled message bound to baseHandler, and sendToTarget queues it,
		// so the handler runs later, not inside this call.
		Message msg = Message.obtain(baseHandler, what);
		msg.sendToTarget();
	}

	/**
	 * 发送事件消息
	 */
	protected void sendMessage(int what, Object obj) {
		Message msg = Message.obtain(baseHandler, what);
		msg.obj = obj;
		msg.sendToTarget();
	}	
	
	// 加等待对话框
	ConfirmDialogBuilder loadingDialog;
	
	final void showProgressDialog(String msg) {
		// Only one progress dialog exists at a time; a second call while one exists keeps the
		// first message. No dialog is built for an activity that is finishing.
		if (loadingDialog == null && !isFinishing()) {
			loadingDialog = new ConfirmDialogBuilder(this, false);
			loadingDialog.setCallback(new ProgressDismissListener(this));
			loadingDialog.setMessage(msg);
			loadingDialog.createDialog();
		}
	}

	final void dismissProgressDialog() {
		// The field is reset only while the dialog is still showing, and showProgressDialog builds
		// a new dialog only once the field is null again.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	// 加载数据任务
	private final class LoadTask extends Thread {
		private boolean done = false;
		Map<String,Object> params;
		boolean showLoading;

		LoadTask(Map<String,Object> params, boolean showLoading) {
			this.params = params;
			this.showLoading = showLoading;
		}

		@Override
		public void run() {
			super.run();
			done = false;
			// 显示加载数据的提示信息
			showLoadingIndicator(params,showLoading);
			// 加载数据
			loadData(params);
			// 结束状态
			sendEndMessage(params);
		}

		/**
		 * 发送结束消息
		 */
		private void sendEndMessage(Map<String,Object> resultObj) {
			done = true;
			// END_LOADING is sent when params carries a "type", or with -1 when the map is null
			// and loading was shown. With a map but no type, no end message is sent at all.
			if (resultObj == null) {
				if (showLoading) {
					sendMessage(END_LOADING, Integer.valueOf(-1));
				}
			} else if (resultObj.get("type") != null) {
				sendMessage(END_LOADING, resultObj.get("type") == null ? Integer.valueOf(-1) : resultObj.get("type"));
				// Once the type has been read, the map given to startLoad is emptied, so a caller
				// that reuses the same map must fill it again.
				params.clear();
			}
		}

		/**
		 * 显示等待提示信息
		 */		
		private void showLoadingIndicator(Map<String,Object> params, boolean showLoading) {
			done = false;
			// There are three paths: null params post BEFORE_LOADING; params with a "type" post
			// BEFORE_GET with a tip; params without a "type" post nothing. The type must be an
			// Integer, otherwise the cast throws ClassCastException on this worker thread.
			if (showLoading) {
				String loadingTip = getString(R.string.loading);
				
				if (params != null) {
					if (params.get("type") != null) {
						// Example: type 107 picks the publish_ongoing text, 105 picks
						// acquire_ongoing, and an unlisted value such as 300 keeps the generic
						// loading text set above.
						switch ((Integer)params.get("type")) {
						case 100:
							loadingTip = getString(R.string.login_ongoing);
							break;
						case 101:
							loadingTip = getString(R.string.acquire_ongoing);
							break;
						case 102:
							loadingTip = getString(R.string.register_ongoing);
							break;
						case 103:
							loadingTip = getString(R.string.find_back_ongoing);
							break;
						case 104:
							loadingTip = getString(R.string.check_result_acquiring);
							break;
						case 105:
						case 106:
						case 108:
						case 109:
						case 113:
						case 114:
						case 115:
						case 116:
						case 122:
						case 123:
						case 125:
						case 126:
						case 128:
						case 138:
						case 140:
						case 141:
						case 150:
						case 152:
						case 154:
						case 155:
						case 156:
						case 163:
						case 165:
						case 166:
						case 171:
						case 179:
						case 189:
						case 190:
						case 198:
						case 200:
						case 205:
						case 207:
						case 212:
						case 214:
						case 215:
						case 223:
						case 224:
						case 231:
							loadingTip = getString(R.string.acquire_ongoing);
							break;
						case 107:
						case 111:
							loadingTip = getString(R.string.publish_ongoing);
							break;
						case 121:
							loadingTip = getString(R.string.active_account_ongoing);
							break;
						case 127:
							loadingTip = getString(R.string.grab_task_ongoing);
							break;
						case 130:
							loadingTip = getString(R.string.start_task_ongoing);
							break;
						case 131:
							loadingTip = getString(R.string.end_task_ongoing);
							break;
						case 137:
							loadingTip = getString(R.string.cancel_ongoing);
							break;
						case 147:
							loadingTip = getString(R.string.delete_group_ing);
							break;
						case 151:
							loadingTip = getString(R.string.task_comment_ongoing);
							break;
						case 162:
							loadingTip = getString(R.string.checking_user_info);
							break;
						case 167:
							loadingTip = getString(R.string.starting_train);
							break;
						case 168:
							loadingTip = getString(R.string.ending_train);
							break;
						case 170:
							loadingTip = getString(R.string.continuing_train);
							break;
						case 175:
							loadingTip = getString(R.string.creating_module);
							break;
						case 176:
							loadingTip = getString(R.string.deleting_module);
							break;
						case 177:
							loadingTip = getString(R.string.modifying_module);
							break;
						case 180:
						case 181:
						case 182:
						case 237:
							loadingTip = getString(R.string.submiting_module);
							break;
						case 185:
							loadingTip = getString(R.string.get_exam_status_ongoing);
							break;
						case 188:
							loadingTip = getString(R.string.check_id_status_ing);
							break;
						case 191:
							loadingTip = getString(R.string.verify_collect_address_ing);
							break;
						case 194:
							loadingTip = getString(R.string.create_group_ing);
							break;
						case 195:
							loadingTip = getString(R.string.update_group_ing);
							break;
						case 196:
							loadingTip = getString(R.string.starting_train);
							break;
						case 197:
							loadingTip = getString(R.string.ending_train);
							break;
						case 203:
							loadingTip = getString(R.string.refreshing_listview);
							break;
						case 219:
							loadingTip = getString(R.string.judging_register_time);
							break;
						case 221:
							loadingTip = getString(R.string.cache_ongoing);
							break;
						case 228:
						case 235:
							loadingTip = getString(R.string.modify_ongoing);
							break;
						case 230:
							loadingTip = getString(R.string.acquiring_paths_ongoing);
							break;
						case 234:
							loadingTip = getString(R.string.live_detect_ongoing);
							break;
						case 236:
							loadingTip = getString(R.string.clearing);
							break;
						case 247:
							loadingTip = getString(R.string.verify_ongoing);
							break;
						case 255:
							loadingTip = getString(R.string.cloud_calling);
							break;
						case 256:
							loadingTip = getString(R.string.sharing);
							break;
						case 299:
							loadingTip = getString(R.string.acquiring_url);
							break;
							
						default:
							break;
						}
						sendMessage(BEFORE_GET, loadingTip);
					}
				}else{
					sendMessage(BEFORE_LOADING);
				}
			}
		}

	};
	
	// 开始后台加载任务
	protected void startLoad(Map<String,Object> params, boolean showLoading){
		// Threads are never cancelled or joined, so overlapping loads run in parallel and their
		// end messages arrive in the order they finish.
		LoadTask task = new LoadTask(params,showLoading);
		task.start();
	}
	
	protected void startLoad(Map<String,Object> params){
		// Shows the loading indicator by default.
		this.startLoad(params, true);
	}

	@Override
	public void pollOnce(ResultDispatcher.ResultEntry<Object> event) {
		if (event!=null) {
			// The code selects the cast applied to event.value: 12 needs a Boolean, 13 an Integer
			// and 15 a String, and a mismatch throws ClassCastException. Any other code is
			// ignored.
			int type = event.code;
			
			if (type == 12) {
				boolean state = (Boolean)event.value;
				StringUtils.log(TAG, "网络状态变化，当前状态 == " + state);
				// The network state goes through baseHandler as NETWORK_CHANGE, while codes 13 to
				// 15 are wrapped in runnables posted to the UI thread.
				baseHandler.obtainMessage(NETWORK_CHANGE, state).sendToTarget();
			} else if (type == 13) {
				int frame = (Integer)event.value;
				MainThread.runOnUiThread(new RefreshFrameRunnable(this, frame));
			} else if (type == 14) {
				MainThread.runOnUiThread(new HomeEventRunnable(this));
			} else if (type == 15) {
				String sms = (String)event.value;
				MainThread.runOnUiThread(new SmsCodeRunnable(this, sms));
			}
		}

		
	}
	 /**
     * 刷新界面
     */
	public void onRefreshFrame(int frame) {
		StringUtils.log(TAG, "刷新界面数据状态");
	}

	
	public void onHomeEvent() {
		StringUtils.log(TAG, "receive home event");
	}

	
	@Override
	public void onRefreshHttpRequest(boolean isRefresh) {
		StringUtils.log(TAG, "onRefreshHttpRequest in BaseActivity ----------");
	}
	
	

	@Override
	protected void onDestroy() {
		// The progress dialog is closed before the window goes away.
		dismissProgressDialog();
		// Same SDK test as the registration in onCreate.
		if (DeviceInfo.getSdkVersion() >= 14) {
			this.unregisterReceiver(mReceiver);
		}
		// Drops the cached pages so the handler holds no list data after the screen is destroyed.
		if (defaultListResultHandler!=null) {
			defaultListResultHandler.clear();
		}
		((GuardApplication) getApplication()).removeActivity(this);
		super.onDestroy();
	}

	   /*
	    * 选择参数：
	    * 
	    * 等于1:单按钮,此时按钮文字传递参数为字符串数组，长度为1并指定监听器为3
	    * 等于2:双按钮，此时按钮文字传递参数为字符串数组，长度为2并指定监听器为1和2
	    * 等于3:三按钮，此时按钮文字传递参数为字符串数组，长度为3并指定监听器为1,2和3
	    * 其他:无按钮
	    */
	  //对话框
		public ConfirmDialogBuilder loadingDialog(String msg,int count,String[] buttonTxts,DialogListener... listeners) {
			// This local dialog shadows the loadingDialog field and is not tracked by
			// dismissProgressDialog, so the caller owns it and must dismiss it. For counts 1 to 3,
			// buttonTxts and listeners need at least count entries, or indexing throws
			// ArrayIndexOutOfBoundsException.
			ConfirmDialogBuilder loadingDialog = new ConfirmDialogBuilder(this,true);
			loadingDialog.setMessage(msg);
			loadingDialog.setButtonCount(count);
			loadingDialog.setCanceledOnTouchOutside(false);
			// A single button uses the continue text with the third listener slot; any count other
			// than 1 to 3 sets no button texts or listeners.
			if (count == 1) {
				loadingDialog.setContinueText(buttonTxts[0]);
				loadingDialog.setThirdListener(listeners[0]);
			} else if (count == 2) {
				loadingDialog.setCancelText(buttonTxts[0]);
				loadingDialog.setConfirmText(buttonTxts[1]);
				loadingDialog.setFirstListener(listeners[0]);
				loadingDialog.setSecondListener(listeners[1]);
			} else if (count == 3) {
				loadingDialog.setCancelText(buttonTxts[0]);
				loadingDialog.setConfirmText(buttonTxts[1]);
				loadingDialog.setContinueText(buttonTxts[2]);
				loadingDialog.setFirstListener(listeners[0]);
				loadingDialog.setSecondListener(listeners[1]);
				loadingDialog.setThirdListener(listeners[2]);
			}
			loadingDialog.createDialog();
			return loadingDialog;		
		}
		
		
		public void sendNotification(String paths, String action){
			 // Starts GuardService through the application context, with the given action and the
			 // paths as the "paths" extra.
			 Intent intent = new Intent(getApplicationContext(),GuardService.class);
		        intent.setAction(action);
		        intent.putExtra("paths", paths);
		        getApplicationContext().startService(intent);
		}
		
		 /**
		  * Built at construction, so it already exists when onCreate registers it.
		  */
		 private final BroadcastReceiver mReceiver = new SystemDialogReceiver(BaseActivity.this);
			
		//本地消息传递
		@Override
		public void deliveryMessage(String className, Message msg) {
			// A null message is ignored. Otherwise its fields and the sender's class name are
			// copied into a map under "arg1", "arg2", "what", "obj" and "class_name", so the
			// handler receives them all in one DELIVERY_HANDLER_ACTION message.
			if (msg!=null) {
				Map<String,Object> objs = new HashMap<String, Object>();
				objs.put("arg1", msg.arg1);
				objs.put("arg2", msg.arg2);
				objs.put("what", msg.what);
				objs.put("obj", msg.obj);
				objs.put("class_name", className);
				baseHandler.obtainMessage(DELIVERY_HANDLER_ACTION, objs).sendToTarget();
			}
		}
		
		
		public void onDeliveryMessage(Map<String,Object> objs){
			
		}
		
		// 网络状态改变
		public void onNetworkStateChange(boolean state){
			
		}
		/**
		 * With the lock enabled: a stored password plus a stored account opens verification
		 * (lock_action 4); an empty password opens setup (lock_action 5) when either the
		 * verify-needed or the setup-needed flag is set. With the lock disabled nothing happens.
		 * onResume calls this whenever gestureUnlocked is false.
		 */
		public void handleVertifyGestureCode() {
			// 需要验证手势密码
			if (UserSession.getInstance(this).hasGestureLock()) { // 设置，则启动确认手势密码
				String gesturePwd = UserSession.getInstance(BaseActivity.this).getGesturePassword(this);
				if (!StringUtils.isEmpty(gesturePwd)) { // 不为空,则启动手势密码验证
					if (StringUtils.hasStoredAccount(this)) { // 且已经登陆
						Intent vertifyIntent = new Intent(BaseActivity.this, GestureLockActivity.class);
						vertifyIntent.putExtra("lock_action", 4);
						startActivityForResult(vertifyIntent, VERTIFY_GESTURE_LOCK);
					}
				} else {//为空,马上需要去设置手势密码
					if (UserSession.getInstance(this).isGestureVerifyNeeded()) {
						Intent setupIntent = new Intent(BaseActivity.this, GestureLockActivity.class);
						setupIntent.putExtra("lock_action", 5);
						startActivityForResult(setupIntent, SET_GESTURE_LOCK);
					} else if (UserSession.getInstance(this).isGestureSetupNeeded()) {
						Intent setupIntent = new Intent(BaseActivity.this, GestureLockActivity.class);
						setupIntent.putExtra("lock_action", 5);
						startActivityForResult(setupIntent, SET_GESTURE_LOCK);
					}
				}
			}
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			  // Every result is passed to UMShareAPI before the gesture request codes are checked.
			  UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
			case SET_GESTURE_LOCK: // 手势密码设置
				// Setup counts as unlocked whatever resultCode it returns, and it also resets the
				// verified flag in UserSession.
				GuardApplication.gestureUnlocked = true;
				UserSession.getInstance(this).setGestureVerified(false);
				break;

			case VERTIFY_GESTURE_LOCK: // 手势密码校验
				// Only RESULT_OK unlocks. Otherwise gestureUnlocked stays false, and the next
				// onResume of any screen that is not exempt opens verification again.
				if (resultCode == RESULT_OK) {
					GuardApplication.gestureUnlocked = true;
				}
				break;
			}
		}

		
		//接收短信验证码事件
		public void onSmsCodeEvent(String sms) {
			StringUtils.log(TAG,"the sms code callback into baseactivity = " + sms);
		}

		@Override
		public void onResponse(boolean recvOrSend,String resStr) {
			
		}

		@Override
		public void beforeCrazyWork(String md5, int loadMode) {
			// The md5 argument serves as the loading text, and modes are compared with LoadingMode
			// ordinals, so reordering that enum changes behaviour. Example: DIALOG with empty text
			// shows a dialog with the generic loading string. A mode that is not NONE, DIALOG or
			// TOAST shows nothing.
			if (loadMode != BaseRequest.LoadingMode.NONE.ordinal()) { // 不为填充数据时
				String loading = md5;
				if(StringUtils.isEmpty(loading)){
					loading = getString(R.string.loading);
				}
				if (loadMode == BaseRequest.LoadingMode.DIALOG.ordinal()) {
					showProgressDialog(loading);
				} else if(loadMode == BaseRequest.LoadingMode.TOAST.ordinal()) {
					showToast(loading);
				}
			}
		}

		@Override
		public void afterCrazyWork(String md5, int loadMode, String result, int code, boolean isSuccess) {
			// Only modes 0 and 2 close the dialog and the wheel; other modes leave them as they
			// are.
			if (loadMode == 2 
					|| loadMode == 0) {
				dismissProgressDialog();
				stopProgress();
			}
			
			StringUtils.log(TAG, "pick type when request back ==== "
					+ loadMode);
			if (this.isFinishing()) {
				return;
			}
		}
		
		/**
		 * cbList is cleared and refilled with every cached page, and the same list is returned.
		 * With needRemoveAll, all cached keys are dropped first, so only the incoming page
		 * remains.
		 */
		public <T> List<T> handleListResult(List<T> cbList,List<T> list,String KEY,boolean needRemoveAll){
			  if (defaultListResultHandler==null) {
				  defaultListResultHandler = new ListResultHandler<T>();
			}
			  
			if (needRemoveAll) { // 移除并清空map
				defaultListResultHandler.clear();
			}
			
			return (List<T>) defaultListResultHandler.merge(cbList, list, KEY);
		}


		/**
		 * 列表数据合并<br>
		 * 内部维护一个HashMap。每次添加接管调用merge(List<T>, List<T> list, String key)
		 */
		public final class ListResultHandler<T> implements ListMerger<T>{
			// 缓存数据
			Map<String, List<T>> cache = null;
			
			public ListResultHandler() {
				super();
				cache = new HashMap<String, List<T>>();
			}
			
			/**
			 * description:以key保存list，并按key的顺序把所有缓存的列表重新填入target <br>
			 * @param key 关键字（同一关键字的列表会被替换）
			 */
			@Override
			public List<T> merge(List<T> target,List<T> list,String key){
				// A null or empty list returns target untouched, so an empty page cannot remove
				// data already cached under its key.
				if(list== null || list.isEmpty()) { // 传入为空，本方法用于添加，不用于删除
					return target;
				}
				if (cache!=null) {
					cache.put(key, list); // 关键字对相应列表
					target.clear(); // 先移除所有元素并存成新形式
					// Pages are re-added in string order of their keys. Example: cache {"b":[3],
					// "a":[1,2]}, then merging [4] under "b" gives target [1,2,4]. Because keys
					// compare as strings, "10" sorts before "2".
					SortedMap<String, List<T>> tempCache = new TreeMap<String, List<T>>(cache);
					for (Map.Entry<String, List<T>> entry : tempCache.entrySet()) {
						target.addAll(entry.getValue());
					}
					tempCache.clear();
				}
				return target;
			}

			/**
			 * Empties the cache but keeps the map, so later merges still work.
			 */
			public void clear() {
				if (cache!=null) {
					cache.clear();
				}
			}

			/**
			 * After release the cache is null, and merge then returns target unchanged for every
			 * input.
			 */
			public void release() {
				clear();
				cache = null;
			}
		};
}
