/*
 * Shows the attachments of a task in a list built from a JSON extra, and downloads and opens them.
 * openFile sends an image to the preview screen and hands another type to downloadFile.
 * downloadFile starts a WorkTask on a new thread with this class as the request's target class.
 * Progress arrives as messages in onDeliveryMessage, which update loadingDialog and, at 100, open
 * the file, asking first when Wi-Fi is off. The loading flag, loadingDialog and fileManager are
 * shared between the download path and the message handler.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.FileModel;
import com.veldafen.logic.ServiceHelper;
import com.veldafen.logic.WorkTask;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.util.GlideHelper;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.ConfirmDialogBuilder;
import com.veldafen.dialog.DialogListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class TaskAttachFileListActivity extends BaseActivity {
    public static final String TAG = TaskAttachFileListActivity.class.getSimpleName();
    XListView listView;
    EmptyListView emptyView;
    AttachFileAdapter adapter;

    /**
     * Set true by a progress message below 100 and false by a message with 100; while it is true,
     * downloadFile returns at once, so a second download cannot start.
     */
    boolean loading = false;
    ServiceHelper fileManager;
    /**
     * Stays null until message 9102 makes showDownloadDialog create it, which is why each use in
     * onDeliveryMessage checks for null first.
     */
    ConfirmDialogBuilder loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attach_file_list);
        initView();

        // fileManager is later passed into every WorkTask that downloadFile creates, so it is
        // obtained and reconnected here before any download can start.
        fileManager = ServiceHelper.getInstance(this);
        fileManager.reconnect(this);

        // The key matches the one written by start. If the extra is missing or empty, no adapter
        // is ever set on the list.
        String json = getIntent().getStringExtra("attachJson");
        if (!StringUtils.isEmpty(json)) {
            Gson gson = new Gson();
            // The type token gives Gson the full generic List<FileModel> type, so each element is
            // parsed as a FileModel.
            List<FileModel> fileList = gson.fromJson(json, new FileModelListTypeToken(this).getType());
            listView.setVisibility(View.VISIBLE);
            adapter = new AttachFileAdapter(TaskAttachFileListActivity.this, fileList, R.layout.attach_item);
            listView.setAdapter(adapter);
        }
    }

    public static void start(Context context, String json) {
        Intent intent = new Intent(context, TaskAttachFileListActivity.class);
        intent.putExtra("attachJson", json);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.attach_file_view));
        listView = (XListView) findViewById(R.id.xlistview);
        // Pulling to refresh and loading more are both turned off because every item comes from
        // the intent at once.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setVerticalScrollBarEnabled(false);
        emptyView = (EmptyListView) findViewById(R.id.empty);
        listView.setEmptyView(emptyView);
    }

    /**
     * A null model does nothing. Content type check 0 opens the preview by file id, check 1 starts
     * a download, and any other type is ignored.
     */
    void openFile(FileModel model) {
        if (model != null) {
            if (StringUtils.isFileType(model.getFileContentType(), 0)) {
                PreviewImageActivity.startPreview(this, String.valueOf(model.getFileId()), StringUtils.FileSource.GUARD_FILE.ordinal(), false);
            } else if (StringUtils.isFileType(model.getFileContentType(), 1)) {
                downloadFile(model.getFileId());
            }
        }
    }

    @Override
    public void onDeliveryMessage(Map<String, Object> message) {
        super.onDeliveryMessage(message);
        // Messages that arrive after the activity starts finishing are dropped before any dialog
        // is touched.
        if (this.isFinishing()) {
            return;
        }
        String class_name = (String) message.get("class_name");
        // Only messages whose class_name equals this class's full name are handled; downloadFile
        // sets request.targetClass to this same class.
        if (class_name.equals(TaskAttachFileListActivity.class.getName())) {
            int what = (Integer) message.get("what");
            int arg1 = (Integer) message.get("arg1");
            Object obj = message.get("obj");
            switch (what) {
                case 775:
                    // An arg1 of 100 ends the download: the flag clears, the dialog closes and obj
                    // is used as the file path. Any other value is progress; for example, 40 calls
                    // onProgress(40) and keeps loading true.
                    if (arg1 == 100) {
                        loading = false;
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (!isFinishing()) {
                            // Without Wi-Fi the user must confirm in a dialog first; with Wi-Fi
                            // the file is opened directly.
                            if (!StringUtils.isWifiConnected(this)) {
                                showPlayVideoDialog((String) obj);
                            } else {
                                playFile((String) obj);
                            }
                        }
                    } else {
                        loading = true;
                        if (loadingDialog != null) {
                            loadingDialog.onProgress(arg1);
                        }
                    }
                    break;
                case 9102:
                    // This is what creates loadingDialog, so the progress updates under 775 can
                    // reach it.
                    showDownloadDialog();
                    break;
            }
        }
    }

    /**
     * The first (left, 取消) button cancels and the second (right, 确定) continues with filePath.
     * Both callbacks get the dialog so they can close it.
     */
    private void showPlayVideoDialog(String filePath) {
        ConfirmDialog baseDialog = new ConfirmDialog(this);
        baseDialog.setMessage(getString(R.string.wifi_env_play_video_toast));
        baseDialog.setFirstListener(new TaskAttachCancelCallback(this, baseDialog));
        baseDialog.setSecondListener(new TaskAttachConfirmCallback(this, baseDialog, filePath));
        // Two buttons, matching the cancel listener set as the first and the confirm listener set
        // as the second.
        baseDialog.setButtonCount(2);
        baseDialog.show();
    }

    /**
     * Only a non-empty path that passes isVideoFile with flag 1 is opened. Any other path does
     * nothing, even though loading has already been cleared.
     */
    final void playFile(String filePath) {
        if (!StringUtils.isEmpty(filePath)) {
            if (StringUtils.isVideoFile(filePath, 1)) {
                StringUtils.openLocalFile(this, filePath);
            }
        }
    }

    final class AttachFileAdapter extends BaseListAdapter {
        /**
         * Holds the enclosing activity so that row code can reach it.
         */
        final TaskAttachFileListActivity activity = TaskAttachFileListActivity.this;
        Context context;
        int layoutRes;

        public AttachFileAdapter(Context context, List<FileModel> list, int layoutRes) {
            super(context, list, layoutRes);
            this.context = context;
            this.layoutRes = layoutRes;
        }

        @Override
        public void convert(final int position, ViewHolder viewHolder, ViewGroup container, Object data) {
            bindItem(position, viewHolder, container, (FileModel) data);
        }

        public void bindItem(final int position, ViewHolder viewHolder, ViewGroup container, FileModel model) {
            LinearLayout item = (LinearLayout) viewHolder.findView(R.id.item);
            ImageView img = (ImageView) viewHolder.findView(R.id.img);
            TextView filename = (TextView) viewHolder.findView(R.id.filename);
            TextView size = (TextView) viewHolder.findView(R.id.size);

            if (model != null) {
                size.setText(StringUtils.formatFileSize(model.getFileSize()));
                // The thumbnail URL is built from the file id with zero sizes and the flags true
                // and false, then loaded as a bitmap into the row image.
                String pre = ApiClient.getInstance(context).buildVideoUrl(String.valueOf(model.getFileId()),
                        0, 0, 0, true, false);
                GlideHelper.with(TaskAttachFileListActivity.this).load(pre).asBitmap().into(img);
            }
            filename.setText(model.getFileName());

            //设置附件行的点击处理逻辑
            item.setOnClickListener(new TaskAttachFileClickListener(this, model));
        }

    }

    //显示下载对话框
    private void showDownloadDialog() {
        // The button labels are given in the order background then cancel, and createLoadingDialog
        // passes listener[0] and listener[1] in that same order, so downloadListener belongs to
        // the background button.
        DialogListener downloadListener = new TaskAttachDismissCallback(this);
        DialogListener closeListener = new TaskAttachCloseCallback(this);
        loadingDialog = createLoadingDialog(getString(R.string.download_video_ongoing), 2,
                new String[]{getString(R.string.background_exec), getString(R.string.cancel)}, downloadListener, closeListener);
    }

    /**
     * Needs at least two listeners, because listener[1] is read directly; only the first two are
     * used.
     */
    private ConfirmDialogBuilder createLoadingDialog(String msg, int buttonCount, String[] buttonText, DialogListener... listener) {
        return loadingDialog(msg, buttonCount, buttonText, listener[0], listener[1]);
    }

    //下载文件,下载中不重复发起
    private void downloadFile(int resourceId) {
        if (loading) {
            return;
        }
        // Ids of zero or below are rejected before any request is built.
        if (resourceId <= 0) {
            return;
        }
        WorkTask.WorkRequest request = new WorkTask.WorkRequest();
        // The target class lets the result messages be matched in onDeliveryMessage. The weak
        // reference keeps the request from holding the activity strongly.
        request.targetClass = TaskAttachFileListActivity.class;
        request.contextRef = new WeakReference<>(this);
        request.type = WorkTask.WorkType.DOWNLOAD_WORK;//下载模式
        request.extra = String.valueOf(resourceId);//资源id
        // Width, height and quality are zero and forceRefresh is false; only type and extra carry
        // the download details.
        request.width = 0;
        request.height = 0;
        request.quality = 0;
        request.forceRefresh = false;

        // A plain thread runs the work off the UI thread; nothing here keeps the thread, joins it
        // or cancels it.
        Thread task = new Thread(new WorkTask(fileManager, request));
        task.start();
    }
}
