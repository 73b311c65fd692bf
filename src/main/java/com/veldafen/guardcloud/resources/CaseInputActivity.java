/*
 * Lets the user enter a case report with a title, a description and a grid of attached files, then
 * either upload it or save it locally as a cached record. Files chosen or captured in other
 * activities come back through onActivityResult, are given a display type, and are inserted into
 * mediaList ahead of a pathless placeholder entry that stays last. buildReport checks the text,
 * joins the attached paths into one comma-separated string and wraps everything in a
 * CollectReportBean. submitReport sends that bean to a background request thread. Progress and
 * results then return through handleSubmitResponse and onErrorResponse, which update or close the
 * loading dialog and clear the form on success.
 */
package com.veldafen.guardcloud.resources;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.veldafen.bean.CaseInputBean;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.data.ContentDbManager;
import com.veldafen.data.ContentDbManager.DataState;
import com.veldafen.data.AppConstants.OperationType;
import com.veldafen.logic.LoadDataManager;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.patrol.ReportManager;
import com.veldafen.logic.request.RequestDispatcher;
import com.veldafen.logic.request.RequestThread;
import com.veldafen.logic.request.TimedResult;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.upload.http.Response.ErrorListener;
import com.veldafen.ui.FileListAdapter;
import com.veldafen.ui.FileListAdapter.FileActionListener;
import com.veldafen.ui.FileListAdapter.FileItem;
import com.veldafen.util.FileUtils;
import com.veldafen.util.StringUtils;
import com.veldafen.util.ViewUtils;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.ConfirmDialogBuilder;
import com.veldafen.dialog.DialogListener;
import com.veldafen.dialog.ListDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CaseInputActivity extends BaseActivity implements ErrorListener, FileActionListener {
	public static final int REQUEST_CAPTURE_PHOTO = 1;
	public static final int REQUEST_PICK_VIDEO = 2;
	public static final int REQUEST_CAPTURE_VIDEO = 3;
	public static final int REQUEST_PICK_FILE = 4;
	public static final int REQUEST_PICK_IMAGE = 5;
	public static final int REQUEST_RECORD_VIDEO = 6;
	/**
	 * Size limits are computed as ONE_MEGABYTE times a megabyte count. For example, 1,048,576 × 50
	 * = 52,428,800 bytes, which still fits in an int.
	 */
	private final static int ONE_MEGABYTE = 1024 * 1024;
	private static final int MAX_MOBILE_UPLOAD_MB = 50;
	private static final int MAX_VIDEO_SIZE_MB = 100;
	private EditText titleEdit;
	private EditText detailEdit;
	private GridView mediaGrid;
	private Button commitButton;
	private Button cacheButton;
	/**
	 * The list shared with mediaAdapter. Each insert, remove or reset must be followed by
	 * notifyDataSetChanged and a grid height adjustment.
	 */
	private List<FileItem> mediaList = new ArrayList<FileItem>();
	private FileListAdapter mediaAdapter;
	/**
	 * Reused for each size warning. Every warning overwrites it with a new dialog.
	 */
	ConfirmDialog confirmDialog;
	/**
	 * Holds the path of the most recent captured, copied or picked file.
	 */
	String cameraFilePath;
	/**
	 * A pathless entry. buildReport skips it, and removeMediaItemAndFile refuses to remove it, so
	 * it stays in the grid.
	 */
	private FileItem placeholderItem = new FileItem();
	/**
	 * The loading dialog for the current upload. It is set to null once dismissed, so progress
	 * arriving later is ignored.
	 */
	ConfirmDialogBuilder submitDialog;

	@Override
	public void onResponse(Object response, int operateType, int optionType, String taskId, int requestType) {
		// Assumes every successful response payload is a Map. The cast fails if it is not.
		handleSubmitResponse((Map) response, operateType, optionType, taskId, requestType);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.case_input_screen);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.case_input));
		//缓存列表
		tvRightText.setVisibility(View.VISIBLE);
		tvRightText.setText(getString(R.string.car_cache_record));
		titleEdit = (EditText) findViewById(R.id.et_case_input_title);
		detailEdit = (EditText) findViewById(R.id.et_case_input_detail);
		mediaGrid = (GridView) findViewById(R.id.gridview);
		commitButton = (Button) findViewById(R.id.commit_btn);
		cacheButton = (Button) findViewById(R.id.cache_btn);
		cacheButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		// Seeds the grid with the placeholder so that insertMediaItem always finds at least one
		// entry.
		mediaList.add(placeholderItem);
		mediaAdapter = new FileListAdapter(this, mediaList);
		mediaGrid.setAdapter(mediaAdapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.commit_btn) {
			submitReport();
		} else if (v.getId() == R.id.cache_btn) {
			cacheReport();
		} else if (v.getId() == R.id.right_text) {
			// Opens the cached-record list, passing 0 and 407 unchanged.
			CacheRecordActivity.start(this, 0, 407);
		}
	}

	private void cacheReport() {
		ReportManager manager = ReportManager.getInstance(this);
		// The report built here can be null when validation fails. The bean is then read back from
		// the request rather than used directly.
		BaseRequest request = manager.buildRequestWithCallback(buildReport(), this);
		if (request != null) {
			CollectReportBean collectReport = request.fetchReportBean();
			if (collectReport != null) {
				// Marks the record as a cache entry (DataState.CACHE ordinal, isCache 1) before it
				// is stored, so the record list can tell it apart from submitted reports.
				collectReport.setRecordRole(DataState.CACHE.ordinal());
				collectReport.setIsCache(1);
				ContentDbManager.getInstance(this).saveCollectReport(collectReport);
				showToast(R.string.add_cache_success);
				resetForm();
			}
		}
	}

	private void submitReport() {
		if (!StringUtils.isNetworkAvailable(this)) {
			showToast(R.string.network_invalid);
		} else {
			CollectReportBean collectReport = buildReport();
			if (collectReport != null) {
				// Total size of every attached file, taken from the comma-separated path string.
				int fileSize = StringUtils.getFileSize(collectReport.getFilepaths());
				// Off Wi-Fi, anything over 52,428,800 bytes asks the user first. The first button
				// goes to the Wi-Fi callback; the second uploads this same report anyway. On
				// Wi-Fi, or at or below the limit, the upload starts immediately.
				if (!StringUtils.isWifiConnected(this) && fileSize > ONE_MEGABYTE * MAX_MOBILE_UPLOAD_MB) {
					confirmDialog = new ConfirmDialog(this);
					confirmDialog.setMessage(String.format(getString(R.string.txt_illegal_report_upload_confirm_content), String.valueOf(MAX_MOBILE_UPLOAD_MB)));
					confirmDialog.setButtonCount(2);
					confirmDialog.setConfirmText(getString(R.string.txt_illegal_report_upload_confirm_open_wifi));
					confirmDialog.setContinueText(getString(R.string.txt_illegal_report_upload_confirm_continue));
					confirmDialog.setFirstListener(new CaseInputOpenWifiCallback(this));
					confirmDialog.setSecondListener(new CaseInputSaveCallback(this, collectReport));
					confirmDialog.createDialog();
				} else {
					uploadReport(collectReport);
				}
			}
		}
	}

	private CollectReportBean buildReport() {
		CaseInputBean caseInputBean = buildCaseInput();
		if (caseInputBean == null) {
			return null;
		}
		// Joins every non-empty path with a trailing comma. For example, "/a.jpg" and "/b.mp4"
		// become "/a.jpg,/b.mp4,", and the last comma is then dropped. With no attachments the
		// builder stays empty, lastIndexOf returns -1, and nothing is deleted.
		StringBuilder filePaths = new StringBuilder();
		for (FileItem item : mediaList) {
			if (StringUtils.isEmpty(item.getPath())) {
				continue;
			}
			filePaths.append(item.getPath() + ",");
		}
		if (filePaths.lastIndexOf(",") > 0) {
			filePaths = filePaths.deleteCharAt(filePaths.length() - 1);
		}
		caseInputBean.setFilePaths(filePaths.toString());
		ContentDbManager manager = ContentDbManager.getInstance(this);
		// Looks up an existing record with exactly the same path string. If that record has upload
		// state 4, building is refused with a toast, so the same attachments are not reported
		// twice in that state.
		CollectReportBean reportBean = manager.getCollectReportByPath(filePaths.toString());
		if (reportBean != null && reportBean.getUpload_report_state() == 4) {
			showToast(R.string.collect_record_existed);
			return null;
		}
		CollectReportBean collectReport = new CollectReportBean();
		// Each build gets a fresh random UUID. Submitting the same form twice therefore yields two
		// distinct records.
		collectReport.setUuid(UUID.randomUUID().toString());
		collectReport.setCollect_type(OperationType.CASE_INPUT.ordinal());
		collectReport.setUpload_report_state(0);
		collectReport.setSave_time(System.currentTimeMillis());
		collectReport.setFilepaths(filePaths.toString().trim());
		collectReport.setSubject(caseInputBean.getTitle());
		collectReport.setContent(caseInputBean.getDescription());
		collectReport.setUser(StringUtils.getUserName(this));
		// The validated title and description are also stored as JSON, next to the separate
		// subject and content fields.
		collectReport.setAttachData(new Gson().toJson(caseInputBean, CaseInputBean.class));
		collectReport.setActionConstant(249);
		return collectReport;
	}

	private CaseInputBean buildCaseInput() {
		// Both fields are trimmed before checking. The title must be 1 to 30 characters and the
		// description 1 to 100; anything else shows a toast and returns null.
		String title = titleEdit.getText().toString().trim();
		if (StringUtils.isEmpty(title)) {
			showToast(getString(R.string.please_input_case_title));
			return null;
		} else if (title.length() > 30) {
			showToast(getString(R.string.case_title_invaild));
			return null;
		}
		String description = detailEdit.getText().toString().trim();
		if (StringUtils.isEmpty(description)) {
			showToast(getString(R.string.txt_illegal_report_upload_summary_empty_error));
			return null;
		} else if (description.length() > 100) {
			showToast(getString(R.string.txt_illegal_report_upload_summary_limit_error));
			return null;
		}
		CaseInputBean caseInputBean = new CaseInputBean();
		caseInputBean.setTitle(title);
		caseInputBean.setDescription(description);
		return caseInputBean;
	}

	void uploadReport(CollectReportBean collectReport) {
		if (collectReport == null) {
			return;
		}
		// The dialog is shown before the request is built, so progress callbacks have a dialog to
		// update.
		showUploadDialog(collectReport.getFilepaths());
		ReportManager manager = ReportManager.getInstance(this);
		// This activity is passed as the request's listener, so results come back to its response
		// and error methods.
		BaseRequest baseRequest = manager.buildRequestWithCallback(collectReport, this);
		RequestDispatcher dispatcher = new RequestDispatcher(this);
		RequestThread thread = new RequestThread(this, dispatcher, baseRequest);
		LoadDataManager manager2 = LoadDataManager.getInstance(this);
		// The thread is handed to the shared LoadDataManager to run, so this method returns
		// without waiting for the upload.
		manager2.execute(thread);
	}

	private void showUploadDialog(String filePath) {
		DialogListener listener1 = new CaseInputUploadCallback(this, filePath);
		DialogListener listener2 = new CaseInputErrorCallback(this, filePath);
		submitDialog = showLoadingDialog(getString(R.string.submiting_module), 2, new String[] { getString(R.string.background_exec), getString(R.string.cancel) }, listener1, listener2);
	}

	private ConfirmDialogBuilder showLoadingDialog(String title, int actionCount, String[] actions, DialogListener... listeners) {
		// Only the first two listeners are used, and fewer than two throws
		// ArrayIndexOutOfBoundsException. Here the first is tied to the background button and the
		// second to cancel.
		return loadingDialog(title, actionCount, actions, listeners[0], listeners[1]);
	}

	private void resetForm() {
		titleEdit.setText("");
		detailEdit.setText("");
		// Clearing also drops the placeholder, so it is put back as the only entry.
		mediaList.clear();
		mediaList.add(placeholderItem);
		mediaAdapter.notifyDataSetChanged();
		StringUtils.adjustGridHeight(mediaGrid, 3);
	}

	@Override
	public void onAddClick() {
		showSelectMediaDialog(this);
	}

	@Override
	public void onDeleteClick(FileItem item) {
		// Removes the item from the grid only. The file on disk and its thumbnail are kept.
		removeMediaItemAndFile(item, false);
	}

	@Override
	public void onItemClick(FileItem item) {
		// Types 0, 1 and 2 open as image, video and document. Every other type is opened by path,
		// with the title, which holds the MIME type set in insertMediaItem.
		switch (item.getType()) {
		case 0:
			StringUtils.openImage(this, item.getPath());
			break;
		case 1:
			StringUtils.openVideo(this, item.getPath());
			break;
		case 2:
			StringUtils.openDocument(this, item.getPath());
			break;
		default:
			StringUtils.openFile(this, item.getPath(), item.getTitle());
			break;
		}
	}

	void removeMediaItemAndFile(FileItem item, boolean withFile) {
		// Entries without a path, such as the placeholder, are ignored.
		if (item == null || StringUtils.isEmpty(item.getPath())) {
			return;
		}
		mediaList.remove(item);
		mediaAdapter.notifyDataSetChanged();
		StringUtils.adjustGridHeight(mediaGrid, 3);
		if (withFile) {
			File file = new File(item.getPath());
			if (file.exists()) {
				file.delete();
			}
			// The thumbnail shares the file's last path segment. For example, "/sd/pic/a.jpg"
			// gives "a.jpg" in the thumbnail directory.
			String name = item.getPath().substring(item.getPath().lastIndexOf("/") + 1);
			file = new File(StringUtils.buildFilePath(StringUtils.FileType.THUMBNAIL, name));
			if (file.exists()) {
				file.delete();
			}
		}
	}

	public void showSelectMediaDialog(final Context context) {
		final String[] items = getResources().getStringArray(R.array.array_case_input_select_media);
		LinearLayout viewid = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
		final ListDialog listDialog = new ListDialog(context, items, viewid);
		// The list dialog cannot be dismissed by back or outside touches, so the user must pick an
		// option. That listener receives the dialog so it can close it.
		listDialog.setCancelable(false).show();
		listDialog.setItemSelectListener(new CaseInputPhotoSourceListener(this, listDialog, context));
	}

	public void openFilePicker() {
		Intent intent = new Intent(android.content.Intent.ACTION_GET_CONTENT);
		// Any MIME type is accepted, and CATEGORY_OPENABLE limits results to content that can be
		// opened as a stream.
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		try {
			startActivityForResult(Intent.createChooser(intent, "请选择一个要上传的文件"), REQUEST_PICK_FILE);
		} catch (android.content.ActivityNotFoundException ex) {
			showToast("请安装文件管理器");
		}
	}

	// Maps the picked file's MIME type to the item type shown in the grid
	private void dispatchMediaPath(String path) {
		// Categories are tested in order and the first match wins. Categories 0 and 5 give type 0,
		// and 1 and 6 give type 1, both without a title. Every other match keeps the MIME type as
		// the title, and an unmatched MIME type falls through to type 10.
		String mime = StringUtils.getMimeType(path);
		if (StringUtils.matchesType(mime, 0)) {
			addMedia(0, path);
		} else if (StringUtils.matchesType(mime, 5)) {
			addMedia(0, path);
		} else if (StringUtils.matchesType(mime, 1)) {
			addMedia(1, path);
		} else if (StringUtils.matchesType(mime, 6)) {
			addMedia(1, path);
		} else if (StringUtils.matchesType(mime, 2)) {
			insertMediaItem(2, path, mime);
		} else if (StringUtils.matchesType(mime, 7)) {
			insertMediaItem(4, path, mime);
		} else if (StringUtils.matchesType(mime, 8)) {
			insertMediaItem(5, path, mime);
		} else if (StringUtils.matchesType(mime, 9)) {
			insertMediaItem(6, path, mime);
		} else if (StringUtils.matchesType(mime, 10)) {
			insertMediaItem(7, path, mime);
		} else if (StringUtils.matchesType(mime, 11)) {
			insertMediaItem(8, path, mime);
		} else if (StringUtils.matchesType(mime, 3)) {
			insertMediaItem(3, path, mime);
		} else if (StringUtils.matchesType(mime, 12)) {
			insertMediaItem(9, path, mime);
		} else {
			insertMediaItem(10, path, mime);
		}
	}

	private void addMediaWithSizeCheck(int type, String path) {
		// Only paths recognised as video are size-checked. A video over 104,857,600 bytes shows a
		// one-button warning and is not added.
		if (StringUtils.isMediaType(path, 1)) {
			File file = new File(path);
			if (file.length() > ONE_MEGABYTE * MAX_VIDEO_SIZE_MB) {
				confirmDialog = new ConfirmDialog(this);
				confirmDialog.setMessage(String.format(this.getString(R.string.txt_illegal_report_upload_confirm_content_video_limit), String.valueOf(MAX_VIDEO_SIZE_MB)));
				confirmDialog.setButtonCount(1);
				confirmDialog.setSureText(getString(R.string.txt_illegal_report_upload_confirm_sure));
				confirmDialog.setThirdListener(new CaseInputDismissCallback(this));
				confirmDialog.createDialog();
				return;
			}
		}
		addMedia(type, path);
	}

	private void addMedia(int type, String path) {
		insertMediaItem(type, path, null);
	}

	private void insertMediaItem(int type, String path, String mime) {
		FileItem item = new FileItem();
		item.setType(type);
		item.setPath(path);
		if (!StringUtils.isEmpty(mime)) {
			item.setTitle(mime);
		}
		// Keeps the placeholder last. For example, [a, b, placeholder] gets the new item at index
		// 2, giving [a, b, item, placeholder], and [placeholder] gets it at index 0.
		if (mediaList.size() >= 2) {
			mediaList.add(mediaList.size() - 1, item);
		} else if (mediaList.size() == 1) {
			mediaList.add(0, item);
		} else {
			mediaList.add(placeholderItem);
		}
		mediaAdapter.notifyDataSetChanged();
		StringUtils.adjustGridHeight(mediaGrid, 3);
		// The item is already in the list at this point. An oversized video still shows the
		// warning, and its callback receives the item.
		if (StringUtils.isMediaType(path, 1)) {
			File file = new File(path);
			if (file.length() > ONE_MEGABYTE * MAX_VIDEO_SIZE_MB) {
				confirmDialog = new ConfirmDialog(this);
				confirmDialog.setMessage(String.format(this.getString(R.string.txt_illegal_report_upload_confirm_content_video_limit), String.valueOf(MAX_VIDEO_SIZE_MB)));
				confirmDialog.setButtonCount(1);
				confirmDialog.setSureText(getString(R.string.txt_illegal_report_upload_confirm_sure));
				confirmDialog.setThirdListener(new CaseInputRefreshCallback(this, item));
				confirmDialog.createDialog();
			}
		}
	}

	private String resolveUriPath(Uri uri) {
		String path = null;
		if (uri != null) {
			if (uri.toString().startsWith("content://")) {
				Cursor cursor = getContentResolver().query(uri, null, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
					}
					cursor.close();
				}
			} else {
				path = uri.getPath();
			}
		}
		return StringUtils.isEmpty(path) ? null : path;
	}

	private String getFileExtension(String path) {
		String name = null;
		if (!StringUtils.isEmpty(path)) {
			int pos = path.lastIndexOf(".");
			// Requires the dot after the first character. "/sd/x.jpg" gives ".jpg", while a path
			// with no dot gives null.
			if (pos > 0) {
				name = path.substring(pos);
			}
		}
		return name;
	}

	private void handlePickedUri(Uri uri) {
		String path = null;
		if (uri != null) {
			if (uri.toString().startsWith("content://")) {
				Cursor cursor = getContentResolver().query(uri, null, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
					}
					cursor.close();
				}
			} else {
				path = uri.getPath();
			}
		}
		if (!StringUtils.isEmpty(path)) {
			// Whatever the picked file is, it is added as type 1, and only if it exists on disk.
			cameraFilePath = path;
			File file = new File(cameraFilePath);
			if (file.exists()) {
				addMediaWithSizeCheck(1, cameraFilePath);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored. Request codes not listed in the switch also do
		// nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CAPTURE_PHOTO:
				// The returned intent is not read. The path already held in cameraFilePath is
				// added as a type 0 image.
				addMediaWithSizeCheck(0, cameraFilePath);
				break;
			case REQUEST_PICK_VIDEO:
				handlePickedUri(data.getData());
				break;
			case REQUEST_PICK_FILE:
				dispatchMediaPath(FileUtils.getPathFromUri(this, data.getData()));
				break;
			case REQUEST_PICK_IMAGE:
				String path = resolveUriPath(data.getData());
				if (StringUtils.isMediaType(path, 0)) {
					String name = getFileExtension(path);
					if (StringUtils.isEmpty(name)) {
						showToast(R.string.photo_process_fail);
					} else {
						// A gallery image is copied into the app's image directory under
						// "case_input_", the current milliseconds and the original extension. The
						// copy, not the original, is attached.
						cameraFilePath = StringUtils.buildFilePath(StringUtils.FileType.IMAGE, "case_input_" + System.currentTimeMillis() + name);
						StringUtils.copyFile(new File(path), cameraFilePath);
						addMediaWithSizeCheck(0, cameraFilePath);
					}
				} else if (StringUtils.isMediaType(path, 1)) {
					handlePickedUri(data.getData());
				}
				break;
			}
		}
	}

	private void dismissSubmitDialog() {
		if (submitDialog != null && submitDialog.isShowing()) {
			submitDialog.dismiss();
			submitDialog = null;
		}
	}

	private void updateSubmitProgress(int progress) {
		if (submitDialog != null) {
			submitDialog.onProgress(progress);
		}
	}

	public void handleSubmitResponse(Map<String, Object> dataMap, int operateType, int optionType, String taskId, int requestType) {
		// A missing or false "state" means nothing is done. Only a true state is handled here.
		if (dataMap == null || dataMap.get("state") == null || !(Boolean) dataMap.get("state")) {
			return;
		}
		switch (operateType) {
		case 2:
			// For operation type 2, status 7002 carries a progress value and 7001 sets the dialog
			// to 100. Other statuses change nothing.
			int status = (Integer) dataMap.get("status");
			if (status == 7002) {
				int progress = (Integer) dataMap.get("progress");
				updateSubmitProgress(progress);
			} else if (status == 7001) {
				updateSubmitProgress(100);
			}
			break;
		default:
			// Any other operation closes the dialog. The form is cleared only if a "result" is
			// present.
			dismissSubmitDialog();
			if (dataMap.get("result") != null) {
				showToast(R.string.submit_case_success);
				resetForm();
			}
			break;
		}
	}

	@Override
	public void onErrorResponse(BaseLogicException e, int operateType, int optionType, String taskId, int requestType) {
		dismissSubmitDialog();
		// A missing exception, response or payload each show the same generic failure toast.
		if (e == null) {
			showToast("提交失败");
			return;
		}
		TimedResult response = e.getResponse();
		if (response == null) {
			showToast("提交失败");
			return;
		}
		Map<String, Object> dataMap = (Map<String, Object>) response.payload;
		if (dataMap == null) {
			showToast("提交失败");
			return;
		}
		// A true state means no error to report.
		boolean state = (Boolean) dataMap.get("state");
		if (state) {
			return;
		}
		switch (operateType) {
		case 2:
			int status = (Integer) dataMap.get("status");
			// Each known status for operation type 2 maps to its own toast. For 7008 the server's
			// ErrorResult message is shown when present. Unlisted statuses show nothing.
			if (status == 7020) {
				showToast(R.string.submit_case_fail);
			} else if (status == 7008) {
				Object result = dataMap.get("result");
				if (result != null) {
					ErrorResult errorResult = (ErrorResult) result;
					showToast(errorResult.getMsg());
				} else {
					showToast(R.string.submit_case_fail);
				}
			} else if (status == 7005) {
				showToast(R.string.file_modified);
			} else if (status == 7014) {
				showToast(R.string.network_invalid);
			} else if (status == 7007) {
				showToast(R.string.filepath_unexist);
			}
			break;
		default:
			// For other operations, the server message is shown only when a "result" is present.
			// Otherwise no toast appears.
			if (dataMap.get("result") != null) {
				ErrorResult result = (ErrorResult) dataMap.get("result");
				if (result != null) {
					showToast(result.getMsg());
				} else {
					showToast(R.string.submit_case_fail);
				}
			}
			break;
		}

	}

	/**
	 * Starts this screen with no extras.
	 */
	public static void start6(Context context) {
		Intent intent = new Intent(context, CaseInputActivity.class);
		context.startActivity(intent);
	}

}
