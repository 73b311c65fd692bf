/*
 * Shows the signed-in user's profile, read from the user JSON that UserSession holds, which Gson
 * parses into an AttachUserResult. initView binds every view in bindViews and only then calls
 * loadUserInfo, which fills text fields, a grid of ID-card images and two sections shown only for
 * some users. Taps on the modify links and the right title text open screens to change the police
 * station, nickname or phone. onActivityResult writes values returned by those screens straight
 * into the views, or reparses the whole session JSON.
 */
package com.veldafen.guardcloud.resources;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.FilesInfo;
import com.veldafen.bean.UserGroup;
import com.veldafen.logic.UserSession;
import com.veldafen.ui.FilesAdapter;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息
 */
public class PersonalInfoActivity extends BaseActivity implements FilesAdapter.FileActionListener {

    private TextView accountText;
    private TextView createTimeText;
    private TextView realNameText;
    private TextView sexText;
    private TextView rolesText;
    private TextView idCardText;
    private TextView firmWorkText;
    private TextView referrerText;
    /**
     * Holds one image entry for each ID-card file id that the user record carries, in the order
     * card back, card front, card photo.
     */
    GridView gridView;
    private TextView areaText;
    private TextView policeStationText;
    private TextView normalAddressText;
    private TextView birthdayText;
    private TextView nationText;
    private TextView nativePlaceText;
    private TextView politicalStatusText;
    private TextView educationText;
    private TextView majorText;
    private TextView occupationText;
    private TextView specialtyText;
    private TextView resumeText;
    private TextView busStationText;
    private TextView usualBusLineText;
    private TextView usualEmailText;
    private TextView ePhoneText;

    /**
     * These request codes tell onActivityResult which child screen returned, so the three values
     * must stay distinct.
     */
    private static final int REQUEST_MODIFY_POLICE_STATION = 200;
    private static final int REQUEST_REFRESH_INFO = 201;
    private static final int REQUEST_MODIFY_PHONE = 202;
    private TextView modifyPhoneText;
    private TextView modifyPoliceStationText;

    /**
     * Passed as the editable flag when ModifyPoliceStation opens; the shown code sets it only
     * here, at its declaration.
     */
    private boolean policeStationEditable = false;

    /**
     * The visibility of detailLayout also works as a flag: loadUserInfo makes it visible when a
     * matching group code is found, then reads it back to decide whether to fill the detail
     * fields.
     */
    LinearLayout detailLayout;
    LinearLayout busLayout;
    LinearLayout contactLayout;

    TextView departmentText;
    LinearLayout departmentLayout;
    private TextView tvYxywjjdText;
    private TextView yxywjjdText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because bindViews looks every view up with
        // findViewById.
        setContentView(R.layout.activity_personal_info);
        initView();
    }

    @Override
    protected void initView() {
        // tvMiddleTitle and tvRightText are inherited from BaseActivity; the base initView runs
        // before they are used here.
        super.initView();
        tvMiddleTitle.setText(getString(R.string.txt_personal_info_personal_title));
        // bindViews must run before loadUserInfo, since loadUserInfo writes into the fields it
        // assigns and they are null until then.
        bindViews();
        loadUserInfo();
    }


    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        String userInfoJson = UserSession.getInstance(this).getUserInfoJson();
        // A null or empty JSON string leaves every view at its layout default.
        if (!StringUtils.isEmpty(userInfoJson)) {
            Gson jsonMapper = new Gson();
            AttachUserResult userResult = jsonMapper.fromJson(userInfoJson, AttachUserResult.class);
            if (userResult == null) {
                return;
            }
            //图片文件名
            String telephone = userResult.getTelephone();
            if (!StringUtils.isEmpty(telephone)) {
                if (!telephone.endsWith(".jpg")) {
                    if (telephone.indexOf(".") == -1) {
                        telephone = telephone + ".jpg";
                    }
                }
            } else {
                telephone = userResult.getCreatedTime() + ".jpg";
            }
            // Each non-empty card id adds one entry, and all entries share the same file name.
            // Integer.parseInt throws NumberFormatException on a non-numeric id, and nothing here
            // catches it.
            List<FilesInfo> filesInfos = new ArrayList<>();
            if (!StringUtils.isEmpty(userResult.getCardBack())) {
                FilesInfo filesInfo = new FilesInfo();
                filesInfo.setFileContentType("image/jpeg");
                filesInfo.setFileName(telephone);
                filesInfo.setId(Integer.parseInt(userResult.getCardBack()));
                filesInfos.add(filesInfo);
            }
            if (!StringUtils.isEmpty(userResult.getCardFront())) {
                FilesInfo _filesInfo = new FilesInfo();
                _filesInfo.setFileContentType("image/jpeg");
                _filesInfo.setFileName(telephone);
                _filesInfo.setId(Integer.parseInt(userResult.getCardFront()));
                filesInfos.add(_filesInfo);
            }
            if (!StringUtils.isEmpty(userResult.getCardPhoto())) {
                FilesInfo __filesInfo = new FilesInfo();
                __filesInfo.setFileContentType("image/jpeg");
                __filesInfo.setFileName(telephone);
                __filesInfo.setId(Integer.parseInt(userResult.getCardPhoto()));
                filesInfos.add(__filesInfo);
            }
            // The adapter is built even when the list is empty, and the grid then shows no items.
            FilesAdapter filesAdapter = new FilesAdapter(this, filesInfos, R.layout.gridview_item);

            gridView.setAdapter(filesAdapter);

            //帐号
            accountText.setText(StringUtils.maskText(userResult.getTelephone()));
            //创建时间
            createTimeText.setText(StringUtils.formatDate(userResult.getCreatedTime()));
            //真实姓名
            realNameText.setText(StringUtils.maskText(userResult.getRealName()));
            //性别
            sexText.setText(userResult.getSex());
            //角色
            if (userResult.getUserGroups() != null) {
                // Status 0 adds the group name with an "(未审核)" suffix, status 1 adds the plain
                // name, and any other status adds nothing. Each added name ends with a comma.
                StringBuilder rolesName = new StringBuilder();
                for (UserGroup userGroup : userResult.getUserGroups()) {
                    if (userGroup != null) {
                        int status = userGroup.getStatus();
                        if (status == 0) {
                            rolesName.append(userGroup.getGroupName() + "(未审核)" + ",");
                        } else if (status == 1) {
                            rolesName.append(userGroup.getGroupName() + ",");
                        }
                        // The group code must be non-null here because equals is called on it. Any
                        // one matching group reveals the detail layout, and this method never
                        // hides it again, so a reload keeps it visible.
                        if (userGroup.getCode().equals("UG_HCD") ||
                                userGroup.getCode().equals("UG_FJ") ||
                                userGroup.getCode().equals("UG_COURIER")) {
                            detailLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Trims the last comma, so "A(未审核),B," becomes "A(未审核),B". An empty builder is
                // left unchanged.
                StringBuilder builder = rolesName.toString().length() > 0 ? rolesName.deleteCharAt(rolesName
                        .length() - 1) : rolesName;
                rolesText.setText(builder.toString());
            }

            //身份证号
            idCardText.setText(StringUtils.maskText(userResult.getCard()));
            firmWorkText.setText(userResult.getWorkUnit());
            referrerText.setText(StringUtils.maskText(userResult.getReferrer()));
            //片区
            areaText.setText(userResult.getArea());
            //派出所
            policeStationText.setText(userResult.getPolice());
            //常用地址
            normalAddressText.setText(userResult.getDomicile());

            // The detail fields are filled only when the layout is visible at this point, that is,
            // after a matching group was found or if it was already visible.
            if (detailLayout.getVisibility() == View.VISIBLE) {
                //出生日期
                birthdayText.setText(userResult.getBirthday());

                //民族
                nationText.setText(userResult.getNation());

                //籍贯
                nativePlaceText.setText(userResult.getResidencet());
                //政治面貌
                politicalStatusText.setText(userResult.getLeague());
                //学历
                educationText.setText(userResult.getDegree());
                //工作专业
                majorText.setText(userResult.getMajor());
                // 所属职业
                occupationText.setText(userResult.getOccupation());
                // 执业资格
                specialtyText.setText(userResult.getSpecialty());
                //简历
                resumeText.setText(userResult.getResume());

            }

            // The department row appears only when both name and key are non-empty. The key serves
            // only as that condition and is never displayed.
            String departmentOrgName = userResult.getDepartmentOrgName();
            String departmentOrgKey = userResult.getDepartmentOrgKey();
            if (!StringUtils.isEmpty(departmentOrgName)
                    && !StringUtils.isEmpty(departmentOrgKey)) {
                departmentLayout.setVisibility(View.VISIBLE);
                departmentText.setText(departmentOrgName);
            }

        }
    }


    /**
     * 绑定视图
     */
    private void bindViews() {
        // The right title text becomes the entry to nickname settings. onClick matches it by the
        // id right_text.
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(R.string.nickname_setting);
        ScrollView scrollview = (ScrollView) findViewById(R.id.scroll_view);
        // Starts the profile scrolled to the top.
        scrollview.smoothScrollTo(0, 0);
        //帐号
        accountText = (TextView) findViewById(R.id.account);
        modifyPhoneText = (TextView) findViewById(R.id.modify_phone);
        modifyPhoneText.setVisibility(View.VISIBLE);
        // Registering this activity as the listener routes the tap to onClick, where it is matched
        // by the id modify_phone.
        modifyPhoneText.setOnClickListener(this);
        //创建时间
        createTimeText = (TextView) findViewById(R.id.create_time);
        //真实姓名
        realNameText = (TextView) findViewById(R.id.realname);
        //性别
        sexText = (TextView) findViewById(R.id.sex);
        //角色
        rolesText = (TextView) findViewById(R.id.roles);
        //身份证号
        idCardText = (TextView) findViewById(R.id.idcard);

        //所属职业
        occupationText = (TextView) findViewById(R.id.occupration);
        // 工作单位
        firmWorkText = (TextView) findViewById(R.id.firm_work);
        //推荐人
        referrerText = (TextView) findViewById(R.id.tuijian_phone);
        //身份证照片
        gridView = (GridView) findViewById(R.id.gridview);
        //片区
        areaText = (TextView) findViewById(R.id.area);
        //派出所
        policeStationText = (TextView) findViewById(R.id.pcs);
        modifyPoliceStationText = (TextView) findViewById(R.id.modify_police_station);
        modifyPoliceStationText.setOnClickListener(this);
        modifyPoliceStationText.setVisibility(View.VISIBLE);
        //常用地址
        normalAddressText = (TextView) findViewById(R.id.normal_address);

        //部分用户组显示的补充信息
        detailLayout = (LinearLayout) findViewById(R.id.qffz_layout);

        //出生日期
        birthdayText = (TextView) detailLayout.findViewById(R.id.birthday);

        //民族
        nationText = (TextView) detailLayout.findViewById(R.id.nation);

        //籍贯
        nativePlaceText = (TextView) detailLayout.findViewById(R.id.native_place);
        //政治面貌
        politicalStatusText = (TextView) detailLayout.findViewById(R.id.zzmm);
        //学历
        educationText = (TextView) detailLayout.findViewById(R.id.whcd);
        //工作专业
        majorText = (TextView) detailLayout.findViewById(R.id.major);
        // 执业资格
        specialtyText = (TextView) detailLayout.findViewById(R.id.specialty);
        //简历
        resumeText = (TextView) detailLayout.findViewById(R.id.resume);


        //业务范围
        busLayout = (LinearLayout) findViewById(R.id.ywfp_layout);
        //经营主要业务区域
        busStationText = (TextView) busLayout.findViewById(R.id.bus_station);
        //常用业务路线
        usualBusLineText = (TextView) busLayout.findViewById(R.id.usual_bus_line);


        //业务联系信息
        contactLayout = (LinearLayout) findViewById(R.id.ywjj_layout);

        tvYxywjjdText = (TextView) contactLayout.findViewById(R.id.tvyxywjjd);
        //业务联系地址
        yxywjjdText = (TextView) contactLayout.findViewById(R.id.yxywjjd);
        //业务联系邮箱
        usualEmailText = (TextView) contactLayout.findViewById(R.id.usual_email);
        //业务联系电话
        ePhoneText = (TextView) contactLayout.findViewById(R.id.e_phone);

        /**个人关联科室*/
        departmentLayout = (LinearLayout) findViewById(R.id.keshi_layout);
        // The department text is looked up across the whole activity, not inside departmentLayout.
        departmentText = (TextView) findViewById(R.id.keshi_txt);


    }


    @Override
    public void onClick(View v) {
        // The base class gets the click first, and then this screen dispatches on the view id.
        super.onClick(v);
        if (v.getId() == R.id.modify_police_station) {
            //修改派出所
            ModifyPoliceStation.start(this, REQUEST_MODIFY_POLICE_STATION, policeStationEditable);
        } else if (v.getId() == R.id.right_text) {
            //设置昵称
            SettingNickName.start(this);
        } else if (v.getId() == R.id.modify_phone) {
            //修改手机号
            ModifyPhoneActivity.start(this, REQUEST_MODIFY_PHONE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED is handled. The police-station and phone branches
        // call getStringExtra on data, so those child screens must return an Intent.
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == REQUEST_MODIFY_POLICE_STATION) {
                // The extras "area" and "police_station" update only the two views; the stored
                // session JSON is not reread here.
                String area = data.getStringExtra("area");
                String policeStation = data.getStringExtra("police_station");
                areaText.setText(area);
                policeStationText.setText(policeStation);
            } else if (requestCode == REQUEST_REFRESH_INFO) {
                // Reparses the session JSON and refills every view, including a new adapter that
                // replaces the grid's items.
                loadUserInfo();
            } else if (requestCode == REQUEST_MODIFY_PHONE) {
                String phone = data.getStringExtra("phone");
                // The new number is masked the same way the account field is when the page loads.
                accountText.setText(StringUtils.maskText(phone));
            }
        }
    }

    /**
     * Receives FileActionListener callbacks from the grid's FilesAdapter; this screen takes no
     * action on them.
     */
    @Override
    public void onAction(String name, String url) {

    }
}
