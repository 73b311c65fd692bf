/*
 * Runs a camera liveness check. FrameProvider frames arrive in onFrameRefresh, become pixel arrays
 * and are scored by FaceLiveDetect, and the status drives a gaze stage and then an action stage.
 * When enough face-in-box frames pass, frame processing pauses and a step handler plays hints;
 * frames are scored against the shared action list only while actionStarted is true. Speed samples
 * in speedHistory, compared against MOVE_SPEED, decide whether the phone moved during the action.
 * Coded results go through onDetectFinished, which runs once and then either plays a success
 * prompt or returns the failure code, while a Timer-driven countdown runs alongside.
 */
package com.dravelin.CTID.facelivedetection;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravelin.CTID.FaceSDK.FaceLiveDetect;
import com.dravelin.CTID.facelivedetection.support.FrameProvider;
import com.dravelin.CTID.facelivedetection.support.LogUtil;
import com.dravelin.CTID.utilty.SensorHelper;
import com.dravelin.CTID.utilty.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 活体检测界面。步骤：
 * 1. 凝视：人脸在框内的帧满3帧（保留最近3帧及其分数）；
 * 2. 提示动画（LivenessStepHandler）后播报动作：摇头、点头，后置摄像头时为上下晃动手机；
 * 3. 播报结束（StageOne/StageTwo 监听）后检测动作，通过后回传人像（ResultReturnListener）。
 * 倒计时结束（CountdownTask）以超时结束。结果码：000 通过，001 无人脸，003 动作不符合，
 * 005 过暗，006 过亮，008 超时，009 随机数为空，101 未保持静止。
 */
public class CTIDLiveDetectActivity extends Activity implements FrameProvider.FrameListener {

    /** 总检测时长（秒） */
    private static final int DETECT_SECONDS = 30;
    /** 连续失败帧数上限 */
    private static final int MAX_FAIL_FRAMES = 45;
    /** 动作检测帧数上限 */
    private static final int MAX_ACTION_FRAMES = 300;
    /** 凝视阶段所需的通过帧数 */
    private static final int GAZE_PASS_FRAMES = 3;
    /** 晃动速度阈值 */
    private static final double MOVE_SPEED = 300;

    /**
     * 倒计时状态，由 CountdownTask 在定时线程中递减
     */
    static class CountdownTimer {
        /**
         * Built by startCountdown with DETECT_SECONDS and a 1000 ms interval, which is also the
         * Timer's initial delay and period.
         */
        final CTIDLiveDetectActivity activity;
        int remainingSeconds;
        long intervalMillis;

        CountdownTimer(CTIDLiveDetectActivity activity, int seconds, long intervalMillis) {
            this.activity = activity;
            this.remainingSeconds = seconds;
            this.intervalMillis = intervalMillis;
        }
    }

    /**
     * 当前检测的动作列表
     */
    static class FaceLivenessListControl {
        /**
         * Static, so every instance of the activity shares one list; onCreate resets it to empty
         * before each check.
         */
        private static int[] liveTypes = new int[0];

        static synchronized void setLiveTypes(int[] types) {
            // Stores a copy, so later edits to the caller's array do not leak in, and null becomes
            // an empty array instead of failing.
            liveTypes = types == null ? new int[0] : types.clone();
        }

        static synchronized int[] getLiveTypes() {
            // Hands out a copy each time, so the detector never receives the shared array itself.
            return liveTypes.clone();
        }
    }

    final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Receives message 1 for the hint steps; onPause removes that message and onResume sends it
     * again while hints are running.
     */
    final Handler stepHandler = new LivenessStepHandler(this);

    // 状态
    volatile boolean detecting = false;
    /**
     * onFrameRefresh processes a frame only when both detecting and canDetect are true; both are
     * volatile, so a write from any thread is seen by the frame callback.
     */
    volatile boolean canDetect = true;
    String liveResultCode = "";
    boolean handlerEnabled = false;
    int hintStep = 0;
    boolean paused = false;
    boolean hinting = false;
    boolean shakeMode = false;
    boolean checkUpright = false;
    boolean actionStarted = false;
    boolean stepPassed = false;
    boolean collectingFrames = false;
    boolean recordingSpeeds = false;
    /**
     * Starts as head shaking; onCreate replaces it with nodding or shaking, chosen by the parity
     * of the random bytes.
     */
    int[] actionTypes = new int[] { FaceLiveDetect.LIVE_SHAKE_HEAD };
    int liveType = 0;
    /**
     * frameCount goes up for every frame that gets past the guards in onFrameRefresh, failed
     * frames included. failFrameCount is reset by any non-negative status, so it counts only
     * consecutive failures.
     */
    int frameCount = 0;
    int passFrameCount = 0;
    int failFrameCount = 0;
    int lastFailStatus = 0;
    /**
     * The upright warning is hidden only once this exceeds 9, so the 9.8 starting value already
     * counts as upright.
     */
    float gravityValue = 9.8f;
    /**
     * Holds one score per frame in lastPassList, at the same index; the three slots match
     * GAZE_PASS_FRAMES.
     */
    final float[] scores = new float[3];
    /**
     * Indexes into lastPassList for the returned portrait and thumbnail; onDetectFinished clamps
     * both to the list size.
     */
    int bestIndex = 0;
    int secondBestIndex = 0;
    final List<Bitmap> lastPassList = new ArrayList<Bitmap>();
    final List<Bitmap> recentFrames = new ArrayList<Bitmap>();
    final List<Double> speedHistory = new ArrayList<Double>();
    Bitmap encryptionSource;
    Bitmap thumbnailSource;
    private byte[] randomNumber;
    private boolean frontCamera;

    // 界面
    View stageTipView;
    View guideLayout;
    ImageView firstHintImage;
    ImageView secondHintImage;
    ImageView thirdHintImage;
    View actionHintLayout;
    View hintLayout;
    View hintOverlay;
    View shakeHintView;
    View nodHintView;
    View headShakeHintView;
    View tipView;
    View animatedHintView;
    Animation hintAnimation;
    TextView hintText;
    TextView warningText;
    private TextView countdownText;

    // 语音
    MediaPlayer currentPlayer;
    MediaPlayer shakePlayer;
    MediaPlayer nodPlayer;
    MediaPlayer headShakePlayer;
    MediaPlayer typeOnePlayer;
    MediaPlayer typeTwoPlayer;
    MediaPlayer typeTwoAltPlayer;
    private MediaPlayer successPlayer;
    private MediaPlayer endPlayer;

    private FaceLiveDetect faceDetect;
    private FrameProvider frameProvider;
    private SensorHelper sensorHelper;
    private Timer timer;
    private CountdownTimer countdownTimer;
    private boolean finished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getIdentifier(this, "layout", "ctid_activity_livedetect"));

        Bundle set = getIntent().getBundleExtra("mSet");
        if (set != null) {
            // Keys are read exactly as spelled. mIsFornt equal to "0" selects the front camera;
            // any other value, or a missing bundle, selects the rear camera.
            randomNumber = set.getByteArray("randomNomber");
            frontCamera = "0".equals(set.getString("mIsFornt"));
            checkUpright = "1".equals(set.getString("mIsUpDown"));
        }
        // 后置摄像头对准他人时，以上下晃动手机代替头部动作
        shakeMode = !frontCamera;
        // Chooses the action from the parity of the unsigned byte sum. Bytes {3, -1} give 3 + 255
        // = 258, which is even, so head shaking; an odd sum selects nodding.
        if (randomNumber != null && randomNumber.length > 0) {
            int sum = 0;
            for (byte b : randomNumber) {
                sum += b & 0xff;
            }
            actionTypes = new int[] { (sum & 1) == 0 ? FaceLiveDetect.LIVE_SHAKE_HEAD : FaceLiveDetect.LIVE_NOD };
        }

        findViews();
        createPlayers();
        // Clears the shared static list so action types left from an earlier check are not passed
        // to the detector.
        FaceLivenessListControl.setLiveTypes(new int[0]);
        faceDetect = new FaceLiveDetect();
        sensorHelper = new SensorHelper(this, new MotionSpeedCallback(this));

        // Missing random bytes end the check at once with 009, before the camera opens, so
        // frameProvider stays null.
        if (randomNumber == null || randomNumber.length == 0) {
            liveResultCode = "009";
            onDetectFinished();
            return;
        }

        frameProvider = new FrameProvider(frontCamera);
        // Listeners run in the order they were added, so RecentFrameCollector sees each frame
        // before this activity does.
        frameProvider.addFrameListener(new RecentFrameCollector(this));
        frameProvider.addFrameListener(this);
        SurfaceView preview = (SurfaceView) findViewById(ResourceUtil.getIdentifier(this, "id", "sfv_preview"));
        preview.getHolder().addCallback(frameProvider);
        // If the camera fails to open, the caller gets RESULT_CANCELED with no result bundle,
        // unlike the coded failures returned by onDetectFinished.
        if (!frameProvider.open()) {
            Toast.makeText(this, "摄像头无法启动，请检查摄像头权限", Toast.LENGTH_LONG).show();
            releaseResources();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // 第一步：凝视
        hintText.setText("请正对屏幕，将脸放入框内");
        stageTipView.setVisibility(View.VISIBLE);
        currentPlayer = createPlayer("ctidgaze");
        if (currentPlayer != null) {
            currentPlayer.start();
        }
        detecting = true;
        startCountdown();
    }

    private View view(String name) {
        return findViewById(ResourceUtil.getIdentifier(this, "id", name));
    }

    private void findViews() {
        stageTipView = view("ll_message");
        hintText = (TextView) view("txt_message");
        warningText = (TextView) view("info");
        countdownText = (TextView) view("tv_count");
        tipView = view("dravelin_tv_fist");
        guideLayout = view("anim_head_RelativeLayout");
        hintLayout = view("count_pic_rl");
        hintOverlay = view("countdown_anim_RelativeLayout");
        firstHintImage = (ImageView) view("img_count1");
        secondHintImage = (ImageView) view("img_count2");
        thirdHintImage = (ImageView) view("img_count");
        actionHintLayout = view("ll_gaze3");
        animatedHintView = view("ll_gazeiv3");
        shakeHintView = view("ll_shake");
        nodHintView = view("ll_nod");
        headShakeHintView = view("ll_left");
        // Slides the hint view vertically from -30% to +30% of its own height over 500 ms,
        // reversing direction without end.
        hintAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -0.3f, Animation.RELATIVE_TO_SELF, 0.3f);
        hintAnimation.setDuration(500);
        hintAnimation.setRepeatCount(Animation.INFINITE);
        hintAnimation.setRepeatMode(Animation.REVERSE);
    }

    private MediaPlayer createPlayer(String name) {
        // MediaPlayer.create returns null when a sound cannot be loaded, so every player field may
        // be null and is checked before use.
        return MediaPlayer.create(getApplicationContext(), ResourceUtil.getIdentifier(getApplicationContext(), "raw", name));
    }

    private void createPlayers() {
        shakePlayer = createPlayer("ctidupphone");
        nodPlayer = createPlayer("ctidnod");
        headShakePlayer = createPlayer("ctidshake");
        typeOnePlayer = createPlayer("ctidleft");
        typeTwoPlayer = createPlayer("ctidslownod");
        typeTwoAltPlayer = createPlayer("ctiddownphone");
        successPlayer = createPlayer("ctidgetpicsuccess");
        // 动作播报结束后开始检测动作
        if (shakePlayer != null) {
            shakePlayer.setOnCompletionListener(new StageTwoSecondaryCompletionListener(this));
        }
        if (nodPlayer != null) {
            nodPlayer.setOnCompletionListener(new StageTwoPrimaryCompletionListener(this));
        }
        if (headShakePlayer != null) {
            headShakePlayer.setOnCompletionListener(new StageOneCompletionListener(this));
        }
    }

    private void startCountdown() {
        // The first tick fires one interval after scheduling, so the display shows 30 for the
        // first second.
        countdownTimer = new CountdownTimer(this, DETECT_SECONDS, 1000);
        updateCountdown(DETECT_SECONDS);
        timer = new Timer();
        timer.schedule(new CountdownTask(countdownTimer), countdownTimer.intervalMillis, countdownTimer.intervalMillis);
    }

    void updateCountdown(int seconds) {
        if (countdownText != null) {
            // Negative counts are shown as 0.
            countdownText.setText(String.valueOf(Math.max(0, seconds)));
        }
    }

    @Override
    public void onFrameRefresh(Bitmap bitmap) {
        // Frames are dropped while processing is paused between stages, after the check ends, or
        // when the provider passes null.
        if (!detecting || !canDetect || bitmap == null) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Action types go to the detector only in the action stage; during gaze it receives null.
        int[] types = actionStarted ? FaceLivenessListControl.getLiveTypes() : null;
        int status = faceDetect.detect(pixels, w, h, types);
        frameCount++;
        if (status < 0) {
            onFrameFailed(status);
            return;
        }
        failFrameCount = 0;
        // The upright warning is hidden only when upright checking is on, the warning is visible
        // and the y-axis gravity is above 9.
        if (checkUpright && warningText.isShown() && gravityValue > 9) {
            warningText.setVisibility(View.GONE);
        }
        if (!actionStarted) {
            onGazeFrame(bitmap, status);
        } else {
            onActionFrame(status);
        }
    }

    private void onFrameFailed(int status) {
        failFrameCount++;
        lastFailStatus = status;
        if (status == FaceLiveDetect.TOO_DARK) {
            hintText.setText("您周围的环境光线过暗");
        } else if (status == FaceLiveDetect.TOO_BRIGHT) {
            hintText.setText("您周围的环境光线过亮");
        } else {
            hintText.setText("请将脸放入框内");
        }
        // After 45 consecutive failures, the last status picks the code: too dark gives 005, too
        // bright gives 006, and anything else gives 001. For example, 44 dark frames followed by
        // one other failure end with 001.
        if (failFrameCount >= MAX_FAIL_FRAMES) {
            if (status == FaceLiveDetect.TOO_DARK) {
                liveResultCode = "005";
            } else if (status == FaceLiveDetect.TOO_BRIGHT) {
                liveResultCode = "006";
            } else {
                liveResultCode = "001";
            }
            detecting = false;
            canDetect = false;
            onDetectFinished();
        }
    }

    /**
     * 凝视阶段：保留最近3帧人脸在框内的图像及其分数，满3帧后开始动作提示
     */
    private void onGazeFrame(Bitmap bitmap, int status) {
        // Only face-in-box frames count, and later frames are ignored once this stage has passed.
        if (status != FaceLiveDetect.FACE_IN_BOX || stepPassed) {
            return;
        }
        passFrameCount++;
        // Keeps at most three frames. When the list is full, the oldest frame and its score are
        // dropped and the scores shift left, so scores stays aligned with lastPassList.
        if (lastPassList.size() == scores.length) {
            lastPassList.remove(0);
            System.arraycopy(scores, 1, scores, 0, scores.length - 1);
        }
        lastPassList.add(bitmap);
        // The score goes into the slot of the frame just added; for example, the first frame fills
        // scores[0].
        scores[lastPassList.size() - 1] = faceDetect.getScore();
        hintText.setText("请保持凝视");
        // On the third passing frame, processing stops and message 1 starts the hints. The hint
        // text is the phone prompt in shake mode; otherwise it asks for a nod or a head shake,
        // depending on actionTypes[0].
        if (passFrameCount >= GAZE_PASS_FRAMES) {
            stepPassed = true;
            detecting = false;
            hintText.setText(shakeMode ? "请上下小幅晃动手机" : (actionTypes[0] == FaceLiveDetect.LIVE_NOD ? "请缓慢点头" : "请缓慢摇头"));
            hinting = true;
            hintStep = 0;
            handlerEnabled = true;
            stepHandler.sendEmptyMessage(1);
        }
    }

    /**
     * 动作阶段：动作完成即通过；点头时手机须保持静止，晃动手机时须检测到晃动
     */
    private void onActionFrame(int status) {
        collectingFrames = true;
        recordingSpeeds = liveType == FaceLiveDetect.LIVE_NOD;
        if (status == FaceLiveDetect.ACTION_PASSED) {
            passFrameCount++;
            int moves = 0;
            // Counts speed samples above MOVE_SPEED and skips null entries. For example, samples
            // 120, 350 and 410 give 2 moves.
            for (Double speed : speedHistory) {
                if (speed != null && speed > MOVE_SPEED) {
                    moves++;
                }
            }
            // In shake mode, a passed action also needs two fast samples, unless the accelerometer
            // is not running, in which case it passes without them. Returning here waits for more
            // frames.
            if (shakeMode && moves < 2 && sensorHelper.isStarted()) {
                return;
            }
            // When the phone should stay still, two or more fast samples fail the check with 101,
            // even though the action itself passed.
            if (!shakeMode && moves >= 2) {
                liveResultCode = "101";
            } else {
                liveResultCode = "000";
                stepPassed = true;
            }
            detecting = false;
            canDetect = false;
            onDetectFinished();
        } else if (frameCount >= MAX_ACTION_FRAMES) {
            liveResultCode = "003";
            detecting = false;
            canDetect = false;
            onDetectFinished();
        }
    }

    /**
     * 检测结束：通过时播报成功后回传人像，否则立即回传失败原因
     */
    void onDetectFinished() {
        // The finished flag means repeated calls produce a single result.
        if (finished) {
            return;
        }
        finished = true;
        detecting = false;
        canDetect = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        LogUtil.log("info", "检测结束 code=" + liveResultCode);
        // On success, resources are not released here. ResultReturnListener runs after the success
        // voice finishes, or runs directly with a null player when that voice did not load.
        if ("000".equals(liveResultCode) && !lastPassList.isEmpty()) {
            // Clamps to the last element, so with two frames an index of 2 becomes 1.
            int best = Math.min(bestIndex, lastPassList.size() - 1);
            int second = Math.min(secondBestIndex, lastPassList.size() - 1);
            encryptionSource = lastPassList.get(best);
            thumbnailSource = lastPassList.get(second);
            hintText.setText("检测通过");
            stageTipView.setVisibility(View.VISIBLE);
            if (successPlayer != null) {
                successPlayer.setOnCompletionListener(new ResultReturnListener(this));
                successPlayer.start();
            } else {
                new ResultReturnListener(this).onCompletion(null);
            }
            return;
        }
        // A 000 code with no stored frame is reported as 003, because there is no portrait to
        // return.
        if ("000".equals(liveResultCode)) {
            liveResultCode = "003";
        }
        Intent data = new Intent();
        Bundle b = new Bundle();
        b.putBoolean("check_pass", false);
        b.putString("mBadReason", liveResultCode);
        data.putExtra("result", b);
        // Failures still return RESULT_OK; callers tell them apart by check_pass being false and
        // by mBadReason.
        setResult(RESULT_OK, data);
        releaseResources();
        // Created after releaseResources, so it is not released by it. It plays the timeout prompt
        // for 008 and the fail prompt otherwise, and releases itself when playback completes,
        // possibly after finish().
        endPlayer = createPlayer("008".equals(liveResultCode) ? "ctidtimeout" : "ctidfail");
        if (endPlayer != null) {
            endPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    if (endPlayer == mp) {
                        endPlayer = null;
                    }
                }
            });
            endPlayer.start();
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            // Sends message 1 again only if onPause removed it while hints were running.
            if (hinting && handlerEnabled) {
                stepHandler.sendEmptyMessage(1);
            }
        }
        if (sensorHelper != null && !finished) {
            sensorHelper.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        stepHandler.removeMessages(1);
        if (sensorHelper != null) {
            sensorHelper.stop();
        }
    }

    @Override
    public void onBackPressed() {
        releaseResources();
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        // A prompt still playing is left to release itself in its completion listener; otherwise
        // it is released here.
        if (endPlayer != null && !endPlayer.isPlaying()) {
            endPlayer.release();
        }
        endPlayer = null;
        super.onDestroy();
    }

    private static MediaPlayer release(MediaPlayer player) {
        if (player != null) {
            player.release();
        }
        // Always returns null, so callers can release a player and clear its field in one
        // assignment.
        return null;
    }

    /**
     * 释放摄像头、传感器、定时器与语音
     */
    void releaseResources() {
        // Released resources are nulled or marked stopped, so calling this again, as onDestroy
        // does after a back press, releases nothing twice. lastPassList is not cleared, so the
        // success frames stay available.
        detecting = false;
        canDetect = false;
        handlerEnabled = false;
        stepHandler.removeMessages(1);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (frameProvider != null) {
            frameProvider.release();
            frameProvider = null;
        }
        if (sensorHelper != null) {
            sensorHelper.stop();
        }
        currentPlayer = release(currentPlayer);
        shakePlayer = release(shakePlayer);
        nodPlayer = release(nodPlayer);
        headShakePlayer = release(headShakePlayer);
        typeOnePlayer = release(typeOnePlayer);
        typeTwoPlayer = release(typeTwoPlayer);
        typeTwoAltPlayer = release(typeTwoAltPlayer);
        successPlayer = release(successPlayer);
        recentFrames.clear();
        speedHistory.clear();
    }
}
