/*
 * Records self-patrol locations as a started Android service driven by intent actions.
 * handleIntent picks one of four actions by the action string and reads the patrol id from the tid
 * extra, which defaults to 0. A start action registers a PatrolRecorder with the shared
 * PatrolManager, starts its worker and moves the service to the foreground. An end action removes
 * that worker and stops the service.
 */
package com.veldafen.logic;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.veldafen.bean.SelfPatrolBean;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.guardcloud.resources.SelfPatrolActivity;
import com.veldafen.logic.patrol.PatrolManager;
import com.veldafen.logic.patrol.PatrolRecorder;

public class CollectLocationService extends Service{
    private static final String TAG = "CollectLocationService";
    private static final int NOTIFICATION_ID = 766;
    /**
     * The shared PatrolManager. It is set in onCreate, and the start and end actions fetch it
     * again if it is still null.
     */
    private PatrolManager locationCollector;

    @Override
    public void onCreate() {
        super.onCreate();
        locationCollector = PatrolManager.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // START_STICKY has the system recreate the service after it is killed, and onStartCommand
        // then receives a null intent.
        return Service.START_STICKY;
    }

    private void handleIntent(Intent intent) {
        // A null intent, as after a sticky restart, is ignored, and so is an intent with no
        // action.
        if(intent == null) return;
        String action = intent.getAction();
        if(TextUtils.isEmpty(action)) return;

        if("record_patrol_location_start".equals(action)) {
            int id = intent.getIntExtra("tid", 0);
            String title = intent.getStringExtra("self_patrol_title");
            startRecording(id, title);
        } else if("record_patrol_location_end".equals(action)) {
            int id = intent.getIntExtra("tid", 0);
            stopRecording(id);
        } else if("retry_patrol_action".equals(action)) {
            retryPatrol();
        } else if("collect_patrol_location_action".equals(action)) {
            int id = intent.getIntExtra("tid", 0);
            collectPatrolLocation(id);
        }
    }

    private void startRecording(int id, String title) {
        if(locationCollector == null) {
            locationCollector = PatrolManager.getInstance(this);
        }
        // Each start creates a new enabled SELF_PATROL recorder for the id, with fixed label and
        // remark strings, before the manager's worker is started.
        PatrolRecorder recorder = new PatrolRecorder(id, this)
                .setType(PatrolRecorder.PatrolType.SELF_PATROL)
                .setLabel("self-category")
                .setRemark("self-subcategory")
                .setEnabled(true);
        locationCollector.addPatrol(recorder, false);
        locationCollector.startPatrolWorker();
        showForegroundNotification(id, title);
    }

    private void stopRecording(int id) {
        if(locationCollector == null) {
            locationCollector = PatrolManager.getInstance(this);
        }
        locationCollector.removeWorker(id);
        // stopSelf takes no start id, so a single end action stops the whole service, even if
        // other ids were started.
        stopSelf();
    }

    private void retryPatrol() {
        locationCollector.release();
    }

    private void collectPatrolLocation(int id) {
        locationCollector.finishPatrol(id);
    }

    private void showForegroundNotification(int id, String title) {
        Intent intent = new Intent(this, SelfPatrolActivity.class);
        // The notification opens SelfPatrolActivity in view mode, with the patrol, status 1,
        // serialised to JSON under the json extra. CLEAR_TOP with SINGLE_TOP brings back an
        // existing instance instead of stacking another.
        intent.putExtra("mode", SelfPatrolActivity.PatrolMode.VIEW_PATROL.ordinal());
        intent.putExtra("fromTask",true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SelfPatrolBean patrolBean = new SelfPatrolBean();
        patrolBean.setId(id);
        patrolBean.setTitle(title);
        patrolBean.setStatus(1);
        Gson m = new Gson();
        String json = m.toJson(patrolBean, SelfPatrolBean.class);
        intent.putExtra("json", json);
        // The fixed request code 1 with FLAG_UPDATE_CURRENT replaces the extras of any earlier
        // pending intent, so the notification opens the most recently started patrol.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("正在进行自主巡逻")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .build();
        // The fixed NOTIFICATION_ID makes each start replace the same foreground notification
        // instead of adding another.
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the foreground notification along with the service.
        stopForeground(true);
    }
}
