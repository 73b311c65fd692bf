/*
 * Robolectric tests that drive the app from the launcher through login, the guard and manager home
 * screens, settings, the gesture lock and the menu screens, against the server that AppDriver runs
 * on loopback. Each test gets a new AppDriver in setUp and stops it in tearDown. Tests seed the
 * server's store, log in, then move on by clicking and launching the intent the app started,
 * checking texts, toasts, dialogs and stored state. The static helpers hold no state of their own:
 * open, press, tap and draw act as a user does and then give the app time through AppDriver.run.
 * clickables, scrolls and assertUsable walk view trees, and tapEach joins them to visit every
 * control one touch away.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.slidingmenu.lib.SlidingMenu;
import com.veldafen.logic.UserSession;
import com.veldafen.ui.LockPatternView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Start, login and the home screens: the jobs, from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    /**
     * Recreated for each test; tests seed its server's store before logging in and read the store
     * back after edits.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // A new driver before each test, so no test reads what another wrote into the store.
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        // JUnit runs @After after a failed test too, so the driver is stopped either way.
        driver.stop();
    }

    // ---- helpers

    /** Clicks the view (of the activity or its side menu), then launches the screen the app starts. */
    static Activity open(Activity from, int id) throws Exception {
        // Searching from the decor view covers the whole window, which the side-menu case in the
        // javadoc needs.
        View v = from.getWindow().getDecorView().findViewById(id);
        assertNotNull("no view " + from.getResources().getResourceName(id), v);
        v.performClick();
        // Robolectric records started activities without launching them, so the test takes the
        // intent and launches it itself.
        Intent next = AppDriver.nextStarted(4000);
        // The latest toast goes into the message, so a failure shows what the app said when it
        // opened no screen.
        assertNotNull("no screen opened by " + from.getResources().getResourceName(id)
                + "; toast " + ShadowToast.getTextOfLatestToast(), next);
        Activity a = AppDriver.launch(next);
        AppDriver.run(600);
        return a;
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException when the id is not a TextView and NullPointerException when no
        // view has it.
        return ((TextView) a.getWindow().getDecorView().findViewById(id)).getText().toString();
    }

    /**
     * Depth-first in child order; returns the first shown TextView (a Button is one) whose whole
     * text equals the given text, or null when none matches.
     */
    static View withText(View v, String text) {
        // isShown leaves out views under a hidden ancestor, so a hidden label with the same text
        // is not picked.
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
        // ShadowDialog gives the last dialog created, so this relies on that dialog being the one
        // on screen.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        View b = withText(d.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, b);
        b.performClick();
        AppDriver.run(300);
    }

    /** The six bundled banner pictures are loaded by Glide into the home screen's banner strip. */
    static void assertBannersLoaded(Activity home) {
        // Exactly six children are required, and each one is cast to ImageView below.
        ViewGroup banners = (ViewGroup) home.findViewById(R.id.llBanner);
        assertEquals(6, banners.getChildCount());
        for (int i = 0; i < 6; i++) {
            // The white placeholder has no size; a loaded picture (or the cross-fade to it) has.
            assertTrue("banner " + i, ((android.widget.ImageView) banners.getChildAt(i)).getDrawable().getIntrinsicWidth() > 0);
        }
    }

    /** A picture after one frame has started the cross-fades from the placeholders and they have run. */
    static void shot(Activity a, String name) throws Exception {
        // One draw onto an off-screen bitmap starts the cross-fades; the run afterwards lets them
        // finish before the picture is taken.
        View root = a.getWindow().getDecorView();
        // The bitmap takes the decor view's size; Bitmap.createBitmap throws
        // IllegalArgumentException for a width or height of 0, so the view must already be laid
        // out.
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
        AppDriver.run(400);
        AppDriver.picture(a, name);
    }

    static String string(int id) {
        // Expected messages are read from the app's resources, so they follow the strings the app
        // itself shows.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Draws a pattern through the given cells (row * 3 + column) on the lock view, as a finger would. */
    static void draw(LockPatternView view, int... cells) {
        // With no height every cell centre would fall on the padding, and no cell could be hit.
        assertTrue("the lock view has no size", view.getHeight() > 0);
        // cw and ch are one cell's width and height inside the padding. Example: width 720 and no
        // padding give cw 240, so cell 5 (5 % 3 = column 2) lands at x = 2 * 240 + 120 = 600.
        float cw = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float ch = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = view.getPaddingLeft() + (cells[i] % 3) * cw + cw / 2;
            // cells[i] / 3 is the row; for cell 5 it is 1, so y = ch + ch / 2.
            float y = view.getPaddingTop() + (cells[i] / 3) * ch + ch / 2;
            // All events share the down time t and step the event time by one per cell; the first
            // is ACTION_DOWN and the rest ACTION_MOVE, so the view sees one stroke.
            MotionEvent e = MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0);
            view.dispatchTouchEvent(e);
            if (i == cells.length - 1) {
                // The UP comes at the last cell's point one step later and ends the stroke, so the
                // view takes the drawn pattern as finished.
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Lets the app react to the pattern, for example by changing its action text or finishing.
        AppDriver.run(700);
    }

    /** Touches the view's centre as a finger would; fails when the touch doesn't reach its click listener. */
    static void tap(View v) throws Exception {
        // getResourceEntryName throws Resources.NotFoundException for a view without an id, so tap
        // needs a view that has one.
        String name = v.getResources().getResourceEntryName(v.getId());
        // Each entry holds the field, its owner object and the original listener, to be put back
        // in the finally block.
        java.util.List<Object[]> swapped = new java.util.ArrayList<>();
        // An array so the lambdas can set it; it turns true when any wrapped listener under the
        // view fires.
        final boolean[] reached = {false};
        // With all set to true, clickable children without ids count too, since the touch may land
        // on one of them.
        for (View c : clickables(v, new java.util.ArrayList<View>(), true)) {
            // View keeps its click listener inside a private ListenerInfo object, read here by
            // reflection; it is null on a view that never had a listener set.
            Object info = field(View.class, "mListenerInfo").get(c);
            java.lang.reflect.Field f = info == null ? null : field(info.getClass(), "mOnClickListener");
            final View.OnClickListener listener = f == null ? null : (View.OnClickListener) f.get(info);
            if (listener != null) {
                // The wrapper records that the touch arrived, then calls the original listener, so
                // the app behaves as it normally would.
                f.set(info, (View.OnClickListener) x -> {
                    reached[0] = true;
                    listener.onClick(x);
                });
                swapped.add(new Object[]{f, info, listener});
            }
        }
        // The centre in window coordinates, which is what the root view expects in a touch event.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        try {
            // Dispatching at the root makes the event go through hit-testing, so a view covered by
            // another one, or outside its parent's bounds, misses the touch.
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            AppDriver.run(50);
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            AppDriver.run(300);
        } finally {
            // Runs even when dispatch throws, so later clicks and taps see the app's own
            // listeners.
            for (Object[] w : swapped) ((java.lang.reflect.Field) w[0]).set(w[1], w[2]);
        }
        // With no listener found there is nothing to check and the tap passes; otherwise at least
        // one wrapper must have fired.
        assertTrue(name + " is not reached by a touch", swapped.isEmpty() || reached[0]);
    }

    static java.lang.reflect.Field field(Class<?> type, String name) throws Exception {
        // getDeclaredField sees only the fields declared by that exact class, so callers name the
        // declaring class (View for mListenerInfo).
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** The shown views that a finger can click, with an id unless all is set; lists and fields left out. */
    static java.util.List<View> clickables(View v, java.util.List<View> out, boolean all) {
        // A hidden view takes its whole subtree out, and a text field is left out together with
        // its children.
        if (!v.isShown() || v instanceof android.widget.EditText) return out;
        // With all false only views with ids are kept, which tapEach needs because tap looks up
        // the id's name.
        if (v.isClickable() && (all || v.getId() != View.NO_ID)) out.add(v);
        // Lists are not walked into, so their rows are never gathered.
        if (v instanceof ViewGroup && !(v instanceof android.widget.AdapterView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickables(((ViewGroup) v).getChildAt(i), out, all);
        }
        return out;
    }

    static boolean scrolls(View v) {
        // Walks up while the parent is a View; the window's root parent is not one, which ends the
        // loop.
        for (android.view.ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof android.widget.ScrollView || p instanceof android.widget.HorizontalScrollView
                    || p instanceof android.widget.AdapterView || p instanceof android.support.v4.view.ViewPager) return true;
        }
        return false;
    }

    /** Each control (lists aside: their rows count) and text with an id that the window shows has a size, lies on the screen (or in a view that scrolls) and shows a word or a picture. */
    static void assertUsable(String screen, View root, View v) {
        // isShown is false under any hidden ancestor, so the hidden view's whole subtree is
        // skipped.
        if (!v.isShown()) return;
        boolean text = v instanceof TextView && ((TextView) v).length() > 0;
        // Checked views have an id and are either clickable (lists excepted) or hold text; &&
        // binds tighter than ||, which gives that grouping.
        if (v.getId() != View.NO_ID && (v.isClickable() && !(v instanceof android.widget.AdapterView) || text)) {
            String name = screen + " " + v.getResources().getResourceEntryName(v.getId());
            // A clickable TextView with no text, no hint and no background may be 0 px, since
            // nothing would be drawn.
            boolean blankText = v instanceof TextView && !text && ((TextView) v).getHint() == null && v.getBackground() == null;
            assertTrue(name + " is 0 px", blankText || v.getWidth() > 0 && v.getHeight() > 0);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            // The view must fit inside the root from its top-left corner, unless some ancestor
            // scrolls and it can be scrolled into view.
            assertTrue(name + " is off the screen", scrolls(v) || at[0] >= 0 && at[1] >= 0
                    && at[0] + v.getWidth() <= root.getWidth() && at[1] + v.getHeight() <= root.getHeight());
            if (v instanceof android.widget.ImageView) {
                // An ImageView passes with either a background or an image drawable.
                assertTrue(name + " shows nothing", v.getBackground() != null || ((android.widget.ImageView) v).getDrawable() != null);
            }
        }
        if (v instanceof ViewGroup) {
            // Children are walked even when the parent was not checked, for example a layout
            // without an id.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) assertUsable(screen, root, ((ViewGroup) v).getChildAt(i));
        }
    }

    static void assertUsable(Activity a) {
        View root = a.getWindow().getDecorView();
        // The activity's class name starts every failure message.
        assertUsable(a.getClass().getSimpleName(), root, root);
    }

    /** Taps each control of the part of the screen given, but going back, and checks the screen or dialog it opens. */
    static void tapEach(Activity a, View part) throws Exception {
        // The list is gathered once before any tap; a tap may hide views or finish the activity,
        // so each entry is checked again here.
        for (View c : clickables(part, new java.util.ArrayList<View>(), false)) {
            // Once the activity is finishing, every entry left is skipped; back_text is left out,
            // and on the home screens it opens the side menu.
            if (a.isFinishing() || !c.isShown() || c.getWidth() == 0 || c.getId() == R.id.back_text) continue;
            // Comparing with the dialog from before the tap tells a newly opened dialog from an
            // earlier one.
            Dialog before = ShadowDialog.getLatestDialog();
            tap(c);
            // The next started activity is read at once, not waited for.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Dialog d = ShadowDialog.getLatestDialog();
            // Intents without a component are not launched; only a screen of the app is opened and
            // checked.
            if (next != null && next.getComponent() != null) {
                Activity opened = AppDriver.launch(next);
                AppDriver.run(500);
                assertUsable(opened);
                // Finished so that the next control is tapped from the same screen.
                opened.finish();
            } else if (d != null && d != before && d.isShowing()) {
                assertUsable(a.getClass().getSimpleName() + " dialog", d.getWindow().getDecorView(), d.getWindow().getDecorView());
                d.dismiss();
            }
            // After a short run, the loop below drains any further started intents, so none is
            // taken for the next control's screen.
            AppDriver.run(100);
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        }
    }

    // ---- jobs

    @Test
    public void welcomeSendsNewUserToIntroAndRememberedUserHome() throws Exception {
        // With no remembered user, the launcher screen must lead on to the intro screen.
        Activity welcome = AppDriver.launch(AppDriver.launcherIntent());
        assertTrue(welcome instanceof Welcome);
        Intent next = AppDriver.nextStarted(5000);
        assertNotNull("welcome opened nothing", next);
        assertEquals(ShowWelcomePicture.class.getName(), next.getComponent().getClassName());
        AppDriver.picture(AppDriver.launch(next), "start-intro");

        // Once logged in, the user is remembered: the next start logs in by itself.
        Activity home = AppDriver.login("guard", "123456");
        // The value under "password" in user_session must be present but must not contain the
        // typed password.
        String stored = home.getSharedPreferences("user_session", 0).getString("password", "");
        assertTrue("password kept in clear: " + stored, stored.length() > 0 && !stored.contains("123456"));
        home.finish();
        AppDriver.run(200);
        // A second launch, with the session kept in preferences, must reach MainActivity without
        // the login screen.
        AppDriver.launch(AppDriver.launcherIntent());
        next = AppDriver.nextStarted(8000);
        assertNotNull("no automatic login", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
        // Built through the controller so the test can destroy the activity at the end.
        org.robolectric.android.controller.ActivityController<LoginActivity> screen = org.robolectric.Robolectric
                .buildActivity(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup();
        Activity login = screen.get();
        AppDriver.run(1500);
        AppDriver.click(login, R.id.enter_btn);
        // Each empty field gets its own toast: the user name is checked before the password.
        assertEquals(string(R.string.input_user), ShadowToast.getTextOfLatestToast());
        AppDriver.type(login, R.id.user_name, "guard");
        AppDriver.click(login, R.id.enter_btn);
        assertEquals(string(R.string.please_input_pwd), ShadowToast.getTextOfLatestToast());
        AppDriver.type(login, R.id.user_pwd, "654321");
        AppDriver.click(login, R.id.enter_btn);
        AppDriver.run(2000);
        // The server's refusal reaches the user as this toast, and no screen is started after it.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.nextStarted(200));
        AppDriver.picture(login, "start-login");
        // Once destroyed, the screen is no longer held by the application.
        screen.destroy();
        // GuardApplication's private activities list is read by reflection; the destroyed screen
        // must be gone from it.
        assertFalse(((java.util.List<?>) field(GuardApplication.class, "activities").get(login.getApplication())).contains(login));
    }

    @Test
    public void guardHomeShowsProfileCountsAndMenu() throws Exception {
        // One published task in the store must show as a count of 1 waiting to be taken.
        JsonObject task = new JsonObject();
        task.addProperty("taskStatus", "published");
        driver.server.store().insert("tasks", task);
        Activity home = AppDriver.login("guard", "123456");
        assertTrue(home instanceof MainActivity);
        AppDriver.run(2500);
        assertTrue(text(home, R.id.tv_account).contains("1380000"));
        assertEquals("李卫", text(home, R.id.tv_name));
        assertEquals("中山路派出所", text(home, R.id.tv_policeoffice));
        assertEquals("120", text(home, R.id.my_score_text));
        assertEquals(View.VISIBLE, home.findViewById(R.id.unread_notice_count).getVisibility());
        // parseInt throws when the badge is not a number, which fails the test; any number passes.
        Integer.parseInt(text(home, R.id.unread_notice_count));
        // the published task waits for the guard to take it
        assertEquals(View.VISIBLE, home.findViewById(R.id.wait_pick_task_count).getVisibility());
        assertEquals("1", text(home, R.id.wait_pick_task_count));
        // The guard has no rental-house group: its entry stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.rental_house_manage).getVisibility());
        assertBannersLoaded(home);
        shot(home, "start-main");

        // slidingMenu is read straight from the MainActivity field.
        SlidingMenu menu = ((MainActivity) home).slidingMenu;
        assertFalse(menu.isMenuShowing());
        // On the home screen back_text opens the side menu instead of going back.
        AppDriver.click(home, R.id.back_text);
        assertTrue(menu.isMenuShowing());
        AppDriver.picture(home, "start-main-menu");
    }

    @Test
    public void managerHomeShowsItsGridAndMenu() throws Exception {
        // registrations waiting for review: one of the manager's station (中山路派出所), one of 北岭派出所
        for (int userId = 2; userId <= 3; userId++) {
            // User ids 2 and 3 are both waiting for review; by the comment above only one is of
            // the manager's station, so uncheckedCount must be 1.
            JsonObject reg = new JsonObject();
            reg.addProperty("userId", userId);
            reg.addProperty("checkStatus", "0");
            driver.server.store().insert("user_groups", reg);
        }
        Activity home = AppDriver.login("admin", "123456");
        assertTrue(home instanceof WJRMainActivity);
        AppDriver.run(2500);
        // The count is checked in the session's stored user JSON, then as the visible badge.
        assertTrue(UserSession.getInstance(home).getUserJson().contains("\"uncheckedCount\":1"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.check_count).getVisibility());
        assertTrue(text(home, R.id.realname).contains("王警官"));
        assertTrue(text(home, R.id.tv_account).contains("1380000"));
        assertBannersLoaded(home);
        shot(home, "start-wjrmain");
        AppDriver.click(home, R.id.back_text);
        assertTrue(((WJRMainActivity) home).menu.isMenuShowing());
        AppDriver.picture(home, "start-wjrmain-menu");
    }

    @Test
    public void doubleBackExitsAndLogoutForgetsTheUser() throws Exception {
        Activity home = AppDriver.login("guard", "123456");
        AppDriver.run(500);
        // Home leaves the main screen running under the launcher
        home.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        AppDriver.run(300);
        assertFalse(home.isFinishing());
        // The first back only shows the toast; the second one must finish the screen.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(string(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());

        home = AppDriver.login("guard", "123456");
        AppDriver.run(500);
        // rl_exit asks for confirmation first; confirming finishes the home screen and must leave
        // no user name in the stored credentials.
        AppDriver.click(home, R.id.rl_exit);
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(withText(d.getWindow().getDecorView(), string(R.string.confirm_exit_app)));
        press(string(R.string.confirm));
        assertTrue(home.isFinishing());
        UserSession.Credentials c = UserSession.getInstance(home).getCredentials();
        assertTrue(c == null || c.getUsername() == null || c.getUsername().isEmpty());
    }

    @Test
    public void gestureLockSetVerifyAndClear() throws Exception {
        Activity home = AppDriver.login("guard", "123456");
        Activity settings = open(home, R.id.rl_setting);
        Activity gestures = open(settings, R.id.gesture_code_layout);
        AppDriver.picture(gestures, "start-gesture-settings");
        ListView list = (ListView) gestures.findViewById(R.id.setting_list1);
        View row = list.getChildAt(0);
        // The switch's top above the title's bottom means the two share a line rather than being
        // stacked.
        assertTrue("the switch sits beside its title", row.findViewById(R.id.switch_button).getTop() < row.findViewById(R.id.title).getBottom());
        // performItemClick needs a row view, so the adapter builds one for position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent lockIntent = AppDriver.nextStarted(2000);
        assertNotNull(lockIntent);
        Activity lock = AppDriver.launch(lockIntent);
        LockPatternView pattern = (LockPatternView) lock.findViewById(R.id.lock_pattern);
        // Too short, then two different drawings: refused with the app's messages.
        draw(pattern, 0, 1, 2);
        assertEquals(string(R.string.lockpattern_recording_incorrect_too_short), text(lock, R.id.action_text));
        // Four cells are long enough and count as the first drawing; the picture shows the screen
        // waiting for the second.
        draw(pattern, 0, 1, 2, 5);
        AppDriver.picture(lock, "start-gesture-set");
        // The whole pattern is on the screen, under the tips.
        int[] at = new int[2];
        pattern.getLocationInWindow(at);
        assertTrue(at[1] + pattern.getHeight() <= lock.getWindow().getDecorView().getHeight());
        draw(pattern, 0, 3, 6, 7);
        assertEquals(string(R.string.twice_gesture_unsame), text(lock, R.id.action_text));
        // Drawn again as the first time, it is set, and the lock is on.
        draw(pattern, 0, 1, 2, 5);
        AppDriver.run(500);
        UserSession session = UserSession.getInstance(lock);
        assertTrue(lock.isFinishing());
        // The stored gesture string must decode to the four cells drawn.
        assertEquals(LockPatternView.stringToPattern(session.getGesturePassword(lock)).size(), 4);
        // Robolectric does not pass results between activities, so the lock's result is handed to
        // the gestures screen, which then shows the success toast.
        shadowOf(gestures).receiveResult(lockIntent, Activity.RESULT_OK, shadowOf(lock).getResultIntent());
        assertEquals(string(R.string.gesture_set_ok), ShadowToast.getTextOfLatestToast());
        gestures.onBackPressed();

        // The app's next start (a new process, not yet unlocked) asks for it on resume: a wrong one is refused.
        GuardApplication.gestureUnlocked = false;
        // The launcher, then the screen it starts, whose resume must ask for the pattern, as
        // gestureUnlocked was set to false.
        AppDriver.launch(AppDriver.launcherIntent());
        AppDriver.launch(AppDriver.nextStarted(8000));
        Intent ask = AppDriver.nextStarted(2000);
        assertNotNull("no gesture lock asked", ask);
        lock = AppDriver.launch(ask);
        AppDriver.picture(lock, "start-gesture-verify");
        assertFalse("no skipping the check", lock.findViewById(R.id.skipbtn).isShown());
        pattern = (LockPatternView) lock.findViewById(R.id.lock_pattern);
        draw(pattern, 6, 7, 8, 5);
        // A wrong pattern shows the tries left formatted into the message; after the first miss
        // that number is 4.
        assertEquals(String.format(string(R.string.gesture_lock_wrong_time), 4), text(lock, R.id.action_text));
        assertFalse(lock.isFinishing());
        draw(pattern, 0, 1, 2, 5);
        assertTrue(lock.isFinishing());

        // Clearing asks for the pattern: a wrong one is refused, the right one clears it and turns the lock off.
        gestures = open(settings, R.id.gesture_code_layout);
        // The same first row now turns the lock off, and that needs the old pattern first.
        list = (ListView) gestures.findViewById(R.id.setting_list1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        lockIntent = AppDriver.nextStarted(2000);
        lock = AppDriver.launch(lockIntent);
        pattern = (LockPatternView) lock.findViewById(R.id.lock_pattern);
        draw(pattern, 6, 7, 8, 5);
        assertEquals(string(R.string.old_gesture_wrong), text(lock, R.id.action_text));
        AppDriver.picture(lock, "start-gesture-close");
        // After the wrong drawing the stored pattern must still be there.
        assertFalse(session.getGesturePassword(lock).isEmpty());
        draw(pattern, 0, 1, 2, 5);
        assertTrue(session.getGesturePassword(lock) == null || session.getGesturePassword(lock).isEmpty());
        shadowOf(gestures).receiveResult(lockIntent, Activity.RESULT_OK, shadowOf(lock).getResultIntent());
        assertEquals(string(R.string.close_gesture_success), ShadowToast.getTextOfLatestToast());
        assertFalse(session.isGestureSetupNeeded());
    }

    @Test
    public void nicknameChangeIsStoredAndEmptyRefused() throws Exception {
        Activity home = AppDriver.login("guard", "123456");
        // Tapping the avatar opens the nickname screen.
        Activity nick = open(home, R.id.iv_civ);
        AppDriver.run(800);
        assertEquals("李卫", text(nick, R.id.nickname));
        AppDriver.picture(nick, "start-nickname");
        // A single space is refused as an empty nickname.
        AppDriver.type(nick, R.id.nickname, " ");
        AppDriver.click(nick, R.id.upload_button);
        assertEquals(string(R.string.please_input_nickname2), ShadowToast.getTextOfLatestToast());
        AppDriver.type(nick, R.id.nickname, "小李");
        AppDriver.type(nick, R.id.signature, "守护社区");
        AppDriver.click(nick, R.id.upload_button);
        AppDriver.run(1500);
        assertEquals(string(R.string.update_nickname_success), ShadowToast.getTextOfLatestToast());
        assertTrue(nick.isFinishing());
        // The edit must reach the server: its store's guard account holds both new values.
        JsonObject guard = driver.server.store().account("guard");
        assertEquals("小李", guard.get("nickName").getAsString());
        assertEquals("守护社区", guard.get("signature").getAsString());
    }

    @Test
    public void firstLoginAsksForNicknameAndSkipClearsTheFlag() throws Exception {
        // Setting firstNickname on the account makes the login open FirstSetNickName.
        driver.server.store().account("guard").addProperty("firstNickname", true);
        Activity home = AppDriver.login("guard", "123456");
        Intent next = AppDriver.nextStarted(3000);
        assertNotNull("no first nickname screen", next);
        assertEquals(FirstSetNickName.class.getName(), next.getComponent().getClassName());
        Activity first = AppDriver.launch(next);
        AppDriver.picture(first, "start-first-nickname");
        // upload_button leads on to SettingNickName; delete_button skips, finishing the screen and
        // clearing the flag both on the server and in the session.
        AppDriver.click(first, R.id.upload_button);
        next = AppDriver.nextStarted(2000);
        assertEquals(SettingNickName.class.getName(), next.getComponent().getClassName());
        AppDriver.click(first, R.id.delete_button);
        AppDriver.run(1500);
        assertTrue(first.isFinishing());
        assertFalse(driver.server.store().account("guard").get("firstNickname").getAsBoolean());
        assertTrue(UserSession.getInstance(home).getUserJson().contains("\"firstNickname\":false"));
    }

    @Test
    public void appSettingsClearCacheAndCheckVersion() throws Exception {
        Activity home = AppDriver.login("guard", "123456");
        Activity settings = open(home, R.id.rl_setting);
        AppDriver.picture(settings, "start-settings");
        // Glide's disk cache holds a picture; clearing empties it. A load still running from an
        // earlier test may have bound Glide to that test's folders: start this one's afresh.
        AppDriver.reset("com.bumptech.glide.Glide", "com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper");
        // image_manager_disk_cache is Glide's default disk cache folder inside the cache dir; a
        // file made there shows whether clearing empties it.
        java.io.File cached = new java.io.File(settings.getCacheDir(), "image_manager_disk_cache/x.0");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        AppDriver.click(settings, R.id.clear_cache_layout);
        // The disk cache is cleared on a worker thread.
        for (int i = 0; i < 50 && cached.exists(); i++) {
            // At most 50 runs of 100, stopping as soon as the file is gone.
            AppDriver.run(100);
        }
        assertEquals(string(R.string.clear_success), ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        // The version check asks the server and must end in a dialog saying this is the latest
        // version.
        AppDriver.click(settings, R.id.rl_app_setting_version);
        AppDriver.run(2500);
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no version dialog; toast " + ShadowToast.getTextOfLatestToast(), d);
        assertNotNull(withText(d.getWindow().getDecorView(), string(R.string.current_latest_version)));
        // About shows the manifest's version.
        assertEquals("警务云 V1.0", text(open(settings, R.id.rl_app_setting_about), R.id.version));
    }

    @Test
    public void menuScreensOpenWithTheirContent() throws Exception {
        Activity home = AppDriver.login("guard", "123456");
        AppDriver.run(500);
        Activity info = open(home, R.id.rl_personal_info);
        assertTrue(info instanceof PersonalInfoActivity);
        AppDriver.picture(info, "start-personal-info");
        Activity qr = open(home, R.id.code_layout);
        AppDriver.picture(qr, "start-qrcode");
        Activity help = open(home, R.id.help_layout);
        AppDriver.picture(help, "start-help");
        Activity micro = open(home, R.id.micro_police_station);
        // The web view's last URL must point at the local server's port, so the page comes from
        // the test server.
        String url = shadowOf((android.webkit.WebView) micro.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + driver.server.port() + "/"));
        // Nothing in the app opens JRWPersonInfoActivity (the manifest declares it): started directly, it shows the profile.
        Activity jrw = AppDriver.launch(new Intent(home, JRWPersonInfoActivity.class));
        assertEquals("guard", text(jrw, R.id.account));
        assertEquals("李卫", text(jrw, R.id.realname));
        assertEquals("370202199002020022", text(jrw, R.id.idcard));
        AppDriver.picture(jrw, "start-jrw-person-info");
        Activity zuiji = open(home, R.id.zuiji);
        assertTrue(zuiji instanceof ZuijiWebActivity);
        // This screen takes its URL from an intent extra, which is read here.
        url = zuiji.getIntent().getStringExtra("url");
        assertTrue(url, url.startsWith("http://127.0.0.1:" + driver.server.port() + "/"));
    }

    @Test
    public void managerMenuScreensOpen() throws Exception {
        Activity home = AppDriver.login("admin", "123456");
        AppDriver.run(500);
        Activity info = open(home, R.id.rl_personal_info);
        assertTrue(info instanceof WJRPersonInfoActivity);
        AppDriver.picture(info, "start-wjr-person-info");
        Activity users = open(home, R.id.qfrygl);
        assertTrue(users instanceof UserMrgActivity);
        AppDriver.picture(users, "start-user-mgr");
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void screensWithinThreeTouchesFitAPhone() throws Exception {
        // The start, its intro and the login screen with the screens its links open
        Activity welcome = AppDriver.launch(AppDriver.launcherIntent());
        assertUsable(welcome);
        Activity intro = AppDriver.launch(AppDriver.nextStarted(5000));
        assertUsable(intro);
        // The intro's controls are tapped first; then its button leads to the login screen.
        tapEach(intro, intro.getWindow().getDecorView());
        tap(intro.findViewById(R.id.button));
        Activity login = AppDriver.launch(AppDriver.nextStarted(2000));
        assertTrue(login instanceof LoginActivity);
        assertUsable(login);
        // Only the parent of register_now is visited, which keeps the login fields and button out.
        tapEach(login, (View) login.findViewById(R.id.register_now).getParent());
        AppDriver.type(login, R.id.user_name, "guard");
        AppDriver.type(login, R.id.user_pwd, "123456");
        // A real touch on enter_btn logs the guard in; the loop below launches the home it
        // started.
        tap(login.findViewById(R.id.enter_btn));
        // Each home: its tiles, then its side menu with the screens and dialogs they open
        for (String user : new String[]{"guard", "admin"}) {
            // The guard's home comes from that touch; the admin logs in through AppDriver.
            Activity home = user.equals("guard") ? AppDriver.launch(AppDriver.nextStarted(8000)) : AppDriver.login(user, "123456");
            AppDriver.run(2500);
            assertUsable(home);
            SlidingMenu menu = home instanceof MainActivity ? ((MainActivity) home).slidingMenu : ((WJRMainActivity) home).menu;
            // The content's tiles first; then back_text opens the menu, whose entries are checked
            // and tapped.
            tapEach(home, menu.getContent());
            tap(home.findViewById(R.id.back_text));
            assertTrue(menu.isMenuShowing());
            // The menu is measured against the whole window, not against its own size.
            assertUsable(user + " menu", home.getWindow().getDecorView(), menu.getMenu());
            tapEach(home, menu.getMenu());
        }
    }
}
