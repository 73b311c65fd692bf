/*
 * Drives one gesture-lock screen in one of several modes read from the launching intent: setting a
 * new pattern, verifying, closing or modifying the saved pattern, or unlock mode, which is handled
 * like setting. LockPatternView reports each finished drawing to onPatternDetected. That method
 * compares the drawing against pendingPattern, which is either the first drawing or the decoded
 * saved pattern, then sets step and calls handleStep to reset the grid or to save, clear and
 * finish. lockAction is the current mode and can switch from modify to set partway through, while
 * initialAction keeps the entry mode for the result extra and for back handling. Successful
 * unlocks set the shared GuardApplication.gestureUnlocked flag and clear the session's verify
 * flag.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldafen.logic.UserSession;
import com.veldafen.ui.LockPatternView;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的activity界面
 * 
 * 
 */
public class GestureLockActivity extends BaseActivity implements LockPatternView.PatternListener {
	private RelativeLayout functionLayout;
	private TextView forgetText;// 忘记密码
	private LinearLayout lockTipLayout;

	private LockPatternView lockPatternView;
	private TextView actionText;// 手势文字区域
	private TextView tipText;// 提示文字区域
	private TextView usernameText;
	private TextView skipButton;
	ImageView userHead; // 用户头像
	UserSession settings;

	/**
	 * In set and unlock modes this holds the first drawing until the confirming one arrives. In
	 * the other modes it holds the saved pattern decoded from the session. handleStep sets it to
	 * null on reset or finish.
	 */
	List<LockPatternView.PatternCell> pendingPattern;

	private static final String TAG = "GestureLockActivity";

	// 第一次设置和再次设置手势密码时跳过按钮使用
	private boolean fromSetting = false;

	private static final String EXIT_LOGIN_ACTION = "exit.login.action";

	private static final String EXIT_APP_ACTION = "exit.app.action";

	private TextView tip1View;
	private TextView tip2View;
	private TextView tip3View;
	private TextView tip4View;
	private TextView tip5View;
	private TextView tip6View;
	private TextView tip7View;
	private TextView tip8View;
	private TextView tip9View;
	/**
	 * True only between a successful comparison and handleStep, which reads it for step 4 and
	 * STEP_WRONG_OLD and then clears it.
	 */
	private boolean gestureMatched = false;

	private static final int MODE_CLOSE = 1;// 关闭手势密码
	private static final int MODE_SET = 2;// 设置手势密码
	private static final int MODE_VERIFY = 4;// 验证手势密码
	private static final int MODE_UNLOCK = 5;

	/**
	 * Selects what handleStep does next. STEP_WRONG_OLD handles the verify result whether or not
	 * the drawing matched, and gestureMatched tells the two cases apart.
	 */
	int step;
	private static final int STEP_MISMATCH = 6;
	private static final int STEP_WRONG_OLD = 7;

	/**
	 * Current mode, overwritten from the "lock_action" extra in initView. A successful check in
	 * mode 3 switches it to MODE_SET so the next two drawings record a new pattern.
	 */
	int lockAction = MODE_SET;

	/**
	 * Entry mode, copied once in initView. It does not change when lockAction does, so finishing
	 * after a modify still reports 3 in "action_lock".
	 */
	int initialAction = MODE_SET;// 进入界面时的初始状态

	/**
	 * Only verify mode decrements this. Patterns shorter than four cells are rejected earlier and
	 * cost no try.
	 */
	int remainingTries = 5;// 手势密码剩余尝试次数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.create_modify_close_lock);
		// settings must be assigned before initView, which reads the user and account through it.
		settings = UserSession.getInstance(GestureLockActivity.this);
		initView();
		// initView has already replaced lockAction with the intent extra, so this task runs only
		// for modes other than unlock and set, the same modes that show userHead.
		if (lockAction != MODE_UNLOCK && lockAction != MODE_SET) {
			new Thread(loginRunnable).start();
		}
	}

	@Override
	protected void initView() {
		super.initView();
		mLayout.setVisibility(View.GONE);
		tvMiddleTitle.setText(getString(R.string.set_lock));
		actionText = (TextView) findViewById(R.id.action_text);
		usernameText = (TextView) findViewById(R.id.getsture_username);
		userHead = (ImageView) findViewById(R.id.user_head);
		if (settings.getUser() != null) {
			String username = settings.getUser().getUsername();

			if (!StringUtils.isEmpty(username)) {
				// Masks the middle of the username and keeps a prefix and suffix whose length
				// grows with the name: names under 6 characters keep 1 on each side, 6 to 8 keep
				// 2, and 9 or more keep 3. For example, "abcdefg" (7) takes "cde" and shows
				// "ab***fg", and "abcd" shows "a**d". A one-character name gives an empty middle
				// and is shown unchanged.
				String str = "";
				if (username.length() < 6) {
					str = username.length() > 1 ? username.substring(1, username.length() - 1) : "";
				} else if ((username.length() < 9) && (username.length() > 5)) {
					str = username.substring(2, username.length() - 2);
				} else {
					str = username.substring(3, username.length() - 3);
				}
				// replace swaps every occurrence of the middle text, and replaceAll turns each
				// non-whitespace character of it into "*", so any whitespace in the middle stays
				// visible.
				usernameText.setText(username.replace(str, str.replaceAll("\\S", "*")));
			}
		}
		skipButton = (TextView) findViewById(R.id.skipbtn);
		skipButton.setOnClickListener(new CancelGestureClickListener(GestureLockActivity.this));
		lockTipLayout = (LinearLayout) findViewById(R.id.lock_tip);
		tip1View = (TextView) findViewById(R.id.tip1);
		tip2View = (TextView) findViewById(R.id.tip2);
		tip3View = (TextView) findViewById(R.id.tip3);
		tip4View = (TextView) findViewById(R.id.tip4);
		tip5View = (TextView) findViewById(R.id.tip5);
		tip6View = (TextView) findViewById(R.id.tip6);
		tip7View = (TextView) findViewById(R.id.tip7);
		tip8View = (TextView) findViewById(R.id.tip8);
		tip9View = (TextView) findViewById(R.id.tip9);

		tipText = (TextView) findViewById(R.id.tip_text);
		functionLayout = (RelativeLayout) findViewById(R.id.func);
		forgetText = (TextView) functionLayout.findViewById(R.id.forget);
		forgetText.setOnClickListener(new ClearGestureClickListener(GestureLockActivity.this));

		// Read after the views are bound, so setModeTitle and the visibility branches below use
		// the requested mode. A missing extra means MODE_SET.
		lockAction = getIntent().getIntExtra("lock_action", MODE_SET);
		fromSetting = getIntent().getBooleanExtra("form_setting", false);

		// fromSetting reveals the title bar, which was hidden at the top of this method, together
		// with the divider.
		if (fromSetting) {
			mLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.divide).setVisibility(View.VISIBLE);
		}

		// 进入界面输入手势密码进行验证
		if (lockAction == MODE_VERIFY) {
			tipText.setVisibility(View.GONE);
			functionLayout.setVisibility(View.VISIBLE);
			userHead.setVisibility(View.VISIBLE);
			lockTipLayout.setVisibility(View.GONE);
		} else if (lockAction == MODE_UNLOCK || lockAction == MODE_SET) {
			tipText.setVisibility(View.VISIBLE);
			functionLayout.setVisibility(View.GONE);
			userHead.setVisibility(View.GONE);
			lockTipLayout.setVisibility(View.VISIBLE);
			// 第一次设置或者再次设置 设置成功后登录时，需要显示跳过按钮
			if (fromSetting) {
				// mLayout was made visible just above whenever fromSetting is true, so this branch
				// ends with the skip button GONE. Without fromSetting the button is shown.
				if (mLayout.getVisibility() == View.GONE) {
					skipButton.setVisibility(View.INVISIBLE);
				} else {
					skipButton.setVisibility(View.GONE);
				}
			} else
				skipButton.setVisibility(View.VISIBLE);
		} else {
			// Close mode and mode 3 show the head and the tip text, with no pattern preview tips
			// and no skip button.
			tipText.setVisibility(View.VISIBLE);
			functionLayout.setVisibility(View.GONE);
			userHead.setVisibility(View.VISIBLE);
			lockTipLayout.setVisibility(View.GONE);
			skipButton.setVisibility(View.GONE);
		}

		initialAction = lockAction;
		setModeTitle(lockAction);
		lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);

		lockPatternView.setOnPatternListener(GestureLockActivity.this);

		// 设置手势密码初始状态
		step = 1;

	}

	/**
	 * 根据不同模式设置标题显示<br>
	 * <p>
	 * </p>
	 * 
	 * @param mode
	 */
	private void setModeTitle(int mode) {
		// Only the title and prompt change here. tipText is set only for MODE_CLOSE, and unlock
		// mode falls through to default, keeping the set_lock title from initView.
		switch (mode) {
		case MODE_CLOSE:
			tvMiddleTitle.setText(getString(R.string.close_lock));
			actionText.setText(getString(R.string.please_paint_gesture_close));
			tipText.setText(getString(R.string.close_gesture_tip));
			break;
		case MODE_SET:
			tvMiddleTitle.setText(getString(R.string.set_lock));
			actionText.setText(getString(R.string.paint_gesture_pic));
			break;
		case MODE_VERIFY:
			tvMiddleTitle.setText(getString(R.string.vertify_lock));
			actionText.setText(getString(R.string.please_paint_gesture_before));
			break;
		case 3:
			tvMiddleTitle.setText(getString(R.string.modify_lock));
			actionText.setText(getString(R.string.please_paint_gesture_modify));
			break;

		default:
			break;
		}
	}

	/**
	 * 处理点击事件<br>
	 * <p>
	 * </p>
	 * 
	 * @param v
	 *            view
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_text:
			handleBack();
			break;

		default:
			break;
		}
	}

	Runnable loginRunnable = new LoadHeadImageTask(GestureLockActivity.this);

	/**
	 * 在该页面切换时返回处理<br>
	 * <p>
	 * </p>
	 */
	private void handleBack() {
		// Back does nothing here unless the screen was entered to verify or is in unlock mode. In
		// those cases the verify flag is cleared and a logged-in user simply cancels. Otherwise, a
		// valid account with no saved gesture is sent to the gesture setup screen with
		// "from_first_back", and any other case ends the whole app.
		if (initialAction == MODE_VERIFY || lockAction == MODE_UNLOCK) {
			settings.setNeedVerify(false);
			if (UserSession.getInstance(GestureLockActivity.this).isLoggedIn()) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			} else {
				if (StringUtils.isAccountValid(GestureLockActivity.this, settings.getAccount())
						&& StringUtils.isEmpty(settings.getGesturePassword(GestureLockActivity.this))) {
					Intent intent = new Intent(GestureLockActivity.this, SettingModifyGestureCodeActivity.class);
					intent.putExtra("from_first_back", true);
					startActivity(intent);
					finish();
				} else {
					StringUtils.setExiting(GestureLockActivity.this, true);
					((GuardApplication) getApplication()).exitApp();
				}
			}
		}
	}

	@Override
	public void onPatternStart() {
		// Restores the normal white prompt for the current mode when a new drawing begins,
		// replacing any error text left from the previous attempt.
		if (lockAction == MODE_SET || lockAction == MODE_UNLOCK) {
			showActionText(true, getString(R.string.paint_gesture_pic));
		} else if (lockAction == MODE_CLOSE) {
			showActionText(true, getString(R.string.please_paint_gesture_close));
		} else if (lockAction == 3) {
			showActionText(true, getString(R.string.please_paint_gesture_modify));
		} else if (lockAction == MODE_VERIFY) {
			showActionText(true, getString(R.string.please_paint_gesture_before));
		}

	}

	@Override
	public void onPatternCleared() {

	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.PatternCell> pattern) {

	}

	/**
	 * 处理绘制完成的手势<br>
	 * <p>
	 * </p>
	 * 
	 * @param pattern
	 */
	@Override
	public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {

		// Fewer than four cells are rejected in every mode before any comparison, so such a
		// drawing neither fills pendingPattern nor uses up a verify try.
		if (pattern.size() < 4) {
			showActionText(false, getString(R.string.lockpattern_recording_incorrect_too_short));
			lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			lockPatternView.clearPattern();
			return;
		}
		if (lockAction == MODE_SET || lockAction == MODE_UNLOCK) {
			// Set and unlock modes need two equal drawings. The first is copied into
			// pendingPattern and the reset runnable is posted 500 ms later. The second is compared
			// with List.equals and leads to step 4 (save and finish) or STEP_MISMATCH, which
			// clears the grid but keeps the first drawing.
			if (pendingPattern == null) {
				pendingPattern = new ArrayList<LockPatternView.PatternCell>(pattern);
				Handler handler = new Handler();
				handler.postDelayed(new ResetGestureRunnable(GestureLockActivity.this), 500);
			} else {
				if (pendingPattern.equals(pattern)) {
					gestureMatched = true;
					step = 4;
				} else {
					showActionText(false, getString(R.string.twice_gesture_unsame));
					step = STEP_MISMATCH;
				}
				handleStep();
			}
		} else if (lockAction == MODE_CLOSE) {
			// Close mode and mode 3 compare against the stored pattern. If there is no stored
			// pattern, or stringToPattern returns null, the drawing is ignored and the grid is
			// left as drawn.
			if (!StringUtils.isEmpty(settings.getGesturePassword(GestureLockActivity.this))) {

				pendingPattern = LockPatternView.stringToPattern(settings.getGesturePassword(GestureLockActivity.this));
				if (pendingPattern != null) {
					if (pendingPattern.equals(pattern)) {
						// Step 5 clears the stored gesture and finishes with RESULT_OK. A wrong
						// drawing goes back to step 1.
						step = 5;
					} else {
						showActionText(false, getString(R.string.old_gesture_wrong));
						step = 1;
					}
					handleStep();
				}

			}
		} else if (lockAction == 3) {
			if (!StringUtils.isEmpty(settings.getGesturePassword(GestureLockActivity.this))) {
				pendingPattern = LockPatternView.stringToPattern(settings.getGesturePassword(GestureLockActivity.this));
				if (pendingPattern != null) {
					// A correct old pattern switches this screen to MODE_SET and shows the tips.
					// Step 1 then sets pendingPattern to null, so the next drawing is recorded as
					// the first of the new pattern.
					if (pendingPattern.equals(pattern)) {
						showActionText(true, getString(R.string.please_paint_new_gestrue));
						step = 1;
						lockAction = MODE_SET;
						userHead.setVisibility(View.GONE);
						lockTipLayout.setVisibility(View.VISIBLE);
					} else {
						showActionText(false, getString(R.string.old_gestrue_code_wrong));
						step = 1;
					}
					handleStep();
				}
			}
		} else if (lockAction == MODE_VERIFY) {
			if (!StringUtils.isEmpty(settings.getGesturePassword(GestureLockActivity.this))) {
				pendingPattern = LockPatternView.stringToPattern(settings.getGesturePassword(GestureLockActivity.this));
				if (pendingPattern != null) {
					if (pendingPattern.equals(pattern)) {
						gestureMatched = true;
						step = STEP_WRONG_OLD;
						handleStep();
					} else {
						// Starting from 5, the first miss leaves 4, and the prompt shows that
						// count through the format string. The fifth miss reaches 0, clears the
						// saved gesture and shows the re-login dialog instead of calling
						// handleStep.
						remainingTries--;
						gestureMatched = false;
						if (remainingTries <= 0) {
							showActionText(true, getString(R.string.please_paint_gesture_before));
							lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
							pendingPattern = null;
							lockPatternView.clearPattern();
							clearSavedGesture();
							showWrongLoginDialog();
						} else {
							showActionText(false,
									String.format(getString(R.string.gesture_lock_wrong_time), remainingTries));
							step = STEP_WRONG_OLD;
							handleStep();
						}
					}

				}
			}
		}

	}

	/**
	 * 多次输入错误后，提示重新登录<br>
	 * <p>
	 * </p>
	 */
	public void showWrongLoginDialog() {
		// The dialog's confirm action goes to GestureLockCallback. The saved gesture has already
		// been cleared by the time this is shown.
		ConfirmDialog confirmDialog = new ConfirmDialog(GestureLockActivity.this);
		confirmDialog.setMode(1);
		confirmDialog.setMessage(getString(R.string.gesture_lock_wrong_login));
		confirmDialog.setConfirmText(getString(R.string.confirm));

		confirmDialog.setOnConfirmListener(new GestureLockCallback(GestureLockActivity.this, confirmDialog));
		confirmDialog.showDialog();
	}

	/**
	 * When normal is true the text is white; when false it uses the lock_pattern_text color for
	 * error messages.
	 */
	final void showActionText(boolean normal, String message) {
		actionText.setText(message);
		if (normal) {
			actionText.setTextColor(Color.WHITE);
		} else {
			actionText.setTextColor(getResources().getColor(R.color.lock_pattern_text));
		}
	}

	/**
	 * 保存输入的手势密码<br>
	 * <p>
	 * </p>
	 */
	private void saveGesture() {
		// pendingPattern must still hold the confirmed drawing here, so handleStep calls this
		// before setting it to null.
		settings.saveGesturePassword(GestureLockActivity.this, LockPatternView.patternToString(pendingPattern));

	}

	/**
	 * 清除手势密码<br>
	 * <p>
	 * </p>
	 */
	private void clearSavedGesture() {
		// Saving an empty string removes the stored gesture, and the other modes treat an empty
		// stored value as having no gesture.
		settings.saveGesturePassword(GestureLockActivity.this, "");
	}

	/**
	 * 根据输入手势密码处理下一步操作<br>
	 * <p>
	 * </p>
	 */
	final void handleStep() {
		// Steps 1, 2 and STEP_MISMATCH keep the screen open and re-enable the grid; they differ in
		// what they forget. Step 1 drops pendingPattern and the match flag, step 2 keeps both, and
		// STEP_MISMATCH keeps only the first drawing. Steps 4 and 5, and a matched STEP_WRONG_OLD,
		// disable input, clear state and finish with RESULT_OK.
		switch (step) {
		case 1:// 回到初始状态
			pendingPattern = null;
			gestureMatched = false;
			lockPatternView.clearPattern();
			lockPatternView.enableInput();
			break;
		case 2:
			lockPatternView.clearPattern();
			lockPatternView.enableInput();
			break;
		case STEP_MISMATCH:
			gestureMatched = false;
			lockPatternView.clearPattern();
			lockPatternView.enableInput();
			break;
		case STEP_WRONG_OLD:
			if (gestureMatched) {
				// Marks the app unlocked for the whole process and clears the session's verify
				// flag, then returns RESULT_OK with no extras.
				GuardApplication.gestureUnlocked = true;
				settings.setNeedVerify(false);
				lockPatternView.disableInput();
				pendingPattern = null;
				gestureMatched = false;
				lockPatternView.clearPattern();
				setResult(Activity.RESULT_OK, new Intent());
				finish();
			} else {
				// A failed verify keeps the activity open, shows the grid in the Wrong state and
				// drops the decoded pattern. The next drawing decodes it again.
				GuardApplication.gestureUnlocked = false;
				lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				pendingPattern = null;
				lockPatternView.clearPattern();
			}
			break;

		case 4:
			// Reached only after two equal drawings; if gestureMatched is false, nothing happens.
			if (gestureMatched) {
				saveGesture();
				settings.setLockEnabled(true);
				GuardApplication.gestureUnlocked = true;
				lockPatternView.disableInput();
				pendingPattern = null;
				gestureMatched = false;
				lockPatternView.clearPattern();
				Intent data = new Intent();
				// "action_lock" carries the entry mode, so the caller can tell a set apart from a
				// modify that ended here.
				data.putExtra("action_lock", initialAction);
				setResult(Activity.RESULT_OK, data);
				finish();
			}
			break;
		case 5:
			clearSavedGesture();
			lockPatternView.disableInput();
			pendingPattern = null;
			gestureMatched = false;
			lockPatternView.clearPattern();
			Intent data = new Intent();
			data.putExtra("action_lock", initialAction);
			setResult(Activity.RESULT_OK, data);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 根据点亮的手势密码小圆点位置处理高亮状态<br>
	 * <p>
	 * </p>
	 * 
	 * @param pattern
	 */
	final void highlightTips(List<LockPatternView.PatternCell> pattern) {
		// Each byte of the pattern string with a value from 0 to 8 selects the tip view one number
		// higher, so 0 selects tip1 and 8 selects tip9. Other byte values are skipped, and tips
		// are only ever selected here, never cleared.
		byte[] patternByte = LockPatternView.patternToString(pattern).getBytes();
		for (int i = 0; i < patternByte.length; i++) {
			switch (patternByte[i]) {
			case 0:
				tip1View.setSelected(true);
				break;
			case 1:
				tip2View.setSelected(true);
				break;
			case 2:
				tip3View.setSelected(true);
				break;
			case 3:
				tip4View.setSelected(true);
				break;
			case 4:
				tip5View.setSelected(true);
				break;
			case 5:
				tip6View.setSelected(true);
				break;
			case 6:
				tip7View.setSelected(true);
				break;
			case 7:
				tip8View.setSelected(true);
				break;
			case 8:
				tip9View.setSelected(true);
				break;

			default:
				break;
			}
		}

	}

	/**
	 * 处理点击返回键的操作<br>
	 * <p>
	 * </p>
	 */
	@Override
	public void onBackPressed() {
		// handleBack may already have finished the activity or ended the app, but
		// super.onBackPressed still runs afterwards in every case.
		handleBack();
		super.onBackPressed();
	}

	/**
	 * 处理结束activity后的操作<br>
	 * <p>
	 * </p>
	 */
	@Override
	protected void onDestroy() {
		// Empties the prompt and resets its color to white before the activity goes away.
		showActionText(true, "");
		super.onDestroy();
	}
}
