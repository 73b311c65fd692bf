/*
 * Robolectric tests that drive the app's training, exam, points, prize, upvote, feedback and share
 * screens through AppDriver, then check both the visible text and the JSON records held by the
 * driver's server store. Each step clicks a view, waits for the activity that click started,
 * launches it and reads its text. The helpers shared by the tests chain these steps: open and next
 * follow started intents, texts and shown flatten a screen's visible text, clickText and press
 * click by visible text, and http replays a WebView's requests against the same server. A fresh
 * AppDriver is made before each test and stopped after it.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The train part: trainings and exams, points, prizes, upvotes, feedback and the share panel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TrainTest {
    /**
     * Made anew for each test; its server store holds the accounts and records that the assertions
     * read and sometimes edit directly.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        // Stops the driver after every test, including one whose assertion failed.
        driver.stop();
    }

    /** Clicks the entry and opens the screen the app started. */
    private static Activity open(Activity from, int id) throws Exception {
        AppDriver.click(from, id);
        // The click has to come first, because next only waits for the intent that the click made
        // the app start.
        return next(from);
    }

    private static Activity next(Activity from) throws Exception {
        // Waits up to 4000 for the next started intent. The failure message adds the latest toast,
        // since a refused action usually leaves a toast rather than a new screen.
        Intent next = AppDriver.nextStarted(4000);
        assertNotNull("no screen opened from " + from.getClass().getSimpleName() + ": "
                + ShadowToast.getTextOfLatestToast(), next);
        Activity a = AppDriver.launch(next);
        // Runs 1200 after launching so the new screen's startup work can finish before the test
        // reads its views.
        AppDriver.run(1200);
        return a;
    }

    static String texts(View v) {
        // Walks the tree depth first and appends each shown TextView's text followed by '|'.
        // Buttons and edit fields count as well, so a row holding "A" and a button "B" yields
        // "A|B|". A hidden parent hides all of its children, because isShown checks the whole
        // chain of parents.
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.isShown()) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    static String shown(Activity a) {
        // Starts at the decor view, so the title bar's texts are included along with the content.
        return texts(a.getWindow().getDecorView());
    }

    /** Clicks the shown text (or the clickable row that holds it). */
    static boolean clickText(View v, String text) {
        // The match must be the whole text exactly and the view must be shown; a text that merely
        // contains the string is not clicked.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()) {
            View target = v;
            // Climbs to the nearest ancestor that has a click listener, so a title inside a list
            // row clicks the row. If none has one, the climb stops at the topmost View and that
            // view is clicked.
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            target.performClick();
            AppDriver.run(200);
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // The first match in depth-first order wins. False means nothing matched, which
                // callers turn into a failed assertion.
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void press(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        // Only the most recent dialog is searched; when the button is missing, the message lists
        // that dialog's texts.
        assertTrue("no button " + text + " in " + texts(d.getWindow().getDecorView()),
                clickText(d.getWindow().getDecorView(), text));
    }

    /** The account's points in the store. */
    private int points(String user) {
        JsonObject a = driver.server.store().account(user);
        // An account with no totalIntegral field counts as 0 points.
        return a.has("totalIntegral") ? a.get("totalIntegral").getAsInt() : 0;
    }

    @Test
    public void trainingStartedPausedContinuedAndEndedEarnsItsPoints() throws Exception {
        // The baseline is read before anything happens, so the point checks below compare against
        // the start instead of a fixed number.
        int before = points("guard");
        Activity home = AppDriver.login("guard", "123456");
        Activity slide = open(home, R.id.train_plan_layout);
        AppDriver.picture(slide, "train-list");
        String s = shown(slide);
        // The listed training lasts 00:05, which is why the write-up further down waits until five
        // seconds have been counted.
        assertTrue(s, s.contains("群防群治力量入门须知") && s.contains("培训时长：00:05") && s.contains("未开始"));
        assertTrue(clickText(slide.getWindow().getDecorView(), "群防群治力量入门须知"));
        Activity detail = next(slide);
        assertTrue(detail instanceof TrainDetailActivity);
        assertEquals("开始培训", ((TextView) detail.findViewById(R.id.enter_btn)).getText().toString());
        AppDriver.picture(detail, "train-detail");

        // started
        AppDriver.click(detail, R.id.enter_btn);
        AppDriver.run(300);
        // The test keeps this record and reads it again after each step, so it relies on the store
        // updating the same object. The statuses seen below are 1 running, 2 paused, 4 ended early
        // and 3 done.
        JsonObject rec = driver.server.store().all("training_records").get(0);
        assertEquals(1, rec.get("trainingStatus").getAsInt());
        assertEquals("进行中", ((TextView) detail.findViewById(R.id.status)).getText().toString());
        // leaving a running training asks first: cancel closes the question and stays
        AppDriver.click(detail, R.id.back_text);
        press("取消");
        // Both conditions matter: cancel must close the dialog, and it must also leave the detail
        // screen open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || detail.isFinishing());
        // paused: confirmed, it pauses the training and closes
        AppDriver.click(detail, R.id.back_text);
        press("确定");
        AppDriver.run(800);
        assertEquals(2, rec.get("trainingStatus").getAsInt());
        assertTrue(detail.isFinishing());
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.contains("培训已暂停"));

        // continued, from the list again
        slide = open(home, R.id.train_plan_layout);
        assertTrue(shown(slide).contains("已暂停"));
        assertTrue(clickText(slide.getWindow().getDecorView(), "群防群治力量入门须知"));
        detail = next(slide);
        assertEquals("继续培训", ((TextView) detail.findViewById(R.id.enter_btn)).getText().toString());
        AppDriver.click(detail, R.id.enter_btn);
        AppDriver.run(300);
        assertEquals(1, rec.get("trainingStatus").getAsInt());
        // ended before its time: the app asks, and the server does not count it as done
        assertEquals("结束培训", ((TextView) detail.findViewById(R.id.enter_btn)).getText().toString());
        AppDriver.click(detail, R.id.enter_btn);
        press("确定");
        AppDriver.run(800);
        assertEquals(4, rec.get("trainingStatus").getAsInt());
        assertEquals("未开始", ((TextView) detail.findViewById(R.id.status)).getText().toString());
        // Ending early earns nothing, so the total still equals the baseline.
        assertEquals(before, points("guard"));
        // started again, the page's clock runs on to 100 % and offers to end it with a write-up
        AppDriver.click(detail, R.id.enter_btn);
        AppDriver.run(300);
        assertEquals(1, rec.get("trainingStatus").getAsInt());
        TextView percent = (TextView) detail.findViewById(R.id.train_progress);
        // Polls at most 40 times, 100 each, until the progress text reads exactly 100%.
        for (int i = 0; i < 40 && !"100%".equals(percent.getText().toString()); i++) {
            AppDriver.run(100);
        }
        AppDriver.picture(detail, "train-detail-running");
        assertEquals("100%", percent.getText().toString());
        // Confirming the dialog shown at 100% opens the write-up screen.
        press("确定");
        Activity writeUp = next(detail);
        assertTrue(writeUp instanceof SuggestionFeedbackActivity);
        // an empty write-up is refused by the app
        AppDriver.click(writeUp, R.id.send_btn);
        assertEquals(writeUp.getString(R.string.please_input_train_experience), ShadowToast.getTextOfLatestToast());
        AppDriver.type(writeUp, R.id.edit_faceback, "学会了巡逻上报流程");
        // sent once the server's own count has reached the 5 seconds
        long trained = rec.get("processorMs").getAsLong() + System.currentTimeMillis() - rec.get("startAt").getAsLong();
        Thread.sleep(Math.max(0, 5100 - trained));
        AppDriver.click(writeUp, R.id.send_btn);
        AppDriver.run(800);
        assertEquals(writeUp.getString(R.string.submit_trian_experience_success), ShadowToast.getTextOfLatestToast());
        assertTrue(writeUp.isFinishing());
        assertEquals(3, rec.get("trainingStatus").getAsInt());
        assertEquals("学会了巡逻上报流程", rec.get("thought").getAsString());
        // Feeds the write-up's result code back to the detail screen by hand; only after that does
        // the detail screen finish.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
                shadowOf(writeUp).getResultCode(), null);
        assertTrue(detail.isFinishing());

        // points reflect it
        Activity points = open(home, R.id.ll_my_member_point);
        AppDriver.picture(points, "train-points");
        s = shown(points);
        // The finished training is listed as a +3 entry, and the stored total, the page's total
        // and the rank page all show the baseline plus 3.
        assertTrue(s, s.contains("完成培训“群防群治力量入门须知”") && s.contains("+3分"));
        assertEquals(before + 3, points("guard"));
        assertEquals((before + 3) + "分",
                ((TextView) points.findViewById(R.id.tv_member_point_all_member_points_value)).getText().toString());
        Activity rank = open(points, R.id.score_rank_btn);
        AppDriver.picture(rank, "train-rank");
        s = shown(rank);
        assertTrue(s, s.contains("当前总积分：" + (before + 3) + "分"));
        // the finished training is shared from its page: the share stand-in reports it not shared
        slide = open(home, R.id.train_plan_layout);
        assertTrue(shown(slide).contains("已完成"));
        assertTrue(clickText(slide.getWindow().getDecorView(), "群防群治力量入门须知"));
        detail = next(slide);
        // A completed training hides its start button entirely.
        assertEquals(View.GONE, detail.findViewById(R.id.enter_btn).getVisibility());
        Activity share = open(detail, R.id.right_menu_layout);
        assertTrue(share instanceof ShareActivity);
        AppDriver.picture(share, "train-share");
        assertTrue(shown(share).contains("微信好友"));
        // a guard sharing a training is told it earns points
        assertTrue(shown(share).contains("分享到朋友圈、微博、QQ空间可获得积分"));
        android.widget.GridView grid = (android.widget.GridView) share.findViewById(R.id.gridview);
        // Clicks grid item 1 with its own child view, position 1 and id 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        AppDriver.run(1000);
        toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith(share.getString(R.string.share_fail)));
        assertTrue(share.isFinishing());
        // A failed share is not stored and earns no points, so the total remains the baseline plus
        // 3.
        assertTrue(driver.server.store().all("shares").isEmpty());
        assertEquals(before + 3, points("guard"));
    }

    @Test
    public void trainingWithAPictureFromAnotherSiteOpens() throws Exception {
        Activity home = AppDriver.login("guard", "123456");
        Activity slide = open(home, R.id.train_plan_layout);
        // The summary is changed after the list has loaded, so only the detail screen's own load
        // sees the external image.
        for (JsonObject t : driver.server.store().all("trainings")) {
            if ("消防安全常识".equals(t.get("title").getAsString())) {
                t.addProperty("summary", "<p>灭火器的使用：</p><p><img src=\"http://www.119.gov.cn/images/mhq.jpg\"/></p>");
            }
        }
        assertTrue(clickText(slide.getWindow().getDecorView(), "消防安全常识"));
        Activity detail = next(slide);
        assertTrue(detail instanceof TrainDetailActivity);
        assertEquals("消防安全常识", ((TextView) detail.findViewById(R.id.train_title)).getText().toString());
        // The detail screen still shows its title and start button with the external image in the
        // summary.
        assertEquals("开始培训", ((TextView) detail.findViewById(R.id.enter_btn)).getText().toString());
    }

    @Test
    public void examPageIsGradedAndLeavingItMidwayAsksFirst() throws Exception {
        int before = points("guard");
        Activity home = AppDriver.login("guard", "123456");
        Activity slide = open(home, R.id.train_plan_layout);
        AppDriver.click(slide, R.id.tab2);
        // Switches to the exam tab and waits 1500 for its list to load.
        AppDriver.run(1500);
        AppDriver.picture(slide, "train-exams");
        String s = shown(slide);
        assertTrue(s, s.contains("群防群治基础知识测试") && s.contains("题目数量：3题"));
        assertTrue(clickText(slide.getWindow().getDecorView(), "群防群治基础知识测试"));
        Activity exam = next(slide);
        assertTrue(exam instanceof TrainExamActivity);
        // the WebView opens the stand-in's exam page with the session
        org.robolectric.shadows.ShadowWebView web = shadowOf((WebView) exam.findViewById(R.id.webView));
        String url = web.getLastLoadedUrl();
        assertTrue(url, url.contains("/qdnmass/s/exam_detail_h5?id="));
        // Reads the URL and the Cookie header the app handed to the WebView, then fetches the page
        // the way the WebView would.
        String cookie = web.getLastAdditionalHttpHeaders().get("Cookie");
        String page = http(url, cookie, null);
        assertTrue(page, page.contains("发现可疑人员时应当怎么做？") && page.contains("交卷"));
        // leaving while the exam is in progress asks first; cancel stays
        AppDriver.click(exam, R.id.back_text);
        AppDriver.run(800);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()), texts(d.getWindow().getDecorView())
                .contains(exam.getString(R.string.exam_exit_ongoing_toast)));
        press("取消");
        assertFalse(exam.isFinishing());
        // the answers sent from the page are graded: the page's own form goes with the WebView's cookie
        page = http(url, android.webkit.CookieManager.getInstance().getCookie(url), "q0=1&q1=1&q2=0");
        assertTrue(page, page.contains("答对3/3题，考试通过，获得5积分"));
        assertEquals(before + 5, points("guard"));
        // Once graded, back closes the exam screen.
        AppDriver.click(exam, R.id.back_text);
        AppDriver.run(800);
        assertTrue(exam.isFinishing());
    }

    /** What the WebView does: GET the page, or POST its form, with the headers the app gave it. */
    private static String http(String url, String cookie, String form) throws Exception {
        // Both GET and POST send the given cookie header.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setRequestProperty("Cookie", cookie);
        if (form != null) {
            c.setDoOutput(true);
            // A non-null form switches the request to POST and writes the form body as UTF-8.
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        // HttpURLConnection throws here for an error status, so a refused request fails the test.
        java.io.InputStream in = c.getInputStream();
        // The \A delimiter makes the whole body a single token, so next reads the full page.
        String text = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return text;
    }

    @Test
    public void prizesAndExchangesAreShown() throws Exception {
        Activity home = AppDriver.login("guard", "123456");
        Activity bonus = open(home, R.id.score_bonus);
        AppDriver.picture(bonus, "train-bonus");
        // 120 points make one red packet of 100; one is already exchanged
        assertEquals("1", ((TextView) bonus.findViewById(R.id.all_exchange_count)).getText().toString());
        assertEquals("1", ((TextView) bonus.findViewById(R.id.alread_exchange_count)).getText().toString());
        assertEquals("0", ((TextView) bonus.findViewById(R.id.can_exchange_count)).getText().toString());
        // with no exchange the list says so, and a tap on that reloads it
        JsonObject made = driver.server.store().all("red_packets").get(0);
        int owner = made.get("userId").getAsInt();
        made.addProperty("userId", 0);
        Activity records = open(bonus, R.id.right_text);
        assertTrue(records.findViewById(R.id.click_refresh).isShown());
        assertEquals("暂无数据", ((TextView) records.findViewById(R.id.click_refresh)).getText().toString());
        made.addProperty("userId", owner);
        AppDriver.click(records, R.id.click_refresh);
        AppDriver.run(1200);
        AppDriver.picture(records, "train-exchanges");
        String s = shown(records);
        // After the reload the exchange record appears with its amount.
        assertTrue(s, s.contains("兑换1个共1.00元微信红包，兑换成功。"));
    }

    @Test
    public void upvotesFromOthersAreListed() throws Exception {
        // guard2 upvotes guard from the online map (its request, with guard2's session)
        String sid = driver.server.store().openSession("guard2");
        int guardId = driver.server.store().account("guard").get("id").getAsInt();
        // Sends guard2's upvote straight to the local server, using guard2's session id as the
        // cookie.
        http("http://127.0.0.1:" + driver.server.port() + "/qdnmass/a/upvote?id=" + guardId, "sid=" + sid, null);
        Activity home = AppDriver.login("guard", "123456");
        Activity nick = open(home, R.id.iv_civ);
        Activity upvotes = open(nick, R.id.right_text);
        assertTrue(upvotes instanceof UpvoteRecordActivity);
        AppDriver.picture(upvotes, "train-upvotes");
        String s = shown(upvotes);
        // The one upvote shows up both as the count and as one upvote point.
        assertTrue(s, s.contains("共获赞1次") && s.contains("点赞积分：1"));
    }

    @Test
    public void feedbackSentIsListedWithTheReply() throws Exception {
        Activity home = AppDriver.login("guard", "123456");
        Activity feedback = open(home, R.id.suggestion_feedback_layout);
        assertTrue(feedback instanceof SuggestionFeedbackActivity);
        // an empty suggestion is refused by the app
        AppDriver.click(feedback, R.id.send_btn);
        // An empty suggestion is refused before anything reaches the server, so the store has no
        // feedback yet.
        assertEquals(feedback.getString(R.string.suggestion_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(driver.server.store().all("feedbacks").isEmpty());
        AppDriver.type(feedback, R.id.edit_faceback, "希望增加夜间巡逻的签到提醒");
        AppDriver.click(feedback, R.id.send_btn);
        AppDriver.run(800);
        assertEquals(feedback.getString(R.string.submit_suggestion_success), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        List<JsonObject> stored = driver.server.store().all("feedbacks");
        assertEquals(1, stored.size());
        assertEquals("希望增加夜间巡逻的签到提醒", stored.get(0).get("content").getAsString());

        feedback = open(home, R.id.suggestion_feedback_layout);
        Activity list = open(feedback, R.id.right_text);
        AppDriver.picture(list, "train-feedbacks");
        String s = shown(list);
        // The listed feedback is marked as replied, and its detail below shows the reply text
        // taken from the stored record.
        assertTrue(s, s.contains("希望增加夜间巡逻的签到提醒") && s.contains("已回复"));
        assertTrue(clickText(list.getWindow().getDecorView(), "希望增加夜间巡逻的签到提醒"));
        Activity detail = next(list);
        AppDriver.picture(detail, "train-feedback-detail");
        s = shown(detail);
        assertTrue(s, s.contains("希望增加夜间巡逻的签到提醒")
                && s.contains(stored.get(0).get("feedback_content").getAsString()));
    }

    @Test
    public void shareCallbacksCloseAtOnce() throws Exception {
        Activity wx = AppDriver.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.veldafen.guardcloud.qdn.wxapi.WXEntryActivity.class));
        // Each share callback screen finishes as soon as it is launched.
        assertTrue(wx.isFinishing());
        Activity wb = AppDriver.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WBShareActivity.class));
        assertTrue(wb.isFinishing());
    }
}
