/*
 * Lets the user assign a clue to one or more organisations by ticking nodes in an organisation
 * tree, adding photo or video attachments and entering a remark, then sends it all as an upload
 * report. Tree levels are fetched in loadData under load type 301, staged in the persons list and
 * extraData, and applied to ClueAssignAdapter in refreshView. Submission runs buildAssign, then
 * buildReport, then submitAssign. The request's callbacks, onResponse and onErrorResponse, drive
 * the progress dialog, and a successful final response closes the screen with RESULT_OK.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.ClueAssignOrgWrapper;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.Node;
import com.veldafen.bean.PersonBean;
import com.veldafen.bean.TreeHelper;
import com.veldafen.bean.TreeListViewAdapter;
import com.veldafen.bean.UploadClueAssign;
import com.veldafen.data.ContentDbManager;
import com.veldafen.data.AppConstants;
import com.veldafen.logic.LoadDataManager;
import com.veldafen.logic.RequestGuard;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.patrol.ReportManager;
import com.veldafen.logic.request.RequestDispatcher;
import com.veldafen.logic.request.RequestThread;
import com.veldafen.logic.request.TimedResult;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.report.request.callback.RequestCallbacks;
import com.veldafen.ui.CollectInnerView;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.FileListAdapter;
import com.veldafen.ui.FileListAdapter.FileItem;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.util.FileUtils;
import com.veldafen.util.GlideHelper;
import com.veldafen.util.StringUtils;
import com.veldafen.util.ViewUtils;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.ConfirmDialogBuilder;
import com.veldafen.dialog.DialogListener;
import com.veldafen.dialog.ListDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 分办线索
 */
public class ClueAssignActivity extends BaseActivity implements RequestCallbacks.ErrorListener, CollectInnerView.OnItemActionListener<Object> {

    /**
     * Path given to the placeholder "add" tile. onItemViewConvert and onChildClick compare paths
     * against it to tell that tile apart from real attachments.
     */
    private static final String ADD_THUMB_FLAG = "add_thumb_flag";
    /**
     * Request codes matched in onActivityResult. Each picked or captured file is handled by the
     * branch whose code matches.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_GALLERY = 101;
    //调用选择图片
    private static final int REQUEST_PICK_IMAGE = 102;
    //调用选择视频
    private static final int REQUEST_PICK_VIDEO = 103;
    /**
     * 提交线索请求
     */
    RequestGuard clueLoader;
    /**
     * Attachment grid. Its tag 17 is the value checked in onItemViewConvert and onChildClick.
     */
    private CollectInnerView collectView;
    private EditText remarkEdit;
    XListView listView;
    private EmptyListView emptyView;
    private Button commitButton;
    /**
     * Dialog shown when a video is over the size limit. onDestroy dismisses it if it was ever
     * created.
     */
    ConfirmDialog uploadDialog;
    /**
     * Submission progress dialog. It is null while no submission dialog is open, so updateProgress
     * and dismissProgressDialog2 do nothing then.
     */
    ConfirmDialogBuilder progressDialog;
    /**
     * Target file for camera captures and image copies. The REQUEST_CAMERA branch reads whatever
     * path is stored here when the result arrives.
     */
    String photoPath;
    /**
     * Clue id taken from the "id" extra. It is 0 when the extra is missing, and it is sent with
     * every tree request and in the upload.
     */
    private int clueId;
    ClueAssignAdapter adapter;
    /**
     * Handoff between loadData and refreshView. It holds the merged node list under "all_node" and
     * is only filled when the adapter already exists.
     */
    private HashMap<String, Object> extraData;
    /**
     * Organisations converted from one tree response. It is cleared at the start of loadData and
     * again after refreshView has used it.
     */
    private List<PersonBean> persons = new ArrayList<>();
    //刷新的监听
    EmptyListView.OnRefreshListener emptyListener = new ClueAssignRetryListener(this);
    //树状节点点击事件
    TreeListViewAdapter.OnTreeNodeClickListener nodeClickListener = new ClueAssignTreeClickListener(this);

    /**
     * Success callback for the submit request. The response is cast to a map and handled by
     * onSubmitResult.
     */
    @Override
    public void onResponse(Object response, int type, int action, String message, int tag) {
        onSubmitResult((Map<String, Object>) response, type, action, message, tag);
    }

    /**
     * Starts this screen for a result. The context must be an Activity because of the cast, and
     * onCreate reads the id back from the "id" extra.
     */
    public static void start10(Context context, int id, int code) {
        Intent intent = new Intent(context, ClueAssignActivity.class);
        intent.putExtra("id", id);
        ((Activity) context).startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clue_dispose_detail);
        // initView runs before the first load so that listView and emptyView exist when
        // refreshView runs.
        clueId = getIntent().getIntExtra("id", 0);
        initView();
        // loadNodes(null, true) asks for the root level, because a null node becomes an empty
        // parent code in loadData.
        clueLoader = new RequestGuard(this);
        loadNodes(null, true);
    }

    /**
     * 初始化
     */
    @Override
    protected void initView() {
        // The layout is shared with clue disposal, so the result and type rows are hidden and the
        // remark field is relabelled for assignment.
        super.initView();
        tvMiddleTitle.setText(R.string.assign_clue);
        collectView = (CollectInnerView) findViewById(R.id.capture_record);
        findViewById(R.id.dispose_reslut_layout).setVisibility(View.GONE);
        findViewById(R.id.clue_type_layout).setVisibility(View.GONE);
        findViewById(R.id.divide_clue_type).setVisibility(View.GONE);
        findViewById(R.id.clue_sub_type_layout).setVisibility(View.GONE);
        findViewById(R.id.divide_clue_sub_type).setVisibility(View.GONE);
        findViewById(R.id.clue_child_type_layout).setVisibility(View.GONE);
        findViewById(R.id.divide_clue_child_type).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_clue_dispose_result_content)).setText(R.string.assign_remark);
        remarkEdit = (EditText) findViewById(R.id.et_clue_dispose_reslut_content);
        remarkEdit.setHint(R.string.assign_clue_content);
        commitButton = (Button) findViewById(R.id.btn_commit);
        //设置树型
        listView = (XListView) findViewById(R.id.main_xlistview);
        // Pull-to-refresh and load-more are off, because child levels load only when a tree node
        // is clicked.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setDivider(getResources().getDrawable(R.color.driver_line_color));
        listView.setDividerHeight(10);
        emptyView = (EmptyListView) findViewById(R.id.main_empty);
        // The empty view doubles as a retry button through emptyListener.
        emptyView.setListener(emptyListener);
        emptyView.setShowText(getString(R.string.temp_nodata_record_retry));
        listView.setEmptyView(emptyView);
        listView.setVisibility(View.VISIBLE);

        commitButton.setOnClickListener(this);
        commitButton.setText(R.string.commit_assign);

        //多媒体处理
        collectView.setAddVisible(false);
        collectView.setListener(this);
        // Tag 17 identifies this grid in the item callbacks. Every check in onItemViewConvert and
        // onChildClick uses the same value.
        collectView.setCollectTag(17);
        collectView.setHeadText(getString(R.string.clue_feedback_media_record));
        collectView.setGridShow(true);
        // Seeds the grid with the add placeholder, type 0, whose path is ADD_THUMB_FLAG.
        FileListAdapter.FileItem item = new FileListAdapter.FileItem();
        item.setPath(ADD_THUMB_FLAG);
        item.setType(0);
        collectView.addFirstItem(item);
    }

    /**
     * 加载树型节点
     */
    void loadNodes(Node node, boolean onlyNew) {
        // Type 301 marks a tree request. loadData and refreshView act only on this load type, and
        // the node is passed along so loadData knows which parent to expand.
        startProgress();
        Map<String, Object> map = new HashMap<>();
        map.put("type", 301);
        map.put("node", node);
        startLoad(map, onlyNew);
    }

    /**
     * 异步加载数据
     *
     * @param arg
     */
    @Override
    protected void loadData(Map<String, Object> arg) {
        super.loadData(arg);
        // Only type 301 is handled here. It fetches the children of the given node, or the top
        // level when node is null, and prepares them for refreshView.
        if ((int) arg.get("type") == 301) {
            persons.clear();
            Node node = (Node) arg.get("node");
            // A null node means the root level, so an empty parent code is sent.
            String parentCode = node == null ? "" : node.getId();
            ApiClient client = ApiClient.getInstance(this);
            Map<String, Object> map = client.getClueAssignOrg(clueId, parentCode);
            if (map != null) {
                if (node != null) {
                    // The node is marked loaded as soon as any map comes back, even when state is
                    // false.
                    node.setLoaded(true);
                }
                boolean state = (boolean) map.get("state");
                if (state) {
                    ClueAssignOrgWrapper orgWrapper = (ClueAssignOrgWrapper) map.get("result");
                    fillPersonsFromOrgs(orgWrapper);
                    try {
                        // First load: the adapter is built straight from persons, and refreshView
                        // attaches it to the list.
                        if (adapter == null) {
                            adapter = new ClueAssignAdapter<>(listView, this, persons, 0);
                        } else {
                            extraData = new HashMap<>();
                            //排序
                            List<Node> currentNodes = (List<Node>) TreeHelper.getSortedNodes(persons, node == null ? 1 : node.getLevel() + 1);
                            if (node != null) {
                                node.setChildren(currentNodes);
                                //设置节点的层数
                                for (Node subNode : currentNodes) {
                                    subNode.setParent(node);
                                    subNode.setLevel(node.getLevel() + 1);
                                }
                                node.setExpand(true);
                            }
                            List<Node> allNodes = adapter.getAllNodes();
                            // The insert is skipped when every new node is already in the list, so
                            // clicking the same node twice does not add its children twice. The
                            // children go right after their parent. For example, a parent at index
                            // 3 gets its children starting at index 4. With a null node, indexOf
                            // returns -1 when the list holds no null entries, so the children go
                            // in at index 0.
                            if (!allNodes.containsAll(currentNodes)) {
                                allNodes.addAll(allNodes.indexOf(node) + 1, currentNodes);
                            }
                            extraData.put("all_node", allNodes);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Clearing the response map keeps only the converted persons and nodes.
                map.clear();
            }
        }
    }

    /**
     * 刷新
     */
    @Override
    protected void refreshView(int loadType) {
        super.refreshView(loadType);
        // Applies what loadData staged. It swaps in the merged node list when an adapter is
        // already attached, or attaches the adapter on the first load.
        if (loadType == 301) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setShowText(getString(R.string.temp_nodata_record_retry));
            if (adapter != null) {
                // The click listener is set again on every refresh, so the adapter built in
                // loadData gets it before it is shown.
                adapter.setOnTreeNodeClickListener(nodeClickListener);
                if (listView.getAdapter() != null) {
                    if (extraData != null && extraData.containsKey("all_node")) {
                        List<Node> allNodes = (List<Node>) extraData.get("all_node");
                        adapter.setAllNodes(allNodes);
                    }
                    adapter.notifyDataSetChanged();
                    StringUtils.setListLoaded(listView, true);
                } else {
                    listView.setAdapter(adapter);
                    StringUtils.setListLoaded(listView, true);

                }
                // persons is cleared after use so the next loadData starts empty.
                persons.clear();
            }
        }
    }

    /**
     * 组织数据转换成User对象
     *
     * @param wrapper
     */
    private void fillPersonsFromOrgs(ClueAssignOrgWrapper wrapper) {
        // Each organisation becomes a PersonBean whose telephone field carries the organisation
        // code. getSelectedOrgCodes later reads that value back through Node.getTelephone().
        List<ClueAssignOrgWrapper.ClueAssignOrg> orgList = wrapper.getOrg_list();
        List<String> assignedCodes = wrapper.getAssigned_org_codes();
        // A set makes each assigned-code lookup a hash lookup. Duplicate codes in the list
        // collapse into one.
        HashSet<String> assigendCodes = new HashSet<>();
        assigendCodes.addAll(assignedCodes);
        PersonBean person;
        for (ClueAssignOrgWrapper.ClueAssignOrg org : orgList) {
            person = new PersonBean();
            person.setId(String.valueOf(org.getId()));
            person.setParentCode(String.valueOf(org.getPid()));
            person.setName(org.getName());
            String code = org.getCode();
            // Organisations already assigned are flagged shared. The adapter then shows them
            // ticked, disabled and followed by "(已分发)".
            if (assigendCodes.contains(code)) { //已分办
                person.setShared(true);
            }
            person.setTelephone(code);
            // Organisations that are not parents are marked as users. The adapter hides their
            // expand arrow and makes their checkbox not clickable.
            person.setUser(!org.isParent());
            persons.add(person);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_commit:
                submitAssign();
                break;
        }
    }

    @Override
    public void onItemViewConvert(int collectTag, ViewHolder holder, Object item) {
        // Binds one grid tile. The placeholder tile shows the add icon with no delete or play
        // icons, while a real file shows its thumbnail, a delete icon and a play icon for videos.
        if (holder == null || item == null) {
            return;
        }
        if (collectTag == 17) {
            RelativeLayout layout = (RelativeLayout) holder.findView(R.id.item);
            layout.setOnClickListener(new ClueAssignArgClickListener(this, collectTag, item));
            ImageView mImgPhoto = (ImageView) holder.findView(R.id.thumb);
            ImageView delView = (ImageView) holder.findView(R.id.delete);
            ImageView thumbPlayView = (ImageView) holder.findView(R.id.thumb_play);
            delView.setOnClickListener(new ClueAssignArgClickListenerAlt(this, collectTag, item));
            String path = ((FileItem) item).getPath();
            if (!StringUtils.isEmpty(path)) {
                if (path.equals(ADD_THUMB_FLAG)) {
                    delView.setVisibility(View.GONE);
                    GlideHelper.with(this).load(R.drawable.temp_add).into(mImgPhoto);
                    thumbPlayView.setVisibility(View.GONE);
                } else {
                    delView.setVisibility(View.VISIBLE);
                    File file = new File(path);
                    // The thumbnail loads only when the file still exists, so a missing file
                    // leaves the image view as it was.
                    if (file.exists()) {
                        GlideHelper.with(this).load(Uri.fromFile(file))
                                .into(mImgPhoto);
                    }
                    //视频显示播放图标
                    thumbPlayView.setVisibility(StringUtils.isFileType(path, 1) ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    @Override
    public void onItemClick2(int collectTag, Object item) {
    }

    @Override
    public void onChildClick(int collectTag, int id, Object item) {
        // Handles clicks inside the attachment grid. R.id.item either opens the media chooser
        // (placeholder) or opens the file, and R.id.delete removes the tile.
        if (collectTag == 17) {
            if (id == R.id.item) {
                if (item == null) {
                    return;
                }
                String path = ((FileItem) item).getPath();
                if (StringUtils.isEmpty(path)) {
                    return;
                }
                if (path.equals(ADD_THUMB_FLAG)) { //添加项
                    // The limit check counts every entry in getItems(). A toast is shown once
                    // there are more than five entries.
                    if (collectView.getItems().size() > 5) { //最多5张
                        showToast(R.string.clue_dispose_media_record_over_limit);
                    } else {
                        showMediaChooser(this);
                    }
                } else { //打开文件
                    if (!new File(path).exists()) {
                        showToast(R.string.file_unexit);
                    } else {
                        // Type 1 is treated as video and type 0 as image. A file of neither type
                        // does nothing when clicked.
                        if (StringUtils.isFileType(path, 1)) { //视频
                            StringUtils.openVideo(this, path);
                        } else if (StringUtils.isFileType(path, 0)) { //图片
                            StringUtils.openImage(this, path);
                        }
                    }
                }
            } else if (id == R.id.delete) {
                try {
                    collectView.removeItem(item);
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows a non-cancelable list built from the array_clue_dispose_select_media entries. The
     * choice is handled by ClueAssignDialogItemListener, which is given this dialog and the
     * context.
     */
    public void showMediaChooser(final Context context) {
        final String[] temp = getResources().getStringArray(R.array.array_clue_dispose_select_media);
        LinearLayout viewGroup = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        ListDialog dialog = new ListDialog(context, temp, viewGroup);
        dialog.setCancelable(false).show();
        dialog.setItemListener(new ClueAssignDialogItemListener(this, dialog, context));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled capture or pick adds nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // A camera photo is added only if the watermark succeeds. Otherwise a failure
                // toast is shown.
                if (addLocationWatermark(photoPath)) {
                    addMediaItem(0, photoPath);
                } else {
                    showToast(R.string.photo_process_fail);
                }
            } else if (requestCode == REQUEST_GALLERY) {
                // Gallery results are added as type 1 without a file-type check.
                addMediaItem(1, FileUtils.getFilePath(this, data.getData()));
            } else if (requestCode == REQUEST_PICK_IMAGE) {
                String path = FileUtils.getFilePath(this, data.getData());
                if (StringUtils.isFileType(path, 0)) { //仅允许图片
                    String ext = FileUtils.getExtension(path);
                    if (!StringUtils.isEmpty(ext)) {
                        // Picked images are copied to a new file named clue_dispose_ plus the
                        // current milliseconds plus the extension. The watermark is drawn on that
                        // copy, not on the picked original.
                        photoPath = StringUtils.createFilePath(StringUtils.FileType.IMAGE,
                                "clue_dispose_" + System.currentTimeMillis() + ext);
                        StringUtils.copyFile(new File(path), photoPath);
                        if (addLocationWatermark(photoPath)) {
                            addMediaItem(0, photoPath);
                        } else {
                            showToast(R.string.photo_process_fail);
                        }
                    } else {
                        showToast(R.string.photo_process_fail);
                    }
                }
            } else if (requestCode == REQUEST_PICK_VIDEO) {
                String path = FileUtils.getFilePath(this, data.getData());
                // Only video files are accepted here. Any other picked file is dropped with no
                // message.
                if (StringUtils.isFileType(path, 1)) {
                    addMediaItem(1, path);
                }
            }
        }
    }

    /**
     * 将选择后的图片和视频添加到列表中
     *
     * @param path
     */
    private void addMediaItem(int type, String path) {
        // A video over 100 * 1024 * 1024 = 104,857,600 bytes is refused with a one-button dialog
        // and never reaches the grid. Images skip this size check.
        if (type == 1) {
            long videoSize = new File(path).length();
            if (videoSize > 100 * 1024 * 1024) {  //限制上传最大文件100M
                uploadDialog = new ConfirmDialog(this);
                uploadDialog.setMessage(String.format(getString(R.string.txt_illegal_report_upload_confirm_content_video_limit),
                        String.valueOf(100)));
                uploadDialog.setButtonCount(1);
                uploadDialog.setConfirmText(getString(R.string.txt_illegal_report_upload_confirm_sure));
                uploadDialog.setFirstListener(new ClueAssignCallback(this));
                uploadDialog.show();
                return;
            }
        }
        FileListAdapter.FileItem item = new FileListAdapter.FileItem();
        item.setType(type);
        item.setPath(path);
        try {
            // addFirstItem can throw UnsupportedOperationException. The exception is only logged,
            // so the item is not added.
            collectView.addFirstItem(item);
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加水印
     *
     * @param imgPath
     * @return
     */
    private boolean addLocationWatermark(String imgPath) {
        // Builds the watermark text from the session user name and position. The location is
        // written as longitude then latitude, joined by a comma.
        String username = UserSession.getInstance(this).getUserName();
        float latitude = UserSession.getInstance(this).getLatitude();
        float longitude = UserSession.getInstance(this).getLongitude();
        StringBuffer location = new StringBuffer();
        location.append(longitude).append(",").append(latitude);
        String orgName = "示例科技";
        // The cast makes the ratio floating point: 2.0 / 70 ≈ 0.0286. Plain integer 2 / 70 would
        // be 0.
        return StringUtils.addWatermark(this, imgPath, location.toString(),
                username, orgName, (double) 2 / 70);
    }

    /**
     * Checks the form in order: a non-empty remark, a remark of at most 100 characters, then at
     * least one ticked organisation. It returns null after showing the first failing message, so
     * submitAssign stops there.
     */
    private UploadClueAssign buildAssign() {
        UploadClueAssign assign = null;
        String detail = remarkEdit.getText().toString().trim();
        if (TextUtils.isEmpty(detail)) {//内容不可空
            showToast(getString(R.string.txt_clue_assgin_empty_error));
        } else if (detail.length() > 100) { //不能超过100
            showToast(getString(R.string.txt_clue_assgin_limit_error));
        } else {
            String orgCodes = getSelectedOrgCodes();
            if (TextUtils.isEmpty(orgCodes)) {
                showToast(R.string.please_select_assign_org);
            } else {
                assign = new UploadClueAssign();
                assign.setClue_id(clueId);
                assign.setRemark(detail);
                assign.setOrg_codes(orgCodes);
            }
        }
        return assign;
    }

    /**
     * Returns null when assign is null. Otherwise it wraps the assignment into a CollectReportBean
     * with state 0 and action constant 302, storing the assignment as JSON in the attach data.
     */
    private CollectReportBean buildReport(UploadClueAssign assign) {
        CollectReportBean report = null;
        if (assign != null) {
            StringBuilder filePaths = new StringBuilder();
            List items = collectView.getItems();
            if (items != null && !items.isEmpty()) {
                // The loop stops one short of the list size, so the last entry of getItems() is
                // never included in the paths.
                int j = items.size() - 1;
                for (int i = 0; i < j; i++) {
                    FileItem item = (FileItem) items.get(i);
                    if (item != null) {
                        String path = item.getPath();
                        if (!StringUtils.isEmpty(path)) {
                            filePaths.append(path).append(",");
                        }
                    }
                }
            }

            // Removes the trailing comma. For example, "/a.jpg,/b.mp4," becomes "/a.jpg,/b.mp4",
            // and with no attachments the string stays empty.
            if (filePaths.length() > 0) {
                filePaths = filePaths.deleteCharAt(filePaths.length() - 1);
            }

            Gson mJsonMapper = new Gson();

            assign.setAttachFilePaths(filePaths.toString().trim());

            report = new CollectReportBean();
            report.setCollect_type(AppConstants.OperationType.CLUE_ASSIGN.ordinal());
            report.setUpload_report_state(0);
            report.setSave_time(System.currentTimeMillis());
            report.setFilepaths(filePaths.toString().trim());
            report.setUser(StringUtils.getCurrentUser(this));
            // The subject is the clue id followed directly by the remark. Clue 12 with remark "ok"
            // gives "12ok".
            report.setSubject(assign.getClue_id() + assign.getRemark());
            //设置附加信息
            report.setAttachData(mJsonMapper.toJson(assign, UploadClueAssign.class));
            report.setActionConstant(302);
        }
        return report;
    }

    private void submitAssign() {
        // Stops early when offline. After that, nothing is sent unless buildAssign and buildReport
        // both succeed.
        if (!StringUtils.isNetworkAvailable(this)) {
            showToast(R.string.network_invalid);
            return;
        }
        UploadClueAssign assign = buildAssign();
        CollectReportBean report = buildReport(assign);
        if (report != null) { //组装数据
            // If the database already holds a record with the same file paths and that record's
            // upload state is 1, only the progress dialog is shown and no new request is queued.
            if (ContentDbManager.getInstance(this).hasCollectFilePath(report.getFilepaths()) //数据库中记录存在相同文件
                    && ContentDbManager.getInstance(this)
                    .getUploadStateByPath(report.getFilepaths()) == 1) {//已经正在上传
                StringUtils.logInfo("BaseActivity", "记录正在上传中，无需再创建新上传记录");
                showSubmitDialog(report.getFilepaths());
            } else {
                // A new request is built only when clueLoader.sendOnce() returns false. Both
                // result callbacks call clueLoader.reset().
                if (!clueLoader.sendOnce()) {
                    showSubmitDialog(report.getFilepaths());
                    // This activity is passed as the callback, so results come back through
                    // onResponse and onErrorResponse. The request runs on a RequestThread queued
                    // in LoadDataManager.
                    BaseRequest request = ReportManager.getInstance((Context) this).buildRequestWithCallback(report, this);
                    RequestDispatcher dispatcher = new RequestDispatcher(this);
                    RequestThread requestThread = new RequestThread(this, dispatcher, request);
                    LoadDataManager.getInstance(this).execute(requestThread);
                }
            }
        }
    }

    /**
     * 显示正在提交数据
     *
     * @param filepaths
     */
    private void showSubmitDialog(String filepaths) {
        // Two button listeners are created, both given the file paths: one for background
        // execution, one for cancel. The dialog is kept in progressDialog so updateProgress and
        // dismissProgressDialog2 can reach it.
        DialogListener listener = new ClueAssignUploadCallback(this, filepaths);
        DialogListener cancel = new ClueAssignCancelCallback(this, filepaths);
        progressDialog = createProgressDialog(getString(R.string.submiting_module),
                2, new String[]{getString(R.string.background_exec),
                        getString(R.string.cancel)}, listener, cancel);
    }

    /**
     * 返回一个进度条
     *
     * @param content
     * @param layoutId
     * @param titleTexts 按钮标题
     * @param listeners
     * @return
     */
    private ConfirmDialogBuilder createProgressDialog(String content, int layoutId, String[] titleTexts,
                                                      DialogListener... listeners) {
        // Exactly the first two listeners are used, so callers must pass at least two.
        return loadingDialog(content, layoutId, titleTexts, listeners[0], listeners[1]);
    }

    /**
     * 关闭进度条
     */
    private void dismissProgressDialog2() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Setting the field to null makes later progress updates do nothing.
            progressDialog = null;
        }
    }

    /**
     * 更新进度
     *
     * @param progress
     */
    private void updateProgress(int progress) {
        if (progressDialog != null) {
            progressDialog.onProgress(progress);
        }
    }

    /**
     * 分办提交结果处理
     *
     * @param response
     * @param type
     * @param action
     * @param message
     */
    public void onSubmitResult(Map<String, Object> response, int type, int action, String message, int tag) {
        // reset runs on every callback, progress updates included, before any checks. A missing or
        // false state then ends handling without touching the dialog.
        clueLoader.reset();
        if (response == null || response.get("state") == null || !(boolean) response.get("state")) {
            return;
        }
        switch (type) {
            // Type 2 reports progress: status 7002 supplies a "progress" value and 7001 sets the
            // bar to 100. Type 3 is ignored, and any other type is the final response.
            case 2:
                int timesTamp = (int) response.get("status");
                if (timesTamp == 7002) {
                    //设置最新的进度
                    int progress = (int) response.get("progress");
                    updateProgress(progress);
                } else if (timesTamp == 7001) {
                    updateProgress(100); //提交完成
                }
                break;
            case 3:
                break;
            default:
                // The final response always closes the dialog. The activity only closes with
                // RESULT_OK when a "result" value is present.
                dismissProgressDialog2();
                if (response.get("result") != null) {
                    showToast(R.string.assign_success);
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    /**
     * 文件提交错误处理
     *
     * @param ex
     * @param type
     * @param action
     * @param message
     */
    @Override
    public void onErrorResponse(BaseLogicException ex, int type, int action, String message, int tag) {
        // Failures always close the progress dialog and reset the guard. A generic failure toast
        // is shown whenever the exception, its response or the payload map is missing.
        dismissProgressDialog2();
        clueLoader.reset();
        if (ex == null) {
            showToast(getString(R.string.assign_fail));
            return;
        }
        TimedResult response = ex.getResponse();
        if (response == null) {
            showToast(getString(R.string.assign_fail));
        } else {
            Map<String, Object> result = (Map<String, Object>) response.payload;
            if (result == null) {
                showToast(getString(R.string.assign_fail));
            } else {
                boolean state = (boolean) result.get("state");
                // When state is false, the message depends on type and status. Type 2 maps
                // statuses 7020, 7008, 7005, 7014 and 7007 to toasts and shows nothing for other
                // statuses, while the default branch shows the server's ErrorResult message when
                // there is one.
                if (!state) {
                    switch (type) {
                        case 2:
                            int status = (int) result.get("status");
                            if (status == 7020) {
                                showToast(R.string.assign_fail);
                            } else if (status == 7008) {
                                ErrorResult err = (ErrorResult) result.get("result");
                                if (err != null) {
                                    showToast(err.getMsg());
                                } else {
                                    showToast(R.string.assign_fail);
                                }
                            } else if (status == 7005) {
                                showToast(R.string.file_modified);
                            } else if (status == 7014) {
                                showToast(R.string.network_invalid);
                            } else if (status == 7007) {
                                showToast(R.string.filepath_unexist);
                            }
                            break;
                        case 3:
                            break;
                        default:
                            if (result.get("result") != null) {
                                ErrorResult err = (ErrorResult) result.get("result");
                                if (err != null) {
                                    showToast(err.getMsg());
                                } else {
                                    showToast(R.string.assign_fail);
                                }
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * 已选择的机构code
     *
     * @return
     */
    private String getSelectedOrgCodes() {
        // Joins the telephone field, which holds the organisation code, of every ticked node with
        // "|". Ticked "A1" and "B2" give "A1|B2". Nodes that are only shared are left out, and
        // with no adapter or nothing ticked the result is "".
        StringBuffer buffer = new StringBuffer();
        if (adapter != null) {
            List<Node> allNode = adapter.getAllNodes();
            for (Node node : allNode) {
                if (node.isCheck()) {
                    buffer.append(node.getTelephone()).append("|");
                }
            }
        }
        if (buffer.toString().length() > 0) {
            buffer = buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the attachment grid and dismisses the video-limit dialog if it was created.
        releaseMedia();
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
    }

    /**
     * 销毁多媒体
     */
    private void releaseMedia() {
        collectView.clearItems();
    }

    /**
     * Tree adapter for the organisation list. It binds each Node to a row with a checkbox, a name
     * and an expand arrow.
     */
    class ClueAssignAdapter<T> extends TreeListViewAdapter<T> {
        final ClueAssignActivity owner = ClueAssignActivity.this;

        public ClueAssignAdapter(ListView treeView, Context context, List<T> datas, int defaultExpandLevel)
                throws IllegalArgumentException, IllegalAccessException {
            super(treeView, context, datas, defaultExpandLevel);
        }

        @Override
        public View getConvertView(Node node, final int position, View convertView, ViewGroup parent) {
            ItemHolder holder = null;
            if (convertView == null) {
                // A new row is inflated only when there is no view to reuse. Reused rows get their
                // ItemHolder back from the view tag.
                convertView = mInflater.inflate(R.layout.new_user_listitem, parent, false);
                holder = new ItemHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
                holder.nameView = (TextView) convertView.findViewById(R.id.name_tel);
                holder.moreView = (ImageView) convertView.findViewById(R.id.more);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            holder.moreView.setVisibility(node.isUser() ? View.GONE : View.VISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE); //始终显示
            if (holder.checkBox.getVisibility() == View.VISIBLE) {
                // Visibility was just set to VISIBLE, so this branch always runs. The listener is
                // set again on each bind because a reused row may now show a different node.
                holder.checkBox.setOnClickListener(new ClueAssignCheckListener(this, node));
            }
            // Rows for nodes marked as users cannot be clicked. Shared nodes are shown ticked and
            // disabled and get the "(已分发)" suffix.
            holder.checkBox.setClickable(!node.isUser());
            holder.checkBox.setChecked(node.isCheck() || node.isShared());
            StringBuffer buffer = new StringBuffer(node.getName());
            if (node.isShared()) {
                buffer.append("(已分发)");
            }
            holder.nameView.setText(buffer.toString());
            holder.checkBox.setEnabled(!node.isShared());
            return convertView;
        }

        /**
         * Caches the row's views so reused rows skip findViewById.
         */
        private final class ItemHolder {
            CheckBox checkBox;
            TextView nameView;
            ImageView moreView;
        }
    }
}
