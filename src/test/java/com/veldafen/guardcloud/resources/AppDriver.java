package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.server.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the start runner and the tests: starts the backend stand-in on loopback,
 * points the app's server setting at it, launches activities as the system would, runs the main
 * looper while the app's worker threads finish, and saves pictures of screens.
 */
public final class AppDriver {
    public final Server server;

    /** The app's singletons: each holds the Application of the test that made it, so each test starts without them. */
    private static final String[] SINGLETONS = {
            "com.veldafen.api.ApiClient", "com.veldafen.api.HttpClient2", "com.veldafen.logic.UserSession",
            "com.veldafen.logic.RequestManager", "com.veldafen.data.ContentDbManager", "com.veldafen.data.AudioRecorder",
            "com.veldafen.logic.MessageDispatcher", "com.veldafen.logic.MessageDispatcher2", "com.veldafen.logic.PushManager",
            "com.veldafen.logic.OnlineLocationUploader", "com.veldafen.logic.CountdownManager", "com.veldafen.logic.PingTool",
            "com.veldafen.logic.patrol.ReporterRegistry", "com.veldafen.logic.patrol.PatrolManager",
            "com.veldafen.logic.patrol.ReportManager", "com.veldafen.logic.LocationDispatcher",
            "com.veldafen.logic.RecognitionController", "com.veldafen.logic.ServiceHelper", "com.veldafen.logic.BadgeManager",
            "com.veldafen.logic.SmsCodeReceiver", "com.veldafen.logic.LoadDataManager", "com.veldafen.upload.UploadManager",
            "com.veldafen.upload.UploadPreferences", "com.veldafen.util.ImageDownLoader", "com.veldafen.util.ServiceRegistry",
            "com.veldafen.guardcloud.resources.ResultDispatcher", "com.bumptech.glide.Glide",
            "com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper"};

    public AppDriver() throws Exception {
        reset(SINGLETONS);
        DeviceKeyStore.install();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        server = new Server();
        server.start(0);
        com.veldafen.api.ApiClient.setServer(RuntimeEnvironment.getApplication(), "127.0.0.1", server.port());
    }

    /** Drops the instance that each named class keeps in a static field of its own type. */
    static void reset(String... names) throws Exception {
        for (String name : names) {
            for (java.lang.reflect.Field f : Class.forName(name).getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType().getName().equals(name)) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    public void stop() {
        server.stop();
    }

    /** The launcher activity that the manifest names. */
    public static Intent launcherIntent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        return main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Runs the main looper for about the given time, so that worker threads can post back. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the app starts another activity, or the time is up. */
    public static Intent nextStarted(long millis) {
        long end = System.currentTimeMillis() + millis;
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (System.currentTimeMillis() < end) {
            Intent next = app.getNextStartedActivity();
            if (next != null) {
                return next;
            }
            run(60);
        }
        return null;
    }

    /** Types into the activity's view, as a user would. */
    public static void type(Activity activity, int id, String text) {
        android.widget.TextView view = (android.widget.TextView) activity.findViewById(id);
        view.setText(text);
    }

    /** Clicks the activity's view, then lets the main looper run. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceName(id));
        }
        view.performClick();
        run(100);
    }

    /** Starts the app as a user would and logs in on the login screen; returns the home screen. */
    public static Activity login(String user, String password) throws Exception {
        Activity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.user_name, user);
        type(login, R.id.user_pwd, password);
        click(login, R.id.enter_btn);
        Intent home = nextStarted(8000);
        if (home == null) {
            throw new AssertionError("login opened no screen: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        return launch(home);
    }

    /** Saves what the activity shows as target/screens/NAME.png. */
    public static File picture(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 720, h = root.getHeight() > 0 ? root.getHeight() : 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The first draw starts the images' fade-in; the picture is the frame after it.
        root.draw(new Canvas(bitmap));
        run(400);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
