package com.veldafen.util;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.veldafen.bean.TaskListResult;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;
import com.veldafen.logic.TaskMapHelper;
import com.veldafen.ui.LeaderListAdapter;

/**
 * What the rows of a task profile open, for the screens that show a task beside their own
 * record: the task's places on the map, its leaders, its attachments. A null task opens nothing.
 */
public final class TaskActions {
	private static final int REQUEST_VIEW_TASK_MAP = 2105;

	private TaskActions() {
	}

	/** The task's places (by its category) on the task map. */
	public static void openCategoryEditor(Activity activity, TaskListResult task) {
		if (task == null) {
			return;
		}
		TaskMapHelper helper = new TaskMapHelper(activity, task.getCategory(), task.getSubCategory(), "", false);
		helper.buildMarkerJson(task);
		helper.openMap(REQUEST_VIEW_TASK_MAP);
	}

	/** The list of the task's leaders; choosing one closes it. */
	public static void showLeaderPicker(Activity activity, TaskListResult task) {
		if (task == null || task.getLeaderList() == null) {
			return;
		}
		final ListDialog dialog = new ListDialog(activity, new LeaderListAdapter(activity, task.getLeaderList()), null);
		dialog.setTitleVisible(false).show();
		dialog.setOnItemClickListener(new ItemSelectListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
			}
		});
	}

	/** The task's attached files. */
	public static void openAttachments(Activity activity, TaskListResult task) {
		if (task == null) {
			return;
		}
		StringUtils.showFileUploads(activity, task.getFileUploads());
	}
}
