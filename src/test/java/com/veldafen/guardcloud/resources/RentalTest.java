/*
 * Robolectric tests drive the app's rental-house screens from login to stored records, against the
 * server held by AppDriver. Each test seeds rows straight into the server store with house, room
 * and tenant, logs in, moves between screens with open and opened, and checks both what lists and
 * toasts show and what the store holds. setUp makes a new driver and store before every test and
 * tearDown stops it. Several tests read objects returned by store.insert after the app has acted,
 * so they expect the store to update those same objects in place. The recursive view-tree helpers
 * find dialog lists, labelled buttons and shown text.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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

import java.util.List;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rental houses: a guard checks a house in, the manager reviews it, rooms are added one
 * by one and in batch, a tenant is added and leaves, and each list shows it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RentalTest {
    /**
     * Used both as typed input and in seeded houses, so assertions can compare against it
     * whichever path created the record.
     */
    static final String ADDRESS = "山东省青岛市市南区中山路100号";
    /**
     * Landlord certificate number shared by seeded houses, the check-in form and the landlord
     * history records.
     */
    static final String OWNER_CARD = "370202199001011237";
    /**
     * Tenant certificate number typed into the add-tenant form and written into seeded tenants and
     * left-tenant data.
     */
    static final String TENANT_CARD = "370202198505054324";

    /**
     * Owns the app session and its server; a new one is made for each test.
     */
    private AppDriver driver;
    /**
     * The driver's server store: helpers insert into its tables directly, without going through
     * the app's forms, and tests count and read its tables afterwards.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        // A new driver per test keeps records seeded or created by one test out of the next.
        driver = new AppDriver();
        store = driver.server.store();
    }

    @After
    public void tearDown() {
        // Stops the driver made in setUp so it does not outlive its test.
        driver.stop();
    }

    // ---- helpers ----

    /** Clicks the view and opens the screen the app starts from it. */
    static Activity open(Activity from, int id) throws Exception {
        // Used for buttons that start another screen; opened then waits for and launches that
        // screen.
        AppDriver.click(from, id);
        return opened();
    }

    static Activity opened() throws Exception {
        // Waits up to 5000 for the intent the app starts; null means nothing was started within
        // that time.
        Intent next = AppDriver.nextStarted(5000);
        // The message carries the latest toast, so a failure shows what the app said instead of
        // opening the screen.
        assertNotNull("nothing opened: " + ShadowToast.getTextOfLatestToast(), next);
        // Launching by hand is needed because a started intent is only recorded, not turned into a
        // running screen.
        Activity a = AppDriver.launch(next);
        // Lets the new screen bind its views and finish its first load before callers inspect it.
        AppDriver.run(600);
        return a;
    }

    /** The view of row pos of a list (past its headers), as the adapter binds it. */
    static View row(AdapterView<?> list, int pos) {
        // On a ListView the header views come first in adapter positions, so row 0 with one pull
        // header is adapter position 1.
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        // With a null convert view the adapter builds a new, detached row, so clicks on it reach
        // the listeners the adapter set, but its views report isShown as false.
        return list.getAdapter().getView(headers + pos, null, (ViewGroup) list);
    }

    static int rows(AdapterView<?> list) {
        // Headers and footers are counted so that only data rows remain.
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
        // Example: an adapter count of 3 with one header and one footer gives 1 row; a list
        // without an adapter gives 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - headers - footers;
    }

    static String text(View root, int id) {
        // Throws if the id is missing or is not a TextView, which fails the test at the lookup
        // itself.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Picks item pos of the list dialog showing now. */
    static void pickListItem(int pos) {
        // Only the most recent dialog is searched, so this must be called right after the click
        // that opens the list dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        // The first ListView in depth-first order is taken, which assumes the dialog holds a
        // single list.
        ListView lv = find(d.getWindow().getDecorView(), ListView.class);
        // Position and id are both pos, so the item listener gets the same index the string array
        // uses.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        // Gives the dialog's listener time to write the choice back into the screen.
        AppDriver.run(200);
    }

    /** Clicks the view with the given text in the dialog showing now. */
    static void clickInDialog(String label) {
        // The label must match the whole text and the view must be shown, so a hidden view with
        // the same text is skipped.
        View v = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        assertNotNull("no " + label, v);
        v.performClick();
        AppDriver.run(200);
    }

    /**
     * Depth-first, pre-order: the root itself is tested first and the first match wins; null if
     * none matches.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Like find, but matches a shown TextView whose whole text equals the label; null if none.
     */
    static View findText(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = findText(((ViewGroup) v).getChildAt(i), label);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static boolean shows(View v, String part) {
        // Matches any shown TextView whose text contains the part; used on views attached to a
        // screen.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(part)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a (detached) row view holds the text. */
    static boolean holds(View v, String part) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (holds(((ViewGroup) v).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void toast(String expected) {
        // Compares with the text of the most recent toast, so an earlier toast cannot satisfy it.
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** A house as the check-in endpoint stores it, in the given review state (1 passed). */
    JsonObject house(int status) {
        // The owner is stored twice: as a nested hire_owner object and again in the flattened
        // landlord and owner fields.
        JsonObject owner = new JsonObject();
        owner.addProperty("real_name", "刘房东");
        owner.addProperty("certificate_type", 1);
        owner.addProperty("certificate_num", OWNER_CARD);
        owner.addProperty("telephone", "13912345678");
        JsonObject loc = new JsonObject();
        loc.addProperty("lat", 36.07);
        loc.addProperty("lon", 120.38);
        loc.addProperty("address", ADDRESS);
        JsonObject h = new JsonObject();
        h.addProperty("ownerId", 2);
        h.addProperty("orgCode", "370202001");
        h.addProperty("userName", "李卫");
        // The location is stored as a JSON string, not as a nested object.
        h.addProperty("coll_address_json", loc.toString());
        h.addProperty("address", ADDRESS);
        h.addProperty("detail_addr", "3号楼");
        h.addProperty("type", "1");
        h.addProperty("typeName", "整租");
        h.addProperty("remark", "");
        h.add("hire_owner", owner);
        h.addProperty("landlord_real_name", "刘房东");
        h.addProperty("landlord_certificate_num", OWNER_CARD);
        h.addProperty("landlord_telephone", "13912345678");
        h.addProperty("ownerName", "刘房东");
        h.addProperty("ownerPhone", "13912345678");
        h.addProperty("created_time", System.currentTimeMillis());
        // Used as 0 for waiting, 1 for passed and 2 for failed, the values the review tests read
        // back.
        h.addProperty("check_status", status);
        // The returned object carries the id the store assigned, which room reads for hire_id.
        return store.insert("rental_collect", h);
    }

    JsonObject room(JsonObject house, int floor, int num) {
        JsonObject u = new JsonObject();
        // Copies the id element of the inserted house, so the house must have come from
        // store.insert.
        u.add("hire_id", house.get("id"));
        u.addProperty("floor_num", floor);
        u.addProperty("unit_num", num);
        u.addProperty("remark", "");
        u.addProperty("ownerId", 2);
        return store.insert("rental_units", u);
    }

    JsonObject tenant(JsonObject room, long checkIn) {
        JsonObject t = new JsonObject();
        // Links the tenant to the room and, through the room's hire_id, to its house.
        t.add("hire_unit_id", room.get("id"));
        t.add("hire_id", room.get("hire_id"));
        t.addProperty("real_name", "孙租客");
        t.addProperty("sex", 0);
        t.addProperty("certificate_type", 1);
        t.addProperty("certificate_num", TENANT_CARD);
        t.addProperty("native_place", "山东省青岛市市南区");
        t.addProperty("telephone", "13800001111");
        t.addProperty("work_unit", "青岛港");
        t.addProperty("remark", "");
        t.addProperty("check_in_time", checkIn);
        // An in_use of 1 marks a current tenant; the leave test expects it to drop to 0.
        t.addProperty("in_use", 1);
        t.addProperty("ownerId", 2);
        return store.insert("rental_tenants", t);
    }

    /** The guard's way to a house's detail: home, rental records, the reviewed tab, the row. */
    Activity guardDetail() throws Exception {
        // Guard login; the first tab of the rental list holds reviewed houses, so callers seed a
        // house with status 1.
        Activity home = AppDriver.login("guard", "123456");
        RentalManagerListActivity list = (RentalManagerListActivity) open(home, R.id.rental_house_manage);
        AdapterView<?> lv = (AdapterView<?>) list.getView(0).findViewById(R.id.xlistview);
        // Exactly one row is required, so each caller seeds a single reviewed house.
        assertEquals(1, rows(lv));
        // Clicks the item view inside the row so that the click listener the adapter set on it
        // fires.
        row(lv, 0).findViewById(R.id.item).performClick();
        return opened();
    }

    /** From a house's detail, the room list of its first room. */
    static Activity roomList(Activity detail) throws Exception {
        // The floor list's first row holds a grid of rooms; the first cell is clicked, which needs
        // a seeded room on a floor.
        View floors = detail.findViewById(R.id.inner_view);
        AdapterView<?> floorList = (AdapterView<?>) floors.findViewById(R.id.listview);
        AdapterView<?> grid = (AdapterView<?>) row(floorList, 0).findViewById(R.id.gridview);
        row(grid, 0).findViewById(R.id.item).performClick();
        return opened();
    }

    // ---- jobs ----

    @Test
    public void guardChecksInAHouseAndSeesItWaiting() throws Exception {
        Activity home = AppDriver.login("guard", "123456");
        RentalManagerListActivity list = (RentalManagerListActivity) open(home, R.id.rental_house_manage);
        Activity checkIn = open(list, R.id.commit_btn);
        AppDriver.type(checkIn, R.id.address, ADDRESS);
        AppDriver.type(checkIn, R.id.address_detail_input, "3号楼");
        AppDriver.type(checkIn, R.id.idcard_number, OWNER_CARD);
        AppDriver.type(checkIn, R.id.owner_name, "刘房东");
        // A telephone number with a digit missing is refused on the phone, and nothing is sent.
        AppDriver.type(checkIn, R.id.tel_num, "1391234567");
        AppDriver.click(checkIn, R.id.enter_btn);
        toast(checkIn.getString(R.string.phone_unvalid));
        // No row stored proves that the check was done in the app, before any request.
        assertEquals(0, store.count("rental_collect"));

        AppDriver.type(checkIn, R.id.tel_num, "13912345678");
        AppDriver.picture(checkIn, "rental-checkin");
        AppDriver.click(checkIn, R.id.enter_btn);
        // Waits for the check-in request and its answer before reading the toast.
        AppDriver.run(1500);
        toast(checkIn.getString(R.string.commit_success));
        // A successful check-in closes the form.
        assertTrue(checkIn.isFinishing());
        List<JsonObject> houses = store.all("rental_collect");
        assertEquals(1, houses.size());
        assertEquals(ADDRESS, houses.get(0).get("address").getAsString());
        assertEquals("刘房东", houses.get(0).get("ownerName").getAsString());
        // A new check-in is stored as waiting, status 0.
        assertEquals(0, houses.get(0).get("check_status").getAsInt());

        // The guard's second tab lists the check-ins still waiting for review.
        list.findViewById(R.id.tab2).performClick();
        AppDriver.run(1500);
        // getView(1) is the page behind the second tab.
        AdapterView<?> waiting = (AdapterView<?>) list.getView(1).findViewById(R.id.xlistview);
        assertEquals(1, rows(waiting));
        assertTrue(text(row(waiting, 0), R.id.rental_address).contains(ADDRESS));
        AppDriver.picture(list, "rental-list");
    }

    @Test
    public void managerPassesACheckIn() throws Exception {
        JsonObject h = house(0);
        Activity home = AppDriver.login("admin", "123456");
        RentalManagerListActivity list = (RentalManagerListActivity) open(home, R.id.rental_house_manage);
        // For the admin, the first tab lists houses waiting for review, where the seeded status-0
        // house appears.
        AdapterView<?> waiting = (AdapterView<?>) list.getView(0).findViewById(R.id.xlistview);
        assertEquals(1, rows(waiting));
        row(waiting, 0).findViewById(R.id.item).performClick();
        Activity detail = opened();
        AppDriver.picture(detail, "rental-detail-review");
        // The pass and fail buttons are in check_layout, shown here for a house that is still
        // waiting.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.check_layout).getVisibility());

        // Failing it without picking a reason is refused.
        Activity fail = open(detail, R.id.btn_check_no_pass);
        AppDriver.click(fail, R.id.confirm_btn);
        toast(fail.getString(R.string.please_choose_check_nopass_reason));
        // Closed by hand, since a refused form stays open and the pass screen is opened next from
        // the same detail.
        fail.finish();

        Activity pass = open(detail, R.id.btn_check_pass);
        // The pass screen starts with the stored address, and an edited address is saved on pass.
        assertEquals(ADDRESS, text(pass, R.id.house_address_text));
        AppDriver.type(pass, R.id.house_address_text, ADDRESS + "甲");
        AppDriver.click(pass, R.id.confirm_btn);
        AppDriver.run(1500);
        toast(pass.getString(R.string.commit_success));
        assertTrue(pass.isFinishing());
        // Reads h, the object house returned, so this relies on the store updating it in place.
        assertEquals(1, h.get("check_status").getAsInt());
        assertEquals(ADDRESS + "甲", h.get("address").getAsString());
        // Nothing typed supplies this name, so the reviewer's name must come from the logged-in
        // admin account.
        assertEquals("王警官", h.get("check_user_name").getAsString());
    }

    @Test
    public void managerFailsACheckInWithAReason() throws Exception {
        JsonObject h = house(0);
        Activity home = AppDriver.login("admin", "123456");
        Activity list = open(home, R.id.rental_house_manage);
        AdapterView<?> waiting = (AdapterView<?>) ((RentalManagerListActivity) list).getView(0).findViewById(R.id.xlistview);
        row(waiting, 0).findViewById(R.id.item).performClick();
        Activity detail = opened();
        Activity fail = open(detail, R.id.btn_check_no_pass);
        // The reasons the list dialog offers come from this string array, so index 0 here matches
        // item 0 picked below.
        String[] reasons = fail.getResources().getStringArray(R.array.rental_house_no_pass_reason);
        AppDriver.click(fail, R.id.no_pass_reason_layout);
        pickListItem(0);
        assertEquals(reasons[0], text(fail, R.id.no_pass_reason_text));
        AppDriver.click(fail, R.id.confirm_btn);
        AppDriver.run(1500);
        toast(fail.getString(R.string.commit_success));
        // Failing sets status 2 and stores the chosen reason's text as check_remark.
        assertEquals(2, h.get("check_status").getAsInt());
        assertEquals(reasons[0], h.get("check_remark").getAsString());
    }

    @Test
    public void pulledListGetsItsAnswerThoughTheTabChangedMeanwhile() throws Exception {
        // One waiting and one passed house, so each admin tab starts with one row.
        house(0);
        house(1);
        Activity home = AppDriver.login("admin", "123456");
        RentalManagerListActivity list = (RentalManagerListActivity) open(home, R.id.rental_house_manage);
        com.veldafen.ui.XListView waiting = (com.veldafen.ui.XListView) list.getView(0).findViewById(R.id.xlistview);
        assertEquals(1, rows(waiting));
        // A second check-in comes in; the manager pulls the list and turns to the other tab at once.
        house(0);
        // The pull starts a request for the waiting list, and the tab change right after starts a
        // request for the passed list; both answers must land on their own list.
        waiting.startPullRefresh();
        list.findViewById(R.id.tab2).performClick();
        AppDriver.run(1500);
        // Two waiting rows show the pull's answer was applied although another tab was current
        // when it came back.
        assertEquals(2, rows(waiting));
        assertEquals(1, rows((AdapterView<?>) list.getView(1).findViewById(R.id.xlistview)));
    }

    @Test
    public void roomsAddedInBatchThenOneByOne() throws Exception {
        JsonObject h = house(1);
        int hireId = h.get("id").getAsInt();
        Activity detail = guardDetail();
        AppDriver.picture(detail, "rental-detail");
        Activity add = open(detail, R.id.add);
        // The add screen's right_text leads to batch entry.
        Activity batch = open(add, R.id.right_text);
        // No floor count: refused on the phone.
        AppDriver.type(batch, R.id.room_num, "2");
        // Room count alone is refused: the floor count is checked first.
        AppDriver.click(batch, R.id.btn_confirm);
        toast(batch.getString(R.string.please_input_floor_count));
        AppDriver.type(batch, R.id.floor_num, "2");
        AppDriver.click(batch, R.id.btn_confirm);
        AppDriver.run(1500);
        toast(batch.getString(R.string.commit_success));
        // Two floors with two rooms each gives 2 × 2 = 4 rooms.
        assertEquals(4, store.count("rental_units"));
        // Results are not passed between screens on their own in Robolectric, so the batch
        // screen's RESULT_OK is handed to the add screen, which closes on it.
        shadowOf(add).receiveResult(new Intent(add, AddRentalRoomBatchActivity.class), Activity.RESULT_OK, null);
        assertTrue(add.isFinishing());
        // The add screen's success is then handed to the detail, which reloads its floors.
        shadowOf(detail).receiveResult(new Intent(detail, AddRentalRoomActivity.class), Activity.RESULT_OK, null);
        AppDriver.run(1500);

        // The detail now shows two floors; a room is added alone on a third.
        View floors = detail.findViewById(R.id.inner_view);
        assertEquals(2, rows((AdapterView<?>) floors.findViewById(R.id.listview)));
        Activity one = open(detail, R.id.add);
        // Opened again once floors exist, the add screen hides the batch entry.
        assertEquals(View.GONE, one.findViewById(R.id.right_text).getVisibility());
        AppDriver.type(one, R.id.floor_num, "3");
        AppDriver.type(one, R.id.room_num, "301");
        AppDriver.click(one, R.id.btn_confirm);
        AppDriver.run(1500);
        toast(one.getString(R.string.commit_success));
        assertEquals(5, store.count("rental_units"));
        // Index 0 is taken as the room just added, which assumes the store lists rows newest
        // first.
        JsonObject newest = store.all("rental_units").get(0);
        assertEquals(hireId, newest.get("hire_id").getAsInt());
        // The single room keeps the number typed, 301, and belongs to the seeded house.
        assertEquals(301, newest.get("unit_num").getAsInt());
    }

    @Test
    public void tenantAddedAndShownInTheRoom() throws Exception {
        JsonObject r = room(house(1), 1, 101);
        Activity rooms = roomList(guardDetail());
        // The title is the room_num_format string filled with the room number 101.
        assertEquals(rooms.getString(R.string.room_num_format, 101), text(rooms, R.id.room_num));
        Activity add = open(rooms, R.id.commit_btn);
        AppDriver.type(add, R.id.idcard_number, TENANT_CARD);
        AppDriver.type(add, R.id.rental_own_person, "孙租客");
        AppDriver.click(add, R.id.sex_text_layout);
        // Item 0 of the sex dialog is taken.
        pickListItem(0);
        AppDriver.click(add, R.id.jhszd_text_layout);
        // Confirms the native-place picker with its current choice, through the button found by
        // its label.
        clickInDialog("选择");
        AppDriver.type(add, R.id.tel_num, "13800001111");
        // No work unit: refused on the phone.
        AppDriver.click(add, R.id.enter_btn);
        toast(add.getString(R.string.please_input_workunit_address));
        // Still nothing stored: the missing work unit was caught in the app.
        assertEquals(0, store.count("rental_tenants"));

        AppDriver.type(add, R.id.work_unit, "青岛港");
        AppDriver.picture(add, "rental-tenant-add");
        AppDriver.click(add, R.id.enter_btn);
        AppDriver.run(1500);
        toast(add.getString(R.string.commit_success));
        JsonObject t = store.all("rental_tenants").get(0);
        assertEquals(r.get("id").getAsInt(), t.get("hire_unit_id").getAsInt());
        assertEquals("孙租客", t.get("real_name").getAsString());
        // Native place was not typed, so a non-empty value shows the picker's choice was saved.
        assertFalse(t.get("native_place").getAsString().isEmpty());

        // Back on the room list the tenant is listed; the row opens the tenant's detail.
        ((RentalHouseRoomDetailListActivity) rooms).onRefreshHttpRequest(true);
        AppDriver.run(1500);
        AdapterView<?> current = (AdapterView<?>) ((RentalHouseRoomDetailListActivity) rooms).getView(0)
                .findViewById(R.id.listview);
        assertEquals(1, rows(current));
        // The row's item view opens the tenant's detail.
        row(current, 0).findViewById(R.id.item).performClick();
        Activity detail = opened();
        AppDriver.picture(detail, "rental-tenant-detail");
        assertTrue(shows(detail.getWindow().getDecorView(), "孙租客"));
        assertTrue(shows(detail.getWindow().getDecorView(), "青岛港"));
    }

    @Test
    public void tenantLeavesOnADate() throws Exception {
        // Thirty days in milliseconds: 30 × 24 × 3600 × 1000 = 2,592,000,000, more than an int can
        // hold, so the 30L keeps the product in long arithmetic.
        long checkIn = java.util.Calendar.getInstance().getTimeInMillis() - 30L * 24 * 3600 * 1000;
        JsonObject t = tenant(room(house(1), 1, 101), checkIn);
        RentalHouseRoomDetailListActivity rooms = (RentalHouseRoomDetailListActivity) roomList(guardDetail());
        AdapterView<?> current = (AdapterView<?>) rooms.getView(0).findViewById(R.id.listview);
        assertEquals(1, rows(current));
        row(current, 0).findViewById(R.id.leave_house).performClick();
        Activity leave = opened();
        // The leave date field starts with today's date, kept to compare after the picker.
        String today = text(leave, R.id.home_leave_time);
        // A day before moving in is refused by the server with its message.
        AppDriver.type(leave, R.id.home_leave_time, "2000-01-01");
        AppDriver.click(leave, R.id.enter_btn);
        AppDriver.run(1500);
        // The toast repeats the server's message word for word.
        toast("离开时间不能早于入住时间");
        // The refused request leaves the tenant current.
        assertEquals(1, t.get("in_use").getAsInt());

        AppDriver.click(leave, R.id.leave_house_time);
        clickInDialog("选择");
        // Confirming the picker without a change puts the same date back in the field.
        assertEquals(today, text(leave, R.id.home_leave_time));
        AppDriver.click(leave, R.id.enter_btn);
        AppDriver.run(1500);
        toast(leave.getString(R.string.mark_leave_success));
        assertEquals(0, t.get("in_use").getAsInt());
        // The stored leave time must come after the check-in time seeded 30 days back.
        assertTrue(t.get("leave_time").getAsLong() > checkIn);

        // The history tab lists the tenant who left.
        rooms.findViewById(R.id.tab2).performClick();
        AppDriver.run(1500);
        // The second tab's page lists tenants who have left, now holding the one just marked.
        AdapterView<?> history = (AdapterView<?>) rooms.getView(1).findViewById(R.id.listview);
        assertEquals(1, rows(history));
        assertTrue(text(row(history, 0), R.id.name).contains("孙租客"));
        AppDriver.picture(rooms, "rental-room-history");
    }

    /** Opened by no screen of the app: started through its own start method. */
    @Test
    public void leftTenantsAndLandlordHistoryLists() throws Exception {
        JsonObject h = house(1);
        // Two history records that differ only in type, 0 and 1, are stored for the same house.
        for (int type = 0; type < 2; type++) {
            JsonObject his = new JsonObject();
            his.add("hiresId", h.get("id"));
            his.addProperty("type", type);
            his.addProperty("landlord", "刘房东");
            his.addProperty("realName", "刘房东");
            his.addProperty("telephone", "13912345678");
            his.addProperty("idcard", OWNER_CARD);
            his.addProperty("certificateType", 1);
            his.addProperty("updator", "李卫");
            his.add("fileModels", new JsonArray());
            store.insert("rental_landlord_history", his);
        }
        // The login is needed for the requests the history list makes; the left-tenant list gets
        // its data passed in.
        AppDriver.login("guard", "123456");
        JsonObject left = new JsonObject();
        left.addProperty("tenantry", "孙租客");
        left.addProperty("sex", "男");
        left.addProperty("telephone", "13800001111");
        left.addProperty("household", "山东省青岛市");
        left.addProperty("office", "青岛港");
        left.addProperty("idcard", TENANT_CARD);
        left.addProperty("certificateType", "1");
        // Check-in and leave times are epoch milliseconds, with leave after check-in.
        left.addProperty("checkinTime", 1500000000000L);
        left.addProperty("leaveTime", 1600000000000L);
        JsonArray all = new JsonArray();
        all.add(left);
        // A running screen is used as the context the start methods need.
        Activity ctx = Robolectric_context();
        // The left-tenant list receives its rows as a JSON array string rather than loading them
        // from the store.
        LeaveTenantriesList.start(ctx, all.toString());
        Activity leftList = opened();
        AdapterView<?> lv = (AdapterView<?>) leftList.findViewById(R.id.xlistview);
        // One passed tenant gives one row.
        assertEquals(1, rows(lv));
        assertEquals("孙租客", text(row(lv, 0), R.id.name));
        AppDriver.picture(leftList, "rental-left-tenants");

        LandlordHistoryList.start(ctx, h.get("id").getAsInt());
        LandlordHistoryList history = (LandlordHistoryList) opened();
        // Extra time for the history list's request to return.
        AppDriver.run(1000);
        AdapterView<?> landlords = (AdapterView<?>) history.getView(0).findViewById(R.id.xlistview);
        // Only one of the two stored records is listed, so the list shows one type only.
        assertEquals(1, rows(landlords));
        AppDriver.picture(history, "rental-landlord-history");
        // holds is used because row builds a detached view whose isShown is false.
        assertTrue(holds(row(landlords, 0), "刘房东"));
    }

    static Activity Robolectric_context() throws Exception {
        // Launches the app's main screen directly and returns it for use as a starting context.
        return AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** The rental mode of the area search is opened by no screen: started through its own start method. */
    @Test
    public void rentalHousesSearchedByKeyword() throws Exception {
        house(1);
        JsonObject other = house(0);
        // Changed after insert, so the search sees the new address only because the store keeps
        // this same object.
        other.addProperty("address", "山东省青岛市市北区辽宁路8号");
        other.addProperty("ownerName", "钱房东");
        Activity home = AppDriver.login("guard", "123456");
        PoliceLoadSearchActivity.start(home);
        // The search screen is started through its own start method with the home screen as
        // context.
        PoliceLoadSearchActivity search = (PoliceLoadSearchActivity) opened();
        AppDriver.click(search, R.id.right_text);
        // The keyword appears only in the second house's changed address, so one row is expected,
        // though that house is still waiting for review.
        AppDriver.type(search, R.id.search_frame, "辽宁路");
        ((TextView) search.findViewById(R.id.search_frame)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.run(1500);
        AdapterView<?> lv = (AdapterView<?>) search.findViewById(R.id.xlistview);
        assertEquals(1, rows(lv));
        // The row's title view shows the owner's name.
        assertTrue(text(row(lv, 0), R.id.car_num_title).contains("钱房东"));
        AppDriver.picture(search, "rental-search");

        // A keyword no house holds finds nothing, and the screen says so.
        AppDriver.type(search, R.id.search_frame, "不存在的路");
        ((TextView) search.findViewById(R.id.search_frame)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.run(1500);
        // An empty result is reported with the nodata toast.
        toast(search.getString(R.string.nodata));
    }

    @Test
    public void addressPickedFromSearch() throws Exception {
        Activity home = AppDriver.login("guard", "123456");
        Activity list = open(home, R.id.rental_house_manage);
        Activity checkIn = open(list, R.id.commit_btn);
        // The session gives the guard's current position, used to place the remembered place
        // nearby.
        com.veldafen.logic.UserSession session = com.veldafen.logic.UserSession.getInstance(checkIn);
        // A named place on the map near the guard (the map stand-in's place book).
        com.baidu.mapapi.search.core.Places.remember("中山路100号院", ADDRESS,
                new com.baidu.mapapi.model.LatLng(session.getLatitude() + 0.001, session.getLongitude()));
        Activity search = open(checkIn, R.id.search_address);
        AppDriver.type(search, R.id.search_frame, "中山路");
        // Typing alone starts the search, without a keyboard action; the wait lets its answer
        // arrive.
        AppDriver.run(800);
        AdapterView<?> lv = (AdapterView<?>) search.findViewById(R.id.xlistview);
        assertEquals(1, rows(lv));
        assertEquals(ADDRESS, text(row(lv, 0), R.id.address));
        AppDriver.picture(search, "rental-address-search");
        // With one result the empty view must be hidden.
        assertFalse("no empty state beside the found address", search.findViewById(R.id.empty).isShown());
        row(lv, 0).findViewById(R.id.item).performClick();
        // Picking a row closes the search screen with its result.
        assertTrue(search.isFinishing());
        // The search screen's own result intent is handed back to the check-in form by hand, as
        // Robolectric does not deliver it.
        shadowOf(checkIn).receiveResult(new Intent(checkIn, RentalHouseAddressSearchActivity.class), Activity.RESULT_OK,
                shadowOf(search).getResultIntent());
        AppDriver.run(800);
        // The picked address fills the check-in form's address field.
        assertEquals(ADDRESS, text(checkIn, R.id.address));
    }
}
