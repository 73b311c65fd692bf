/*
 * Records audio to a path passed in the launching intent, drives a shared AudioRecorder singleton,
 * and mirrors the recorder's state in the UI. The recorder reports back through onStateChanged and
 * onError, and both pass into handleRecordState. The record button, the back key and the low-power
 * dialog enter through toggleRecording, startRecord and handleExit. While recording, a popup shows
 * six digit images, a volume icon and two animated wheels; formatTime turns elapsed seconds into
 * the HH:MM:SS string whose characters updateTimeDigits maps onto the digit images. Handlers post
 * delayed runnables to refresh the display, and the screen returns audioPath as the "audio" result
 * extra when it finishes.
 */
package com.veldafen.guardcloud.resources;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.veldafen.data.AudioRecorder;
import com.veldafen.logic.UserSession;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ConfirmDialog;

import java.io.File;

public class CurrentRecordActivity extends BaseActivity implements AudioRecorder.RecorderListener {

    /**
     * isOverTimeLimit compares against this value: a duration of 61 returns true, while 60 returns
     * false.
     */
    public static final int MIN_RECORD_SECONDS = 60;
    /**
     * startRecord refuses to begin unless the card has strictly more than 5 MiB (5,242,880 bytes)
     * free, so exactly 5 MiB free is still refused.
     */
    private static final long MIN_FREE_SPACE_BYTES = 5L * 1024L * 1024L;
    private static final String TAG = "CurrentRecordActivity";

    /**
     * The shared singleton is obtained in initRecorder, and it must be set before initView runs
     * because getVolumeIconRes and getVolumeLevel query it.
     */
    AudioRecorder recorder;

    /**
     * Inflated once in initView without a parent and handed to each new PopupWindow that
     * showWheelPopup builds.
     */
    View wheelPanel;
    /**
     * Null until showWheelPopup first runs; dismissWheelPopup sets it back to null so the next
     * show builds a fresh window.
     */
    PopupWindow wheelPopup;
    Button recordButton;
    // 时钟
    ImageView hourTens, hourOnes;
    ImageView minuteTens, minuteOnes;
    ImageView secondTens, secondOnes;
    // 音量图标
    ImageView volumeIcon;
    // 滚轮
    ImageView stopWheelLeft;
    ImageView stopWheelRight;
    /**
     * One AnimationSet is shared by both wheel images, and the animating flag keeps it from being
     * started twice.
     */
    Animation wheelAnimation;
    // 当前电量
    int batteryLevel = 100;
    // 最低电量
    private int minBatteryLevel = 5;
    // 录音路径
    String audioPath;

    /**
     * Carries timeUpdater, and toggleRecording removes it from this handler. It must therefore be
     * posted here, not on another Handler, for a stop to cancel it.
     */
    final Handler mainHandler = new Handler();
    /**
     * Carries volumeUpdater, which updateTimeDisplay posts with a 900 ms delay while the state is
     * 1; toggleRecording removes it on stop.
     */
    Handler timerHandler = new Handler();
    // 是否在运行动画
    boolean animating = false;
    /**
     * Cleared together with pendingFilePath when the recorder reports state 1.
     */
    boolean waitingForStart = false;
    // 显示录音时长
    String timerFormat = "";
    String pendingFilePath = null;

    /**
     * Posted on mainHandler 100 ms after a recording starts, and also when the screen opens while
     * the recorder is already in state 1.
     */
    Runnable timeUpdater = new RecordLevelUpdater(this);
    Runnable volumeUpdater = new RecordTimeLimitChecker(this);

    /**
     * Registered in initRecorder and unregistered in onDestroy. The two calls must stay paired,
     * because unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered.
     */
    private BroadcastReceiver batteryReceiver = new BatteryLevelReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_audio_screen);
        // initRecorder must run before initView, which reads the recorder's state and volume to
        // set up the volume icon.
        initRecorder();
        initView();
        audioPath = getIntent().getStringExtra("audioPath");
        // Rebuilds the UI from the singleton's state, since a recording may already be under way
        // when this screen opens. States 0 and 3 show the start label, and state 3 also zeroes the
        // digits. State 1 restores the end label, the time and the timers. Any other state leaves
        // the button text from the layout.
        final int state = recorder.getState();
        if (state == 0) {// 未开始
            recordButton.setText(getString(R.string.pulldown_start_record));
        } else if (state == 1) {// 正在录音中
            recordButton.setText(getString(R.string.pulldown_end_record));
            updateTimeDisplay();
            mainHandler.postDelayed(timeUpdater, 100L);
            new Handler().postDelayed(new RecordUpdateRunnable(this), 100L);
        } else if (state == 3) {// 取消状态
            recordButton.setText(getString(R.string.pulldown_start_record));
            updateTimeDigits(null, true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posts a refresh half a second after each start; it uses a fresh Handler, and unlike the
        // timers it is not cancelled anywhere here.
        new Handler().postDelayed(new RecordRefreshRunnable(this), 500L);
    }

    private void initRecorder() {
        this.recorder = AudioRecorder.getInstance((Context) this);
        this.recorder.setRecorderListener((AudioRecorder.RecorderListener) this);
        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering also delivers the latest
        // battery status at once.
        registerReceiver(this.batteryReceiver, batteryFilter);
        this.timerFormat = getResources().getString(R.string.timer_format);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is dismissed before the window goes away, and the listener is detached so the
        // shared recorder stops calling into this finished activity.
        dismissWheelPopup();
        unregisterReceiver(this.batteryReceiver);
        this.audioPath = "";
        this.recorder.setRecorderListener((AudioRecorder.RecorderListener) null);
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.record_audio));
        tvBackText.setOnClickListener(new RecordToggleClickListener(this));
        recordButton = (Button) findViewById(R.id.record_btn);
        recordButton.setOnClickListener(this);
        // Inflated with a null parent, so its views only appear once showWheelPopup puts the panel
        // into a PopupWindow.
        wheelPanel = LayoutInflater.from(this).inflate(R.layout.record_wheel_panel, null);
        // 时钟
        hourTens = (ImageView) wheelPanel.findViewById(R.id.hour1);
        hourOnes = (ImageView) wheelPanel.findViewById(R.id.hour2);
        minuteTens = (ImageView) wheelPanel.findViewById(R.id.minute1);
        minuteOnes = (ImageView) wheelPanel.findViewById(R.id.minute2);
        secondTens = (ImageView) wheelPanel.findViewById(R.id.second1);
        secondOnes = (ImageView) wheelPanel.findViewById(R.id.second2);
        // 音量控件初始化
        volumeIcon = (ImageView) wheelPanel.findViewById(R.id.sound_volume);
        volumeIcon.setImageResource(getVolumeIconRes());
        final int volumeLevel = getVolumeLevel();
        volumeIcon.getDrawable().setLevel(volumeLevel);
        // 滚轮控件初始化
        stopWheelLeft = (ImageView) wheelPanel.findViewById(R.id.stop_wheel_left);
        stopWheelRight = (ImageView) wheelPanel.findViewById(R.id.stop_wheel_right);
        // 滚轮动画
        wheelAnimation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.recorder);
        LinearInterpolator lir = new LinearInterpolator();
        // Linear interpolation gives the wheels a constant speed with no easing at the ends of
        // each cycle.
        wheelAnimation.setInterpolator(lir);
    }

    @Override
    public void onClick(final View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.record_btn:
                toggleRecording();
                break;
            default:
                break;
        }
    }

    private void toggleRecording() {
        // Card presence is checked before the recorder state, so with no card neither a start nor
        // a stop happens.
        if (!StringUtils.isSdcardExist()) {
            showToast(getString(R.string.sdcard_invalid));
        } else if (recorder.getState() == 0 || recorder.getState() == 3 || recorder.getState() == 6) {
            // A start needs a battery level strictly above minBatteryLevel, so with the minimum of
            // 5 a level of 5 is refused and 6 passes; batteryLevel starts at 100.
            if (batteryLevel > minBatteryLevel) {
                this.checkPowerBeforeRecord();
            } else {
                showToast(getString(R.string.power_low_dont_start));
            }
        } else if (recorder.getState() == 1) {
            // Both timers are cancelled before stopRecord, so no further display update is queued
            // for the stopped recording.
            timerHandler.removeCallbacks(volumeUpdater);
            mainHandler.removeCallbacks(timeUpdater);
            recordButton.setText(getString(R.string.pulldown_start_record));
            // The stop request passes 3, the same value handleRecordState treats as the stop
            // state.
            recorder.stopRecord(3);
            stopWheelAnimation();
        }
    }

    private void checkPowerBeforeRecord() {
        // Unless the user has turned off the tip, the low-power dialog comes first and its
        // listeners decide what follows; otherwise recording starts straight away.
        if (!UserSession.getInstance(this).isRecordTipDisabled()) {
            showLowPowerDialog(this);
        } else {
            this.startRecord();
        }
    }

    final int getVolumeIconRes() {
        // Shows the live volume drawable only in state 1 (recording) and volume0 in every other
        // state.
        return recorder.getState() == 1 ? R.drawable.volume : R.drawable.volume0;
    }

    private void showLowPowerDialog(final Context context) {
        final String dialogText = getString(R.string.power_low_stoprecord);
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(dialogText);
        dialog.setNegativeText(getString(R.string.record_notip));
        dialog.setPositiveText(getString(R.string.confirm));
        dialog.setNegativeListener(new RecordConfirmCallback(this, dialog));
        dialog.setPositiveListener(new RecordConfirmSaveCallback(this, dialog, context));
        dialog.setStyle(2);
        dialog.show();
    }

    /**
     * Each check returns early with its own toast, in this order: card available, free space above
     * 5 MiB, network, and no existing file at audioPath. audioPath must be non-null here, because
     * new File(null) throws NullPointerException.
     */
    final void startRecord() {
        if (!StringUtils.isSdcardAvailable()) {
            showToast(getString(R.string.sdcard_invalid));
            return;
        }
        if (StringUtils.getSdcardFreeSpace() <= MIN_FREE_SPACE_BYTES) {
            showToast(getString(R.string.sdcard_full_record_stop));
            return;
        }
        if (!StringUtils.isNetworkAvailable(this)) {
            showToast(getString(R.string.network_invalid));
            return;
        }
        if (new File(audioPath).exists()) {
            showToast(getString(R.string.localrecord_isexist));
            return;
        }
        // The label, popup and wheel animation change before the recorder is asked to start; only
        // the timer post depends on startRecord returning true.
        recordButton.setText(getString(R.string.pulldown_end_record));
        showWheelPopup(this);
        startWheelAnimation();
        if (recorder.startRecord(audioPath)) {
            mainHandler.postDelayed(timeUpdater, 100L);
        }
    }

    /**
     * Integer tenth of the recorder volume, used as the icon drawable level; for example, a volume
     * of 57 gives level 5.
     */
    final int getVolumeLevel() {
        return recorder.getVolume() / 10;
    }

    final void showWheelPopup(final Context context) {
        try {
            // A new popup is built only when none exists or the old one is hidden, so repeated
            // calls from startRecord and the state-1 callback do not stack windows.
            if (wheelPopup == null || !wheelPopup.isShowing()) {
                final int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
                // The width is the full display width, and -2 is
                // ViewGroup.LayoutParams.WRAP_CONTENT for the height.
                this.wheelPopup = new PopupWindow(this.wheelPanel, windowWidth, -2);
                this.wheelPopup.setBackgroundDrawable(new BitmapDrawable());
                this.wheelPopup.setOutsideTouchable(false);
                // Not focusable, so key events, including back, stay with the activity and reach
                // onBackPressed.
                this.wheelPopup.setFocusable(false);
                this.wheelPopup.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startWheelAnimation() {
        if (!this.animating) {
            // Both wheels run the same Animation object, so they spin in step.
            stopWheelLeft.startAnimation(wheelAnimation);
            stopWheelRight.startAnimation(wheelAnimation);
            wheelAnimation.start();
            animating = true;
        }
    }

    final void stopWheelAnimation() {
        // Does nothing when no animation runs, so repeated calls from several state callbacks are
        // harmless; the volume icon is also reset only inside this branch.
        if (animating) {
            stopWheelLeft.clearAnimation();
            stopWheelRight.clearAnimation();
            stopWheelLeft.setBackgroundResource(R.drawable.wheel_left);
            stopWheelRight.setBackgroundResource(R.drawable.wheel_right);
            animating = false;
            volumeIcon.setImageResource(R.drawable.volume0);
        }
    }

    private void dismissWheelPopup() {
        // Only a showing popup is dismissed and cleared.
        if (this.wheelPopup != null && this.wheelPopup.isShowing()) {
            this.wheelPopup.dismiss();
            this.wheelPopup = null;
        }
    }

    final boolean isOverTimeLimit(final long duration) {
        return duration > MIN_RECORD_SECONDS;
    }

    final long updateTimeDisplay() {
        // The duration is read before the state switch and returned for every state. Only states 0
        // and 1 refresh the digits, and only state 1 schedules volumeUpdater 900 ms later.
        final long duration = this.recorder.getDuration();
        switch (recorder.getState()) {
            case 0:
                updateTimeDigits(this.formatTime(duration), false);
                break;
            case 1:
                updateTimeDigits(this.formatTime(duration), false);
                timerHandler.postDelayed(volumeUpdater, 900L);
                break;
            default:
                break;
        }
        return duration;
    }

    private void updateTimeDigits(final String time, final boolean reset) {
        // When reset is true, the time argument is ignored and every digit shows 0.
        if (!reset) {
            if (StringUtils.isEmpty(time)) {
                return;
            }
            // Positions 0-1, 3-4 and 6-7 hold the hour, minute and second digits of an "HH:MM:SS"
            // string. A non-empty string shorter than eight characters throws
            // StringIndexOutOfBoundsException.
            final String hOneStr = time.substring(1, 2);
            final String hTenStr = time.substring(0, 1);
            final String mOneStr = time.substring(4, 5);
            final String mTenStr = time.substring(3, 4);
            final String sOneStr = time.substring(7, 8);
            final String sTenStr = time.substring(6, 7);
            this.setDigitImage(this.secondTens, sTenStr);
            this.setDigitImage(this.secondOnes, sOneStr);
            this.setDigitImage(this.minuteTens, mTenStr);
            this.setDigitImage(this.minuteOnes, mOneStr);
            this.setDigitImage(this.hourTens, hTenStr);
            this.setDigitImage(this.hourOnes, hOneStr);
        } else {
            this.setDigitImage(this.secondTens, "0");
            this.setDigitImage(this.secondOnes, "0");
            this.setDigitImage(this.minuteTens, "0");
            this.setDigitImage(this.minuteOnes, "0");
            this.setDigitImage(this.hourTens, "0");
            this.setDigitImage(this.hourOnes, "0");
        }
    }

    private void setDigitImage(final ImageView view, final String digit) {
        // Anything other than a single digit from 0 to 9, such as ":", leaves the view's
        // background unchanged.
        if (digit.equals("0")) {
            view.setBackgroundResource(R.drawable.r_zero);
        } else if (digit.equals("1")) {
            view.setBackgroundResource(R.drawable.r_one);
        } else if (digit.equals("2")) {
            view.setBackgroundResource(R.drawable.r_two);
        } else if (digit.equals("3")) {
            view.setBackgroundResource(R.drawable.r_three);
        } else if (digit.equals("4")) {
            view.setBackgroundResource(R.drawable.r_four);
        } else if (digit.equals("5")) {
            view.setBackgroundResource(R.drawable.r_five);
        } else if (digit.equals("6")) {
            view.setBackgroundResource(R.drawable.r_six);
        } else if (digit.equals("7")) {
            view.setBackgroundResource(R.drawable.r_seven);
        } else if (digit.equals("8")) {
            view.setBackgroundResource(R.drawable.r_eight);
        } else if (digit.equals("9")) {
            view.setBackgroundResource(R.drawable.r_nine);
        }
    }

    public String formatTime(long seconds) {
        String sSeconds;
        // Zero or negative input yields "00:00:00" without using timerFormat.
        if (seconds <= 0L) {
            sSeconds = "00:00:00";
        } else {
            long minutes = seconds / 60L;
            long hours;
            // Under an hour the hour argument is 0; for example, 125 s gives minutes 2 and secs 5,
            // so the format receives 0, 2 and 5.
            if (minutes < 60L) {
                long secs = seconds % 60L;
                sSeconds = String.format(this.timerFormat, 0L, minutes, secs);
            } else {
                hours = minutes / 60L;
                // From 100 hours (360000 s) upward, the output is clamped to "99:59:59" so the two
                // hour digits never overflow.
                if (hours > 99L) {
                    sSeconds = "99:59:59";
                } else {
                    minutes %= 60L;
                    // For example, 3725 s gives minutes 62 and hours 1; minutes then becomes 2,
                    // and seconds becomes 3725 - 3600 - 120 = 5, so the format receives 1, 2 and
                    // 5.
                    seconds = seconds - hours * 3600L - minutes * 60L;
                    sSeconds = String.format(this.timerFormat, hours, minutes, seconds);
                }
            }
        }
        return sSeconds;
    }

    @Override
    public void onBackPressed() {
        // The back key never finishes directly; handleExit decides what happens.
        handleExit();
    }

    final void handleExit() {
        // While recording, a confirmation dialog is shown; otherwise audioPath goes back under
        // "audio" with RESULT_OK.
        if (recorder.getState() == 1) {
            showStopConfirmDialog();
        } else {
            Intent data = new Intent();
            data.putExtra("audio", audioPath);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Shows a dialog confirming whether to stop the current recording.
     */
    private void showStopConfirmDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(getString(R.string.confirm_stop_current_record));
        dialog.setNegativeListener(new RecordStopCallback(this, dialog));
        dialog.setPositiveListener(new RecordFinishCallback(this, dialog));
        dialog.setStyle(2);
        dialog.show();
    }

    /**
     * Implementation of RecorderListener interface
     * Handles various recording state changes
     */
    @Override
    public void onStateChanged(int state, String filePath, boolean success) {
        // On state 1, the pending-start fields are cleared before the shared handling runs.
        if (state == 1) {
            waitingForStart = false;
            pendingFilePath = null;
        }
        handleRecordState(state, filePath, success);
    }

    private void handleRecordState(int state, String filePath, boolean success) {
        switch (state) {
            case 0:
                stopWheelAnimation();
                break;

            case 1: // 开始录音
                showWheelPopup(this);
                updateTimeDisplay();
                break;

            case 2:
                stopWheelAnimation();
                recordButton.setText(getString(R.string.pulldown_start_record));
                break;

            case 3: // 停止录音
                if (!StringUtils.isEmpty(filePath)) {
                    // Takes the name after the last '/', so "/sdcard/rec/a.amr" gives "a.amr".
                    // With no '/', lastIndexOf returns -1 and the whole path is kept.
                    final String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
                    showToast(String.format(getString(R.string.save_record_success), fileName));
                } else {
                    showToast(getString(R.string.save_record_success2));
                }
                // The recorder's live state is read again here; only when it is not recording does
                // the screen reset its digits and finish with the result.
                if (recorder.getState() != 1) {
                    // 如果录音停止了，就关闭录音界面
                    stopWheelAnimation();
                    updateTimeDigits(null, true);
                    Intent data = new Intent();
                    data.putExtra("audio", audioPath);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;

            case 6:
                if (success) {
                    if (!StringUtils.isEmpty(filePath)) {
                        final String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
                        showToast(String.format(getString(R.string.save_recording_file), fileName));
                    } else {
                        showToast(getString(R.string.save_recording_file2));
                    }
                } else {
                    showToast(getString(R.string.other_audio_device_conflict));
                }
                // The display is reset only when the recorder is idle and the callback path
                // matches the recorder's current file, so a report about another file leaves the
                // display alone.
                if (recorder.getState() != 1 && recorder.getFilePath().equals(filePath)) {
                    stopWheelAnimation();
                    updateTimeDigits(null, true);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Implementation of RecorderListener interface
     * Handles recording error states
     */
    @Override
    public void onError(int errorState, String message) {
        // Codes without a case, such as 4, 6, 8 or 9, show no toast.
        String toastMessage = null;
        switch (errorState) {
            case 0:
                toastMessage = getString(R.string.init_record_error);
                break;
            case 1:
                toastMessage = getString(R.string.startrecord_file_error);
                break;
            case 2:
                toastMessage = getString(R.string.endrecord_file_error);
                break;
            case 3:
                toastMessage = getString(R.string.encode_file_error);
                break;
            case 5:
                toastMessage = getString(R.string.sdcard_full_record_stop);
                break;
            case 7:
                toastMessage = getString(R.string.incoming_call_record_stop);
                break;
            case 10:
                toastMessage = getString(R.string.other_audio_device_conflict);
                break;
            case 11:
                toastMessage = getString(R.string.power_low_stop_record);
                break;
            case 12:
                toastMessage = getString(R.string.network_invalid);
                break;
            default:
                break;
        }
        if (toastMessage != null) {
            showToast(toastMessage);
        }
        // After the toast, the recorder's current state is replayed through handleRecordState,
        // with message passed as the file path and success set to true. In state 3 or 6, the
        // message text therefore becomes the name shown in the toast.
        if (recorder != null) {
            handleRecordState(recorder.getState(), message, true);
        }
    }
}
