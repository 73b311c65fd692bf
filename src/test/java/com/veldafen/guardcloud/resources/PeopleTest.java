/*
 * Drives the app's people screens end to end under Robolectric against a test server whose store
 * is seeded before a screen opens and read back after it acts. The screens covered are the unit
 * and person tree, custom groups (create, share, edit, delete), registration review and mass-user
 * filters, texting online guards, and a task's receivers. Screens are reached as a user would
 * reach them: a view is clicked, AppDriver.nextStarted waits for the Intent that click started,
 * AppDriver.launch builds the activity, and AppDriver.run lets queued work finish. Static helpers
 * flatten views and adapters into plain strings so that each assertion compares text.
 */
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

/**
 * The fixed 360x640dp xhdpi screen keeps the layout positions compared below and the pictures
 * taken the same from run to run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PeopleTest {
    /**
     * Owns the test server whose store every test seeds and checks through driver.server.store().
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // A new driver is made before every test, so what one test writes to the store is not read
        // by the next.
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        // Stopped after every test, including failed ones, because JUnit runs @After either way.
        driver.stop();
    }

    /** The names the person tree shows, in order. */
    static String names(ChoosePerson chooser) {
        // Reads the adapter's items rather than its laid-out views, so every row currently in the
        // tree counts even if it is scrolled off. Items that are not Node are skipped, names are
        // joined by single spaces, and trim drops the last space; an empty adapter gives "".
        StringBuilder b = new StringBuilder();
        // The adapter holds only rows whose parents are expanded, so the result changes with each
        // tap on a unit row.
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
        // Lands on the tree tab of the admin's user management; see openUserManagement.
        ChoosePerson manage = openUserManagement();
        // Each tap expands one level, and the taps must go top down because a child row is not in
        // the adapter until its parent is expanded.
        TaskTest.tapRow(manage.personListView, "示例市公安局");
        TaskTest.tapRow(manage.personListView, "城南分局");
        TaskTest.tapRow(manage.personListView, "中山路派出所");
        // The tree is flattened depth first: the expanded station's two users come right after it,
        // then its sibling station, then the second branch, which stays collapsed.
        assertEquals("示例市公安局 城南分局 中山路派出所 王警官 李卫 海港派出所 城北分局", names(manage));
        AppDriver.picture(manage, "people-manage");

        // the groups tab's button opens the chooser for a new group
        manage.viewPager.setCurrentItem(1);
        // Lets the pager switch to the groups tab before that tab's view is looked up.
        AppDriver.run(800);
        // getView(1) is the groups tab's page, whose commit button starts the chooser for a new
        // group.
        manage.getView(1).findViewById(R.id.commit_btn).performClick();
        // Waits up to 2000 ms for the Intent the button started, then builds the activity from it.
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
        // A group name is typed, so the second commit gets past the name check.
        AppDriver.type(chooser, R.id.group_name, "夜巡小组");
        AppDriver.picture(chooser, "people-create-group");
        AppDriver.click(chooser, R.id.commit_btn);
        // Gives the create request time to reach the server and for its reply to show the toast.
        AppDriver.run(1000);
        assertEquals(chooser.getString(R.string.create_group_success), TaskTest.toast());
        // Exactly one group must exist, with the typed name and member ids written as the JSON
        // array [2].
        List<JsonObject> groups = driver.server.store().all("custom_groups");
        assertEquals(1, groups.size());
        assertEquals("夜巡小组", groups.get(0).get("name").getAsString());
        assertEquals("[2]", groups.get(0).get("members").toString());
    }

    /** The admin's user management (home → 群防人员管理 → row 1), as the app opens it. */
    static ChoosePerson openUserManagement() throws Exception {
        // Logs in as the admin; the returned home activity is the screen whose menu button opens
        // people management.
        Activity home = AppDriver.login("admin", "123456");
        AppDriver.click(home, R.id.qfrygl);
        // The management menu is the activity started by the home button, built here from that
        // Intent.
        UserMrgActivity menu = AppDriver.launch(AppDriver.nextStarted(3000));
        android.widget.ListView rows = (android.widget.ListView) menu.findViewById(R.id.xlistview);
        // Row views are made fresh from the adapter for each position, and the one whose title
        // matches is clicked through its R.id.item view. The loop has no break, so every matching
        // row is clicked.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            android.view.View row = rows.getAdapter().getView(i, null, rows);
            android.view.View title = row.findViewById(R.id.title);
            if (title instanceof android.widget.TextView
                    && "警务人员管理".equals(((android.widget.TextView) title).getText().toString())) {
                row.findViewById(R.id.item).performClick();
            }
        }
        // The click on the menu row starts the tree screen; the run lets its first load settle
        // before it is returned.
        ChoosePerson manage = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(800);
        return manage;
    }

    /** A group of the admin's (王警官) holding 李卫. */
    private JsonObject seedGroup(String name) {
        // Stores a group owned by user id 1 with member id 2, of type 0, and shared with nobody
        // yet.
        JsonObject g = new JsonObject();
        g.addProperty("name", name);
        g.addProperty("ownerId", 1);
        g.addProperty("type", 0);
        com.google.gson.JsonArray members = new com.google.gson.JsonArray();
        members.add(2);
        g.add("members", members);
        g.add("sharedWith", new com.google.gson.JsonArray());
        // The stored object is returned, and callers read the group's "id" from it (as
        // groupIsSharedEditedAndDeleted does).
        return driver.server.store().insert("custom_groups", g);
    }

    private static UserGroupDetail openGroup(ChoosePerson manage, String label) throws Exception {
        // Switches to the groups tab; the run lets the pager settle before the list is looked up.
        manage.viewPager.setCurrentItem(1);
        AppDriver.run(800);
        com.veldafen.ui.XListView groups = (com.veldafen.ui.XListView) manage.getView(1).findViewById(R.id.xlistview);
        // pulled down, as a user would to see the changes
        groups.startPullRefresh();
        // Gives the pull-refresh time to reload, so groups seeded or changed since the tab first
        // loaded are listed.
        AppDriver.run(800);
        android.view.View row = null;
        // The label must equal the row's whole name text, which carries the member count in
        // brackets, e.g. one member gives "name(1)". The loop does not stop at a match, so the
        // last matching row is the one used.
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            android.view.View v = groups.getAdapter().getView(i, null, groups);
            android.widget.TextView name = (android.widget.TextView) v.findViewById(R.id.group_name);
            if (name != null && label.equals(name.getText().toString())) {
                row = v;
            }
        }
        // Fails with the missing label in its message before the null row could be dereferenced.
        assertNotNull("no group row " + label, row);
        // The click goes to the row's item_layout view, which starts the group detail screen.
        row.findViewById(R.id.item_layout).performClick();
        UserGroupDetail detail = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(800);
        return detail;
    }

    @Test
    public void groupIsSharedEditedAndDeleted() throws Exception {
        // The group's id is kept so its record can be reread from the store after each change.
        int id = seedGroup("夜巡小组").get("id").getAsInt();
        ChoosePerson manage = openUserManagement();
        // The label ends in (1) because seedGroup stores one member.
        UserGroupDetail detail = openGroup(manage, "夜巡小组(1)");
        AppDriver.picture(detail, "people-group-detail");
        // The detail screen shows the stored name without the member count.
        assertEquals("夜巡小组", TaskTest.text(detail, R.id.group_name));

        // share: nobody chosen is refused, then 张群 gets it
        AppDriver.click(detail, R.id.select_btn);
        // The share chooser is the same ChoosePerson screen, told apart by its title.
        ChoosePerson share = AppDriver.launch(AppDriver.nextStarted(2000));
        AppDriver.run(800);
        assertEquals(share.getString(R.string.please_choose_receive_share_person), TaskTest.text(share, R.id.middle_title));
        // Committing with nobody ticked shows the title's own string as the refusal toast.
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
        // After the share, the group's sharedWith holds exactly that person's id.
        assertEquals("[3]", driver.server.store().get("custom_groups", id).get("sharedWith").toString());

        // edit: the name emptied is refused; then 王警官 joins and the group is renamed
        AppDriver.click(detail, R.id.enter_btn);
        ChoosePerson edit = AppDriver.launch(AppDriver.nextStarted(2000));
        AppDriver.run(800);
        assertEquals(edit.getString(R.string.edit_group), TaskTest.text(edit, R.id.middle_title));
        // The field is emptied first, so the name check refuses the commit before any person is
        // ticked.
        AppDriver.type(edit, R.id.group_name, "");
        AppDriver.click(edit, R.id.commit_btn);
        assertEquals(edit.getString(R.string.please_input_group_name), TaskTest.toast());
        TaskTest.tapRow(edit.personListView, "示例市公安局");
        TaskTest.tapRow(edit.personListView, "城南分局");
        TaskTest.tapRow(edit.personListView, "中山路派出所");
        // Ticks user id 1 beside the group's existing member id 2.
        TaskTest.tapRow(edit.personListView, "王警官");
        AppDriver.type(edit, R.id.group_name, "夜巡二组");
        AppDriver.click(edit, R.id.commit_btn);
        AppDriver.run(1000);
        assertEquals(edit.getString(R.string.update_group_success), TaskTest.toast());
        JsonObject stored = driver.server.store().get("custom_groups", id);
        assertEquals("夜巡二组", stored.get("name").getAsString());
        // Members are sorted before comparison, so the order in which the server stores them does
        // not matter.
        assertEquals("[1,2]", sorted(stored.get("members").getAsJsonArray()));

        // delete, from the group's menu
        detail = openGroup(manage, "夜巡二组(2)");
        AppDriver.click(detail, R.id.right_menu_layout);
        // The right-menu click shows a popup, and Robolectric's shadow application hands back the
        // latest one shown.
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(
                org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView menu = (android.widget.ListView) popup.getContentView();
        // Clicks the second menu entry, which the delete-success toast that follows identifies as
        // delete.
        menu.getAdapter().getView(1, null, menu).performClick();
        AppDriver.run(1000);
        assertEquals(detail.getString(R.string.delete_group_success), TaskTest.toast());
        // The delete must leave no group in the store at all.
        assertTrue(driver.server.store().all("custom_groups").isEmpty());
    }

    /**
     * Parses each element as an int, so a non-numeric element throws. The list is sorted ascending
     * and its toString spaces removed, e.g. elements 2, 1 give "[1, 2]" and then "[1,2]", matching
     * the format of JsonArray.toString.
     */
    static String sorted(com.google.gson.JsonArray a) {
        java.util.List<Integer> l = new java.util.ArrayList<Integer>();
        for (com.google.gson.JsonElement e : a) {
            l.add(e.getAsInt());
        }
        java.util.Collections.sort(l);
        return l.toString().replace(" ", "");
    }

    /** A registration waiting for review (as AccountPart's review record), or reviewed with the given status. */
    private void seedRegistration(int userId, String name, String tel, String status, String statusText) {
        // Only status "0" is treated as unreviewed: every other status also gets a checkTime of
        // now. createdTime is set to one day (86400000 ms) before now.
        JsonObject r = new JsonObject();
        r.addProperty("userId", userId);
        r.addProperty("username", tel);
        r.addProperty("realName", name);
        r.addProperty("telephone", tel);
        // Every seeded record has the same kind of user, and the mass-user filter at the end
        // selects on that kind.
        r.addProperty("userGroupText", "护村队");
        r.addProperty("userGroupCode", "UG_HCD");
        r.addProperty("checkStatus", status);
        r.addProperty("checkStatusText", statusText);
        r.addProperty("activateStatusText", "已激活");
        r.addProperty("createdTime", System.currentTimeMillis() - 86400000L);
        if (!"0".equals(status)) {
            r.addProperty("checkTime", System.currentTimeMillis());
        }
        driver.server.store().insert("user_groups", r);
    }

    /** The texts of the list's rows, each row's texts joined by '/'. */
    static String rows(android.widget.ListView list) {
        // Positions whose adapter item is null are skipped. Each kept row gets a fresh view from
        // the adapter, and a newline follows each row's texts, so split("\n").length counts rows
        // of a non-empty result.
        StringBuilder b = new StringBuilder();
        android.widget.ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItem(i) == null) {
                continue;
            }
            b.append(texts(a.getView(i, null, list))).append('\n');
        }
        return b.toString();
    }

    /**
     * Walks the tree depth first and emits each visible TextView's text followed by '/'. Only the
     * view's own visibility is checked, not its parents'. Buttons are TextViews, so a row with a
     * name and a call button gives "name/拨打电话/", while an invisible button adds nothing.
     */
    static String texts(android.view.View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.widget.TextView && v.getVisibility() == android.view.View.VISIBLE) {
            sb.append(((android.widget.TextView) v).getText()).append('/');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The view itself or its first descendant that handles clicks. */
    static android.view.View clickable(android.view.View v) {
        // Depth-first search that returns the first view, the given one included, that has a click
        // listener, or null when no view in the subtree has one.
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View c = clickable(((android.view.ViewGroup) v).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    /** Opens filter cell index of the screen's filter bar and picks the row of its dropdown showing text. */
    static void filter(android.view.View bar, int cell, String text) {
        // The cell itself may not handle clicks, so its first clickable descendant is clicked; a
        // cell with none throws a NullPointerException here.
        clickable(((android.view.ViewGroup) bar).getChildAt(cell)).performClick();
        AppDriver.run(200);
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(
                org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The dropdown must be open, or the lookup below would read an unrelated or missing popup.
        assertTrue("no dropdown", popup != null && popup.isShowing());
        android.widget.ListView list = (android.widget.ListView) popup.getContentView().findViewById(R.id.listview1);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            // The row's first visible text must equal the wanted text, because text plus "/" is
            // matched as a prefix; a longer option that starts with the same words does not match.
            if (texts(row).startsWith(text + "/")) {
                android.view.View item = row.findViewById(R.id.item);
                // Rows with their own clickable item view are clicked there; others go through the
                // list's item-click path with the position and id.
                if (item != null && item.hasOnClickListeners()) {
                    item.performClick();
                } else {
                    list.performItemClick(row, i, list.getAdapter().getItemId(i));
                }
                // Waits for the list to reload with the filter applied before returning.
                AppDriver.run(1500);
                return;
            }
        }
        // Ending the loop without a match fails the test, naming the missing option.
        throw new AssertionError("no " + text + " in the dropdown");
    }

    @Test
    public void registrationsAndMassUsersAreListedAndFiltered() throws Exception {
        // Two records wait for review (ids 2 and 4) and three have passed (ids 2, 5 and 3), so
        // user id 2 appears in both states.
        seedRegistration(2, "李卫", "13800000002", "0", "待审核");
        // The store's first user_groups record is given a longer kind of user; the row layout
        // check below is made against that longer text.
        driver.server.store().all("user_groups").get(0).addProperty("userGroupText", "警辅（治安协警、交通协警）");
        seedRegistration(4, "赵民", "13800000004", "0", "待审核");
        seedRegistration(2, "李卫", "13800000002", "1", "审核通过");
        seedRegistration(5, "陈守望", "13800000005", "1", "审核通过");
        seedRegistration(3, "张群", "13800000003", "1", "审核通过");
        Activity home = AppDriver.login("admin", "123456");
        // The home button for registration review starts the review list screen.
        AppDriver.click(home, R.id.zcxxsh);
        WJRCheckRegisterUserList check = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1500);
        android.widget.ListView list = (android.widget.ListView) check.findViewById(R.id.xlistview);
        // the review list opens on the registrations waiting for review, of the manager's station only
        assertTrue(rows(list), rows(list).matches("待审核/李卫\\(13800000002\\)/注册时间：[^\n]*/账号类型：警辅（治安协警、交通协警）/\n"));
        AppDriver.picture(check, "people-check-register");
        // the filter bar above the list; a long identity beside the registration time, not over it
        android.view.View first = list.getChildAt(list.getHeaderViewsCount());
        assertTrue(check.findViewById(R.id.filter_view).getBottom() <= list.getTop());
        assertTrue(first.findViewById(R.id.register_time).getRight() <= first.findViewById(R.id.register_type).getLeft());
        // Cell 0 of the filter bar holds the review status.
        filter(check.findViewById(R.id.filter_view), 0, "审核通过");
        // Only the text before the registration time is compared, because that time is derived
        // from the clock.
        assertEquals("审核通过/李卫(13800000002)/", rows(list).substring(0, rows(list).indexOf("注册时间")));
        // One passed record remains because the list keeps to one station, as the initial waiting
        // list did.
        assertEquals(1, rows(list).split("\n").length);

        // the mass users: the registrations that passed, each with its review time
        AppDriver.click(home, R.id.qfrygl);
        UserMrgActivity menu = AppDriver.launch(AppDriver.nextStarted(3000));
        android.widget.ListView items = (android.widget.ListView) menu.findViewById(R.id.xlistview);
        // Stops at the first row whose texts contain the mass-user entry and clicks its item view.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            android.view.View row = items.getAdapter().getView(i, null, items);
            if (texts(row).contains("群众用户管理")) {
                row.findViewById(R.id.item).performClick();
                break;
            }
        }
        MassUserManage mass = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1500);
        // The users list lives on the first page of the mass-user screen.
        android.widget.ListView users = (android.widget.ListView) mass.getView(0).findViewById(R.id.xlistview);
        String shown = rows(users);
        // Passed users are listed, and user id 4, whose only record is waiting, is not.
        assertTrue(shown, shown.contains("陈守望(13800000005)") && shown.contains("张群(13800000003)") && !shown.contains("赵民"));
        // A review time rendered from a zero timestamp would read 1970, so its absence shows the
        // seeded checkTime is used.
        assertTrue(shown, shown.contains("审核时间：") && !shown.contains("1970"));
        // first filter: the unit (城北分局 holds 张群 only), then the kind of user within it
        android.view.View bar = mass.getView(0).findViewById(R.id.filter_view);
        filter(bar, 0, "城北分局");
        // Choosing the second branch's unit leaves the single user seeded under it.
        assertEquals(1, rows(users).split("\n").length);
        assertTrue(rows(users), rows(users).contains("张群(13800000003)"));
        filter(bar, 1, "义务反扒队员");
        // No seeded record has this kind of user, so the list is empty and rows gives "".
        assertEquals("", rows(users));
        filter(bar, 1, "护村队");
        // Back on the seeded kind, the one user shows again with its activation text first.
        assertTrue(rows(users), rows(users).startsWith("已激活/张群(13800000003)/审核时间：") && rows(users).split("\n").length == 1);
        AppDriver.picture(mass, "people-mass-users");
    }

    /** The texts of every row of every list on the screen (tabs not shown included) and of the shown texts. */
    static String screen(Activity a) {
        // Starts with the visible texts of the whole window, then walks every view breadth first
        // through a queue.
        StringBuilder b = new StringBuilder(texts(a.getWindow().getDecorView()));
        java.util.List<android.view.View> todo = new java.util.ArrayList<android.view.View>();
        todo.add(a.getWindow().getDecorView());
        while (!todo.isEmpty()) {
            android.view.View v = todo.remove(0);
            // Rows come from the adapter rather than from laid-out children, so a list on a page
            // not on screen still adds its rows.
            if (v instanceof android.widget.ListView && ((android.widget.ListView) v).getAdapter() != null) {
                b.append(rows((android.widget.ListView) v));
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    todo.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        return b.toString();
    }

    /** The user logs in, and the guard service posts his place once a GPS fix comes in (as MapTest). */
    private void postLocation(String user, double lat, double lon) throws Exception {
        // Logging in starts the services that report the position.
        AppDriver.login(user, "123456");
        android.location.LocationManager lm = (android.location.LocationManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        // The shadow LocationManager reports GPS on, so the simulated fix below is delivered.
        org.robolectric.Shadows.shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        java.util.List<org.robolectric.android.controller.ServiceController<?>> started = new java.util.ArrayList<org.robolectric.android.controller.ServiceController<?>>();
        // Round 0 starts the services the login started, advances the main looper 22 seconds, then
        // delivers one GPS fix. Round 1 starts whatever services were started in response to that
        // fix.
        for (int round = 0; round < 2; round++) {
            Intent next;
            // Each started-service Intent is turned into a running service, created and given
            // startCommand with flags 0 and start id 1.
            while ((next = app.getNextStartedService()) != null) {
                @SuppressWarnings("unchecked")
                Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) Class.forName(next.getComponent().getClassName());
                started.add(org.robolectric.Robolectric.buildService(type, next).create().startCommand(0, 1));
                AppDriver.run(200);
            }
            if (round == 0) {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(22));
                android.location.Location l = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
                l.setLatitude(lat);
                l.setLongitude(lon);
                l.setTime(System.currentTimeMillis());
                // The fix gets the current wall and elapsed times, so its timestamps are those of
                // the moment it is sent.
                l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
                org.robolectric.Shadows.shadowOf(lm).simulateLocation(l);
                AppDriver.run(300);
            }
        }
        // Polls for up to 30 steps of 100 ms until the server marks the account online.
        for (int i = 0; i < 30 && !driver.server.store().account(user).has("online"); i++) {
            AppDriver.run(100);
        }
        // Services are destroyed before the assertion, so they are torn down whether or not the
        // user came online.
        for (org.robolectric.android.controller.ServiceController<?> c : started) {
            c.destroy();
        }
        assertTrue(user + " is not online", driver.server.store().account(user).has("online"));
    }

    @Test
    public void onlineGuardsAreTextedFromTheOnlineMap() throws Exception {
        // Two guards are put online at distinct coordinates, so the online map has two users to
        // text.
        postLocation("guard", 36.0671, 120.3826);
        postLocation("guard2", 36.0700, 120.3860);
        Activity home = AppDriver.login("admin", "123456");
        AppDriver.click(home, R.id.online_power);
        FJRealTimeLocation map = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1500);
        // the map's dispatch mode, then "all online"
        AppDriver.click(map, R.id.right_text);
        // Select-all starts the SMS list screen with every online user chosen.
        AppDriver.click(map, R.id.select_all_btn);
        SendSmsOnlineUserList sms = AppDriver.launch(AppDriver.nextStarted(2000));
        AppDriver.run(800);
        android.widget.ListView list = (android.widget.ListView) sms.findViewById(R.id.xlistview);
        String shown = rows(list);
        // Each row shows the name as its own text, and the phone number appears as well.
        assertTrue(shown, shown.contains("李卫/") && shown.contains("13800000002") && shown.contains("张群/"));
        // The title's count format is filled with 2, one for each guard put online.
        assertEquals(String.format(sms.getString(R.string.select_sms_person_count), 2), TaskTest.text(sms, R.id.middle_title));
        AppDriver.picture(sms, "people-sms-online");
        AppDriver.click(sms, R.id.enter_btn);
        // The send button starts an SMS Intent rather than sending.
        Intent text = AppDriver.nextStarted(1000);
        assertEquals(Intent.ACTION_SENDTO, text.getAction());
        assertEquals("smsto", text.getData().getScheme());
        // Numbers follow the smsto: scheme separated by ';'; they are sorted because their order
        // is not fixed.
        java.util.List<String> to = java.util.Arrays.asList(text.getData().getSchemeSpecificPart().split(";"));
        java.util.Collections.sort(to);
        assertEquals("[13800000002, 13800000003]", to.toString());

        // sent, the screen leaves the choice; chosen again and every row unticked, nobody is refused
        AppDriver.click(sms, R.id.right_text);
        // Every row was ticked by select-all, so one click on each data row unticks it.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) != null) {
                list.getAdapter().getView(i, null, list).findViewById(R.id.item).performClick();
            }
        }
        assertEquals(String.format(sms.getString(R.string.select_sms_person_count), 0), TaskTest.text(sms, R.id.middle_title));
        AppDriver.click(sms, R.id.enter_btn);
        assertEquals("请选择短信接收人", TaskTest.toast());
        // No Intent may be started within 300 ms after the refusal.
        assertNull(AppDriver.nextStarted(300));
    }

    @Test
    public void theTasksChosenReceiversAreListedAndCalled() throws Exception {
        // The task's time window runs from one hour before now to one hour after.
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
        t.addProperty("publishTime", now);
        t.addProperty("taskStatus", "published");
        t.add("locationList2", new com.google.gson.JsonArray());
        t.add("leaderList", new com.google.gson.JsonArray());
        t.add("fileUploads", new com.google.gson.JsonArray());
        // The receivers are one person (scope 2, user true) and one unit (scope 1, org true); both
        // must appear in the receivers list.
        com.google.gson.JsonArray scopes = new com.google.gson.JsonArray();
        JsonObject user = new JsonObject();
        user.addProperty("scope", 2);
        user.addProperty("userRealName", "李卫");
        user.addProperty("telephone", "13800000002");
        user.addProperty("user", true);
        user.addProperty("org", false);
        scopes.add(user);
        JsonObject org = new JsonObject();
        org.addProperty("scope", 1);
        org.addProperty("orgName", "北岭派出所");
        org.addProperty("user", false);
        org.addProperty("org", true);
        scopes.add(org);
        t.add("userScopeList", scopes);
        // Stored as a published task whose publisher id is 1, the admin who logs in below.
        driver.server.store().insert("tasks", t);

        // the publisher's task list → the task → 更多接收人
        PublishTaskListActivity.start(AppDriver.login("admin", "123456"), true);
        PublishTaskListActivity published = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1000);
        // The seeded task is row 0, and its item view starts the task's record screen.
        TaskTest.row(published.publishListView, 0).findViewById(R.id.item).performClick();
        TaskRecordListActivity records = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1000);
        // The "more receivers" entry is found by its text anywhere on the record screen.
        android.view.View more = TaskTest.withText(records.getWindow().getDecorView(), records.getString(R.string.more_receive_person_string));
        assertNotNull("no " + records.getString(R.string.more_receive_person_string), more);
        more.performClick();
        ReceivePersonList receivers = AppDriver.launch(AppDriver.nextStarted(2000));
        AppDriver.run(500);
        AppDriver.picture(receivers, "people-receivers");
        android.widget.ListView list = (android.widget.ListView) receivers.findViewById(R.id.xlistview);
        // The unit row has no visible call button, so texts adds only its name, while the person
        // row also gives the button label.
        assertEquals("李卫/拨打电话/\n北岭派出所/\n", rows(list));
        // a unit has no number to call; a person is called
        assertEquals(android.view.View.INVISIBLE, TaskTest.row(list, 1).findViewById(R.id.call_phone).getVisibility());
        TaskTest.row(list, 0).findViewById(R.id.call_phone).performClick();
        Intent call = AppDriver.nextStarted(1000);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Calling the person starts ACTION_CALL with that person's seeded number as a tel: URI.
        assertEquals("tel:13800000002", call.getDataString());
    }

    /** Screens the app never opens (no caller of their start methods): each shows the unit tree of the stand-in. */
    @Test
    public void screensOpenedOnlyByTheirOwnStartShowTheUnitTree() throws Exception {
        // One group is stored before the five screens open.
        seedGroup("夜巡小组");
        Activity home = AppDriver.login("admin", "123456");
        // Each round calls one screen's static start method from the home activity, then builds
        // the activity from the Intent it started.
        for (int kind = 0; kind < 5; kind++) {
            if (kind == 0) {
                ShareGroupActivity.shareToGroup(home, 1);
            } else if (kind == 1) {
                CreateGroupActivity.startCreate(home, false);
            } else if (kind == 2) {
                ChoosePersonActivity.start(home, ChoosePersonActivity.CATEGORY_DUIPERSON, null, false, "");
            } else if (kind == 3) {
                WJRChooseOrgActivity.start71(home, ChoosePersonActivity.CATEGORY_DUIPERSON, "", false, 3, "");
            } else {
                WJRUserManage.start73(home);
            }
            Activity a = AppDriver.launch(AppDriver.nextStarted(1000));
            AppDriver.run(1000);
            String name = a.getClass().getSimpleName();
            AppDriver.picture(a, "people-" + name);
            // The top unit's name must appear as a whole text, followed by '/', somewhere in the
            // screen's texts or list rows.
            String shown = screen(a);
            assertTrue(name + ": " + shown, shown.contains("示例市公安局/"));
        }
    }
}
