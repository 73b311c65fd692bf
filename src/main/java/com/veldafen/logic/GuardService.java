/*
 * Runs as a started, unbound service that turns command intents into work on one background
 * thread. onStartCommand queues each intent to MessageHandler, which picks a branch by action
 * string. Those branches drive location tracking, patrol recording through PatrolManager, the push
 * client, push, update and upload notifications, launcher badges and a periodic online report
 * timer. Location fixes arrive in ReceiveLocationListener, which stores address and coordinates in
 * UserSession, forwards them to LocationDispatcher and, while the patrol manager is in state 1,
 * feeds them into patrol recording. onCreate creates the handler thread and registers the
 * connectivity and clock receivers that onDestroy later removes.
 */
package com.veldafen.logic;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.CorePatrolLocation;
import com.veldafen.bean.PushConfig;
import com.veldafen.data.ContentDbManager;
import com.veldafen.data.AppConstants;
import com.veldafen.guardcloud.resources.IllegalReportDetailActivity;
import com.veldafen.guardcloud.resources.MainActivity;
import com.veldafen.guardcloud.resources.NoticeDetailActivity;
import com.veldafen.guardcloud.resources.PickTaskDetailActivity;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.guardcloud.resources.SubTaskStatusDetailActivity;
import com.veldafen.guardcloud.resources.TrainDetailActivity;
import com.veldafen.guardcloud.resources.UploadList;
import com.veldafen.guardcloud.resources.WJRMainActivity;
import com.veldafen.logic.patrol.PatrolManager;
import com.veldafen.logic.patrol.PatrolRecorder;
import com.veldafen.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 后台任务服务
 *
 */
public class GuardService extends Service {

    /**
     * Used both as the log tag and as the name of the background HandlerThread.
     */
    private static final String TAG = "GuardService";

    /**
     * Notification kinds: TYPE_PROGRESS is the upload bar and TYPE_UPDATE the software update bar,
     * both with a custom layout, while TYPE_PUSH gets a per-message PendingIntent request code.
     */
    public final static int TYPE_PROGRESS = 100;

    public final static int TYPE_UPDATE = 101;

    public static final int TYPE_PUSH = 102;

    /**
     * Period in milliseconds of the online report timer, so LocationUploadTask runs once a minute
     * after a first delay of one second.
     */
    public static final int ONLINE_REPORT_INTERVAL = 60000;

    /**
     * 消息处理类
     */
    private MessageHandler handler;

    /**
     * Looper of the background thread; onDestroy quits it, and any commands still queued at that
     * point are dropped.
     */
    private Looper looper;

    /**
     * Source of push notification ids: each push takes the next value starting at 0, and
     * cancelPushNotification cancels every id below the current value.
     */
    private AtomicInteger notifyIdGenerator;

    /**
     * Connectivity receiver registered in onCreate and unregistered in onDestroy.
     */
    NetworkScan networkScan;

    /**
     * 在线位置信息上报定时器
     */
    private Timer onlineTimer;

    /**
     * Task run by onlineTimer; the two are created together by commit_online_person and cancelled
     * and nulled together by stop_commit_online_person.
     */
    TimerTask onlineTask;

    /**
     * Screen-lock monitor tied to the location client; startLocation creates it when it starts the
     * client and stopLocation releases it.
     */
    ScreenLockLocation screenLockLocation;

    /**
     * Holds the PatrolManager instance despite its name; stopAllPatrol sets it to null, the start
     * and end methods fetch it again, and the location listener skips patrol collection while it
     * is null.
     */
    PatrolManager patrolRecorder;

    /**
     * Default shared preferences, reloaded on every onStartCommand; null until the first command
     * arrives.
     */
    SharedPreferences preferences = null;


    /**
     * Last push notification built; each new push replaces the reference.
     */
    private Notification pushNotification = null;

    private int PATROL_NOTIFY_ID = 1001;

    /**
     * 上传通知栏ID
     */
    private int UPLOAD_NOTIFY_ID = 1002;

    /**
     * Update notification id; each progress post under it overwrites the previous one, and it is
     * cancelled at 100%.
     */
    private int UPDATE_NOTIFY_ID = 1003;


    /**
     * Location SDK client, created lazily by startLocation; requestLocation does nothing while it
     * is null.
     */
    public LocationClient locationClient;


    /**
     * 更新通知栏
     */
    private Notification updateNotification;

    /**
     * 上传通知栏
     */
    private Notification uploadNotification;

    /**
     * 系统时间变更广播接收
     */
    private final BroadcastReceiver clockChangeReceiver = new TimeSetReceiver(this);

    @Override
    public void onCreate() {
        super.onCreate();
        // All commands run on this low-priority thread one at a time in arrival order, so handlers
        // never run on the main thread and never overlap each other.
        HandlerThread thread = new HandlerThread(TAG, android.os.Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        looper = thread.getLooper();
        handler = new MessageHandler(looper);
        // The push id counter restarts at 0 with each service instance.
        notifyIdGenerator = new AtomicInteger();

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkScan = new NetworkScan();
        // NetworkScan receives connectivity broadcasts for as long as the service lives.
        registerReceiver(networkScan, filter);

        // Fetched up front so the location listener can feed the manager before any patrol command
        // arrives.
        patrolRecorder = PatrolManager.getInstance(this);
        IntentFilter intent = new IntentFilter();
        intent.addAction(Intent.ACTION_TIME_CHANGED);
        // Clock changes go to TimeSetReceiver, which was given this service.
        registerReceiver(clockChangeReceiver, intent);
    }

    /**
     * 重试巡逻
     */
    private void retryPatrol() {
        // Releases the manager but keeps the field set, so later patrol commands use the same
        // object without fetching it again.
        if (patrolRecorder != null) {
            patrolRecorder.release();
        }
    }

    /**
     * Plain start carries no action, so the handler matches no branch; the effect is creating the
     * service if needed and loading preferences.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, GuardService.class));
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Binding is not supported; callers reach the service only through start intents.
        return null;
    }

    /**
     * 开始位置跟踪记录
     */
    private void startLocationRecord(int tid, String category, String subCategory, long deadTime) {
        // Re-fetch is needed because stopAllPatrol may have nulled the field.
        if (patrolRecorder == null) {
            patrolRecorder = PatrolManager.getInstance(this);
        }
        // 生成巡逻记录
        PatrolRecorder patrolRecorder = new PatrolRecorder(tid, this)
                .setType(PatrolRecorder.PatrolType.TASK_PATROL)
                .setEnabled(PatrolRules.isKnownPatrolType(category, subCategory))
                .setLabel(category).setRemark(subCategory)
                .setStartTime(deadTime);
        // The local patrolRecorder shadows the field; this.patrolRecorder is the PatrolManager.
        // The recorder is enabled only for a category pair PatrolRules knows, and deadTime is
        // passed as its start time.
        this.patrolRecorder.addPatrol(patrolRecorder, false);
        this.patrolRecorder.startPatrolWorker();
    }

    /**
     * 结束位置跟踪记录
     */
    private void endLocationRecord(int tid) {
        if (patrolRecorder == null) {
            patrolRecorder = PatrolManager.getInstance(this);
        }
        // The tid must match the one given at start; a command without a tid extra passes 0.
        patrolRecorder.removeWorker(tid);
    }

    /**
     * 启动自由巡逻
     */
    private void startSelfPatrol(int tid) {
        if (patrolRecorder == null) {
            patrolRecorder = PatrolManager.getInstance(this);
        }
        // Self patrols use fixed label and remark strings and are always enabled, unlike task
        // patrols whose enabled flag comes from PatrolRules.
        PatrolRecorder patrolRecorder = new PatrolRecorder(tid, this)
                .setType(PatrolRecorder.PatrolType.SELF_PATROL)
                .setLabel("self-category").setRemark("self-subcategory")
                .setEnabled(true);
        this.patrolRecorder.addPatrol(patrolRecorder, false);
        this.patrolRecorder.startPatrolWorker();
    }

    /**
     * 结束自由巡逻
     */
    private void endPatrol(int tid) {
        if (patrolRecorder == null) {
            patrolRecorder = PatrolManager.getInstance(this);
        }
        // Same removal as endLocationRecord; task and self patrols are both removed by tid alone.
        patrolRecorder.removeWorker(tid);
    }

    /**
     * 结束所有巡逻插件
     */
    private void stopAllPatrol() {
        if (patrolRecorder != null) {
            // Type and reason are passed as enum ordinals; the reference is then dropped so the
            // next start fetches the manager again.
            patrolRecorder.stopPatrols(PatrolRecorder.PatrolType.NORMAL_PATROL.ordinal(),
                    PatrolManager.StopReason.EXIT_APP_STOP.ordinal());
            patrolRecorder = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        int result;
        // A null intent carries no command, so nothing is queued and the default start mode is
        // returned.
        if (intent != null) {
            Message message = handler.obtainMessage();
            // startId rides in arg1 and the intent in obj, which handleMessage casts back to
            // Intent.
            message.arg1 = startId;
            message.obj = intent;
            handler.sendMessage(message);
            // 2 is START_NOT_STICKY: if the process is killed, the service is not recreated until
            // a new start intent arrives.
            result = 2;
        } else {
            result = super.onStartCommand(intent, flags, startId);
        }
        return result;
    }

    private void initLocationClient() {
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开GPS
        option.setAddrType("all"); // 返回的定位结果包含地址信息
        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度，默认值gcj02
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setProdName(getString(R.string.app_name)); // 设置产品线名称
        // scanSpan is read only here, so changing it after the client exists does not alter the
        // interval; the default 4000 asks for a fix every 4 seconds.
        option.setScanSpan(scanSpan); // 设置定时定位的时间间隔。单位ms
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        locationClient.setLocOption(option);
        // Every fix, including a null one, goes to ReceiveLocationListener.
        locationClient.registerLocationListener(new ReceiveLocationListener());
    }

    /**
     * Static, so the count survives across service instances until onDestroy or a successful
     * clearBadge resets it.
     */
    private static int badgeCount = 0;

    /**
     * Interval in milliseconds for periodic fixes, public so callers can set it before the client
     * is first built.
     */
    public static int scanSpan = 4000;

    private Notification buildNotification(Intent intent, String title, String content, int notifyType, boolean withSound, String extra) {
        PendingIntent pendingIntent = null;
        if (intent != null) {
            // Push notifications use the next notification id as request code, the same id
            // handlePushMessage then posts under (0 for the first push), so with
            // FLAG_UPDATE_CURRENT each push keeps its own extras; other kinds share request code
            // 1, so an equal earlier pending intent gets its extras replaced.
            int requestCode = notifyType == TYPE_PUSH ? notifyIdGenerator.get() : 1;
            pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        builder.setSmallIcon(R.drawable.icon)
                .setContentTitle(title)
                .setContentText(content);
        // Update and progress kinds use a custom layout with a 0% label and an empty bar out of
        // 100 that updateNotification edits later; the update title is fixed while the progress
        // title comes from extra, blank when null.
        if (notifyType == TYPE_UPDATE) {
            RemoteViews customView = new RemoteViews(getPackageName(), R.layout.notfication_bar);
            customView.setTextViewText(R.id.title, getString(R.string.update_ongoing));
            customView.setTextViewText(R.id.progress, "0%");
            customView.setProgressBar(R.id.bar, 100, 0, false);
            builder.setContent(customView);
        } else if (notifyType == TYPE_PROGRESS) {
            RemoteViews customView = new RemoteViews(getPackageName(), R.layout.notfication_bar);
            customView.setTextViewText(R.id.title, extra == null ? "" : extra);
            customView.setTextViewText(R.id.progress, "0%");
            customView.setProgressBar(R.id.bar, 100, 0, false);
            builder.setContent(customView);
        }

        // Stays null when no intent was given, as for the update notification.
        builder.setContentIntent(pendingIntent);

        // 声音
        if (withSound) {
            Uri soundUri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
            // With no default notification sound set, the URI is null and the notification stays
            // silent.
            if (soundUri != null) {
                builder.setSound(soundUri);
            }
        }

        // Tapped notifications dismiss themselves.
        builder.setAutoCancel(true);


        return builder.build();
    }

    /**
     * Edits the kept Notification's content view and re-posts it under its fixed id; if it was
     * never built or already finished, the call does nothing. Example: progress 45 sets the label
     * to "45%" and the bar to 45 of 100.
     */
    private void updateNotification(int progress, int type, int loadStatus, String extra) {
        if (type == TYPE_UPDATE) {
            if (updateNotification != null) {
                updateNotification.contentView.setTextViewText(R.id.progress, progress + "%");
                updateNotification.contentView.setProgressBar(R.id.bar, 100, progress, false);
                NotificationManagerCompat.from(this).notify(UPDATE_NOTIFY_ID, updateNotification);
                // At 100 the notification is posted then cancelled at once, and the reference is
                // cleared so later progress calls are ignored until a new one is built.
                if (progress == 100) {
                    NotificationManagerCompat.from(this).cancel(UPDATE_NOTIFY_ID);
                    updateNotification = null;
                }
            }
        } else if (type == TYPE_PROGRESS) {
            if (uploadNotification != null) {
                uploadNotification.contentView.setProgressBar(R.id.bar, 100, progress, false);
                uploadNotification.contentView.setTextViewText(R.id.progress, progress + "%");
                NotificationManagerCompat.from(this).notify(UPLOAD_NOTIFY_ID, uploadNotification);
                // 上传完成或加载状态为 2、3 时移除通知
                if (progress == 100 || loadStatus == 2 || loadStatus == 3) {
                    NotificationManagerCompat.from(this).cancel(UPLOAD_NOTIFY_ID);
                    // Clearing the reference keeps a late progress update from bringing the
                    // finished notification back.
                    uploadNotification = null;
                }
            }
        }
    }

    /**
     * The first increment calls notifyBadge and later ones updateBadge with the running count;
     * three shows give notifyBadge(1), updateBadge(2), updateBadge(3).
     */
    private void showBadge() {
        badgeCount++;
        if (badgeCount == 1) {
            BadgeManager.getInstance(this).notifyBadge(badgeCount);
        } else {
            BadgeManager.getInstance(this).updateBadge(badgeCount);
        }
    }

    private void clearBadge() {
        // The count resets only if clearing succeeds; on an exception it is logged and the count
        // keeps growing from its old value.
        try {
            BadgeManager.getInstance(this).clearBadge();
            badgeCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and posts one notification per push JSON; a null or empty string does nothing.
     * Otherwise the badge is bumped before parsing, so even malformed JSON raises the count. The
     * default target is MainActivity, or WJRMainActivity for managers, and each recognised type
     * swaps in its own activity and text. Missing required keys make getString or getInt throw,
     * which is caught and logged, so nothing is posted. With no text chosen, the generic push
     * content string is shown.
     */
    private void handlePushMessage(String json) {
        StringUtils.logDebug(TAG, "the push message jsonnnnnnnnnnnnnn === " + json);
        String content = null;
        if (!StringUtils.isEmpty(json)) {
            Class<?> invokeActivity = MainActivity.class;
            if (UserSession.getInstance(this).getRoleType() == AppConstants.PersonnelRole.MANAGER.ordinal()) {
                invokeActivity = WJRMainActivity.class;
            }
            Intent intent = new Intent(this, invokeActivity);
            String title = getString(R.string.app_name);

            // 显示小红点
            showBadge();

            try {
                JSONObject jo = new JSONObject(json);
                String type = "";
                // A missing or null type becomes empty and falls to the final branch.
                if (!jo.isNull("type")) {
                    type = jo.getString("type");
                }
                if (type.equals("tm-task-status-changed")) {
                    String newStatus = jo.getString("newStatus");
                    // 接任务推送
                    if (newStatus.equals("waiting")) {
                        StringUtils.logDebug(TAG, "the push message new status jsonnnnnnnnnnnnnn === " + newStatus);
                        String category = jo.getString("category");
                        String subCategory = jo.getString("subCategory");
                        // Preset default, so info-collection with an unknown subCategory keeps it;
                        // statuses other than waiting leave content null and the generic text is
                        // shown.
                        content = getString(R.string.new_robtask_coming);
                        if (category.equals("general-public")) {
                            if (subCategory.equals("clue-report")) {
                                content = getString(R.string.new_clue_collection_task);
                            } else {
                                content = getString(R.string.new_robtask_coming);
                            }
                        } else if (category.equals("info-collection")) {
                            if (subCategory.equals("car-info-collection")) {
                                content = getString(R.string.new_car_collection_task);
                            } else if (subCategory.equals("house-info-collection")) {
                                content = getString(R.string.new_house_collection_task);
                            } else if (subCategory.equals("people-info-collection")) {
                                content = getString(R.string.new_people_collection_task);
                            }
                        } else {
                            content = getString(R.string.new_robtask_coming);
                        }
                    }
                    // Any task status change opens the task detail with the tid, whatever the new
                    // status.
                    intent = new Intent(this, PickTaskDetailActivity.class);
                    String tid = jo.getString("tid");
                    intent.putExtra("tid", tid);
                } else if (type.equals("tm-sub-task-status-changed")) {
                    String newStatus = jo.getString("newStatus");
                    String oldStatus = jo.getString("oldStatus");
                    // Only executing to not-submit triggers a patrol retry; the target stays the
                    // main activity and content stays null.
                    if (oldStatus.equals("executing") && newStatus.equals("not-submit")) {
                        StringUtils.logDebug(TAG, "任务进入待提交状态，后台巡逻逻辑需要停止");
                        // Queued as a new command instead of calling retryPatrol directly.
                        requestRetryPatrol(true);
                    }
                } else if (type.equals("tm-sub-task-commented")) {
                    intent = new Intent(this, SubTaskStatusDetailActivity.class);
                    title = getString(R.string.task_has_commented);
                    String tid = jo.getString("subTaskId");
                    // score, stars and comment must all be present or parsing throws and nothing
                    // is shown; only score and comment fill the text.
                    int score = jo.getInt("score");
                    int stars = jo.getInt("stars");
                    String comment = jo.getString("comment");
                    content = String.format(getString(R.string.task_confirmed_format), score, comment);
                    intent.putExtra("tid", tid);
                } else if (type.equals("notice-info-published")) {
                    intent = new Intent(this, NoticeDetailActivity.class);
                    content = getString(R.string.new_notice_coming);
                    intent.putExtra("id", jo.getString("infoid"));
                    intent.putExtra("fromTask", true);
                } else if (type.equals("notice-train-my")) {
                    intent = new Intent(this, TrainDetailActivity.class);
                    content = getString(R.string.new_train_plan_coming);
                    intent.putExtra("id", jo.getInt("trainingId"));
                } else if (type.equals("notice-clue-assign") || type.equals("notice-clue-check") ||
                        type.equals("notice-clue-confirm")) {
                    intent = new Intent(this, IllegalReportDetailActivity.class);
                    // Clue notices show the message's own text if present and open the report
                    // detail by numeric id with enterAction 2.
                    if (!jo.isNull("text")) {
                        content = jo.getString("text");
                    }
                    intent.putExtra("id", jo.getInt("id"));
                    intent.putExtra("enterAction", 2);
                } else {
                    if (!jo.isNull("text")) {
                        content = jo.getString("text");
                    }
                }

                // fromNotification and isMainTask go on every target, fromTask only for the three
                // task types, and notice-info-published already set fromTask above.
                intent.putExtra("fromNotification", true);
                if (type.equals("tm-task-status-changed") || type.equals("tm-sub-task-status-changed") || type.equals("tm-sub-task-commented")) {
                    intent.putExtra("fromTask", true);
                }
                intent.putExtra("isMainTask", true);

                // CLEAR_TOP with SINGLE_TOP makes a running instance of the target come to the top
                // and get the intent, rather than a copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                pushNotification = buildNotification(intent, title, TextUtils.isEmpty(content) ? getString(R.string.push_message_content) : content, TYPE_PUSH, true, null);
                // getAndIncrement gives each push a fresh id equal to the request code read just
                // before in buildNotification; the third push posts under id 2 and leaves the
                // counter at 3.
                NotificationManagerCompat.from(this).notify(notifyIdGenerator.getAndIncrement(), pushNotification);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends retry_patrol_action back to this service, so retryPatrol runs on the handler thread
     * after the current message finishes.
     */
    private void requestRetryPatrol(boolean autoCheck) {
        Intent startTaskFlow = new Intent(this, GuardService.class);
        startTaskFlow.setAction("retry_patrol_action");
        startTaskFlow.putExtra("autoCheck", autoCheck);

        startService(startTaskFlow);
    }

    /**
     * 删除通知
     */
    private void cancelPushNotification() {
        // Cancels ids 0 to lastId-1, every id handed to a push so far; after three pushes it
        // cancels 0, 1 and 2. The counter is not reset, so later pushes keep counting up.
        int lastId = notifyIdGenerator.get();
        for (int id = 0; id < lastId; id++) {
            NotificationManagerCompat.from(this).cancel(id);
        }
    }

    private void startLocation() {
        if (locationClient == null) {
            initLocationClient();
        }
        // The screen-lock monitor is created only when the client was not yet running, so repeated
        // start commands do not create a second monitor; a fix is requested either way.
        if (!locationClient.isStarted()) {
            locationClient.start();
            screenLockLocation = new ScreenLockLocation(this, locationClient);
            screenLockLocation.startMonitor();
        }
        locationClient.requestLocation();
    }

    private void stopLocation() {
        if (locationClient != null) {
            // Monitor teardown happens only when the client was running, matching startLocation,
            // which creates the monitor only when it starts the client.
            if (locationClient.isStarted()) {
                locationClient.stop();
                if (screenLockLocation != null) {
                    screenLockLocation.stopMonitor();
                    screenLockLocation.release();
                    screenLockLocation = null;
                }
            }
            StringUtils.logInfo(TAG, "the location client is stop ----------");
        }
    }

    /**
     * Unlike startLocation, does not create the client and attaches no screen-lock monitor.
     */
    private void requestLocation() {
        if (locationClient != null) {
            if (!locationClient.isStarted()) {
                locationClient.start();
            }
            locationClient.requestLocation();
            StringUtils.logInfo(TAG, "the location client is request ----------");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StringUtils.logInfo(TAG, "onDestroy guard service");
        if (onlineTimer != null) {
            onlineTimer.cancel();
        }
        // Reset the static count so a new service instance starts from zero.
        badgeCount = 0;
        looper.quit();
        stopLocation();
        // Removes both receivers registered in onCreate; unregisterReceiver throws if a receiver
        // is not registered.
        unregisterReceiver(networkScan);
        unregisterReceiver(clockChangeReceiver);
    }


    /**
     * Dispatches each queued intent on the background thread by exact action string; unknown or
     * missing actions do nothing.
     */
    final class MessageHandler extends Handler {
        final GuardService service = GuardService.this;

        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Intent intent = (Intent) msg.obj;

            if (intent != null) {
                String action = intent.getAction();
                if ("start_location_action".equals(action)) {
                    startLocation();
                } else if ("end_location_action".equals(action)) {
                    stopLocation();
                } else if ("request_location_action".equals(action)) {
                    requestLocation();
                } else if ("android_open_push_message_guard".equals(action)) {
                    // The config extra is JSON for a PushConfig; absent JSON gives a null config
                    // and the push client is left untouched.
                    String json = intent.getStringExtra("config");
                    PushConfig config = new Gson().fromJson(json, PushConfig.class);
                    if (config != null) {
                        StringUtils.logDebug(json, "the push config === " + config);
                        PushManager pushService = PushManager.getInstance(GuardService.this);
                        pushService.connect(config);
                        pushService.startClient();
                    }
                } else if ("android_close_push_message_guard".equals(action)) {
                    PushManager pushService = PushManager.getInstance(GuardService.this);
                    pushService.stopClient();
                } else if ("record_location_start".equals(action)) {
                    // A missing tid defaults to 0, and a missing deadTime to 0.
                    int tid = intent.getIntExtra("tid", 0);
                    String category = intent.getStringExtra("category");
                    String subCategory = intent.getStringExtra("subCategory");
                    long deadTime = intent.getLongExtra("deadTime", 0);
                    startLocationRecord(tid, category, subCategory, deadTime);
                } else if ("record_location_end".equals(action)) {
                    int tid = intent.getIntExtra("tid", 0);
                    endLocationRecord(tid);

                } else if ("record_patrol_location_start".equals(action)) {
                    int tid = intent.getIntExtra("tid", 0);
                    startSelfPatrol(tid);
                } else if ("record_patrol_location_end".equals(action)) {
                    int tid = intent.getIntExtra("tid", 0);
                    endPatrol(tid);
                } else if ("end_patrol_plugin_action".equals(action)) {
                    StringUtils.logInfo(TAG, "end all patrol plugin work ---------------->");
                    stopAllPatrol();
                } else if ("retry_patrol_action".equals(action)) {
                    StringUtils.logInfo(TAG, "retry patrol acton ---------------->");
                    retryPatrol();
                } else if ("notify_push_message".equals(action)) {
                    String json = intent.getStringExtra("json");
                    handlePushMessage(json);
                } else if ("update_psuh_message".equals(action)) {
                    // 不做处理
                } else if ("cancel_push_message".equals(action)) {
                    cancelPushNotification();
                } else if ("commit_online_person".equals(action)) {
                    // Repeat commands are ignored while the timer runs; the daemon Timer first
                    // fires after one second, then every ONLINE_REPORT_INTERVAL.
                    if (onlineTimer == null) {
                        onlineTask = new LocationUploadTask(this);
                        onlineTimer = new Timer(true);
                        onlineTimer.schedule(onlineTask, 1000, ONLINE_REPORT_INTERVAL);
                    }
                } else if ("stop_commit_online_person".equals(action)) {
                    if (onlineTimer != null) {
                        StringUtils.logInfo(TAG, "心跳在线位置提交结束");
                        onlineTimer.cancel();
                        // Both are cancelled and nulled so a later commit_online_person builds a
                        // fresh pair, since a cancelled Timer cannot schedule again.
                        onlineTask.cancel();
                        onlineTask = null;
                        onlineTimer = null;
                    }
                } else if ("version_udpate_action".equals(action)) {
                    // No content intent; the custom bar starts at 0% and
                    // update_notification_action advances it.
                    updateNotification = buildNotification(null, getString(R.string.software_update), getString(R.string.updating), TYPE_UPDATE, false, null);
                    NotificationManagerCompat.from(getApplicationContext()).notify(UPDATE_NOTIFY_ID, updateNotification);
                } else if ("fileupload_action".equals(action)) {
                    // paths is the lookup key into ContentDbManager; without a matching report no
                    // upload notification appears, and later progress updates are ignored because
                    // uploadNotification stays null.
                    String filePaths = intent.getStringExtra("paths");
                    if (!StringUtils.isEmpty(filePaths)) {
                        CollectReportBean bean = ContentDbManager.getInstance(GuardService.this).getCollectReportByPath(filePaths);
                        if (bean != null) {
                            Intent uploadIntent = new Intent(getApplicationContext(), UploadList.class);
                            uploadNotification = buildNotification(uploadIntent, getString(R.string.new_upload_task_title),
                                    getString(R.string.new_upload_task_content), TYPE_PROGRESS, false, StringUtils.getCollectTitle(GuardService.this, bean.getCollect_type(), bean.getSubject()));
                            NotificationManagerCompat.from(getApplicationContext()).notify(UPLOAD_NOTIFY_ID, uploadNotification);
                        }
                    }
                } else if ("update_notification_action".equals(action)) {
                    int progress = intent.getIntExtra("progress", 0);
                    String errorMessage = intent.getStringExtra("name");
                    // For updates loadStatus is fixed at 0, so only progress 100 ends the
                    // notification.
                    updateNotification(progress, TYPE_UPDATE, 0, errorMessage);
                } else if ("update_fileupload_action".equals(action)) {
                    String title = intent.getStringExtra("title");
                    int progress = intent.getIntExtra("progress", 0);
                    int loadStatus = intent.getIntExtra("load_status", 0);
                    // load_status defaults to 0; a value of 2 or 3 ends the upload notification
                    // before it reaches 100.
                    updateNotification(progress, TYPE_PROGRESS, loadStatus, title);
                } else if ("mantual_cancel_fileupload_action".equals(action)) {
                    // Removes the bar and clears the reference so further progress updates are
                    // ignored.
                    NotificationManagerCompat.from(GuardService.this).cancel(UPLOAD_NOTIFY_ID);
                    uploadNotification = null;
                } else if ("show_badge_action".equals(action)) {
                    showBadge();
                } else if ("clear_badge_action".equals(action)) {
                    clearBadge();
                }
            }

        }
    }

    private class ReceiveLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix restarts the client and asks for another.
            if (location == null) {
                locationClient.start();
                locationClient.requestLocation();
            } else {
                double lat = location.getLatitude();
                double lon = location.getLongitude();
                String address = location.getAddrStr();
                StringUtils.logDebug(TAG, "location.getLocType() = " + location.getLocType() + "lat=" + lat + ",lon=" + lon + "address = " + address);
                if (!StringUtils.isNetworkValid(GuardService.this)) {
                    StringUtils.logDebug(TAG, "network is not valid now");
                }
                // The listed error types and the three extra codes leave the fix unused: nothing
                // is stored, dispatched or recorded.
                switch (location.getLocType()) {
                    case BDLocation.TypeCriteriaException:
                    case BDLocation.TypeNetWorkException:
                    case BDLocation.TypeOffLineLocationFail:
                    case BDLocation.TypeOffLineLocationNetworkFail:
                    case 167:
                    case 162:
                    case 505:
                        break;
                    default:
                        // Address parts are saved only when the address string is non-empty; the
                        // stored address joins city, district, street and number with no
                        // separators, and a null part appends the text "null".
                        if (!StringUtils.isEmpty(address)) {
                            Address addr = location.getAddress();
                            String country = addr.country;
                            String province = addr.province;
                            String city = addr.city;
                            String district = addr.district;
                            String street = addr.street;
                            String streetNumber = addr.streetNumber;
                            StringBuilder sb = new StringBuilder();
                            sb.append(city);
                            sb.append(district);
                            sb.append(street);
                            sb.append(streetNumber);
                            //保存省份、市、区信息
                            UserSession.getInstance(GuardService.this).setAddress(sb.toString());
                            UserSession.getInstance(GuardService.this).setProvince(province);
                            UserSession.getInstance(GuardService.this).setCity(city);
                            UserSession.getInstance(GuardService.this).setDistrict(district);
                            // The fix's address is replaced by one with empty country and province
                            // before dispatch, so listeners see only city down to street number.
                            Address daddr = new Address.Builder().country("").province("")
                                    .city(city).district(district).street(street).streetNumber(streetNumber).build();
                            location.setAddr(daddr);
                        }
                        // 更新经纬度
                        UserSession.getInstance(GuardService.this).setLatitude(Float.parseFloat(String.valueOf(location.getLatitude())));
                        UserSession.getInstance(GuardService.this).setLongitude(Float.parseFloat(String.valueOf(location.getLongitude())));
                        // 经纬度分发
                        LocationDispatcher.getInstance(GuardService.this).dispatchLocation(location);
                        // Points are recorded only while the manager reports state 1; each carries
                        // a blank address and the device's current time rather than a time taken
                        // from the fix.
                        if (patrolRecorder != null && patrolRecorder.getState() == 1) {
                            CorePatrolLocation loc = new CorePatrolLocation();
                            loc.lat = lat;
                            loc.lon = lon;
                            loc.address = "";
                            loc.hasRadius = location.hasRadius();
                            loc.radius = location.getRadius();
                            loc.hasSpeed = location.hasSpeed();
                            loc.speed = location.getSpeed();
                            loc.locType = location.getLocType();
                            loc.timeStamp = System.currentTimeMillis();
                            patrolRecorder.collectLocation(true, loc);
                        }
                }
            }
        }
    }

    /**
     * 结果回调接口
     *
     */
    public interface ResultCallback {
        void onResult(boolean result);
    }

}
