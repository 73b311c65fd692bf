/*
 * Robolectric tests of the collection and case screens, run against a local server that AppDriver
 * starts fresh for each test. Person and car records are cached, uploaded from the cache detail,
 * and listed back from the server. Rental records are read page by page, and a case with a photo
 * is submitted. A background check is run from the person form, and a failed upload is retried
 * from the upload list. The camera is faked by writing a JPEG to the path in the camera intent and
 * delivering a result by hand. Uploads are awaited by polling the server's store in bounded loops.
 * The helpers find views by id, by text, or any ListView through the -2 value.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Daily collection: people and cars saved, cached, uploaded and listed back from the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollectTest {
    /**
     * Built per test in setUp; its server's store is where uploads are checked.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // Clears the app's singletons and starts the server before each test.
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        // Frees the server's socket after each test.
        driver.stop();
    }

    @Test
    public void personCachedThenUploaded() throws Exception {
        Activity home = AppDriver.login("guard", "123456");
        AppDriver.click(home, R.id.want_collect);
        Activity want = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.picture(want, "collect-want");
        // Takes the second R.id.item in the collect screen. The next line's assignment to
        // PersonnelCollectActivity throws ClassCastException if that item opens another screen.
        views(want.getWindow().getDecorView(), R.id.item).get(1).performClick();
        PersonnelCollectActivity person = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(300);
        // The ID card photo, through the app's camera screen.
        AppDriver.click(person, R.id.car_photo);
        // The camera is started for a result, so it is read from the activity's own queue and
        // checked to be CustomCameraActivity.
        Intent camera = shadowOf(person).getNextStartedActivityForResult().intent;
        assertEquals(CustomCameraActivity.class.getName(), camera.getComponent().getClassName());
        String path = camera.getStringExtra("file_path");
        shoot(path);
        // Here the result carries the photo's file Uri as its data; the other camera results in
        // this file pass an empty intent.
        shadowOf(person).receiveResult(camera, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(new File(path))));
        AppDriver.run(300);
        AppDriver.type(person, R.id.idcard_number, "11010519491231002X");
        AppDriver.type(person, R.id.person_name, "张三");
        AppDriver.click(person, R.id.sex_text_layout);
        pick(ShadowDialog.getLatestDialog(), 0);
        AppDriver.type(person, R.id.hjszd_text, "贵州,黔东南苗族侗族自治州,凯里市");
        AppDriver.type(person, R.id.tel_num, "13800138000");
        AppDriver.type(person, R.id.address, "凯里市北京东路1号");
        // The harmless mistake: the residence left empty.
        AppDriver.click(person, R.id.cache_btn);
        // The toast is read right after the click, whose 100 ms looper run is enough for the
        // form's own check.
        assertEquals("请输入现住址", ShadowToast.getTextOfLatestToast());
        AppDriver.type(person, R.id.residence_input, "凯里市大十字街2号");
        AppDriver.click(person, R.id.cache_btn);
        // 1500 ms lets the save to the local cache finish before its toast is read.
        AppDriver.run(1500);
        assertEquals("已保存到缓存", ShadowToast.getTextOfLatestToast());
        AppDriver.picture(person, "collect-person");
        // The cache, through the screen's right menu.
        AppDriver.click(person, R.id.right_menu_layout);
        // Popup row 1 opens the cache list and row 0 the server list, as later lines use them.
        popupRow(1).performClick();
        Activity cache = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1000);
        AppDriver.picture(cache, "collect-cache");
        List<View> rows = views(cache.getWindow().getDecorView(), R.id.car_num_title);
        // The cache row's title joins the form's kind, the name and the ID number with no
        // separator.
        assertEquals("人员信息采集:张三11010519491231002X", text(rows.get(0)));
        views(cache.getWindow().getDecorView(), R.id.item).get(0).performClick();
        AppDriver.run(300);
        Activity detail = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1000);
        AppDriver.picture(detail, "collect-cache-detail");
        AppDriver.click(detail, R.id.upload_button);
        // Polls every 200 ms, at most 50 times (about 10 s), until the server stores a record. The
        // extra 500 ms lets the success toast appear after the reply.
        for (int i = 0; i < 50 && driver.server.store().all("person_collect").isEmpty(); i++) {
            AppDriver.run(200);
        }
        AppDriver.run(500);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // The record's fields keep the form's values, and the certificate file has a non-zero
        // size.
        com.google.gson.JsonObject stored = driver.server.store().all("person_collect").get(0);
        assertEquals("张三", stored.get("real_name").getAsString());
        assertEquals("凯里市大十字街2号", stored.get("resident").getAsString());
        // The ID card photo went through the upload protocol before the record.
        assertTrue(stored.getAsJsonObject("certificate_file").get("fileSize").getAsLong() > 0);
        // Listed back from the server, through the form's right menu.
        AppDriver.click(person, R.id.right_menu_layout);
        // The menu is opened on the original form, which is still alive behind the cache screens.
        popupRow(0).performClick();
        Activity list = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1500);
        AppDriver.picture(list, "collect-list");
        List<View> names = views(list.getWindow().getDecorView(), R.id.rental_name);
        // Exactly one server record is listed after one upload.
        assertEquals(1, names.size());
        views(list.getWindow().getDecorView(), R.id.item).get(0).performClick();
        AppDriver.run(300);
        Activity net = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1500);
        AppDriver.picture(net, "collect-net-detail");
        assertTrue(texts(net).contains("11010519491231002X"));
        // The ID card photo, opened large: downloaded from the stand-in into the preview.
        AppDriver.click(net, R.id.collect_photo);
        Activity preview = AppDriver.launch(AppDriver.nextStarted(3000));
        android.widget.ImageView image = (android.widget.ImageView) preview.findViewById(R.id.image);
        // The preview loads its image asynchronously. This polls up to 40×100 ms until the view
        // holds a BitmapDrawable, so the cast at the next assertion does not fail on a
        // placeholder.
        for (int i = 0; i < 40 && !(image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable); i++) {
            AppDriver.run(100);
        }
        AppDriver.picture(preview, "collect-preview");
        assertTrue(((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0);
        // The image view must be taller than half the decor view.
        assertTrue("the preview fills the screen", image.getHeight() > preview.getWindow().getDecorView().getHeight() / 2);
    }

    @Test
    public void carWithDriverCachedThenUploaded() throws Exception {
        Activity home = AppDriver.login("guard", "123456");
        // The screen's own static start method queues the intent that nextStarted picks up.
        CarCollectActivity.startCarCollect(home);
        CarCollectActivity car = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(300);
        // The harmless mistake: no plate.
        AppDriver.click(car, R.id.cache_btn);
        assertEquals("请输入车牌号码", ShadowToast.getTextOfLatestToast());
        AppDriver.click(car, R.id.car_photo);
        Intent camera = shadowOf(car).getNextStartedActivityForResult().intent;
        shoot(camera.getStringExtra("file_path"));
        // An empty result: the screen has to read the photo from the file_path it asked for.
        shadowOf(car).receiveResult(camera, Activity.RESULT_OK, new Intent());
        AppDriver.run(300);
        AppDriver.type(car, R.id.car_number, "贵A12345");
        AppDriver.click(car, R.id.car_color_layout);
        // Picks row 1 of the colour dialog.
        pick(ShadowDialog.getLatestDialog(), 1);
        AppDriver.type(car, R.id.address, "凯里市北京东路1号");
        AppDriver.type(car, R.id.description, "路边停放");
        // A person in the car.
        views(car.findViewById(R.id.inner_view), R.id.add).get(0).performClick();
        Intent add = shadowOf(car).getNextStartedActivityForResult().intent;
        // The add-person screen is built straight from the started intent rather than through
        // launch, since its class is known.
        Activity driverForm = Robolectric.buildActivity(AddCarDriverActivity.class, add).setup().get();
        AppDriver.type(driverForm, R.id.idcard_number, "11010519491231002X");
        AppDriver.type(driverForm, R.id.person_name, "李四");
        AppDriver.click(driverForm, R.id.sex_text_layout);
        pick(ShadowDialog.getLatestDialog(), 0);
        AppDriver.type(driverForm, R.id.tel_num, "13900139000");
        AppDriver.click(driverForm, R.id.add_driver);
        // Adding a person finishes the form, and its result is handed back to the car screen as
        // the system would.
        assertTrue(driverForm.isFinishing());
        shadowOf(car).receiveResult(add, shadowOf(driverForm).getResultCode(), shadowOf(driverForm).getResultIntent());
        AppDriver.run(300);
        AppDriver.click(car, R.id.cache_btn);
        AppDriver.run(1500);
        assertEquals("已保存到缓存", ShadowToast.getTextOfLatestToast());
        AppDriver.picture(car, "collect-car");
        AppDriver.click(car, R.id.right_menu_layout);
        popupRow(1).performClick();
        Activity cache = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1000);
        List<View> rows = views(cache.getWindow().getDecorView(), R.id.car_num_title);
        // The car's cache title joins the form's kind and the plate with no separator.
        assertEquals("车辆采集贵A12345", text(rows.get(0)));
        views(cache.getWindow().getDecorView(), R.id.item).get(0).performClick();
        AppDriver.run(300);
        Activity detail = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1000);
        AppDriver.picture(detail, "collect-car-cache-detail");
        AppDriver.click(detail, R.id.upload_button);
        // Same bounded poll as for people, but on car_collect.
        for (int i = 0; i < 50 && driver.server.store().all("car_collect").isEmpty(); i++) {
            AppDriver.run(200);
        }
        AppDriver.run(500);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        com.google.gson.JsonObject stored = driver.server.store().all("car_collect").get(0);
        assertEquals("贵A12345", stored.get("plate_num").getAsString());
        // The person added through the sub-form is stored as the first entry of person_list.
        assertEquals("李四", stored.getAsJsonArray("person_list").get(0).getAsJsonObject().get("real_name").getAsString());
        assertTrue(stored.getAsJsonObject("car_file").get("fileSize").getAsLong() > 0);
        AppDriver.click(car, R.id.right_menu_layout);
        popupRow(0).performClick();
        Activity list = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1500);
        AppDriver.picture(list, "collect-car-list");
        List<View> names = views(list.getWindow().getDecorView(), R.id.rental_name);
        assertEquals(1, names.size());
        views(list.getWindow().getDecorView(), R.id.item).get(0).performClick();
        AppDriver.run(300);
        Activity net = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1500);
        AppDriver.picture(net, "collect-car-net-detail");
        assertTrue(texts(net).contains("贵A12345"));
    }

    /** The list's rental mode is opened by no screen: started through its own start method. */
    @Test
    public void rentalCollectionsListedPageByPage() throws Exception {
        // Eleven records are seeded, one more than the first page of 10 asserted below, so the
        // second page holds exactly one.
        for (int i = 1; i <= 11; i++) {
            com.google.gson.JsonObject house = new com.google.gson.JsonObject();
            house.addProperty("address", "凯里市北京东路" + i + "号");
            house.addProperty("ownerName", "刘房东");
            house.addProperty("ownerPhone", "13912345678");
            house.addProperty("ownerId", 2);
            driver.server.store().insert("rental_collect", house);
        }
        Activity home = AppDriver.login("guard", "123456");
        CollectListActivity.start(home, 2);
        CollectListActivity list = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1500);
        // Reads innerView's items directly rather than counting rows on screen.
        assertEquals(10, list.innerView.getItems().size());
        // The next page is added below the first.
        list.innerView.getListView().startLoadMore();
        AppDriver.run(1500);
        assertEquals(11, list.innerView.getItems().size());
        AppDriver.picture(list, "collect-rental-list");
        // texts holds only shown TextViews, so the first seeded address must be on screen.
        assertTrue(texts(list).contains("房屋地址:凯里市北京东路1号"));
    }

    @Test
    public void caseInputSubmittedAndListedBack() throws Exception {
        Activity home = AppDriver.login("admin", "123456");
        AppDriver.click(home, R.id.case_input);
        Activity list = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1000);
        AppDriver.click(list, R.id.commit_btn);
        CaseInputActivity form = AppDriver.launch(AppDriver.nextStarted(3000));
        // The harmless mistake: no title.
        AppDriver.type(form, R.id.et_case_input_detail, "北京东路一辆电动车被盗");
        // The title is still empty, so the form refuses and shows the string resource checked
        // below.
        AppDriver.click(form, R.id.commit_btn);
        assertEquals(form.getString(R.string.please_input_case_title), ShadowToast.getTextOfLatestToast());
        AppDriver.type(form, R.id.et_case_input_title, "电动车被盗案");
        // A photo, through the add tile and the camera.
        views(form.findViewById(R.id.gridview), R.id.thumb).get(0).performClick();
        AppDriver.run(100);
        pick(ShadowDialog.getLatestDialog(), 0);
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        shoot(camera.getStringExtra("file_path"));
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent());
        AppDriver.run(300);
        AppDriver.picture(form, "case-input");
        AppDriver.click(form, R.id.commit_btn);
        // Polls up to 60×200 ms (about 12 s), since the photo and the case are both uploaded
        // before the case is stored.
        for (int i = 0; i < 60 && driver.server.store().all("cases").isEmpty(); i++) {
            AppDriver.run(200);
        }
        AppDriver.run(500);
        assertEquals(form.getString(R.string.submit_case_success), ShadowToast.getTextOfLatestToast());
        com.google.gson.JsonObject stored = driver.server.store().all("cases").get(0);
        assertEquals("电动车被盗案", stored.get("title").getAsString());
        // The one photo taken is stored as the single entry of file_model_list.
        assertEquals(1, stored.getAsJsonArray("file_model_list").size());
        // Listed back when the list is opened again, and opened.
        AppDriver.click(home, R.id.case_input);
        list = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1500);
        AppDriver.picture(list, "case-list");
        // Finds the TextView showing the title, then walks up its parents to the row view with id
        // item, which is the one that takes the click.
        View row = viewWithText(list.getWindow().getDecorView(), "电动车被盗案");
        while (row.getId() != R.id.item) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity detail = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1500);
        AppDriver.picture(detail, "case-detail");
        assertEquals("北京东路一辆电动车被盗", text(detail.findViewById(R.id.tv_descript)));
    }

    @Test
    public void backgroundCheckFromPersonForm() throws Exception {
        Activity home = AppDriver.login("guard", "123456");
        // The person form is opened through its startSimple method instead of from the home
        // screen.
        PersonnelCollectActivity.startSimple(home);
        PersonnelCollectActivity person = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(300);
        AppDriver.type(person, R.id.idcard_number, "11010519491231002X");
        AppDriver.type(person, R.id.person_name, "张三");
        // The harmless mistake: no face photo yet.
        AppDriver.click(person, R.id.check_personnel_background_info);
        // The check is refused while no face photo exists.
        assertEquals(person.getString(R.string.please_provide_personnel_photo_face_file), ShadowToast.getTextOfLatestToast());
        // The face photo by the camera (the other way is the liveness check).
        AppDriver.click(person, R.id.switch_photo_method);
        pick(ShadowDialog.getLatestDialog(), 1);
        AppDriver.click(person, R.id.personnel_photo);
        // Skips anything else started for a result until the camera.
        Intent camera = startedForResult(person, CustomCameraActivity.class);
        shoot(camera.getStringExtra("file_path"));
        shadowOf(person).receiveResult(camera, Activity.RESULT_OK, new Intent());
        AppDriver.run(300);
        AppDriver.click(person, R.id.check_personnel_background_info);
        Intent toCheck = startedForResult(person, CheckBackActivity.class);
        // The check screen is built straight from the intent, so the test can read its result
        // after back is pressed.
        Activity check = Robolectric.buildActivity(CheckBackActivity.class, toCheck).setup().get();
        View layout = check.findViewById(R.id.background_check_layout);
        // Polls up to 60×200 ms until the result layout turns visible, which happens only once the
        // check's replies have arrived.
        for (int i = 0; i < 60 && layout.getVisibility() != View.VISIBLE; i++) {
            AppDriver.run(200);
        }
        AppDriver.picture(check, "collect-check-back");
        // The check digit is right and the photo was uploaded: same person, no record, not wanted.
        assertEquals("是", text(check.findViewById(R.id.is_same_one)));
        assertEquals("否", text(check.findViewById(R.id.has_criminal_record)));
        assertEquals("是", text(check.findViewById(R.id.pair_result)));
        // Back hands the uploaded photo's id to the form.
        check.onBackPressed();
        // The fileId extra names a file that the server's store holds with non-zero length.
        String fileId = shadowOf(check).getResultIntent().getStringExtra("fileId");
        assertTrue(driver.server.store().file(fileId).length() > 0);
    }

    @Test
    public void failedUploadRetriedFromUploadList() throws Exception {
        Activity home = AppDriver.login("admin", "123456");
        AppDriver.click(home, R.id.case_input);
        Activity list = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.click(list, R.id.commit_btn);
        CaseInputActivity form = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.type(form, R.id.et_case_input_title, "盗窃案");
        AppDriver.type(form, R.id.et_case_input_detail, "大十字街手机被盗");
        views(form.findViewById(R.id.gridview), R.id.thumb).get(0).performClick();
        AppDriver.run(100);
        pick(ShadowDialog.getLatestDialog(), 0);
        Intent camera = startedForResult(form, CustomCameraActivity.class);
        shoot(camera.getStringExtra("file_path"));
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent());
        AppDriver.run(300);
        // The stand-in goes away while the case is sent: the upload fails and stays queued.
        int port = driver.server.port();
        driver.server.stop();
        AppDriver.click(form, R.id.commit_btn);
        // Polls up to 40×200 ms until the failure toast from the string resource appears.
        for (int i = 0; i < 40 && !form.getString(R.string.submit_case_fail).equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppDriver.run(200);
        }
        assertEquals(form.getString(R.string.submit_case_fail), ShadowToast.getTextOfLatestToast());
        driver.server.start(port);
        // The upload list, from the settings.
        AppDriver.click(home, R.id.rl_setting);
        Activity settings = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.click(settings, R.id.upload_list_layout);
        Activity uploads = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.run(1000);
        AppDriver.picture(uploads, "upload-list-failed");
        View row = views(uploads.getWindow().getDecorView(), R.id.item).get(0);
        assertEquals("盗窃案", text(row.findViewById(R.id.title)));
        // The failed item shows the paused status, and its size text starts with 0B/, so nothing
        // was counted as sent.
        assertEquals(uploads.getString(R.string.pause_upload_string), text(row.findViewById(R.id.status)));
        assertTrue(text(row.findViewById(R.id.size)).startsWith("0B/"));
        // The row's toggle resumes the queued upload against the restarted server.
        views(uploads.getWindow().getDecorView(), R.id.toggle_btn).get(0).performClick();
        for (int i = 0; i < 60 && driver.server.store().all("cases").isEmpty(); i++) {
            AppDriver.run(200);
        }
        AppDriver.run(1000);
        AppDriver.picture(uploads, "upload-list-done");
        row = views(uploads.getWindow().getDecorView(), R.id.item).get(0);
        assertEquals(uploads.getString(R.string.upload_handled_string), text(row.findViewById(R.id.status)));
        // After the retry the row shows the handled status with a full progress bar, and one case
        // with one file is stored.
        assertEquals(100, ((android.widget.ProgressBar) row.findViewById(R.id.bar)).getProgress());
        assertEquals(1, driver.server.store().all("cases").get(0).getAsJsonArray("file_model_list").size());
        assertEquals("盗窃案", driver.server.store().all("cases").get(0).get("title").getAsString());
    }

    // ---- helpers ----

    /** The intent the activity last started for a result that opens the given screen. */
    static Intent startedForResult(Activity activity, Class<?> screen) {
        // Takes entries off the activity's queue of results-started intents until one opens the
        // given class; non-matching entries are dropped. If none matches, the error includes the
        // latest toast.
        org.robolectric.shadows.ShadowActivity.IntentForResult next;
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(screen.getName())) {
                return next.intent;
            }
        }
        throw new AssertionError("did not open " + screen.getSimpleName() + "; " + ShadowToast.getTextOfLatestToast());
    }

    static List<View> views(View root, int id) {
        // Gathers every match in pre-order, the root included, so get(0) is the first match in
        // layout order.
        List<View> found = new ArrayList<View>();
        collect(root, id, found);
        return found;
    }

    private static void collect(View v, int id, List<View> found) {
        // -2 is used here as a value meaning any ListView, apart from a real view id.
        if (v.getId() == id || (id == -2 && v instanceof ListView)) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
    }

    static String text(View v) {
        // Works for any TextView, EditText included, by turning its CharSequence into a String.
        return String.valueOf(((android.widget.TextView) v).getText());
    }

    /** Every text the activity shows. */
    static List<String> texts(Activity activity) {
        // Only shown TextViews are added, in pre-order.
        List<String> out = new ArrayList<String>();
        addTexts(activity.getWindow().getDecorView(), out);
        return out;
    }


    /** Every text a dialog shows. */
    static List<String> texts2(Dialog dialog) {
        // Same as texts, but walks a dialog's window.
        List<String> out = new ArrayList<String>();
        addTexts(dialog.getWindow().getDecorView(), out);
        return out;
    }


    /** The view that shows the text, under root. */
    static View viewWithText(View root, String text) {
        // Unlike withText in ClueTest, a hidden view also matches, and the first match in
        // pre-order wins.
        if (root instanceof android.widget.TextView && text.equals(text(root))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void addTexts(View v, List<String> out) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees add
        // nothing.
        if (v instanceof android.widget.TextView && v.isShown()) {
            out.add(text(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                addTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** A row of the popup menu the app showed last. */
    static View popupRow(int position) {
        // The latest popup window the app showed; the first ListView in its content view holds the
        // menu rows.
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        ListView list = (ListView) views(popup.getContentView(), -2).get(0);
        // Builds a fresh row for the position (null convertView); the caller clicks it to fire the
        // row's own listener.
        return list.getAdapter().getView(position, null, list);
    }

    /** Picks a row of a list dialog. */
    static void pick(Dialog dialog, int position) {
        assertNotNull("no dialog", dialog);
        // Same as ClueTest.pick, but for a given dialog: the first ListView in its window, and
        // position used as both position and id.
        ListView list = (ListView) views(dialog.getWindow().getDecorView(), -2).get(0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppDriver.run(100);
    }

    /** Writes a small JPEG where the camera screen would save its shot. */
    static void shoot(String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // One opaque colour over 64×48 pixels, saved as JPEG at quality 90 after the parent
        // folders are made.
        bitmap.eraseColor(0xff3366aa);
        File file = new File(path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }
}
