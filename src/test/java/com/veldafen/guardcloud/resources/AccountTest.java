package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.veldafen.logic.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** Account: issue 8's jobs, from the login screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        driver = new AppDriver();
        java.lang.reflect.Field f = com.veldafen.api.ApiClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        f = UserSession.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        com.veldafen.api.ApiClient.setServer(RuntimeEnvironment.getApplication(), "127.0.0.1", driver.server.port());
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void forgotPasswordByPhoneCode() throws Exception {
        Activity login = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        AppDriver.run(1500);
        Activity forget = StartTest.open(login, R.id.forget_pwd);
        AppDriver.picture(forget, "account-forget-pwd");
        AppDriver.click(forget, R.id.code_btn);
        assertEquals(string(R.string.input_phone_num), toast());
        AppDriver.type(forget, R.id.phone_edit, "1380");
        AppDriver.click(forget, R.id.code_btn);
        assertEquals(string(R.string.phone_format_unvalid), toast());
        AppDriver.type(forget, R.id.phone_edit, "13800000002");
        AppDriver.click(forget, R.id.code_btn);
        AppDriver.run(1500);
        String code = driver.server.store().code("13800000002");
        assertNotNull("no code issued", code);
        AppDriver.type(forget, R.id.user_vertify, code.equals("000000") ? "111111" : "000000");
        AppDriver.type(forget, R.id.new_pwd, "abc12345");
        AppDriver.type(forget, R.id.confirm_pwd, "abc12345");
        AppDriver.click(forget, R.id.find_btn);
        AppDriver.run(1500);
        assertEquals("验证码错误", toast());
        assertEquals("123456", driver.server.store().account("guard").get("password").getAsString());
        AppDriver.type(forget, R.id.user_vertify, code);
        AppDriver.click(forget, R.id.find_btn);
        AppDriver.run(1500);
        assertEquals(string(R.string.findback_pwd_success), toast());
        assertEquals("abc12345", driver.server.store().account("guard").get("password").getAsString());
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        Activity home = AppDriver.login("guard", "123456");
        Activity settings = StartTest.open(home, R.id.rl_setting);
        Activity change = StartTest.open(settings, R.id.rl_app_setting_change_pwd);
        AppDriver.picture(change, "account-change-pwd");
        AppDriver.type(change, R.id.et_change_pwd_old_pwd, "123456");
        AppDriver.type(change, R.id.et_change_pwd_new_pwd, "abc12345");
        AppDriver.type(change, R.id.et_change_pwd_sure_pwd, "abc12346");
        AppDriver.click(change, R.id.btn_change_pwd_hand_up);
        assertEquals(string(R.string.twice_pwd_unsame), toast());
        AppDriver.type(change, R.id.et_change_pwd_old_pwd, "654321");
        AppDriver.type(change, R.id.et_change_pwd_sure_pwd, "abc12345");
        AppDriver.click(change, R.id.btn_change_pwd_hand_up);
        AppDriver.run(1500);
        assertEquals("原密码错误", toast());
        AppDriver.type(change, R.id.et_change_pwd_old_pwd, "123456");
        AppDriver.click(change, R.id.btn_change_pwd_hand_up);
        AppDriver.run(1500);
        assertEquals(string(R.string.modify_pwd_success), toast());
        assertEquals("abc12345", driver.server.store().account("guard").get("password").getAsString());
    }
}
