/*
 * Records the location points of one patrol task, keeping them in memory and mirroring them, with
 * the running mileage and a status, in the per-task database through ContentDbManager. addPoints
 * accepts a batch, first reloading the stored points when the in-memory list is empty, and drops
 * the batch if it starts less than 12 seconds after the last stored point. While enabled it then
 * runs accumulateDistance, which measures from lastPoint to each newer qualifying point, adds the
 * result to the stored mileage and notifies the listener. commitPatrolJson turns the points into a
 * PatrolLocation JSON for the self or task type. The count of accepted batches, checked by
 * isIntervalReached, decides when a submission interval is over.
 */
package com.veldafen.logic.patrol;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.veldafen.bean.CorePatrolLocation;
import com.veldafen.bean.PatrolLocation;
import com.veldafen.data.ContentDbManager;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.ReflectiveFieldFilter;
import com.veldafen.util.StringUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 巡逻控制器
 * @category 控制巡逻行为, 
 *
 */
public class PatrolRecorder {
	public static final String        TAG              = PatrolRecorder.class.getSimpleName();

	/**
	 * Twenty seconds; isIntervalReached divides it by GuardService.scanSpan to get how many
	 * accepted batches make one submission interval.
	 */
	public final static long          TIMEOUT_MS       = 1000 * 20;
	/**
	 * The state values are plain static ints, not final, chained so IDLE is 0, RUNNING 1 and DONE
	 * 2; within this class only reset sets a state, DONE.
	 */
	public static int                 STATE_IDLE       = 0;										 // 空闲
	public static int                 STATE_RUNNING    = STATE_IDLE + 1;						   // 巡逻中
	public static int                 STATE_DONE       = STATE_RUNNING + 1;
	private int                       state            = STATE_IDLE;
	int                               taskId;
	Context                           context;
	private PatrolType                type;
	long                              totalDistance    = 0;                         // 巡逻总距离
	CorePatrolLocation                lastPoint;                                    // 上一个参与距离计算的点
	boolean                           enabled          = true;
	String                            label;
	String                            remark;
	long                              startTime;
	LinkedList<CorePatrolLocation>    points           = new LinkedList<CorePatrolLocation>();
	/**
	 * Number of batches accepted by addPoints since the last resetCount; reset does not clear it.
	 */
	private int                       count            = 0;
	PatrolListener                    listener;

	public interface PatrolListener {
		public void onPatrolUpdated(PatrolRecorder e);
	}

	public enum PatrolType {
		NORMAL_PATROL, TASK_PATROL, SELF_PATROL, OTHER
	}

	/**
	 * Keeps the given list itself rather than a copy, so the caller and this recorder see each
	 * other's changes; context stays null with this constructor and the no-argument one.
	 */
	public PatrolRecorder(int taskId, LinkedList<CorePatrolLocation> points) {
		this.taskId = taskId;
		this.points = points;
	}

	public PatrolRecorder(int taskId, Context context) {
		this(taskId, new LinkedList<CorePatrolLocation>());
		this.context = context;
	}

	public PatrolRecorder() {
		this(0, new LinkedList<CorePatrolLocation>());
	}

	public PatrolRecorder setTaskId(int taskId) {
		this.taskId = taskId;
		return this;
	}

	public int getTaskId() {
		return taskId;
	}

	public long getMileage() {
		return ContentDbManager.getInstance(context).getPatrolMileage(getTaskId());
	}

	public PatrolRecorder setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getLabel() {
		return label;
	}

	public PatrolRecorder setLabel(String label) {
		this.label = label;
		return this;
	}

	public String getRemark() {
		return remark;
	}

	public PatrolRecorder setRemark(String remark) {
		this.remark = remark;
		return this;
	}

	public long getStartTime() {
		return startTime;
	}

	public PatrolRecorder setStartTime(long startTime) {
		this.startTime = startTime;
		return this;
	}

	/**
	 * Only the first point of the batch is checked for null and for timing; the whole batch is
	 * then appended or dropped together.
	 */
	public void addPoints(List<CorePatrolLocation> points) {
		if (points == null || points.isEmpty()) return;

		CorePatrolLocation point = points.get(0);
		if (point == null) return;

		if (this.points == null) {
			this.points = new LinkedList<CorePatrolLocation>();
		}

		if (this.points.isEmpty()) {
			// With nothing in memory, the points saved for this task are parsed back from their
			// stored JSON, so a newly created recorder continues the stored track.
			PatrolLocation pl = (PatrolLocation) StringUtils.parseJson(ContentDbManager.getInstance(context).getPatrolLocations(getTaskId()), PatrolLocation.class);
			if (null != pl) {
				List<CorePatrolLocation> locations = pl.getLocations();
				this.points.addAll(locations);
			}
		}
		if (!this.points.isEmpty()) {
			// Example: a stored last point at 100000 ms and a new first point at 110000 ms differ
			// by 10000, under 12000, so the batch is discarded and count does not change.
			CorePatrolLocation lastPoint = this.points.getLast();
			// 与上一个点的时间间隔不足12秒则忽略
			if (lastPoint != null && point.timeStamp - lastPoint.timeStamp < 12000L) {
				return;
			}
		}
		// Counted only for accepted batches, which is what isIntervalReached compares with its
		// limit.
		count++;
		this.points.addAll(points);
		// Sets the task's stored patrol status to 1 on every accepted batch.
		ContentDbManager.getInstance(context).updatePatrolStatus(getTaskId(), 1);
		// When disabled the points are still stored but no mileage is added; a later enabled call
		// counts them, because accumulateDistance starts after lastPoint rather than at the newest
		// batch.
		if (isEnabled()) {
			accumulateDistance();
		}
	}

	public LinkedList<CorePatrolLocation> getPoints() {
		return points;
	}

	public PatrolRecorder setListener(PatrolListener listener) {
		this.listener = listener;
		return this;
	}

	public PatrolRecorder setType(PatrolType type) {
		this.type = type;
		return this;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	public PatrolType getType() {
		return type;
	}

	public PatrolListener getListener() {
		return this.listener;
	}

	/**
	 * 提交前构造json格式
	 */
	public String commitPatrolJson() {
		// Returns null when there are no points, or when the type is neither self nor task patrol
		// (no id to send). The JSON is also saved for this task and is what addPoints reloads.
		Gson mapper = null;
		PatrolLocation patrolLoc = null;
		String jsonString = null;
		StringUtils.info(TAG, "patrol contruct json points = " + points.toString());
		if (points != null && points.isEmpty() == false) {
			StringUtils.debug(TAG, "the before points when post web = " + points.size());
			// This loop only logs the distance between neighbouring points; it changes neither the
			// points nor the mileage.
			for (int i = 0; i < points.size(); i++) {
				CorePatrolLocation currenLoc = points.get(i);
				CorePatrolLocation nextLoc = null;
				if (i + 1 <= points.size() - 1) {
					nextLoc = points.get(i + 1);
				}
				StringUtils.debug(TAG, "the distance when draw path first ======= ");
				if (null != currenLoc && null != nextLoc) {
					double distance = StringUtils.calculateDistance(new LatLng(currenLoc.lat, currenLoc.lon), new LatLng(nextLoc.lat, nextLoc.lon));
					StringUtils.debug(TAG, "the distance when draw path ======= " + distance);
				}
			}
			StringUtils.debug(TAG, "the final points when post web = " + points.size());
			patrolLoc = new PatrolLocation();
			// Mileage comes from the database, as accumulated by accumulateDistance, not from
			// totalDistance.
			long mileage = ContentDbManager.getInstance(context).getPatrolMileage(taskId);
			StringUtils.debug(TAG, "the mileage when post location task ongoing ==" + mileage + "," + taskId);
			if (type == PatrolType.SELF_PATROL) {
				patrolLoc.setUserCruiseId(taskId);
				patrolLoc.setLocations(points);
				patrolLoc.setMileage(mileage);
				// The self branch sets userCruiseId and passes subTaskId to the field filter,
				// while the task branch does the reverse, so each JSON carries the id for its own
				// type; both also pass the speed, radius and locType field names.
				mapper = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy[] { new ReflectiveFieldFilter(new String[] { "subTaskId", "hasSpeed", "radius", "hasRadius", "hasSpeed", "speed", "locType" }) }).create();
			} else if (type == PatrolType.TASK_PATROL) {
				patrolLoc.setSubTaskId(taskId);
				patrolLoc.setLocations(points);
				patrolLoc.setMileage(mileage);
				mapper = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy[] { new ReflectiveFieldFilter(new String[] { "userCruiseId", "hasSpeed", "radius", "hasRadius", "hasSpeed", "speed", "locType" }) }).create();
			} else {
				return null;
			}
			jsonString = mapper.toJson(patrolLoc, PatrolLocation.class);
			// The stored JSON replaces whatever was saved before for this task.
			ContentDbManager.getInstance(context).updatePatrolLocations(getTaskId(), jsonString);
			StringUtils.debug(TAG, "the patrol commit json ======== " + jsonString);
		}
		return jsonString;
	}

	/**
	 * 清除巡逻点
	 */
	public void clearPoints() {
		points.clear();
		// Only the in-memory list and the stored locations are cleared; lastPoint is kept, so the
		// next accumulateDistance walks from index 0 and measures its first counted point from the
		// old anchor.
		ContentDbManager.getInstance(context).updatePatrolLocations(getTaskId(), "");
	}

	/**
	 * 重置计数
	 */
	public void resetCount() {
		this.count = 0;
	}

	/**
	 * 数据重置
	 */
	public void reset() {
		// Clears in-memory state only; the stored mileage, stored locations and count stay as they
		// were.
		setState(STATE_DONE);
		if (points != null) {
			points.clear();
		}
		lastPoint = null;
		totalDistance = 0;
	}

	/**
	 * 累加巡逻距离
	 * 
	 */
	public void accumulateDistance() {
		// Walks only the points after lastPoint, or the whole list when lastPoint is not in it.
		// Mileage is read from and written to the database, not kept in totalDistance.
		if (null == points || points.isEmpty()) return;
		// Example: with five points and lastPoint at index 2, start is 3, so indices 3 and 4 are
		// walked; lastIndexOf matches by equals.
		int start = lastPoint == null ? 0 : points.lastIndexOf(lastPoint) + 1;
		for (CorePatrolLocation currentPoint : points.subList(start, points.size())) {
			if (null != currentPoint) {
				StringUtils.debug(TAG, "the point collect location === " + currentPoint.toString());
				// 仅处理定位类型为 61 和 161 的点
				if (currentPoint.locType == 61
				    || currentPoint.locType == 161
				) {
					// When lastPoint is null the first counted point only becomes the anchor and
					// adds no distance.
					if (this.lastPoint != null) {
						double distance = StringUtils.calculateDistance(new LatLng(currentPoint.lat, currentPoint.lon), new LatLng(lastPoint.lat, lastPoint.lon));
						StringUtils.debug(TAG, "the distance use baidu calDIstance api = " + distance);
						// A jump shorter than the previous point's accuracy radius is treated as
						// noise: with radius 30 and distance 12 the point is skipped and lastPoint
						// stays, so the next point is measured from the same anchor.
						if (lastPoint.hasRadius == true && lastPoint.radius > distance) {
							StringUtils.debug(TAG, "the next distance is in last point mistake radius range. dont add it to total patrol distance" + distance);
							continue;
						} else if (distance > 0) {
							// Each step re-reads the stored mileage, adds the distance and
							// truncates to long: 100 plus 12.9 is stored as 112, and a step under
							// 1 added to 100 stores 100 again, so fractions are lost.
							totalDistance = ContentDbManager.getInstance(context).getPatrolMileage(this.getTaskId());
							totalDistance = (long) (distance + totalDistance);
							StringUtils.debug(TAG, "the patrol current distance OOOOOOOOOOOOOO ==== " + totalDistance);
							ContentDbManager.getInstance(context).updatePatrolMileage(this.getTaskId(), totalDistance);
						}
					}
					// Also reached when the distance is 0, so such a point still becomes the new
					// anchor.
					this.lastPoint = currentPoint;
				}
			}
		}
		// The listener is called once per call even if no distance was added, but not when the
		// list is empty, because of the early return.
		if (listener != null) {
			listener.onPatrolUpdated(this);
		}
	}

	/**
	 * 是否达到提交间隔
	 */
	public boolean isIntervalReached() {
		// Example: a scan span of 5000 gives a limit of 4, so the interval is reached after four
		// accepted batches; resetCount starts the next interval.
		long limit = TIMEOUT_MS / GuardService.scanSpan;
		return count >= limit;
	}

}
