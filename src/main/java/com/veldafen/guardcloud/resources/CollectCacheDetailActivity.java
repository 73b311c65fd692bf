/*
 * Shows a locally cached car, personnel or illegal-report record for viewing, and lets the user
 * delete it from the local database or upload it. The Intent carries the record as JSON plus an
 * enterAction. loadReportFromIntent parses the nested attachData and fills the basic info section,
 * the inner list and the capture grid. It tags each section with a number that onValueSet,
 * onItemViewConvert, onChildClick and onAttachClick switch on. Uploads pass uploadReport's checks,
 * show a progress dialog held in uploadDialog and queue a request. onResponse and onErrorResponse
 * then update or dismiss that dialog.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.CarDriverBean;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.DisposeResult;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.IllegalReportBean;
import com.veldafen.bean.PersonalEffectInfo;
import com.veldafen.bean.UploadCollectBean;
import com.veldafen.bean.UploadPersonnelBean;
import com.veldafen.data.ContentDbManager;
import com.veldafen.logic.LoadDataManager;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.patrol.ReportManager;
import com.veldafen.logic.request.RequestDispatcher;
import com.veldafen.logic.request.RequestThread;
import com.veldafen.logic.request.TimedResult;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.RequestCallback.ErrorListener;
import com.veldafen.ui.CollectBasicInfoView;
import com.veldafen.ui.CollectBasicInfoView.ValueListener;
import com.veldafen.ui.CollectInnerView;
import com.veldafen.ui.CollectInnerView.OnItemActionListener;
import com.veldafen.ui.InfoItemView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.util.GlideHelper;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.ConfirmDialogBuilder;
import com.veldafen.dialog.DialogListener;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Acts as error listener for the upload request, value listener for both CollectBasicInfoView
 * sections and item listener for both CollectInnerView sections. Every callback arrives here, and
 * each one is told apart by its numeric tag.
 */
public class CollectCacheDetailActivity extends BaseActivity implements ErrorListener, ValueListener, OnItemActionListener<Object> {

    /**
     * enterAction values passed to start. 0 is also what initView falls back to when the Intent
     * has no enterAction extra, so a missing extra selects the car layout.
     */
    public static final int ACTION_CAR = 0;
    public static final int ACTION_PERSONNEL = 1;
    /**
     * Callback type compared in onErrorResponse and handleUploadResult. For this type, the
     * response map's status entry drives the progress updates and the error messages.
     */
    public static final int TYPE_UPLOAD_REQUEST = 2;
    public static final int ACTION_ILLEGAL_REPORT = 3;
    /**
     * Top section holding the personnel, car or illegal-report fields, filled in onValueSet under
     * tags 1, 0 and 8.
     */
    private CollectBasicInfoView basicInfoView;
    /**
     * List of personal effects (tag 2) or of drivers (tag 0). It is hidden when that list is
     * empty, and always for illegal reports.
     */
    private CollectInnerView innerView;
    /**
     * Made visible only for personnel records whose disposeResult JSON parses to a non-null
     * DisposeResult; it is filled under tag 3.
     */
    private CollectBasicInfoView disposeResultView;
    /**
     * Grid of captured files for all three record kinds, tagged 3, 1 or 15 and filled by
     * showCapturePaths.
     */
    private CollectInnerView captureRecordView;

    /**
     * Progress dialog created by showUploadProgress; updateUploadProgress feeds it, and
     * dismissUploadDialog dismisses and clears it only while it is showing.
     */
    ConfirmDialogBuilder uploadDialog = null;
    /**
     * Record parsed from the "json" extra. It stays null when the extra is empty, and
     * deleteReport, uploadReport and startUpload then do nothing.
     */
    CollectReportBean reportBean;
    private int enterAction;//类型 ACTION_CAR ACTION_PERSONNEL ACTION_ILLEGAL_REPORT

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every section with
        // findViewById.
        setContentView(R.layout.activity_collect_cache_detail);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        basicInfoView = (CollectBasicInfoView) findViewById(R.id.basic_info);
        innerView = (CollectInnerView) findViewById(R.id.inner_view);
        disposeResultView = (CollectBasicInfoView) findViewById(R.id.dispose_result);
        captureRecordView = (CollectInnerView) findViewById(R.id.capture_record);

        // Registers this activity as the ValueListener of both basic-info sections; the methods it
        // implements here are onValueSet and onValueChanged.
        basicInfoView.setListener(this);
        disposeResultView.setListener(this);

        // Hiding the add buttons keeps both lists display-only. Their item callbacks still come
        // back as onItemViewConvert and onChildClick.
        innerView.setAddVisible(false);
        innerView.setListener(this);
        captureRecordView.setAddVisible(false);
        captureRecordView.setListener(this);

        innerView.setHeadText(getString(R.string.personal_effects_check));
        captureRecordView.setHeadText(getString(R.string.collect_capture_record));

        // Only the capture section is laid out as a grid of thumbnails.
        captureRecordView.setGridShow(true);
        //让上面的basic_info获得焦点，否则会直接弹出软键盘
        basicInfoView.setFocusable(true);
        basicInfoView.setFocusableInTouchMode(true);
        basicInfoView.requestFocus();
        // Both buttons go to onClick, which calls super.onClick first.
        findViewById(R.id.delete_button).setOnClickListener(this);
        findViewById(R.id.upload_button).setOnClickListener(this);

        // Must be read before loadReportFromIntent and showUploadProgress, because both branch on
        // it.
        enterAction = getIntent().getIntExtra("enterAction", 0);
        // Illegal reports get their own title; car and personnel records share the collect detail
        // title.
        tvMiddleTitle.setText(enterAction == ACTION_ILLEGAL_REPORT?R.string.txt_illegal_report_detail_title:R.string.collect_detail);
        loadReportFromIntent();
    }

    /**
     * Parses two layers of JSON: first the outer CollectReportBean, then its attachData string as
     * the bean for the current enterAction. Any empty string or null parse result returns early
     * and leaves the remaining sections unfilled. The tags set on each branch must match the
     * switches elsewhere: personnel uses 1, 2 and 3, car uses 0, 0 and 1, and illegal reports use
     * 8 and 15 with the list hidden.
     */
    private void loadReportFromIntent() {
        String json = getIntent().getStringExtra("json");
        if (StringUtils.isEmpty(json)) {
            return;
        }
        reportBean = new Gson().fromJson(json, CollectReportBean.class);
        if (reportBean == null) {
            return;
        }
        String attachData = reportBean.getAttachData();
        if(StringUtils.isEmpty(attachData)) {
            return;
        }
        if(enterAction == ACTION_PERSONNEL) {
            UploadPersonnelBean personnelBean = new Gson().fromJson(attachData, UploadPersonnelBean.class);
            if (personnelBean == null) {
                return;
            }
            // Tag 1 matches the personnel branches of onValueSet and onAttachClick.
            basicInfoView.setViewTag(1);
            basicInfoView.notifyValueChanged(personnelBean);

            // Tag 2 matches the personal-effect row binding in onItemViewConvert, whose row layout
            // is set on the next line.
            innerView.setCollectTag(2);
            innerView.setLayoutID(R.layout.personal_effect_listitem);
            String personalEffects = personnelBean.getPersonalEffect();
            // The TypeToken keeps the element type, so Gson builds PersonalEffectInfo objects
            // rather than generic maps. This matters because onItemViewConvert casts each item to
            // PersonalEffectInfo.
            Type type = new TypeToken<ArrayList<PersonalEffectInfo>>() {
            }.getType();
            ArrayList<PersonalEffectInfo> effectInfos = new Gson().fromJson(personalEffects, type);
            // Gson returns null for a null or empty personalEffect string, so that case hides the
            // section just like an empty list does.
            if (effectInfos == null || effectInfos.isEmpty()) {
                innerView.setVisibility(View.GONE);
            } else {
                innerView.setVisibility(View.VISIBLE);
                try {
                    innerView.prependItems(effectInfos);
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                }
            }

            // disposeResultView is only made visible here. When the JSON is empty, its visibility
            // stays as the layout defines it.
            String disposeResult = personnelBean.getDisposeResult();
            DisposeResult result = new Gson().fromJson(disposeResult, DisposeResult.class);
            if (result != null) {
                disposeResultView.setVisibility(View.VISIBLE);
                disposeResultView.setViewTag(3);
                disposeResultView.notifyValueChanged(result);
            }

            // Tag 3 sends grid clicks to the plain openFile branch of onChildClick.
            captureRecordView.setCollectTag(3);
            showCapturePaths(personnelBean.getAttachFilePaths());
        }else if(enterAction == ACTION_CAR) {
            UploadCollectBean collectBean = new Gson().fromJson(attachData, UploadCollectBean.class);
            if (collectBean == null) {
                return;
            }
            // Tag 0 selects the car branches of onValueSet and onAttachClick.
            basicInfoView.setViewTag(0);
            basicInfoView.notifyValueChanged(collectBean);

            // List tag 0 draws driver rows in onItemViewConvert and opens CarDriverDetailActivity
            // from onChildClick.
            innerView.setCollectTag(0);
            innerView.setLayoutID(R.layout.car_collect_inner_view);
            String person_list = collectBean.getPerson_list();
            Type type = new TypeToken<ArrayList<CarDriverBean>>() {
            }.getType();
            ArrayList<CarDriverBean> list = new Gson().fromJson(person_list, type);
            if (list == null || list.isEmpty()) {
                innerView.setVisibility(View.GONE);
            } else {
                innerView.setVisibility(View.VISIBLE);
                try {
                    innerView.prependItems(list);
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                }
            }
            // Tag 1 shares the plain openFile branch with tag 3.
            captureRecordView.setCollectTag(1);
            showCapturePaths(collectBean.getAttachFilePaths());
        }else if(enterAction == ACTION_ILLEGAL_REPORT) {
            IllegalReportBean illegalReportBean = new Gson().fromJson(attachData, IllegalReportBean.class);
            if (illegalReportBean == null) {
                return;
            }
            // Tag 8 selects the illegal-report branches; this record kind has no inner list.
            basicInfoView.setViewTag(8);
            basicInfoView.notifyValueChanged(illegalReportBean);
            innerView.setVisibility(View.GONE);
            // Tag 15 makes grid clicks choose an opener by file type in onChildClick.
            captureRecordView.setCollectTag(15);
            showCapturePaths(illegalReportBean.getFilepaths());
        }
    }

    @SuppressWarnings("unchecked")
    private void showCapturePaths(String filepaths) {
        captureRecordView.setLayoutID(R.layout.gridview_item);
        if(!StringUtils.isEmpty(filepaths)) {
            List<String> paths = StringUtils.split(filepaths, ",");
            if (paths.isEmpty()) {
                captureRecordView.setVisibility(View.GONE);
            } else {
                captureRecordView.setVisibility(View.VISIBLE);
                try {
                    captureRecordView.prependItems(paths);
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                }
            }
        }else {
            captureRecordView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.delete_button:
                confirmDelete(reportBean);
                break;
            case R.id.upload_button:
                // 3 equals ACTION_ILLEGAL_REPORT, so only logged-in illegal-report uploads see the
                // tip dialog first.
                if(enterAction == 3 && UserSession.getInstance(this).isLogin()){
                    showIllegalReportTipDialog();
                }else{
                    uploadReport(reportBean);
                }
                break;
        }

    }

    /**
     * Both buttons, no_more_tip and i_know, go on to uploadReport; the dialog only delays the
     * upload until one of them is tapped.
     */
    private void showIllegalReportTipDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setButtonCount(2);
        confirmDialog.setMessage(getString(R.string.txt_illegal_report_tip));
        confirmDialog.setFirstButtonText(getString(R.string.no_more_tip));
        confirmDialog.setFirstListener(new DialogListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                uploadReport(reportBean);
            }
        });
        confirmDialog.setSecondButtonText(getString(R.string.i_know));
        confirmDialog.setSecondListener(new DialogListener() {
            @Override
            public void onClick(DialogInterface dialog, int which){
                uploadReport(reportBean);
            }
        });
        confirmDialog.show();
    }

    /**
     * The second button deletes the record and closes the screen; the first button runs no code of
     * its own here.
     */
    private void confirmDelete(final CollectReportBean reportBean2) {
        final String text = getString(R.string.delete_message_format2);
        ConfirmDialog deleteTipDialog = new ConfirmDialog(CollectCacheDetailActivity.this);
        deleteTipDialog.setMessage(text);
        deleteTipDialog.setButtonCount(2);
        deleteTipDialog.setConfirmText(getString(R.string.confirm));
        deleteTipDialog.setFirstListener(new DialogListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        deleteTipDialog.setSecondListener(new DialogListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The delete runs before finish, so the row is removed even though the screen
                // closes right after.
                deleteReport(reportBean2);
                finish();
            }
        });
        deleteTipDialog.show();

    }

    /**
     * Removes the row by id through ContentDbManager. A null record is ignored, yet confirmDelete
     * still finishes the activity.
     */
    void deleteReport(CollectReportBean reportBean) {
        if (reportBean != null) {
            ContentDbManager.getInstance(this).deleteCollectReportById(reportBean.getId());
        }
    }

    /**
     * Runs its checks in order. An info-collection record must have been saved on the same day as
     * now, the network must be connected, and no upload for the same file paths and subject may
     * already be running. A running upload only reopens its progress dialog; otherwise a new
     * dialog is shown and startUpload queues the request. A null record does nothing.
     */
    final void uploadReport(CollectReportBean reportBean) {
        if (reportBean != null) {
            String taskCategory = reportBean.getTaskCategory();
            // Only info-collection records are tied to their save day; other categories skip this
            // check.
            if (taskCategory.equals("info-collection")) {
                long saveTime = reportBean.getSave_time();
                // The session's time offset is added to the device clock before the day
                // comparison. For example, a device reading 00:01 with an offset of -120000 ms
                // gives 23:59, so a record saved at 23:50 still counts as same-day.
                long now = System.currentTimeMillis() + UserSession.getInstance(this).getTimeOffset();
                if (!StringUtils.isSameDay(new Date(saveTime), new Date(now))) {
                    // The toast names the record's subject, and the upload stops there.
                    showToast(getString(R.string.collect_cahce_time_not_today, reportBean.getSubject()));
                    return;
                }
            }
            if (!StringUtils.isNetworkConnected(this)) {
                showToast(R.string.network_invalid);
                return;
            }
            //查询是否有正在上传的记录
            if (ContentDbManager.getInstance(this).hasCollectRecord(reportBean.getFilepaths(), reportBean.getSubject()) &&
                    ContentDbManager.getInstance(this).getUploadStateByPathAndSubject(reportBean.getFilepaths(), reportBean.getSubject()) == 1) {
                // Upload state 1 for the same paths and subject counts as in progress. In that
                // case the dialog is shown again instead of starting a second request.
                StringUtils.log("BaseActivity", "记录正在上传中，无需再创建新上传记录");
                showUploadProgress(reportBean.getFilepaths());
                return;
            }
            // The dialog goes up before the request is queued, so progress callbacks already have
            // a dialog to update.
            showUploadProgress(reportBean.getFilepaths());
            startUpload(reportBean);
        }
    }

    /**
     * Both dialog listeners are keyed by the record's file paths; the first button is labelled
     * background_exec and the second cancel.
     */
    private void showUploadProgress(String filePath) {
        DialogListener listener1 = new CollectCacheDetailUploadCancelListener(CollectCacheDetailActivity.this, filePath);
        DialogListener listener2 = new CollectCacheDetailUploadAbortListener(CollectCacheDetailActivity.this, filePath);
        String content = (enterAction == ACTION_ILLEGAL_REPORT)?getString(R.string.upload_illegal_report_ongoing):getString(R.string.upload_collect_progress);
        // Stored so that updateUploadProgress, handleUploadResult and onErrorResponse can update
        // or dismiss it.
        uploadDialog = createLoadingDialog(content, 2,
                new String[]{
                        getString(R.string.background_exec),
                        getString(R.string.cancel)
                }, listener1, listener2);
    }

    /**
     * Needs at least two listeners, because only listeners[0] and listeners[1] are passed on and
     * fewer throw ArrayIndexOutOfBoundsException. buttonCount and buttonTexts go to the inherited
     * loadingDialog as given.
     */
    private ConfirmDialogBuilder createLoadingDialog(String content, int buttonCount, String[] buttonTexts, DialogListener... listeners) {
        return loadingDialog(content, buttonCount, buttonTexts, listeners[0], listeners[1]);
    }

    /**
     * Builds the request with this activity passed as its callback, wraps it with a new
     * RequestDispatcher in a RequestThread, and hands it to LoadDataManager to run.
     */
    private void startUpload(CollectReportBean reportBean) {
        if (reportBean != null) {
            BaseRequest client = ReportManager.getInstance((Context) CollectCacheDetailActivity.this)
                    .buildRequestWithCallback(reportBean, CollectCacheDetailActivity.this);
            RequestDispatcher requestDispatcher = new RequestDispatcher(CollectCacheDetailActivity.this);
            RequestThread requestThread = new RequestThread(CollectCacheDetailActivity.this, requestDispatcher, client);
            LoadDataManager.getInstance(CollectCacheDetailActivity.this).execute(requestThread);
        }
    }

    @Override
    public void onItemClick2(int collectType, Object item) {
    }

    /**
     * Tag 0 opens the driver detail screen with the bean re-serialized to JSON. Tag 15 and tags 1
     * and 3 first check that the file exists, showing a toast and returning if it does not. Tag 15
     * picks an opener: isFileType 1 uses openVideo, 0 uses openFile, and anything else uses
     * openFileWithMimeType with getMimeType's result. Other tags, and views other than R.id.item,
     * are ignored.
     */
    @Override
    public void onChildClick(int collectTag, int id, Object item) {
        switch (collectTag) {
            case 0:
                if (id == R.id.item) {
                    if (item != null) {
                        CarDriverBean carDriverBean = (CarDriverBean) item;
                        if (carDriverBean != null) {
                            CarDriverDetailActivity.start(CollectCacheDetailActivity.this, new Gson().toJson(carDriverBean), true);
                        }
                    }
                }
                break;

            case 15:
                if (id == R.id.item && item != null) {
                    String path = (String) item;
                    File file = new File(path);
                    if (!file.exists()) {
                        showToast(R.string.file_unexit);
                        return;
                    }
                    if (StringUtils.isFileType(path, 1)) {
                        StringUtils.openVideo(this, path);
                    } else if (StringUtils.isFileType(path, 0)) {
                        StringUtils.openFile(this, path);
                    } else {
                        StringUtils.openFileWithMimeType(this, path, StringUtils.getMimeType(path));
                    }
                }
                break;
            case 1:
            case 3:
                if (id == R.id.item) {
                    if (item != null) {
                        String url = (String) item;
                        File file = new File(url);
                        if (!file.exists()) {
                            showToast(R.string.file_unexit);
                            return;
                        }
                        StringUtils.openFile(CollectCacheDetailActivity.this, url);
                    }
                }
                break;
        }

    }

    /**
     * Grid tags 1, 3 and 15 load a thumbnail through Glide only when the file exists, and show the
     * play badge when isFileType(path, 1) is true. They always hide the delete icon. Tag 0 fills a
     * driver row and tag 2 a personal-effect row, both with edit and delete hidden. A null holder
     * or item leaves the row untouched.
     */
    @Override
    public void onItemViewConvert(int type, ViewHolder holder, Object item) {
        if (holder == null || item == null) {
            return;
        }
        switch (type) {
            case 1:
            case 3:
            case 15:
                RelativeLayout layout = (RelativeLayout) holder.findView(R.id.item);
                // The listener sits on the R.id.item view itself. As a result, view.getId() in
                // ViewClickListener is R.id.item, which passes the id check in onChildClick.
                layout.setOnClickListener(new ViewClickListener(type, item));
                ImageView icon = (ImageView) holder.findView(R.id.thumb);
                ImageView delete = (ImageView) holder.findView(R.id.delete);
                ImageView thumb_play = (ImageView) holder.findView(R.id.thumb_play);
                String path = (String) item;
                if (!StringUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        GlideHelper.with(this).load(Uri.fromFile(file)).into(icon);
                    }
                    if (StringUtils.isFileType(path, 1)) {
                        thumb_play.setVisibility(View.VISIBLE);
                    } else {
                        thumb_play.setVisibility(View.GONE);
                    }
                }

                delete.setVisibility(View.GONE);
                break;
        }

        if (type == 0) {
            LinearLayout layout = (LinearLayout) holder.findView(R.id.item);
            // The same holds for driver rows: ClickListener reports R.id.item, which is the id
            // onChildClick's tag 0 branch requires.
            layout.setOnClickListener(new ClickListener(type, item));
            TextView person_type = (TextView) holder.findView(R.id.person_type);
            TextView name = (TextView) holder.findView(R.id.name);
            TextView sex = (TextView) holder.findView(R.id.sex);
            TextView certificate_type = (TextView) holder.findView(R.id.certificate_type);
            TextView idcard = (TextView) holder.findView(R.id.idcard);
            TextView phonenum = (TextView) holder.findView(R.id.phonenum);
            TextView remark = (TextView) holder.findView(R.id.remark);
            TextView edit = (TextView) holder.findView(R.id.edit);
            TextView delete = (TextView) holder.findView(R.id.delete);
            edit.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            CarDriverBean driverBean = (CarDriverBean) item;
            // Type, sex and certificate codes are turned into display names by StringUtils before
            // they are put into the format strings.
            person_type.setText(getString(R.string.person_type_format, StringUtils.getPersonType(this, driverBean.getType())));
            name.setText(getString(R.string.appcenter_name_format, driverBean.getReal_name()));
            sex.setText(getString(R.string.rental_sex_format, StringUtils.getSexName(driverBean.getSex())));
            certificate_type.setText(getString(R.string.certificate_type_format, StringUtils.getCertificateTypeName(driverBean.getCertificate_type())));
            idcard.setText(getString(R.string.rental_idcard_format, driverBean.getCertificate_num()));
            phonenum.setText(getString(R.string.rental_tel_format, driverBean.getTelephone()));
            remark.setText(getString(R.string.remark_format, driverBean.getRemark()));
        } else if (type == 2) {
            TextView effect_type = (TextView) holder.findView(R.id.effect_type);
            TextView model_number = (TextView) holder.findView(R.id.model_number);
            TextView remark = (TextView) holder.findView(R.id.remark);
            TextView delete = (TextView) holder.findView(R.id.delete);
            TextView edit = (TextView) holder.findView(R.id.edit);
            edit.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            PersonalEffectInfo info = (PersonalEffectInfo) item;
            // Type "2" gets the bank-card number label. Types "1", "3" and "4" get their own type
            // names with the model-number label, and any other code leaves effect_type's text
            // unchanged. An empty pro_value or remark shows temporary_no instead.
            if (info.getType().equals("2")) {
                effect_type.setText(getString(R.string.effect_type__format, getString(R.string.effects_type_bank_card)));
                if (StringUtils.isEmpty(info.getPro_value())) {
                    model_number.setText(getString(R.string.bank_card_format, getString(R.string.temporary_no)));
                } else {
                    model_number.setText(getString(R.string.bank_card_format, info.getPro_value()));
                }

            } else {
                if (info.getType().equals("1")) {
                    effect_type.setText(getString(R.string.effect_type__format, getString(R.string.effects_type_phone)));
                } else if (info.getType().equals("3")) {
                    effect_type.setText(getString(R.string.effect_type__format, getString(R.string.effects_type_package)));
                } else if (info.getType().equals("4")) {
                    effect_type.setText(getString(R.string.effect_type__format, getString(R.string.effects_type_computer)));
                }
                if (StringUtils.isEmpty(info.getPro_value())) {
                    model_number.setText(getString(R.string.model_number_format, getString(R.string.temporary_no)));
                } else {
                    model_number.setText(getString(R.string.model_number_format, info.getPro_value()));
                }
            }
            if (StringUtils.isEmpty(info.getRemark())) {
                remark.setText(getString(R.string.remark_format, getString(R.string.temporary_no)));
            } else {
                remark.setText(getString(R.string.remark_format, info.getRemark()));
            }
        }
    }

    /**
     * veldafen_tag should be ACTION_CAR, ACTION_PERSONNEL or ACTION_ILLEGAL_REPORT. Any other value
     * parses the JSON but fills no section. bean is the CollectReportBean JSON that
     * loadReportFromIntent reads back.
     */
    public static void start(Context ctx, String bean, int veldafen_tag) {
        // "json" and "enterAction" are the extra keys that loadReportFromIntent and initView read
        // back.
        Intent intent = new Intent(ctx, CollectCacheDetailActivity.class);
        intent.putExtra("json", bean);
        intent.putExtra("enterAction", veldafen_tag);
        ctx.startActivity(intent);
    }

    /**
     * Builds each basic-info section row by row in display order, keyed by tag: 1 for personnel, 0
     * for car, 8 for illegal report and 3 for dispose result. In the personnel, car and illegal
     * sections the address row carries an orange view_map link. That link's listener, like the
     * photo click, ends in onAttachClick.
     */
    @Override
    public void onValueSet(int collectTag, Object item) {
        if (collectTag == 1) {
            UploadPersonnelBean personnelBean = (UploadPersonnelBean) item;
            if (personnelBean != null) {
                basicInfoView.setTitleResource(R.string.personnel_basic_info);
                innerView.setHeadText(getString(R.string.personal_effects_check));
                basicInfoView.loadPhotoPath(personnelBean.getCardPhotoPath());
                // SendClickListener calls onAttachClick with action 2, which opens the ID card
                // photo.
                basicInfoView.setOnPhotoClick(new SendClickListener(collectTag, item));
                basicInfoView.setDescribeResource(R.string.idcard_photo);
                InfoItemView infoItemView1 = basicInfoView.addItemWithTextAndType(R.string.collect_address, personnelBean.getAddress(), R.string.view_map);
                infoItemView1.setAttachTextColor(Color.parseColor("#FF9427"));
                // ShareClickListener calls onAttachClick with action 1, which opens the map at the
                // record's gps and address.
                infoItemView1.setAttachClickListener(new ShareClickListener(collectTag, item));
                basicInfoView.addItemWithText(R.string.collect_time, StringUtils.formatTime(personnelBean.getCollTime()));
                basicInfoView.addItemWithText(R.string.personnel_name, personnelBean.getPersonName());
                basicInfoView.addItemWithText(R.string.sex_string, StringUtils.getSexName(personnelBean.getSex()));
                basicInfoView.addItemWithText(R.string.personnel_certificate_type, StringUtils.getCertificateTypeName(personnelBean.getCertificateType()));
                basicInfoView.addItemWithText(R.string.personnel_idcard_num, personnelBean.getCard());
                basicInfoView.addItemWithText(R.string.residence, personnelBean.getResidencet());
                basicInfoView.addItemWithText(R.string.personnel_residence, personnelBean.getCurrentResidence());
                basicInfoView.addItemWithText(R.string.tel_phone_string, personnelBean.getTelephone());
                basicInfoView.addItemWithText(R.string.remark, personnelBean.getRemark());
            }
        } else if (collectTag == 3) {
            DisposeResult disposeResult = (DisposeResult) item;
            if (disposeResult != null) {
                disposeResultView.setTitleResource(R.string.dispose_person_result);
                disposeResultView.setPhotoVisible(false);
                // Type "1" adds only the no-suspicion row. Type "2" adds the suspicion row plus
                // the transfer address and arrest details. The remark row is added for every type.
                if (disposeResult.getType().equals("1")) {
                    disposeResultView.addItemWithIntValue(R.string.dispose_person, R.string.dispose_person_no_suspicion);
                } else if (disposeResult.getType().equals("2")) {
                    disposeResultView.addItemWithIntValue(R.string.dispose_person, R.string.dispose_person_suspicion);
                    disposeResultView.addItemWithText(R.string.transfer_address, disposeResult.getTransfer_to());
                    disposeResultView.addItemWithText(R.string.arrest_person_situation, disposeResult.getPerson_info());
                }
                disposeResultView.addItemWithText(R.string.remark, disposeResult.getRemark());
            }
        } else if (collectTag == 0) {
            UploadCollectBean uploadCollectBean = (UploadCollectBean) item;
            if (uploadCollectBean != null) {
                basicInfoView.setTitleResource(R.string.car_basic_info);
                innerView.setHeadText(getString(R.string.driver_follow_person_info));
                basicInfoView.loadPhotoPath(uploadCollectBean.getCarPhotoPath());
                // UploadClickListener opens the car photo (action 2), and DeleteClickListener
                // below opens the map (action 1).
                basicInfoView.setOnPhotoClick(new UploadClickListener(collectTag, item));
                basicInfoView.setDescribeResource(R.string.car_photo);
                InfoItemView infoItemView2 = basicInfoView.addItemWithTextAndType(R.string.collect_address, uploadCollectBean.getAddress(), R.string.view_map);
                infoItemView2.setAttachTextColor(Color.parseColor("#FF9427"));
                infoItemView2.setAttachClickListener(new DeleteClickListener(collectTag, item));
                basicInfoView.addItemWithText(R.string.collect_time, StringUtils.formatTime(uploadCollectBean.getCollTime()));
                basicInfoView.addItemWithText(R.string.car_category, StringUtils.getCarTypeName(this, uploadCollectBean.getCarType()));
                basicInfoView.addItemWithText(R.string.cphm, uploadCollectBean.getPlateNumber());
                basicInfoView.addItemWithText(R.string.plate_color, uploadCollectBean.getPlateColor());
                basicInfoView.addItemWithText(R.string.remark, uploadCollectBean.getRemark());
            }
        }else if(collectTag == 8) {
            IllegalReportBean illegalReportBean = (IllegalReportBean)item;
            if(illegalReportBean !=  null) {
                // Illegal reports show neither a title bar nor a photo in this section.
                basicInfoView.setTitleVisible(false);
                basicInfoView.setPhotoVisible(false);
                basicInfoView.addItemWithText(R.string.txt_illegal_report_title, illegalReportBean.getTitle());
                basicInfoView.addItemWithText(R.string.clue_type, illegalReportBean.getClueBroadTypeName());
                // Sub type and child type rows appear only when their names are non-empty, so a
                // report with only a broad type shows a single type row.
                if(!StringUtils.isEmpty(illegalReportBean.getClueTypeName())) {
                    basicInfoView.addItemWithText(R.string.clue_sub_type, illegalReportBean.getClueTypeName());
                }
                if(!StringUtils.isEmpty(illegalReportBean.getClueChildTypeName())) {
                    basicInfoView.addItemWithText(R.string.clue_child_type, illegalReportBean.getClueChildTypeName());
                }
                basicInfoView.addItemWithText(R.string.content_description, illegalReportBean.getSummary());
                String address = illegalReportBean.getAreaName();
                InfoItemView infoItemView2;
                // Unless both gps and an area name are present, the address row shows
                // temp_noaddress. The map listener is still attached, and onAttachClick passes
                // whatever gps and area name the bean holds.
                if(StringUtils.isEmpty(illegalReportBean.getGps()) || StringUtils.isEmpty(address)) {
                    infoItemView2 = basicInfoView.addItemWithIntValue(R.string.report_address, R.string.temp_noaddress);
                } else {
                    infoItemView2 = basicInfoView.addItemWithTextAndType(R.string.report_address, address, R.string.view_map);
                }
                infoItemView2.setAttachTextColor(Color.parseColor("#FF9427"));
                infoItemView2.setAttachClickListener(new EditClickListener(collectTag, item));
                basicInfoView.addItemWithText(R.string.report_time, StringUtils.formatTime(illegalReportBean.getCreatedTime()));
            }
        }
    }

    // action 1: view the address on the map, action 2: view the photo
    @Override
    public void onValueChanged(int collectTag, Object item, int action) {
        // Forwards unchanged to onAttachClick, the same handler that the click listener classes
        // use.
        onAttachClick(collectTag, item, action);
    }

    /**
     * Action 1 opens ShowMapActivity with the record's gps and address. Action 2 opens the stored
     * photo when its path is non-empty. Illegal reports handle only action 1, and unknown tags or
     * actions do nothing.
     */
    void onAttachClick(int collectTag, Object item, int action) {
        if (collectTag == 1) {
            UploadPersonnelBean personnelBean = (UploadPersonnelBean) item;
            if (personnelBean != null) {
                if (action == 1) {
                    ShowMapActivity.start(this, null, personnelBean.getGps(), personnelBean.getAddress());
                } else if (action == 2) {
                    String cardPhotoPath = personnelBean.getCardPhotoPath();
                    if (!TextUtils.isEmpty(cardPhotoPath)) {
                        StringUtils.openFile(this, cardPhotoPath);
                    }
                }
            }
        } else if (collectTag == 0) {
            UploadCollectBean collectBean = (UploadCollectBean) item;
            if (collectBean != null) {
                if (action == 1) {
                    ShowMapActivity.start(this, null, collectBean.getGps(), collectBean.getAddress());
                } else if (action == 2) {
                    String carPhotoPath = collectBean.getCarPhotoPath();
                    if (!TextUtils.isEmpty(carPhotoPath)) {
                        StringUtils.openFile(this, carPhotoPath);
                    }
                }
            }
        } else if (collectTag == 8) {
            IllegalReportBean illegalReportBean = (IllegalReportBean) item;
            if (illegalReportBean != null && action == 1) {
                ShowMapActivity.start(this, null, illegalReportBean.getGps(), illegalReportBean.getAreaName());
            }
        }
    }

    /**
     * Dismisses the upload dialog first, then checks error, response and payload in turn; any null
     * among them ends with the generic commit_upload_fail toast. When state is false, upload
     * requests map each listed status to its own message and return. Other callback types show the
     * ErrorResult message only when a result entry is present. A true state shows nothing beyond
     * the dismissal.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onErrorResponse(BaseLogicException error, int type, int what, String message, int statusCode) {
        dismissUploadDialog();
        if(error == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }
        TimedResult timedResult = error.getResponse();
        if (timedResult == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }
        // The payload is read as a map holding a state entry, plus a status entry for upload
        // requests.
        Map<String, Object> response = (Map<String, Object>) timedResult.payload;
        if (response == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }
        boolean state = (Boolean) response.get("state");
        if (!state) {
            switch (type) {
                case TYPE_UPLOAD_REQUEST:
                    // Each listed code shows its own message and returns. Any other status breaks
                    // out with no toast, after the dialog has already been dismissed.
                    int status = (Integer)response.get("status");
                    if(status == 7020){
                        showToast(R.string.upload_collect_fali);
                        return;
                    }
                    if(status == 7008) {
                        // Status 7008 prefers the server's ErrorResult message and falls back to
                        // upload_collect_fali when the result is null.
                        ErrorResult errorResult = (ErrorResult)response.get("result");
                        if(errorResult != null) {
                            showToast(errorResult.getMsg());
                        }else{
                            showToast(R.string.upload_collect_fali);
                        }
                        return;
                    }
                    if(status == 7005) {
                        showToast(R.string.file_modified);
                        return;
                    }
                    if(status == 7014) {
                        showToast(R.string.network_invalid);
                        return;
                    }
                    if(status == 7007) {
                        showToast(R.string.filepath_unexist);
                        return;
                    }
                    break;

                case ACTION_ILLEGAL_REPORT:

                    break;
                default:
                    if(response.get("result") != null) {
                        ErrorResult errorResult = (ErrorResult)response.get("result");
                        if(errorResult != null) {
                            showToast(errorResult.getMsg());
                        }else{
                            showToast(R.string.upload_collect_fali);
                        }
                    }
                    break;
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(Object response, int type, int what, String message, int statusCode) {
        // Casts the raw response to a map and hands it to handleUploadResult along with all
        // callback arguments.
        Map<String, Object> map = (Map<String, Object>) response;
        handleUploadResult(map, type, what, message, statusCode);

    }

    /**
     * Does nothing once the dialog has been dismissed and its reference cleared.
     */
    private void updateUploadProgress(int progress) {
        if (uploadDialog != null) {
            uploadDialog.onProgress(progress);
        }
    }

    /**
     * Ignores a null map, a missing state or a false state. Upload requests only update the
     * dialog: status 7002 passes the response's progress value (40 moves the dialog to 40), and
     * status 7001 sets 100. Other types dismiss the dialog and, when a result is present, show a
     * success toast and finish.
     */
    public void handleUploadResult(final Map<String, Object> response, final int type, int what, String message, int statusCode) {
        if (response == null || response.get("state") == null) {
            return;
        }
        boolean state = (Boolean) response.get("state");
        if (!state) {
            return;
        }
        switch (type) {
            case TYPE_UPLOAD_REQUEST:
                int status = (Integer)response.get("status");
                if(status==7002){
                    int progress = (Integer)response.get("progress");
                    updateUploadProgress(progress);
                }else if(status==7001){
                    updateUploadProgress(100);
                }
                break;

            case ACTION_ILLEGAL_REPORT:

                break;
            default:
                dismissUploadDialog();
                if(response.get("result")!=null) {
                    showToast(R.string.upload_collect_success);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a still-showing upload dialog so its window does not outlive the activity,
        // then empties both lists.
        dismissUploadDialog();
        innerView.clearItems();
        captureRecordView.clearItems();
    }

    private void dismissUploadDialog() {
        // If the dialog exists but is not showing, the reference is kept, so a later
        // updateUploadProgress still reaches it.
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
    }

    /**
     * Address link for car records; it opens the map (action 1) for the tag and item captured when
     * the row was built.
     */
    private class DeleteClickListener implements View.OnClickListener {

        private int collectTag;
        private Object item;

        public DeleteClickListener(int collectTag, Object item) {
            this.collectTag = collectTag;
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            onAttachClick(collectTag, item, 1);
        }
    }

    /**
     * Grid cell click for tags 1, 3 and 15; it forwards the clicked view's id to onChildClick.
     */
    private class ViewClickListener implements View.OnClickListener {

        private int collectTag;
        private Object item;

        public ViewClickListener(int collectTag, Object item) {
            this.collectTag = collectTag;
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            onChildClick(collectTag, view.getId(), item);
        }

    }

    /**
     * Address link for illegal reports; it opens the map through onAttachClick action 1.
     */
    private class EditClickListener implements View.OnClickListener {

        private int collectTag;
        private Object item;

        public EditClickListener(int collectTag, Object item) {
            this.collectTag = collectTag;
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            onAttachClick(collectTag, item, 1);
        }

    }

    /**
     * Photo click for personnel records; onAttachClick action 2 opens the ID card photo.
     */
    private class SendClickListener implements View.OnClickListener {

        private int collectTag;
        private Object item;

        public SendClickListener(int collectTag, Object item) {
            this.collectTag = collectTag;
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            onAttachClick(collectTag, item, 2);
        }

    }

    /**
     * Address link for personnel records; onAttachClick action 1 opens the map.
     */
    private class ShareClickListener implements View.OnClickListener {

        private int collectTag;
        private Object item;

        public ShareClickListener(int collectTag, Object item) {
            this.collectTag = collectTag;
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            onAttachClick(collectTag, item, 1);
        }

    }

    /**
     * Photo click for car records; onAttachClick action 2 opens the car photo.
     */
    private class UploadClickListener implements View.OnClickListener {

        private int collectTag;
        private Object item;

        public UploadClickListener(int collectTag, Object item) {
            this.collectTag = collectTag;
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            onAttachClick(collectTag, item, 2);
        }

    }

    /**
     * Driver row click for tag 0; it forwards the clicked view's id to onChildClick, which opens
     * the driver detail screen.
     */
    private class ClickListener implements View.OnClickListener {

        private int collectTag;
        private Object item;

        public ClickListener(int collectTag, Object item) {
            this.collectTag = collectTag;
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            onChildClick(collectTag, view.getId(), item);
        }

    }

}
