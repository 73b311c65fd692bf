/*
 * Buffers GPS points in memory and uploads them as one JSON batch each time the worker thread is
 * woken. Callers add points through addPoint. onResult(true) wakes the thread to send what has
 * accumulated, and onResult(false) stops it and drops the buffer. The point list is shared between
 * callers and the worker and is guarded by this object's monitor. Before start(), the caller must
 * call setRunning(true) and set the task id, since the loop runs only while running is true and
 * the state is WAIT_COLLECT.
 */
package com.veldafen.logic;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.Locations;
import com.veldafen.bean.RecordLocation;
import com.veldafen.bean.SelfPatrolRecordLocation;
import com.veldafen.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Gps点收集器
 *
 */
public class GpsCollector extends Thread implements GuardService.ResultCallback {

    private static final String TAG = "GpsCollecter";
    public static final int UPLOAD_INTERVAL_MS = 10000;
    /**
     * Holds every point added since the last successful upload or stop. A failed upload keeps
     * them, so the next batch resends them along with the newer ones.
     */
    List<LatLng> points = null;
    int cruiseId;
    int subTaskId;
    boolean running;
    /**
     * Held weakly so the collector does not keep the context alive. get() may return null once the
     * context is collected.
     */
    WeakReference<Context> contextRef;
    boolean selfPatrol; //默认为 false,是否为自主巡逻
    int state;

    public GpsCollector(Context context) {
        contextRef = new WeakReference<Context>(context);
        points = new ArrayList<LatLng>();
        state = CollectState.WAIT_COLLECT.ordinal();
    }

    public boolean getSelfPatrol() {
        return selfPatrol;
    }

    public void setSelfPatrol(boolean selfPatrol) {
        this.selfPatrol = selfPatrol;
    }

    public void setSubTaskId(int subTaskId) {
        this.subTaskId = subTaskId;
    }

    /**
     * 添加gps点
     *
     * @param point gps点
     */
    public synchronized void addPoint(LatLng point) {
        // Synchronized on the same monitor the worker holds during an upload, so adding a point
        // blocks until the network call in run() returns.
        if (points != null) {
            points.add(point);
        }
    }

    @Override
    public void run() {
        super.run();

        try {
            // running must already be true when start() is called, or run() returns at once. A
            // failed upload resets state to WAIT_COLLECT, so the loop waits for the next pass.
            while (running && state == CollectState.WAIT_COLLECT.ordinal()) {
                StringUtils.debug(TAG, "while collect  circle -------------");
                synchronized (this) {
                    StringUtils.debug(TAG, "do collect work ongoing -------------");

                    //  让收集gps点工作线程进入等待状态【该线程会在收集器开始工作时唤醒】
                    StringUtils.debug(TAG, "wait for lock release ---");
                    // This releases the monitor until onResult calls notifyAll. Each wake-up
                    // uploads at most one batch.
                    wait();
                    StringUtils.debug(TAG, "end wait for lock release ---");

                    if (points != null) {
                        StringUtils.debug(TAG, "upload gps points = " + points.size());
                        // continue leaves the synchronized block and goes back to the loop test,
                        // so with nothing collected the thread waits again. After onResult(false)
                        // clears the list, this is the path by which the loop exits.
                        if (points.size() == 0) {
                            // 无抓取Gps点，跳到下一轮循环
                            continue;
                        }
                    }

                    // 上传gps点
                    UserSession userSession = UserSession.getInstance(contextRef.get());
                    // The session's address value is stamped on every location. buildPayload
                    // returns null for an empty list, and the check below treats that as nothing
                    // to send.
                    String payload = buildPayload(subTaskId, points, userSession.getAddress());
                    if (StringUtils.isEmpty(payload)) {
                        continue;
                    }

                    // 设置上报点收集中
                    setState(CollectState.COLLECTING.ordinal());

                    StringUtils.info(TAG, "上报巡逻点 json === " + payload);
                    // This call runs on the worker thread inside the monitor, so addPoint and
                    // onResult both wait until it returns.
                    Map<String, Object> map = ApiClient.getInstance(contextRef.get()).submitJson(payload);
                    StringUtils.info(TAG, "the commit gps map == " + map.toString());

                    // 上报成功清除收集gps点
                    if ((Boolean) map.get("state")) {
                        StringUtils.info(TAG, "上报巡逻点成功 == ");

                        // 释放内存中的Point点
                        setState(CollectState.WAIT_COLLECT.ordinal());
                        if (points != null) {
                            points.clear();
                        }
                    } else {
                        StringUtils.info(TAG, "上报巡逻点失败 == ");
                        setState(CollectState.WAIT_COLLECT.ordinal());
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建请求json
     */
    private String buildPayload(int subTaskId, List<LatLng> points, String userId) {
        if (points == null || points.size() == 0) {
            // points集合为空
            return null;
        }
        List<Locations> locations = new ArrayList<Locations>();
        for (LatLng point : points) {
            if (point != null) {
                Locations location = new Locations();
                location.setLat(point.latitude);
                location.setLon(point.longitude);
                location.setAddress(userId);
                locations.add(location);
            }
        }

        // The flag picks the request shape. Self patrol sends the id as a user cruise id,
        // otherwise as a sub-task id, and both carry the same location list.
        if (selfPatrol) {
            SelfPatrolRecordLocation recordLocation = new SelfPatrolRecordLocation();
            recordLocation.setUserCruiseId(subTaskId);
            recordLocation.setLocations(locations);
            Gson gson = new Gson();
            String payload = gson.toJson(recordLocation, SelfPatrolRecordLocation.class);
            return payload;

        } else {
            RecordLocation recordLocation = new RecordLocation();
            recordLocation.setSubTaskId(subTaskId);
            recordLocation.setLocations(locations);
            Gson gson = new Gson();
            String payload = gson.toJson(recordLocation, RecordLocation.class);
            return payload;
        }

    }

    public int getCruiseId() {
        return cruiseId;
    }

    public void setCruiseId(int cruiseId) {
        this.cruiseId = cruiseId;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public int getCollectState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * true 唤醒上传gps点的线程，false 停止收集并清空已收集的gps点
     *
     * @param state 是否开始工作
     */
    @Override
    public void onResult(boolean state) {
        // true only wakes the worker and changes neither running nor state. An upload therefore
        // happens only if the thread is already waiting in run().
        if (state) {
            StringUtils.debug(TAG, "开始定时上传GPS点集工作");
            synchronized (this) {

                // 唤醒抓取完gps点的任务
                notifyAll();
                StringUtils.info(TAG, "notify thread weak up");
            }
        } else {
            StringUtils.debug(TAG, "结束定时上传GPS点集工作");
            synchronized (this) {
                setState(CollectState.WAIT_COLLECT.ordinal());
                // The waiting thread is notified here, so it wakes and sees running as false.
                setRunning(false);
                // Clearing before notifyAll means the woken thread finds an empty list, skips the
                // upload and then leaves the loop.
                if (points != null) {
                    points.clear();
                }
                notifyAll();
            }
        }
    }

    /**
     * 收集器状态
     */
    public enum CollectState {
        WAIT_COLLECT,   // 待收集gps点
        COLLECTING,     // 收集gps点中
        COLLECT_STOP    // 停止收集
    }

}
