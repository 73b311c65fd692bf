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
}
