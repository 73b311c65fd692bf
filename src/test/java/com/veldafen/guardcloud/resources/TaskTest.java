/*
 * Drives the app's task features end to end under Robolectric: logging in through the real login
 * screen, publishing on the manager's form, taking and executing tasks as a guard with simulated
 * GPS positions, reporting, scoring, terminating, templates, attachments, list filters and audio
 * recording. Each test gets a fresh AppDriver and then checks or seeds its server's store
 * directly. Later tests insert tasks and sub-tasks in the backend's shape so they can start
 * mid-flow. Screens advance by taking the next started Intent from AppDriver, launching it and
 * running the looper for fixed milliseconds, and results go back to the caller through
 * receiveResult.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/**
 * The qualifiers give every test the same 360 by 640 dp xhdpi screen. Native graphics mode makes
 * views really draw into a Canvas, which the scoring test needs when it reads the thumbnail's
 * centre pixel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TaskTest {
    /**
     * Built anew before each test and stopped after it. Its server's store is where tests seed
     * data and check what the app sent.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    /** The display frames' pause as it was before a test changed it (null: unchanged). */
    private Boolean framesPaused;

    @After
    public void tearDown() {
        // A non-null value means only the recording test paused display frames. The choreographer
        // pause is static, so without this restore it would carry into the tests that run after
        // it.
        if (framesPaused != null) {
            org.robolectric.shadows.ShadowChoreographer.setPaused(framesPaused);
        }
        // Each controller built by pumpServices is destroyed here so its service's onDestroy runs
        // before the driver stops. The map belongs to this test instance, so no controller
        // outlives its test.
        for (org.robolectric.android.controller.ServiceController<? extends android.app.Service> c : services.values()) {
            c.destroy();
        }
        driver.stop();
    }

    /** Logs in on the real login screen; the home screen it opens is left unopened. */
    static Activity signIn(String user) throws Exception {
        // The login activity is returned rather than the screen it starts, because callers only
        // need a Context to start further screens from. nextStarted consumes the home Intent,
        // which is never launched.
        Activity login = AppDriver.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoginActivity.class));
        AppDriver.type(login, R.id.user_name, user);
        AppDriver.type(login, R.id.user_pwd, "123456");
        AppDriver.click(login, R.id.enter_btn);
        // Waits up to 8000 ms for a started screen and fails the test when nextStarted gives null
        // instead.
        assertNotNull("login opened no screen", AppDriver.nextStarted(8000));
        return login;
    }

    /** The first view under root showing exactly this text. */
    static android.view.View withText(android.view.View root, String text) {
        // Depth-first, root before children, first match in child order wins. The match is exact
        // string equality, so text that differs in spaces or formatting gives null. Buttons and
        // other TextView subclasses match too.
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View v = withText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Same depth-first order as withText, but it matches the class or any subclass of it. It
     * returns null when nothing matches, and pickInDialog does not check for that.
     */
    static <T extends android.view.View> T find(android.view.View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T v = find(g.getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing this text in the dialog on top. */
    static void clickInDialog(String text) {
        // The most recently shown dialog, not a dialog chosen by content, so a later dialog hides
        // an earlier one from these helpers.
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        android.view.View v = withText(d.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", v);
        v.performClick();
        // Gives the click's posted work time to run, so the dialog can close and any toast or next
        // screen exists before the caller asserts.
        AppDriver.run(200);
    }

    /** Picks the row showing this text from the list in the dialog on top. */
    static void pickInDialog(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        android.widget.ListView list = find(d.getWindow().getDecorView(), android.widget.ListView.class);
        // Matches String.valueOf of the adapter item, not the drawn row, so the item's toString
        // must equal the text. A freshly built row view is passed to performItemClick, with the
        // position used as the id as well.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).equals(text)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                // The longer wait lets a follow-up dialog appear, such as the sub-category list
                // that opens after a category is picked in fill.
                AppDriver.run(500);
                return;
            }
        }
        // Reached only when no adapter item's string form equals the text.
        throw new AssertionError("no " + text + " in the dialog's list");
    }

    /**
     * Text of the latest toast from any screen in this test. A toast shown earlier stays the
     * answer until a newer one appears.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The manager's publish form, opened from his published-task list, with subject, category, times and content filled. */
    static Activity openForm(String subject) throws Exception {
        // The true argument is passed through to PublishTaskListActivity.start. That screen's
        // Intent is taken and launched, then its commit button opens the publish form, which is
        // launched and filled.
        PublishTaskListActivity.start(signIn("admin"), true);
        Activity list = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(500);
        AppDriver.click(list, R.id.commit_btn);
        Activity form = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(300);
        fill(form, subject);
        return form;
    }

    /** Picks 中山路1号 on the form's map: the map screen answers the picked place as its "markers". */
    static void pickPlace(Activity form) {
        // The marker JSON holds one point with coordinates, address and num. publish later expects
        // the form's address field to show that address followed by a bar.
        pickPlaces(form, "{\"markers\":[{\"lat\":36.0671,\"lon\":120.3826,\"address\":\"中山路1号\",\"num\":\"1\"}]}");
    }

    static void pickPlaces(Activity form, String markers) {
        // The map screen is never launched. Its Intent is only checked to be CustomMapView, and a
        // result carrying the markers JSON is delivered to the form as if that screen had
        // answered.
        AppDriver.click(form, R.id.view_map_final);
        Intent map = AppDriver.nextStarted(2000);
        assertEquals(CustomMapView.class.getName(), map.getComponent().getClassName());
        // Passing the started Intent to receiveResult lets Robolectric match the request code the
        // form used when it started the map.
        org.robolectric.Shadows.shadowOf(form).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("markers", markers));
        AppDriver.run(200);
    }

    /** Fills the publish form's subject, category, content and times. */
    static void fill(Activity form, String subject) {
        // The category chooser is two list dialogs in a row, category then sub-category, so the
        // 500 ms waits let each one open before it is picked. Each time dialog is confirmed with
        // its default choice.
        AppDriver.type(form, R.id.subject, subject);
        AppDriver.click(form, R.id.category_layout);
        AppDriver.run(500);
        pickInDialog("治安巡逻");
        AppDriver.run(500);
        pickInDialog("社区巡逻");
        AppDriver.type(form, R.id.content, "巡查小区出入口和停车场");
        AppDriver.click(form, R.id.start_time_layout);
        clickInDialog("选择");
        AppDriver.click(form, R.id.end_time_layout);
        clickInDialog("选择");
    }

    /** Publishes a task to the guard 李卫 led by 王警官 at one map point; answers the stored task. */
    com.google.gson.JsonObject publish(String subject) throws Exception {
        // People are chosen in order, leader first, then receiver, then the place. The final count
        // of exactly one stored task assumes the store started empty, which the fresh driver from
        // setUp provides.
        Activity form = openForm(subject);
        choose(form, R.id.add_dui_persons, "王警官");
        choose(form, R.id.add_range_persons, "李卫");
        pickPlace(form);
        // The form joins picked addresses with a trailing bar, so one place gives its address plus
        // a single bar.
        assertEquals("中山路1号|", ((android.widget.TextView) form.findViewById(R.id.final_address_input)).getText().toString());
        AppDriver.picture(form, "task-publish");
        AppDriver.click(form, R.id.enter_btn);
        AppDriver.run(1500);
        // Waits 1500 ms for the request to the driver's server and the success toast.
        assertEquals("发布成功", toast());
        java.util.List<com.google.gson.JsonObject> tasks = driver.server.store().all("tasks");
        assertEquals(1, tasks.size());
        return tasks.get(0);
    }

    @Test
    public void publishedTaskIsTakenByTheGuardAndShownToBoth() throws Exception {
        com.google.gson.JsonObject task = publish("夜间社区巡逻");
        assertEquals("夜间社区巡逻", task.get("subject").getAsString());
        // The sub-category was picked by its label in fill. The stored task holds its code
        // instead.
        assertEquals("community-patrol", task.get("subCategory").getAsString());
        assertEquals("王警官", task.getAsJsonArray("leaderList").get(0).getAsJsonObject().get("realName").getAsString());
        // The receiver was chosen as a single person. The test expects the same scope value that
        // seedTask writes next to user true.
        assertEquals(2, task.getAsJsonArray("userScopeList").get(0).getAsJsonObject().get("scope").getAsInt());

        // the guard finds it among the tasks to take, opens it, chooses its place and takes it
        QFRWListActivity take = AppDriver.launch(new Intent(signIn("guard"), QFRWListActivity.class).putExtra("pageIndex", 0));
        // The session holds a position and address before the take list loads.
        locate(take);
        AppDriver.run(1000);
        // row builds the view the adapter gives for the first item after any headers, not the
        // child currently laid out on screen.
        android.view.View row = row(take.publishList, 0);
        assertEquals("夜间社区巡逻", ((android.widget.TextView) row.findViewById(R.id.subject)).getText().toString());
        AppDriver.picture(take, "task-take-list");
        row.findViewById(R.id.item).performClick();
        PickTaskDetailActivity pick = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1000);
        AppDriver.click(pick, R.id.final_address_layout);
        // The place dialog lists the task's places by address. The one published is picked before
        // taking.
        pickInDialog("中山路1号");
        AppDriver.click(pick, R.id.pick_button);
        // Taking starts ExecTaskActivity. Only its Intent is checked here and it is never
        // launched, so the pick screen stays in front for the second tap.
        Intent exec = AppDriver.nextStarted(3000);
        assertNotNull("taking opened no screen: " + toast(), exec);
        assertEquals(ExecTaskActivity.class.getName(), exec.getComponent().getClassName());
        java.util.List<com.google.gson.JsonObject> subs = driver.server.store().all("sub_tasks");
        assertEquals(1, subs.size());
        // The same user id that seedTaken writes for the guard. A newly taken share starts as
        // not-executed.
        assertEquals(2, subs.get(0).get("userId").getAsInt());
        assertEquals("not-executed", subs.get(0).get("execStatus").getAsString());

        // taking it twice is refused with the backend's word
        AppDriver.click(pick, R.id.pick_button);
        // The second take must leave a toast with the backend's refusal text. The sub-task count
        // is not checked again.
        AppDriver.run(1000);
        assertEquals("您已领取过该任务", toast());
    }

    @Test
    public void publishRefusesATooShortSubjectOrMissingReceivers() throws Exception {
        // A two-character subject goes in first. The first refusal shows the subject length check
        // runs before the receiver check.
        Activity form = openForm("巡逻");
        AppDriver.click(form, R.id.enter_btn);
        assertEquals(form.getString(R.string.task_content_input_limit_3), toast());
        AppDriver.type(form, R.id.subject, "夜间社区巡逻");
        AppDriver.click(form, R.id.enter_btn);
        // With a valid subject and no receivers chosen, the receiver message follows, and the
        // store still holds no task.
        assertEquals(form.getString(R.string.please_select_range_person), toast());
        assertTrue(driver.server.store().all("tasks").isEmpty());
    }

    @Test
    public void aDraftWithoutAReceiveStartIsReceivableFromWhenItIsSent() throws Exception {
        // Covers a cached draft whose data has no receive-start time, and a send that first fails
        // on a closed port.
        Activity form = openForm("夜间社区巡逻");
        choose(form, R.id.add_dui_persons, "王警官");
        choose(form, R.id.add_range_persons, "李卫");
        pickPlace(form);
        // cache_btn keeps the filled form as a local draft rather than sending it.
        AppDriver.click(form, R.id.cache_btn);
        assertEquals(form.getString(R.string.add_cache_success), toast());
        // the draft, as kept without a receive-start time, is opened and published
        com.veldafen.bean.CollectReportBean draft = com.veldafen.data.ContentDbManager.getInstance(form)
                .getCacheCollectReports(false, 404).get(0);
        com.google.gson.JsonObject data = com.google.gson.JsonParser.parseString(draft.getAttachData()).getAsJsonObject();
        // Removing the field makes the reopened draft lack a receive-start time.
        data.remove("receiveBeginTime");
        draft.setAttachData(data.toString());
        // Taken before the form opens. The later check accepts any start after one minute before
        // this, so with opened = T a stored start of T - 59000 passes and T - 61000 fails.
        long opened = System.currentTimeMillis();
        Activity again = AppDriver.launch(new Intent(form, WJRPublishTaskActivity.class)
                .putExtra("source", WJRPublishTaskActivity.SourceType.CACHE.ordinal())
                .putExtra("beanJson", new com.google.gson.Gson().toJson(draft)));
        // the first send finds no server; sent again, the task keeps its place as picked
        java.net.ServerSocket gone = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        gone.close();
        com.veldafen.api.ApiClient.setServer(again, "127.0.0.1", gone.getLocalPort());
        AppDriver.click(again, R.id.enter_btn);
        AppDriver.run(1500);
        // Pointing back at the driver's server port while the store is still empty shows the
        // failed send stored nothing.
        com.veldafen.api.ApiClient.setServer(again, "127.0.0.1", driver.server.port());
        assertTrue(driver.server.store().all("tasks").isEmpty());
        AppDriver.click(again, R.id.enter_btn);
        AppDriver.run(1500);
        assertEquals("发布成功", toast());
        long begin = driver.server.store().all("tasks").get(0).get("receiveBeginTime").getAsLong();
        assertTrue("receivable from " + begin, begin > opened - 60000L);
        com.google.gson.JsonObject place = driver.server.store().all("tasks").get(0).getAsJsonArray("locationList2").get(0).getAsJsonObject();
        // The address and latitude are joined so one assertion checks both. getAsDouble gives
        // 36.0671, which prints unchanged.
        assertEquals("中山路1号 36.0671", place.get("address").getAsString() + " " + place.get("lat").getAsDouble());
    }

    @Test
    public void aGalleryVideoTakenOffTheFormStaysInTheGallery() throws Exception {
        Activity form = openForm("夜间社区巡逻");
        // 4096 zero bytes under the public DCIM folder stand for a video the user already had.
        // mkdirs makes sure the folder exists first.
        java.io.File video = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DCIM), "VID_0001.mp4");
        video.getParentFile().mkdirs();
        java.nio.file.Files.write(video.toPath(), new byte[4096]);
        android.widget.GridView grid = attachFromGallery(form, video);
        // After one attachment the grid counts two cells, with the new item at position 0. The
        // test then expects one cell left after deleting it.
        assertEquals(2, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.delete).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        // Removing the attachment from the form must leave the source file in the gallery.
        assertTrue("the user's gallery video was deleted", video.exists());
    }

    /** Picks the file in the form's album, as the gallery answers it; the form's attachment grid. */
    private static android.widget.GridView attachFromGallery(Activity form, java.io.File file) throws Exception {
        // Before anything is attached, cell 0 is the one whose thumb opens the source choice. The
        // album entry is picked by its string resource text.
        android.widget.GridView grid = (android.widget.GridView) form.findViewById(R.id.attach_grid);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.thumb).performClick();
        pickInDialog(form.getString(R.string.task_ablum_string));
        // The gallery's answer is delivered as a file Uri to whatever Intent the album choice
        // started, so no picker screen runs.
        org.robolectric.Shadows.shadowOf(form).receiveResult(AppDriver.nextStarted(2000), Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(file)));
        AppDriver.run(200);
        return grid;
    }

    @Test
    public void aPhotoIsStampedWithTheServersTime() throws Exception {
        Activity form = openForm("夜间社区巡逻");
        // the phone's clock runs two days behind the server's
        com.veldafen.logic.UserSession.getInstance(form).setTimeOffset(2 * 86400000L);
        java.io.File photo = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DCIM), "IMG_0001.jpg");
        photo.getParentFile().mkdirs();
        java.io.FileOutputStream out = new java.io.FileOutputStream(photo);
        // A 64 × 48 bitmap saved as JPEG at quality 80 gives a real image file that EXIF data can
        // be written into.
        android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        android.widget.GridView grid = attachFromGallery(form, photo);
        // The latest toast is used as the assertion message, so a refused attachment shows why.
        assertEquals(toast(), 2, grid.getAdapter().getCount());
        // buildFilePath with a dummy name is used only to find the image directory. Files starting
        // with publishTaskAttach_ are the copies the form made, and exactly one is expected.
        java.io.File[] copies = new java.io.File(com.veldafen.util.StringUtils.buildFilePath(
                com.veldafen.util.StringUtils.FileType.IMAGE, "x")).getParentFile().listFiles((dir, name) -> name.startsWith("publishTaskAttach_"));
        assertEquals(1, copies.length);
        String stamped = new android.media.ExifInterface(copies[0].getPath()).getAttribute(android.media.ExifInterface.TAG_DATETIME);
        // EXIF date-time begins with yyyy:MM:dd, so its first ten characters must equal the
        // phone's date moved forward by the same two days.
        assertEquals(new java.text.SimpleDateFormat("yyyy:MM:dd").format(new java.util.Date(System.currentTimeMillis()
                + 2 * 86400000L)), stamped.substring(0, 10));
    }

    // ---- later steps: a task put straight into the store ----

    private final java.util.Map<Class<?>, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services =
            new java.util.HashMap<Class<?>, org.robolectric.android.controller.ServiceController<? extends android.app.Service>>();

    /**
     * A peace patrol between 中山路1号 and 中山路100号 published by admin for guard, put straight into the store
     * in the shape TaskPart's publish_task writes (the publish form itself is tested above).
     */
    com.google.gson.JsonObject seedTask(String subject) {
        // The returned object is what the store's insert gives back, and callers read its id or
        // add fields to it.
        com.google.gson.JsonObject t = new com.google.gson.JsonObject();
        long now = System.currentTimeMillis();
        t.addProperty("subject", subject);
        t.addProperty("category", "general-public");
        t.addProperty("categoryName", "群防群治");
        t.addProperty("subCategory", "peace-patrol");
        t.addProperty("subCategoryName", "平安路线");
        t.addProperty("description", "沿中山路巡逻");
        t.addProperty("routes", "");
        // Began an hour ago (3600000 ms) and ends three hours from now, so the task is running
        // whenever the test runs.
        t.addProperty("beginTime", now - 3600000L);
        t.addProperty("endTime", now + 3 * 3600000L);
        t.addProperty("numOfPeople", 1);
        // The scoring test relies on this maximum of 10 when a score of 12 is refused.
        t.addProperty("maxScore", 10);
        t.addProperty("publisherId", 1);
        t.addProperty("publisherRealName", "王警官");
        t.addProperty("publisherOrgName", "中山路派出所");
        t.addProperty("publishTime", now);
        t.addProperty("taskStatus", "published");
        t.addProperty("completedCount", 0);
        com.google.gson.JsonArray points = new com.google.gson.JsonArray();
        // The route's two ends. The execution test measures its sign-in distances against the
        // first point.
        points.add(point(36.0671, 120.3826, "中山路1号"));
        points.add(point(36.0700, 120.3860, "中山路100号"));
        t.add("locationList2", points);
        com.google.gson.JsonObject leader = new com.google.gson.JsonObject();
        leader.addProperty("id", 1);
        leader.addProperty("realName", "王警官");
        leader.addProperty("telephone", "13800000001");
        com.google.gson.JsonArray leaders = new com.google.gson.JsonArray();
        leaders.add(leader);
        t.add("leaderList", leaders);
        com.google.gson.JsonObject scope = new com.google.gson.JsonObject();
        scope.addProperty("scope", 2);
        scope.addProperty("userRealName", "李卫");
        scope.addProperty("telephone", "13800000002");
        scope.addProperty("orgName", "中山路派出所");
        scope.addProperty("user", true);
        scope.addProperty("org", false);
        com.google.gson.JsonArray scopes = new com.google.gson.JsonArray();
        scopes.add(scope);
        t.add("userScopeList", scopes);
        t.add("fileUploads", new com.google.gson.JsonArray());
        // Inserted into the tasks collection, which is what the publisher's and guard's lists
        // read.
        return driver.server.store().insert("tasks", t);
    }

    private com.google.gson.JsonObject point(double lat, double lon, String address) {
        com.google.gson.JsonObject p = new com.google.gson.JsonObject();
        // Each point takes a fresh id from the store, so the two ends stay distinct entries.
        p.addProperty("id", driver.server.store().newId());
        p.addProperty("lat", lat);
        p.addProperty("lon", lon);
        p.addProperty("address", address);
        return p;
    }

    /** guard's share of the task, in the shape TaskPart's grab_task writes (taking is tested above). */
    com.google.gson.JsonObject seedTaken(com.google.gson.JsonObject task) {
        com.google.gson.JsonObject sub = new com.google.gson.JsonObject();
        // Reads the id the store gave the task, so the task must be inserted first.
        sub.addProperty("taskId", task.get("id").getAsInt());
        sub.addProperty("userId", 2);
        sub.addProperty("userRealName", "李卫");
        sub.addProperty("userTelephone", "13800000002");
        sub.addProperty("execStatus", "not-executed");
        com.google.gson.JsonObject grab = new com.google.gson.JsonObject();
        grab.addProperty("opTime", System.currentTimeMillis());
        grab.addProperty("address", "示例市中山路2号");
        sub.add("grabRecord", grab);
        // deepCopy gives the sub-task its own JSON trees, so editing one location list leaves the
        // task's and the other list unchanged.
        sub.add("taskLocationList", task.getAsJsonArray("locationList2").deepCopy());
        sub.add("joinLocationList", task.getAsJsonArray("locationList2").deepCopy());
        return driver.server.store().insert("sub_tasks", sub);
    }

    private static android.location.LocationManager locationManager() {
        // The application's LocationManager. shadowOf on it is used both to switch the GPS
        // provider on or off and to deliver positions.
        return (android.location.LocationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE);
    }

    /** Delivers the services the app started, as the system would (one instance a class). */
    @SuppressWarnings("unchecked")
    void pumpServices() throws Exception {
        // Drains every service Intent the app started, in order, until none is left. One
        // controller is kept per service class, so repeated starts reach the same instance's
        // onStartCommand as on a device.
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        Intent next;
        while ((next = app.getNextStartedService()) != null) {
            Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) Class.forName(next.getComponent().getClassName());
            org.robolectric.android.controller.ServiceController<? extends android.app.Service> c = services.get(type);
            if (c == null) {
                c = org.robolectric.Robolectric.buildService(type, next).create();
                services.put(type, c);
            }
            // The start id given is the map's size at that moment, and each delivery is followed
            // by 200 ms of looper time.
            c.withIntent(next).startCommand(0, services.size());
            AppDriver.run(200);
        }
    }

    /**
     * Starts when the test instance is built. Each feed adds 60000 ms, so readings carry rising
     * times, for example T + 60000, then T + 120000.
     */
    private long fixTime = System.currentTimeMillis();

    /** A GPS fix that the location client reports at this map (bd09) place, after the client's scan span. */
    void feed(double lat, double lon) throws Exception {
        fixTime += 60000;
        // the device reports WGS84: step back from the map's coordinates to the fix that maps onto them
        double wLat = lat, wLon = lon;
        // Fixed-point search for the device position that maps onto the wanted map position. Start
        // at the target, convert, then shift the guess by the remaining error. The conversion is
        // nearly a shift over such short distances, so five rounds bring the converted guess back
        // onto the target.
        for (int i = 0; i < 5; i++) {
            com.baidu.mapapi.model.LatLng m = com.baidu.mapapi.utils.CoordMath.wgs84ToBd09(wLat, wLon);
            wLat += lat - m.latitude;
            wLon += lon - m.longitude;
        }
        // Moves the main looper's clock 22 s ahead before the reading, so the location client's
        // scan interval has passed when it arrives.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(22));
        android.location.Location l = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        l.setLatitude(wLat);
        l.setLongitude(wLon);
        l.setTime(fixTime);
        // Both the wall time and the elapsed-realtime time are set, so the Location carries every
        // field the platform expects from a provider.
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        org.robolectric.Shadows.shadowOf(locationManager()).simulateLocation(l);
        AppDriver.run(300);
        // The app may start services when a position arrives, and these are delivered before the
        // test continues.
        pumpServices();
    }

    /** The guard's own tasks (the second tab of his task list), as the home screen's entry opens it. */
    QFRWListActivity myTasks(Activity from) throws Exception {
        // pageIndex 1 selects the second tab, the guard's own tasks. fromTask is passed the way
        // the home screen's entry passes it.
        QFRWListActivity list = AppDriver.launch(new Intent(from, QFRWListActivity.class).putExtra("fromTask", true).putExtra("pageIndex", 1));
        AppDriver.run(1000);
        return list;
    }

    static String text(Activity a, int id) {
        // The view must be a TextView. Any other view type fails with a ClassCastException.
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    /** The lines drawn on the screen's map (the stand-in map keeps its overlays). */
    static int polylines(ExecTaskActivity exec) throws Exception {
        // Reads the map's private overlays list by reflection and counts only Polyline overlays,
        // ignoring markers and other shapes.
        java.lang.reflect.Field f = com.baidu.mapapi.map.BaiduMap.class.getDeclaredField("overlays");
        f.setAccessible(true);
        int n = 0;
        for (Object o : (java.util.List<?>) f.get(exec.baiduMap)) {
            if (o instanceof com.baidu.mapapi.map.Polyline) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void guardExecutesAlongTheRouteAndReports() throws Exception {
        com.google.gson.JsonObject task = seedTask("中山路平安路线");
        com.google.gson.JsonObject sub = seedTaken(task);
        // With the GPS provider off at the start, the first tap on exec must ask for GPS instead
        // of signing in.
        org.robolectric.Shadows.shadowOf(locationManager()).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        Activity login = signIn("guard");
        locate(login);
        QFRWListActivity mine = myTasks(login);
        android.view.View row = row(mine.usualList, 0);
        assertEquals("中山路平安路线", ((android.widget.TextView) row.findViewById(R.id.subject)).getText().toString());
        row.findViewById(R.id.item).performClick();
        ExecTaskActivity exec = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1000);
        pumpServices();
        // Services started while the screen loads are delivered first, so the status checked is
        // the one shown after loading.
        assertEquals(exec.getString(R.string.task_exec_havent_start), text(exec, R.id.status));

        // GPS off: the guard is asked to turn it on
        AppDriver.click(exec, R.id.exec_btn);
        android.app.Dialog gps = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The dialog is found by its text and dismissed without choosing, leaving the screen as it
        // was.
        assertNotNull(withText(gps.getWindow().getDecorView(), exec.getString(R.string.request_gpsopen)));
        gps.dismiss();

        // GPS on, but 2 km from both ends of the route: refused
        org.robolectric.Shadows.shadowOf(locationManager()).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        feed(36.0850, 120.3826);
        AppDriver.click(exec, R.id.exec_btn);
        AppDriver.run(500);
        assertEquals(exec.getString(R.string.outof_sign_range), toast());
        // A refused sign-in must leave the stored share untouched.
        assertEquals("not-executed", driver.server.store().get("sub_tasks", sub.get("id").getAsInt()).get("execStatus").getAsString());

        // at the route's start: signed in, executing
        feed(36.0672, 120.3827);
        AppDriver.click(exec, R.id.exec_btn);
        AppDriver.run(1000);
        pumpServices();
        assertEquals("executing", driver.server.store().get("sub_tasks", sub.get("id").getAsInt()).get("execStatus").getAsString());
        assertEquals(exec.getString(R.string.stop_exec_task), text(exec, R.id.exec_btn));
        // the start place is where the guard was
        com.google.gson.JsonObject at = driver.server.store().get("sub_tasks", sub.get("id").getAsInt()).getAsJsonObject("execAddress");
        // The tolerance of 0.0005 degrees of latitude covers the small error left by the
        // coordinate search in feed.
        assertEquals(36.0672, at.get("lat").getAsDouble(), 0.0005);
        // walking on: the track is drawn on the map
        int before = polylines(exec);
        feed(36.0675, 120.3829);
        feed(36.0678, 120.3832);
        assertTrue("no track drawn", polylines(exec) > before);
        AppDriver.picture(exec, "task-exec");

        // signing out opens the report
        AppDriver.click(exec, R.id.exec_btn);
        Intent next = AppDriver.nextStarted(2000);
        assertEquals(ExecTaskReportActivity.class.getName(), next.getComponent().getClassName());
        ExecTaskReportActivity report = AppDriver.launch(next);
        AppDriver.run(500);
        pumpServices();
        AppDriver.click(report, R.id.commit_btn);
        // An empty report is refused before anything is sent.
        assertEquals(report.getString(R.string.please_input_content1), toast());
        AppDriver.type(report, R.id.report_input, "路线巡逻完毕，未见异常");
        AppDriver.click(report, R.id.commit_btn);
        // A longer wait, since committing the report takes longer to settle than the other steps.
        AppDriver.run(3000);
        assertEquals(report.getString(R.string.task_report_commit_success), toast());
        com.google.gson.JsonObject done = driver.server.store().get("sub_tasks", sub.get("id").getAsInt());
        assertEquals("completed", done.get("execStatus").getAsString());
        assertEquals("路线巡逻完毕，未见异常", done.getAsJsonObject("achievement").get("content").getAsString());

        // the publisher's status screen shows the start address
        PublishTaskListActivity.start(signIn("admin"), true);
        PublishTaskListActivity published = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1000);
        row(published.publishListView, 0).findViewById(R.id.item).performClick();
        TaskRecordListActivity records = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1000);
        row(records.listView, 0).findViewById(R.id.item).performClick();
        SubTaskStatusDetailActivity detail = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1000);
        // The detail's start address must be the exec address stored at sign-in, inserted into the
        // app's format string.
        assertEquals(String.format(detail.getString(R.string.task_startaddress_format), at.get("address").getAsString()),
                text(detail, R.id.start_address));
        // The address must not be empty, so the line above cannot pass just because both sides
        // leave the slot blank.
        assertFalse(at.get("address").getAsString().isEmpty());
    }

    @Test
    public void aRouteOfTwoPlacesIsDrawnOnTheExecScreen() throws Exception {
        com.google.gson.JsonObject task = seedTask("中山路平安路线");
        // Two route points with lat and lng keys are stored on the task after insertion, before
        // the share is seeded.
        task.addProperty("routes", "[{\"lat\":36.0671,\"lng\":120.3826},{\"lat\":36.0700,\"lng\":120.3860}]");
        int subId = seedTaken(task).get("id").getAsInt();
        ExecTaskActivity.launch(signIn("guard"), subId, false);
        ExecTaskActivity exec = AppDriver.launch(AppDriver.nextStarted(2000));
        AppDriver.run(1000);
        // Exactly one polyline is expected, the route joining the two points, since no track has
        // been walked.
        assertEquals(1, polylines(exec));
    }

    @Test
    public void aPendingReportIsSentFromWhereTheGuardIsWhenSending() throws Exception {
        com.google.gson.JsonObject sub = seedTaken(seedTask("中山路平安路线"));
        // A share already executed but not yet reported. The exec button then reads as
        // submit-report and opens the report screen.
        sub.addProperty("execStatus", "not-submit");
        org.robolectric.Shadows.shadowOf(locationManager()).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        ExecTaskActivity.launch(signIn("guard"), sub.get("id").getAsInt(), false);
        ExecTaskActivity exec = AppDriver.launch(AppDriver.nextStarted(2000));
        AppDriver.run(1000);
        assertEquals(exec.getString(R.string.submit_report), text(exec, R.id.exec_btn));
        AppDriver.click(exec, R.id.exec_btn);
        ExecTaskReportActivity report = AppDriver.launch(AppDriver.nextStarted(2000));
        AppDriver.run(500);
        pumpServices();
        // the first fix comes while the report is open
        feed(36.0690, 120.3850);
        AppDriver.type(report, R.id.report_input, "巡逻完毕，未见异常");
        AppDriver.click(report, R.id.commit_btn);
        AppDriver.run(3000);
        assertEquals(report.getString(R.string.task_report_commit_success), toast());
        com.google.gson.JsonObject at = driver.server.store().get("sub_tasks", sub.get("id").getAsInt()).getAsJsonObject("completeExecAddress");
        assertEquals(36.0690, at.get("lat").getAsDouble(), 0.0005);
    }

    @Test
    public void publisherScoresTheReportAndBothSeeTheStatus() throws Exception {
        com.google.gson.JsonObject task = seedTask("中山路平安路线");
        com.google.gson.JsonObject sub = seedTaken(task);
        // reported, in the shape TaskPart's submit_task writes (reporting is tested above)
        long now = System.currentTimeMillis();
        // These fields match what the submit step writes. Thirty minutes between exec and
        // completion matches execTimeLength of 1800000 ms.
        sub.addProperty("execStatus", "completed");
        sub.addProperty("execOpTime", now - 1800000L);
        sub.addProperty("completeExecOpTime", now);
        sub.addProperty("execTimeLength", 1800000L);
        sub.addProperty("mileage", 2350);
        com.google.gson.JsonObject achievement = new com.google.gson.JsonObject();
        achievement.addProperty("content", "路线巡逻完毕，未见异常");
        // with a photo, uploaded as the upload service stores it
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        // A solid-colour image lets the detail screen's thumbnail be checked by a single pixel.
        photo.eraseColor(0xFF2E7D32);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        photo.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // The stored file is created with its real PNG size, then its bytes are written into it.
        // The report refers to it by the numeric form of its id.
        standin.server.Store.StoredFile file = driver.server.store().createFile("现场.png", "image/png", png.size(), "guard");
        file.data.write(png.toByteArray(), 0, png.size());
        com.google.gson.JsonArray files = new com.google.gson.JsonArray();
        files.add(Integer.parseInt(file.id));
        achievement.add("files", files);
        sub.add("achievement", achievement);
        int subId = sub.get("id").getAsInt();

        PublishTaskListActivity.start(signIn("admin"), true);
        PublishTaskListActivity published = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1000);
        android.view.View taskRow = row(published.publishListView, 0);
        assertEquals("中山路平安路线", ((android.widget.TextView) taskRow.findViewById(R.id.subject)).getText().toString());
        assertEquals("已完成", ((android.widget.TextView) taskRow.findViewById(R.id.exec_status)).getText().toString());
        // The published list counts completed shares. The one seeded share gives 1.
        assertEquals("1", ((android.widget.TextView) taskRow.findViewById(R.id.complete_count)).getText().toString());
        taskRow.findViewById(R.id.item).performClick();
        TaskRecordListActivity records = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1000);
        android.view.View subRow = row(records.listView, 0);
        assertEquals("已完成", ((android.widget.TextView) subRow.findViewById(R.id.status)).getText().toString());
        AppDriver.picture(records, "task-records");
        subRow.findViewById(R.id.item).performClick();
        SubTaskStatusDetailActivity detail = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1000);
        assertEquals("路线巡逻完毕，未见异常", text(detail, R.id.description));
        // The score field is shown only to a publisher reviewing a completed share.
        assertTrue(detail.findViewById(R.id.score_input).isShown());
        AppDriver.picture(detail, "task-review");
        // the reported photo is shown
        android.view.View thumb = detail.reportGridView.getChildAt(0).findViewById(R.id.thumb);
        // The thumbnail is drawn into a bitmap of its own size. The centre pixel must equal the
        // uploaded fill colour, which proves the file was fetched and decoded.
        android.graphics.Bitmap shown = android.graphics.Bitmap.createBitmap(thumb.getWidth(), thumb.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        thumb.draw(new android.graphics.Canvas(shown));
        assertEquals(0xFF2E7D32, shown.getPixel(thumb.getWidth() / 2, thumb.getHeight() / 2));

        // no stars: asked for them; a score above the task's 10 points: refused by the backend
        AppDriver.type(detail, R.id.score_input, "12");
        AppDriver.click(detail, R.id.enter_btn);
        assertEquals(detail.getString(R.string.please_input_score2), toast());
        // With four stars, the score of 12 reaches the backend. It exceeds the task's maxScore of
        // 10, so the backend refuses and the status stays completed.
        AppDriver.click(detail, R.id.start4);
        AppDriver.click(detail, R.id.enter_btn);
        AppDriver.run(1000);
        assertEquals("评分超出范围", toast());
        assertEquals("completed", driver.server.store().get("sub_tasks", subId).get("execStatus").getAsString());
        AppDriver.type(detail, R.id.score_input, "8");
        AppDriver.type(detail, R.id.comment_input, "路线走全，报告清楚");
        AppDriver.click(detail, R.id.enter_btn);
        AppDriver.run(1000);
        assertEquals(detail.getString(R.string.comment_task_success), toast());
        com.google.gson.JsonObject scored = driver.server.store().get("sub_tasks", subId);
        // A valid review moves the share to commented and stores both four stars and the score of
        // 8.
        assertEquals("commented", scored.get("execStatus").getAsString());
        assertEquals(4, scored.get("stars").getAsInt());
        assertEquals(8, scored.get("score").getAsInt());

        // the guard sees his task scored
        QFRWListActivity mine = myTasks(signIn("guard"));
        android.view.View row = row(mine.usualList, 0);
        assertEquals("已评价", ((android.widget.TextView) row.findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void publisherTerminatesATaskWithAReason() throws Exception {
        com.google.gson.JsonObject task = seedTask("中山路平安路线");
        int subId = seedTaken(task).get("id").getAsInt();
        // the publisher's record list of the task, as his published-task list opens it
        Activity login = signIn("admin");
        // The record list is opened directly with the task id, the same way the published list
        // opens it.
        TaskRecordListActivity records = AppDriver.launch(new Intent(login, TaskRecordListActivity.class).putExtra("id", task.get("id").getAsInt()));
        AppDriver.run(1000);
        assertEquals("未执行", ((android.widget.TextView) row(records.listView, 0).findViewById(R.id.status)).getText().toString());
        AppDriver.click(records, R.id.right_text);
        clickInDialog(records.getString(R.string.confirm));
        Intent close = AppDriver.nextStarted(2000);
        // The confirm dialog on the record list starts the terminate screen. Its Intent is kept so
        // the result can be returned to the record list later.
        WJRTerminateTaskActivity terminate = AppDriver.launch(close);
        // no reason: refused with the app's message
        AppDriver.click(terminate, R.id.commit_btn);
        assertEquals(terminate.getString(R.string.please_input_terminate_task_reason), toast());
        AppDriver.type(terminate, R.id.report_input, "天气恶劣，取消巡逻");
        AppDriver.click(terminate, R.id.commit_btn);
        clickInDialog(terminate.getString(R.string.confirm));
        AppDriver.run(1000);
        assertEquals(terminate.getString(R.string.terminate_task_success), toast());
        // After a confirmed reason, the terminate screen finishes. The task becomes aborted with
        // that reason, and the guard's share becomes not-completed.
        assertTrue(terminate.isFinishing());
        com.google.gson.JsonObject stored = driver.server.store().get("tasks", task.get("id").getAsInt());
        assertEquals("aborted", stored.get("taskStatus").getAsString());
        assertEquals("天气恶劣，取消巡逻", stored.get("abortedReason").getAsString());
        assertEquals("not-completed", driver.server.store().get("sub_tasks", subId).get("execStatus").getAsString());
        // back on the record list closing is no longer offered; opened again, it shows the guard's share not completed
        org.robolectric.Shadows.shadowOf(records).receiveResult(close, Activity.RESULT_OK, null);
        AppDriver.run(1000);
        assertFalse(records.findViewById(R.id.right_text).isShown());
        records = AppDriver.launch(new Intent(login, TaskRecordListActivity.class).putExtra("id", task.get("id").getAsInt()));
        AppDriver.run(1000);
        assertEquals("未完成", ((android.widget.TextView) row(records.listView, 0).findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void templatesAreCreatedChangedAndUsed() throws Exception {
        // the manager may make personal templates (the backend's "pttgx" right)
        driver.server.store().account("admin").addProperty("pttgx", true);
        PublishTaskListActivity.start(signIn("admin"), true);
        Activity list = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(500);
        AppDriver.click(list, R.id.commit_btn);
        Activity form = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(300);
        AppDriver.click(form, R.id.choose_task_module);
        TaskModuleScrollActivity modules = AppDriver.launch(AppDriver.nextStarted(2000));
        AppDriver.run(800);
        AppDriver.click(modules, R.id.create_module_btn);
        Activity create = AppDriver.launch(AppDriver.nextStarted(2000));
        AppDriver.run(300);
        fill(create, "夜间社区巡逻");
        choose(create, R.id.add_dui_persons, "王警官");
        choose(create, R.id.add_range_persons, "李卫");
        pickPlace(create);
        // no template name: refused with the app's message
        AppDriver.click(create, R.id.confirm_create_btn);
        assertEquals(create.getString(R.string.module_name_empty), toast());
        assertTrue(driver.server.store().all("task_templates").isEmpty());
        AppDriver.type(create, R.id.module_name, "夜巡模板");
        AppDriver.click(create, R.id.confirm_create_btn);
        AppDriver.run(1000);
        assertEquals(create.getString(R.string.create_module_success), toast());
        java.util.List<com.google.gson.JsonObject> tpls = driver.server.store().all("task_templates");
        assertEquals(1, tpls.size());
        assertEquals("夜间社区巡逻", tpls.get(0).get("subject").getAsString());

        // the template list shows it; "查看模板" opens it to change
        modules = AppDriver.launch(new Intent(form, TaskModuleScrollActivity.class).putExtra("sourceFrom",
                WJRPublishTaskActivity.SourceType.USE_MODULE.ordinal()));
        AppDriver.run(800);
        android.view.View row = row(modules.personalListView, 0);
        assertEquals("夜巡模板", ((android.widget.TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("任务主题：夜间社区巡逻", ((android.widget.TextView) row.findViewById(R.id.task_name)).getText().toString());
        // made on the personal tab: not shared
        modules.tab2.performClick();
        AppDriver.run(800);
        assertEquals(0, rows(modules.generalListView));
        row.findViewById(R.id.item).performClick();
        AppDriver.run(200);
        // Tapping a template row opens a list dialog. One entry opens the template to edit, the
        // other uses it.
        pickInDialog("查看模板");
        Activity detail = AppDriver.launch(AppDriver.nextStarted(2000));
        AppDriver.run(300);
        assertEquals("夜间社区巡逻", text(detail, R.id.subject));
        AppDriver.type(detail, R.id.subject, "夜间社区巡逻（东片）");
        // a template keeps no people: they are chosen again to save it
        choose(detail, R.id.add_dui_persons, "王警官");
        choose(detail, R.id.add_range_persons, "李卫");
        // Saving the edited template stores the new subject over the old one, and the store still
        // holds a single template.
        AppDriver.click(detail, R.id.confirm_modify_btn2);
        AppDriver.run(1000);
        assertEquals(detail.getString(R.string.modify_module_success), toast());
        assertEquals("夜间社区巡逻（东片）", driver.server.store().all("task_templates").get(0).get("subject").getAsString());

        // "使用模板" fills a new publish form from it
        modules = AppDriver.launch(new Intent(form, TaskModuleScrollActivity.class).putExtra("sourceFrom",
                WJRPublishTaskActivity.SourceType.USE_MODULE.ordinal()));
        AppDriver.run(800);
        row(modules.personalListView, 0).findViewById(R.id.item).performClick();
        AppDriver.run(200);
        pickInDialog("使用模板");
        Activity used = AppDriver.launch(AppDriver.nextStarted(2000));
        AppDriver.run(300);
        // Using a template finishes the template list and opens a new form filled with the saved
        // subject and content.
        assertTrue(modules.isFinishing());
        assertEquals("夜间社区巡逻（东片）", text(used, R.id.subject));
        assertEquals("巡查小区出入口和停车场", text(used, R.id.content));
        AppDriver.picture(used, "task-template-used");
    }

    @Test
    public void officersAreAssignedToEachPlace() throws Exception {
        Activity form = openForm("夜间社区巡逻");
        // no place yet: refused with the app's message
        AppDriver.click(form, R.id.delivery_persons_points);
        // The per-place officer screen needs places, so without any the form refuses and starts
        // nothing.
        assertEquals(form.getString(R.string.select_location_first), toast());
        pickPlaces(form, "{\"markers\":[{\"lat\":36.0671,\"lon\":120.3826,\"address\":\"中山路1号\"},"
                + "{\"lat\":36.0700,\"lon\":120.3860,\"address\":\"中山路100号\"}]}");
        AppDriver.click(form, R.id.delivery_persons_points);
        Intent open = AppDriver.nextStarted(2000);
        DeliveryTaskPersonActivity delivery = AppDriver.launch(open);
        // Choosing per-address counts makes the list show one row per picked place, two here, not
        // counting header and footer.
        AppDriver.click(delivery, R.id.delivery_method_layout);
        pickInDialog("每个地址分别设置人数");
        assertEquals("每个地址分别设置人数", text(delivery, R.id.delivery_method));
        assertEquals(2, delivery.personList.getAdapter().getCount() - delivery.personList.getHeaderViewsCount()
                - delivery.personList.getFooterViewsCount());
        android.view.View first = row(delivery.personList, 0);
        assertEquals("地址1执行人数:", ((android.widget.TextView) first.findViewById(R.id.address_tag)).getText().toString());
        ((android.widget.TextView) first.findViewById(R.id.delivery_count)).setText("2");
        // the second place has no count: refused
        AppDriver.click(delivery, R.id.enter_btn);
        assertEquals(delivery.getString(R.string.each_address_person_empty), toast());
        // With one place still lacking a count, the screen refuses and stays open.
        assertFalse(delivery.isFinishing());
        ((android.widget.TextView) row(delivery.personList, 1).findViewById(R.id.delivery_count)).setText("3");
        AppDriver.click(delivery, R.id.enter_btn);
        assertTrue(delivery.isFinishing());
        org.robolectric.shadows.ShadowActivity sd = org.robolectric.Shadows.shadowOf(delivery);
        assertEquals(Activity.RESULT_OK, sd.getResultCode());
        // The delivery screen's real result code and Intent are passed back to the form together
        // with the Intent that opened it.
        org.robolectric.Shadows.shadowOf(form).receiveResult(open, sd.getResultCode(), sd.getResultIntent());
        AppDriver.run(200);
        // the form needs the officers the places were given
        assertEquals("5", text(form, R.id.current_persons));
        assertEquals("中山路1号|中山路100号|", text(form, R.id.final_address_input));
    }

    @Test
    public void theGuardOpensTheTasksAttachments() throws Exception {
        com.google.gson.JsonObject task = seedTask("中山路平安路线");
        // files the publisher attached, as the upload service stores them
        com.google.gson.JsonArray files = new com.google.gson.JsonArray();
        files.add(attach("现场照片.jpg", "image/jpeg", 2048));
        files.add(attach("巡逻路线.mp4", "video/mp4", 4096));
        // The task's upload list is replaced by two files stored in the server, one image and one
        // video.
        task.add("fileUploads", files);
        int subId = seedTaken(task).get("id").getAsInt();
        Activity login = signIn("guard");
        ExecTaskActivity.launch(login, subId, false);
        ExecTaskActivity exec = AppDriver.launch(AppDriver.nextStarted(2000));
        AppDriver.run(1000);
        android.view.View cell = null;
        android.widget.ListView profile = (android.widget.ListView) exec.taskProfiler.findViewById(R.id.xlistview);
        // Each adapter position is built with getView and searched by text until the attachment
        // row is found.
        for (int i = 0; i < profile.getAdapter().getCount() && cell == null; i++) {
            cell = withText(profile.getAdapter().getView(i, null, profile), exec.getString(R.string.view_task_attach_file));
        }
        assertNotNull("no attachment row", cell);
        cell.performClick();
        TaskAttachFileListActivity attachments = AppDriver.launch(AppDriver.nextStarted(2000));
        AppDriver.run(300);
        android.view.View photo = row(attachments.listView, 0);
        assertEquals("现场照片.jpg", ((android.widget.TextView) photo.findViewById(R.id.filename)).getText().toString());
        assertEquals("巡逻路线.mp4", ((android.widget.TextView) row(attachments.listView, 1).findViewById(R.id.filename)).getText().toString());
        AppDriver.picture(attachments, "task-attachments");
        // a picture opens in the preview, by its file id
        photo.findViewById(R.id.item).performClick();
        Intent preview = AppDriver.nextStarted(2000);
        assertEquals(PreviewImageActivity.class.getName(), preview.getComponent().getClassName());
        // The preview Intent's extras, printed as a string, must contain the image's stored file
        // id.
        assertTrue(String.valueOf(preview.getExtras()), String.valueOf(preview.getExtras()).contains(files.get(0).getAsJsonObject().get("fileId").getAsString()));
        // a video is downloaded; off Wi-Fi the guard confirms before it plays
        row(attachments.listView, 1).findViewById(R.id.item).performClick();
        long end = System.currentTimeMillis() + 8000;
        android.app.Dialog asked = null;
        // Polls every 100 ms for up to 8000 ms until the latest dialog shows the off-Wi-Fi prompt.
        // If time runs out first, clickInDialog works on whatever dialog is latest.
        while (System.currentTimeMillis() < end && (asked == null || withText(asked.getWindow().getDecorView(), attachments.getString(R.string.wifi_env_play_video_toast)) == null)) {
            AppDriver.run(100);
            asked = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        }
        clickInDialog(attachments.getString(R.string.confirm));
        Intent play = AppDriver.nextStarted(2000);
        assertNotNull("the video was not played: " + toast(), play);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        java.io.File local = new java.io.File(play.getData().getPath());
        // The played file must hold exactly the 4096 bytes the server stored, which proves the
        // download finished.
        assertEquals(4096, local.length());
    }

    static String texts(android.view.View v) {
        // Joins the text of every shown TextView, each followed by a bar, in depth-first order.
        // Two shown views reading A and B give "A|B|", and hidden views add nothing.
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.widget.TextView && v.isShown()) {
            sb.append(((android.widget.TextView) v).getText()).append('|');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private com.google.gson.JsonObject attach(String name, String type, int size) {
        // Creates a stored file owned by admin and fills all its bytes with 7. It returns the
        // metadata shape the task's fileUploads list holds, with the string id turned into a
        // number.
        standin.server.Store.StoredFile f = driver.server.store().createFile(name, type, size, "admin");
        byte[] bytes = new byte[size];
        java.util.Arrays.fill(bytes, (byte) 7);
        f.data.write(bytes, 0, size);
        com.google.gson.JsonObject fm = new com.google.gson.JsonObject();
        fm.addProperty("fileId", Integer.parseInt(f.id));
        fm.addProperty("fileName", name);
        fm.addProperty("fileContentType", type);
        fm.addProperty("fileSize", size);
        return fm;
    }

    @Test
    public void publishedTasksAreFilteredByStatusAndCategory() throws Exception {
        seedTask("中山路平安路线");
        // The second task becomes aborted and moves to another category and sub-category, so each
        // filter leaves exactly one of the two tasks.
        com.google.gson.JsonObject ended = seedTask("海港夜间值守");
        ended.addProperty("taskStatus", "aborted");
        ended.addProperty("category", "info-collection");
        ended.addProperty("categoryName", "信息采集");
        ended.addProperty("subCategory", "people-info-collection");
        ended.addProperty("subCategoryName", "人员采集");
        PublishTaskListActivity.start(signIn("admin"), true);
        PublishTaskListActivity list = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1000);
        assertEquals(2, rows(list.publishListView));
        AppDriver.picture(list, "task-published-list");

        // status: 已终止
        tapCell(withText(list.filterView, list.getString(R.string.status_string)));
        popupPick("已终止");
        AppDriver.run(1000);
        assertEquals(1, rows(list.publishListView));
        assertEquals("海港夜间值守", ((android.widget.TextView) row(list.publishListView, 0).findViewById(R.id.subject)).getText().toString());
        assertEquals("已终止", ((android.widget.TextView) row(list.publishListView, 0).findViewById(R.id.exec_status)).getText().toString());
        // back to all, then category 治安巡逻 - 社区巡逻: no such task
        tapCell(withText(list.filterView, "已终止"));
        popupPick("全部");
        AppDriver.run(1000);
        assertEquals(2, rows(list.publishListView));
        tapCell(withText(list.filterView, list.getString(R.string.category_string)));
        popupPick("信息采集");
        popupPick("人员采集");
        AppDriver.run(1000);
        assertEquals(1, rows(list.publishListView));
        assertEquals("海港夜间值守", ((android.widget.TextView) row(list.publishListView, 0).findViewById(R.id.subject)).getText().toString());
        // 群防群治 - 平安路线: the patrol
        tapCell(withText(list.filterView, "人员采集"));
        popupPick("群防群治");
        popupPick("平安路线");
        AppDriver.run(1000);
        assertEquals(1, rows(list.publishListView));
        assertEquals("中山路平安路线", ((android.widget.TextView) row(list.publishListView, 0).findViewById(R.id.subject)).getText().toString());
    }

    /** Taps the filter cell that shows this view (the cell's layout takes the tap). */
    static void tapCell(android.view.View v) {
        // Walks up parents until a view has a click listener, so the view must sit inside a
        // clickable cell.
        while (!v.hasOnClickListeners()) {
            v = (android.view.View) v.getParent();
        }
        v.performClick();
        AppDriver.run(300);
    }

    /** The list's item rows (without its header and footer). */
    static int rows(android.widget.ListView list) {
        // For example, an adapter count of 4 with one header and one footer gives 2 item rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps the row showing this text in the filter's drop-down. */
    static void popupPick(String text) {
        // Uses the latest popup window the application has seen. All ListViews under its content
        // are gathered, because the category drop-down can hold more than one list.
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no drop-down", popup);
        android.view.View root = popup.getContentView();
        java.util.List<android.widget.ListView> lists = new java.util.ArrayList<android.widget.ListView>();
        collect(root, lists);
        for (android.widget.ListView l : lists) {
            // Skips a list only when it is both hidden and has no adapter. The loop's own adapter
            // check stops lists that have none.
            if (!l.isShown() && l.getAdapter() == null) {
                continue;
            }
            for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
                // Unlike pickInDialog, this matches the drawn row text. A second getView gives the
                // row whose item view is clicked, or the matched text view when the row has no
                // item view.
                android.view.View v = withText(l.getAdapter().getView(i, null, l), text);
                if (v != null) {
                    android.view.View item = l.getAdapter().getView(i, null, l).findViewById(R.id.item);
                    (item != null ? item : v).performClick();
                    AppDriver.run(300);
                    return;
                }
            }
        }
        throw new AssertionError("no " + text + " in the drop-down");
    }

    static void collect(android.view.View v, java.util.List<android.widget.ListView> out) {
        // A ListView is collected without looking inside it. Other groups are searched through, so
        // nested lists inside a ListView are not gathered.
        if (v instanceof android.widget.ListView) {
            out.add((android.widget.ListView) v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void aRecordingIsRefusedOnLowBatteryThenMadeAndSaved() throws Exception {
        // the device's storage: 1 GB free
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        Activity login = signIn("guard");
        String path = com.veldafen.util.StringUtils.getFilePath(com.veldafen.util.StringUtils.FileType.CACHE, "task_record_1.amr");
        CurrentRecordActivity record = AppDriver.launch(new Intent(login, CurrentRecordActivity.class).putExtra("audioPath", path));
        // A level of 3 on a scale of 100 must refuse to start recording.
        battery(record, 3);
        AppDriver.click(record, R.id.record_btn);
        assertEquals(record.getString(R.string.power_low_dont_start), toast());
        battery(record, 80);
        AppDriver.click(record, R.id.record_btn);
        // the tip before recording; the recording's wheel animation never ends, so display frames are drawn
        // only as the clock moves (else each frame moves it, up to the screen's 60 s limit)
        framesPaused = org.robolectric.shadows.ShadowChoreographer.isPaused();
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        android.app.Dialog tip = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The tip dialog's confirm starts the recorder, and idle runs only the work that is
        // already due.
        withText(tip.getWindow().getDecorView(), record.getString(R.string.confirm)).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The same recorder state is checked again after 3 s of clock time, so the recording must
        // still be running then.
        assertEquals("not recording: " + toast(), 1, record.recorder.getState());
        assertEquals(record.getString(R.string.pulldown_end_record), text(record, R.id.record_btn));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(1, record.recorder.getState());
        // Tapping the button again ends recording. The screen then saves, toasts the file name,
        // finishes, and returns the path as the audio extra.
        record.findViewById(R.id.record_btn).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(String.format(record.getString(R.string.save_record_success), "task_record_1.amr"), toast());
        assertTrue(record.isFinishing());
        org.robolectric.shadows.ShadowActivity sr = org.robolectric.Shadows.shadowOf(record);
        assertEquals(Activity.RESULT_OK, sr.getResultCode());
        assertEquals(path, sr.getResultIntent().getStringExtra("audio"));
    }

    private static void battery(Activity a, int level) {
        // A sticky broadcast stays available, so the screen reads the level whenever it registers
        // or checks. With a scale of 100, the level reads as a percent.
        a.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(android.os.BatteryManager.EXTRA_LEVEL, level)
                .putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        AppDriver.run(200);
    }

    /** The guard's location fix, as the location service keeps it in the session. */
    static void locate(Activity any) {
        // Writes a position and address into the session as the location service would. The
        // address is the same one seedTaken writes as the guard's grab address.
        com.veldafen.logic.UserSession session = com.veldafen.logic.UserSession.getInstance(any);
        session.setLocation(36.0675, 120.3830);
        session.setAddress("示例市中山路2号");
    }

    /** The row view the list shows for this item (after its header). */
    static android.view.View row(android.widget.ListView list, int index) {
        // Shifts past the headers: index 0 with one header asks the adapter for position 1.
        int at = index + list.getHeaderViewsCount();
        return list.getAdapter().getView(at, null, list);
    }

    /** Opens the person chooser from the form's button, picks these people of 中山路派出所, confirms. */
    static void choose(Activity form, int button, String... names) throws Exception {
        // The chooser is launched from the button's Intent, and its title must name the leader or
        // the receiver according to which button opened it.
        AppDriver.click(form, button);
        Intent choose = AppDriver.nextStarted(2000);
        ChoosePerson chooser = AppDriver.launch(choose);
        AppDriver.run(800);
        // the team leader (带队人, "caption") or the receivers, titled as such
        assertEquals(button == R.id.add_dui_persons ? "选择带队人" : "选择接收人", text(chooser, R.id.middle_title));
        // The organization tree is opened level by level from the top unit down to the police
        // station. Each tap waits for its children to load before the next name is searched.
        tapRow(chooser.personListView, "示例市公安局");
        tapRow(chooser.personListView, "城南分局");
        tapRow(chooser.personListView, "中山路派出所");
        for (String name : names) {
            tapRow(chooser.personListView, name);
        }
        AppDriver.click(chooser, R.id.commit_btn);
        org.robolectric.shadows.ShadowActivity sc = org.robolectric.Shadows.shadowOf(chooser);
        assertTrue(chooser.isFinishing());
        // The chooser must finish on commit. Its result is handed to the form along with the
        // Intent that opened it, so the form receives the people it asked for.
        org.robolectric.Shadows.shadowOf(form).receiveResult(choose, sc.getResultCode(), sc.getResultIntent());
    }

    /** Taps the tree row showing this name (a unit opens, a person is chosen), then waits for the load. */
    static void tapRow(android.widget.ListView list, String name) {
        android.widget.ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            Object item = a.getItem(i);
            // Only Node items are matched, by exact name, in adapter order, and the first match is
            // tapped.
            if (item instanceof com.veldafen.bean.Node && name.equals(((com.veldafen.bean.Node) item).getName())) {
                int before = a.getCount();
                list.performItemClick(a.getView(i, null, list), i, a.getItemId(i));
                // a unit opens when its people and sub-units are loaded; a person is chosen at once
                long end = System.currentTimeMillis() + 3000;
                // The do-while runs at least once. A person stops after one 60 ms run. A unit
                // loops until the re-read adapter's count changes or 3000 ms pass, for example
                // from 5 rows to 9 once its children load.
                do {
                    AppDriver.run(60);
                } while (!((com.veldafen.bean.Node) item).isUser() && list.getAdapter().getCount() == before
                        && System.currentTimeMillis() < end);
                return;
            }
        }
        // Reached when no Node in the current list carries the name, for instance when a parent
        // unit did not open in time.
        throw new AssertionError("no row " + name);
    }
}
