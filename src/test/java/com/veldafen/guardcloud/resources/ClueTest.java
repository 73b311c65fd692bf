/*
 * End-to-end Robolectric tests of the clue workflow: a guard reports a clue with a photo, a
 * manager gives a first opinion, assigns it, disposes of it, and the reporter sends feedback. A
 * second test checks that the report form refuses bad input without sending anything. Each test
 * gets a fresh AppDriver, which clears the app's singletons and starts a local server, plus a
 * simulated GPS fix. Robolectric does not open the activities the app starts, so the test takes
 * each started intent and launches it itself. Results are routed back by hand with receiveResult.
 * After each step the test checks the server's stored JSON and the latest toast.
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

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ClueTest {
    /**
     * Built anew for each test in setUp and stopped in tearDown; its server's store is what the
     * assertions read.
     */
    private AppDriver driver;

    /**
     * Created lazily by runServices from the first GuardService intent it finds. It stays null in
     * tests that never call runServices, which is why tearDown checks it.
     */
    private ServiceController<GuardService> guard;
    /**
     * Incremented before each startCommand, so the ids handed to GuardService run 1, 2, 3… JUnit
     * builds a new test instance per test method, so each test starts again from 0.
     */
    private int startId;

    @Before
    public void setUp() throws Exception {
        // Must come first: it clears the singletons before anything below can create them, and it
        // points the app's server setting at the new server's port.
        driver = new AppDriver();
        // Location permissions are granted up front so the app's location requests are not refused
        // during the flows below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(24.4798);
        here.setLongitude(118.0894);
        // The fix carries the current wall-clock time rather than zero.
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        // The simulated fix becomes the location manager's current GPS location before any screen
        // is opened.
        shadowOf(lm).simulateLocation(here);
    }

    @After
    public void tearDown() {
        if (guard != null) {
            // Destroying the service lets it release whatever it set up in onCreate before the
            // next test's AppDriver resets the singletons.
            guard.destroy();
        }
        // Stops the server so its socket does not outlive the test.
        driver.stop();
    }

    /** Does the host's part for services: hands each intent the app started to GuardService. */
    void runServices(long millis) {
        // Empties the queue of started services, acting only on intents aimed at GuardService; any
        // other queued service intent is taken off the queue and ignored. The first matching
        // intent creates the service, and every matching intent then gets startCommand with flags
        // 0 and the next id. For example, two queued GuardService intents give start ids 1 and 2
        // on one service instance. The main looper then runs for millis so that the service's
        // posted work can finish.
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
        // Takes the first ListView found depth-first in the dialog's window, which for a list
        // dialog is its row list.
        ListView list = find(d.getWindow().getDecorView(), ListView.class);
        // Builds a fresh row view for the index (null convertView) and passes it with position and
        // id both equal to index. So pick(2) clicks position 2 with id 2, whatever ids the adapter
        // itself reports.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        AppDriver.run(100);
    }

    /**
     * Depth-first, pre-order search that also tests the root itself. It returns the first view of
     * the type, or null when the tree holds none.
     */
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
        // Needs the whole text to match exactly and the view to be shown, so hidden views with the
        // same text are skipped. Buttons match too, since Button extends TextView.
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
        // Searches the latest dialog's window for a shown view with exactly this text; the
        // assertion fails with the text when nothing matches.
        View b = withText(d.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, b);
        b.performClick();
        AppDriver.run(100);
    }

    /** Acts as the camera screen the app started for a result: saves a picture at file_path. */
    static void takePhoto(Activity from) throws Exception {
        // Waits up to 2 s for the next started activity and treats it as the camera screen; the
        // app chooses the output path through the file_path extra.
        Intent camera = AppDriver.nextStarted(2000);
        assertNotNull("no camera started", camera);
        String path = camera.getStringExtra("file_path");
        java.io.File f = new java.io.File(path);
        // Creates the missing parent folders so that opening the stream for the app's chosen path
        // does not fail.
        f.getParentFile().mkdirs();
        // A 64×48 bitmap filled with one colour and saved as JPEG at quality 90 gives the app a
        // real, decodable image file.
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        bmp.eraseColor(android.graphics.Color.rgb(90, 140, 200));
        java.io.FileOutputStream out = new java.io.FileOutputStream(f);
        bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The result intent is empty, so the app has to read the photo from the path it chose
        // itself.
        shadowOf(from).receiveResult(camera, Activity.RESULT_OK, new Intent());
        AppDriver.run(300);
    }

    /** Clicks row i (after the list's headers) as a user taps it. */
    static void tapRow(ListView list, int i) {
        // Skips the header rows: with one header, tapRow(list, 3) uses adapter position 4.
        int pos = list.getHeaderViewsCount() + i;
        View row = list.getAdapter().getView(pos, null, list);
        View item = row.findViewById(R.id.item);
        // When the row's R.id.item view has its own click listener, that view gets the click, so
        // the handler the user would actually trigger is the one that runs. Otherwise the list's
        // item click fires with the adapter's item id.
        if (item != null && item.hasOnClickListeners()) {
            item.performClick();
        } else {
            list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
        }
        AppDriver.run(100);
    }

    /** Pulls the list down from its top and lets go, as a finger does to refresh it. */
    static void pull(ListView list) {
        // Down at y=10, ten moves 10 ms apart from y=70 to y=610 in steps of 60, and up at y=610
        // at t+110, all in the middle of the list's width. The looper is not run here; the
        // caller's next wait delivers the refresh.
        long t = android.os.SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, x, 610, 0));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Reports a clue as guard with a photo; returns the stored clue's id. */
    int reportAsGuard(String title) throws Exception {
        // The guard logs in, opens the clue list from the home screen, and opens the report form
        // from it.
        Activity home = AppDriver.login("guard", "123456");
        AppDriver.click(home, R.id.wfjb);
        Activity list = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(500);
        AppDriver.click(list, R.id.btn_report);
        Activity form = AppDriver.launch(AppDriver.nextStarted(3000));
        // Runs the services the form started before any picker is used, so their work is done
        // first.
        runServices(800);
        AppDriver.click(form, R.id.ll_type);
        // The 1000 ms wait after the first picker opens gives its options time to load before row
        // 0 is picked. The two lower levels then pick rows 0 and 1.
        AppDriver.run(1000);
        pick(0);
        AppDriver.click(form, R.id.sub_ll_type);
        pick(0);
        AppDriver.click(form, R.id.child_ll_type);
        pick(1);
        AppDriver.type(form, R.id.et_report_input_title, title);
        AppDriver.type(form, R.id.et_report_input_summary, "今天下午三点，小区北门有人扒窃路人钱包");
        android.widget.GridView grid = (android.widget.GridView) form.findViewById(R.id.gridview);
        // The grid's last tile is the one that adds a photo; its thumb opens a list dialog whose
        // row 0 leads to the camera.
        View tile = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
        tile.findViewById(R.id.thumb).performClick();
        pick(0);
        takePhoto(form);
        // After one photo the grid is expected to hold exactly two tiles.
        assertEquals(2, grid.getAdapter().getCount());
        AppDriver.picture(form, "clue-form");
        AppDriver.click(form, R.id.commit_btn);
        // Committing shows a notice dialog first; the report is only sent after this button is
        // pressed, hence the 3 s wait.
        press("我知道了");
        AppDriver.run(3000);
        assertEquals("线索上报成功", ShadowToast.getTextOfLatestToast());
        java.util.List<com.google.gson.JsonObject> clues = driver.server.store().all("clues");
        // The newest clue is taken as the store's last entry, and its title must match the one
        // typed here.
        com.google.gson.JsonObject c = clues.get(clues.size() - 1);
        assertEquals(title, c.get("title").getAsString());
        return c.get("id").getAsInt();
    }

    @Test
    public void reportedClueIsDisposedAssignedAndFedBack() throws Exception {
        // The child category name comes from pick(1) at the third level, and the single file from
        // the one photo taken.
        int id = reportAsGuard("小区门口有人扒窃");
        com.google.gson.JsonObject clue = driver.server.store().get("clues", id);
        assertEquals("扒窃", clue.get("clueChildTypeName").getAsString());
        assertEquals(1, clue.getAsJsonArray("files").size());

        // the manager: clue dispose list, the clue's detail
        Activity home = AppDriver.login("admin", "123456");
        AppDriver.click(home, R.id.clue_dispose);
        Activity list = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1500);
        // Page 0 of the dispose screen holds the 待处理 list. Rows are counted as the adapter count
        // minus headers and footers; with one header and one footer, a count of 3 means 1 clue.
        ListView undeal = (ListView) ((ClueDisposeListActivity) list).getView(0).findViewById(R.id.xlistview);
        assertEquals(1, undeal.getAdapter().getCount() - undeal.getHeaderViewsCount() - undeal.getFooterViewsCount());
        AppDriver.picture(list, "clue-dispose-list");
        // a pull on 待处理, then 已处理 before its answer: each answer goes to the tab it was asked for
        pull(undeal);
        AppDriver.click(list, R.id.tab2);
        AppDriver.run(1500);
        ListView dealt = (ListView) ((ClueDisposeListActivity) list).getView(1).findViewById(R.id.xlistview);
        assertEquals(0, dealt.getAdapter().getCount() - dealt.getHeaderViewsCount() - dealt.getFooterViewsCount());
        AppDriver.click(list, R.id.tab1);
        AppDriver.run(1500);
        assertEquals(1, undeal.getAdapter().getCount() - undeal.getHeaderViewsCount() - undeal.getFooterViewsCount());
        tapRow(undeal, 0);
        Activity detail = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1500);
        assertEquals("小区门口有人扒窃", text(detail, R.id.clue_topic));
        AppDriver.picture(detail, "clue-detail-manager");
        // the detail scrolls above its buttons; the photo shows without the empty state
        StartTest.assertUsable(detail);
        // Looks up the empty view inside the capture_record block, not anywhere on the screen.
        assertFalse("no empty state beside the photo", detail.findViewById(R.id.capture_record).findViewById(R.id.empty).isShown());

        // first opinion
        AppDriver.click(detail, R.id.right_text);
        // The intent is kept because receiveResult needs the request it answers; results do not
        // travel between activities that are built by hand.
        Intent preIntent = AppDriver.nextStarted(3000);
        Activity pre = AppDriver.launch(preIntent);
        AppDriver.picture(pre, "clue-pre-dispose");
        // The opinion field is the first EditText inside clue_pre_dispose_content.
        android.widget.EditText opinion = find(pre.findViewById(R.id.clue_pre_dispose_content), android.widget.EditText.class);
        opinion.setText("已联系社区民警核实");
        AppDriver.click(pre, R.id.btn_commit);
        AppDriver.run(1500);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pre.isFinishing());
        // Hands pre's result code and data to detail, as the system would after pre finishes.
        shadowOf(detail).receiveResult(preIntent, shadowOf(pre).getResultCode(), shadowOf(pre).getResultIntent());
        AppDriver.run(1500);
        // clue was fetched before this step. The check assumes the store hands out the same object
        // that later requests change, so later edits show up here.
        assertEquals("已联系社区民警核实", clue.getAsJsonObject("receive").get("remark").getAsString());

        // assign to 海港派出所
        AppDriver.click(detail, R.id.delete_button);
        Intent assignIntent = AppDriver.nextStarted(3000);
        Activity assign = AppDriver.launch(assignIntent);
        AppDriver.run(1500);
        ListView tree = (ListView) assign.findViewById(R.id.main_xlistview);
        // Tapping rows 0 and 1, each followed by a wait, brings the org at data row 3 into the
        // list; its name is checked before it is tapped.
        tapRow(tree, 0);
        AppDriver.run(1500);
        tapRow(tree, 1);
        AppDriver.run(1500);
        // headerViewsCount + 3 is the same adapter position that tapRow(tree, 3) clicks below.
        assertEquals("海港派出所", ((TextView) tree.getAdapter().getView(tree.getHeaderViewsCount() + 3, null, tree)
                .findViewById(R.id.name_tel)).getText().toString());
        tapRow(tree, 3);
        AppDriver.type(assign, R.id.et_clue_dispose_reslut_content, "请海港派出所协助核查");
        AppDriver.picture(assign, "clue-assign");
        AppDriver.click(assign, R.id.btn_commit);
        AppDriver.run(2500);
        assertEquals("指派成功", ShadowToast.getTextOfLatestToast());
        assertEquals("370202002", clue.getAsJsonArray("assignedOrgCodes").get(0).getAsString());
        shadowOf(detail).receiveResult(assignIntent, shadowOf(assign).getResultCode(), shadowOf(assign).getResultIntent());
        AppDriver.run(1500);

        // dispose: valid clue with its categories and a result
        AppDriver.click(detail, R.id.upload_button);
        Intent disposeIntent = AppDriver.nextStarted(3000);
        Activity dispose = AppDriver.launch(disposeIntent);
        AppDriver.click(dispose, R.id.dispose_reslut_layout);
        pick(0);
        AppDriver.click(dispose, R.id.clue_type_layout);
        AppDriver.run(1000);
        // The category picker loads its options first, so the wait comes before pick(0). Every
        // level below also takes row 0.
        pick(0);
        AppDriver.click(dispose, R.id.clue_sub_type_layout);
        pick(0);
        AppDriver.click(dispose, R.id.clue_child_type_layout);
        pick(0);
        AppDriver.type(dispose, R.id.et_clue_dispose_reslut_content, "已抓获嫌疑人，移交刑警队");
        AppDriver.picture(dispose, "clue-dispose");
        AppDriver.click(dispose, R.id.btn_commit);
        AppDriver.run(2500);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Status 2 after disposal; after the reporter's feedback the test expects 6.
        assertEquals(2, clue.get("clueStatus").getAsInt());
        com.google.gson.JsonArray steps = clue.getAsJsonArray("steps");
        // The newest entry in steps holds the category chosen by picking row 0 at every level.
        assertEquals("入室盗窃", steps.get(steps.size() - 1).getAsJsonObject().get("clueMiniTypeName").getAsString());
        shadowOf(detail).receiveResult(disposeIntent, shadowOf(dispose).getResultCode(), shadowOf(dispose).getResultIntent());
        AppDriver.run(1500);
        AppDriver.picture(detail, "clue-detail-disposed");
        assertEquals("已处理", text(detail, R.id.clue_status));

        // the reporter reads the result and feeds back
        Activity home2 = AppDriver.login("guard", "123456");
        AppDriver.click(home2, R.id.wfjb);
        Activity mine = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1000);
        ListView rows = (ListView) mine.findViewById(R.id.xlistview);
        tapRow(rows, 0);
        Activity myDetail = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1500);
        // The reporter's detail shows the result block once the clue has been disposed.
        assertEquals(View.VISIBLE, myDetail.findViewById(R.id.report_result).getVisibility());
        AppDriver.picture(myDetail, "clue-detail-reporter");
        AppDriver.click(myDetail, R.id.delete_button);
        Intent fbIntent = AppDriver.nextStarted(3000);
        Activity fb = AppDriver.launch(fbIntent);
        AppDriver.type(fb, R.id.et_clue_dispose_reslut_content, "感谢处置，小区已恢复平静");
        AppDriver.click(fb, R.id.btn_commit);
        AppDriver.run(2500);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Status moves from 2 to 6, and the feedback's remark is stored on the clue.
        assertEquals(6, clue.get("clueStatus").getAsInt());
        assertEquals("感谢处置，小区已恢复平静", clue.getAsJsonObject("feedback").get("remark").getAsString());
    }

    /** The form's own checks: no main category and an overlong title are refused, nothing is sent. */
    @Test
    public void reportWithoutCategoryOrWithLongTitleIsRefused() throws Exception {
        // The form is reached as in reportAsGuard, but no category is picked before the first
        // commit.
        Activity home = AppDriver.login("guard", "123456");
        AppDriver.click(home, R.id.wfjb);
        Activity list = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.click(list, R.id.btn_report);
        Activity form = AppDriver.launch(AppDriver.nextStarted(3000));
        runServices(800);
        AppDriver.type(form, R.id.et_report_input_title, "小区门口有人扒窃");
        AppDriver.type(form, R.id.et_report_input_summary, "有人扒窃路人钱包");
        AppDriver.click(form, R.id.commit_btn);
        // The notice dialog comes before validation; the toast that follows names the missing main
        // category.
        press("我知道了");
        assertEquals("请选择线索大类", ShadowToast.getTextOfLatestToast());
        AppDriver.click(form, R.id.ll_type);
        AppDriver.run(1000);
        pick(0);
        // This title has 22 characters, over the limit of 20 stated in the expected toast.
        AppDriver.type(form, R.id.et_report_input_title, "小区门口有人扒窃小区门口有人扒窃小区门口有人");
        AppDriver.click(form, R.id.commit_btn);
        // "不再提示": the notice is not shown again to this user
        press("不再提示");
        assertEquals("举报标题不能超过20个字", ShadowToast.getTextOfLatestToast());
        AppDriver.click(form, R.id.commit_btn);
        // The latest dialog is still the one dismissed above. If a new notice had opened, it would
        // be latest and showing, so this proves the second commit showed none.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("举报标题不能超过20个字", ShadowToast.getTextOfLatestToast());
        AppDriver.run(500);
        // After waiting, the server holds no clue: both refusals stayed inside the form.
        assertTrue(driver.server.store().all("clues").isEmpty());
    }
}
