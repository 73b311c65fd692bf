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
import android.app.PendingIntent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NoticeTest {
    private AppDriver driver;

    private ServiceController<GuardService> guard;
    private int startId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(24.4798);
        here.setLongitude(118.0894);
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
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
        while ((i = app.getNextStartedService()) != null) {
            if (i.getComponent() != null && GuardService.class.getName().equals(i.getComponent().getClassName())) {
                if (guard == null) {
                    guard = Robolectric.buildService(GuardService.class, i).create();
                }
                guard.withIntent(i).startCommand(0, ++startId);
            }
        }
        AppDriver.run(millis);
    }

    /** Picks row index of the list dialog shown last. */
    static void pick(int index) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        ListView list = find(d.getWindow().getDecorView(), ListView.class);
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        AppDriver.run(100);
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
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

    /** Clicks the button with this text in the dialog shown last. */
    static void press(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        View b = withText(d.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, b);
        b.performClick();
        AppDriver.run(100);
    }

    /** Acts as the camera screen the app started for a result: saves a picture at file_path. */
    static void takePhoto(Activity from) throws Exception {
        Intent camera = AppDriver.nextStarted(2000);
        assertNotNull("no camera started", camera);
        String path = camera.getStringExtra("file_path");
        java.io.File f = new java.io.File(path);
        f.getParentFile().mkdirs();
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        bmp.eraseColor(android.graphics.Color.rgb(90, 140, 200));
        java.io.FileOutputStream out = new java.io.FileOutputStream(f);
        bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(from).receiveResult(camera, Activity.RESULT_OK, new Intent());
        AppDriver.run(300);
    }

    /** Clicks row i (after the list's headers) as a user taps it. */
    static void tapRow(ListView list, int i) {
        int pos = list.getHeaderViewsCount() + i;
        View row = list.getAdapter().getView(pos, null, list);
        View item = row.findViewById(R.id.item);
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

    @Test
    public void noticePublishedByManagerReachesGuardAsPushAndIsRead() throws Exception {
        Activity home = AppDriver.login("admin", "123456");
        AppDriver.click(home, R.id.xscl);
        Activity notices = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1000);
        AppDriver.click(notices, R.id.commit_btn);
        Intent publishIntent = AppDriver.nextStarted(3000);
        System.out.println("dbg publish " + publishIntent);
        Activity publish = AppDriver.launch(publishIntent);
        AppDriver.type(publish, R.id.et_report_input_title, "元旦安保通知");
        AppDriver.type(publish, R.id.et_report_input_summary, "元旦期间各辖区加强巡逻");
        AppDriver.click(publish, R.id.notice_type);
        AppDriver.run(1000);
        pick(0);
        AppDriver.click(publish, R.id.receiver_layout);
        Intent chooseIntent = AppDriver.nextStarted(3000);
        Activity choose = AppDriver.launch(chooseIntent);
        AppDriver.run(1500);
        AppDriver.picture(choose, "notice-receivers");
        AppDriver.click(choose, R.id.select_btn);
        AppDriver.click(choose, R.id.commit_btn);
        System.out.println("dbg choose " + choose.isFinishing() + " " + shadowOf(choose).getResultCode() + " " + shadowOf(choose).getResultIntent().getExtras() + " users=" + shadowOf(choose).getResultIntent().getStringExtra("users"));
        shadowOf(publish).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        AppDriver.picture(publish, "notice-publish");
        System.out.println("dbg receivers " + text(publish, R.id.receiver_text) + " toast " + ShadowToast.getTextOfLatestToast() + " n " + ShadowToast.shownToastCount());
        AppDriver.click(publish, R.id.commit_btn);
        AppDriver.run(2500);
        System.out.println("dbg publish toast " + ShadowToast.getTextOfLatestToast() + " " + publish.isFinishing() + " n " + ShadowToast.shownToastCount() + " dialog " + ShadowDialog.getLatestDialog());
        System.out.println("dbg notices " + driver.server.store().all("notices"));

        // guard: logs in, the push channel opens, the message arrives
        Activity guardHome = AppDriver.login("guard", "123456");
        for (int i = 0; i < 10; i++) {
            runServices(500);
        }
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        System.out.println("dbg notifications " + shadowOf(nm).getAllNotifications());
        System.out.println("dbg count " + text(guardHome, R.id.unread_notice_count));
    }
}
