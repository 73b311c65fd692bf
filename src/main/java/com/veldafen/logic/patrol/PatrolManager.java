/*
 * Keeps one shared registry of PatrolRecorder objects, restores it from the database, hands each
 * location fix to every recorder, and runs a background thread that uploads their points.
 * collectLocation(true, loc) passes the fix through addLocation and then notifies the worker's
 * monitor; PatrolWorker wakes, snapshots the registry, marks expired task patrols inactive and
 * uploads points for running recorders. An int state gates both steps: only STATE_COLLECTING
 * admits fixes and keeps the thread looping. startPatrolWorker creates the thread and sets that
 * state; a full stop or removing the last task interrupts and drops it.
 */
package com.veldafen.logic.patrol;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.CorePatrolLocation;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.PatrolDB;
import com.veldafen.data.ContentDbManager;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.PatrolRules;
import com.veldafen.logic.ServiceHelper;
import com.veldafen.logic.UserSession;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 巡逻组件负责创建、管理巡逻任务，当有待巡逻任务时自动启用轨迹记录功能.
 */
public class PatrolManager extends BaseReporter implements PatrolRecorder.PatrolListener {
    /**
     * Distance limit, in meters per the log text in buildTrackLine, above which two consecutive
     * points are not joined on the map.
     */
    public static final int MAX_TRACK_DISTANCE = 80;
    /**
     * Message code posted to the ServiceHelper handler by onPatrolUpdated, with the recorder as
     * the message object.
     */
    public static final int MSG_PATROL_UPDATE = 1111;
    /**
     * Values of the manager-wide state field; only STATE_COLLECTING keeps PatrolWorker looping and
     * lets collectLocation pass fixes on, while PAUSED and STOPPED are set by the stop paths.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_COLLECTING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_STOPPED = 3;
    
    /**
     * Besides tagging log lines, this string is the monitor that guards workers and
     * pendingLocations in every block that synchronizes on TAG.
     */
    public static final String TAG = PatrolManager.class.getSimpleName();
    
    /**
     * Background thread that sleeps on its own monitor until collectLocation notifies it, then
     * walks a copy of the registry and uploads points for each eligible recorder.
     */
    private final class PatrolWorker extends Thread {
        /**
         * Context handed to the database and API singletons used during each pass.
         */
        Context context;

        PatrolWorker(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            super.run();
            try {
                // The state is re-read only after each wake-up, so a change to another state ends
                // the loop at the next notify. stopPatrols and removeWorker also interrupt the
                // wait, which ends the thread at once.
                while (PatrolManager.this.getState() == STATE_COLLECTING) {
                    // The wait must hold the monitor of the same object that collectLocation calls
                    // notifyAll on; the worker field refers to this thread, so both sides lock it.
                    synchronized (worker) {
                        StringUtils.logDebug(TAG, "巡逻采集进行中 -------------");
                        StringUtils.logDebug(TAG, "等待巡逻收集点工作线程解锁 ---");
                        if (worker != null)
                            worker.wait();
                        StringUtils.logDebug(TAG, "巡逻收集点工作线程锁释放");

                        // Copying the recorders under the TAG lock and iterating the copy keeps
                        // the slow database and network calls below outside that lock, so
                        // addLocation and addPatrol are not held up by them.
                        List<PatrolRecorder> recorders = new ArrayList<PatrolRecorder>();
                        synchronized (TAG) {
                            StringUtils.logDebug(TAG, "patrol count ========== " + workers.size());
                            for (int i = 0; i < workers.size(); i++)
                                recorders.add(workers.valueAt(i));
                        }
                        for (PatrolRecorder recorder : recorders) {
                            if (recorder != null) {
                                // 在这里先过滤掉不需要上报巡逻点到服务器的巡逻任务
                                boolean needJsonPatrol = PatrolRules.isKnownCategory(recorder.getLabel(), recorder.getRemark());
                                if (!needJsonPatrol) {
                                    StringUtils.logVerbose(TAG, "不是需要上报轨迹点的任务类型不需要进行上报动作 = " + recorder.getLabel() + "," + recorder.getRemark());
                                    continue;
                                }
                                
                                StringUtils.logDebug(TAG, "patrol core bean ==== " + recorder.toString());
                                // 非自由巡逻且已过截止时间的巡逻任务不再上传点集
                                if(ContentDbManager.getInstance(context).isPatrolDead(recorder.getTaskId())
                                        && (!recorder.getLabel().equals("self-category") || !recorder.getRemark().equals("self-subcategory"))){
                                    StringUtils.logDebug(TAG, "巡逻截止时间到，不需要再传点");
                                    // 将此条巡逻记录持久化为“非活动”
                                    ContentDbManager.getInstance(context).updatePatrolStatus(recorder.getTaskId(), 2);
                                }else {
                                    // Only recorders in STATE_RUNNING upload; addLocation puts
                                    // every recorder into that state whenever a fix arrives.
                                    if (recorder.getState() != PatrolRecorder.STATE_RUNNING)
                                        continue;
                                    
                                    recorder.setState(PatrolRecorder.STATE_RUNNING);
                                    // 将该具体巡逻记录的状态置为未结束
                                    ContentDbManager.getInstance(context).updatePatrolStatus(recorder.getTaskId(), 1);
                                    // This inner catch keeps one failing upload from ending the
                                    // pass for the remaining recorders; anything thrown outside it
                                    // reaches the outer catch and ends the thread.
                                    try {
                                        uploadPoints(context, recorder);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // The InterruptedException thrown from wait when stopPatrols or removeWorker
                // interrupts the thread lands here, so the thread ends after printing it.
                ex.printStackTrace();
            }
        }

        /**
         * Sends one recorder's points only once its interval is reached; the state is checked
         * again after building the JSON so a stop that happened meanwhile suppresses the request.
         * The count is reset whatever the outcome, but clearPoints runs only when the reply's
         * state is true.
         */
        private void uploadPoints(Context context, PatrolRecorder recorder) {
            if (recorder == null || !recorder.isIntervalReached())
                return;
            
            String patrolJson = recorder.commitPatrolJson();
            StringUtils.logDebug(TAG, "上报巡逻点 json === " + patrolJson);
            if (!StringUtils.isEmpty(patrolJson)) {
                // 巡逻组件已不在采集状态时不再提交巡逻点
                if (PatrolManager.this.getState() != STATE_COLLECTING)
                    return;
                // The reply is read below as a map whose "state" entry is a Boolean and whose
                // "result" entry carries an ErrorResult on failure; a null reply still resets the
                // count but neither clears points nor logs in again.
                Map<String, Object> ret = ApiClient.getInstance(context).submitJson(patrolJson);

                // 不论最终提交结果如何，都重新计数
                recorder.resetCount();
                if (ret != null) {
                    if ((Boolean) ret.get("state")) {
                        StringUtils.logDebug(TAG, "upload patrol points success == ");
                        recorder.clearPoints();
                    } else {
                        StringUtils.logDebug(TAG, "upload patrol points fail == ");
                        ErrorResult errorResult=(ErrorResult)ret.get("result");
                        // 当存在失败时，有可能是登陆超时造成，因此这里在执行一次登陆先
                        if(errorResult!=null&&(errorResult.getCode().equalsIgnoreCase("2000")||errorResult.getCode().equalsIgnoreCase("2012"))){
                            UserSession.Credentials credentials=UserSession.getInstance(context).getCredentials();
                            if(credentials!=null&&credentials.getUsername()!=null&&credentials.getPassword()!=null){
                                // 再次登陆一次
                                Map<String,Object> retLogin=ApiClient.getInstance(context).login(credentials.getUsername(), credentials.getPassword());
                                if(retLogin!=null)
                                    StringUtils.logDebug(TAG, "login again after post patrol points fail,the login state = "+retLogin.get("state"));
                            }
                        }
                    }
                    // 释放临时变量
                    ret.clear();
                }
            }
        }

    }

    /**
     * Stored as its ordinal in stopReason. Only NORMAL_STOP lets removeWorkerAt and
     * clearAllWorkers drop recorders from the registry, so network and exit stops keep them
     * registered.
     */
    public enum StopReason {
        /**
         * 正常用户主动行为
         */
        NORMAL_STOP,
        /**
         * 网络切断
         */
        NETWORK_STOP,
        /**
         * 程序退出
         */
        EXIT_APP_STOP
    }

    /**
     * Receives every recorder update that reaches onPatrolUpdated, after the handler message has
     * been posted.
     */
    public interface PatrolChangeListener {
        void onPatrolChanged(PatrolRecorder recorder);
    }

    /**
     * Source of registry keys: incrementAndGet makes the first key 1, and keys are never reused
     * after removal, so ascending key order matches the order recorders were added.
     */
    AtomicInteger nextKey = new AtomicInteger();

    /**
     * Registry keyed by nextKey, not by task id, so lookups by task id scan every value;
     * valueAt(0) is the earliest added recorder still present.
     */
    SparseArray<PatrolRecorder> workers = new SparseArray<PatrolRecorder>();
    /**
     * Staging list that addLocation and addPatrol hand to recorders through addPoints and then
     * clear, always under the TAG lock.
     */
    LinkedList<CorePatrolLocation> pendingLocations = new LinkedList<CorePatrolLocation>();
    CorePatrolLocation lastLocation = null;

    /**
     * Created lazily by getInstance; the context given on that first call is the one kept.
     */
    static PatrolManager instance;
    Context context;
    PatrolChangeListener listener;
    PatrolWorker worker;
    boolean enabled = true;
    /**
     * Holds a StopReason ordinal; starts as NORMAL_STOP.
     */
    int stopReason = StopReason.NORMAL_STOP.ordinal();

    private int state = STATE_IDLE;

    PatrolManager(Context context) {
        this.context = context;
    }

    /**
     * Later calls return the existing object and ignore their context argument.
     */
    public static PatrolManager getInstance(Context context) {
        if (instance == null) {
            instance = new PatrolManager(context);
        }
        return instance;
    }

    /**
     * 移除某条巡逻task实例
     */
    public void removeWorker( int taskId){
        if (workers.size() == 0)
            return;
        try {
            synchronized (TAG) {
                int sizeBefore=workers.size();
                for(int i=0;i<sizeBefore;i++){
                    PatrolRecorder recoder=workers.get(workers.keyAt(i));
                    if(recoder!=null&&recoder.getTaskId()==taskId){
                        workers.remove(workers.keyAt(i));
                        ContentDbManager.getInstance(context).deletePatrolRecord(taskId);
                        recoder.reset();
                        StringUtils.logDebug(TAG, "被删除的巡逻对象是 ==== " + recoder.getTaskId()+","+recoder.getLabel()+","+recoder.getRemark());
                        StringUtils.logDebug(TAG, "the worker after delete === "+workers.size());
                        break;
                    }
                }
            }
            // 当所有巡逻都已被移除时，停止点集收集
            if (workers.size() == 0) {
                // With false the loc argument is never read, so null is fine; this sets
                // STATE_STOPPED before the interrupt so the thread does not loop again.
                collectLocation(false, null);
                if (worker != null)
                    worker.interrupt();
                // Clearing the field lets a later startPatrolWorker create a fresh thread, which
                // it does because the state is no longer COLLECTING.
                worker=null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 从数据库恢复未过期的巡逻任务，并启动巡逻工作线程.
     */
    public void release() {
        if(workers!=null){
            synchronized (TAG) {
                workers.clear();
            }
        }
        List<PatrolDB> patrolRecords = ContentDbManager.getInstance(context).getAllPatrolRecords();
        if(patrolRecords!=null){
            StringUtils.logDebug(TAG, "开始巡逻组件时的激活巡逻数 ======== "+patrolRecords.size());
            if(!patrolRecords.isEmpty()){
                for(PatrolDB pdb:patrolRecords){
                    if(pdb==null)
                        continue;
                    
                    boolean selfPatrolTask = "self-category".equals(pdb.getCategory()) && "self-subcategory".equals(pdb.getSubCategory());
                    if(!selfPatrolTask){
                        // 这里查看一下该巡逻task的是否已经过了实际结束时间，如果超过了则不恢复了
                        long endTime=pdb.getDeadPatrolTime();
                        // Deadline check uses server-adjusted time: with a local clock of
                        // 1,000,000 ms, an offset of 5,000 and a deadline of 1,004,000, the sum
                        // 1,005,000 is at or past the deadline, so the row is skipped.
                        if(System.currentTimeMillis()+ UserSession.getInstance(context).getServerTimeOffset()>=endTime){
                            StringUtils.logDebug(TAG, "这条巡逻任务时间结束时间到达，id = "+pdb.getPatrolID());
                            continue;
                        }
                    }
                    
                    // Category becomes the recorder's label and sub-category its remark; for task
                    // patrols the stored deadline goes into startTime, which savePatrolToDb writes
                    // back as the deadline, so the value round-trips.
                    PatrolRecorder recorder=new PatrolRecorder(pdb.getPatrolID(), context).setLabel(pdb.getCategory())
                            .setRemark(pdb.getSubCategory());
                    if("self-category".equals(pdb.getCategory()) && "self-subcategory".equals(pdb.getSubCategory()))
                        recorder.setType(PatrolRecorder.PatrolType.SELF_PATROL);
                    else
                        recorder.setType(PatrolRecorder.PatrolType.TASK_PATROL)
                            .setEnabled(PatrolRules.isKnownPatrolType(pdb.getCategory(),pdb.getSubCategory())).setStartTime(pdb.getDeadPatrolTime());
                    
                    instance.addPatrol(recorder, true);
                }
                instance.startPatrolWorker();
                if(workers.size()>0)
                    setState(PatrolManager.STATE_COLLECTING);
            }
        }
    }

    public void setListener(PatrolChangeListener listener) {
        this.listener = listener;
    }

    private int nextKey() {
        return nextKey.incrementAndGet();
    }

    public int getState() {
        return state;
    }

    /**
     * Plain field write, read by the worker thread at each wake-up and again in uploadPoints.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setStopReason(int reason) {
        this.stopReason = reason;
    }

    public int getStopReason() {
        return stopReason;
    }

    /**
     * 判断第一个非空的巡逻任务是否处于运行状态
     */
    public boolean hasPendingPatrol() {
        if (workers.size() == 0) {
            return false;
        }
        
        for (int i = 0; i < workers.size(); i++) {
            PatrolRecorder recorder = workers.valueAt(i);
            if (recorder == null)
                continue;

            return recorder.getState() == PatrolRecorder.STATE_RUNNING;
        }
        return false;
    }

    @Override
    public void onPatrolUpdated(PatrolRecorder recorder) {
        // 更新UI线程中巡逻任务的状态
        ServiceHelper.getInstance(context).getHandler().obtainMessage(MSG_PATROL_UPDATE, recorder).sendToTarget();
        if (listener != null) {
            listener.onPatrolChanged(recorder);
        }
    }

    /**
     * Checks the database by task id; addPatrol consults it only when useCache is false.
     */
    private boolean isSaved(PatrolRecorder recorder) {
        if (recorder == null)
            return false;
        return ContentDbManager.getInstance(context).hasPatrolTask(recorder.getTaskId());
    }

    /**
     * Fixes arriving while no recorder exists are dropped, not staged, so a recorder added later
     * starts without them.
     */
    public void addLocation(CorePatrolLocation loc) {
        if (loc == null)
            return;

        if (workers == null || workers.size() == 0) {
            return;
        }

        synchronized (TAG) {
            pendingLocations.addLast(loc);

            for (int i = 0; i < workers.size(); i++) {
                PatrolRecorder recorder = workers.valueAt(i);
                if (recorder == null)
                    continue;

                // Each recorder receives the same list in turn, and is marked running regardless
                // of its earlier state, before the list is cleared below.
                recorder.addPoints(pendingLocations);
                recorder.setState(PatrolRecorder.STATE_RUNNING);
            }
            // 点集已交给各巡逻任务，清空临时链表
            pendingLocations.clear();
        }
    }

    /**
     * 启动GuardService的定位
     */
    private void startLocationService() {
        // Asks GuardService to start locating by sending the "start_location_action" action
        // through startService.
        Intent intent = new Intent(context, GuardService.class);
        intent.setAction("start_location_action");
        context.startService(intent);
    }

    /**
     * 启动巡逻工作线程
     */
    public void startPatrolWorker() {
        if (getState() == STATE_COLLECTING)
            return;
        
        startLocationService();
        setState(STATE_COLLECTING);

        if (worker == null) {
            StringUtils.logDebug(TAG, "开启巡逻工作线程PatrolWorker,,,,,,,,");
            worker = new PatrolWorker(context);
            try {
                // Starting an already started Thread throws IllegalThreadStateException, which is
                // printed and ignored here.
                worker.start();
            } catch (IllegalThreadStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With exactly one recorder registered, any stop type becomes a full NORMAL_PATROL stop;
     * otherwise the type passes through, e.g. two recorders and the SELF_PATROL ordinal stay a
     * targeted stop.
     */
    private int resolveStopMode(int type) {
        if (workers.size() != 0 && workers.size() == 1) {
            return PatrolRecorder.PatrolType.NORMAL_PATROL.ordinal();
        }
        return type;
    }

    /**
     * 停止巡逻动作
     * 
     * @param type
     *            巡逻类型序号
     * @param stopReason
     *            正常或因网络异常中止巡逻
     */
    public void stopPatrols(int type, int stopReason) {
        setStopReason(stopReason);
        type = resolveStopMode(type);
        // PAUSED is set before the empty-registry return, so a full stop changes the state even
        // when nothing is registered.
        if (type == PatrolRecorder.PatrolType.NORMAL_PATROL.ordinal()) {
            // 将巡逻工作线程中的状态置为暂停状态
            setState(STATE_PAUSED);
        }
        // 查找巡逻队列中对应的巡逻实例
        if (workers.size() == 0) {
            return;
        }

        synchronized (TAG) {
            int pos = 0;
            for (; pos < workers.size(); pos++) {
                PatrolRecorder recorder = workers.valueAt(pos);
                if (recorder == null)
                    continue;

                // The break leaves pos at the matched index for removeWorkerAt below; a full stop
                // never breaks, so pos ends at size and is set back to 0.
                if (type != PatrolRecorder.PatrolType.NORMAL_PATROL.ordinal() && recorder.getType().ordinal() == type) {
                    stopWorker(recorder);
                    break;
                }
                if (type == PatrolRecorder.PatrolType.NORMAL_PATROL.ordinal())
                    stopWorker(recorder);
            }
            // 没有找到对应类型时取第一个位置
            if (pos >= workers.size()) {
                pos = 0;
            }

            if (type == PatrolRecorder.PatrolType.NORMAL_PATROL.ordinal()) {
                // 关停所有巡逻
                collectLocation(false, null);
                if (worker != null)
                    worker.interrupt();
                worker=null;
                clearAllWorkers();
            } else {
                removeWorkerAt(pos);
            }
        }
    }

    private void stopWorker(PatrolRecorder worker) {
        if (worker != null)
            worker.reset();
    }

    /**
     * Removal happens only for NORMAL_STOP; any exception from keyAt or remove is printed and
     * swallowed.
     */
    private void removeWorkerAt(int pos) {
        if (getStopReason() == StopReason.NORMAL_STOP.ordinal()) {
            try {
                StringUtils.logDebug(TAG, "the key in index = " + workers.keyAt(pos)+",index="+pos);
                workers.remove(workers.keyAt(pos));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void clearAllWorkers() {

        if (getStopReason() == StopReason.NORMAL_STOP.ordinal()) {
            workers.clear();
            StringUtils.logDebug(TAG, "remove all patrols worker");
        }
    }

    /**
     * 停止所有巡逻
     */
    public void stopPatrol(int stopReason) {
        setStopReason(stopReason);
        stopPatrols(PatrolRecorder.PatrolType.NORMAL_PATROL.ordinal(), stopReason);
    }

    /**
     * 当巡逻不工作时不收集点集
     */
    public void collectLocation(boolean bWrorking, CorePatrolLocation loc) {
        if (bWrorking) {
            if (loc.lat <= 1e-15 || loc.lon <= 1e-15)
                return;

            // 只有在巡逻组件工作线程标识为采集状态时才进入该分支
            if (getState() == STATE_COLLECTING) {
                StringUtils.logDebug(TAG, "开始定时上传GPS点集工作");
                StringUtils.logDebug(TAG, "更新收集到的点集");
                // 更新巡逻组件采集的轨迹
                addLocation(loc);

                // notifyAll needs the monitor of the same worker object PatrolWorker waits on; it
                // wakes that thread for one upload pass.
                synchronized (worker) {
                    worker.notifyAll();
                    StringUtils.logDebug(TAG, "notify thread weak up");
                }
            }
        } else {
            StringUtils.logDebug(TAG, "结束定时上传GPS点集工作");
            // 将工作线程的标识状态置为"停止状态"
            setState(STATE_STOPPED);
            if (pendingLocations != null)
                pendingLocations.clear();
            lastLocation = null;
        }
    }

    /**
     * 从第一个巡逻任务的最后一个轨迹点到给定点创建画线对象
     */
    public OverlayOptions buildTrackOverlay(LatLng endPoint) {

        if (workers == null || workers.size() <= 0)
            return null;

        PatrolRecorder recoder = workers.valueAt(0);
        if (recoder == null)
            return null;
        
        LinkedList<CorePatrolLocation> pointList = recoder.getPoints();
        if (pointList == null || pointList.isEmpty())
            return null;
        
        LatLng newPoint = null;
        CorePatrolLocation oldPoint = pointList.getLast();
        if (oldPoint == null)
            return null;
        
        newPoint = new LatLng(oldPoint.lat, oldPoint.lon);
        return buildTrackLine(newPoint, new LatLng(endPoint.latitude, endPoint.longitude));
    }

    /**
     * 创建地图轨迹画线对象，两点过近或过远时不画线
     */
    private OverlayOptions buildTrackLine(LatLng ptOld, LatLng ptNew) {
        if (ptOld == null || ptNew == null) {
            return null;
        }

        // 判断移动的距离<30时，就不画线了
        if (StringUtils.isWithinDistance(ptOld, ptNew, 30)) {// 30米
            StringUtils.logVerbose(TAG, "两点距离在30米以内,不绘制路径.....");
            return null;
        } else {
            // 判断，相邻两个点之间的距离不能大于一定阀值，不能进行连线
            if (StringUtils.getDistance(ptOld, ptNew) > MAX_TRACK_DISTANCE) {
                StringUtils.logDebug(TAG, "超过"+MAX_TRACK_DISTANCE+"米，不画轨迹");
                return null;
            }
        }

        List<LatLng> points = new ArrayList<LatLng>();
        points.add(ptOld);
        points.add(ptNew);

        PolylineOptions polylineOptions = new PolylineOptions().width(8)
                .color(0xAC0099FF).dottedLine(false).points(points);

        points.clear();
        return polylineOptions;
    }

    /**
     * 提交指定巡逻任务的轨迹点
     */
    public void finishPatrol(int taskId) {
        if (workers != null) {
            PatrolRecorder recoder;
            for (int i = 0; i < workers.size(); i++) {
                recoder = workers.get(workers.keyAt(i));
                if (recoder != null && recoder.getTaskId() == taskId) {
                    recoder.commitPatrolJson();
                }
            }
        }
    }

    /**
     * With useCache false, a task already in the database is refused; with true, as release uses
     * it, the recorder is always registered, so adding the same task twice gives two entries. An
     * accepted recorder takes the staged points, gets this manager as listener if it has none, is
     * stored under a fresh key, and is saved only if no row exists yet.
     */
    public void addPatrol(PatrolRecorder recorder, boolean useCache) {
        synchronized (TAG) {
            if (!useCache && isSaved(recorder)) {
                StringUtils.logDebug(TAG, "已经有巡逻单元了，无法再添加,addPatrol-----------");
            } else {
                recorder.addPoints(pendingLocations);
                if (recorder.getListener() == null) {
                    recorder.setListener(this);
                }

                // 清空兴趣点集临时存储链表
                pendingLocations.clear();

                workers.put(nextKey(), recorder);

                StringUtils.logDebug(TAG, "添加了一个新的巡逻工作,put-----------");
                
                // 数据库中还没有该巡逻任务时保存
                boolean exit = ContentDbManager.getInstance(context).hasPatrolTask(recorder.taskId);
                if (!exit) {
                    savePatrolToDb(recorder);
                }
            }
        }
    }

    /**
     * Writes the new row with status 0, storing the recorder's startTime as the deadline, which
     * release later reads back through getDeadPatrolTime.
     */
    private void savePatrolToDb(PatrolRecorder recorder) {
        if (recorder != null) {
            PatrolDB pdb = new PatrolDB();
            pdb.setPatrolID(recorder.taskId);
            pdb.setCategory(recorder.getLabel());
            pdb.setSubCategory(recorder.getRemark());
            pdb.setStatus(0);   // 刚加进来，处于“活动”状态
            
            pdb.setDeadPatrolTime(recorder.startTime);
            ContentDbManager.getInstance(context).savePatrolRecord(pdb);
        }
    }

}
