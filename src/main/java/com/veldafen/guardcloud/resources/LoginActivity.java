/*
 * Shows a login form whose user name and password are checked and then sent through startLoad as a
 * map whose "type" entry, 100, is the value loadData and refreshView both branch on. loadData
 * calls ApiClient.login and keeps the response map in loginData. refreshView reads that map's
 * "state" and "result" entries and moves the user on to one of several places: a password-change
 * dialog, a profile-supplement screen, phone confirmation, a first-login check screen, or the main
 * screen picked by routeAfterLogin. Static launch helpers prefill the form through "username" and
 * "password" extras. onActivityResult resumes the flow when the account-activation, supplement,
 * phone and new-password screens return.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.LoginResult;
import com.veldafen.bean.UserGroup;
import com.veldafen.data.AppConstants;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.logic.UserSession;
import com.veldafen.ui.XEditText;
import com.veldafen.util.StringUtils;
import com.veldafen.util.VersionUpdater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the checked-change listener of the remember box and, through the onClick override,
 * as the click listener of every button and link bound in initView.
 */
public class LoginActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = LoginActivity.class.getSimpleName();
    XEditText userNameEdit;
    XEditText pwdEdit;
    private LinearLayout cleanTextLayout;
    private ImageView switchPwdView;
    private CheckBox rememberPwdBox;
    private Button enterButton;
    private TextView registerNowView;
    private TextView forgetPwdView;
    private TextView activeAccountView;

    Drawable clearIcon;

    /**
     * Response of the last login call, written by loadData for type 100 and read by refreshView.
     * "state" holds a Boolean; "result" holds an ErrorResult when state is false and a LoginResult
     * when it is true.
     */
    Map<String, Object> loginData;
    /**
     * Starts false to match the masked input type of the password field; togglePwdVisible flips it
     * and sets the icon and input type from it.
     */
    boolean pwdVisible = false;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private final int activeAccountRequestCode = 101;
    private final int supplementRequestCode = 102;
    private final int modifyPhoneRequestCode = 103;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        initView();

        // Set by launch; when true the password-change dialog replaces the update check, so the
        // two never appear together on the same start.
        boolean changePwd = getIntent().getBooleanExtra("changePwd", false);
        if (changePwd) {
            showChangePwdDialog();
        } else {
            // The update check is skipped while a download started by VersionUpdater is still
            // running.
            if (!VersionUpdater.isDownloading()) {
                VersionUpdater updater = new VersionUpdater(this);
                updater.checkUpdate(this, true);
            }
        }

        // The password is filled only when a user name arrived, so a lone password extra is
        // ignored here.
        String username = getIntent().getStringExtra("username");
        String password = getIntent().getStringExtra("password");
        if (!StringUtils.isEmpty(username)) {
            userNameEdit.setText(username);
            pwdEdit.setText(password);
        }
    }

    private void showChangePwdDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setType(2);
        dialog.setMessage(getString(R.string.change_pwd_dialog));
        dialog.setNegativeListener(new ChangePwdCallback(this, dialog));
        dialog.setPositiveListener(new LoginPromptCallback(this, dialog));
        dialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every return to the foreground, so non-empty extras from the launching intent
        // overwrite whatever the user typed since.
        String username = getIntent().getStringExtra("username");
        String password = getIntent().getStringExtra("password");
        if (!StringUtils.isEmpty(username)) {
            userNameEdit.setText(username);
        }

        if (!StringUtils.isEmpty(password)) {
            pwdEdit.setText(password);
        }

        // setCompoundDrawables uses the drawable's bounds as given, so the bounds are set to its
        // minimum size first or the clear icon would not show.
        if (!StringUtils.isEmpty(userNameEdit.getText().toString().trim())) {
            Drawable icon = getResources().getDrawable(
                    R.drawable.cancel_text_selector);
            icon.setBounds(0, 0, icon.getMinimumWidth(),
                    icon.getMinimumHeight());
            userNameEdit.setCompoundDrawables(null, null, icon, null);
        }

        if (!StringUtils.isEmpty(pwdEdit.getText().toString().trim())) {
            Drawable icon = getResources().getDrawable(
                    R.drawable.cancel_text_selector);
            icon.setBounds(0, 0, icon.getMinimumWidth(),
                    icon.getMinimumHeight());
            pwdEdit.setCompoundDrawables(null, null, icon, null);
        }

    }

    @Override
    protected void initView() {
        super.initView();

        // The shared title bar from the base class is not used on the login screen.
        tvMiddleTitle.setVisibility(View.GONE);
        tvRightText.setVisibility(View.GONE);
        tvBackText.setVisibility(View.GONE);

        userNameEdit = (XEditText) findViewById(R.id.user_name);
        // Tapping the right-hand drawable of the name field goes to this listener; the password
        // field gets its own below.
        userNameEdit.setDrawableRightListener(new ClearPhoneInputListener(this));
        userNameEdit.addTextChangedListener(userNameWatcher);
        cleanTextLayout = (LinearLayout) findViewById(R.id.clean_text);

        pwdEdit = (XEditText) findViewById(R.id.user_pwd);
        pwdEdit.addTextChangedListener(pwdWatcher);
        pwdEdit.setDrawableRightListener(new ClearPasswordInputListener(this));
        switchPwdView = (ImageView) findViewById(R.id.switch_pwd);
        rememberPwdBox = (CheckBox) findViewById(R.id.remember_pwd);
        enterButton = (Button) findViewById(R.id.enter_btn);
        registerNowView = (TextView) findViewById(R.id.register_now);
        forgetPwdView = (TextView) findViewById(R.id.forget_pwd);
        activeAccountView = (TextView) findViewById(R.id.active_account);

        cleanTextLayout.setOnClickListener(this);
        switchPwdView.setOnClickListener(this);
        rememberPwdBox.setOnCheckedChangeListener(this);
        enterButton.setOnClickListener(this);
        registerNowView.setOnClickListener(this);
        forgetPwdView.setOnClickListener(this);
        activeAccountView.setOnClickListener(this);

        // Bounds are set once here so the icon can be passed to setCompoundDrawables without
        // further sizing.
        clearIcon = getResources().getDrawable(
                R.drawable.cancel_text_selector);
        clearIcon.setBounds(0, 0,
                clearIcon.getMinimumWidth(),
                clearIcon.getMinimumHeight());


    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.remember_pwd:
                if (isChecked) {

                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.enter_btn:
                // Both values are trimmed, so leading or trailing spaces in a password are dropped
                // before validation and before they are sent.
                String userNameStr = userNameEdit.getText().toString().trim();
                String userPwdStr = pwdEdit.getText().toString().trim();

                doLogin(userNameStr, userPwdStr);
                break;

            case R.id.clean_text:
                clearUserName();
                break;

            case R.id.switch_pwd:
                togglePwdVisible();
                break;

            case R.id.forget_pwd:
                openForgetPwd();
                break;
            case R.id.active_account:
                ActiveAccountActivity.launch(this, activeAccountRequestCode);
                break;

            case R.id.register_now:
                goToRegister();
                break;

            case R.id.back_text:
                finish();

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            getApplication().onTerminate();
        }
        return false;
    }

    /**
     * Builds a request of type 229, which loadData maps to ApiClient.querySession instead of a
     * login.
     */
    final void loadSyncData(){
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("type", 229);
        startLoad(data);
    }

    @Override
    protected void loadData(Map<String, Object> params) {
        super.loadData(params);
        if(params != null){
            // The "type" entry is unboxed straight away, so a parameter map without it fails here.
            int type = (Integer)params.get("type");
            if(type == 100){
                String username = (String)params.get("username");
                String pwd = (String)params.get("pwd");
                // loadData returns nothing, so the response is parked in the field for refreshView
                // to pick up.
                loginData = ApiClient.getInstance(this).login(username, pwd);
            }else if(type ==  229){
                ApiClient.getInstance(this).querySession();
            }
        }
    }

    @Override
    protected void refreshView(int requestType) {
        super.refreshView(requestType);
        // A null or an empty response is shown as the same timeout message as a failed call with
        // no error body.
        if (requestType == 100) {
            if (null == loginData) {
                showToast(getString(R.string.login_timeout_retry));
                return;
            }

            if (loginData.isEmpty()) {
                showToast(getString(R.string.login_timeout_retry));
                return;
            }

            // With state false the error message from the server is shown when an ErrorResult is
            // present; every other failure falls back to the timeout text.
            if (!(Boolean) loginData.get("state")) {
                if (null != loginData.get("result")) {
                    ErrorResult errorResult = (ErrorResult) loginData
                            .get("result");
                    if (null != errorResult) {
                        showToast(errorResult.getMsg());
                    } else {
                        showToast(getString(R.string.login_timeout_retry));
                    }
                } else {
                    showToast(getString(R.string.login_timeout_retry));
                }
                return;
            }

            LoginResult result = (LoginResult) loginData.get("result");
            if(result==null){
                return;
            }


            // A user counts as a guarder when their type is the manager role, or when any group in
            // their list has status 1. For example, groups with statuses [0, 1] stop the loop at
            // the second group with the flag set.
            boolean isGuarder = false;

            AttachUserResult user = result.getData();

            if(user == null){
                return;
            }

            if (user.getType() == AppConstants.PersonnelRole.MANAGER.ordinal()) {
                isGuarder = true;
            } else {
                List<UserGroup> groups = user.getUserGroups();
                if (groups != null) {
                    for (UserGroup group : groups) {
                        if (group != null && group.getStatus() == 1) {
                            isGuarder = true;
                            break;
                        }
                    }
                }
            }
            // The checks run in a fixed order and each ends with a return: password reset,
            // incomplete profile, unconfirmed manager phone, first login of a non-manager, then
            // routeAfterLogin. Only the first one that matches acts.
            if(isGuarder){
                if(user.isResetPwd()){//重置了密码
                    showChangePwdDialog();
                    return;
                }
                if(!user.getIntegrity()) { //完整性为false则进入补录界面
                    // Non-empty group codes are collected as the roles handed to the supplement
                    // screen; null groups and empty codes are skipped.
                    List<String> userRoles = new ArrayList<String>();
                    List<UserGroup> groups = user.getUserGroups();
                    if (groups != null) {
                        for (UserGroup group : groups) {
                            if (group != null) {
                                String code = group.getCode();
                                if (!StringUtils.isEmpty(code)) {
                                    userRoles.add(code);
                                }
                            }
                        }
                    }
                    Intent intent = new Intent(this, PhotoRegisterActivity.class);
                    intent.putStringArrayListExtra("roles", (ArrayList<String>) userRoles);
                    intent.putExtra("src", WriteRegisterInfoActivity.RegisterSource.SUPPLE_ACTION.ordinal());
                    startActivityForResult(intent, supplementRequestCode);
                    return;
                }

                // A manager whose phone is not confirmed is sent to enter a number when none is
                // stored, or asked to confirm the stored one.
                if(user.getType()== AppConstants.PersonnelRole.MANAGER.ordinal() && !user.isTelStatus()){
                    if(StringUtils.isEmpty(user.getTelephone())){
                        showToast(R.string.write_your_telephone_first);
                        ModifyPhoneActivity.start(this, modifyPhoneRequestCode);
                    }else{
                        confirmTelephone(user.getTelephone());
                    }

                    return;
                }
                // A non-manager's first login goes to the check screen, with the user passed along
                // as Gson JSON under "userString". finish() takes the login screen off the back
                // stack.
                if(user.getType() != AppConstants.PersonnelRole.MANAGER.ordinal() && user.isFirstLogin()){
                    Intent intent = new Intent(this, ShowCheckActivity.class);
                    Gson mapper = new Gson();
                    String userString = mapper.toJson(user, AttachUserResult.class);
                    intent.putExtra("userString", userString);
                    startActivity(intent);
                    finish();
                    return;
                }
                routeAfterLogin(user);

            }else{
                // Users with no group at status 1 are still sent to the check screen when they are
                // not managers. Otherwise nothing happens and the form stays open.
                if(user.getType()!= AppConstants.PersonnelRole.MANAGER.ordinal()){
                    Intent intent = new Intent(this, ShowCheckActivity.class);
                    Gson mapper = new Gson();
                    String userString = mapper.toJson(user, AttachUserResult.class);
                    intent.putExtra("userString", userString);
                    startActivity(intent);
                    finish();
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the response entries when the activity is destroyed.
        if (loginData != null) {
            loginData.clear();
        }
    }


    /**
     * Prefills the form from the credentials held by UserSession when there are any. changePwd
     * decides whether onCreate opens the password-change dialog.
     */
    public static void launch(Context context, boolean changePwd) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("changePwd", changePwd);
        UserSession.Credentials credentials = UserSession.getInstance(context).getCredentials();
        if (credentials != null) {
            intent.putExtra("username", credentials.getUsername());
            intent.putExtra("password", credentials.getPassword());
        }

        context.startActivity(intent);
    }

    public static void launchNormal(Context context) {
        launch(context, false);

    }

    /**
     * No "changePwd" extra is added here, so onCreate reads its default of false and runs the
     * update check.
     */
    public static void launchWithCredentials(Context context, String username, String password){
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("username", username);
        intent.putExtra("password", password);
        context.startActivity(intent);

    }

    /**
     * NEW_TASK together with CLEAR_TASK empties the task, so the login screen becomes its only
     * activity; NEW_TASK also allows a start from a context that is not an activity.
     */
    public static void launchClearTop(Context context){
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        UserSession.Credentials credentials = UserSession.getInstance(context).getCredentials();
        if (credentials != null) {
            intent.putExtra("username", credentials.getUsername());
            intent.putExtra("password", credentials.getPassword());
        }

        context.startActivity(intent);
    }

    /**
     * The network is checked first, then an empty name, then an empty password; only the first
     * failing check is reported and no request is sent.
     */
    private void doLogin(String userNameStr, String userPwdStr) {
        if (!StringUtils.isNetworkAvailable(this)) {
            showToast(getString(R.string.network_invalid));
            return;
        }
        if (StringUtils.isEmpty(userNameStr)) {
            showToast(getString(R.string.input_user));
            return;
        } else if (StringUtils.isEmpty(userPwdStr)) {
            showToast(getString(R.string.please_input_pwd));
            return;
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("type", 100);
        data.put("username", userNameStr);
        data.put("pwd", userPwdStr);
        startLoad(data);
    }

    /**
     * The role comes from UserSession, not from the user argument. Managers therefore reach
     * WJRMainActivity even when user is null. For others, a first login leads to the check screen
     * and the guarder role to MainActivity. Any other role leaves intent null, and the activity
     * stays open.
     */
    void routeAfterLogin(AttachUserResult user){
        Intent intent = null;
        int type = UserSession.getInstance(this).getRole();
        if(type == AppConstants.PersonnelRole.MANAGER.ordinal()){
            intent = new Intent(this, WJRMainActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        if(user==null){
            return;
        }


        if(user.isFirstLogin()){
             intent = new Intent(this, ShowCheckActivity.class);
            Gson mapper = new Gson();
            String userString = mapper.toJson(user, AttachUserResult.class);
            intent.putExtra("userString", userString);

        }else{
            if(type== AppConstants.PersonnelRole.GUARDER.ordinal()){
                intent = new Intent(this, MainActivity.class);
            }
        }
        if(intent == null){
            return;
        }
        startActivity(intent);
        finish();
    }

    private void goToRegister(){
        if (!StringUtils.isNetworkAvailable(this)) {
            showToast(R.string.network_invalid);
            return;
        }
        SelectIdentifyActivity.launch(this, false);
    }

    private void clearUserName() {
        userNameEdit.setText("");
    }

    /**
     * Switching the input type between visible and masked password variations shows or hides the
     * characters already typed.
     */
    private void togglePwdVisible() {
        pwdVisible = !pwdVisible;
        switchPwdView.setBackgroundResource(pwdVisible ? R.drawable.pwd_show : R.drawable.pwd_hide);
        if (pwdVisible) {
            pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    private void openForgetPwd() {
        Intent intent = new Intent(this, ForgetPwdActivity.class);
        startActivity(intent);
    }

    /**
     * Shows the stored number for confirmation. The positive button carries the change text and
     * the negative the confirm text, each wired to its own callback with this dialog.
     */
    private void confirmTelephone(String telephone){
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setType(2);
        dialog.setTitle(getString(R.string.confirm_phone_correct_first));
        dialog.setMessage(getString(R.string.confirm_phone_format, telephone));
        dialog.setPositiveButtonText(getString(R.string.change));
        dialog.setPositiveListener(new ModifyPhoneCallback(this, dialog));
        dialog.setNegativeButtonText(getString(R.string.confirm));
        dialog.setNegativeListener(new LoginSuccessCallback(this, dialog));
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == activeAccountRequestCode){
                String username = data.getStringExtra("username");
                String password = data.getStringExtra("password");
                if (!StringUtils.isEmpty(username)) {
                    userNameEdit.setText(username);
                    pwdEdit.setText(password);
                }
            }else if(requestCode == supplementRequestCode){
                // After the supplement screen, the user is rebuilt from the JSON held by
                // UserSession and routed; an empty string or a failed parse stops here.
                String userJson = UserSession.getInstance(this).getUserJson();
                if(!StringUtils.isEmpty(userJson)){
                    Gson mapper = new Gson();
                    AttachUserResult user = mapper.fromJson(userJson, AttachUserResult.class);
                    if(user!=null){
                        routeAfterLogin(user);
                    }
                }
            }else if(requestCode ==  111110){
                // A returned "newPwd" is placed in the password field and a login is started at
                // once with the current trimmed user name.
                if(data!=null){
                    String newPwd = data.getStringExtra("newPwd");
                    pwdEdit.setText(newPwd);
                    doLogin(userNameEdit.getText().toString().trim(), newPwd);
                }
            }else if(requestCode == modifyPhoneRequestCode){
                // Passing null means only the manager role navigates; other roles return early in
                // routeAfterLogin.
                routeAfterLogin(null);
            }
        }
    }

    /**
     * Field initializers run before onCreate, so both watchers exist by the time initView attaches
     * them.
     */
    TextWatcher userNameWatcher = new PhoneTextWatcher(this);
    TextWatcher pwdWatcher = new PasswordTextWatcher(this);
}
