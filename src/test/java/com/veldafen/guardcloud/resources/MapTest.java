/*
 * Robolectric end-to-end tests that drive the app's map screens through AppDriver: each test logs
 * in, feeds simulated GPS locations, opens screens by clicking ids, and then checks toasts,
 * dialogs, shown texts, map overlays and the records held in the driver's in-process server store.
 * Services the app starts are not run by Robolectric on their own, so pumpServices drains the
 * queue of started intents and keeps one controller per service class in a shared map. feed
 * advances the looper past the location request interval, pushes a location through the shadow
 * LocationManager and then pumps services, with each location stamped 60 s after the one before.
 * setUp lowers GuardService.scanSpan and turns GPS on before any login, and tearDown destroys
 * every pumped service before stopping the driver. Map overlays and polyline points are read by
 * reflection from private fields of the map SDK classes.
 */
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
    /**
     * Built fresh for each test in setUp. Its server store is where the tests read what the app
     * sent, such as user_cruises, patrol_points, signs, accounts, tasks and sub_tasks.
     */
    private AppDriver driver;
    /**
     * Keyed by service class, so a later start intent for the same class reuses the existing
     * controller. Every entry is destroyed in tearDown.
     */
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<Class<?>, ServiceController<? extends Service>>();

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // one upload per accepted fix (the recorder uploads after 20 s / scanSpan fixes)
        com.veldafen.logic.GuardService.scanSpan = 21000;
        // Every test starts with the GPS provider on. The GPS-off test turns it off again before
        // it logs in.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        // Each controller that pumpServices built is destroyed here, so its service's onDestroy
        // runs before the driver stops.
        for (ServiceController<? extends Service> c : services.values()) {
            c.destroy();
        }
        driver.stop();
    }

    /**
     * Looked up from the application on each call. Its shadow is used to switch the provider on or
     * off and to inject locations.
     */
    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Delivers the services the app started, as the system would (one instance a class). */
    @SuppressWarnings("unchecked")
    private void pumpServices() throws Exception {
        // ShadowApplication queues every startService intent. getNextStartedService removes the
        // oldest one and returns null once the queue is empty.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent next;
        // The loop drains the queue. A service started while another command is being handled is
        // queued too, so it is delivered in this same loop.
        while ((next = app.getNextStartedService()) != null) {
            // The class comes from the intent's component, so each started intent must be
            // explicit. Without a component the call throws.
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
            ServiceController<? extends Service> c = services.get(type);
            // The first start of a class creates the service. Later starts go to the same
            // instance, as the system would send them.
            if (c == null) {
                c = Robolectric.buildService(type, next).create();
                services.put(type, c);
            }
            // The start id passed is the number of distinct service classes seen so far. For
            // example, the first service ever pumped gets 1.
            c.withIntent(next).startCommand(0, services.size());
            // Lets work posted by onStartCommand run before the next queued intent is delivered.
            AppDriver.run(200);
        }
    }

    /** A GPS fix at the given place. */
    private long fixTime = System.currentTimeMillis();

    /**
     * Order matters: the looper is first idled past one request interval, so a location request is
     * due. Then the location is injected, posted work is run, and any services the app started
     * because of it are delivered.
     */
    private void feed(double lat, double lon) throws Exception {
        // Each location is stamped 60 s after the previous one, so stamps are distinct and
        // increasing. The first call stamps test start + 60000 ms, the second + 120000 ms, and the
        // patrol test counts locations by these distinct stamps.
        fixTime += 60000;
        // the location client asks for one fix every scanSpan
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(22));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(fixTime);
        // The location is given the shadow clock's current elapsed time, matching when it is
        // injected.
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(l);
        AppDriver.run(300);
        // Handling a location may start services, so they are delivered before the caller goes on.
        pumpServices();
    }

    /**
     * Clicks the view, waits up to 4000 for the activity it starts, launches it and lets it settle
     * for 1500. The assertion fails if the click starts nothing.
     */
    private Activity open(Activity from, int id) throws Exception {
        AppDriver.click(from, id);
        Intent next = AppDriver.nextStarted(4000);
        assertNotNull("no screen opened", next);
        Activity a = AppDriver.launch(next);
        AppDriver.run(1500);
        // Screens may start services in onCreate, so these are delivered before the screen is
        // used.
        pumpServices();
        return a;
    }

    /**
     * Walks the tree depth first and joins the text of each shown TextView, buttons included, each
     * followed by '|'. Assertions can then match a value together with its end, such as a name
     * plus '|'. Children of a hidden group are not shown and are skipped.
     */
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

    /**
     * The first shown TextView in depth-first order whose text equals the given text, or contains
     * it when exact is false, is clicked and true is returned. False means no shown match in this
     * subtree.
     */
    private static boolean clickText(View v, String text, boolean exact) {
        String shown = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        if (shown != null && (exact ? shown.equals(text) : shown.contains(text)) && v.isShown()) {
            View target = v;
            // Climbs to the nearest ancestor that has a click listener, such as a list row or
            // card. If none has one, the loop stops at the topmost View and clicks that.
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

    /**
     * Fails when no dialog has been shown. The decor view is the root that texts and clickText
     * search.
     */
    private static View dialogView() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d.getWindow().getDecorView();
    }

    @Test
    public void selfPatrolRecordsTheFedLocationsAndListsIt() throws Exception {
        // Same account and password used by every guard test.
        Activity home = AppDriver.login("guard", "123456");
        pumpServices();
        // A location is fed before the patrol starts, so the app already has a place when
        // recording begins.
        feed(24.4800, 118.0800);
        // The records list's publish button opens the self patrol screen.
        Activity list = open(home, R.id.zwxl);
        Activity patrol = open(list, R.id.publish_btn);
        assertTrue(patrol instanceof SelfPatrolActivity);
        // an empty title is refused with the app's message
        AppDriver.type(patrol, R.id.input_title, " ");
        // A blank title is rejected before anything is sent, which the empty store checks next.
        AppDriver.click(patrol, R.id.exec_btn);
        assertEquals(patrol.getString(R.string.please_input_patrol_title2), ShadowToast.getTextOfLatestToast());
        assertTrue(driver.server.store().all("user_cruises").isEmpty());
        AppDriver.type(patrol, R.id.input_title, "夜间巡逻");
        AppDriver.click(patrol, R.id.exec_btn);
        AppDriver.run(1500);
        pumpServices();
        // The accepted title creates exactly one cruise record on the server.
        List<JsonObject> cruises = driver.server.store().all("user_cruises");
        assertEquals(1, cruises.size());
        assertEquals("夜间巡逻", cruises.get(0).get("title").getAsString());
        // the recorder keeps one fix every 12 seconds
        feed(24.4810, 118.0800);
        // Real time passes here, not only looper time, so the second and third locations are more
        // than 12 s apart by the wall clock.
        Thread.sleep(12200);
        feed(24.4813, 118.0800);
        AppDriver.run(1000);
        AppDriver.picture(patrol, "map-patrol-running");
        // The second press of the same button asks to stop, and the stop is confirmed through the
        // dialog's button with that text.
        AppDriver.click(patrol, R.id.exec_btn);
        assertTrue(clickText(dialogView(), "确定"));
        AppDriver.run(3000);
        pumpServices();
        String stopped = ShadowToast.getTextOfLatestToast();
        // Only the toast's prefix is checked, since the rest of the text may vary.
        assertTrue(stopped, stopped.startsWith("巡逻已结束"));
        assertTrue(patrol.isFinishing());
        JsonObject done = driver.server.store().all("user_cruises").get(0);
        // A stopped cruise is stored with status 2.
        assertEquals(2, done.get("status").getAsInt());
        // the three fixes fed in, about 145 m apart in all
        long mileage = done.get("mileage").getAsLong();
        // Each 0.001 degree of latitude is about 111 m, so 0.0010 + 0.0003 degrees is about 145 m.
        // The 100 to 200 range leaves room for the map's coordinate conversion.
        assertTrue("mileage " + mileage, mileage > 100 && mileage < 200);
        // A set of stamps, so a location that reached the server in more than one upload counts
        // once. Three distinct stamps means each fed location was uploaded.
        java.util.Set<String> fixes = new java.util.HashSet<String>();
        for (JsonObject up : driver.server.store().all("patrol_points")) {
            if (!up.has("locations")) {
                continue; // the path upload at the stop: empty, every fix was already sent
            }
            // Every upload that carries locations must belong to the cruise just stopped.
            assertEquals(done.get("id").getAsInt(), up.get("userCruiseId").getAsInt());
            for (com.google.gson.JsonElement e : up.getAsJsonArray("locations")) {
                fixes.add(e.getAsJsonObject().get("timeStamp").getAsString());
            }
        }
        assertEquals(3, fixes.size());

        // Reopening the list from home shows the new cruise by its title.
        Activity records = open(home, R.id.zwxl);
        AppDriver.picture(records, "map-patrol-records");
        String shown = texts(records.getWindow().getDecorView());
        assertTrue(shown, shown.contains("夜间巡逻"));
        // The distance record screen lists the same cruise.
        Activity distance = open(home, R.id.patrol_record);
        AppDriver.picture(distance, "map-patrol-distance");
        shown = texts(distance.getWindow().getDecorView());
        assertTrue(shown, shown.contains("夜间巡逻"));
    }

    @Test
    public void selfPatrolCountsEachStretchOnceWhileTheFixesWaitForTheUpload() throws Exception {
        Activity home = AppDriver.login("guard", "123456");
        pumpServices();
        // the app's own pace from here on: the recorder holds five fixes (20 s / 4 s) before it uploads
        com.veldafen.logic.GuardService.scanSpan = 4000;
        feed(24.4800, 118.0800);
        Activity patrol = open(open(home, R.id.zwxl), R.id.publish_btn);
        AppDriver.type(patrol, R.id.input_title, "夜间巡逻");
        AppDriver.click(patrol, R.id.exec_btn);
        AppDriver.run(1500);
        pumpServices();
        // Only three locations are fed, fewer than the five held before an upload. The mileage is
        // therefore worked out while they are still waiting to be sent.
        Thread.sleep(12200);
        feed(24.4810, 118.0800);
        Thread.sleep(12200);
        feed(24.4813, 118.0800);
        AppDriver.run(1000);
        AppDriver.click(patrol, R.id.exec_btn);
        assertTrue(clickText(dialogView(), "确定"));
        AppDriver.run(3000);
        pumpServices();
        // about 145 m walked, each stretch counted once
        long mileage = driver.server.store().all("user_cruises").get(0).get("mileage").getAsLong();
        // Counting each stretch twice would give about 2 × 145 = 290 m, which lies outside the
        // accepted range.
        assertTrue("mileage " + mileage, mileage > 100 && mileage < 200);
    }

    @Test
    public void onlineMapListsTheUsersThatReportedTheirPlace() throws Exception {
        Activity home = AppDriver.login("guard", "123456");
        pumpServices();
        feed(24.4800, 118.0800);
        // GuardService's online timer posts the place a second after it starts
        Thread.sleep(1500);
        JsonObject guard = driver.server.store().account("guard");
        // The online post sets the online property on the stored account.
        assertTrue(guard.toString(), guard.has("online"));
        Activity map = open(home, R.id.online_power);
        AppDriver.run(1500);
        AppDriver.picture(map, "map-online");
        String shown = texts(map.getWindow().getDecorView());
        // Only this guard has reported a place, so the header counts one.
        assertTrue(shown, shown.contains("全部在线人员(1)"));
    }

    @Test
    public void signInIsStoredAndShown() throws Exception {
        // Sign-in is tested with the admin account.
        Activity home = AppDriver.login("admin", "123456");
        pumpServices();
        feed(24.4800, 118.0800);
        Activity history = open(home, R.id.sign_clock);
        Activity sign = open(history, R.id.sign_btn);
        assertTrue(sign instanceof WantSignActivity);
        // A second location is fed after the sign screen opens, so the screen gets its own located
        // address.
        feed(24.4800, 118.0800);
        AppDriver.run(1000);
        // Kept only for the failure message below.
        String located = ((TextView) sign.findViewById(R.id.address)).getText().toString();
        // the address search: a name not near here finds nothing; the located place is found and taken
        AppDriver.click(sign, R.id.request_icon);
        // The search is started for a result, and the test launches it itself. Its result is
        // handed back later with receiveResult.
        Intent asked = shadowOf(sign).getNextStartedActivityForResult().intent;
        SignAddressSearchActivity search = AppDriver.launch(asked);
        AppDriver.run(500);
        AppDriver.type(search, R.id.search_frame, "不存在的地方");
        AppDriver.run(500);
        // A name with no match near the located point shows the empty view.
        assertTrue(search.findViewById(R.id.empty).isShown());
        // Clearing the query lists the places around the located point again.
        AppDriver.type(search, R.id.search_frame, "");
        AppDriver.run(500);
        AppDriver.picture(search, "map-sign-search");
        // the place the search found near the located point
        String found = ((TextView) ((ListView) search.findViewById(R.id.xlistview)).getChildAt(1).findViewById(R.id.address)).getText().toString();
        assertTrue(located + " / " + found, clickText(search.findViewById(R.id.xlistview), found));
        // Picking a row ends the search screen with its result.
        assertTrue(search.isFinishing());
        // The search's own result code and intent are passed back to the sign screen, as the
        // system would on return.
        shadowOf(sign).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        AppDriver.run(300);
        String address = ((TextView) sign.findViewById(R.id.address)).getText().toString();
        // The sign screen's address now holds the picked place.
        assertTrue(address, address.contains(found));
        // a remark over 50 characters is refused with the app's message
        AppDriver.type(sign, R.id.remark, "这是一段超过五十个字的备注这是一段超过五十个字的备注这是一段超过五十个字的备注这是一段超过五十个字的备注");
        AppDriver.click(sign, R.id.commit_btn);
        // The over-long remark is rejected with a toast, and the sign screen stays open for the
        // next try.
        assertEquals(sign.getString(R.string.remark_over_limit), ShadowToast.getTextOfLatestToast());
        AppDriver.type(sign, R.id.remark, "到岗签到");
        AppDriver.click(sign, R.id.commit_btn);
        AppDriver.run(3000);
        assertEquals(sign.getString(R.string.sign_clock_success), ShadowToast.getTextOfLatestToast());
        assertTrue(sign.isFinishing());
        List<JsonObject> signs = driver.server.store().all("signs");
        assertEquals(1, signs.size());
        // The stored sign carries the address shown on screen and the remark typed last.
        assertEquals(address, signs.get(0).get("address").getAsString());
        assertEquals("到岗签到", signs.get(0).get("remark").getAsString());

        // The history screen is started through its static helper, and the next started intent is
        // launched.
        SignHistoryListActivity.start(home);
        history = AppDriver.launch(AppDriver.nextStarted(2000));
        AppDriver.run(1500);
        AppDriver.picture(history, "map-sign-history");
        String shown = texts(history.getWindow().getDecorView());
        assertTrue(shown, shown.contains(address));
        // Matching on contains, since the row's text may hold more than the address. The click
        // opens the detail screen.
        assertTrue(clickText(history.getWindow().getDecorView(), address, false));
        Activity detail = AppDriver.launch(AppDriver.nextStarted(2000));
        AppDriver.run(1500);
        AppDriver.picture(detail, "map-sign-detail");
        shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("到岗签到") && shown.contains(address));
    }

    /** The overlays on a stand-in map (it keeps them), of one kind. */
    @SuppressWarnings("unchecked")
    static <T> List<T> overlays(com.baidu.mapapi.map.BaiduMap map, Class<T> kind) throws Exception {
        // Reads the private overlays list of the map by reflection. The result is a new list
        // holding, in the map's order, only the overlays of the given type. It throws if the field
        // is absent.
        java.lang.reflect.Field f = com.baidu.mapapi.map.BaiduMap.class.getDeclaredField("overlays");
        f.setAccessible(true);
        List<T> out = new java.util.ArrayList<T>();
        for (Object o : (List<?>) f.get(map)) {
            if (kind.isInstance(o)) {
                out.add((T) o);
            }
        }
        return out;
    }

    /** Taps the map's surface at a point, as a finger would. */
    static void tap(com.baidu.mapapi.map.MapView view, com.baidu.mapapi.model.LatLng at, int dy) {
        // Converts the map point to screen pixels through the map's projection. dy then shifts the
        // touch vertically, and tapMarker passes -4 to touch 4 px above the marker's point.
        android.graphics.Point p = view.getMap().getProjection().toScreenLocation(at);
        // The map view's first child is taken as the surface that receives touches.
        View surface = view.getChildAt(0);
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same pixel 50 ms apart, short enough to count as a tap and not a
        // long press.
        surface.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, p.x, p.y + dy, 0));
        surface.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, p.x, p.y + dy, 0));
        AppDriver.run(300);
    }

    /** Taps the marker with this title. */
    static void tapMarker(com.baidu.mapapi.map.MapView view, String title) throws Exception {
        // Taps the first marker whose title equals the text, and fails with the title if none
        // matches.
        for (com.baidu.mapapi.map.Marker m : overlays(view.getMap(), com.baidu.mapapi.map.Marker.class)) {
            if (title.equals(m.getTitle())) {
                tap(view, m.getPosition(), -4);
                return;
            }
        }
        throw new AssertionError("no marker " + title);
    }

    /** The map's pop-up shows all lines of its text within the map, and a shown close image beside the text. */
    static void assertPopShowsWholeText(TextView text, View map) {
        // The pop-up is taken to be the text view's direct parent.
        View pop = (View) text.getParent();
        assertTrue(pop.isShown());
        // The laid-out text must fit inside the view's height minus its padding, so no line is cut
        // off.
        assertTrue(text.getLayout().getHeight() <= text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom());
        assertTrue(pop.getWidth() <= map.getWidth());
        android.widget.ImageView close = (android.widget.ImageView) pop.findViewById(R.id.close_pop);
        if (close.isShown()) {
            assertNotNull(close.getDrawable());
            // When shown, the close image must have an image, start at or right of the text's
            // right edge, and begin above the text's bottom, so it sits beside the text.
            assertTrue(close.getLeft() >= text.getRight() && close.getTop() < text.getBottom());
        }
    }

    /**
     * Edits the stored account in place, with no request through the app, so it is called before
     * login. The address ends with the account id. For example, id 3 gives the address that the
     * card check later expects.
     */
    private void online(String user, double lat, double lon) {
        JsonObject acc = driver.server.store().account(user);
        acc.addProperty("online", true);
        acc.addProperty("lat", lat);
        acc.addProperty("lon", lon);
        acc.addProperty("address", "中山路" + acc.get("id").getAsInt() + "号");
    }

    @Test
    public void managerFindsAnOnlineGuardByNameAndTextsThem() throws Exception {
        // Two accounts are marked online before the manager logs in. With the manager's own
        // location that makes three.
        online("guard", 36.0671, 120.3826);
        online("guard2", 36.0700, 120.3860);
        Activity home = AppDriver.login("admin", "123456");
        pumpServices();
        // the manager's own place, 55 m from the guard: he is online too
        feed(36.0676, 120.3826);
        FJRealTimeLocation map = (FJRealTimeLocation) open(home, R.id.online_power);
        AppDriver.picture(map, "map-online-manager");
        String shown = texts(map.getWindow().getDecorView());
        assertTrue(shown, shown.contains("全部在线人员(3)"));
        // each online user has a marker; a tap on one shows its card
        StringBuilder titles = new StringBuilder();
        // Titles are joined with '|' so each name can be matched with its end.
        for (com.baidu.mapapi.map.Marker m : overlays(map.baiduMap, com.baidu.mapapi.map.Marker.class)) {
            titles.append(m.getTitle()).append('|');
        }
        assertTrue(titles.toString(), titles.indexOf("李卫|") >= 0 && titles.indexOf("张群|") >= 0);
        // Tapping a marker opens the user's card as an UpvoteDialog.
        tapMarker((com.baidu.mapapi.map.MapView) map.findViewById(R.id.bmapView), "李卫");
        AppDriver.run(1500);
        android.app.Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(card), card instanceof com.veldafen.ui.UpvoteDialog && card.isShowing());
        assertTrue(texts(card.getWindow().getDecorView()).contains("李卫|"));
        card.dismiss();
        // a name no one online has: the app's message
        TextView search = (TextView) map.findViewById(R.id.start_search_bar_layout).findViewById(R.id.search_frame);
        search.setText("王五");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppDriver.run(200);
        assertEquals(map.getString(R.string.temp_not_search_online_user), ShadowToast.getTextOfLatestToast());
        search.setText("张群");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppDriver.run(300);
        AppDriver.picture(map, "map-online-search");
        // Results appear in the bottom layout as name then phone. Only the searched user may be
        // listed.
        String found = texts(map.findViewById(R.id.bottom_search_layout));
        assertTrue(found, found.contains("张群|13800000003") && !found.contains("李卫"));
        // tapping the one found: the backend's info card, whose phone button dials them
        assertTrue(clickText(map.findViewById(R.id.bottom_search_layout), "张群"));
        AppDriver.run(1500);
        card = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(card), card instanceof com.veldafen.ui.UpvoteDialog && card.isShowing());
        String info = texts(card.getWindow().getDecorView());
        assertTrue(info, info.contains("张群|") && info.contains("中山路3号") && info.contains(map.getString(R.string.upvote_tip_available)));
        AppDriver.picture(map, "map-online-card");
        // The phone button starts ACTION_DIAL with a tel: URI for the user and closes the card.
        card.findViewById(R.id.iv_phone).performClick();
        Intent dial = AppDriver.nextStarted(1000);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000003", dial.getDataString());
        assertFalse(card.isShowing());
        // texting all online: the SMS list gets every online user
        AppDriver.click(map, R.id.right_text);
        AppDriver.click(map, R.id.select_all_btn);
        Intent list = AppDriver.nextStarted(1000);
        assertEquals(SendSmsOnlineUserList.class.getName(), list.getComponent().getClassName());
        String users = list.getStringExtra("users");
        assertTrue(users, users.contains("李卫") && users.contains("张群"));
    }

    @Test
    public void guardSeesTheTeammatesOfTheirExecutingTask() throws Exception {
        // The task's window runs from one hour before now to one hour after, so it is current
        // while the test runs.
        long now = System.currentTimeMillis();
        JsonObject t = new JsonObject();
        t.addProperty("subject", "中山路巡逻");
        t.addProperty("category", "general-public");
        t.addProperty("categoryName", "群防群治");
        t.addProperty("subCategory", "peace-patrol");
        t.addProperty("subCategoryName", "平安路线");
        t.addProperty("beginTime", now - 3600000L);
        t.addProperty("endTime", now + 3600000L);
        t.addProperty("numOfPeople", 2);
        t.addProperty("publisherId", 1);
        t.addProperty("publisherRealName", "王警官");
        t.addProperty("taskStatus", "published");
        t.add("locationList2", new com.google.gson.JsonArray());
        t.add("leaderList", new com.google.gson.JsonArray());
        t.add("userScopeList", new com.google.gson.JsonArray());
        t.add("fileUploads", new com.google.gson.JsonArray());
        // insert returns the stored object with its id, which the sub-tasks below refer to.
        t = driver.server.store().insert("tasks", t);
        JsonObject mine = null;
        // One executing sub-task each for users 2 and 3 on this task. The one for user 2 is opened
        // below as the logged-in guard's own.
        for (int userId = 2; userId <= 3; userId++) {
            JsonObject sub = new JsonObject();
            sub.addProperty("taskId", t.get("id").getAsInt());
            sub.addProperty("userId", userId);
            sub.addProperty("execStatus", "executing");
            JsonObject start = new JsonObject();
            start.addProperty("opTime", now - 600000L);
            start.addProperty("address", "中山路1号");
            // deepCopy gives grabRecord its own object. Adding the same JsonObject twice would
            // make both fields share one instance.
            sub.add("grabRecord", start.deepCopy());
            sub.add("startRecord", start);
            sub.add("taskLocationList", new com.google.gson.JsonArray());
            sub.add("joinLocationList", new com.google.gson.JsonArray());
            JsonObject stored = driver.server.store().insert("sub_tasks", sub);
            if (userId == 2) {
                mine = stored;
            }
        }
        // Only the second account is online, so the teammate map should show exactly one marker.
        online("guard2", 36.0700, 120.3860);
        Activity home = AppDriver.login("guard", "123456");
        pumpServices();
        // The exec screen is opened straight on the sub-task through its tid extra.
        Activity exec = AppDriver.launch(new Intent(home, ExecTaskActivity.class).putExtra("tid", mine.get("id").getAsInt()));
        AppDriver.run(1500);
        pumpServices();
        // The right menu opens the teammate map for this task.
        TeammateRealTimeLocation mates = (TeammateRealTimeLocation) open(exec, R.id.right_menu_layout);
        AppDriver.picture(mates, "map-teammates");
        List<com.baidu.mapapi.map.Marker> markers = overlays(mates.baiduMap, com.baidu.mapapi.map.Marker.class);
        assertEquals(1, markers.size());
        tapMarker((com.baidu.mapapi.map.MapView) mates.findViewById(R.id.bmapView), "张群");
        // Tapping the marker fills the bottom panel with the teammate's name and phone and shows
        // it.
        assertEquals("张群", mates.userNameView.getText().toString());
        assertEquals("13800000003", mates.userPhoneView.getText().toString());
        assertTrue(mates.bottomLayout.isShown());
    }

    @Test
    public void oneLocationIsShownWithItsAddress() throws Exception {
        Activity home = AppDriver.login("guard", "123456");
        // as the collect details open it: "lon,lat" and the address
        ShowMapActivity.start(home, null, "120.3826,36.0671", "天安门广场东侧");
        ShowMapActivity one = AppDriver.launch(AppDriver.nextStarted(1000));
        AppDriver.run(500);
        // The single marker is titled with the given address, and tapping it shows that text in
        // the pop-up.
        tapMarker(one.mapView, "天安门广场东侧");
        AppDriver.picture(one, "map-one-location");
        assertEquals("天安门广场东侧", one.popText.getText().toString());
        assertPopShowsWholeText(one.popText, one.mapView);
        // without a place nothing is put on the map
        ShowMapActivity.start(home, null, "", "中山路1号");
        ShowMapActivity none = AppDriver.launch(AppDriver.nextStarted(1000));
        assertTrue(overlays(none.baiduMap, com.baidu.mapapi.map.Marker.class).isEmpty());
    }

    @Test
    public void flagMapWithoutAPlacePicksAndShowsPlaces() throws Exception {
        Activity home = AppDriver.login("guard", "123456");
        // picking with no current place: a tap on the map still marks a place
        FlagMapView.start(home, FlagMapView.REQUEST_PICK_LOCATION, "", "general-public", "zhan-gang");
        FlagMapView pick = AppDriver.launch(shadowOf(home).getNextStartedActivityForResult().intent);
        AppDriver.run(500);
        // The tap lands 0.001 degree north of the map's centre, which is on screen.
        com.baidu.mapapi.model.LatLng centre = pick.baiduMap.getMapStatus().target;
        tap(pick.mapView, new com.baidu.mapapi.model.LatLng(centre.latitude + 0.001, centre.longitude), 0);
        AppDriver.run(500);
        assertEquals(1, overlays(pick.baiduMap, com.baidu.mapapi.map.Marker.class).size());
        // Confirm is enabled once a place is marked.
        assertTrue(pick.confirmButton.isEnabled());
        // viewing with no current place: the saved places are shown
        FlagMapView.startWithLocations(home, FlagMapView.REQUEST_VIEW_LOCATIONS, null, "general-public", "zhan-gang",
                "[{\"lat\":24.50,\"lon\":118.14,\"address\":\"中山路1号\"},{\"lat\":24.51,\"lon\":118.15,\"address\":\"中山路9号\"}]");
        FlagMapView view = AppDriver.launch(shadowOf(home).getNextStartedActivityForResult().intent);
        AppDriver.run(500);
        assertEquals(2, overlays(view.baiduMap, com.baidu.mapapi.map.Marker.class).size());
    }

    @Test
    public void fixesReachTheListenerAndNothingWhileGpsIsOff() throws Exception {
        // GPS is off from before login, so no location can arrive until it is turned on again.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Activity home = AppDriver.login("guard", "123456");
        pumpServices();
        final List<com.baidu.location.BDLocation> got = new java.util.ArrayList<com.baidu.location.BDLocation>();
        // The dispatcher is a per-context singleton, and this listener collects every location it
        // passes on.
        com.veldafen.logic.LocationDispatcher.getInstance(home).setListener(new com.veldafen.logic.LocationDispatcher.LocationChangeListener() {
            public void onLocationDataChange(com.baidu.location.BDLocation location) {
                got.add(location);
            }
        });
        // A full request interval passes with GPS off, yet nothing is delivered and the session's
        // latitude stays 0.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(22));
        AppDriver.run(300);
        assertTrue(got.isEmpty());
        assertEquals(0f, com.veldafen.logic.UserSession.getInstance(home).getLatitude(), 0f);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // One location fed once GPS is on reaches the listener exactly once.
        feed(36.0671, 120.3826);
        assertEquals(1, got.size());
        // in the map's coordinates: within a few hundred metres of the GPS point
        assertEquals(36.0671, got.get(0).getLatitude(), 0.02);
        assertEquals(120.3826, got.get(0).getLongitude(), 0.02);

        // the collector posts the points it holds when woken, then holds none; stopped, it drops them
        com.veldafen.logic.GpsCollector collector = new com.veldafen.logic.GpsCollector(home);
        collector.setSubTaskId(7);
        collector.setRunning(true);
        collector.start();
        collector.addPoint(new com.baidu.mapapi.model.LatLng(36.0671, 120.3826));
        collector.addPoint(new com.baidu.mapapi.model.LatLng(36.0680, 120.3830));
        // Gives the started thread 200 ms before it is woken.
        Thread.sleep(200);
        collector.onResult(true);
        // Polls for the post for at most 30 × 100 ms = 3 s.
        for (int i = 0; i < 30 && driver.server.store().all("patrol_points").isEmpty(); i++) {
            Thread.sleep(100);
        }
        List<JsonObject> posted = driver.server.store().all("patrol_points");
        assertEquals(1, posted.size());
        assertEquals(7, posted.get(0).get("subTaskId").getAsInt());
        // Both held points go out in one post.
        assertEquals(2, posted.get(0).getAsJsonArray("locations").size());
        collector.addPoint(new com.baidu.mapapi.model.LatLng(36.0690, 120.3840));
        // A false result stops the collector. The third point is then neither posted nor kept, and
        // a later true result posts nothing while the thread ends within 2000 ms.
        collector.onResult(false);
        assertFalse(collector.isRunning());
        collector.onResult(true);
        collector.join(2000);
        assertFalse(collector.isAlive());
        assertEquals(1, driver.server.store().all("patrol_points").size());
    }

    @Test
    public void taskMapPicksPlacesForThePublishForm() throws Exception {
        Activity home = AppDriver.login("admin", "123456");
        pumpServices();
        feed(36.0671, 120.3826);
        Activity list = open(home, R.id.rwjr);
        Activity form = open(list, R.id.commit_btn);
        // the map needs the task's category first
        AppDriver.click(form, R.id.view_map_final);
        // The map refuses to open until a task category is chosen.
        assertEquals(form.getString(R.string.select_task_category_first), ShadowToast.getTextOfLatestToast());
        AppDriver.click(form, R.id.category_layout);
        AppDriver.run(500);
        // The category dialog asks twice: first the category, then its sub-category.
        TaskTest.pickInDialog("治安巡逻");
        AppDriver.run(500);
        TaskTest.pickInDialog("社区巡逻");
        AppDriver.click(form, R.id.view_map_final);
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        CustomMapView map = AppDriver.launch(asked);
        AppDriver.run(500);
        android.widget.Button enter = (android.widget.Button) map.findViewById(R.id.enter_btn);
        // Enter stays disabled until a place is marked.
        assertFalse(enter.isEnabled());
        com.baidu.mapapi.map.MapView mapView = (com.baidu.mapapi.map.MapView) map.findViewById(R.id.bmapView);
        com.baidu.mapapi.model.LatLng centre = mapView.getMap().getMapStatus().target;
        tap(mapView, new com.baidu.mapapi.model.LatLng(centre.latitude + 0.001, centre.longitude), 0);
        AppDriver.run(500);
        assertTrue(enter.isEnabled());
        assertPopShowsWholeText(map.popText, mapView);
        // the form's place is a single one: a second is refused with the app's message
        tap(mapView, new com.baidu.mapapi.model.LatLng(centre.latitude - 0.001, centre.longitude + 0.001), 0);
        assertEquals(map.getString(R.string.only_single_address_selected), ShadowToast.getTextOfLatestToast());
        AppDriver.picture(map, "map-task-pick");
        assertEquals(1, overlays(map.baiduMap, com.baidu.mapapi.map.Marker.class).size());
        AppDriver.click(map, R.id.enter_btn);
        assertTrue(map.isFinishing());
        // The result's markers extra is a JSON object whose markers array holds the picked places
        // with their addresses.
        String markers = shadowOf(map).getResultIntent().getStringExtra("markers");
        com.google.gson.JsonArray picked = com.google.gson.JsonParser.parseString(markers).getAsJsonObject().getAsJsonArray("markers");
        assertEquals(1, picked.size());
        String address = picked.get(0).getAsJsonObject().get("address").getAsString();
        assertFalse(address.isEmpty());
        // The map's result is handed to the form with RESULT_OK, as the system would on return.
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        AppDriver.run(300);
        String shown = ((TextView) form.findViewById(R.id.final_address_input)).getText().toString();
        assertTrue(shown, shown.contains(address));
    }

    @Test
    public void taskMapDrawsAPatrolRouteForThePublishForm() throws Exception {
        Activity home = AppDriver.login("admin", "123456");
        pumpServices();
        feed(36.0671, 120.3826);
        Activity list = open(home, R.id.rwjr);
        Activity form = open(list, R.id.commit_btn);
        AppDriver.click(form, R.id.category_layout);
        AppDriver.run(500);
        TaskTest.pickInDialog("群防群治");
        AppDriver.run(500);
        TaskTest.pickInDialog("平安路线");
        AppDriver.click(form, R.id.view_map_final);
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        CustomMapView map = AppDriver.launch(asked);
        AppDriver.run(500);
        com.baidu.mapapi.map.MapView mapView = (com.baidu.mapapi.map.MapView) map.findViewById(R.id.bmapView);
        com.baidu.mapapi.model.LatLng centre = mapView.getMap().getMapStatus().target;
        // a start, an end and a place to pass by: the route is planned through them
        tap(mapView, new com.baidu.mapapi.model.LatLng(centre.latitude + 0.001, centre.longitude - 0.001), 0);
        AppDriver.run(500);
        tap(mapView, new com.baidu.mapapi.model.LatLng(centre.latitude - 0.001, centre.longitude + 0.001), 0);
        AppDriver.run(500);
        tap(mapView, new com.baidu.mapapi.model.LatLng(centre.latitude, centre.longitude + 0.0015), 0);
        AppDriver.run(1000);
        AppDriver.picture(map, "map-task-route");
        assertFalse(overlays(map.baiduMap, com.baidu.mapapi.map.Polyline.class).isEmpty());
        AppDriver.click(map, R.id.enter_btn);
        assertTrue(map.isFinishing());
        com.google.gson.JsonObject wrapper = com.google.gson.JsonParser.parseString(shadowOf(map).getResultIntent().getStringExtra("markers")).getAsJsonObject();
        com.google.gson.JsonArray picked = wrapper.getAsJsonArray("markers");
        assertEquals(3, picked.size());
        assertEquals(1, picked.get(0).getAsJsonObject().get("markerCategory").getAsInt());
        assertEquals(2, picked.get(1).getAsJsonObject().get("markerCategory").getAsInt());
        assertEquals(3, picked.get(2).getAsJsonObject().get("markerCategory").getAsInt());
        // At least three route entries are sent along with the markers.
        assertTrue(wrapper.toString(), wrapper.getAsJsonArray("routes").size() >= 3);
        // the route is drawn through to its end
        com.baidu.mapapi.model.LatLng end = new com.baidu.mapapi.model.LatLng(picked.get(1).getAsJsonObject().get("lat").getAsDouble(),
                picked.get(1).getAsJsonObject().get("lon").getAsDouble());
        // Reads the private points list of each drawn polyline. CoordMath.distance gives metres to
        // the end marker, and the nearest must be under 15.
        java.lang.reflect.Field points = com.baidu.mapapi.map.Polyline.class.getDeclaredField("points");
        points.setAccessible(true);
        double nearest = Double.MAX_VALUE;
        for (com.baidu.mapapi.map.Polyline line : overlays(map.baiduMap, com.baidu.mapapi.map.Polyline.class)) {
            for (Object p : (List<?>) points.get(line)) {
                nearest = Math.min(nearest, com.baidu.mapapi.utils.CoordMath.distance((com.baidu.mapapi.model.LatLng) p, end));
            }
        }
        assertTrue("nearest drawn point " + nearest + " m from the end", nearest < 15);
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        AppDriver.run(300);
        // the form keeps the start and the end
        String shown = ((TextView) form.findViewById(R.id.final_address_input)).getText().toString();
        // The form's address text must hold both the first and the second picked addresses.
        assertTrue(shown, shown.contains(picked.get(0).getAsJsonObject().get("address").getAsString())
                && shown.contains(picked.get(1).getAsJsonObject().get("address").getAsString()));
    }
}
