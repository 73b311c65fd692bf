/*
 * Shows one registered user's profile for review and lets a reviewer pass or reject the
 * registration. The record comes from one of two places. When opened from user management it
 * arrives as JSON in the launching intent. Otherwise it comes from a server request of type 217
 * that runs from loadUserInfo through startLoad and loadData to refreshView. Both paths end in
 * fillInfo, which fills the views and decides which sections appear. The pass and no-pass buttons
 * open CheckResultActivity with REQUEST_CODE, and a RESULT_OK answer to that request closes the
 * screen; registerUserInfo is the state that fillInfo and onClick share.
 */
package com.veldafen.guardcloud.resources;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.FilesInfo;
import com.veldafen.bean.RegisterUserInfo;
import com.veldafen.ui.FilesAdapter;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterInfoCheckActivity extends BaseActivity implements
        FilesAdapter.FileActionListener {
    /**
     * Request code shared by every CheckResultActivity launch in onClick and by the check in
     * onActivityResult; only an answer carrying it can close the screen.
     */
    private static final int REQUEST_CODE = 10001;

    private LinearLayout checkLayout;

    private LinearLayout backgroundCheckLayout;

    private TextView isSameOneText;

    private TextView hasCriminalRecordText;

    private TextView isEscapedConvictText;

    private TextView pairResultText;
    private TextView pairSimilarityText;

    private TextView checkerText;

    private TextView checkTimeText;

    private TextView checkResultText;

    private LinearLayout resonLayout;

    private TextView checkNotPassReasonText;

    /**
     * Holds the pass and no-pass buttons; fillInfo makes it visible only for a record whose check
     * status string is "0".
     */
    private LinearLayout bottomButtonLayout;

    private Button noPassButton;

    private Button passButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        // Read before initView because initView uses it both for the title and to choose between
        // the intent JSON and a server load.
        fromUserMgr = getIntent().getBooleanExtra("isUserMrg", false);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle
                .setText(fromUserMgr ? R.string.mass_user_detail
                        : R.string.register_info_check_detail);
        ((ScrollView) findViewById(R.id.scroll_view)).smoothScrollTo(0, 0);
        ((TextView) findViewById(R.id.account_describe))
                .setText(R.string.register_account);
        accountText = (TextView) findViewById(R.id.account);
        createTimeText = (TextView) findViewById(R.id.create_time);

        realNameText = (TextView) findViewById(R.id.realname);
        sexText = (TextView) findViewById(R.id.sex);
        rolesText = (TextView) findViewById(R.id.roles);
        idCardText = (TextView) findViewById(R.id.idcard);
        occupationText = (TextView) findViewById(R.id.occupration);
        firmWorkText = (TextView) findViewById(R.id.firm_work);
        referrerText = (TextView) findViewById(R.id.tuijian_phone);
        gridView = (GridView) findViewById(R.id.gridview);
        areaText = (TextView) findViewById(R.id.area);
        pcsText = (TextView) findViewById(R.id.pcs);
        addressText = (TextView) findViewById(R.id.normal_address);

        qffzLayout = (LinearLayout) findViewById(R.id.qffz_layout);
        birthdayText = (TextView) qffzLayout.findViewById(R.id.birthday);
        nationText = (TextView) qffzLayout.findViewById(R.id.nation);
        nativePlaceText = (TextView) qffzLayout.findViewById(R.id.native_place);
        politicalText = (TextView) qffzLayout.findViewById(R.id.zzmm);
        educationText = (TextView) qffzLayout.findViewById(R.id.whcd);
        majorText = (TextView) qffzLayout.findViewById(R.id.major);
        specialtyText = (TextView) qffzLayout.findViewById(R.id.specialty);
        resumeText = (TextView) qffzLayout.findViewById(R.id.resume);

        // 义务反扒队员
        ywfpLayout = (LinearLayout) findViewById(R.id.ywfp_layout);
        busStationText = (TextView) ywfpLayout.findViewById(R.id.bus_station);
        usualBusLineText = (TextView) ywfpLayout.findViewById(R.id.usual_bus_line);

        // 义务交警队员
        ywjjLayout = (LinearLayout) findViewById(R.id.ywjj_layout);
        tvYxywjjdText = (TextView) ywjjLayout.findViewById(R.id.tvyxywjjd);
        yxywjjdText = (TextView) ywjjLayout.findViewById(R.id.yxywjjd);
        usualEmailText = (TextView) ywjjLayout.findViewById(R.id.usual_email);
        ePhoneText = (TextView) ywjjLayout.findViewById(R.id.e_phone);

        // 背景核查
        backgroundCheckLayout = (LinearLayout) findViewById(R.id.background_check_layout);
        isSameOneText = (TextView) backgroundCheckLayout
                .findViewById(R.id.is_same_one);
        hasCriminalRecordText = (TextView) backgroundCheckLayout.findViewById(R.id.has_criminal_record);
        isEscapedConvictText = (TextView) backgroundCheckLayout.findViewById(R.id.is_escaped_convict);
        pairResultText = (TextView) backgroundCheckLayout.findViewById(R.id.pair_result);
        pairSimilarityText = (TextView) backgroundCheckLayout.findViewById(R.id.pair_similarity);

        // 审核状态
        checkLayout = (LinearLayout) findViewById(R.id.check_layout);
        checkResultText = (TextView) checkLayout.findViewById(
                R.id.check_result);
        checkerText = (TextView) checkLayout.findViewById(
                R.id.checker);
        checkTimeText = (TextView) checkLayout.findViewById(
                R.id.check_time);
        resonLayout = (LinearLayout) checkLayout.findViewById(R.id.reson_layout);
        checkNotPassReasonText = (TextView) resonLayout.findViewById(R.id.check_not_pass_reason);

        // 底部按钮
        bottomButtonLayout = (LinearLayout) findViewById(R.id.bottom_button);
        noPassButton = (Button) bottomButtonLayout.findViewById(R.id.nopass);
        passButton = (Button) bottomButtonLayout.findViewById(R.id.pass);

        noPassButton.setOnClickListener(this);
        passButton.setOnClickListener(this);

        // From user management the record arrives as a Gson-serialized RegisterUserInfo in the
        // "bean" extra and is shown at once. Otherwise only a "user_id" extra is given and
        // fetched; 0, which is also the default when the extra is absent, means nothing is loaded
        // and the views keep their layout defaults.
        if (fromUserMgr) {
            String bean = getIntent().getStringExtra("bean");
            registerUserInfo = new Gson().fromJson(bean,
                    RegisterUserInfo.class);

            fillInfo(registerUserInfo);
        } else {
            int userId = getIntent().getIntExtra("user_id", 0);
            if (userId != 0) {
                loadUserInfo(userId);
            }
        }
    }

    /**
     * The record on screen, set either from the intent JSON or in refreshView; onClick
     * dereferences it, so the buttons depend on a record having been set first.
     */
    private RegisterUserInfo registerUserInfo;

    private TextView accountText;

    private TextView createTimeText;
    private TextView realNameText;

    private TextView sexText;

    private TextView rolesText;

    private TextView idCardText;

    private TextView occupationText;

    private TextView specialtyText;

    private TextView resumeText;

    private TextView firmWorkText;

    private TextView referrerText;

    private GridView gridView;

    private TextView areaText;

    private TextView pcsText;

    private TextView addressText;

    /**
     * True when opened from user management; it switches the title and the data source, and it
     * keeps fillInfo from showing the background-check section.
     */
    private boolean fromUserMgr;

    private LinearLayout qffzLayout;

    private TextView birthdayText;

    private TextView nationText;

    private TextView nativePlaceText;

    private TextView politicalText;

    private TextView educationText;

    private TextView majorText;

    private LinearLayout ywfpLayout;

    private TextView busStationText;

    private TextView usualBusLineText;

    private LinearLayout ywjjLayout;

    private TextView tvYxywjjdText;

    private TextView yxywjjdText;

    private TextView usualEmailText;

    private TextView ePhoneText;

    /**
     * Does nothing for a null record. It builds the attachment grid, fills the common fields, and
     * picks extra sections by the role label. It then fills the background-check and check-status
     * sections. Section layouts are only ever switched to VISIBLE here, so any section not matched
     * keeps the visibility set in the layout file.
     */
    private void fillInfo(RegisterUserInfo r) {
        if (r != null) {

            // Every grid image gets the same file name derived from the telephone. A value with no
            // dot gets ".jpg" appended, so "abc" becomes "abc.jpg". A value that already contains
            // a dot is kept as is, and an empty one is replaced by the creation time plus ".jpg".
            String telephone = r.getTelephone();
            if (!StringUtils.isEmpty(telephone)) {
                if (!telephone.endsWith(".jpg")
                        && telephone.indexOf(".") == -1) {
                    telephone = telephone + ".jpg";
                }
            } else {
                telephone = r.getCreatedTime() + ".jpg";
            }

            // Up to three images are added, in the order card back, card front, photo. Each id
            // string must be a decimal integer because Integer.parseInt throws otherwise; an empty
            // id leaves that image out.
            List<FilesInfo> dataList = new ArrayList<FilesInfo>();
            if (!StringUtils.isEmpty(r.getCardBack())) {
                FilesInfo fi = new FilesInfo();
                fi.setFileContentType("image/jpeg");
                fi.setId(Integer.parseInt(r.getCardBack()));
                fi.setFileName(telephone);
                dataList.add(fi);
            }
            if (!StringUtils.isEmpty(r.getCardFront())) {
                FilesInfo fi = new FilesInfo();
                fi.setFileContentType("image/jpeg");
                fi.setId(Integer.parseInt(r.getCardFront()));
                fi.setFileName(telephone);
                dataList.add(fi);
            }
            if (!StringUtils.isEmpty(r.getCardPhoto())) {
                FilesInfo fi = new FilesInfo();
                fi.setFileContentType("image/jpeg");
                fi.setId(Integer.parseInt(r.getCardPhoto()));
                fi.setFileName(telephone);
                dataList.add(fi);
            }
            FilesAdapter adapter = new FilesAdapter(this,
                    dataList, R.layout.gridview_item);
            gridView.setAdapter(adapter);

            accountText.setText(r.getUsername());
            createTimeText.setText(StringUtils.formatTime(r
                    .getCreatedTime()));

            realNameText.setText(r.getRealName());

            sexText.setText(r.getSexText());

            rolesText.setText(r.getUserGroupText());
            // Each of the six role labels below shows qffzLayout. Only the labels paired with
            // ywfpLayout and ywjjLayout also show those layouts and fill their extra fields, and a
            // label matching none of the six adds no section.
            if ("义务反扒队员".equals(r.getUserGroupText())) {
                qffzLayout.setVisibility(View.VISIBLE);
                ywfpLayout.setVisibility(View.VISIBLE);

                busStationText.setText(r.getBusStation());
                usualBusLineText.setText(r.getBusRoute());
            } else if ("义务交警队员".equals(r.getUserGroupText())) {
                qffzLayout.setVisibility(View.VISIBLE);
                ywjjLayout.setVisibility(View.VISIBLE);

                yxywjjdText.setText(r.getTraffic());
                usualEmailText.setText(r.getEmail());
                ePhoneText.setText(r.getEmergency());
                // For this role, a check status of "1" swaps the caption beside the traffic-team
                // field to R.string.belong_jjd.
                if (String.valueOf(1).equals(r.getCheckStatus())) {
                    tvYxywjjdText.setText(R.string.belong_jjd);
                }
            } else if ("110随手拍拍客".equals(r.getUserGroupText())) {
                qffzLayout.setVisibility(View.VISIBLE);
            } else if ("护村队".equals(r.getUserGroupText())) {
                qffzLayout.setVisibility(View.VISIBLE);
            } else if ("社区网格员".equals(r.getUserGroupText())) {
                qffzLayout.setVisibility(View.VISIBLE);
            } else if ("警辅（治安协警、交通协警）".equals(r.getUserGroupText())) {
                qffzLayout.setVisibility(View.VISIBLE);
            }
            idCardText.setText(r.getCard());

            firmWorkText.setText(r.getWorkUnit());
            referrerText.setText(r.getReferrer());
            areaText.setText(r.getArea());
            pcsText.setText(r.getOrgText());
            addressText.setText(r.getDomicile());

            // The extended profile is filled only while qffzLayout is visible, either because a
            // role matched above or because the layout file already shows it.
            if (qffzLayout.getVisibility() == View.VISIBLE) {
                String birthday = r.getBirthday();
                if (!StringUtils.isEmpty(birthday)) {
                    // Everything from the first space on is dropped, so a value with a time part
                    // after a space keeps only what precedes it; a value with no space is shown
                    // whole.
                    int index = birthday.indexOf(" ");
                    if (index != -1) {
                        birthday = birthday.substring(0, index);
                    }
                    birthdayText.setText(birthday);
                }

                nationText.setText(r.getNation());
                nativePlaceText.setText(r.getResidencet());
                politicalText.setText(r.getLeagueText());
                educationText.setText(r.getDegreeText());
                majorText.setText(r.getMajor());
                occupationText.setText(r.getOccupation());
                specialtyText.setText(r.getSpecialty());
                resumeText.setText(r.getResume());
            }

            // 非用户管理入口时才显示背景核查信息
            if (!fromUserMgr) {
                // The first three flags show 是 only when the value is 1, and any other value shows
                // 否.
                backgroundCheckLayout.setVisibility(View.VISIBLE);
                // 是否准确性核查一致
                isSameOneText.setText(r.getIdCheckStatus() == 1 ? "是" : "否");
                // 是否有犯罪记录
                hasCriminalRecordText.setText(r.getWfStatus() == 1 ? "是" : "否");
                // 是否在逃
                isEscapedConvictText.setText(r.getZtStatus() == 1 ? "是" : "否");
                // pairResult is a nullable Integer, and null leaves the text untouched. Unlike the
                // flags above, here 0 shows 是 and any other value shows 否.
                if (r.getPairResult() != null) {
                    pairResultText.setText(r.getPairResult() == 0 ? "是" : "否");
                }
                if (!StringUtils.isEmpty(r.getPairSimilarity())) {
                    pairSimilarityText.setText(r.getPairSimilarity());
                }
            }

            // 审核状态
            checkResultText.setText(r.getCheckStatusText());
            // The check status is compared as a string. "0" is treated as not yet checked, so
            // checker and time are hidden and the pass/no-pass buttons appear. Any other value,
            // null included, shows the check section with checker and formatted check time, and
            // "2" also shows the rejection remark.
            if (!String.valueOf(0).equals(
                    r.getCheckStatus())) {
                checkLayout.setVisibility(View.VISIBLE);
                checkerText.setText(r.getChecker());
                checkTimeText.setText(StringUtils.formatTime(r.getCheckTime()));
                // 审核原因
                if (String.valueOf(2).equals(r.getCheckStatus())) {
                    resonLayout.setVisibility(View.VISIBLE);
                    checkNotPassReasonText.setText(r.getCheckRemark());
                }
            } else {
                checkerText.setVisibility(View.GONE);
                checkTimeText.setVisibility(View.GONE);
                bottomButtonLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Queues the server fetch; the type value 217 is what loadData and refreshView match to handle
     * this request.
     */
    private void loadUserInfo(int id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", 217);
        params.put("user_id", id);
        startLoad(params, true);
    }

    @Override
    protected void loadData(Map<String, Object> params) {
        super.loadData(params);
        // The params hold boxed values, so these casts need Integer entries as loadUserInfo puts
        // them.
        int type = (Integer) params.get("type");
        if (217 == type) {
            int userId = (Integer) params.get("user_id");
            // The answer map is kept for refreshView; refreshView reads "state" as a Boolean
            // success flag and "result" as the RegisterUserInfo.
            resultMap = ApiClient
                    .getInstance(this).getUserGroupInfo(
                            userId);
        }
    }

    /**
     * Handoff between loadData and refreshView for request type 217.
     */
    private Map<String, Object> resultMap;

    @Override
    protected void refreshView(int what) {
        super.refreshView(what);
        if (what == 217) {
            // Only a successful answer is used. resultMap is then cleared and set to null, so a
            // later refresh for 217 finds nothing until loadData stores a new map; after a failed
            // answer the map is kept and the views are left unchanged.
            if (resultMap != null && (Boolean) resultMap.get("state")) {
                registerUserInfo = (RegisterUserInfo) resultMap.get("result");
                if (registerUserInfo != null) {
                    fillInfo(registerUserInfo);
                }

                resultMap.clear();
                resultMap = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // No-pass always sends CHECK_NO_PASS. Pass picks CHECK_YWFP_PASS or CHECK_YWJJ_PASS by the
        // same role labels fillInfo matches, and CHECK_PASS for any other label. The enum's
        // ordinal is what gets passed, so reordering CheckStatus changes the value sent.
        switch (v.getId()) {
            case R.id.nopass:
                CheckResultActivity.launch(this,
                        registerUserInfo.getUserGroupId(), CheckResultActivity.CheckStatus.CHECK_NO_PASS.ordinal(), REQUEST_CODE);
                break;
            case R.id.pass:
                if ("义务反扒队员".equals(registerUserInfo.getUserGroupText())) {
                    CheckResultActivity.launch(this,
                            registerUserInfo.getUserGroupId(), CheckResultActivity.CheckStatus.CHECK_YWFP_PASS.ordinal(), REQUEST_CODE);
                } else if ("义务交警队员".equals(registerUserInfo.getUserGroupText())) {
                    CheckResultActivity.launch(this,
                            registerUserInfo.getUserGroupId(), CheckResultActivity.CheckStatus.CHECK_YWJJ_PASS.ordinal(), REQUEST_CODE);
                } else {
                    CheckResultActivity.launch(this, registerUserInfo.getUserGroupId(), CheckResultActivity.CheckStatus.CHECK_PASS.ordinal(), REQUEST_CODE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The screen closes only when the CheckResultActivity started with REQUEST_CODE reports
        // RESULT_OK; a cancel keeps the record on screen.
        if (resultCode != RESULT_OK || requestCode != REQUEST_CODE) return;
        finish();
    }

    @Override
    public void onAction(String fileStoreId, String fileID) {
    }
}
