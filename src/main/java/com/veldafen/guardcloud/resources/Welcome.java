/*
 * Splash activity that fades in the welcome background and decides where the user goes next.
 * checkLoginState sends a session that is not logged in to a welcome picture screen. A logged-in
 * session with network and non-empty stored credentials starts a background login through
 * startLoad: loadData makes the API call into loginResponse, and refreshView reads it to choose
 * the next screen. Most failures along the way send the user to the normal login screen.
 * Environment choice is offered through showEnvDialog, which has its own list listeners.
 */
package com.veldafen.guardcloud.resources;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.LoginResult;
import com.veldafen.bean.UserGroup;
import com.veldafen.data.AppConstants;
import com.veldafen.logic.UserSession;
import com.veldafen.util.GlideHelper;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ListDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Welcome extends BaseActivity {
    public static final int DEFAULT_REQUEST_CODE = 10000;
    private static final String TAG = "Welcome";
    private UserSession userManager;
    /**
     * Login API result, written by loadData and read by refreshView. Its Boolean "state" tells the
     * cases apart: "result" holds a LoginResult on success and an ErrorResult on failure.
     */
    Map<String, Object> loginResponse;
    /**
     * loginPending is reset by checkLoginState. When finishAfterLoad is true, refreshView discards
     * the login result and goes straight to the login screen.
     */
    boolean loginPending = false, finishAfterLoad;
    private ImageView backgroundView;
    TextView switchInvView;
    private RelativeLayout welcomeBgLayout;
    private LinearLayout loggingInLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_welcome);
        userManager = UserSession.getInstance(this);
        initViews();
    }

    private void initViews() {
        bindViews();
        startAnimation();
    }

    private void bindViews() {
        welcomeBgLayout = (RelativeLayout) findViewById(R.id.welcome_bg);
        backgroundView = (ImageView) findViewById(R.id.background);
        GlideHelper.with(this).load(R.drawable.default_welcome).dontAnimate().into(backgroundView);
        loggingInLayout = (LinearLayout) findViewById(R.id.logining);
        switchInvView = (TextView) findViewById(R.id.switch_inv);
        switchInvView.setOnClickListener(new WelcomeAgreeClickListener(this));
    }

    /**
     * Shows a single-choice list built from the env_string array, only while the activity is not
     * finishing and the array has entries. Cancel goes to WelcomeCancelListener and a pick goes to
     * WelcomeModeSelectListener.
     */
    final void showEnvDialog() {
        if (isFinishing() == false) {
            final String envs[] = getResources().getStringArray(R.array.env_string);
            if (envs != null && envs.length != 0) {
                final ListDialog dialog = new ListDialog(Welcome.this, envs, null);
                dialog.setTitle(getString(R.string.select_env));
                dialog.setMultiSelect(false).show();
                dialog.setOnCancelListener(new WelcomeCancelListener(this, dialog));
                dialog.setOnItemSelectListener(new WelcomeModeSelectListener(this, dialog));
            }
        }
    }

    /**
     * 欢迎动画
     */
    private void startAnimation() {
        //alpha透明度动画效果
        AlphaAnimation aa = new AlphaAnimation(0.2f, 1.0f);
        // Fades from 20% to full opacity over one second, and WelcomeAnimationListener receives
        // the animation events. With no repeat count set, the animation plays once, so the reverse
        // mode only matters if a repeat is added.
        aa.setDuration(1000);
        aa.setRepeatMode(AlphaAnimation.REVERSE);
        aa.setAnimationListener(new WelcomeAnimationListener(this));
        // findViewById returns null when the layout lacks welcome_bg, hence the check before
        // attaching the animation.
        if (welcomeBgLayout != null) {
            welcomeBgLayout.setAnimation(aa);
        }
        aa.start();
    }

    /**
     * Routes the user once the splash is done. Without network, or with missing or empty saved
     * credentials, it opens the normal login screen and finishes. With usable credentials it
     * starts an automatic login. A session that is not logged in opens ShowWelcomePicture and
     * finishes.
     */
    final void checkLoginState() {
        loginPending = false;
        boolean isLoggedIn = userManager.isLoggedIn();
        if (isLoggedIn) {
            if (!StringUtils.isNetworkAvailable(Welcome.this)) {
                LoginActivity.launchNormal(Welcome.this);
                finish();
            } else {
                UserSession.Credentials credentials = userManager.getCredentials();
                if (credentials == null) {
                    LoginActivity.launchNormal(Welcome.this);
                    finish();
                } else {
                    String userId = credentials.getUsername();
                    String pwd = credentials.getPassword();
                    if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(pwd)) {
                        LoginActivity.launchNormal(Welcome.this);
                        finish();
                    } else {
                        login(credentials.getUsername(), credentials.getPassword());
                    }
                }
            }
        } else {
            ShowWelcomePicture.start(this);
            finish();
        }
    }

    /**
     * Builds a type-100 request holding the username and password, passes it to startLoad and
     * shows the logging-in bar. Without network it only shows a toast, and empty input does
     * nothing.
     */
    private void login(String username, String pwd) {
        if (!StringUtils.isNetworkAvailable(Welcome.this)) {
            showToast(getString(R.string.network_invalid));
        } else if (StringUtils.isEmpty(username) || StringUtils.isEmpty(pwd)) {
        } else {
            Map<String, Object> queryMap = new HashMap<String, Object>();
            // 100 is the request type that loadData and refreshView both test for, so all three
            // must use the same value.
            queryMap.put("type", 100);
            queryMap.put("username", username);
            queryMap.put("pwd", pwd);
            startLoad(queryMap, false);
            loggingInLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void loadData(Map<String, Object> param) {
        super.loadData(param);
        if (param != null && (Integer) param.get("type") == 100) {
            String username = (String) param.get("username");
            String pwd = (String) param.get("pwd");
            ApiClient client = ApiClient.getInstance(this);
            loginResponse = client.login(username, pwd);
        }
    }

    @Override
    protected void refreshView(int requestType) {
        super.refreshView(requestType);
        if (requestType == 100) {
            // stop activity
            if (finishAfterLoad) {
                LoginActivity.launchNormal(this);
                finish();
                return;
            }
            StringUtils.logDebug(TAG, "login ok and hide loading bar when welcome activity");
            // hide loading layout
            loggingInLayout.setVisibility(View.GONE);
            // process result
            if (loginResponse == null) {
                LoginActivity.launchNormal(this);
                finish();
                return;
            }
            if (loginResponse.isEmpty()) {
                LoginActivity.launchNormal(this);
                finish();
                return;
            }
            if ((Boolean) loginResponse.get("state")) {
                LoginResult result = (LoginResult) loginResponse.get("result");
                if (result == null) {
                    LoginActivity.launchNormal(this);
                    finish();
                    return;
                }
                AttachUserResult user = result.getData();
                if (user == null) {
                    LoginActivity.launchNormal(this);
                    finish();
                    return;
                }
                // get user role
                boolean isManager = user.getType() == AppConstants.PersonnelRole.MANAGER.ordinal();
                List<UserGroup> userGroups = user.getUserGroups();

                if (!isManager && userGroups != null) {
                    for (UserGroup userGroup : userGroups) {
                        if (userGroup != null && userGroup.getStatus() == 1) {
                            isManager = true;
                            break;
                        }
                    }
                }

                // 如果是管理员
                if (isManager) {
                    // Managers pass these checks in order: a required password reset, complete
                    // registration, and then phone confirmation, which applies only to users whose
                    // own type is MANAGER and not to users promoted by a group. Only a user who
                    // passes all three reaches navigateAfterLogin.
                    if (user.isResetPwd()) {
                        showToast(R.string.reset_init_pwd_string);
                        LoginActivity.launch(this, true);
                        finish();
                    } else if (!user.getIntegrity()) {
                        showToast("请补全注册信息后再使用!");
                        LoginActivity.launchNormal(this);
                        finish();
                    } else if (user.getType() == AppConstants.PersonnelRole.MANAGER.ordinal()
                            && !user.isTelStatus()) {
                        showToast(R.string.confirm_phone_correct_first);
                        LoginActivity.launchNormal(this);
                        finish();
                    } else {
                        // 登陆成功，需要根据登陆人来跳转主界面
                        navigateAfterLogin(user);
                    }
                } else {
                    // A non-manager on first login goes to ShowCheckActivity with the user as Gson
                    // JSON under "userString"; any other non-manager goes back to the login
                    // screen.
                    if (user.isFirstLogin()) {
                        Intent intent = new Intent(this, ShowCheckActivity.class);
                        Gson mapper = new Gson();
                        String userString = mapper.toJson(user, AttachUserResult.class);
                        intent.putExtra("userString", userString);
                        startActivity(intent);
                        finish();
                    } else {
                        LoginActivity.launchNormal(this);
                        finish();
                    }
                }
            } else {
                // On failure, the server's ErrorResult message is shown if there is one, and the
                // generic login_fail text otherwise.
                ErrorResult result = (ErrorResult) loginResponse.get("result");
                if (result != null) {
                    showToast(result.getMsg());
                } else {
                    showToast(getString(R.string.login_fail));
                }
                LoginActivity.launchNormal(this);
                finish();
            }
        }
    }

    /**
     * Clears the session token and then routes by the role stored in UserSession, not by the user
     * object's type. MANAGER opens WJRMainActivity. For other roles, a first login opens
     * ShowCheckActivity, GUARDER opens MainActivity, and any other role returns to the login
     * screen. A null user returns without finishing.
     */
    private void navigateAfterLogin(AttachUserResult user) {
        if (user == null) {
            return;
        }
        UserSession.getInstance(this).setToken("");
        Intent intent = null;
        int role = UserSession.getInstance(this).getRole();
        if (role == AppConstants.PersonnelRole.MANAGER.ordinal()) {
            startActivity(new Intent(this, WJRMainActivity.class));
            finish();
        } else {
            if (user.isFirstLogin()) {
                intent = new Intent(this, ShowCheckActivity.class);
                Gson mapper = new Gson();
                String userString = mapper.toJson(user, AttachUserResult.class);
                intent.putExtra("userString", userString);
            } else {
                if (role == AppConstants.PersonnelRole.GUARDER.ordinal()) {
                    intent = new Intent(this, MainActivity.class);
                }
            }
            // intent is still null only for a user who is not on a first login and whose role is
            // not GUARDER.
            if (intent == null) {
                LoginActivity.launchNormal(this);
            } else {
                startActivity(intent);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginResponse != null) {
            // clear() empties the map object itself, so any other holder of the same map also sees
            // it empty.
            loginResponse.clear();
            loginResponse = null;
        }
        StringUtils.recycleImageView(backgroundView);
    }

}
