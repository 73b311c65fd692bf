/*
 * Robolectric tests that drive the app's account screens with AppDriver and check both the screens
 * and the server data that the driver holds, read through driver.server.store(). Each test clicks
 * and types on real activities, waits for the next started intent with next or open, and launches
 * that intent by hand. The static helpers search view trees, poll with AppDriver.run until a
 * dialog, toast or issued code appears, and answer camera, album and activity results. setUp and
 * tearDown share the driver and the list of service controllers that fix builds. Checks made on
 * the screen alone read the toast right after the click, while answers from the server are awaited
 * with expectToast.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Account: the jobs, from the login screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountTest {
    /**
     * Created fresh for each test in setUp and stopped in tearDown; its server store is where
     * tests read issued codes and account JSON and where they seed edge cases.
     */
    private AppDriver driver;
    /**
     * Filled only by fix, one controller per service class the app started, so a repeated start
     * goes to the same instance; tearDown destroys them all.
     */
    private final List<ServiceController<? extends Service>> services = new ArrayList<ServiceController<? extends Service>>();

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // GPS is turned on before any screen runs, so that location requests from the app use this
        // provider and fix can later feed it a position.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        // Destroys every service created by fix so that none outlives its test.
        for (ServiceController<? extends Service> c : services) {
            c.destroy();
        }
        driver.stop();
    }

    // ---- helpers

    static String string(int id) {
        // Resolves app string resources so assertions compare against the same text the app shows,
        // not a copied literal.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String toast() {
        // Gives the latest toast, which may be left over from an earlier step; callers use it
        // directly only where the app shows the toast before the click returns.
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the view, then launches the screen the app starts. */
    static Activity open(Activity from, int id) throws Exception {
        // Searches the window's decor view, so any view on the screen can be clicked, including
        // views outside the content layout.
        View v = from.getWindow().getDecorView().findViewById(id);
        assertNotNull("no view " + from.getResources().getResourceName(id), v);
        v.performClick();
        // The resource name labels the failure message if no screen opens.
        return next(from.getResources().getResourceName(id));
    }

    static Activity next(String what) throws Exception {
        // Waits through AppDriver.nextStarted; a null result fails with the latest toast in the
        // message, which shows what the app reported instead of navigating.
        Intent next = AppDriver.nextStarted(4000);
        assertNotNull("no screen opened by " + what + "; toast " + toast(), next);
        Activity a = AppDriver.launch(next);
        // Lets the new screen run its startup work before the caller inspects it.
        AppDriver.run(600);
        return a;
    }

    /**
     * Depth-first, parent before children; a hidden match is passed over but its children are
     * still searched, and the first shown instance wins.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Exact, shown-only text match in the same depth-first order; used by press to find dialog
     * buttons by label.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = withText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Picks the row with this text in the list dialog shown last (waiting for it to show). */
    static void pick(String text) {
        // The deadline is wall-clock time; the do-while makes at least one attempt even if the
        // clock has already passed it.
        long end = System.currentTimeMillis() + 6000;
        do {
            Dialog d = ShadowDialog.getLatestDialog();
            // A dismissed dialog is ignored, so the search waits until the newest dialog is
            // actually showing.
            ListView list = d == null || !d.isShowing() ? null : find(d.getWindow().getDecorView(), ListView.class);
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                // Items are compared by String.valueOf, so adapter items of any type match on
                // their string form.
                if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                    // Gives the click a freshly built row view, with the position also used as the
                    // id.
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                    AppDriver.run(300);
                    return;
                }
            }
            // Runs the app briefly between tries so an asynchronous load can fill the dialog's
            // list.
            AppDriver.run(50);
        } while (System.currentTimeMillis() < end);
        // Reached only when the deadline passes without a matching row in a showing list dialog.
        throw new AssertionError("no row " + text);
    }

    /** Waits for the app to show this toast. */
    static void expectToast(String expected) {
        long end = System.currentTimeMillis() + 6000;
        // Polls until the exact text is the latest toast; the final assertEquals then reports the
        // last toast seen if time ran out.
        while (!expected.equals(toast()) && System.currentTimeMillis() < end) {
            AppDriver.run(50);
        }
        assertEquals(expected, toast());
    }

    /** The code the stand-in issued for this phone, once it has. */
    private String codeFor(String phone) {
        long end = System.currentTimeMillis() + 6000;
        // The code appears only after the app's request reaches the server, so the store is polled
        // instead of being read once.
        while (driver.server.store().code(phone) == null && System.currentTimeMillis() < end) {
            AppDriver.run(50);
        }
        String code = driver.server.store().code(phone);
        assertNotNull("no code issued for " + phone, code);
        return code;
    }

    /** Clicks the button with this text in the dialog shown last. */
    static void press(String text) {
        // Acts on the newest dialog, whether or not it is still showing.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        View b = withText(d.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, b);
        b.performClick();
        // Gives the app time to handle the click before the next step.
        AppDriver.run(300);
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Delivers the services the app started, as the system would, then a GPS fix. */
    @SuppressWarnings("unchecked")
    private void fix(double lat, double lon) throws Exception {
        // Started services are queued by Robolectric, not run; this loop drains the queue and runs
        // each one as the system would.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent next;
        while ((next = app.getNextStartedService()) != null) {
            // The service class is loaded from the intent's component name, so any service the app
            // starts can be built.
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
            ServiceController<? extends Service> c = null;
            for (ServiceController<? extends Service> s : services) {
                // There is no break, so the last matching controller in the list is reused.
                if (type.isInstance(s.get())) c = s;
            }
            if (c == null) {
                c = Robolectric.buildService(type, next).create();
                services.add(c);
            }
            // The start id passed is the current number of controllers, so it grows only when a
            // new service class is added.
            c.withIntent(next).startCommand(0, services.size());
            AppDriver.run(200);
        }
        // The fix carries the current wall time and elapsed-realtime clock, then goes to listeners
        // through the shadow LocationManager.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(l);
        AppDriver.run(300);
    }

    /** Answers the camera screen the app started: a small JPEG at the path it names, and RESULT_OK. */
    static void takePhoto(Activity from) throws Exception {
        // The next started intent is taken to be the camera; the app names its output file in the
        // file_path extra.
        Intent cam = AppDriver.nextStarted(2000);
        assertNotNull("no camera started", cam);
        String path = cam.getStringExtra("file_path");
        assertNotNull("the camera has no file_path", path);
        // Writes a real JPEG where the app expects it, because the result carries no data and the
        // app reads the file from that path.
        jpeg(new java.io.File(path));
        shadowOf(from).receiveResult(cam, Activity.RESULT_OK, null);
        AppDriver.run(500);
    }

    static java.io.File jpeg(java.io.File file) throws Exception {
        file.getParentFile().mkdirs();
        // A 64 by 48 bitmap in one colour, compressed at quality 90, is enough for the app to
        // decode and show a photo.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366AA);
        java.io.FileOutputStream out = new java.io.FileOutputStream(file);
        b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /** Clicks the row of an adapter-backed list the way the app listens to it (its item view). */
    static void row(ListView list, int i, int id) {
        // Builds a new item view from the adapter and clicks its child with this id, which reaches
        // listeners set inside getView rather than the list's item-click listener.
        list.getAdapter().getView(i, null, list).findViewById(id).performClick();
        AppDriver.run(200);
    }

    static String wrong(String code) {
        // Always returns a six-digit code that differs from the issued one, for example 000000 for
        // 482913, but 111111 if the issued code is 000000.
        return code.equals("000000") ? "111111" : "000000";
    }

    /** Logs in on this login screen and launches the screen the app opens next. */
    static Activity logIn(Activity login, String user, String password) throws Exception {
        // what the screens before have started is no more of interest
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        AppDriver.type(login, R.id.user_name, user);
        AppDriver.type(login, R.id.user_pwd, password);
        // open clicks the enter button and waits for the screen that the login answer starts.
        return open(login, R.id.enter_btn);
    }

    /** A registration made with the app's own client, as RegisterActivity sends it (password abc12345). */
    private void registration(String phone, String name, String card, String group) throws Exception {
        // Calls the app's own API client directly, so a test can set up registrations without
        // walking through the screens.
        com.veldafen.api.ApiClient api = com.veldafen.api.ApiClient.getInstance(RuntimeEnvironment.getApplication());
        // Purpose 1 is the value this helper uses for a registration code; the map's state flag is
        // true on success.
        assertTrue((Boolean) api.sendVerifyCode(phone, 1).get("state"));
        com.veldafen.bean.RegisterBean bean = new com.veldafen.bean.RegisterBean();
        bean.setPhone(phone);
        // The code is read straight from the store right after the call returned, with no polling
        // as in codeFor.
        bean.setCode(driver.server.store().code(phone));
        bean.setPwd("abc12345");
        bean.setRealName(name);
        bean.setCard(card);
        bean.setSex("0");
        bean.setUserGroups(group);
        bean.setArea("370202");
        bean.setPolice("370202001");
        // Registration must succeed, or the review test would start with missing rows.
        assertTrue((Boolean) api.register(bean).get("state"));
    }

    /** Clicks the row showing this text in the screen's list and launches the screen it opens. */
    static Activity openRow(Activity from, String text) throws Exception {
        View root = from.getWindow().getDecorView();
        // Measures and lays out the whole screen at 720 by 1280 because a ListView creates its
        // child rows only during layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        ListView list = find(from.getWindow().getDecorView(), ListView.class);
        assertNotNull("no list", list);
        // Only rows that were laid out are searched, so a row below the measured height is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (containing(child, text)) {
                // Child index is relative to the first visible row, so it is shifted to get the
                // adapter position.
                int pos = list.getFirstVisiblePosition() + i;
                // Rows that handle their own clicks are clicked directly; otherwise the list's
                // item-click path is used.
                View target = listening(child);
                if (target != null) {
                    target.performClick();
                } else {
                    list.performItemClick(child, pos, list.getAdapter().getItemId(pos));
                }
                return next("row " + text);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The first view of the tree that has a click listener (a row that listens itself), or null. */
    static View listening(View v) {
        // Checks the view itself before its children, so a row with its own listener is returned
        // ahead of the views inside it.
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = listening(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    static boolean containing(View v, String text) {
        // Substring match regardless of visibility, unlike withText, so it finds rows whose label
        // holds extra text.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (containing(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static JsonObject userGroup(JsonObject acc, String code) {
        // Scans the account's userGroups array for the entry whose code field equals the given
        // code; returns null when no entry matches.
        for (com.google.gson.JsonElement e : acc.getAsJsonArray("userGroups")) {
            if (code.equals(e.getAsJsonObject().get("code").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** Picks the first row of the list dialog shown last. */
    static void pickFirst() {
        long end = System.currentTimeMillis() + 6000;
        ListView list = null;
        while (System.currentTimeMillis() < end) {
            Dialog d = ShadowDialog.getLatestDialog();
            // Waits until the newest showing dialog has a list with at least one row.
            list = d == null || !d.isShowing() ? null : find(d.getWindow().getDecorView(), ListView.class);
            if (list != null && list.getAdapter().getCount() > 0) break;
            AppDriver.run(50);
        }
        assertNotNull("no list dialog", list);
        // Clicks row 0 whatever its text, for steps where any choice is valid.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AppDriver.run(300);
    }

    // ---- jobs

    @Test
    public void forgotPasswordByPhoneCode() throws Exception {
        // Starts at the login screen itself, not through AppDriver.login.
        Activity login = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Activity forget = open(login, R.id.forget_pwd);
        AppDriver.picture(forget, "account-forget-pwd");
        // Empty and then too-short phone numbers are rejected on the screen, so the toast is
        // checked right away.
        AppDriver.click(forget, R.id.code_btn);
        assertEquals(string(R.string.input_phone_num), toast());
        AppDriver.type(forget, R.id.phone_edit, "1380");
        AppDriver.click(forget, R.id.code_btn);
        assertEquals(string(R.string.phone_format_unvalid), toast());
        AppDriver.type(forget, R.id.phone_edit, "13800000002");
        AppDriver.click(forget, R.id.code_btn);
        // A valid phone makes the server issue a code, which the test reads from the store.
        String code = codeFor("13800000002");
        assertNotNull("no code issued", code);
        // A wrong code with matching passwords must be refused by the server.
        AppDriver.type(forget, R.id.user_vertify, wrong(code));
        AppDriver.type(forget, R.id.new_pwd, "abc12345");
        AppDriver.type(forget, R.id.confirm_pwd, "abc12345");
        AppDriver.click(forget, R.id.find_btn);
        expectToast("验证码错误");
        // The rejected attempt leaves the seeded password of guard unchanged.
        assertEquals("123456", driver.server.store().account("guard").get("password").getAsString());
        // Only the code is retyped; the password fields keep their values.
        AppDriver.type(forget, R.id.user_vertify, code);
        AppDriver.click(forget, R.id.find_btn);
        expectToast(string(R.string.findback_pwd_success));
        // The successful reset shows in the store on the guard account.
        assertEquals("abc12345", driver.server.store().account("guard").get("password").getAsString());
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        // Logs in as guard and starts from the home screen that login opens.
        Activity home = AppDriver.login("guard", "123456");
        Activity settings = open(home, R.id.rl_setting);
        Activity change = open(settings, R.id.rl_app_setting_change_pwd);
        AppDriver.picture(change, "account-change-pwd");
        AppDriver.type(change, R.id.et_change_pwd_old_pwd, "123456");
        AppDriver.type(change, R.id.et_change_pwd_new_pwd, "abc12345");
        // The confirmation differs from the new password, which the screen catches before any
        // request.
        AppDriver.type(change, R.id.et_change_pwd_sure_pwd, "abc12346");
        AppDriver.click(change, R.id.btn_change_pwd_hand_up);
        assertEquals(string(R.string.twice_pwd_unsame), toast());
        // A wrong old password with matching new fields reaches the server, which answers with an
        // error toast.
        AppDriver.type(change, R.id.et_change_pwd_old_pwd, "654321");
        AppDriver.type(change, R.id.et_change_pwd_sure_pwd, "abc12345");
        AppDriver.click(change, R.id.btn_change_pwd_hand_up);
        expectToast("原密码错误");
        AppDriver.type(change, R.id.et_change_pwd_old_pwd, "123456");
        // Only the old password is corrected; the new and confirm fields keep their values.
        AppDriver.click(change, R.id.btn_change_pwd_hand_up);
        expectToast(string(R.string.modify_pwd_success));
        assertEquals("abc12345", driver.server.store().account("guard").get("password").getAsString());
    }

    /** Register: identity, real name with a taken photo, the register info, phone code and password; then log in. */
    @Test
    public void registerFromTheLoginScreen() throws Exception {
        Activity login = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // Gives the login screen time to finish its startup work before the register link is used.
        AppDriver.run(1000);
        Activity select = open(login, R.id.register_now);
        // Before any location fix the identity screen refuses to go on.
        AppDriver.click(select, R.id.next_page);
        assertEquals(string(R.string.havent_loc_address_toast), toast());
        // Runs the services the app started and delivers a GPS fix, after which next_page is
        // allowed.
        fix(36.07, 120.38);
        AppDriver.picture(select, "account-select-identify");
        // Clicks the third identity row; the stored account later carries group UG_GRID for it.
        row((ListView) select.findViewById(R.id.blank1_listview), 2, R.id.item);
        Activity photo = open(select, R.id.next_page);
        AppDriver.type(photo, R.id.realname, "张三");
        AppDriver.type(photo, R.id.iccard_input, "370202199205050035");
        // The sex field is filled in by the screen from the ID number, as the test types only name
        // and number.
        assertEquals("男", text(photo, R.id.sex_input));
        AppDriver.click(photo, R.id.enter_btn);
        // Without a face photo the form is refused.
        assertEquals(string(R.string.iccard_face_empty2), toast());
        AppDriver.click(photo, R.id.imgthree_layout);
        // Opens the photo source dialog, chooses the camera entry and answers the camera with a
        // file.
        pick("拍照");
        takePhoto(photo);
        assertEquals(View.VISIBLE, photo.findViewById(R.id.real_img_three).getVisibility());
        AppDriver.picture(photo, "account-photo-register");
        Activity write = open(photo, R.id.enter_btn);
        // The ID number typed on the photo screen is carried to the next screen.
        assertEquals("370202199205050035", text(write, R.id.iccard_num));
        AppDriver.click(write, R.id.enter_btn);
        // Submitting without an area is refused, and the station picker refuses to open until an
        // area is chosen.
        assertEquals(string(R.string.please_choose_szdq), toast());
        AppDriver.click(write, R.id.czdpcs_layout);
        assertEquals(string(R.string.please_choose_szdq_first), toast());
        AppDriver.click(write, R.id.szdq_layout);
        // The area is chosen first, then the station list for that area.
        pick("城南区");
        AppDriver.click(write, R.id.czdpcs_layout);
        pick("中山路派出所");
        AppDriver.picture(write, "account-write-register");
        Activity reg = open(write, R.id.enter_btn);
        AppDriver.click(reg, R.id.code_btn);
        assertEquals(string(R.string.input_phone_num), toast());
        AppDriver.type(reg, R.id.phone_edit, "13912345678");
        AppDriver.click(reg, R.id.code_btn);
        // A code is issued only after a phone is entered.
        String code = codeFor("13912345678");
        assertNotNull("no code issued", code);
        AppDriver.type(reg, R.id.user_vertify, wrong(code));
        AppDriver.type(reg, R.id.pwd_edit, "abc12345");
        AppDriver.type(reg, R.id.again_pwd_edit, "abc12346");
        AppDriver.click(reg, R.id.register);
        // A password mismatch is reported before the code is checked.
        expectToast(string(R.string.twice_pwd_unsame));
        AppDriver.type(reg, R.id.again_pwd_edit, "abc12345");
        AppDriver.click(reg, R.id.register);
        // With matching passwords the wrong code is rejected, and no account is created for that
        // phone.
        expectToast("验证码错误");
        assertNull(driver.server.store().accountByPhone("13912345678"));
        AppDriver.picture(reg, "account-register");
        AppDriver.type(reg, R.id.user_vertify, code);
        AppDriver.click(reg, R.id.register);
        // The correct code registers the user and opens the result screen.
        Activity result = next("register");
        AppDriver.picture(result, "account-register-result");
        JsonObject acc = driver.server.store().accountByPhone("13912345678");
        assertNotNull(acc);
        assertEquals("张三", acc.get("realName").getAsString());
        // The stored pcsCode is the one sent for the chosen station.
        assertEquals("370202001", acc.get("pcsCode").getAsString());
        assertFalse("no face photo stored", acc.get("cardPhoto").getAsString().isEmpty());
        JsonObject group = acc.getAsJsonArray("userGroups").get(0).getAsJsonObject();
        assertEquals("UG_GRID", group.get("code").getAsString());
        // A new registration's group starts at status 0, which the login below shows as under
        // review.
        assertEquals(0, group.get("status").getAsInt());
        // the result screen leads to the login screen; the pending review is what the user sees
        Activity check = logIn(open(result, R.id.confirm), "13912345678", "abc12345");
        // Logging in while under review opens the check screen instead of the main screen.
        assertTrue(check instanceof ShowCheckActivity);
        assertEquals(string(R.string.register_info_check_ongoing), text(check, R.id.check_result_status));
        // The second section stays hidden because no group has been approved.
        assertEquals(View.GONE, check.findViewById(R.id.second).getVisibility());
    }

    /** The station reviews a registration (RegisterInfoCheckActivity); the user then sees the outcome and gets in. */
    @Test
    public void stationReviewsARegistrationAndTheUserSeesTheOutcome() throws Exception {
        // Two registrations with different groups are made through the API client, so the review
        // list has two rows.
        registration("13912340001", "李四", "370202199205050035", "UG_GRID");
        registration("13912340002", "王五", "11010519491231002X", "UG_HCD");
        Activity admin = AppDriver.login("admin", "123456");
        // The admin opens the registration review list, which loads from the server.
        Activity list = open(admin, R.id.zcxxsh);
        AppDriver.run(1500);
        AppDriver.picture(list, "account-register-list");
        // Opens the first registration's row by its name.
        Activity info = openRow(list, "李四");
        AppDriver.picture(info, "account-register-info");
        assertEquals("李四", text(info, R.id.realname));
        assertEquals("社区网格员", text(info, R.id.roles));
        // The pass and reject buttons are shown for a registration still waiting for review.
        assertEquals(View.VISIBLE, info.findViewById(R.id.bottom_button).getVisibility());
        Activity pass = open(info, R.id.pass);
        AppDriver.click(pass, R.id.confirm_btn);
        // After confirming the pass, the group status in the store becomes 1.
        AppDriver.run(2000);
        JsonObject acc = driver.server.store().accountByPhone("13912340001");
        assertEquals(1, acc.getAsJsonArray("userGroups").get(0).getAsJsonObject().get("status").getAsInt());
        // rejected with a reason
        Activity info2 = openRow(list, "王五");
        Activity reject = open(info2, R.id.nopass);
        AppDriver.click(reject, R.id.confirm_btn);
        // Rejecting without choosing a reason is refused.
        assertEquals(string(R.string.please_choose_check_nopass_reason), toast());
        AppDriver.click(reject, R.id.no_pass_reason_layout);
        AppDriver.run(500);
        // Any reason from the dialog is accepted, with detail text typed beside it.
        pickFirst();
        AppDriver.type(reject, R.id.no_pass_reason_detail_text, "照片不清晰");
        AppDriver.click(reject, R.id.confirm_btn);
        AppDriver.run(2000);
        // A rejected group is stored with status 2.
        assertEquals(2, driver.server.store().accountByPhone("13912340002").getAsJsonArray("userGroups")
                .get(0).getAsJsonObject().get("status").getAsInt());

        Activity passed = logIn(AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)),
                "13912340001", "abc12345");
        AppDriver.picture(passed, "account-show-check");
        // The approved user's check screen shows the account and leads into MainActivity.
        assertEquals("13912340001", ((TextView) passed.findViewById(R.id.account).findViewById(R.id.content)).getText().toString());
        assertTrue(open(passed, R.id.enter) instanceof MainActivity);

        // an empty entry in the group list is passed over, on the screen and by check-again
        driver.server.store().accountByPhone("13912340002").getAsJsonArray("userGroups").add(com.google.gson.JsonNull.INSTANCE);
        // The rejected user, whose group list now also has a JSON null, is shown the failure with
        // the typed detail.
        Activity failed = logIn(AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)),
                "13912340002", "abc12345");
        assertTrue("opened " + failed, failed instanceof ShowCheckActivity);
        assertEquals(string(R.string.register_info_check_fail), text(failed, R.id.check_result_status));
        assertTrue(text(failed, R.id.check_result_description).contains("照片不清晰"));
        Activity again = open(failed, R.id.check_btn);
        // Checking again restarts the flow at identity selection.
        assertTrue(again instanceof SelectIdentifyActivity);

        // an answer without a group list shows the screen too, with no approved group
        driver.server.store().account("mass").remove("userGroups");
        // The account mass has no userGroups field at all, and login must still open the check
        // screen.
        Activity none = logIn(AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)),
                "mass", "123456");
        assertTrue("opened " + none, none instanceof ShowCheckActivity);
        assertEquals(View.GONE, none.findViewById(R.id.second).getVisibility());
    }

    /** Activation of the pre-registered 13800000005 from the login screen; its first login asks for the missing info. */
    @Test
    public void activateAccountThenSupplementWithADepartment() throws Exception {
        Activity login = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        AppDriver.run(1000);
        AppDriver.type(login, R.id.user_name, "13800000005");
        AppDriver.type(login, R.id.user_pwd, "123456");
        // A pre-registered account that is not active is refused at login with a server toast.
        AppDriver.click(login, R.id.enter_btn);
        expectToast("账号尚未激活，请先激活账号");
        // The link opens the activation screen from the login screen.
        Activity active = open(login, R.id.active_account);
        // started for a result, as LoginActivity does
        shadowOf(active).setCallingActivity(login.getComponentName());
        AppDriver.type(active, R.id.phone_edit, "13800000002");
        AppDriver.click(active, R.id.code_btn);
        // An already active phone is refused when a code is requested.
        expectToast("该账号已激活，请直接登录");
        AppDriver.type(active, R.id.phone_edit, "13800000005");
        AppDriver.click(active, R.id.code_btn);
        String code = codeFor("13800000005");
        assertNotNull("no code issued", code);
        AppDriver.type(active, R.id.user_vertify, wrong(code));
        AppDriver.type(active, R.id.pwd_edit, "abc12345");
        AppDriver.type(active, R.id.again_pwd_edit, "abc12345");
        AppDriver.click(active, R.id.active_btn);
        // A wrong code is refused before the account is activated.
        expectToast("验证码错误");
        AppDriver.type(active, R.id.user_vertify, code);
        AppDriver.click(active, R.id.active_btn);
        expectToast(string(R.string.active_success));
        AppDriver.picture(active, "account-activate");
        // Successful activation finishes the screen and sets its result.
        assertTrue(active.isFinishing());
        // the result goes back to the login screen, which fills in the account
        org.robolectric.shadows.ShadowActivity back = shadowOf(active);
        assertEquals(Activity.RESULT_OK, back.getResultCode());
        // Robolectric does not route results between activities, so the result is handed back to
        // login, which fills in the account name.
        shadowOf(login).receiveResult(new Intent(login, ActiveAccountActivity.class), back.getResultCode(), back.getResultIntent());
        assertEquals("13800000005", text(login, R.id.user_name));
        // The password chosen during activation is the one stored for the account.
        assertEquals("abc12345", driver.server.store().accountByPhone("13800000005").get("password").getAsString());
        Activity photo = logIn(login, "13800000005", "abc12345");
        // The first login of the activated account opens the photo screen to complete its profile.
        assertTrue("opened " + photo, photo instanceof PhotoRegisterActivity);
        AppDriver.picture(photo, "account-supplement");
        AppDriver.click(photo, R.id.imgthree_layout);
        pick("拍照");
        takePhoto(photo);
        Activity write = open(photo, R.id.enter_btn);
        AppDriver.picture(write, "account-supplement-info");
        // On this path the write screen shows the department field.
        assertEquals(View.VISIBLE, write.findViewById(R.id.keshi_layout).getVisibility());
        Activity keshi = open(write, R.id.keshi_layout);
        // Waits for the department list to load from the server.
        AppDriver.run(1500);
        AppDriver.picture(keshi, "account-keshi");
        ListView list = (ListView) keshi.findViewById(R.id.xlistview);
        assertTrue(containing(list, "中山路派出所"));
        // Typing in the search box filters the list, so one station disappears and another stays.
        AppDriver.type(keshi, R.id.search_frame, "北岭");
        AppDriver.run(1500);
        AppDriver.picture(keshi, "account-keshi-search");
        assertFalse(containing(list, "中山路派出所"));
        assertTrue(containing(list, "北岭派出所"));
        View rowView = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // No break, so the last child containing the text is clicked.
            if (containing(list.getChildAt(i), "北岭派出所")) rowView = list.getChildAt(i);
        }
        // The adapter position comes from the list, since child index and position may differ.
        int pos = list.getPositionForView(rowView);
        list.performItemClick(rowView, pos, list.getAdapter().getItemId(pos));
        assertTrue(keshi.isFinishing());
        // The picked department returns through the result that is handed to the write screen.
        shadowOf(write).receiveResult(new Intent(write, SelectKeshiActivity.class), shadowOf(keshi).getResultCode(),
                shadowOf(keshi).getResultIntent());
        assertEquals("北岭派出所", text(write, R.id.keshi_input));
    }

    /** Real-name identity rules: name and ID number checked, a picked photo, an ID card already registered. */
    @Test
    public void identityCheckRules() throws Exception {
        ArrayList<String> roles = new ArrayList<String>();
        roles.add("UG_GRID");
        // the intent SelectIdentifyActivity builds for a new registration
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoRegisterActivity.class)
                .putStringArrayListExtra("roles", roles).putExtra("src", 0);
        Activity photo = AppDriver.launch(intent);
        AppDriver.click(photo, R.id.enter_btn);
        // The form checks name first, then ID number presence, then its format, one toast per
        // click.
        assertEquals(string(R.string.input_realname), toast());
        AppDriver.type(photo, R.id.realname, "赵六");
        AppDriver.click(photo, R.id.enter_btn);
        assertEquals(string(R.string.input_iccard_number), toast());
        AppDriver.type(photo, R.id.iccard_input, "370202198806060067");
        AppDriver.click(photo, R.id.enter_btn);
        assertEquals(string(R.string.iccard_number_fornat_error), toast());
        // A well-formed number fills in birthday and sex on the screen.
        AppDriver.type(photo, R.id.iccard_input, "370202198806060066");
        assertEquals("1988-06-06", text(photo, R.id.borthday));
        assertEquals("女", text(photo, R.id.sex_input));
        // a photo picked from the album
        AppDriver.click(photo, R.id.imgthree_layout);
        pick("相册");
        Intent picker = AppDriver.nextStarted(2000);
        // Choosing the album starts a pick intent, answered with a file Uri.
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        java.io.File picked = jpeg(new java.io.File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "album.jpg"));
        shadowOf(photo).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        AppDriver.run(300);
        // The picked image is shown just like a camera photo.
        assertEquals(View.VISIBLE, photo.findViewById(R.id.real_img_three).getVisibility());
        // this ID card belongs to the pre-registered, not yet active 13800000005: activate instead
        AppDriver.click(photo, R.id.enter_btn);
        AppDriver.run(1500);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // This ID card belongs to an inactive pre-registered account, so a dialog offers
        // activation.
        assertTrue(containing(prompt.getWindow().getDecorView(), "13800000005"));
        press(string(R.string.intime_active));
        Activity active = next("activate");
        assertTrue(active instanceof ActiveAccountActivity);
        // Activation opens with that account's phone filled in.
        assertEquals("13800000005", text(active, R.id.phone_edit));
        // an ID card whose account is active sends the user to log in
        AppDriver.type(photo, R.id.iccard_input, "11010519491231002X");
        // Gives admin this card in the store, so the number now matches an active account.
        driver.server.store().account("admin").addProperty("card", "11010519491231002X");
        AppDriver.click(photo, R.id.enter_btn);
        expectToast(string(R.string.account_has_active_login));
        Intent toLogin = AppDriver.nextStarted(2000);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // The login screen is started with the matching account's name in the username extra.
        assertEquals("13800000001", toLogin.getStringExtra("username"));
    }

    /** Applying for a prevention role: the role is checked with the server, the missing profile is asked for. */
    @Test
    public void applyForThePreventionRole() throws Exception {
        Activity home = AppDriver.login("guard", "123456");
        // The screen is started through its static launch helper and picked up with next.
        ApplyFZRoleActivity.launch(home, 1);
        Activity apply = next("apply");
        AppDriver.click(apply, R.id.enter_btn);
        // Submitting with no role chosen is refused.
        assertEquals(string(R.string.please_choose_fz_role_first), toast());
        AppDriver.click(apply, R.id.ssppk_check_layout);
        // Checking a role asks the server first, so the test waits before reading the box.
        AppDriver.run(1500);
        assertTrue(((android.widget.CheckBox) apply.findViewById(R.id.ssppk_check)).isChecked());
        AppDriver.click(apply, R.id.enter_btn);
        assertEquals(string(R.string.please_choose_mz), toast());
        AppDriver.click(apply, R.id.mingzu_layout);
        pickFirst();
        AppDriver.click(apply, R.id.jg_layout);
        // The native-place field is filled by pressing the button in its dialog, not by picking a
        // row.
        press("选择");
        AppDriver.click(apply, R.id.whcd_layout);
        pickFirst();
        AppDriver.click(apply, R.id.zzmm_layout);
        pickFirst();
        AppDriver.click(apply, R.id.zy_layout);
        pickFirst();
        AppDriver.click(apply, R.id.enter_btn);
        // After the profile pickers, the address is the last required field.
        assertEquals(string(R.string.please_input_czddz), toast());
        AppDriver.type(apply, R.id.cjzd_input, "城南区中山路1号");
        AppDriver.picture(apply, "account-apply-role");
        AppDriver.click(apply, R.id.enter_btn);
        // A confirm dialog must be accepted before the application is sent.
        press(string(R.string.confirm));
        expectToast(string(R.string.apply_fz_role_success));
        JsonObject guard = driver.server.store().account("guard");
        // The applied role is stored as a new UG_110 group with the address as domicile.
        assertNotNull(userGroup(guard, "UG_110"));
        assertEquals("城南区中山路1号", guard.get("domicile").getAsString());
        // applying again for a role under review is refused by the server
        ApplyFZRoleActivity.launch(home, 1);
        Activity again = next("apply again");
        AppDriver.click(again, R.id.ssppk_check_layout);
        // A role already under review is refused when it is checked again.
        expectToast("您申请的110随手拍拍客正在审核中");
    }

    /** Changing the police station and the phone from the personal info screen. */
    @Test
    public void changePoliceStationAndPhone() throws Exception {
        Activity home = AppDriver.login("guard", "123456");
        Activity info = open(home, R.id.rl_personal_info);
        Activity station = open(info, R.id.modify_police_station);
        AppDriver.click(station, R.id.btn_modify);
        // Submitting without an area is refused.
        assertEquals(string(R.string.please_choose_szdq), toast());
        AppDriver.click(station, R.id.szdq_layout);
        pick("城北区");
        // Choosing an area opens the station dialog right after it.
        pick("北岭派出所");
        AppDriver.picture(station, "account-modify-station");
        AppDriver.click(station, R.id.btn_modify);
        press(string(R.string.confirm));
        expectToast(string(R.string.modify_police_station_success));
        assertEquals("370203001", driver.server.store().account("guard").get("pcsCode").getAsString());
        // The store holds both the new station code and the area name.
        assertEquals("城北区", driver.server.store().account("guard").get("area").getAsString());

        // The personal info screen stays open, so its phone link can be used next.
        Activity phone = open(info, R.id.modify_phone);
        AppDriver.click(phone, R.id.btn_modify);
        // With an empty phone the submit button asks for one.
        assertEquals(string(R.string.input_phone_num), toast());
        AppDriver.type(phone, R.id.phone_edit, "1391234");
        AppDriver.click(phone, R.id.code_btn);
        assertEquals(string(R.string.phone_format_unvalid), toast());
        AppDriver.type(phone, R.id.phone_edit, "13800000003");
        AppDriver.click(phone, R.id.code_btn);
        // A phone already used by another account is refused before any code is sent.
        expectToast("该手机号已被其他账号使用");
        AppDriver.type(phone, R.id.phone_edit, "13912349999");
        AppDriver.click(phone, R.id.code_btn);
        String code = codeFor("13912349999");
        assertNotNull("no code issued", code);
        AppDriver.type(phone, R.id.user_vertify, wrong(code));
        AppDriver.click(phone, R.id.btn_modify);
        // A wrong code is refused and the phone stays unchanged.
        expectToast("验证码错误");
        AppDriver.type(phone, R.id.user_vertify, code);
        AppDriver.picture(phone, "account-modify-phone");
        AppDriver.click(phone, R.id.btn_modify);
        expectToast(string(R.string.modify_phone_success));
        // The new phone is stored as the account's telephone.
        assertEquals("13912349999", driver.server.store().account("guard").get("telephone").getAsString());
    }
}
