/*
 * Lets the user record an audit result for a user group, in one of four modes picked by the
 * launching intent's enterAction, which is compared against CheckStatus ordinals. The mode decides
 * which option rows initView shows and which checks validateInput applies. Tapping a row either
 * opens a ListDialog over a cached ConstantBean list or calls startLoad with a numeric type (140,
 * 158 or 193). The same type code picks the ApiClient call in loadData and the conversion in
 * refreshView, which then opens the dialog for the row named by the carried viewId. Confirm
 * validates, then sends type 174; refreshView closes the screen with RESULT_OK when the reply's
 * state is true.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.api.ApiClient;
import com.veldafen.bean.BelongTraffic;
import com.veldafen.bean.ConstantBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.StealStatus;
import com.veldafen.bean.UserCustomGroup;
import com.veldafen.util.StringUtils;
import com.veldafen.util.ViewUtils;
import com.veldafen.dialog.ListDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 审核结果选择界面
 */
public class CheckResultActivity extends BaseActivity {

    /**
     * 审核状态
     */
    public static enum CheckStatus {
        /**
         * 审核通过
         */
        CHECK_PASS,
        /**
         * 审核不通过
         */
        CHECK_NO_PASS,
        /**
         * These two pass modes also require a pair of choices: belong jjd plus jj status, or
         * belong fpd plus fp status. Callers pass the ordinal as an int, so reordering the
         * constants changes what each int means; for example CHECK_YWFP_PASS is 3.
         */
        CHECK_YWJJ_PASS,
        CHECK_YWFP_PASS;
    }

    /**
     * Stays CHECK_PASS when enterAction matches none of the four ordinals, so validateInput then
     * lets any input through.
     */
    CheckStatus checkStatus = CheckStatus.CHECK_PASS;

    /**
     * Option rows that initView shows or hides per mode; each row is also a click target handled
     * in onClick.
     */
    private View belongJjdLayout;
    private View jjStatusLayout;
    private View belongFpdLayout;
    private View fpStatusLayout;
    private View noPassReasonLayout;
    private View noPassReasonDetailLayout;
    private View userGroupLayout;
    TextView noPassReasonText;
    TextView chooseUserGroupText;
    private EditText noPassReasonDetailInput;
    TextView belongJjdText;
    TextView jjStatusText;
    TextView belongFpdText;

    TextView fpStatusText;
    /**
     * 不通过原因选项
     */
    private List<ConstantBean> noPassReasonList;
    /**
     * Option caches that are filled on first use and reused on later taps; a null or empty list
     * triggers a fresh load instead.
     */
    private List<ConstantBean> belongJjdList;
    private List<ConstantBean> jjStatusList;
    private List<ConstantBean> belongFpdList;
    private List<ConstantBean> fpStatusList;
    /**
     * 用户群组选项
     */
    private List<ConstantBean> userGroupList;
    /**
     * Responses kept between loadData and refreshView for the same request type; jjdResponse and
     * fpdResponse also carry the viewId of the row that started the load.
     */
    private Map<String, Object> jjdResponse;
    private Map<String, Object> jjStatusResponse;
    private Map<String, Object> fpdResponse;
    /**
     * 提交审核结果
     */
    private Map<String, Object> checkResponse;
    /**
     * 用户群组信息
     */
    private Map<String, Object> userGroupResponse;
    /**
     * Chosen option ids that validateInput checks and the type-174 submission sends; an empty or
     * null id fails validation in the mode that needs it.
     */
    String belongJjdId;
    String jjStatusId;
    String belongFpdId;
    String fpStatusId;
    /**
     * The full fpd tree from type 158; each top-level node's key is a belong fpd id, and its
     * children become the fp status options for that id.
     */
    private List<StealStatus> fpStatusTree;
    String extraRemark;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every row by id.
        setContentView(R.layout.check_result_screen);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        belongJjdLayout = findViewById(R.id.belong_ywjjd_layout);
        jjStatusLayout = findViewById(R.id.ywjj_status_layout);
        belongFpdLayout = findViewById(R.id.belong_ywfpd_layout);
        fpStatusLayout = findViewById(R.id.ywfp_status_layout);
        noPassReasonLayout = findViewById(R.id.no_pass_reason_layout);
        noPassReasonDetailLayout = findViewById(R.id.no_pass_reason_detail_layout);
        userGroupLayout = findViewById(R.id.user_group_layout);
        belongJjdText = (TextView) findViewById(R.id.belong_ywjjd_text);
        jjStatusText = (TextView) findViewById(R.id.ywjj_status_text);
        belongFpdText = (TextView) findViewById(R.id.belong_ywfpd_text);
        fpStatusText = (TextView) findViewById(R.id.ywfp_status_text);
        noPassReasonText = (TextView) findViewById(R.id.no_pass_reason_text);
        noPassReasonDetailInput = (EditText) findViewById(R.id.no_pass_reason_detail_text);
        chooseUserGroupText = (TextView) findViewById(R.id.choose_user_group_text);
        belongJjdLayout.setOnClickListener(this);
        jjStatusLayout.setOnClickListener(this);
        belongFpdLayout.setOnClickListener(this);
        fpStatusLayout.setOnClickListener(this);
        userGroupLayout.setOnClickListener(this);
        noPassReasonLayout.setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.confirm_btn).setOnClickListener(this);
        // A missing extra yields 0, which is CHECK_PASS's ordinal, so the screen defaults to the
        // plain pass mode.
        int action = getIntent().getIntExtra("enterAction", 0);
        if (action == CheckStatus.CHECK_PASS.ordinal()) {
            tvMiddleTitle.setText(R.string.check_pass);
            belongJjdLayout.setVisibility(View.GONE);
            jjStatusLayout.setVisibility(View.GONE);
            belongFpdLayout.setVisibility(View.GONE);
            fpStatusLayout.setVisibility(View.GONE);
            noPassReasonLayout.setVisibility(View.GONE);
            noPassReasonDetailLayout.setVisibility(View.GONE);
            userGroupLayout.setVisibility(View.VISIBLE);
            checkStatus = CheckStatus.CHECK_PASS;
        } else if (action == CheckStatus.CHECK_NO_PASS.ordinal()) {
            tvMiddleTitle.setText(R.string.check_nopass);
            belongJjdLayout.setVisibility(View.GONE);
            jjStatusLayout.setVisibility(View.GONE);
            belongFpdLayout.setVisibility(View.GONE);
            fpStatusLayout.setVisibility(View.GONE);
            noPassReasonLayout.setVisibility(View.VISIBLE);
            noPassReasonDetailLayout.setVisibility(View.VISIBLE);
            userGroupLayout.setVisibility(View.GONE);
            checkStatus = CheckStatus.CHECK_NO_PASS;
        } else if (action == CheckStatus.CHECK_YWJJ_PASS.ordinal()) {
            tvMiddleTitle.setText(R.string.check_pass);
            belongJjdLayout.setVisibility(View.VISIBLE);
            jjStatusLayout.setVisibility(View.VISIBLE);
            belongFpdLayout.setVisibility(View.GONE);
            fpStatusLayout.setVisibility(View.GONE);
            noPassReasonLayout.setVisibility(View.GONE);
            noPassReasonDetailLayout.setVisibility(View.GONE);
            userGroupLayout.setVisibility(View.VISIBLE);
            checkStatus = CheckStatus.CHECK_YWJJ_PASS;
        } else if (action == CheckStatus.CHECK_YWFP_PASS.ordinal()) {
            tvMiddleTitle.setText(R.string.check_pass);
            belongJjdLayout.setVisibility(View.GONE);
            jjStatusLayout.setVisibility(View.GONE);
            belongFpdLayout.setVisibility(View.VISIBLE);
            fpStatusLayout.setVisibility(View.VISIBLE);
            noPassReasonLayout.setVisibility(View.GONE);
            noPassReasonDetailLayout.setVisibility(View.GONE);
            userGroupLayout.setVisibility(View.VISIBLE);
            checkStatus = CheckStatus.CHECK_YWFP_PASS;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.no_pass_reason_layout:
                // No-pass reasons come from a string array resource rather than the server, so
                // they are built once with text only and no value; both branches end by opening
                // the dialog.
                if (noPassReasonList == null || noPassReasonList.isEmpty()) {
                    noPassReasonList = new ArrayList<ConstantBean>();
                    String[] reasonArray = getResources().getStringArray(
                            R.array.no_pass_reason);
                    for (int n = 0; n < reasonArray.length; n++) {
                        ConstantBean constantBean = new ConstantBean();
                        constantBean.setCfgText(reasonArray[n]);
                        noPassReasonList.add(constantBean);
                    }
                    showOptionDialog(CheckResultActivity.this, noPassReasonList, R.id.no_pass_reason_layout);
                } else {
                    showOptionDialog(CheckResultActivity.this, noPassReasonList, R.id.no_pass_reason_layout);
                }
                break;
            case R.id.confirm_btn:
                // Nothing is sent unless validation passes; validateInput shows its own toast on
                // failure.
                if (validateInput()) {
                    submitCheck();
                }
                break;
            case R.id.belong_ywjjd_layout:
                // Belong jjd and jj status share load type 140, which fetches both lists at once;
                // the viewId tells refreshView which dialog to open afterward.
                if (belongJjdList == null || belongJjdList.isEmpty()) {
                    loadJjdOptions(R.id.belong_ywjjd_layout);
                } else {
                    showOptionDialog(CheckResultActivity.this, belongJjdList, R.id.belong_ywjjd_layout);
                }
                break;
            case R.id.ywjj_status_layout:
                if (jjStatusList == null || jjStatusList.isEmpty()) {
                    loadJjdOptions(R.id.ywjj_status_layout);
                } else {
                    showOptionDialog(CheckResultActivity.this, jjStatusList, R.id.ywjj_status_layout);
                }
                break;
            case R.id.belong_ywfpd_layout:
                if (belongFpdList == null || belongFpdList.isEmpty()) {
                    loadFpdOptions(R.id.belong_ywfpd_layout);
                } else {
                    showOptionDialog(CheckResultActivity.this, belongFpdList, R.id.belong_ywfpd_layout);
                }
                break;
            case R.id.ywfp_status_layout:
                // Fp status options depend on the chosen fpd, so they are rebuilt from the stored
                // tree each time. The code finds the node whose key equals belongFpdId and
                // converts its children. If no node matches, fpStatusList keeps what it held
                // before, and a null or empty list opens no dialog.
                if (!StringUtils.isEmpty(belongFpdId)) {
                    if (fpStatusTree != null) {
                        for (StealStatus stealStatus : fpStatusTree) {
                            if (stealStatus != null && stealStatus.getKey().equals(belongFpdId)) {
                                fpStatusList = convertStatuses(stealStatus.getChildren());
                                break;
                            }
                        }
                    }
                    if (fpStatusList != null && !fpStatusList.isEmpty()) {
                        showOptionDialog(CheckResultActivity.this, fpStatusList, R.id.ywfp_status_layout);
                    }
                } else {
                    // Fp status cannot be chosen until a belong fpd is set.
                    showToast(R.string.please_choose_belong_ywfpd_first);
                }
                break;
            case R.id.user_group_layout:
                if (userGroupList == null || userGroupList.isEmpty()) {
                    loadUserGroups();
                } else {
                    showOptionDialog(CheckResultActivity.this, userGroupList, R.id.user_group_layout);
                }
                break;
            case R.id.cancel_btn:
                // Cancel closes the screen without calling setResult.
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Returns false at the first failed check and shows exactly one toast for it. Checks run in
     * field order, so a missing reason label is reported before a missing detail.
     */
    private boolean validateInput() {
        boolean valid = true;
        if (checkStatus == CheckStatus.CHECK_PASS) {
            //审核通过无需校验
        } else if (checkStatus == CheckStatus.CHECK_NO_PASS) {
            if (StringUtils.isEmpty(noPassReasonText.getText().toString().trim())) {
                valid = false;
                showToast(R.string.please_choose_check_nopass_reason);
            } else if (StringUtils.isEmpty(noPassReasonDetailInput.getText().toString().trim())) {
                valid = false;
                showToast(R.string.please_input_check_nopass_reason);
            } else if (noPassReasonDetailInput.getText().toString().trim().length() > 50) {
                valid = false;
                showToast(R.string.please_input_check_nopass_reason2);
            }
        } else if (checkStatus == CheckStatus.CHECK_YWJJ_PASS) {
            if (StringUtils.isEmpty(belongJjdId)) {
                valid = false;
                showToast(R.string.please_choose_belong_jjd);
            } else if (StringUtils.isEmpty(jjStatusId)) {
                valid = false;
                showToast(R.string.please_choose_jj_status);
            }
        } else if (checkStatus == CheckStatus.CHECK_YWFP_PASS) {
            if (StringUtils.isEmpty(belongFpdId)) {
                valid = false;
                showToast(R.string.please_choose_belong_fpd);
            } else if (StringUtils.isEmpty(fpStatusId)) {
                valid = false;
                showToast(R.string.please_choose_fp_status);
            }
        } else {
            // Reached only when checkStatus is null, since all four enum values are handled above.
            valid = false;
        }
        return valid;
    }

    /**
     * 加载所属jjd、jj状态选项
     */
    private void loadJjdOptions(int viewId) {
        // The request map carries the branch type for loadData and passes viewId through to the
        // response.
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("type", 140);
        request.put("viewId", viewId);
        startLoad(request, true);
    }

    /**
     * 加载所属fpd、fp状态选项
     */
    private void loadFpdOptions(int viewId) {
        Map<String, Object> request = new HashMap<String, Object>();
        // Only the fpd tree is requested; fp status options are derived from its children later,
        // with no separate request.
        request.put("type", 158);
        request.put("viewId", viewId);
        startLoad(request, true);
    }

    /**
     * 加载用户群组
     */
    private void loadUserGroups() {
        // No viewId is sent, because a type-193 result always opens the user group dialog.
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("type", 193);
        startLoad(request, true);
    }

    /**
     * 提交审核结果
     */
    private void submitCheck() {
        Map<String, Object> request = new HashMap<String, Object>();
        // The request carries no form data; loadData reads the fields and the intent when it runs.
        request.put("type", 174);
        startLoad(request, true);
    }

    @Override
    protected void loadData(Map<String, Object> request) {
        super.loadData(request);
        int type = (Integer) request.get("type");
        if (type == 140) {
            // Both the jjd list and the jj status constants are fetched in this one branch, but
            // the viewId is copied only into jjdResponse, which is where refreshView reads it.
            jjdResponse = ApiClient.getInstance(this).listCategories();
            jjStatusResponse = ApiClient.getInstance(this).getConstants("traffic_police_type");
            jjdResponse.put("viewId", request.get("viewId"));
        } else if (type == 158) {
            fpdResponse = ApiClient.getInstance(this).listClueTypes();
            fpdResponse.put("viewId", request.get("viewId"));
        } else if (type == 174) {
            // The group id comes from the extra that launch puts into the intent.
            String userGroupId = getIntent().getStringExtra("userGroupId");
            int status;
            String reason = null;
            if (checkStatus == CheckStatus.CHECK_NO_PASS) {
                // A rejection sends status 2 with the reason built as "label:detail"; for example,
                // label "A" and detail "B" give "A:B". The pass modes send status 1 with a null
                // reason, and all four ids and extraRemark are sent in every mode, whatever they
                // hold.
                status = 2;//审核不通过
                StringBuffer sb = new StringBuffer();
                sb.append(noPassReasonText.getText().toString());
                sb.append(":");
                sb.append(noPassReasonDetailInput.getText().toString());
                reason = sb.toString();
            } else {
                status = 1;//审核通过
            }
            checkResponse = ApiClient.getInstance(this).updateTrafficStatus(
                    userGroupId, status, belongJjdId,
                    jjStatusId, belongFpdId,
                    fpStatusId, reason, extraRemark);
        } else if (type == 193) {
            userGroupResponse = ApiClient.getInstance(this).searchCollectionPersons(1,
                    Integer.MAX_VALUE, "", 1, false, false);
        }
    }

    @Override
    protected void refreshView(int requestType) {
        super.refreshView(requestType);
        if (requestType == 140) {
            // The jjd list is replaced only when the result is non-empty, so an empty reply keeps
            // the earlier list. The status list is always replaced.
            List<BelongTraffic> jjdResult = (List<BelongTraffic>) jjdResponse
                    .get("result");
            if (jjdResult != null && !jjdResult.isEmpty()) {
                belongJjdList = convertTraffics(jjdResult);
            }
            jjStatusList = (List<ConstantBean>) jjStatusResponse.get("result");
            // The viewId put into jjdResponse in loadData routes the reply to the dialog for the
            // row that was tapped.
            int viewId = (Integer) jjdResponse.get("viewId");
            if (viewId == R.id.belong_ywjjd_layout) {
                showOptionDialog(CheckResultActivity.this, belongJjdList, viewId);
            } else if (viewId == R.id.ywjj_status_layout){
                showOptionDialog(CheckResultActivity.this, jjStatusList, viewId);
            }
        } else if (requestType == 158) {
            // The tree is stored even when no dialog opens, so later fp status taps can look up
            // children by key.
            fpStatusTree = (List<StealStatus>) fpdResponse.get("result");
            if (fpStatusTree != null && !fpStatusTree.isEmpty()) {
                belongFpdList = convertStatuses(fpStatusTree);
                int viewId = (Integer) fpdResponse.get("viewId");
                // Only the belong fpd row starts type 158, so only its dialog is opened here.
                if (viewId == R.id.belong_ywfpd_layout) {
                    showOptionDialog(CheckResultActivity.this, belongFpdList, viewId);
                }
            }
        } else if (requestType == 174) {
            if (checkResponse != null) {
                // A success toast, RESULT_OK and finish happen only when the state value is true.
                boolean state = (Boolean) checkResponse.get("state");
                if (state) {
                    showToast(R.string.check_user_success);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // The server's ErrorResult message is shown when present; otherwise a generic
                    // failure string is shown.
                    ErrorResult errorResult = (ErrorResult) checkResponse.get("result");
                    if (errorResult != null) {
                        if (!StringUtils.isEmpty(errorResult.getMsg())) {
                            showToast(errorResult.getMsg());
                        } else {
                            showToast(R.string.check_user_fail);
                        }
                    } else {
                        showToast(R.string.check_user_fail);
                    }
                }
                if (checkResponse != null) {
                    // The response is cleared and dropped so a later refreshView cannot reuse a
                    // stale reply.
                    checkResponse.clear();
                    checkResponse = null;
                }
            }
        } else if (requestType == 193) {
            // The list is built only when state is true and a result key is present; otherwise the
            // tap produces no dialog.
            if (userGroupResponse != null && (Boolean) userGroupResponse.get("state")
                    && userGroupResponse.containsKey("result")) {
                ArrayList<UserCustomGroup> userGroupResult = (ArrayList<UserCustomGroup>)
                        userGroupResponse.get("result");
                if (userGroupResult != null) {
                    userGroupList = new ArrayList<>();
                    for (UserCustomGroup userGroup : userGroupResult) {
                        ConstantBean userGroupConstant = new ConstantBean();
                        userGroupConstant.setCfgText(userGroup.getName());
                        // The group name becomes the label, the id the value, and the member count
                        // the remark, each turned into text.
                        userGroupConstant.setCfgValue(String.valueOf(userGroup.getId()));
                        userGroupConstant.setRemark(String.valueOf(userGroup.getNum()));
                        userGroupList.add(userGroupConstant);
                    }
                    showOptionDialog(CheckResultActivity.this, userGroupList, R.id.user_group_layout);
                    if (userGroupResponse != null) {
                        // The response is released only after a list was built from it.
                        userGroupResponse.clear();
                        userGroupResponse = null;
                    }
                }
            }
        }
    }

    /**
     * Builds a label array parallel to the list, so an index picked in the dialog maps back to the
     * same ConstantBean. A null entry leaves a null label at its index instead of shifting the
     * later entries.
     */
    private void showOptionDialog(final Context context,
                                  final List<ConstantBean> constantBeanList, int viewId) {
        if (constantBeanList == null || constantBeanList.isEmpty()) {
            return;
        }
        String[] stringArray = new String[constantBeanList.size()];
        for (int m = 0; m < constantBeanList.size(); m++) {
            if (constantBeanList.get(m) != null){
                stringArray[m] = constantBeanList.get(m).getCfgText();
            }
        }
        if (stringArray.length == 0) {
            return;
        }
        // The dialog is attached to the LinearLayout found by R.id.viewid in the window's decor
        // view.
        LinearLayout rootLayout = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(),
                R.id.viewid);
        ListDialog listDialog = new ListDialog(context, stringArray,
                rootLayout);
        // The dialog cannot be dismissed by cancelling; the listener receives the viewId, the list
        // and the labels so it can apply the chosen item.
        listDialog.cancelable(false).show();
        listDialog.setItemListener(new CheckResultDropdownListener(this,
                listDialog, viewId, constantBeanList, stringArray));
    }

    /**
     * Context must be an Activity because it is cast before startActivityForResult. enterAction
     * should be a CheckStatus ordinal, and a successful submission returns RESULT_OK for
     * requestCode.
     */
    public static void launch(Context context, String userGroupId, int enterAction, int requestCode) {
        Intent intent = new Intent(context, CheckResultActivity.class);
        intent.putExtra("userGroupId", userGroupId);
        intent.putExtra("enterAction", enterAction);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    /**
     * Maps each non-null node's key to cfgValue and its value to cfgText. It serves both the
     * top-level fpd list and a node's children, skipping null nodes.
     */
    private List<ConstantBean> convertStatuses(List<StealStatus> fpStatusTree1) {
        List<ConstantBean> constantBeans = new ArrayList<>();
        for (StealStatus stealStatus : fpStatusTree1) {
            if (stealStatus != null) {
                ConstantBean constant = new ConstantBean();
                constant.setCfgValue(stealStatus.getKey());
                constant.setCfgText(stealStatus.getValue());
                constantBeans.add(constant);
            }
        }
        return constantBeans;
    }

    /**
     * Maps each non-null traffic entry's code to cfgValue and its name to cfgText, skipping null
     * entries.
     */
    private List<ConstantBean> convertTraffics(List<BelongTraffic> jjdResult) {
        List<ConstantBean> constantBeans = new ArrayList<>();
        for (BelongTraffic traffic : jjdResult) {
            if (traffic != null) {
                ConstantBean constant = new ConstantBean();
                constant.setCfgValue(traffic.getCode());
                constant.setCfgText(traffic.getName());
                constantBeans.add(constant);
            }
        }
        return constantBeans;
    }
}
