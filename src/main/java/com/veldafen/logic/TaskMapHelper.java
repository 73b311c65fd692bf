package com.veldafen.logic;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.LocationList;
import com.veldafen.bean.MarkerInfo;
import com.veldafen.bean.MarkerWrapper;
import com.veldafen.bean.PersonExecInfo;
import com.veldafen.bean.TaskListResult;
import com.veldafen.bean.TaskRoute;
import com.veldafen.guardcloud.resources.CustomMapView;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the task map (CustomMapView) for one task: packs the task's places, its patrol route
 * and the executors' points into the marker JSON the map reads, and picks the map's mode from
 * the request code and the task's category.
 * <ul>
 * <li>2104: pick places for a task being published; the map returns them under "markers".</li>
 * <li>2105: view the task's places (a patrol shows its route).</li>
 * <li>2106: view a sub task as executed: its places, its executed path and exec points.</li>
 * </ul>
 */
public class TaskMapHelper {
	private static final int MODE_ROUTE = 2100;
	private static final int MODE_SEVERAL_PLACES = 2101;
	private static final int MODE_TASK_PLACES = 2102;
	private static final int MODE_PLACES = 2103;
	private static final int MODE_PICK = 2104;

	private static final int REQUEST_PICK = 2104;
	private static final int REQUEST_EXECUTED = 2106;

	private final Context context;
	private final String category;
	private final String subCategory;
	private final boolean singleLocation;
	private String markerJson;
	private String extraInfo;
	private boolean singleMarker;

	/**
	 * @param markerJson     marker JSON already made (the places picked so far), or empty
	 * @param singleLocation whether only one place may be picked on the map
	 */
	public TaskMapHelper(Context context, String category, String subCategory, String markerJson,
			boolean singleLocation) {
		this.context = context;
		this.category = category;
		this.subCategory = subCategory;
		this.markerJson = markerJson;
		this.singleLocation = singleLocation;
	}

	/** Tasks whose several places are all shown and visited, though they form no route. */
	public static boolean isSpecialRoute(String category, String subCategory) {
		return !StringUtils.isEmpty(category) && !StringUtils.isEmpty(subCategory)
				&& category.equals("duty-anti-pickpocket") && subCategory.equals("keep-watch-propaganda");
	}

	/** The exec status the map labels the executed path with. */
	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	/** The task's places and route. */
	public void buildMarkerJson(TaskListResult task) {
		buildMarkerJsonWithExec(task, null, null);
	}

	public void setTask(TaskListResult task) {
		buildMarkerJson(task);
	}

	/** The given places (a sub task's) with the task's route. */
	public void buildMarkerJsonWithPaths(TaskListResult task, List<LocationList> locations) {
		buildMarkerJsonWithExec(task, locations, null);
	}

	/**
	 * The given places, or the task's when null, with the task's route and the executors'
	 * points.
	 */
	public void buildMarkerJsonWithExec(TaskListResult task, List<LocationList> locations,
			List<PersonExecInfo> execInfos) {
		singleMarker = false;
		if (task == null) {
			markerJson = "";
			return;
		}
		if (locations == null) {
			locations = task.getLocationList2();
		}
		if (locations == null || locations.isEmpty()) {
			// a task with one address keeps it apart from the list
			LocationList address = task.getLocationAddr();
			if (address != null) {
				locations = new ArrayList<LocationList>();
				locations.add(address);
			}
		}
		MarkerWrapper wrapper = new MarkerWrapper();
		wrapper.setMarkers(toMarkers(locations, PatrolRules.isGeneralPeacePatrol(category, subCategory)));
		wrapper.setRoutes(parseRoutes(task.getRoutes()));
		markerJson = toJson(wrapper, execInfos);
	}

	/** One place. */
	public void buildSingleMarkerJson(LocationList location) {
		List<LocationList> locations = new ArrayList<LocationList>();
		if (location != null) {
			locations.add(location);
		}
		MarkerWrapper wrapper = new MarkerWrapper();
		wrapper.setMarkers(toMarkers(locations, false));
		markerJson = toJson(wrapper, null);
		singleMarker = true;
	}

	public void openMap(int requestCode) {
		openMap(requestCode, 0, 0);
	}

	/** @param taskId the sub task whose executed path is drawn; 0 for none */
	public void openMap(int requestCode, int taskId) {
		openMap(requestCode, taskId, 0);
	}

	/**
	 * @param taskId     the sub task whose executed path is drawn; 0 for none
	 * @param mainTaskId the task whose executors online are shown; 0 for none
	 */
	public void openMap(int requestCode, int taskId, int mainTaskId) {
		String json = markerJson == null ? "" : markerJson;
		if (requestCode == REQUEST_PICK) {
			// a patrol route takes a start, an end and pass-by points, never a single place
			CustomMapView.startWithLocationSingle(context, MODE_PICK, category, subCategory, json,
					singleLocation && !PatrolRules.isGeneralPeacePatrol(category, subCategory), requestCode, taskId, mainTaskId);
		} else if (requestCode == REQUEST_EXECUTED) {
			CustomMapView.startWithExecStatus(context, MODE_ROUTE, category, subCategory, json,
					requestCode, extraInfo, taskId, mainTaskId);
		} else if (singleMarker) {
			CustomMapView.startForViewing(context, MODE_PLACES, category, subCategory, json,
					requestCode, taskId, mainTaskId);
		} else if (PatrolRules.isGeneralPeacePatrol(category, subCategory)) {
			CustomMapView.startForRoute(context, MODE_ROUTE, category, subCategory, json,
					requestCode, taskId, mainTaskId);
		} else if (isSpecialRoute(category, subCategory)) {
			CustomMapView.startForViewing(context, MODE_SEVERAL_PLACES, category, subCategory, json,
					requestCode, taskId, mainTaskId);
		} else {
			CustomMapView.startForViewing(context, MODE_TASK_PLACES, category, subCategory, json,
					requestCode, taskId, mainTaskId);
		}
	}

	public void start(int requestCode) {
		openMap(requestCode);
	}

	/**
	 * A patrol's first place is its start (category 1), the second its end (2), the others
	 * places passed by (3); any other task's places are plain (0).
	 */
	private static List<MarkerInfo> toMarkers(List<LocationList> locations, boolean patrol) {
		List<MarkerInfo> markers = new ArrayList<MarkerInfo>();
		if (locations == null) {
			return markers;
		}
		for (LocationList location : locations) {
			if (location == null) {
				continue;
			}
			MarkerInfo marker = new MarkerInfo();
			marker.setAddress(location.getAddress());
			marker.setLat(location.getLat());
			marker.setLon(location.getLon());
			int markerCategory = 0;
			if (patrol) {
				markerCategory = markers.size() == 0 ? 1 : markers.size() == 1 ? 2 : 3;
			}
			marker.setMarkerCategory(markerCategory);
			markers.add(marker);
		}
		return markers;
	}

	private static List<TaskRoute> parseRoutes(String routes) {
		if (StringUtils.isEmpty(routes)) {
			return null;
		}
		try {
			return new Gson().fromJson(routes, new TypeToken<ArrayList<TaskRoute>>() {
			}.getType());
		} catch (RuntimeException e) {
			StringUtils.logE("TaskMapHelper", "bad route json: " + e.getMessage());
			return null;
		}
	}

	private static String toJson(MarkerWrapper wrapper, List<PersonExecInfo> execInfos) {
		Gson gson = new Gson();
		JsonElement tree = gson.toJsonTree(wrapper, MarkerWrapper.class);
		if (execInfos != null && tree.isJsonObject()) {
			JsonObject object = tree.getAsJsonObject();
			object.add("execPoints", gson.toJsonTree(execInfos));
		}
		return gson.toJson(tree);
	}
}
