package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PeopleTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** The names the person tree shows, in order. */
    static String names(ChoosePerson chooser) {
        StringBuilder b = new StringBuilder();
        android.widget.ListAdapter a = chooser.personListView.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            Object item = a.getItem(i);
            if (item instanceof com.veldafen.bean.Node) {
                b.append(((com.veldafen.bean.Node) item).getName()).append(' ');
            }
        }
        return b.toString().trim();
    }

    @Test
    public void userManagementTreeShowsTheUnitsAndTheirUsersAndAGroupIsCreatedFromChosenPersons() throws Exception {
        ChoosePerson.start(TaskTest.signIn("admin"));
        ChoosePerson manage = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(800);
        TaskTest.tapRow(manage.personListView, "示例市公安局");
        TaskTest.tapRow(manage.personListView, "城南分局");
        TaskTest.tapRow(manage.personListView, "中山路派出所");
        assertEquals("示例市公安局 城南分局 中山路派出所 王警官 李卫 海港派出所 城北分局", names(manage));
        AppDriver.picture(manage, "people-manage");

        // the groups tab's button opens the chooser for a new group
        manage.viewPager.setCurrentItem(1);
        AppDriver.run(800);
        manage.getView(1).findViewById(R.id.commit_btn).performClick();
        Intent create = AppDriver.nextStarted(2000);
        ChoosePerson chooser = AppDriver.launch(create);
        AppDriver.run(800);
        TaskTest.tapRow(chooser.personListView, "示例市公安局");
        TaskTest.tapRow(chooser.personListView, "城南分局");
        TaskTest.tapRow(chooser.personListView, "中山路派出所");
        TaskTest.tapRow(chooser.personListView, "李卫");
        // no name: refused
        AppDriver.click(chooser, R.id.commit_btn);
        assertEquals(chooser.getString(R.string.please_input_group_name), TaskTest.toast());
        AppDriver.type(chooser, R.id.group_name, "夜巡小组");
        AppDriver.picture(chooser, "people-create-group");
        AppDriver.click(chooser, R.id.commit_btn);
        AppDriver.run(1000);
        assertEquals(chooser.getString(R.string.create_group_success), TaskTest.toast());
        List<JsonObject> groups = driver.server.store().all("custom_groups");
        assertEquals(1, groups.size());
        assertEquals("夜巡小组", groups.get(0).get("name").getAsString());
        assertEquals("[2]", groups.get(0).get("members").toString());
    }

    /** The admin's user management (home → 群防人员管理 → row 1), as the app opens it. */
    static ChoosePerson openUserManagement() throws Exception {
        Activity home = AppDriver.login("admin", "123456");
        AppDriver.click(home, R.id.qfrygl);
        UserMrgActivity menu = AppDriver.launch(AppDriver.nextStarted(3000));
        android.widget.ListView rows = (android.widget.ListView) menu.findViewById(R.id.xlistview);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            android.view.View row = rows.getAdapter().getView(i, null, rows);
            android.view.View title = row.findViewById(R.id.title);
            if (title instanceof android.widget.TextView
                    && "警务人员管理".equals(((android.widget.TextView) title).getText().toString())) {
                row.findViewById(R.id.item).performClick();
            }
        }
        ChoosePerson manage = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(800);
        return manage;
    }

    /** A group of the admin's (王警官) holding 李卫. */
    private JsonObject seedGroup(String name) {
        JsonObject g = new JsonObject();
        g.addProperty("name", name);
        g.addProperty("ownerId", 1);
        g.addProperty("type", 0);
        com.google.gson.JsonArray members = new com.google.gson.JsonArray();
        members.add(2);
        g.add("members", members);
        g.add("sharedWith", new com.google.gson.JsonArray());
        return driver.server.store().insert("custom_groups", g);
    }

    private static UserGroupDetail openGroup(ChoosePerson manage, String label) throws Exception {
        manage.viewPager.setCurrentItem(1);
        AppDriver.run(800);
        com.veldafen.ui.XListView groups = (com.veldafen.ui.XListView) manage.getView(1).findViewById(R.id.xlistview);
        // pulled down, as a user would to see the changes
        groups.startPullRefresh();
        AppDriver.run(800);
        android.view.View row = null;
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            android.view.View v = groups.getAdapter().getView(i, null, groups);
            android.widget.TextView name = (android.widget.TextView) v.findViewById(R.id.group_name);
            if (name != null && label.equals(name.getText().toString())) {
                row = v;
            }
        }
        assertNotNull("no group row " + label, row);
        row.findViewById(R.id.item_layout).performClick();
        UserGroupDetail detail = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(800);
        return detail;
    }

    @Test
    public void groupIsSharedEditedAndDeleted() throws Exception {
        int id = seedGroup("夜巡小组").get("id").getAsInt();
        ChoosePerson manage = openUserManagement();
        UserGroupDetail detail = openGroup(manage, "夜巡小组(1)");
        AppDriver.picture(detail, "people-group-detail");
        assertEquals("夜巡小组", TaskTest.text(detail, R.id.group_name));

        // share: nobody chosen is refused, then 张群 gets it
        AppDriver.click(detail, R.id.select_btn);
        ChoosePerson share = AppDriver.launch(AppDriver.nextStarted(2000));
        AppDriver.run(800);
        assertEquals(share.getString(R.string.please_choose_receive_share_person), TaskTest.text(share, R.id.middle_title));
        AppDriver.click(share, R.id.commit_btn);
        assertEquals(share.getString(R.string.please_choose_receive_share_person), TaskTest.toast());
        TaskTest.tapRow(share.personListView, "示例市公安局");
        TaskTest.tapRow(share.personListView, "城北分局");
        TaskTest.tapRow(share.personListView, "北岭派出所");
        TaskTest.tapRow(share.personListView, "张群");
        AppDriver.picture(share, "people-share-group");
        AppDriver.click(share, R.id.commit_btn);
        AppDriver.run(1000);
        assertEquals(share.getString(R.string.share_group_success), TaskTest.toast());
        assertEquals("[3]", driver.server.store().get("custom_groups", id).get("sharedWith").toString());

        // edit: the name emptied is refused; then 王警官 joins and the group is renamed
        AppDriver.click(detail, R.id.enter_btn);
        ChoosePerson edit = AppDriver.launch(AppDriver.nextStarted(2000));
        AppDriver.run(800);
        assertEquals(edit.getString(R.string.edit_group), TaskTest.text(edit, R.id.middle_title));
        AppDriver.type(edit, R.id.group_name, "");
        AppDriver.click(edit, R.id.commit_btn);
        assertEquals(edit.getString(R.string.please_input_group_name), TaskTest.toast());
        TaskTest.tapRow(edit.personListView, "示例市公安局");
        TaskTest.tapRow(edit.personListView, "城南分局");
        TaskTest.tapRow(edit.personListView, "中山路派出所");
        TaskTest.tapRow(edit.personListView, "王警官");
        AppDriver.type(edit, R.id.group_name, "夜巡二组");
        AppDriver.click(edit, R.id.commit_btn);
        AppDriver.run(1000);
        assertEquals(edit.getString(R.string.update_group_success), TaskTest.toast());
        JsonObject stored = driver.server.store().get("custom_groups", id);
        assertEquals("夜巡二组", stored.get("name").getAsString());
        assertEquals("[1,2]", sorted(stored.get("members").getAsJsonArray()));

        // delete, from the group's menu
        detail = openGroup(manage, "夜巡二组(2)");
        AppDriver.click(detail, R.id.right_menu_layout);
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(
                org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView menu = (android.widget.ListView) popup.getContentView();
        menu.getAdapter().getView(1, null, menu).performClick();
        AppDriver.run(1000);
        assertEquals(detail.getString(R.string.delete_group_success), TaskTest.toast());
        assertTrue(driver.server.store().all("custom_groups").isEmpty());
    }

    static String sorted(com.google.gson.JsonArray a) {
        java.util.List<Integer> l = new java.util.ArrayList<Integer>();
        for (com.google.gson.JsonElement e : a) {
            l.add(e.getAsInt());
        }
        java.util.Collections.sort(l);
        return l.toString().replace(" ", "");
    }
}
