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

/** Account: issue 8's jobs, from the login screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountTest {
    private AppDriver driver;
    private final List<ServiceController<? extends Service>> services = new ArrayList<ServiceController<? extends Service>>();

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        for (ServiceController<? extends Service> c : services) {
            c.destroy();
        }
        driver.stop();
    }

    // ---- helpers

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the view, then launches the screen the app starts. */
    static Activity open(Activity from, int id) throws Exception {
        View v = from.getWindow().getDecorView().findViewById(id);
        assertNotNull("no view " + from.getResources().getResourceName(id), v);
        v.performClick();
        return next(from.getResources().getResourceName(id));
    }

    static Activity next(String what) throws Exception {
        Intent next = AppDriver.nextStarted(4000);
        assertNotNull("no screen opened by " + what + "; toast " + toast(), next);
        Activity a = AppDriver.launch(next);
        AppDriver.run(600);
        return a;
    }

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

    /** Picks the row with this text in the list dialog shown last. */
    static void pick(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        ListView list = find(d.getWindow().getDecorView(), ListView.class);
        assertNotNull("no list in the dialog", list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                AppDriver.run(300);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Clicks the button with this text in the dialog shown last. */
    static void press(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        View b = withText(d.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, b);
        b.performClick();
        AppDriver.run(300);
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Delivers the services the app started, as the system would, then a GPS fix. */
    @SuppressWarnings("unchecked")
    private void fix(double lat, double lon) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent next;
        while ((next = app.getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
            ServiceController<? extends Service> c = null;
            for (ServiceController<? extends Service> s : services) {
                if (type.isInstance(s.get())) c = s;
            }
            if (c == null) {
                c = Robolectric.buildService(type, next).create();
                services.add(c);
            }
            c.withIntent(next).startCommand(0, services.size());
            AppDriver.run(200);
        }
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
        Intent cam = AppDriver.nextStarted(2000);
        assertNotNull("no camera started", cam);
        String path = cam.getStringExtra("file_path");
        assertNotNull("the camera has no file_path", path);
        jpeg(new java.io.File(path));
        shadowOf(from).receiveResult(cam, Activity.RESULT_OK, null);
        AppDriver.run(500);
    }

    static java.io.File jpeg(java.io.File file) throws Exception {
        file.getParentFile().mkdirs();
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366AA);
        java.io.FileOutputStream out = new java.io.FileOutputStream(file);
        b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /** Clicks the row of an adapter-backed list the way the app listens to it (its item view). */
    static void row(ListView list, int i, int id) {
        list.getAdapter().getView(i, null, list).findViewById(id).performClick();
        AppDriver.run(200);
    }

    // ---- jobs

    @Test
    public void registerFromTheLoginScreen() throws Exception {
        Activity login = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        AppDriver.run(1000);
        Activity select = open(login, R.id.register_now);
        AppDriver.run(1500);
        AppDriver.picture(select, "account-select-identify");
        AppDriver.click(select, R.id.next_page);
        assertEquals(string(R.string.havent_loc_address_toast), toast());
        fix(36.07, 120.38);
        AppDriver.picture(select, "account-select-identify2");
        row((ListView) select.findViewById(R.id.blank1_listview), 2, R.id.item);
        Activity photo = open(select, R.id.next_page);
        AppDriver.type(photo, R.id.realname, "张三");
        AppDriver.type(photo, R.id.iccard_input, "370202199205050035");
        AppDriver.click(photo, R.id.enter_btn);
        assertEquals(string(R.string.iccard_face_empty2), toast());
        AppDriver.click(photo, R.id.imgthree_layout);
        pick("拍照");
        takePhoto(photo);
        AppDriver.picture(photo, "account-photo-register");
        Activity write = open(photo, R.id.enter_btn);
        AppDriver.picture(write, "account-write-register");
        AppDriver.click(write, R.id.szdq_layout);
        AppDriver.run(1500);
        pick("城南区");
        AppDriver.click(write, R.id.czdpcs_layout);
        AppDriver.run(1500);
        pick("中山路派出所");
        Activity reg = open(write, R.id.enter_btn);
        AppDriver.picture(reg, "account-register");
    }
}
