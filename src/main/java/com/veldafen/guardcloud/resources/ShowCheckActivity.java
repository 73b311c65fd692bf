/*
 * Shows the review outcome of a registration, decoded from the JSON "userString" Intent extra into
 * AttachUserResult. Each user group's status selects one of three views: approved details, a
 * pending notice, or a rejection with reasons and a check-again button. The approved flag set
 * during initView later steers the back key: home when approved, otherwise the app exits. The
 * check-again button parses the same extra again and opens identity selection only when every
 * non-null group is rejected. Going home starts the role's main screen and then sends a
 * login-status update request.
 */
package com.veldafen.guardcloud.resources;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.UserGroup;
import com.veldafen.data.AppConstants;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequest;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowCheckActivity extends BaseActivity {
    LinearLayout enterItem;
    Button enterButton;
    LinearLayout checkAgainLayout;
    Button checkAgainButton;
    LinearLayout firstRow;
    ImageView resultImage;
    TextView resultStatus;
    TextView resultDescription;

    LinearLayout secondRow;
    LinearLayout accountRow;
    TextView accountTitle;
    TextView accountContent;

    LinearLayout realNameRow;
    TextView realNameTitle;
    TextView realNameContent;

    LinearLayout sexRow;
    TextView sexTitle;
    TextView sexContent;

    LinearLayout userGroupRow;
    TextView userGroupTitle;
    TextView userGroupContent;

    LinearLayout idCardRow;
    TextView idCardTitle;
    TextView idCardContent;

    LinearLayout areaRow;
    TextView areaTitle;
    TextView areaContent;

    LinearLayout pcsRow;
    TextView pcsTitle;
    TextView pcsContent;

    /**
     * Set only in initView: approved when any group has status 1, pending when any has status 0;
     * both can be true, and approved wins when choosing what to show.
     */
    boolean approved = false;
    boolean pending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_check_result);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.check_feedback));
        tvBackText.setVisibility(View.GONE);

        firstRow = (LinearLayout) findViewById(R.id.first);

        resultImage = (ImageView) findViewById(R.id.check_result_img);
        resultStatus = (TextView) findViewById(R.id.check_result_status);
        resultDescription = (TextView) findViewById(R.id.check_result_description);

        secondRow = (LinearLayout) findViewById(R.id.second);

        accountRow = (LinearLayout) secondRow.findViewById(R.id.account);
        accountContent = (TextView) accountRow.findViewById(R.id.content);
        accountTitle = (TextView) accountRow.findViewById(R.id.title);

        realNameRow = (LinearLayout) findViewById(R.id.realname);
        realNameTitle = (TextView) realNameRow.findViewById(R.id.title);
        realNameContent = (TextView) realNameRow.findViewById(R.id.content);

        sexRow = (LinearLayout) findViewById(R.id.sex);
        sexTitle = (TextView) sexRow.findViewById(R.id.title);
        sexContent = (TextView) sexRow.findViewById(R.id.content);

        userGroupRow = (LinearLayout) findViewById(R.id.usergroup);
        userGroupTitle = (TextView) userGroupRow.findViewById(R.id.title);
        userGroupContent = (TextView) userGroupRow.findViewById(R.id.content);

        idCardRow = (LinearLayout) findViewById(R.id.idcard);
        idCardTitle = (TextView) idCardRow.findViewById(R.id.title);
        idCardContent = (TextView) idCardRow.findViewById(R.id.content);

        areaRow = (LinearLayout) findViewById(R.id.area);
        areaTitle = (TextView) areaRow.findViewById(R.id.title);
        areaContent = (TextView) areaRow.findViewById(R.id.content);

        pcsRow = (LinearLayout) findViewById(R.id.pcs);
        pcsTitle = (TextView) pcsRow.findViewById(R.id.title);
        pcsContent = (TextView) pcsRow.findViewById(R.id.content);

        enterItem = (LinearLayout) findViewById(R.id.enter_item);
        enterButton = (Button) findViewById(R.id.enter);
        enterButton.setOnClickListener(this);
        checkAgainLayout = (LinearLayout) findViewById(R.id.check_again_layout);
        checkAgainButton = (Button) checkAgainLayout.findViewById(R.id.check_btn);
        checkAgainButton.setOnClickListener(this);

        // An empty extra or a null parse result leaves every row as inflated.
        String userString = getIntent().getStringExtra("userString");
        if (!StringUtils.isEmpty(userString)) {
            Gson gson = new Gson();
            AttachUserResult result = gson.fromJson(userString, AttachUserResult.class);
            if (result != null) {
                StringBuilder userGroupBuilder = new StringBuilder();
                StringBuffer reasonBuffer = new StringBuffer();
                List<UserGroup> userGroups = result.getUserGroups();
                // A missing list reads as an empty one.
                if (userGroups == null) {
                    userGroups = new ArrayList<UserGroup>();
                }

                // Each non-null group adds "name(label),", e.g. "A(审核通过),B(未审核),"; statuses other
                // than 0, 1 and 2 add just "A(),".
                for (UserGroup group : userGroups) {
                    if (null != group) {
                        userGroupBuilder.append(group.getGroupName()).append("(");
                        int status = group.getStatus();
                        if (status == 0) {
                            userGroupBuilder.append("未审核");
                            // OR-ing with true sets the flag as soon as one group is pending and
                            // never clears it.
                            pending |= true;
                        } else if (status == 1) {
                            userGroupBuilder.append("审核通过");
                            approved |= true;
                        } else if (status == 2) {
                            userGroupBuilder.append("审核不通过");
                            if (!StringUtils.isEmpty(group.getRemark())) {
                                // Only non-empty remarks of rejected groups are gathered, each
                                // followed by a comma.
                                reasonBuffer.append(group.getRemark()).append(",");
                            }
                        }
                        userGroupBuilder.append(")").append(",");
                    }
                }
                // One approved group is enough to show the full details, whatever the other
                // groups' statuses.
                if (approved) {
                    secondRow.setVisibility(View.VISIBLE);
                    accountTitle.setText("注册帐号");
                    accountContent.setText(result.getUsername());

                    realNameTitle.setText("真实姓名");
                    realNameContent.setText(result.getRealName());

                    sexTitle.setText("性\t\t\t别");
                    sexContent.setText(result.getSex());

                    userGroupTitle.setText("群防力量类型");
                    // Drops the trailing comma: "A(审核通过),B(未审核)," becomes "A(审核通过),B(未审核)"; an
                    // empty builder is kept as is.
                    StringBuilder ugStringBuilder = userGroupBuilder.toString().length() > 0 ? userGroupBuilder
                            .deleteCharAt(userGroupBuilder.length() - 1) : userGroupBuilder;
                    userGroupContent.setText(ugStringBuilder.toString());

                    idCardTitle.setText("身份证号");
                    idCardContent.setText(result.getCard());

                    areaTitle.setText("所属地区");
                    areaContent.setText(result.getArea());

                    pcsTitle.setText("注册地派出所");
                    pcsContent.setText(result.getPolice());
                } else {
                    secondRow.setVisibility(View.GONE);
                    enterItem.setVisibility(View.GONE);
                    // Pending wins over rejection, so a mix of pending and rejected groups shows
                    // the in-progress notice without a retry option.
                    if (pending) {
                        resultImage.setBackgroundResource(R.drawable.apply_ongoing);
                        resultStatus.setText(getString(R.string.register_info_check_ongoing));
                        resultDescription.setText(getString(R.string.register_result_will_notify_by_sms));
                    } else {
                        resultImage.setBackgroundResource(R.drawable.apply_fail);
                        resultStatus.setText(getString(R.string.register_info_check_fail));
                        // Remarks "r1,r2," become "r1,r2" and follow the why_result_info text;
                        // with no remarks only that text is shown.
                        StringBuffer reasonsBuffer = reasonBuffer.toString().length() > 0 ? reasonBuffer
                                .deleteCharAt(reasonBuffer.length() - 1) : reasonBuffer;
                        resultDescription.setText(getString(R.string.why_result_info) + reasonsBuffer);
                        // Reached when no group is approved or pending, which also covers an empty
                        // group list.
                        showCheckAgainLayout();
                    }
                }
            }
        }
    }

    private void showCheckAgainLayout() {
        checkAgainLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Parses the extra again instead of reusing initView's result. Example: statuses [2, 2] open
     * the identity screen; [2, 0] or an empty list show the cannot-check-again toast; a null list
     * or an unparsable extra does nothing.
     */
    private void openIdentifyIfAllowed() {
        String userString = getIntent().getStringExtra("userString");
        if (!StringUtils.isEmpty(userString)) {
            Gson gson = new Gson();
            AttachUserResult result = gson.fromJson(userString, AttachUserResult.class);
            if (result != null) {
                List<UserGroup> userGroups = result.getUserGroups();
                if (userGroups != null) {
                    if (!userGroups.isEmpty()) {
                        // check again only when every group was rejected
                        boolean allRejected = true;
                        int status;
                        for (UserGroup userGroup : userGroups) {
                            // Null entries are skipped, as in initView.
                            if (userGroup == null) {
                                continue;
                            }
                            status = userGroup.getStatus();
                            // Once any non-null group is not rejected the flag stays false; a list
                            // holding only null entries keeps it true.
                            allRejected &= status == 2;
                        }
                        if (allRejected) {
                            SelectIdentifyActivity.launch(ShowCheckActivity.this, true);
                        } else {
                            showToast(R.string.cannot_check_again);
                        }
                    } else {
                        showToast(R.string.cannot_check_again);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The enter button and back text share one path; check_btn finishes this screen whether or
        // not the identity screen was opened.
        switch (v.getId()) {
        case R.id.enter:
        case R.id.back_text:
            goToHome();
            finish();
            break;
        case R.id.check_btn:
            openIdentifyIfAllowed();
            finish();
            break;
        default:
            break;
        }
    }

    private void goToHome() {
        int role = UserSession.getInstance(this).getRole();
        Intent intent = null;
        // GUARDER opens MainActivity and MANAGER opens WJRMainActivity, matched by enum ordinal.
        if (role == AppConstants.PersonnelRole.GUARDER.ordinal()) {
            intent = new Intent(ShowCheckActivity.this, MainActivity.class);
        } else if (role == AppConstants.PersonnelRole.MANAGER.ordinal()) {
            intent = new Intent(ShowCheckActivity.this, WJRMainActivity.class);
        }
        startActivity(intent);

        // The login-status update is sent after the home screen has been started.
        sendRequest();
    }

    private void sendRequest() {
        // No extra parameters are added to the update URL.
        String url = RequestManager.getInstance(this).appendMapParams(ApiClient.updateLoginStatusUrl, null);
        BaseRequest request = new StringJsonRequest.StringJsonRequestFactory(this).setUrl(url)
                .setRetryDelay(269).setPriority(BaseRequest.Priority.HIGH)
                .setRequestOption(RequestManager.getInstance(this)).build();
        RequestManager.getInstance(this).startRequests(request);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only an approved user goes on to the home screen from back; otherwise
        // StringUtils.exitApp is called with false.
        if (approved) {
            goToHome();
            finish();
        } else {
            StringUtils.exitApp(this, false);
            finish();
        }
    }

}
