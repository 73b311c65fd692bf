package com.veldafen.guardcloud.resources;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The map part: online personnel, self patrol, sign-in and the location services. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MapTest {
    private AppDriver driver;
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<Class<?>, ServiceController<? extends Service>>();

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // one upload per accepted fix (the recorder uploads after 20 s / scanSpan fixes)
        com.veldafen.logic.GuardService.scanSpan = 21000;
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        for (ServiceController<? extends Service> c : services.values()) {
            c.destroy();
        }
        driver.stop();
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Delivers the services the app started, as the system would (one instance a class). */
    @SuppressWarnings("unchecked")
    private void pumpServices() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent next;
        while ((next = app.getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
            ServiceController<? extends Service> c = services.get(type);
            if (c == null) {
                c = Robolectric.buildService(type, next).create();
                services.put(type, c);
            }
            c.withIntent(next).startCommand(0, services.size());
            AppDriver.run(200);
        }
    }

    /** A GPS fix at the given place. */
    private long fixTime = System.currentTimeMillis();

    private void feed(double lat, double lon) throws Exception {
        fixTime += 60000;
        // the location client asks for one fix every scanSpan
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(22));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(fixTime);
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(l);
        AppDriver.run(300);
        pumpServices();
    }

    private Activity open(Activity from, int id) throws Exception {
        AppDriver.click(from, id);
        Intent next = AppDriver.nextStarted(4000);
        assertNotNull("no screen opened", next);
        Activity a = AppDriver.launch(next);
        AppDriver.run(1500);
        pumpServices();
        return a;
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.isShown()) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Clicks the shown text (or the clickable row that holds it). */
    private static boolean clickText(View v, String text) {
        return clickText(v, text, true);
    }

    private static boolean clickText(View v, String text, boolean exact) {
        String shown = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        if (shown != null && (exact ? shown.equals(text) : shown.contains(text)) && v.isShown()) {
            View target = v;
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            target.performClick();
            AppDriver.run(200);
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text, exact)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View dialogView() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d.getWindow().getDecorView();
    }

    @Test
    public void selfPatrolRecordsTheFedLocationsAndListsIt() throws Exception {
        Activity home = AppDriver.login("guard", "123456");
        pumpServices();
        feed(24.4800, 118.0800);
        Activity list = open(home, R.id.zwxl);
        Activity patrol = open(list, R.id.publish_btn);
        assertTrue(patrol instanceof SelfPatrolActivity);
        // an empty title is refused with the app's message
        AppDriver.type(patrol, R.id.input_title, " ");
        AppDriver.click(patrol, R.id.exec_btn);
        assertEquals(patrol.getString(R.string.please_input_patrol_title2), ShadowToast.getTextOfLatestToast());
        assertTrue(driver.server.store().all("user_cruises").isEmpty());
        AppDriver.type(patrol, R.id.input_title, "夜间巡逻");
        AppDriver.click(patrol, R.id.exec_btn);
        AppDriver.run(1500);
        pumpServices();
        List<JsonObject> cruises = driver.server.store().all("user_cruises");
        assertEquals(1, cruises.size());
        assertEquals("夜间巡逻", cruises.get(0).get("title").getAsString());
        // the recorder keeps one fix every 12 seconds
        feed(24.4810, 118.0800);
        Thread.sleep(12200);
        feed(24.4813, 118.0800);
        AppDriver.run(1000);
        AppDriver.picture(patrol, "map-patrol-running");
        AppDriver.click(patrol, R.id.exec_btn);
        assertTrue(clickText(dialogView(), "确定"));
        AppDriver.run(3000);
        pumpServices();
        String stopped = ShadowToast.getTextOfLatestToast();
        assertTrue(stopped, stopped.startsWith("巡逻已结束"));
        assertTrue(patrol.isFinishing());
        JsonObject done = driver.server.store().all("user_cruises").get(0);
        assertEquals(2, done.get("status").getAsInt());
        // the three fixes fed in, about 145 m apart in all
        long mileage = done.get("mileage").getAsLong();
        assertTrue("mileage " + mileage, mileage > 100 && mileage < 200);
        java.util.Set<String> fixes = new java.util.HashSet<String>();
        for (JsonObject up : driver.server.store().all("patrol_points")) {
            if (!up.has("locations")) {
                continue; // the path upload at the stop: empty, every fix was already sent
            }
            assertEquals(done.get("id").getAsInt(), up.get("userCruiseId").getAsInt());
            for (com.google.gson.JsonElement e : up.getAsJsonArray("locations")) {
                fixes.add(e.getAsJsonObject().get("timeStamp").getAsString());
            }
        }
        assertEquals(3, fixes.size());

        Activity records = open(home, R.id.zwxl);
        AppDriver.picture(records, "map-patrol-records");
        String shown = texts(records.getWindow().getDecorView());
        assertTrue(shown, shown.contains("夜间巡逻"));
        Activity distance = open(home, R.id.patrol_record);
        AppDriver.picture(distance, "map-patrol-distance");
        shown = texts(distance.getWindow().getDecorView());
        assertTrue(shown, shown.contains("夜间巡逻"));
    }

    @Test
    public void onlineMapListsTheUsersThatReportedTheirPlace() throws Exception {
        Activity home = AppDriver.login("guard", "123456");
        pumpServices();
        feed(24.4800, 118.0800);
        // GuardService's online timer posts the place a second after it starts
        Thread.sleep(1500);
        JsonObject guard = driver.server.store().account("guard");
        assertTrue(guard.toString(), guard.has("online"));
        Activity map = open(home, R.id.online_power);
        AppDriver.run(1500);
        AppDriver.picture(map, "map-online");
        String shown = texts(map.getWindow().getDecorView());
        assertTrue(shown, shown.contains("全部在线人员(1)"));
    }

    @Test
    public void signInIsStoredAndShown() throws Exception {
        Activity home = AppDriver.login("guard", "123456");
        pumpServices();
        feed(24.4800, 118.0800);
        // the sign-in history is the manager home's entry (sign_clock); opened here as it does
        SignHistoryListActivity.start(home);
        Activity history = AppDriver.launch(AppDriver.nextStarted(2000));
        AppDriver.run(1000);
        Activity sign = open(history, R.id.sign_btn);
        assertTrue(sign instanceof WantSignActivity);
        feed(24.4800, 118.0800);
        AppDriver.run(1000);
        String address = ((TextView) sign.findViewById(R.id.address)).getText().toString();
        // a remark over 50 characters is refused with the app's message
        AppDriver.type(sign, R.id.remark, "这是一段超过五十个字的备注这是一段超过五十个字的备注这是一段超过五十个字的备注这是一段超过五十个字的备注");
        AppDriver.click(sign, R.id.commit_btn);
        assertEquals(sign.getString(R.string.remark_over_limit), ShadowToast.getTextOfLatestToast());
        AppDriver.type(sign, R.id.remark, "到岗签到");
        AppDriver.click(sign, R.id.commit_btn);
        AppDriver.run(3000);
        assertEquals(sign.getString(R.string.sign_clock_success), ShadowToast.getTextOfLatestToast());
        assertTrue(sign.isFinishing());
        List<JsonObject> signs = driver.server.store().all("signs");
        assertEquals(1, signs.size());
        assertEquals(address, signs.get(0).get("address").getAsString());
        assertEquals("到岗签到", signs.get(0).get("remark").getAsString());

        SignHistoryListActivity.start(home);
        history = AppDriver.launch(AppDriver.nextStarted(2000));
        AppDriver.run(1500);
        AppDriver.picture(history, "map-sign-history");
        String shown = texts(history.getWindow().getDecorView());
        assertTrue(shown, shown.contains(address));
        assertTrue(clickText(history.getWindow().getDecorView(), address, false));
        Activity detail = AppDriver.launch(AppDriver.nextStarted(2000));
        AppDriver.run(1500);
        AppDriver.picture(detail, "map-sign-detail");
        shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("到岗签到") && shown.contains(address));
    }
}
