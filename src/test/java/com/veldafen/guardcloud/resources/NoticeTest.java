/*
 * Drives the notice and message-center screens end to end under Robolectric, against the
 * in-process server that AppDriver holds, whose store each test seeds beforehand and inspects
 * afterwards. setUp grants location permissions and feeds one GPS fix before any screen opens.
 * tearDown destroys the GuardService controller if one was built, then stops the driver. Tests act
 * through AppDriver's login, click, type and launch calls and through the list helpers here, which
 * build rows straight from each ListView's adapter past its header views. runServices plays the
 * system's part in delivering started services to GuardService, so the push path to the guard can
 * run.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowApplication;
import android.location.Location;
import android.location.LocationManager;
import com.veldafen.logic.GuardService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.app.Notification;
import android.app.NotificationManager;
import android.widget.PopupWindow;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static com.veldafen.guardcloud.resources.ClueTest.find;
import static com.veldafen.guardcloud.resources.ClueTest.pick;
import static com.veldafen.guardcloud.resources.ClueTest.press;
import static com.veldafen.guardcloud.resources.ClueTest.withText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NoticeTest {
    /**
     * A new driver is made for every test in setUp, so each test starts from its own server and
     * store.
     */
    private AppDriver driver;

    /**
     * Built lazily by runServices on the first GuardService intent and reused for later ones, so
     * one service instance sees every start; it stays null in tests that never run services, which
     * is why tearDown checks it.
     */
    private ServiceController<GuardService> guard;
    /**
     * Pre-incremented before each start, so every startCommand gets a distinct, growing id as it
     * would from the system.
     */
    private int startId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // Location permissions are granted before any screen or service runs, so code that checks
        // them finds them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(24.4798);
        here.setLongitude(118.0894);
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        // The fix is simulated through the LocationManager shadow, so the manager has a current
        // GPS location before login.
        shadowOf(lm).simulateLocation(here);
    }

    @After
    public void tearDown() {
        if (guard != null) {
            guard.destroy();
        }
        driver.stop();
    }

    /** Does the host's part for services: hands each intent the app started to GuardService. */
    void runServices(long millis) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent i;
        // Drains the queue of started services; intents for any other component are taken off the
        // queue and ignored.
        while ((i = app.getNextStartedService()) != null) {
            if (i.getComponent() != null && GuardService.class.getName().equals(i.getComponent().getClassName())) {
                if (guard == null) {
                    // Created once, with the first GuardService intent; later intents go to the
                    // same instance as further start commands.
                    guard = Robolectric.buildService(GuardService.class, i).create();
                }
                guard.withIntent(i).startCommand(0, ++startId);
            }
        }
        // Once every queued start is delivered, the driver runs for the given time so the
        // service's work can proceed.
        AppDriver.run(millis);
    }

    /** Clicks row i (after the list's headers) as a user taps it. */
    static void tapRow(ListView list, int i) {
        // Adapter positions count header views, so with one header, i = 0 becomes position 1.
        int pos = list.getHeaderViewsCount() + i;
        // With a null convertView the adapter builds a fresh row that is not attached to the list,
        // but it carries whatever click listeners the adapter sets on it.
        View row = list.getAdapter().getView(pos, null, list);
        View item = row.findViewById(R.id.item);
        if (item == null) item = row.findViewById(R.id.viewid);
        // A row whose inner view has its own click listener takes the tap, and the list's item
        // click would not fire for it; otherwise performItemClick hands the listener the position
        // and id that a tap would.
        if (item != null && item.hasOnClickListeners()) {
            item.performClick();
        } else {
            list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
        }
        AppDriver.run(100);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A notice in the store as the backend keeps one (NoticePart), for the lists to show. */
    JsonObject seedNotice(int publisher, String type, String title, int[] receivers, int... readBy) {
        JsonObject n = new JsonObject();
        n.addProperty("title", title);
        n.addProperty("infType", type);
        n.addProperty("contentType", "0");
        n.addProperty("summary", title + "的内容");
        n.addProperty("sendTime", System.currentTimeMillis());
        n.addProperty("publisherId", publisher);
        n.addProperty("publisherName", "发布人");
        JsonArray to = new JsonArray();
        for (int r : receivers) to.add(r);
        n.add("receivers", to);
        n.add("fileIds", new JsonArray());
        JsonArray read = new JsonArray();
        for (int r : readBy) read.add(r);
        n.add("readBy", read);
        n.add("hiddenFor", new JsonArray());
        return driver.server.store().insert("notices", n);
    }

    /** Titles the list shows, in order. */
    static java.util.List<String> titles(ListView list) {
        java.util.List<String> out = new java.util.ArrayList<String>();
        // Headers and footers are skipped: with one header, three items and one footer the adapter
        // counts 5 and i runs 1 to 3.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        }
        return out;
    }

    /**
     * An unread row is expected to show its title in fake bold; message-center rows use a
     * different title id, hence the fallback below.
     */
    static boolean bold(ListView list, int i) {
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
        TextView t = (TextView) row.findViewById(R.id.tv_title);
        if (t == null) t = (TextView) row.findViewById(R.id.tv_message_center_title);
        return t.getPaint().isFakeBoldText();
    }

    /** Opens filter cell index of the screen's filter bar and picks row of its dropdown. */
    static void filter(Activity a, int cell, int row) {
        ViewGroup bar = (ViewGroup) a.findViewById(R.id.filter_view);
        // Each child of the filter bar is one cell; clicking it shows a dropdown popup, and the
        // 200 ms run lets it appear before the latest popup is read.
        bar.getChildAt(cell).performClick();
        AppDriver.run(200);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no dropdown", popup);
        tapRow((ListView) popup.getContentView().findViewById(R.id.listview1), row);
        // The longer run gives the list time to reload with the chosen filter before callers read
        // its rows.
        AppDriver.run(1500);
    }

    /** The manager's notice screen, opened from the home screen's 信息下发 entry. */
    static Activity openManagerNotices() throws Exception {
        // The manager signs in as admin; the 信息下发 entry xscl starts the notice screen, taken from
        // the started intents within 3000 ms.
        Activity home = AppDriver.login("admin", "123456");
        AppDriver.click(home, R.id.xscl);
        Activity notices = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1000);
        return notices;
    }

    /**
     * A manager publishes a notice to the guard, the guard receives it as a notification with an
     * unread count of 1, and opening it from the list adds the guard to readBy.
     */
    @Test
    public void noticePublishedByManagerReachesGuardAsPushAndIsRead() throws Exception {
        Activity notices = openManagerNotices();
        AppDriver.click(notices, R.id.commit_btn);
        Activity publish = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.type(publish, R.id.et_report_input_title, "元旦安保通知");
        AppDriver.type(publish, R.id.et_report_input_summary, "元旦期间各辖区加强巡逻");
        AppDriver.click(publish, R.id.notice_type);
        AppDriver.run(1000);
        // pick(0) chooses the first notice type from the dialog that the type field opened.
        pick(0);
        AppDriver.click(publish, R.id.receiver_layout);
        Intent chooseIntent = AppDriver.nextStarted(3000);
        Activity choose = AppDriver.launch(chooseIntent);
        AppDriver.run(1500);
        AppDriver.click(choose, R.id.select_btn);
        AppDriver.click(choose, R.id.commit_btn);
        // Robolectric does not pass results between activities, so the chooser's result code and
        // intent are handed to the publish screen by hand.
        shadowOf(publish).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        AppDriver.picture(publish, "notice-publish");
        AppDriver.click(publish, R.id.commit_btn);
        AppDriver.run(2500);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isFinishing());
        java.util.List<JsonObject> stored = driver.server.store().all("notices");
        assertEquals(1, stored.size());
        assertEquals("元旦安保通知", stored.get(0).get("title").getAsString());
        // 2 is the receiver id that the other tests give the guard account.
        assertTrue(stored.get(0).getAsJsonArray("receivers").contains(new com.google.gson.JsonPrimitive(2)));

        // guard: logs in, the home screen opens the push channel, the message arrives
        Activity guardHome = AppDriver.login("guard", "123456");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Polls at most 20 times, each round delivering services and running 500 ms, stopping as
        // soon as any notification is posted.
        for (int i = 0; i < 20 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
            runServices(500);
        }
        // Only the notice's own notification counts: a service of the app may post others.
        java.util.List<Notification> pushes = new java.util.ArrayList<Notification>();
        java.util.List<String> texts = new java.util.ArrayList<String>();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            CharSequence text = shadowOf(n).getContentText();
            texts.add(String.valueOf(text));
            if (guardHome.getString(R.string.new_notice_coming).equals(String.valueOf(text))) {
                pushes.add(n);
            }
        }
        // The failure message lists every notification text, which shows what was posted instead
        // of the notice.
        assertEquals(texts.toString(), 1, pushes.size());
        Notification pushed = pushes.get(0);
        assertEquals(guardHome.getString(R.string.new_notice_coming), shadowOf(pushed).getContentText().toString());
        assertEquals("1", text(guardHome, R.id.unread_notice_count));

        // the notification opens the notice's detail
        Activity detail = AppDriver.launch(shadowOf(pushed.contentIntent).getSavedIntent());
        AppDriver.run(1500);
        assertTrue(detail instanceof NoticeDetailActivity);
        assertEquals("元旦安保通知", text(detail, R.id.tv_title));
        AppDriver.picture(detail, "notice-detail");

        // the guard's notice list shows it unread; opening it from there marks it read
        AppDriver.click(guardHome, R.id.message_center);
        Activity list = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1500);
        ListView rows = (ListView) list.findViewById(R.id.xlistview);
        assertEquals(java.util.Arrays.asList("元旦安保通知"), titles(rows));
        // The notice is still unread here, so its title is bold.
        assertTrue(bold(rows, 0));
        tapRow(rows, 0);
        AppDriver.run(1000);
        // Tapping the row starts NoticeDetailActivity; the store check below shows the read mark
        // reached the server.
        assertEquals(NoticeDetailActivity.class.getName(), AppDriver.nextStarted(2000).getComponent().getClassName());
        assertTrue(driver.server.store().all("notices").get(0).getAsJsonArray("readBy").contains(new com.google.gson.JsonPrimitive(2)));
    }

    /**
     * The form checks the title first, then the receivers; neither refusal finishes the screen or
     * stores a notice.
     */
    @Test
    public void publishRefusesMissingTitleAndReceivers() throws Exception {
        Activity notices = openManagerNotices();
        AppDriver.click(notices, R.id.commit_btn);
        Activity publish = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.click(publish, R.id.commit_btn);
        assertEquals(publish.getString(R.string.txt_illegal_report_upload_title_empty_error), ShadowToast.getTextOfLatestToast());
        AppDriver.type(publish, R.id.et_report_input_title, "元旦安保通知");
        AppDriver.type(publish, R.id.et_report_input_summary, "元旦期间各辖区加强巡逻");
        AppDriver.click(publish, R.id.notice_type);
        AppDriver.run(1000);
        pick(0);
        AppDriver.click(publish, R.id.commit_btn);
        AppDriver.run(500);
        assertEquals(publish.getString(R.string.please_select_receiver), ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        assertTrue(driver.server.store().all("notices").isEmpty());
    }

    @Test
    public void guardNoticeListFiltersByTypeAndReadStateAndWithdrawnNoticeIsRefused() throws Exception {
        // Two notices go to receiver 2, one of them already read by 2, and a third goes only to 3,
        // so the guard's list starts with two rows.
        seedNotice(1, "1", "春节值班安排", new int[] {2});
        JsonObject read = seedNotice(1, "2", "辖区治安公告", new int[] {2}, 2);
        seedNotice(1, "2", "城北分局通知", new int[] {3});
        Activity home = AppDriver.login("guard", "123456");
        AppDriver.click(home, R.id.message_center);
        Activity list = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1500);
        ListView rows = (ListView) list.findViewById(R.id.xlistview);
        assertEquals(2, titles(rows).size());
        filter(list, 0, 2); // 公告
        assertEquals(java.util.Arrays.asList("辖区治安公告"), titles(rows));
        // The only 公告 notice is the one seeded with readBy 2, so its row is not bold.
        assertFalse(bold(rows, 0));
        filter(list, 1, 1); // 未读: none of type 公告
        assertTrue(titles(rows).isEmpty());
        filter(list, 0, 0); // all types, still unread only
        assertEquals(java.util.Arrays.asList("春节值班安排"), titles(rows));
        AppDriver.picture(list, "notice-list-filtered");

        // a notice its publisher withdrew meanwhile: its detail is refused with the server's message
        filter(list, 1, 0);
        // The notice is deleted after the list has loaded, so its row is still shown and tapping
        // it reaches the server for a notice that is gone.
        driver.server.store().delete("notices", read.get("id").getAsInt());
        // Looked up by title because the test does not depend on the list's order.
        int at = titles(rows).indexOf("辖区治安公告");
        tapRow(rows, at);
        Activity detail = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1500);
        // the list's read mark of it may fail too and toast after or before: either order
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast("公告不存在或已删除"));
        // The refused detail shows no title.
        assertEquals("", text(detail, R.id.tv_title));
    }

    @Test
    public void guardNoticeListSaysSoWhenTheNetworkDropsItsRequests() throws Exception {
        Activity home = AppDriver.login("guard", "123456");
        // a network that takes each connection and closes it unanswered
        java.net.ServerSocket dropping = new java.net.ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
        Thread closer = new Thread(() -> {
            while (true) {
                try (java.net.Socket s = dropping.accept()) {
                    // shutdownOutput sends end-of-stream without any response, and the
                    // try-with-resources then closes the socket, so every request fails
                    // unanswered.
                    s.shutdownOutput();
                } catch (java.io.IOException e) {
                    // accept throws once the server socket is closed in the finally block below,
                    // which ends the loop and the thread.
                    return;
                }
            }
        });
        // As a daemon, the thread cannot keep the JVM alive if it is still blocked in accept.
        closer.setDaemon(true);
        closer.start();
        try {
            // Points the app's API client at the dropping socket, after login, so only the notice
            // list's requests go there.
            com.veldafen.api.ApiClient.setServer(RuntimeEnvironment.getApplication(), "127.0.0.1", dropping.getLocalPort());
            AppDriver.click(home, R.id.message_center);
            Activity list = AppDriver.launch(AppDriver.nextStarted(3000));
            AppDriver.run(1500);
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast(list.getString(R.string.txt_notice_list_failed)));
        } finally {
            dropping.close();
        }
    }

    /**
     * Publisher 1 sends one notice and publisher 4 sends one to receiver 1, which is the reader id
     * the admin's read mark adds; the all tab shows both, and the mine tab only the admin's own.
     */
    @Test
    public void managerSeesAllAndOwnNotices() throws Exception {
        seedNotice(1, "1", "本周巡逻安排", new int[] {2});
        JsonObject received = seedNotice(4, "2", "分局转发公告", new int[] {1});
        Activity notices = openManagerNotices();
        // The notice screen holds its lists in pages; page 0 is the all list and page 1, shown by
        // tab2, is the manager's own.
        ListView all = (ListView) ((BaseScrollActivity) notices).getView(0).findViewById(R.id.xlistview);
        assertEquals(2, titles(all).size());
        int at = titles(all).indexOf("分局转发公告");
        assertTrue(bold(all, at));
        tapRow(all, at);
        assertEquals(NoticeDetailActivity.class.getName(), AppDriver.nextStarted(2000).getComponent().getClassName());
        AppDriver.run(1000);
        assertTrue(driver.server.store().get("notices", received.get("id").getAsInt()).getAsJsonArray("readBy")
                .contains(new com.google.gson.JsonPrimitive(1)));
        // Rebuilt from the adapter after the read, the row is no longer bold.
        assertFalse(bold(all, at));

        AppDriver.click(notices, R.id.tab2);
        AppDriver.run(1500);
        ListView mine = (ListView) ((BaseScrollActivity) notices).getView(1).findViewById(R.id.xlistview);
        assertEquals(java.util.Arrays.asList("本周巡逻安排"), titles(mine));
        AppDriver.picture(notices, "notice-mine");
    }

    @Test
    public void messageCenterMarksReadAndDeletesOnlyCheckedMessages() throws Exception {
        // Two unread messages for user 2, the guard's id in these tests.
        for (String t : new String[] {"新公告：春节值班安排", "新公告：辖区治安公告"}) {
            JsonObject m = new JsonObject();
            m.addProperty("userId", 2);
            m.addProperty("originate", t);
            m.addProperty("type", 0);
            m.addProperty("isRead", 0);
            driver.server.store().insert("messages", m);
        }
        Activity home = AppDriver.login("guard", "123456");
        AppDriver.click(home, R.id.rl_message_center);
        Activity center = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1500);
        ListView rows = (ListView) center.findViewById(R.id.xlistview);
        // Rows net of headers and footers: both seeded messages are listed.
        assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        assertTrue(bold(rows, 0));
        tapRow(rows, 0);
        AppDriver.run(1000);
        int readCount = 0;
        // isRead is 0 or 1 here, so the sum counts the read messages: only the tapped one.
        for (JsonObject m : driver.server.store().all("messages")) readCount += m.get("isRead").getAsInt();
        assertEquals(1, readCount);

        // multi-select: with nothing checked the delete button stays off
        AppDriver.click(center, R.id.right_text);
        assertFalse(center.findViewById(R.id.enter_btn).isEnabled());
        // In multi-select mode tapping row 1 checks it, and the button label carries the checked
        // count.
        tapRow(rows, 1);
        assertEquals("删除(1)", text(center, R.id.enter_btn));
        AppDriver.click(center, R.id.enter_btn);
        // press(...) taps the confirm button of the dialog that the delete opened.
        press(center.getString(R.string.confirm));
        AppDriver.run(1500);
        assertEquals(center.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, driver.server.store().all("messages").size());
        assertEquals("the unchecked, read one stays", 1, driver.server.store().all("messages").get(0).get("isRead").getAsInt());
        AppDriver.picture(center, "message-center");
    }
}
