/*
 * Shows and checks a personal-information form for registration, deciding which sections appear
 * from comma-separated user-group codes in a RegisterBean passed as JSON in the "register_info"
 * intent extra. Outside normal registration it also pre-fills the form from stored attach-user
 * JSON. Picker rows load their option lists only when first needed: loadConstants or
 * loadPoliceStations packs a request, loadData stores the reply in responseMap tagged with the
 * requesting view id, and refreshView caches the list and opens a picker. On submit, validateForm
 * copies the inputs into registerBean. Normal and check-again modes forward the bean to
 * RegisterActivity, while supplement mode sends it as a background report whose progress and
 * outcome come back through handleResponse and onErrorResponse.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ConstantBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.PoliceBean;
import com.veldafen.bean.PoliceKeyValue;
import com.veldafen.bean.RegisterBean;
import com.veldafen.bean.UserGroup;
import com.veldafen.data.AppConstants;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LoadDataManager;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.patrol.ReportManager;
import com.veldafen.logic.request.RequestDispatcher;
import com.veldafen.logic.request.RequestThread;
import com.veldafen.logic.request.TimedResult;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.dialog.AreaPickerPopup;
import com.veldafen.dialog.ConfirmDialogBuilder;
import com.veldafen.dialog.ListDialog;
import com.veldafen.util.StringUtils;
import com.veldafen.util.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener and the callback handed to the report request builder;
 * successful replies arrive in onResponse and failures in onErrorResponse.
 */
public class WriteRegisterInfoActivity extends BaseActivity implements Response.ErrorListener {

    /**
     * Page source modes. The "src" intent extra carries a constant's ordinal, and sourceMode is
     * compared against ordinal() everywhere, so reordering these constants changes what every
     * existing caller's extra means.
     */
    enum RegisterSource {
        NORMAL_REGISTER,
        CHECK_AGAIN,
        SUPPLE_ACTION
    }

    //用户名称
    LinearLayout realNameLayout;
    TextView realNameText;
    //性别
    LinearLayout sexLayout;
    TextView sexText;
    //身份证号
    LinearLayout idCardLayout;
    TextView idCardText;
    //出生年月
    LinearLayout birthdayLayout;
    /**
     * The "...2" layouts are the outer rows hidden for users in no special group, while the
     * matching layouts without the suffix are the clickable inner parts that receive the click
     * handlers.
     */
    LinearLayout birthdayLayout2;
    TextView birthdayText;
    //民族
    LinearLayout nationLayout2;
    LinearLayout nationLayout;
    TextView nationText;

    //籍贯
    LinearLayout nativePlaceLayout;
    LinearLayout nativePlaceLayout2;
    TextView nativePlaceText;
    //文化程度
    LinearLayout educationLayout2;
    LinearLayout educationLayout;
    TextView educationText;
    //专业
    LinearLayout majorLayout;
    LinearLayout majorLayout2;
    EditText majorInput;
    //政治面貌
    LinearLayout politicsLayout;
    LinearLayout politicsLayout2;
    TextView politicsText;
    //职业
    LinearLayout jobLayout2;
    LinearLayout jobLayout;
    TextView jobText;
    //单位及职务
    EditText workUnitInput;
    //推荐人
    EditText referrerInput;
    //特长
    LinearLayout specialtyLayout;
    EditText specialtyInput;
    //简历
    LinearLayout resumeLayout;
    EditText resumeInput;
    //所在地区
    LinearLayout areaLayout;
    TextView areaText;
    //单位
    LinearLayout unitLayout;
    //所在地派出所
    LinearLayout policeLayout;
    TextView policeText;
    //常住地
    EditText domicileInput;
    /**
     * Label of the domicile row; its compound drawables are cleared for users in no special group.
     */
    TextView domicileLabel;
    //常住地地址
    LinearLayout domicileLayout;
    //所属部门
    LinearLayout departmentLayout;
    TextView departmentText;
    //公交线路信息
    LinearLayout busInfoLayout;
    //站点和乘车路线
    EditText busStationInput;
    EditText busRouteInput;
    //网约车经营信息
    LinearLayout trafficInfoLayout;
    //运行接警点
    LinearLayout trafficPoliceLayout;
    TextView trafficPoliceText;
    //常用邮箱
    EditText emailInput;
    //紧急联系人电话
    EditText emergencyInput;

    Button submitButton;

    //是否需要选择所属部门
    boolean needDepartment;

    private static final int REQUEST_LOAD_POLICE = 101;
    private static final int REQUEST_LOAD_CONSTANTS = 100;

    private static final int REQUEST_SUBMIT = 102;

    /**
     * Decoded from the "register_info" extra. validateForm writes the checked values into it, and
     * it is the payload both submit routes send. If the extra is absent, Gson yields null and both
     * form-setup methods return without touching the views.
     */
    RegisterBean registerBean;
    /**
     * Holds the reply fetched in loadData, with a "viewid" entry added so that refreshView knows
     * which picker asked for it. The field is shared, so each new load replaces the previous
     * reply.
     */
    Map<String, Object> responseMap;

    /**
     * Cached option lists. A null list means it has not been loaded yet, and onClick uses that to
     * choose between opening the picker and fetching the list first.
     */
    List<ConstantBean> cultureList;//文化程度
    List<ConstantBean> politicsList;//政治面貌
    List<ConstantBean> jobList;//职业
    List<ConstantBean> areaList;//所在地区
    /**
     * Holds the whole station tree for all areas; findPoliceChildren filters it by the current
     * areaCode, so the cache stays usable after the area changes.
     */
    List<PoliceBean> policeList;//所在地派出所
    List<ConstantBean> trafficPoliceList;//运行接警点
    List<ConstantBean> nationList;//民族
    List<ConstantBean> extraConstantList;

    //attach user info
    String attachUserJson;

    //页面来源，RegisterSource 的序号
    int sourceMode;

    /**
     * Progress dialog shown while a supplement report is submitted. It is null when no dialog is
     * showing, which updateSubmitProgress and dismissSubmitProgress both check.
     */
    private ConfirmDialogBuilder loadingDialog;

    //民族code
    String nationCode;
    //民族名称
    String nationName;
    //籍贯
    String nativePlace;
    //文化程度code
    String degreeCode;
    //文化程度名称
    String degreeName;
    //政治面貌code
    String leagueCode;
    /**
     * Occupation code chosen or pre-filled; validateForm copies it into registerBean.
     */
    String occupationCode;
    //所在地名称
    String areaName;
    //派出所名称
    String policeName;
    //运行接警点名称
    String trafficName;
    //运行接警点code
    String trafficCode;
    //所属部门的编码
    String departmentKey;


    /**
     * Display names paired with the codes above. Only the codes are written into registerBean; the
     * names are only shown in the rows.
     */
    String leagueName;
    String occupationName;
    String areaCode;
    String policeCode;

    /**
     * These flags are set in applyUserGroupVisibility and, once set, are never cleared.
     * isPlainUser derives from the first four, so every visibility and validation branch depends
     * on them being set before use.
     */
    boolean hasBusGroup = false; //是否有公交组，有则需要填写站点和乘车路线
    boolean hasTrafficGroup = false; //是否有网约组
    boolean has110Group = false; //是否有110联动组
    boolean hasFieldGroup = false; //是否有 UG_FJ、UG_HCD 或 UG_COURIER 组
    boolean isCourier = false; //是否是快递员

    //选择所属部门的请求码
    public static final int REQUEST_CODE_DEPARTMENT = 21;

    public static final int REQUEST_CODE_EXTRA1 = 103;
    public static final int REQUEST_CODE_EXTRA2 = 1012;

    /**
     * Casts the reply object to a map without checking it, and passes the first int argument on as
     * handleResponse's resultCode.
     */
    @Override
    public void onResponse(Object o, int type, int flag, String sn, int responseTime) {
        handleResponse((Map<String, Object>) o, type, flag, sn, responseTime);
    }

    /**
     * Order matters here. initView must bind the views before applyUserGroupVisibility touches
     * them, and the default native place must be set before the form is filled, because the fill
     * may replace it with the stored value or with an empty string.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_register);
        initView();

        // Default native place, the same string the location picker opens on. In normal
        // registration it stays unless the user picks another value, so validateForm's non-empty
        // check passes without a choice.
        nativePlace = "贵州,黔东南苗族侗族自治州,凯里市";

        attachUserJson = UserSession.getInstance(this).getAttachUserInfo();

        // When the extra is missing, normal registration is assumed.
        sourceMode = getIntent().getIntExtra("src", RegisterSource.NORMAL_REGISTER.ordinal());
        String registerInfoJson = getIntent().getStringExtra("register_info");
        registerBean = new Gson().fromJson(registerInfoJson, RegisterBean.class);

        applyUserGroupVisibility();

    }

    /**
     * Turns the group codes into flags, shows or hides the bus and traffic sections, hides the
     * extended personal rows for users in no special group, fills the form, and then applies the
     * source-mode tweaks. For example, "UG_OFT,UG_COURIER" sets hasBusGroup, hasFieldGroup and
     * isCourier: the bus section shows, the traffic section is hidden, and the personal rows stay
     * because the user is not plain.
     */
    private void applyUserGroupVisibility() {
        if (registerBean == null) {
            return;
        }

        String userGroupString = registerBean.getUserGroups();
        if (!StringUtils.isEmpty(userGroupString)) {
            // Each code is compared exactly, and codes not listed here are ignored without any
            // effect.
            List<String> groupCodes = StringUtils.split(userGroupString, ",");
            if (groupCodes != null && !groupCodes.isEmpty()) {
                for (String code : groupCodes) {
                    if (code.equals("UG_OFT")) {
                        hasBusGroup = true;
                    } else if (code.equals("UG_VTP")) {
                        hasTrafficGroup = true;
                    } else if (code.equals("UG_110")) {
                        has110Group = true;
                    } else if (code.equals("UG_FJ")) {
                        hasFieldGroup = true;
                    } else if (code.equals("UG_HCD")) {
                        hasFieldGroup = true;
                    } else if (code.equals("UG_COURIER")) {
                        hasFieldGroup = true;
                        isCourier = true;
                    }
                }
            }
        }

        if (hasBusGroup) {
            busInfoLayout.setVisibility(View.VISIBLE);
        } else {
            busInfoLayout.setVisibility(View.GONE);
        }

        if (hasTrafficGroup) {
            trafficInfoLayout.setVisibility(View.VISIBLE);
        } else {
            trafficInfoLayout.setVisibility(View.GONE);
        }

        // Users in no special group see neither the extended personal rows nor the unit and
        // domicile-address blocks. validateForm skips the matching checks under the same
        // isPlainUser condition.
        if (isPlainUser()) {
            birthdayLayout2.setVisibility(View.GONE);
            nationLayout2.setVisibility(View.GONE);
            nativePlaceLayout2.setVisibility(View.GONE);
            educationLayout2.setVisibility(View.GONE);
            majorLayout2.setVisibility(View.GONE);
            politicsLayout2.setVisibility(View.GONE);
            specialtyLayout.setVisibility(View.GONE);
            resumeLayout.setVisibility(View.GONE);
            jobLayout2.setVisibility(View.GONE);
            domicileLabel.setCompoundDrawables(null, null, null, null);
        }

        if (isPlainUser()) {
            unitLayout.setVisibility(View.GONE);
        }
        if (isPlainUser()) {
            domicileLayout.setVisibility(View.GONE);
        }


        // The form is filled only after the flags are set, so the isPlainUser checks inside
        // fillFormFromAttachUser give the correct answer.
        fillFormFromAttachUser();

        // In check-again mode, or in supplement mode for a courier, the job and resume rows are
        // hidden. validateForm drops the occupation requirement under exactly the same condition.
        if((sourceMode == RegisterSource.SUPPLE_ACTION.ordinal() && isCourier)
                || sourceMode == RegisterSource.CHECK_AGAIN.ordinal()) {
            jobLayout2.setVisibility(View.GONE);
            resumeLayout.setVisibility(View.GONE);
        }

        if(sourceMode == RegisterSource.SUPPLE_ACTION.ordinal()) {
            tvMiddleTitle.setText(getString(R.string.info_supple_title));
        }
    }

    /**
     * Copies the identity fields from registerBean into the views. Outside normal registration it
     * also decodes the stored attach-user JSON to pre-fill codes, names and inputs. It returns
     * early when registerBean, the JSON or the decoded result is missing, and any fields after
     * that point are left blank.
     */
    private void fillFormFromAttachUser() {
        if (registerBean == null) {
            return;
        }

        if (!StringUtils.isEmpty(registerBean.getUsername())) {
            registerBean.setUsername(registerBean.getUsername());
        }

        if (!StringUtils.isEmpty(registerBean.getRealName())) {
            realNameText.setText(registerBean.getRealName());
        }

        if (!StringUtils.isEmpty(registerBean.getCard())) {
            idCardText.setText(registerBean.getCard());
        }

        // A sex value of "0" is shown as male, and any other value as female.
        sexText.setText(registerBean.getSex().equals("0") ? "男" : "女");

        if (!StringUtils.isEmpty(registerBean.getBirthday())) {
            birthdayText.setText(registerBean.getBirthday());
        }

        // In normal registration the department row is never shown. needDepartment keeps its
        // default false, so validateForm does not require a department.
        if (sourceMode == RegisterSource.NORMAL_REGISTER.ordinal()) {
            departmentLayout.setVisibility(View.GONE);
        }

        if (sourceMode != RegisterSource.NORMAL_REGISTER.ordinal()) {
            if (sourceMode == RegisterSource.SUPPLE_ACTION.ordinal()) {
                submitButton.setText(R.string.commit_collect);
            }

            // The real name cannot be edited in check-again or supplement mode.
            realNameText.setEnabled(false);

            if (StringUtils.isEmpty(attachUserJson)) {
                return;
            }
            AttachUserResult loginResult = new Gson().fromJson(attachUserJson, AttachUserResult.class);

            if (loginResult == null) {
                return;
            }

            // A complete record never needs a department. Otherwise a department is needed only
            // when the department check flag is false. Example: isIntegrity false and
            // isCheckDepartmentOrg false give needDepartment true, so the row shows and
            // validateForm requires departmentKey.
            if (loginResult.isIntegrity()) {
                needDepartment = false;
            } else {
                needDepartment = !loginResult.isCheckDepartmentOrg();
            }

            departmentLayout.setVisibility(needDepartment ? View.VISIBLE : View.GONE);

            String orgName = loginResult.getDepartmentOrgName();
            String orgKey = loginResult.getDepartmentOrgKey();
            if (!StringUtils.isEmpty(orgName) && !StringUtils.isEmpty(orgKey)) {
                departmentText.setText(orgName);
            }

            // The key is adopted even when the name is empty, so a stored key can satisfy
            // validateForm while the row text stays blank.
            departmentKey = orgKey;

            // Bus and traffic details are copied from the groups into registerBean first. The
            // views below show them only when the matching flag is set.
            for (UserGroup group : loginResult.getUserGroups()) {
                if (group.getCode().equals("UG_OFT")) {
                    registerBean.setBusStation(group.getBusStation());
                    registerBean.setBusRoute(group.getBusRoute());
                } else if (group.getCode().equals("UG_VTP")) {
                    registerBean.setEmail(group.getEmail());
                    registerBean.setEmergency(group.getEmergency());
                    trafficName = group.getTraffic();
                    trafficCode = group.getTrafficCode();
                }
            }

            // For each coded field, the code and the name are taken together and only when the
            // code is non-empty, so the code validateForm checks always matches the name shown.
            if (!isPlainUser()) {
                if (!StringUtils.isEmpty(loginResult.getNationCode())) {
                    nationName = loginResult.getNation();
                    nationCode = loginResult.getNationCode();
                    nationText.setText(nationName);
                }
            }

            if(!isPlainUser()) {
                if (!StringUtils.isEmpty(loginResult.getResidencet())) {
                    nativePlace = loginResult.getResidencet();
                    nativePlaceText.setText(nativePlace);
                } else {
                    // With no stored native place, the default is cleared, so the user must pick
                    // one before validateForm passes.
                    nativePlace = "";
                }
            }

            if(!isPlainUser()) {
                if (!StringUtils.isEmpty(loginResult.getDegreeCode())) {
                    degreeCode = loginResult.getDegreeCode();
                    degreeName = loginResult.getDegree();
                    educationText.setText(degreeName);
                }
            }

            if(!isPlainUser()) {
                if (!StringUtils.isEmpty(loginResult.getMajor())) {
                    majorInput.setText(loginResult.getMajor());
                }
            }

            if (!isPlainUser()) {
                if (!StringUtils.isEmpty(loginResult.getLeagueCode())) {
                    leagueCode = loginResult.getLeagueCode();
                    leagueName = loginResult.getLeague();
                    politicsText.setText(leagueName);
                }
            }

            if (!isPlainUser()) {
                if (!StringUtils.isEmpty(loginResult.getOccupationCode())) {
                    occupationCode = loginResult.getOccupationCode();
                    occupationName = loginResult.getOccupation();
                    jobText.setText(occupationName);
                }
            }

            if (!isPlainUser()) {
                workUnitInput.setText(loginResult.getWorkUnit());
            }

            // The referrer is filled for every user type, unlike the personal fields around it.
            referrerInput.setText(loginResult.getReferrer());

            if (!isPlainUser()) {
                specialtyInput.setText(loginResult.getSpecialty());
                resumeInput.setText(loginResult.getResume());
            }

            // Area and police station are pre-filled for every user type because validateForm
            // requires both for everyone.
            if (!StringUtils.isEmpty(loginResult.getAreaCode())) {
                areaCode = loginResult.getAreaCode();
                areaName = loginResult.getArea();
                areaText.setText(areaName);
            }

            if (!StringUtils.isEmpty(loginResult.getPcsCode())) {
                policeCode = loginResult.getPcsCode();
                policeName = loginResult.getPolice();
                policeText.setText(policeName);
            }

            if(!isPlainUser()) {
                if (!StringUtils.isEmpty(loginResult.getDomicile())) {
                    domicileInput.setText(loginResult.getDomicile());
                }
            }

            // The bus and traffic inputs show the values copied into registerBean by the group
            // loop above.
            if (hasBusGroup) {
                busStationInput.setText(registerBean.getBusStation());
                busRouteInput.setText(registerBean.getBusRoute());
            }

            if(hasTrafficGroup) {
                trafficPoliceText.setText(trafficName);
                emailInput.setText(registerBean.getEmail());
                emergencyInput.setText(registerBean.getEmergency());
            }
        }
    }

    //不属于任何特殊用户组
    private boolean isPlainUser() {
        // Returns true only when none of the four group flags is set, so before
        // applyUserGroupVisibility runs it returns true.
        return !(hasTrafficGroup || hasBusGroup || has110Group || hasFieldGroup);
    }

    /**
     * Binds each view field and registers this activity as the click listener on the picker rows
     * and the submit button. It must run before any method reads these fields.
     */
    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.person_info));
        tvBackText.setVisibility(View.VISIBLE);
        //用户名称
        realNameLayout = (LinearLayout) findViewById(R.id.realname_layout);
        realNameText = (TextView) findViewById(R.id.realname);
        //性别
        sexLayout = (LinearLayout) findViewById(R.id.sex_layout);
        sexText = (TextView) sexLayout.findViewById(R.id.sex_input);
        //身份证
        idCardLayout = (LinearLayout) findViewById(R.id.idcard_number_layout);
        idCardText = (TextView) idCardLayout.findViewById(R.id.iccard_num);
        //出生年月
        birthdayLayout = (LinearLayout) findViewById(R.id.borthday_layout);
        birthdayLayout2 = (LinearLayout) findViewById(R.id.borthday_layout2);
        birthdayText = (TextView) birthdayLayout.findViewById(R.id.borthday);
        //民族
        nationLayout2 = (LinearLayout) findViewById(R.id.mingzu_layout2);
        nationLayout = (LinearLayout) findViewById(R.id.mingzu_layout);
        nationLayout.setOnClickListener(this);
        nationText = (TextView) findViewById(R.id.minzu_input);
        //籍贯
        nativePlaceLayout = (LinearLayout) findViewById(R.id.jg_layout);
        nativePlaceLayout2 = (LinearLayout) findViewById(R.id.jg_layout2);
        nativePlaceLayout.setOnClickListener(this);
        nativePlaceText = (TextView) nativePlaceLayout.findViewById(R.id.jiguang);
        //文化程度
        educationLayout = (LinearLayout) findViewById(R.id.whcd_layout);
        educationLayout2 = (LinearLayout) findViewById(R.id.whcd_layout2);
        educationLayout.setOnClickListener(this);
        educationText = (TextView) educationLayout.findViewById(R.id.whcd);
        //专业
        majorLayout = (LinearLayout) findViewById(R.id.major_layout);
        majorLayout2 = (LinearLayout) findViewById(R.id.major_layout2);
        majorInput = (EditText) findViewById(R.id.profession_input);
        //政治面貌
        politicsLayout = (LinearLayout) findViewById(R.id.zzmm_layout);
        politicsLayout2 = (LinearLayout) findViewById(R.id.zzmm_layout2);
        politicsLayout.setOnClickListener(this);
        politicsText = (TextView) politicsLayout.findViewById(R.id.zzmm_input);
        //职业
        jobLayout2 = (LinearLayout) findViewById(R.id.zy_layout2);
        jobLayout = (LinearLayout) findViewById(R.id.zy_layout);
        jobLayout.setOnClickListener(this);
        jobText = (TextView) jobLayout.findViewById(R.id.zy_input);
        //单位及职务
        workUnitInput = (EditText) findViewById(R.id.dwjzw_input);
        //推荐人手机号码
        referrerInput = (EditText) findViewById(R.id.introduce_phone_input);
        //特长
        specialtyLayout = (LinearLayout)findViewById(R.id.te_chang_layout);
        specialtyInput = (EditText) findViewById(R.id.tc_input);
        //简历
        resumeLayout = (LinearLayout)findViewById(R.id.zyjj_layout);
        resumeInput = (EditText) findViewById(R.id.zyjj_input);
        //单位
        unitLayout = (LinearLayout) findViewById(R.id.unit_bitch);
        //所在地区
        areaLayout = (LinearLayout) findViewById(R.id.szdq_layout);
        areaLayout.setOnClickListener(this);
        areaText = (TextView) areaLayout.findViewById(R.id.szdq);
        //所在地派出所
        policeLayout = (LinearLayout) findViewById(R.id.czdpcs_layout);
        policeLayout.setOnClickListener(this);
        policeText = (TextView) policeLayout.findViewById(R.id.czdpcs_input);
        //常住地
        domicileInput = (EditText) findViewById(R.id.cjzd_input);
        domicileLabel = (TextView) findViewById(R.id.cjzd_text);
        //常住地地址
        domicileLayout = (LinearLayout) findViewById(R.id.czddz_layout);
        //所属部门
        departmentLayout = (LinearLayout) findViewById(R.id.keshi_layout);
        departmentLayout.setOnClickListener(this);
        departmentText = (TextView) departmentLayout.findViewById(R.id.keshi_input);

        //公交线路信息
        busInfoLayout = (LinearLayout) findViewById(R.id.fpdyxx_layout);
        //站点和乘车路线
        busStationInput = (EditText) findViewById(R.id.zsfjgjzd_input);
        busRouteInput = (EditText) findViewById(R.id.jcczgjxl_input);
        //网约车经营信息
        trafficInfoLayout = (LinearLayout) findViewById(R.id.ywjjxx_layout);
        //运行接警点
        trafficPoliceLayout = (LinearLayout)findViewById(R.id.yxjjd_layout);
        trafficPoliceLayout.setOnClickListener(this);
        trafficPoliceText = (TextView) trafficPoliceLayout.findViewById(R.id.yxjjd_input);

        //常用邮箱
        emailInput = (EditText) findViewById(R.id.cydzyx_input);

        //紧急联系人电话
        emergencyInput = (EditText) findViewById(R.id.jjlxrdh_input);

        submitButton = (Button) findViewById(R.id.enter_btn);
        submitButton.setOnClickListener(this);

        birthdayLayout2.setOnClickListener(this);
    }

    String unusedText1;
    String unusedText2;
    String unusedText3;
    private String unusedText4 = "";
    private String unusedText5 = "";
    private String unusedText6 = "";
    private String unusedText7 = "";
    private String unusedText8 = "";

    /**
     * Opens the area picker popup inside the R.id.viewid container, starting on defaultLocation.
     * NativePlaceSelectListener receives the confirmed choice together with dialogId.
     */
    private void showLocationPicker(Context ctx, int dialogId, String defaultLocation) {
        View locationDialogView = LayoutInflater.from(this).inflate(R.layout.picker_hj_location, null);
        LinearLayout parentView = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        AreaPickerPopup dialog = new AreaPickerPopup(ctx, locationDialogView, parentView, defaultLocation);
        dialog.setConfirmClickListener(new NativePlaceSelectListener(this, dialog, dialogId));
        dialog.setTitle(getString(R.string.please_select_jg));
        dialog.setCancelable(true).show();
    }

    /**
     * Submit validates the form and then routes by sourceMode: normal and check-again go to
     * RegisterActivity, and supplement submits a report. Each picker row uses its cached list when
     * that list is non-null; otherwise it fetches the list by constant name with the row's id, and
     * refreshView opens the picker once the reply arrives.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.enter_btn:
                // validateForm also writes the values into registerBean, so it has to succeed
                // before either route sends the bean.
                if (!validateForm()) {
                    break;
                }
                if (sourceMode == RegisterSource.NORMAL_REGISTER.ordinal()) {
                    goToRegister();
                } else if (sourceMode == RegisterSource.CHECK_AGAIN.ordinal()) {
                    goToRegister();
                } else if (sourceMode == RegisterSource.SUPPLE_ACTION.ordinal()){
                    submitRegister();
                }
                break;
            case R.id.keshi_layout:
                openDepartmentPicker();
                break;
            case R.id.mingzu_layout:
                if (nationList != null) {
                    showConstantPicker(this, nationList, R.id.mingzu_layout);
                } else {
                    loadConstants("nationality", R.id.mingzu_layout);
                }
                break;
            case R.id.jg_layout:
                // The native-place picker always opens on the fixed default, not on the value
                // currently chosen.
                showLocationPicker(this, R.id.jg_layout, "贵州,黔东南苗族侗族自治州,凯里市");
                break;
            case R.id.whcd_layout://文化程度
                if (cultureList != null) {
                    showConstantPicker(this, cultureList, R.id.whcd_layout);
                } else {
                    loadConstants("culture", R.id.whcd_layout);
                }
                break;
            case R.id.zzmm_layout://政治面貌
                if (politicsList != null) {
                    showConstantPicker(this, politicsList, R.id.zzmm_layout);
                } else {
                    loadConstants("politics", R.id.zzmm_layout);
                }
                break;
            case R.id.zy_layout://职业
                if (jobList != null) {
                    showConstantPicker(this, jobList, R.id.zy_layout);
                } else {
                    loadConstants("job", R.id.zy_layout);
                }
                break;
            case R.id.yxjjd_layout://运行接警点
                if (trafficPoliceList != null) {
                    showConstantPicker(this, trafficPoliceList, R.id.yxjjd_layout);
                } else {
                    loadConstants("traffic_police", R.id.yxjjd_layout);
                }
                break;
            case R.id.szdq_layout:
                if (areaList != null) {
                    showConstantPicker(this, areaList, R.id.szdq_layout);
                } else {
                    loadConstants("area_code", R.id.szdq_layout);
                }
                break;
            case R.id.czdpcs_layout:
                pickPoliceStation();
                break;
        }
    }

    /**
     * The chosen department comes back through onActivityResult under REQUEST_CODE_DEPARTMENT.
     */
    private void openDepartmentPicker() {
        SelectKeshiActivity.start(this, REQUEST_CODE_DEPARTMENT);
    }

    /**
     * Only the department picker's result is handled. A result that is not RESULT_OK leaves the
     * previous department unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_DEPARTMENT) {
            String orgName = data.getStringExtra("name");
            String orgKey = data.getStringExtra("code");
            departmentText.setText(orgName);
            departmentKey = orgKey;
        }
    }

    /**
     * buildCollectReport returns null only when registerBean is null, which produces the toast.
     * Otherwise the report becomes a request with this activity as callback and runs through
     * LoadDataManager, and the progress dialog is kept in loadingDialog so that the callbacks can
     * update and dismiss it.
     */
    private void submitRegister() {
        CollectReportBean report = buildCollectReport(registerBean);

        if(report == null) {
            showToast(R.string.cant_commit_register);
        } else {
            BaseRequest baseRequest = ReportManager.getInstance(this).buildRequestWithCallback(report, this);

            RequestDispatcher dispatcher = new RequestDispatcher(this);
            RequestThread requestThread = new RequestThread(this, dispatcher, baseRequest);
            LoadDataManager.getInstance(this).execute(requestThread);
            loadingDialog = showSubmitProgress();
        }
    }

    /**
     * Packs request type 140, the constant-list name and the requesting row's id under the keys
     * that loadData reads back. The id lets refreshView decide which list and picker the reply
     * belongs to.
     */
    private void loadConstants(String constants, int viewId) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 140);
        params.put("constants", constants);
        params.put("viewid", viewId);
        startLoad(params, true);
    }

    /**
     * Type 158 sends loadData to getDataList, which returns the station tree; the row id travels
     * along in the same way as for constants.
     */
    private void loadPoliceStations(String constants, int viewId) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 158);
        params.put("constants", constants);
        params.put("viewid", viewId);
        startLoad(params, true);
    }

    /**
     * Dispatches on the Integer under "type", so every params map reaching this point must carry
     * it. The row id is copied into the reply map for refreshView to read.
     */
    @Override
    protected void loadData(Map<String, Object> params) {
        super.loadData(params);
        if (params != null) {
            int requestType = (Integer) params.get("type");
            if (requestType == 140) {
                int id = (int) params.get("viewid");
                String constant = (String) params.get("constants");
                responseMap = ApiClient.getInstance(this).getConstants(constant);
                responseMap.put("viewid", id);
            } else if (requestType == 158) {
                int id = (int) params.get("viewid");
                responseMap = ApiClient.getInstance(this).getDataList();
                responseMap.put("viewid", id);
            }
        }
    }

    /**
     * For type 140 it requires a non-empty reply whose "state" is true, then chooses the cache
     * field by row id, stores the list and opens the picker. Type 158 does the same for the
     * station row. A false state just returns and shows no message.
     */
    @Override
    protected void refreshView(int type) {
        super.refreshView(type);
        if (type == 140) {
            if (responseMap == null || responseMap.isEmpty()) {
                return;
            }
            boolean result = (boolean) responseMap.get("state");
            if (!result) {
                return;
            }

            int id = (int) responseMap.get("viewid");
            if (id == R.id.whcd_layout) {
                cultureList = (List) responseMap.get("result");
                showConstantPicker(this, cultureList, id);
            } else if (id == R.id.zzmm_layout) {
                politicsList = (List) responseMap.get("result");
                showConstantPicker(this, politicsList, id);
            } else if (id == R.id.zy_layout) {
                jobList = (List) responseMap.get("result");
                showConstantPicker(this, jobList, id);
            } else if (id == R.id.szdq_layout) {
                areaList = (List) responseMap.get("result");
                showConstantPicker(this, areaList, id);
            } else if (id == R.id.yxjjd_layout) {
                trafficPoliceList = (List) responseMap.get("result");
                showConstantPicker(this, trafficPoliceList, id);
            } else if (id == R.id.mingzu_layout) {
                nationList = (List) responseMap.get("result");
                showConstantPicker(this, nationList,id);
            }
        } else if (type == 158) {
            if (responseMap == null) {
                return;
            }

            boolean result = (boolean) responseMap.get("state");
            if (!result) {
                return;
            }

            int id = (int) responseMap.get("viewid");
            if (id == R.id.czdpcs_layout) {
                policeList = (List) responseMap.get("result");
                showPolicePicker(this, policeList, id);
            }
        }
    }

    /**
     * An area must be chosen first, because the station list is filtered by areaCode; without one
     * the user gets a prompt instead of a picker.
     */
    final void pickPoliceStation() {
        if (StringUtils.isEmpty(areaCode)) {
            showToast(R.string.please_choose_szdq_first);
        } else {
            if (policeList != null) {
                showPolicePicker(this, policeList, R.id.czdpcs_layout);
            } else {
                loadPoliceStations("police_station", R.id.czdpcs_layout);
            }
        }
    }

    //根据所在地区编码取出该地区下的派出所列表
    private List<PoliceKeyValue> findPoliceChildren(List<PoliceBean> list) {
        if (list == null || list.isEmpty() || StringUtils.isEmpty(areaCode)) {
            return null;
        }
        List<PoliceKeyValue> result = null;
        for (int i = 0;i < list.size();i++) {
            PoliceBean bean = list.get(i);
            if (bean == null) {
                continue;
            }
            if (areaCode.equals(bean.getKey())) {
                if ((result = bean.getChildren()) != null && !result.isEmpty()) {
                    return result;
                }
            }
        }
        return null;
    }

    //选择所在地派出所
    private void showPolicePicker(Context context, List<PoliceBean> list, int id) {
        List<PoliceKeyValue> children = findPoliceChildren(list);
        if (children == null || children.isEmpty()) {
            return;
        }
        String[] items = new String[children.size()];
        for (int i = 0; i < children.size(); i++) {
            items[i] = children.get(i).getValue();
        }

        if (items.length == 0) {
            return;
        }

        LinearLayout parentView = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        ListDialog listDialog = new ListDialog(context, items, parentView);
        listDialog.setCancelable(false).show();
        listDialog.setOnItemSelectedListener(new PoliceSelectListener(this, listDialog, id, items, children));
    }

    //弹出对话框选择文化程度、政治面貌、职业、所在地区、运行接警点或民族
    private void showConstantPicker(Context context, List<ConstantBean> list, int id) {
        if (list == null || list.isEmpty()){
            return;
        }
        String[] items = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null) {
                continue;
            }
            items[i] = list.get(i).getCfgText();
        }
        if (items.length == 0) {
            return;
        }
        LinearLayout parentView = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        ListDialog dialog = new ListDialog(context, items, parentView);
        dialog.setCancelable(false).show();
        dialog.setOnItemSelectedListener(new ConstantSelectListener(this, dialog, id, items, list));
    }

    /**
     * Checks the fields in form order. The first failure shows a toast and returns false, although
     * values checked before it have already been written into registerBean. Users in no special
     * group skip the personal block. Area and police station are required for everyone, the
     * traffic group also needs a station, an email and an emergency phone, and a department key is
     * needed only when needDepartment is set.
     */
    private boolean validateForm() {
        if(!isPlainUser()) {
            if (StringUtils.isEmpty(nationCode)) {
                showToast(R.string.please_choose_mz);
                return false;
            }
            registerBean.setNation(nationCode);
        }

        if(!isPlainUser()) {
            if (StringUtils.isEmpty(nativePlace)) {
                showToast(R.string.please_choose_jg);
                return false;
            }
            registerBean.setResidencet(nativePlace);
        }

        if(!isPlainUser()) {
            if (StringUtils.isEmpty(degreeCode)) {
                showToast(R.string.please_choose_whcd);
                return false;
            }
            registerBean.setDegree(degreeCode);
        }

        if(!isPlainUser()) {
            registerBean.setMajor(majorInput.getText().toString().trim());
        }

        if(!isPlainUser()) {
            if (StringUtils.isEmpty(leagueCode)) {
                showToast(R.string.please_choose_zzmm);
                return false;
            }
            registerBean.setLeague(leagueCode);
        }

        if(!isPlainUser()) {
            // Occupation is required except in check-again mode and in supplement mode for
            // couriers, matching the rows hidden earlier. The code is still written, even when it
            // is empty.
            if(!((sourceMode == RegisterSource.SUPPLE_ACTION.ordinal() && isCourier)
                    || sourceMode == RegisterSource.CHECK_AGAIN.ordinal())) {
                if (StringUtils.isEmpty(occupationCode)) {
                    showToast(R.string.please_choose_zy);
                    return false;
                }
            }
            registerBean.setOccupation(occupationCode);
        }

        registerBean.setWorkUnit(workUnitInput.getText().toString().trim());

        // The referrer is optional, but if one is entered it must pass the phone-number check.
        String referrer = referrerInput.getText().toString().trim();
        if(!StringUtils.isEmpty(referrer)) {
            if(!StringUtils.isPhoneNumber(referrer)) {
                showToast(R.string.referrer_phone_unvalid);
                return false;
            }
        }

        registerBean.setReferrer(referrer);

        if(!isPlainUser()) {
            registerBean.setSpecialty(specialtyInput.getText().toString().trim());
            registerBean.setResume(resumeInput.getText().toString().trim());
        }

        if (StringUtils.isEmpty(areaCode)) {
            showToast(R.string.please_choose_szdq);
            return false;
        }
        registerBean.setArea(areaCode);

        if (StringUtils.isEmpty(policeCode)) {
            showToast(R.string.please_choose_zcdpcs);
            return false;
        }
        registerBean.setPolice(policeCode);

        if(!isPlainUser()) {
            if (StringUtils.isEmpty(domicileInput.getText().toString().trim())) {
                showToast(R.string.please_input_czddz);
                return false;
            }
        }

        // Domicile is written for every user but is required only for users in a special group.
        registerBean.setDomicile(domicileInput.getText().toString().trim());

        if(hasBusGroup) {
            registerBean.setBusStation(busStationInput.getText().toString().trim());
            registerBean.setBusRoute(busRouteInput.getText().toString().trim());
        }

        if(hasTrafficGroup) {
            if (StringUtils.isEmpty(trafficCode)) {
                showToast(R.string.please_choose_yxjjd);
                return false;
            }
            registerBean.setTraffic(trafficCode);
        }

        if(hasTrafficGroup) {
            String email = emailInput.getText().toString().trim();
            if (StringUtils.isEmpty(email)) {
                showToast(R.string.please_input_email);
                return false;
            }
            if (!StringUtils.isEmail(email)) {
                showToast(R.string.please_input_correct_email);
                return false;
            }
            registerBean.setEmail(email);
        }

        if(hasTrafficGroup) {
            String emergency = emergencyInput.getText().toString().trim();
            if (StringUtils.isEmpty(emergency)) {
                showToast(R.string.please_input_emergency_phone);
                return false;
            }
            if (!StringUtils.isPhoneNumber(emergency)) {
                showToast(R.string.please_input_correct_emergency_phone);
                return false;
            }
            registerBean.setEmergency(emergency);
        }

        if(needDepartment) {
            if (StringUtils.isEmpty(departmentKey)) {
                showToast(R.string.please_choose_keshi);
                return false;
            }
            registerBean.setDepartmentOrgKey(departmentKey);
        }

        return true;
    }

    /**
     * Sends the validated bean as JSON, together with the source mode and a boolean telling
     * whether this is check-again mode.
     */
    private void goToRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("register_info", new Gson().toJson(registerBean, RegisterBean.class));
        intent.putExtra("src", sourceMode);
        intent.putExtra("checkAgain", sourceMode == RegisterSource.CHECK_AGAIN.ordinal());
        startActivity(intent);
    }

    //从需要提交的实体类对应的实例转为 CollectReportBean对象
    private CollectReportBean buildCollectReport(RegisterBean userInfo) {

        if (userInfo == null) {
            return null;
        }

        CollectReportBean result = new CollectReportBean();
        result.setCollect_type(AppConstants.OperationType.OTHER.ordinal());
        result.setUpload_report_state(0);
        result.setSave_time(System.currentTimeMillis());

        result.setFilepaths(userInfo.getIccards());
        result.setAttachData(new Gson().toJson(userInfo, RegisterBean.class));
        result.setActionConstant(225);

        return result;
    }

    /**
     * Shows a progress-style dialog with a SubmitListener and returns it so that the caller can
     * keep a reference.
     */
    private ConfirmDialogBuilder showSubmitProgress() {
        ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder(this, true);
        dialogBuilder.setMessage(getString(R.string.submiting_module));
        dialogBuilder.setProgressStyle(2);
        dialogBuilder.setListener(new SubmitListener(this, dialogBuilder));
        dialogBuilder.show();
        return dialogBuilder;
    }

    /**
     * Each time the activity stops, it asks GuardService to end location through the
     * "end_location_action" intent.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopLocationService();
    }

    private void stopLocationService() {
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("end_location_action");
        startService(intent);
    }

    /**
     * Dismisses the progress dialog first. A null exception, response or payload shows the generic
     * failure message. When "state" is false, resultCode 2 maps each known status to its own
     * message and shows nothing for any other status; other codes show the server's ErrorResult
     * message when there is one. When "state" is true, nothing is shown.
     */
    @Override
    public void onErrorResponse(BaseLogicException e, int resultCode, int logic, String apiName, int requestType) {
        dismissSubmitProgress();

        if (e == null) {
            showToast(getString(R.string.register_fail));
            return;
        }

        TimedResult response = e.getResponse();

        if(response == null) {
            showToast(getString(R.string.register_fail));
            return;
        }

        Map<String, Object> payload = (Map<String, Object>) response.payload;
        if(payload == null) {
            showToast(getString(R.string.register_fail));
            return;
        }

        boolean result = (boolean) payload.get("state");
        if (!result) {
            switch (resultCode) {
                case 2://上报进行中
                    // The status is unboxed from the payload, so resultCode 2 failures must
                    // include an Integer "status".
                    int status = (int)payload.get("status");
                    if(status == 7020) {
                        showToast(R.string.upload_collect_fali);
                    } else if(status == 7008) {
                        ErrorResult errorResult = (ErrorResult)payload.get("result");
                        if(errorResult != null) {
                            showToast(errorResult.getMsg());
                        } else {
                            showToast(R.string.register_fail);
                        }
                    } else if(status == 7005) {
                        showToast(R.string.file_modified);
                    } else if(status == 7014) {
                        showToast(R.string.network_invalid);
                    } else if(status == 7007) {
                        showToast(R.string.filepath_unexist);
                    }

                    break;
                default:
                    if(payload.get("result") == null) {
                        return;
                    }
                    ErrorResult errorResult = (ErrorResult)payload.get("result");
                    if(errorResult != null) {
                        showToast(errorResult.getMsg());
                    } else {
                        showToast(R.string.reset_info_fail);
                    }
                    break;
            }
        }
    }

    /**
     * Ignores replies that have no state or a false state. resultCode 2 carries progress: status
     * 7002 supplies a value, and 7001 sets 100. Any other code counts as completion. The dialog is
     * closed, and only a non-null "result" leads to the success toast, RESULT_OK and finish.
     */
    public void handleResponse(Map<String, Object> response, int resultCode, int logic, String apiName, int requestType) {
        if(response == null) {
            return;
        }

        if(response.get("state") == null) {
            return;
        }

        boolean result = (boolean) response.get("state");
        if (!result) {
            return;
        }
        switch (resultCode) {
            case 2://上报进行中
                int status = (int)response.get("status");
                if(status == 7002) {
                    int progress = (int) response.get("progress");

                    updateSubmitProgress(progress);
                } else if(status == 7001) {
                    updateSubmitProgress(100);
                }
                break;
            default://提交成功
                dismissSubmitProgress();
                if(response.get("result") == null) {
                    return;
                }
                showToast(R.string.reset_info_success);
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * The reference is cleared only when the dialog was showing; otherwise loadingDialog keeps its
     * old value.
     */
    private void dismissSubmitProgress() {
        if(loadingDialog == null) {
            return;
        }
        if(!loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.dismiss();
        loadingDialog = null;
    }

    /**
     * Progress updates that arrive while no dialog exists are dropped.
     */
    private void updateSubmitProgress(int progress) {
        if(loadingDialog == null) {
            return;
        }

        loadingDialog.setProgress(progress);
    }



}
