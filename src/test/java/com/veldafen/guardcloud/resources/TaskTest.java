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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TaskTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** Logs in on the real login screen; the home screen it opens is left unopened. */
    static Activity signIn(String user) throws Exception {
        Activity login = AppDriver.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoginActivity.class));
        AppDriver.type(login, R.id.user_name, user);
        AppDriver.type(login, R.id.user_pwd, "123456");
        AppDriver.click(login, R.id.enter_btn);
        assertNotNull("login opened no screen", AppDriver.nextStarted(8000));
        return login;
    }

    /** The first view under root showing exactly this text. */
    static android.view.View withText(android.view.View root, String text) {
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
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        android.view.View v = withText(d.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", v);
        v.performClick();
        AppDriver.run(200);
    }

    /** Picks the row showing this text from the list in the dialog on top. */
    static void pickInDialog(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        android.widget.ListView list = find(d.getWindow().getDecorView(), android.widget.ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).equals(text)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                AppDriver.run(500);
                return;
            }
        }
        throw new AssertionError("no " + text + " in the dialog's list");
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The manager's publish form, opened from his published-task list, with subject, category, times and content filled. */
    static Activity openForm(String subject) throws Exception {
        PublishTaskListActivity.start(signIn("admin"), true);
        Activity list = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(500);
        AppDriver.click(list, R.id.commit_btn);
        Activity form = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(300);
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
        return form;
    }

    /** Publishes a task to the guard 李卫 led by 王警官 at one map point; answers the stored task. */
    com.google.gson.JsonObject publish(String subject) throws Exception {
        Activity form = openForm(subject);
        choose(form, R.id.add_dui_persons, "王警官");
        choose(form, R.id.add_range_persons, "李卫");
        // the map screen answers the picked place as its "markers"
        AppDriver.click(form, R.id.view_map_final);
        Intent map = AppDriver.nextStarted(2000);
        assertEquals(CustomMapView.class.getName(), map.getComponent().getClassName());
        org.robolectric.Shadows.shadowOf(form).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("markers",
                "{\"markers\":[{\"lat\":36.0671,\"lon\":120.3826,\"address\":\"中山路1号\",\"num\":\"1\"}]}"));
        AppDriver.run(200);
        assertEquals("中山路1号|", ((android.widget.TextView) form.findViewById(R.id.final_address_input)).getText().toString());
        AppDriver.picture(form, "task-publish");
        AppDriver.click(form, R.id.enter_btn);
        AppDriver.run(1500);
        assertEquals("发布成功", toast());
        java.util.List<com.google.gson.JsonObject> tasks = driver.server.store().all("tasks");
        assertEquals(1, tasks.size());
        return tasks.get(0);
    }

    @Test
    public void publishedTaskIsTakenByTheGuardAndShownToBoth() throws Exception {
        com.google.gson.JsonObject task = publish("夜间社区巡逻");
        assertEquals("夜间社区巡逻", task.get("subject").getAsString());
        assertEquals("community-patrol", task.get("subCategory").getAsString());
        assertEquals("王警官", task.getAsJsonArray("leaderList").get(0).getAsJsonObject().get("realName").getAsString());
        assertEquals(2, task.getAsJsonArray("userScopeList").get(0).getAsJsonObject().get("scope").getAsInt());

        // the guard finds it among the tasks to take, opens it, chooses its place and takes it
        QFRWListActivity take = AppDriver.launch(new Intent(signIn("guard"), QFRWListActivity.class).putExtra("pageIndex", 0));
        locate(take);
        AppDriver.run(1000);
        android.view.View row = row(take.publishList, 0);
        assertEquals("夜间社区巡逻", ((android.widget.TextView) row.findViewById(R.id.subject)).getText().toString());
        AppDriver.picture(take, "task-take-list");
        row.findViewById(R.id.item).performClick();
        PickTaskDetailActivity pick = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1000);
        AppDriver.click(pick, R.id.final_address_layout);
        pickInDialog("中山路1号");
        AppDriver.click(pick, R.id.pick_button);
        Intent exec = AppDriver.nextStarted(3000);
        assertNotNull("taking opened no screen: " + toast(), exec);
        assertEquals(ExecTaskActivity.class.getName(), exec.getComponent().getClassName());
        java.util.List<com.google.gson.JsonObject> subs = driver.server.store().all("sub_tasks");
        assertEquals(1, subs.size());
        assertEquals(2, subs.get(0).get("userId").getAsInt());
        assertEquals("not-executed", subs.get(0).get("execStatus").getAsString());

        // taking it twice is refused with the backend's word
        AppDriver.click(pick, R.id.pick_button);
        AppDriver.run(1000);
        assertEquals("您已领取过该任务", toast());
    }

    @Test
    public void publishRefusesATooShortSubjectOrMissingReceivers() throws Exception {
        Activity form = openForm("巡逻");
        AppDriver.click(form, R.id.enter_btn);
        assertEquals(form.getString(R.string.task_content_input_limit_3), toast());
        AppDriver.type(form, R.id.subject, "夜间社区巡逻");
        AppDriver.click(form, R.id.enter_btn);
        assertEquals(form.getString(R.string.please_select_range_person), toast());
        assertTrue(driver.server.store().all("tasks").isEmpty());
    }

    /** The guard's location fix, as the location service keeps it in the session. */
    static void locate(Activity any) {
        com.veldafen.logic.UserSession session = com.veldafen.logic.UserSession.getInstance(any);
        session.setLocation(36.0675, 120.3830);
        session.setAddress("示例市中山路2号");
    }

    /** The row view the list shows for this item (after its header). */
    static android.view.View row(android.widget.ListView list, int index) {
        int at = index + list.getHeaderViewsCount();
        return list.getAdapter().getView(at, null, list);
    }

    /** Opens the person chooser from the form's button, picks these people of 中山路派出所, confirms. */
    static void choose(Activity form, int button, String... names) throws Exception {
        AppDriver.click(form, button);
        Intent choose = AppDriver.nextStarted(2000);
        ChoosePerson chooser = AppDriver.launch(choose);
        AppDriver.run(800);
        tapRow(chooser.personListView, "示例市公安局");
        tapRow(chooser.personListView, "城南分局");
        tapRow(chooser.personListView, "中山路派出所");
        for (String name : names) {
            tapRow(chooser.personListView, name);
        }
        AppDriver.click(chooser, R.id.commit_btn);
        org.robolectric.shadows.ShadowActivity sc = org.robolectric.Shadows.shadowOf(chooser);
        assertTrue(chooser.isFinishing());
        org.robolectric.Shadows.shadowOf(form).receiveResult(choose, sc.getResultCode(), sc.getResultIntent());
    }

    /** Taps the tree row showing this name (a unit opens, a person is chosen), then waits for the load. */
    static void tapRow(android.widget.ListView list, String name) {
        android.widget.ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            Object item = a.getItem(i);
            if (item instanceof com.veldafen.bean.Node && name.equals(((com.veldafen.bean.Node) item).getName())) {
                list.performItemClick(a.getView(i, null, list), i, a.getItemId(i));
                AppDriver.run(800);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
