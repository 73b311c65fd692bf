/*
 * Drives the roadside parking screens through AppDriver against its in-process server store. setUp
 * clears static state that would carry over from another test, namely the road dispatcher's static
 * field, reached by reflection, and the three photo paths on IllegalParkingActivity; it also turns
 * the GPS provider on, and tearDown destroys every service controller built. pumpServices delivers
 * started services one instance per class, locate feeds a fix between two pumps, and collect
 * chains photo, waitInterval and pickRoad to fill in and submit the form. Permission is given by
 * setting the account's ee110Status to 2 in the store before login, and tests then check toasts,
 * list rows and store collections.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veldafen.guardcloud.qdn.illegalparking.ApplyEE110PermissionActivity;
import com.veldafen.guardcloud.qdn.illegalparking.IllegalParkingActivity;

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

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Roadside parking, each job from the app's start: the collect entry asks the server
 * for the user's permission (application screen, or the collection once the police granted it);
 * a violation collected (three photos, plate typed by hand, road and section picked) and uploaded,
 * then listed for the reporter and for the police; the road picker on the map with its usual
 * roads; help.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ParkingTest {
    /**
     * A new driver per test, made in setUp.
     */
    private AppDriver driver;
    /**
     * One controller per service class, filled by pumpServices and destroyed in tearDown.
     */
    private final Map<Class<?>, ServiceController<? extends Service>> services =
            new HashMap<Class<?>, ServiceController<? extends Service>>();

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // The road dispatcher keeps the context of the test that made it.
        java.lang.reflect.Field f = Class.forName("com.veldafen.guardcloud.qdn.illegalparking.Ee110Dispatcher")
                .getDeclaredField("ee110Dispatcher");
        // The field is private and static: setAccessible allows the write, and set with a null
        // receiver clears it, so no dispatcher made in an earlier test is kept.
        f.setAccessible(true);
        f.set(null, null);
        // These paths are static and would carry another test's photos into this test's form.
        IllegalParkingActivity.FRONT_CLOSE_PATH = "";
        IllegalParkingActivity.FRONT_ALL_PATH = "";
        IllegalParkingActivity.BACK_ALL_PATH = "";
        // With the GPS provider enabled, location requests for it are served and simulated fixes
        // reach them.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        for (ServiceController<? extends Service> c : services.values()) {
            c.destroy();
        }
        driver.stop();
    }

    // ---- helpers ----

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Delivers the services the app started, as the system would (one instance a class). */
    @SuppressWarnings("unchecked")
    private void pumpServices() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent next;
        while ((next = app.getNextStartedService()) != null) {
            // The class comes from the intent's explicit component, so every started service
            // intent must name one.
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
            ServiceController<? extends Service> c = services.get(type);
            if (c == null) {
                // The first intent of a class builds and creates its controller; later intents of
                // that class only send start commands.
                c = Robolectric.buildService(type, next).create();
                services.put(type, c);
            }
            c.withIntent(next).startCommand(0, services.size());
            // Runs after each start so work the service posts happens before the next intent is
            // delivered.
            AppDriver.run(100);
        }
    }

    /** A GPS fix in Xiamen, handed to the location client that the app's service started. */
    private void locate() throws Exception {
        // Pumping first creates the service that starts the location client, so the client is
        // registered before the fix arrives.
        pumpServices();
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(24.4786);
        l.setLongitude(118.1020);
        l.setTime(System.currentTimeMillis());
        // Both the wall-clock time and the elapsed-realtime stamp are set to now, so the fix is
        // current by either clock.
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(l);
        AppDriver.run(300);
        // A second pump delivers any services started in reaction to the fix.
        pumpServices();
    }

    private static Activity opened() throws Exception {
        Intent next = AppDriver.nextStarted(5000);
        // On failure the message carries the latest toast, which usually says why no screen
        // opened.
        assertNotNull("nothing opened: " + ShadowToast.getTextOfLatestToast(), next);
        Activity a = AppDriver.launch(next);
        AppDriver.run(500);
        return a;
    }

    /** The collect entry of the home screen: its first row asks for the permission state. */
    private static Activity collectEntry(Activity home) throws Exception {
        // The WJRMainActivity home reaches the collect entry through ryxxcj, other home screens
        // through want_collect.
        AppDriver.click(home, home instanceof WJRMainActivity ? R.id.ryxxcj : R.id.want_collect);
        Activity want = opened();
        AdapterView<?> lv = (AdapterView<?>) want.findViewById(R.id.xlistview);
        // The first row's item takes its own click; which screen opens next depends on the
        // permission state the server returns.
        row(lv, 0).findViewById(R.id.item).performClick();
        return opened();
    }

    private static View row(AdapterView<?> list, int pos) {
        // Only a ListView has header and footer views; for other adapter views the offset is 0.
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        return list.getAdapter().getView(headers + pos, null, (ViewGroup) list);
    }

    private static int rows(AdapterView<?> list) {
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
        // A list with no adapter yet counts as 0 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - headers - footers;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** Picks item pos of the list dialog showing now. */
    private static void pickListItem(int pos) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView lv = find(d.getWindow().getDecorView(), ListView.class);
        // The position is passed as the id as well.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        AppDriver.run(200);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first in child order, checking the view itself first; the first match is returned,
        // and null when the tree has none.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Picks item pos of the popup menu showing now. */
    private static void pickMenuItem(int pos) {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no menu", p);
        AdapterView<?> lv = find(p.getContentView(), AdapterView.class);
        // each row takes its own clicks
        lv.getAdapter().getView(pos, null, lv).performClick();
        AppDriver.run(200);
    }

    /**
     * Takes the photo of one angle: taps its slot, starts the capture in the guide that pops up,
     * and answers the camera as the system would (a JPEG where the app asked, RESULT_OK).
     */
    private static void photo(IllegalParkingActivity screen, int angle) throws Exception {
        AppDriver.click(screen, angle);
        PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no capture guide: " + toast(), guide != null && guide.isShowing());
        guide.getContentView().findViewById(R.id.btn3).performClick();
        // Takes the capture request the screen started for a result, which also removes it from
        // the queue, and checks that it is a camera intent.
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The JPEG is written to the path the app passed as EXTRA_OUTPUT; its parent directory is
        // created first because it may not exist yet.
        File out = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.getParentFile().mkdirs();
        // A 640 by 480 gray bitmap, compressed as JPEG at quality 80, serves as the photo.
        Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GRAY);
        FileOutputStream fo = new FileOutputStream(out);
        b.compress(Bitmap.CompressFormat.JPEG, 80, fo);
        fo.close();
        // The result carries no data intent, as the photo is already at the requested path.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        AppDriver.run(300);
        // the camera has answered: it is no longer a screen the app opens
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Clearing the queue keeps later nextStarted or opened calls from taking the camera intent
        // for a screen.
        while (app.getNextStartedActivity() != null) {
            // drained
        }
    }

    /** Saves what a view (a popup's content) shows as target/screens/NAME.png. */
    private static void snap(View v, String name) throws Exception {
        // 720 by 1280 pixels is the 360 by 640 dp screen of the test's qualifiers at xhdpi's
        // factor of 2.
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
        Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(b));
        // A path relative to the working directory.
        new File("target/screens").mkdirs();
        FileOutputStream out = new FileOutputStream(new File("target/screens", name + ".png"));
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Lets the 10 s interval between two angles pass. */
    private static void waitInterval() {
        // 11 seconds is one second past the 10 s interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        AppDriver.run(100);
    }

    /** The guard's collection screen once the police granted him the permission. */
    private IllegalParkingActivity grantedCollection(String user) throws Exception {
        // The permission is set on the stored account before login, so the first collect entry
        // opens the collection.
        driver.server.store().account(user).addProperty("ee110Status", 2);
        Activity home = AppDriver.login(user, "123456");
        Activity next = collectEntry(home);
        assertTrue(next.getClass().getName(), next instanceof IllegalParkingActivity);
        // Located after the collection screen is open, so the services it started get the fix.
        locate();
        return (IllegalParkingActivity) next;
    }

    /** Picks the first road of the area and its first section in the form's pickers. */
    private static void pickRoad(IllegalParkingActivity screen) {
        AppDriver.click(screen, R.id.place_load_layout);
        // No dialog, or a hidden one, means the road list had not loaded yet.
        if (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()) {
            // the roads were still loading: the app said so; tap again
            AppDriver.run(1000);
            AppDriver.click(screen, R.id.place_load_layout);
        }
        // The first road is picked, then the first section of that road.
        pickListItem(0);
        AppDriver.click(screen, R.id.place_load_duan);
        pickListItem(0);
    }

    /** Collects a violation on the screen: three photos 10 s apart, the plate, road and section; commits. */
    private static void collect(IllegalParkingActivity screen, String plate) throws Exception {
        photo(screen, R.id.positive_close);
        waitInterval();
        photo(screen, R.id.positive_all);
        waitInterval();
        photo(screen, R.id.back_all);
        // the plate OCR stand-in reads nothing: the plate is typed by hand
        AppDriver.type(screen, R.id.carnum_input, plate);
        pickRoad(screen);
        AppDriver.click(screen, R.id.commit_btn);
        // 4000 ms gives the three-photo upload time to answer before the toast is read.
        AppDriver.run(4000);
        assertEquals(string(R.string.commmit_illegal_report_success), toast());
    }

    // ---- jobs ----

    @Test
    public void guardCollectsAViolationAndSeesItInHisReports() throws Exception {
        // Three photos, plate 闽D12345 and the first road are submitted; the stored report holds
        // the plate, road and three file ids, and the reporter's list shows it.
        IllegalParkingActivity screen = grantedCollection("guard");
        collect(screen, "闽D12345");
        AppDriver.picture(screen, "parking-collect");

        List<JsonObject> reports = driver.server.store().all("ee110_reports");
        assertEquals(1, reports.size());
        assertEquals("闽D12345", reports.get(0).get("plate").getAsString());
        // 湖滨南路 is the first road of the area, the one pickRoad chose.
        assertEquals("湖滨南路", reports.get(0).get("illegalLoadName").getAsString());
        assertEquals(3, reports.get(0).getAsJsonArray("fileIds").size());

        // the reporter's own records, from the screen's menu
        AppDriver.click(screen, R.id.right_menu_layout);
        // Menu item 0 of the collection screen opens the records list.
        pickMenuItem(0);
        Activity mine = opened();
        AppDriver.run(1000);
        AppDriver.picture(mine, "parking-my-reports");
        AdapterView<?> list = (AdapterView<?>) mine.findViewById(R.id.xlistview);
        assertEquals(1, rows(list));
        View r = row(list, 0);
        assertEquals("湖滨南路", text(r, R.id.mainload));
        assertEquals(string(R.string.report_illegal_park), text(r, R.id.crime_type));
        assertEquals(string(R.string.un_accept), text(r, R.id.check_status));
    }

    @Test
    public void policeCollectAViolationAndQueryIt() throws Exception {
        IllegalParkingActivity screen = grantedCollection("admin");
        // nothing collected yet: the query says so
        AppDriver.click(screen, R.id.right_menu_layout);
        pickMenuItem(0);
        Activity query = opened();
        AppDriver.run(1000);
        // With no report stored, the query answers nodata.
        assertEquals(string(R.string.nodata), toast());
        // Finished so the next menu pick opens a fresh query.
        query.finish();

        collect(screen, "闽D54321");
        AppDriver.click(screen, R.id.right_menu_layout);
        pickMenuItem(0);
        query = opened();
        AppDriver.run(1000);
        AppDriver.picture(query, "parking-police-list");
        AdapterView<?> list = (AdapterView<?>) query.findViewById(R.id.xlistview);
        assertEquals(1, rows(list));
        View r = row(list, 0);
        // codes of road, section, area and behaviour named through Ee110Dispatcher's road tables
        assertEquals(string(R.string.carnum_format, "闽D54321"), text(r, R.id.car_num));
        assertEquals("湖滨南路", text(r, R.id.mainload));
        assertEquals("湖滨南路(湖滨一里段)", text(r, R.id.loadsection));
        assertEquals("思明区", text(r, R.id.area));
        assertEquals(string(R.string.illegal_behavior_format, "在禁止停车的道路上停车的"), text(r, R.id.crime_type));
        assertEquals(string(R.string.first_check_wait), text(r, R.id.check_status));
    }

    @Test
    public void collectionRefusesIncompleteWork() throws Exception {
        // The commit checks run in a fixed order: plate missing, plate format, road, then photos;
        // each refusal leaves the store empty.
        IllegalParkingActivity screen = grantedCollection("guard");
        AppDriver.click(screen, R.id.commit_btn);
        assertEquals("请输入车牌号码", toast());
        // Five digits with no province prefix fail the plate format check.
        AppDriver.type(screen, R.id.carnum_input, "12345");
        AppDriver.click(screen, R.id.commit_btn);
        assertEquals(string(R.string.illegal_car_num), toast());
        AppDriver.type(screen, R.id.carnum_input, "闽D12345");
        AppDriver.click(screen, R.id.commit_btn);
        assertEquals("请选择道路", toast());
        pickRoad(screen);
        AppDriver.click(screen, R.id.commit_btn);
        assertEquals(string(R.string.please_prepare_all_angle_image_file), toast());
        // the next angle only once the 10 s interval has passed
        AppDriver.click(screen, R.id.positive_close);
        PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The guide is saved as a picture before it is dismissed.
        snap(guide.getContentView(), "parking-capture-guide");
        assertEquals(string(R.string.start_capture), text(guide.getContentView(), R.id.btn3));
        guide.getContentView().findViewById(R.id.btn1).performClick();
        photo(screen, R.id.positive_close);
        // Taking the second angle right after the first, without waitInterval, is refused with the
        // interval message.
        AppDriver.click(screen, R.id.positive_all);
        assertEquals(string(R.string.capture_110_interval_limit), toast());
        AppDriver.click(screen, R.id.commit_btn);
        assertEquals(string(R.string.please_prepare_all_angle_image_file), toast());
        assertEquals(0, driver.server.store().all("ee110_reports").size());
    }

    @Test
    public void collectionCachedTooEarlyIsResumedLater() throws Exception {
        // The permission is set directly, without grantedCollection, so the same home can reopen
        // the entry after the cache.
        driver.server.store().account("guard").addProperty("ee110Status", 2);
        Activity home = AppDriver.login("guard", "123456");
        IllegalParkingActivity screen = (IllegalParkingActivity) collectEntry(home);
        locate();
        photo(screen, R.id.positive_close);
        AppDriver.type(screen, R.id.carnum_input, "闽D67890");
        pickRoad(screen);
        AppDriver.click(screen, R.id.cache_btn);
        // With one photo of three, the cache answers please_prepare_all_angle_image_file2.
        assertEquals(string(R.string.please_prepare_all_angle_image_file2), toast());
        screen.finish();
        // the app is started again: the paths it held in memory are gone, the first photo stays
        IllegalParkingActivity.FRONT_CLOSE_PATH = "";
        // The entry is opened from the same home again, and the cached first photo is expected to
        // still count.
        screen = (IllegalParkingActivity) collectEntry(home);
        locate();
        waitInterval();
        photo(screen, R.id.positive_all);
        waitInterval();
        photo(screen, R.id.back_all);
        AppDriver.type(screen, R.id.carnum_input, "闽D67890");
        pickRoad(screen);
        AppDriver.click(screen, R.id.commit_btn);
        AppDriver.run(4000);
        assertEquals(string(R.string.commmit_illegal_report_success), toast());
        // Three file ids: the cached first photo and the two taken after reopening.
        assertEquals(3, driver.server.store().all("ee110_reports").get(0).getAsJsonArray("fileIds").size());
    }

    @Test
    public void guardAppliesForThePermissionAndWaits() throws Exception {
        // Without ee110Status set, the entry opens the application screen instead of the
        // collection.
        Activity home = AppDriver.login("guard", "123456");
        Activity apply = collectEntry(home);
        assertTrue(apply.getClass().getName(), apply instanceof ApplyEE110PermissionActivity);
        AppDriver.picture(apply, "parking-apply");
        assertEquals(string(R.string.current_not_collect_permission), text(apply.getWindow().getDecorView(), R.id.show_text));
        AppDriver.click(apply, R.id.enter_btn);
        assertEquals("请输入申请原因", toast());
        // A 51-character reason is refused with content_text_limit_five, and nothing is stored.
        AppDriver.type(apply, R.id.resson_input, new String(new char[51]).replace('\0', '长'));
        AppDriver.click(apply, R.id.enter_btn);
        assertEquals(string(R.string.content_text_limit_five), toast());
        assertEquals(0, driver.server.store().all("ee110_applies").size());
        AppDriver.type(apply, R.id.resson_input, "协助交警整治小区周边违停");
        AppDriver.click(apply, R.id.enter_btn);
        AppDriver.run(1500);
        assertEquals(string(R.string.apply_police_commit_success), toast());
        assertTrue(apply.isFinishing());
        List<JsonObject> applies = driver.server.store().all("ee110_applies");
        assertEquals(1, applies.size());
        assertEquals("协助交警整治小区周边违停", applies.get(0).get("reason").getAsString());

        // asked again, the entry shows the waiting state without a form
        Activity waiting = collectEntry(home);
        assertTrue(waiting instanceof ApplyEE110PermissionActivity);
        assertEquals(string(R.string.current_not_collect_permission2), text(waiting.getWindow().getDecorView(), R.id.show_text));
        assertEquals(View.GONE, waiting.findViewById(R.id.input_layout).getVisibility());
        assertEquals(View.GONE, waiting.findViewById(R.id.enter_btn).getVisibility());

        // the police refuse it with a remark: the entry shows it and takes a new application
        applies.get(0).addProperty("status", 3);
        applies.get(0).addProperty("remark", "原因不具体");
        Activity refused = collectEntry(home);
        assertEquals("申请失败：原因不具体\n" + string(R.string.current_not_collect_permission3),
                text(refused.getWindow().getDecorView(), R.id.show_text));
        AppDriver.type(refused, R.id.resson_input, "协助交警整治滨海路违停");
        AppDriver.click(refused, R.id.enter_btn);
        AppDriver.run(1500);
        assertEquals(string(R.string.apply_police_commit_success), toast());
        // After the new application the stored status reads 1.
        assertEquals(1, driver.server.store().all("ee110_applies").get(0).get("status").getAsInt());

        // the police grant it: the entry opens the collection
        driver.server.store().account("guard").addProperty("ee110Status", 2);
        // With the status granted on the account, the same entry now opens the collection.
        assertTrue(collectEntry(home) instanceof IllegalParkingActivity);
    }

    @Test
    public void roadsArePickedOnTheMapFromTheUsualRoads() throws Exception {
        AppDriver.login("guard", "123456");
        // The collection screen is launched directly, skipping the permission entry.
        Activity started = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), IllegalParkingActivity.class));
        IllegalParkingActivity screen = (IllegalParkingActivity) started;
        locate();
        // no photo before the road is chosen
        AppDriver.click(screen, R.id.positive_close);
        // A photo is refused until a road has been chosen.
        assertEquals(string(R.string.forbid_take_picture), toast());

        AppDriver.click(screen, R.id.new_all_layout);
        Intent toMap = AppDriver.nextStarted(3000);
        assertNotNull(toMap);
        Activity map = AppDriver.launch(toMap);
        AppDriver.run(1500);
        // Delivers the services the map screen started.
        pumpServices();
        AppDriver.click(map, R.id.sub_layout);
        // A section cannot be chosen before a main road.
        assertEquals(string(R.string.please_select_mainload_first), toast());

        AppDriver.click(map, R.id.usual_layout);
        Intent toUsual = AppDriver.nextStarted(3000);
        Activity usual = AppDriver.launch(toUsual);
        AppDriver.run(800);
        AppDriver.click(usual, R.id.add_usual_load_btn);
        assertEquals(string(R.string.please_select_mainload), toast());
        AppDriver.click(usual, R.id.choose_mainload);
        // The second main road is picked, then its first section.
        pickListItem(1);
        AppDriver.click(usual, R.id.choose_subload);
        pickListItem(0);
        AppDriver.click(usual, R.id.add_usual_load_btn);
        AppDriver.run(800);
        AdapterView<?> list = (AdapterView<?>) usual.findViewById(R.id.xlistview);
        assertEquals(1, rows(list));
        // Adding the same road pair a second time is refused with usual_load_exit.
        AppDriver.click(usual, R.id.add_usual_load_btn);
        assertEquals(string(R.string.usual_load_exit), toast());
        AppDriver.picture(usual, "parking-usual-roads");
        // Tapping the usual road finishes that screen with its result.
        row(list, 0).findViewById(R.id.item).performClick();
        AppDriver.run(200);
        assertTrue(usual.isFinishing());
        // Results are handed back by hand, from the usual roads to the map and then from the map
        // to the collection screen.
        shadowOf(map).receiveResult(toUsual, shadowOf(usual).getResultCode(), shadowOf(usual).getResultIntent());
        AppDriver.run(800);
        AppDriver.picture(map, "parking-map");
        AppDriver.click(map, R.id.finish_layout);
        assertTrue(map.isFinishing());
        shadowOf(screen).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        AppDriver.run(300);
        assertEquals(string(R.string.main_load_format, "厦禾路"), text(screen.getWindow().getDecorView(), R.id.main_load_text));
        assertEquals(string(R.string.sub_load_format, "火车站段"), text(screen.getWindow().getDecorView(), R.id.sub_load_text));
        // The main line keeps one point of the backup: the fix beside it still gets its road.
        com.veldafen.bean.GpsLibResult point = new com.veldafen.bean.GpsLibResult();
        // The stored point is 0.0001 degrees of longitude from the queried fix, which is close
        // enough to give 湖滨南路.
        point.setLongitude("118.1020");
        point.setLatitude("24.4786");
        point.setLoadName("湖滨南路");
        assertEquals("湖滨南路", com.veldafen.guardcloud.qdn.illegalparking.Ee110Dispatcher.getInstance(screen)
                .getLocationLoadName("118.1021", "24.4786", java.util.Collections.singletonList(point)));
    }

    @Test
    public void helpOpensFromTheMenuAndNeedsTheNetwork() throws Exception {
        IllegalParkingActivity screen = grantedCollection("guard");
        AppDriver.click(screen, R.id.right_menu_layout);
        // Menu item 1 opens help.
        pickMenuItem(1);
        Activity help = opened();
        AppDriver.picture(help, "parking-help");
        String url = shadowOf((android.webkit.WebView) help.findViewById(R.id.webView)).getLastLoadedUrl();
        // The help page is loaded from the driver's server on loopback, with type=0.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + driver.server.port()) && url.contains("/h/help?type=0"));
        assertEquals(string(R.string.illegal_park), text(help.getWindow().getDecorView(), R.id.middle_title));

        android.net.ConnectivityManager cm = (android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees itself offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppDriver.click(screen, R.id.right_menu_layout);
        pickMenuItem(1);
        Activity offline = opened();
        assertEquals(string(R.string.network_invalid), toast());
        // Offline, the help screen shows its empty view.
        assertEquals(View.VISIBLE, offline.findViewById(R.id.empty).getVisibility());
    }
}
