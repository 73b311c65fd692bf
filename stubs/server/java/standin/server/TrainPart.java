/*
 * Registers handlers for the training, exam, points, upvote, feedback and sharing requests in the
 * given map; each handler first runs the one-time seeding and looks up the logged-in user, and
 * returns without answering further when that lookup fails. All training steps share the TrainStep
 * template, which holds the store's lock while it fetches or creates the user's record for that
 * training. The step then either picks the next status or answers a failure and gives -1; on
 * success the template writes the status and replies with the trained seconds. Every path that
 * pays points (a finished training, a passed exam, an upvote received, a new share) goes through
 * award under the same lock, so the account totals and the points line in the message collection
 * change together. Seeding inserts its marker record before reading the seed, so a missing or
 * malformed seed is not tried again on later calls.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in, part "train": training plans and exams, points, prizes, upvotes, feedback and
 * sharing. The plans, exams, the points price of a red packet and the seeded exchanges come from
 * seed.json's "training" member and are put into the store on first use. Collections in the
 * {@link Store}:
 * <ul>
 * <li>"trainings": title, summary (HTML), totalTime (seconds), createTime, score (points for
 * finishing it), fileIds (study files in the file store, made from the seed's material text);</li>
 * <li>"training_records": one per user and training: userId, trainingId, trainingStatus (1 in
 * progress, 2 paused, 3 done, 4 not started), processorMs (time trained), startAt (when the
 * running stretch began, 0 when not running), thought (the write-up sent when finished);</li>
 * <li>"exams": title, publish_time, score (points for passing), passRate, questions (question,
 * options, answer index); "exam_records": userId, examId, status (0 not started, 1 in progress,
 * 2 done), correct, total, passed;</li>
 * <li>"red_packets": exchanges of points for red packets: userId, exchange (count), money,
 * status (1 done), createdTime; "upvotes": targetId, voterId, voterNickname, score, createdTime;
 * "feedbacks": userId, content, create_time, status (1 replied), feedback_content,
 * feedback_time; "shares": userId, type, shareId, score.</li>
 * </ul>
 * Points: every award adds to the account's totalIntegral, recomputes residualIntegral (total
 * minus the points spent on red packets) and adds a points line (type 1) to the user's message
 * center ({@link NoticePart#MESSAGES}); score_list lists those lines.
 * <p>
 * Training time is counted here, not taken from the app: train_start / train_continue start a
 * stretch, train_pause / train_end / end_training add the time since then. end_training (with
 * the write-up) finishes a training only when its total time is reached (up to
 * {@value #SLACK_MS} ms early, for the round trip), and awards its score; train_end before that
 * stops it and keeps the time for a later start.
 * <p>
 * Endpoints: my_training_list (pageNo, pageSize, status; 0 all), train_detail, train_start,
 * train_pause, train_continue, train_end, end_training (trainingId[, thought]); exam_list
 * (page_no, page_size[, status]), exam_status (examId), exam_update (examId, status),
 * exam_detail_h5 (the exam page: GET shows the questions or the result, POST grades the answers);
 * score_list (pageNo, pageSize), score_rank, packet_info, red_packet_list (pageNo, pageSize);
 * upvote (id: the user upvoted), upvote_list (pageNo, pageSize); submit_user_suggest (content),
 * feedback_list (pageNo, pageSize), feedback_detail (id); share_url (type, score, id),
 * share_score (type, id).
 */
public class TrainPart implements Part {

    static final String TRAININGS = "trainings";
    static final String TRAINING_RECORDS = "training_records";
    static final String EXAMS = "exams";
    static final String EXAM_RECORDS = "exam_records";
    static final String RED_PACKETS = "red_packets";
    static final String UPVOTES = "upvotes";
    static final String FEEDBACKS = "feedbacks";
    static final String SHARES = "shares";
    private static final String SEEDED = "training_seeded";

    /** How much earlier than its total time a training may be finished (request round trips). */
    static final long SLACK_MS = 2000;

    static final int RUNNING = 1;
    static final int PAUSED = 2;
    static final int DONE = 3;
    static final int NOT_STARTED = 4;

    @Override
    public void register(Map<String, Handler> r) {
        // ---- trainings ----
        r.put("my_training_list", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = user(req, s);
                if (u == null) {
                    return;
                }
                int status = req.intParam("status", 0);
                List<JsonObject> out = new ArrayList<JsonObject>();
                for (JsonObject t : s.all(TRAININGS)) {
                    JsonObject rec = trainingRecord(s, id(u), id(t), false);
                    int mine = rec == null ? NOT_STARTED : rec.get("trainingStatus").getAsInt();
                    if (status == 0 || status == mine) {
                        out.add(trainingView(t, mine));
                    }
                }
                req.ok(Store.page(out, req.intParam("pageNo", 1), req.intParam("pageSize", 10)));
            }
        });
        r.put("train_detail", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = user(req, s);
                JsonObject t = u == null ? null : training(req, s);
                if (t == null) {
                    return;
                }
                JsonObject d = new JsonObject();
                synchronized (s) {
                    JsonObject rec = trainingRecord(s, id(u), id(t), false);
                    int status = rec == null ? NOT_STARTED : rec.get("trainingStatus").getAsInt();
                    d.add("training", trainingView(t, status));
                    JsonObject info = new JsonObject();
                    info.addProperty("trainingStatus", status);
                    info.addProperty("processorLine", rec == null ? 0 : trainedMs(rec) / 1000);
                    if (rec != null && rec.has("thought")) {
                        info.add("thought", rec.get("thought"));
                    }
                    d.add("trainingInfo", info);
                }
                JsonArray files = new JsonArray();
                if (t.has("fileIds")) {
                    for (JsonElement e : t.getAsJsonArray("fileIds")) {
                        Store.StoredFile f = s.file(e.getAsString());
                        if (f != null) {
                            JsonObject m = new JsonObject();
                            m.addProperty("fileId", Integer.parseInt(f.id));
                            m.addProperty("fileName", f.name);
                            m.addProperty("fileContentType", f.contentType);
                            m.addProperty("fileSize", f.length());
                            files.add(m);
                        }
                    }
                }
                d.add("fileModels", files);
                req.ok(d);
            }
        });
        r.put("train_start", new TrainStep() {
            int step(Req req, Store s, JsonObject u, JsonObject t, JsonObject rec, int status) throws Exception {
                if (status == DONE) {
                    req.fail("7003", "培训已完成");
                    return -1;
                }
                if (status == RUNNING) {
                    req.fail("7004", "培训正在进行中");
                    return -1;
                }
                rec.addProperty("startAt", System.currentTimeMillis());
                return RUNNING;
            }
        });
        r.put("train_continue", new TrainStep() {
            int step(Req req, Store s, JsonObject u, JsonObject t, JsonObject rec, int status) throws Exception {
                if (status != PAUSED) {
                    req.fail("7005", "培训未暂停");
                    return -1;
                }
                rec.addProperty("startAt", System.currentTimeMillis());
                return RUNNING;
            }
        });
        r.put("train_pause", new TrainStep() {
            int step(Req req, Store s, JsonObject u, JsonObject t, JsonObject rec, int status) throws Exception {
                if (status != RUNNING) {
                    req.fail("7006", "培训未在进行中");
                    return -1;
                }
                stopClock(rec);
                return PAUSED;
            }
        });
        r.put("train_end", new TrainStep() {
            int step(Req req, Store s, JsonObject u, JsonObject t, JsonObject rec, int status) throws Exception {
                if (status != RUNNING && status != PAUSED) {
                    req.fail("7006", "培训未在进行中");
                    return -1;
                }
                stopClock(rec);
                if (reached(t, rec)) {
                    finish(s, u, t, rec);
                    return DONE;
                }
                // Stopped before its time: back to "not started", keeping the time trained.
                return NOT_STARTED;
            }
        });
        r.put("end_training", new TrainStep() {
            int step(Req req, Store s, JsonObject u, JsonObject t, JsonObject rec, int status) throws Exception {
                String thought = req.param("thought", "").trim();
                if (thought.isEmpty()) {
                    req.fail("7007", "请输入培训心得");
                    return -1;
                }
                if (thought.length() > 500) {
                    req.fail("7008", "培训心得不能超过500字");
                    return -1;
                }
                if (status != RUNNING && status != PAUSED) {
                    req.fail(status == DONE ? "7003" : "7006", status == DONE ? "培训已完成" : "培训未在进行中");
                    return -1;
                }
                stopClock(rec);
                if (!reached(t, rec)) {
                    // The time of this stretch stays counted; the training goes on.
                    rec.addProperty("startAt", status == RUNNING ? System.currentTimeMillis() : 0);
                    long left = t.get("totalTime").getAsLong() - trainedMs(rec) / 1000;
                    req.fail("7009", "培训时长未满，还需" + Math.max(left, 1) + "秒");
                    return -1;
                }
                rec.addProperty("thought", thought);
                finish(s, u, t, rec);
                return DONE;
            }
        });

        // ---- exams ----
        r.put("exam_list", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = user(req, s);
                if (u == null) {
                    return;
                }
                String status = req.param("status", "");
                List<JsonObject> out = new ArrayList<JsonObject>();
                for (JsonObject e : s.all(EXAMS)) {
                    JsonObject rec = examRecord(s, id(u), id(e), false);
                    int mine = rec == null ? 0 : rec.get("status").getAsInt();
                    if (status.isEmpty() || status.equals(String.valueOf(mine))) {
                        JsonObject k = new JsonObject();
                        k.addProperty("id", id(e));
                        k.addProperty("title", CorePart.str(e, "title", ""));
                        k.addProperty("question_count", e.getAsJsonArray("questions").size());
                        k.addProperty("publish_time", e.get("publish_time").getAsLong());
                        k.addProperty("status", mine);
                        out.add(k);
                    }
                }
                JsonObject d = new JsonObject();
                d.addProperty("total", out.size());
                d.add("data", Store.page(out, req.intParam("page_no", 1), req.intParam("page_size", 10)));
                req.ok(d);
            }
        });
        r.put("exam_status", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = user(req, s);
                JsonObject e = u == null ? null : exam(req, s, req.intParam("examId", 0));
                if (e != null) {
                    JsonObject rec = examRecord(s, id(u), id(e), false);
                    req.ok(rec == null ? 0 : rec.get("status").getAsInt());
                }
            }
        });
        r.put("exam_update", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = user(req, s);
                JsonObject e = u == null ? null : exam(req, s, req.intParam("examId", 0));
                if (e == null) {
                    return;
                }
                int status = req.intParam("status", -1);
                synchronized (s) {
                    JsonObject rec = examRecord(s, id(u), id(e), true);
                    int now = rec.get("status").getAsInt();
                    if (now == 2) {
                        req.fail("7103", "考试已完成");
                        return;
                    }
                    if (status != 0 && status != 1) {
                        req.fail("7104", "考试状态错误");
                        return;
                    }
                    // Leaving an exam half done puts it back to "not started".
                    rec.addProperty("status", status);
                }
                req.ok(status);
            }
        });
        r.put("exam_detail_h5", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                examPage(req, s);
            }
        });

        // ---- points and prizes ----
        r.put("score_list", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = user(req, s);
                if (u == null) {
                    return;
                }
                List<JsonObject> lines = new ArrayList<JsonObject>();
                for (JsonObject m : s.find(NoticePart.MESSAGES, where("userId", String.valueOf(id(u))))) {
                    if (m.has("type") && m.get("type").getAsInt() == 1) {
                        if (!m.has("idStr")) {
                            m.addProperty("idStr", String.valueOf(id(m)));
                        }
                        lines.add(m);
                    }
                }
                JsonObject d = new JsonObject();
                d.add("integral", integral(s, u));
                JsonObject list = new JsonObject();
                list.addProperty("total", lines.size());
                list.add("results", Store.page(lines, req.intParam("pageNo", 1), req.intParam("pageSize", 10)));
                d.add("record_list", list);
                req.ok(d);
            }
        });
        r.put("score_rank", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = user(req, s);
                if (u != null) {
                    req.ok(rank(s, u));
                }
            }
        });
        r.put("packet_info", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = user(req, s);
                if (u == null) {
                    return;
                }
                int price = setting(s, "packetPrice", 100);
                JsonObject d = new JsonObject();
                // Red packets the points earned so far are worth, and those already exchanged.
                d.addProperty("total", price > 0 ? total(u) / price : 0);
                d.addProperty("exchange_total", exchanged(s, id(u)));
                d.addProperty("price", price);
                req.ok(d);
            }
        });
        r.put("red_packet_list", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = user(req, s);
                if (u != null) {
                    List<JsonObject> mine = s.find(RED_PACKETS, where("userId", String.valueOf(id(u))));
                    req.ok(Store.page(mine, req.intParam("pageNo", 1), req.intParam("pageSize", 10)));
                }
            }
        });

        // ---- upvotes ----
        r.put("upvote", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = user(req, s);
                if (u == null) {
                    return;
                }
                JsonObject target = s.accountById(req.intParam("id", 0));
                if (target == null) {
                    req.fail("7201", "用户不存在");
                    return;
                }
                if (id(target) == id(u)) {
                    req.fail("7202", "不能给自己点赞");
                    return;
                }
                long dayStart = System.currentTimeMillis() / 86400000L * 86400000L;
                synchronized (s) {
                    for (JsonObject v : s.find(UPVOTES, where("targetId", String.valueOf(id(target))))) {
                        if (v.get("voterId").getAsInt() == id(u) && v.get("createdTime").getAsLong() >= dayStart) {
                            req.fail("7203", "今天已为TA点过赞");
                            return;
                        }
                    }
                    int score = setting(s, "upvoteScore", 1);
                    String voter = CorePart.str(u, "nickName", CorePart.str(u, "realName", CorePart.str(u, "username", "")));
                    JsonObject v = new JsonObject();
                    v.addProperty("targetId", id(target));
                    v.addProperty("voterId", id(u));
                    v.addProperty("voterNickname", voter);
                    v.addProperty("score", score);
                    s.insert(UPVOTES, v);
                    award(s, target, score, "“" + voter + "”给您在线点赞");
                    req.ok(count(s, id(target)));
                }
            }
        });
        r.put("upvote_list", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = user(req, s);
                if (u == null) {
                    return;
                }
                List<JsonObject> mine = s.find(UPVOTES, where("targetId", String.valueOf(id(u))));
                int points = 0;
                for (JsonObject v : mine) {
                    points += v.get("score").getAsInt();
                }
                JsonObject d = new JsonObject();
                d.addProperty("totalCount", mine.size());
                d.addProperty("upvoteInte", points);
                d.add("upvoteList", Store.page(mine, req.intParam("pageNo", 1), req.intParam("pageSize", 10)));
                req.ok(d);
            }
        });

        // ---- feedback ----
        r.put("submit_user_suggest", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = user(req, s);
                if (u == null) {
                    return;
                }
                String content = req.param("content", "").trim();
                if (content.isEmpty()) {
                    req.fail("7301", "请输入意见内容");
                    return;
                }
                JsonObject f = new JsonObject();
                synchronized (s) {
                    int n = s.find(FEEDBACKS, where("userId", String.valueOf(id(u)))).size() + 1;
                    long now = System.currentTimeMillis();
                    f.addProperty("userId", id(u));
                    f.addProperty("content", content);
                    f.addProperty("create_time", now);
                    // No staff here to answer: the stand-in files the reply at once.
                    f.addProperty("status", 1);
                    f.addProperty("feedback_content", "您好，您的第" + n + "条意见“" + abbreviate(content, 20)
                            + "”已收到并转交" + CorePart.str(u, "police", "所属派出所") + "处理，感谢您的支持！");
                    f.addProperty("feedback_time", now);
                    s.insert(FEEDBACKS, f);
                }
                req.ok(id(f));
            }
        });
        r.put("feedback_list", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = user(req, s);
                if (u == null) {
                    return;
                }
                List<JsonObject> out = new ArrayList<JsonObject>();
                for (JsonObject f : s.find(FEEDBACKS, where("userId", String.valueOf(id(u))))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", id(f));
                    o.add("content", f.get("content"));
                    o.add("create_time", f.get("create_time"));
                    o.add("status", f.get("status"));
                    out.add(o);
                }
                req.ok(Store.page(out, req.intParam("pageNo", 1), req.intParam("pageSize", 10)));
            }
        });
        r.put("feedback_detail", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = user(req, s);
                if (u == null) {
                    return;
                }
                JsonObject f = s.get(FEEDBACKS, req.intParam("id", 0));
                if (f == null || f.get("userId").getAsInt() != id(u)) {
                    req.fail("7302", "反馈不存在");
                    return;
                }
                req.ok(f);
            }
        });

        // ---- sharing ----
        r.put("share_url", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                if (user(req, s) == null) {
                    return;
                }
                String host = req.exchange.getRequestHeaders().getFirst("Host");
                if (host == null) {
                    host = req.exchange.getLocalAddress().getHostString() + ":" + req.exchange.getLocalAddress().getPort();
                }
                req.ok("http://" + host + Server.ROOT + "/h/share?type=" + req.intParam("type", 0) + "&id="
                        + req.intParam("id", 0));
            }
        });
        r.put("share_score", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = user(req, s);
                if (u == null) {
                    return;
                }
                int type = req.intParam("type", -1);
                int shareId = req.intParam("id", 0);
                synchronized (s) {
                    Map<String, String> w = where("userId", String.valueOf(id(u)));
                    w.put("type", String.valueOf(type));
                    w.put("shareId", String.valueOf(shareId));
                    if (!s.find(SHARES, w).isEmpty()) {
                        req.fail("7401", "已获得过本次分享的积分");
                        return;
                    }
                    int score = setting(s, "shareScore", 1);
                    JsonObject sh = new JsonObject();
                    sh.addProperty("userId", id(u));
                    sh.addProperty("type", type);
                    sh.addProperty("shareId", shareId);
                    sh.addProperty("score", score);
                    s.insert(SHARES, sh);
                    award(s, u, score, "分享获得积分");
                    req.ok(score);
                }
            }
        });
    }

    // ======================================================================================
    // training steps
    // ======================================================================================

    /** A state change of the user's record of one training (by "trainingId"). */
    abstract static class TrainStep implements Handler {
        /** Changes rec; answers the new state, or -1 after answering a failure. */
        abstract int step(Req req, Store s, JsonObject u, JsonObject t, JsonObject rec, int status) throws Exception;

        public void handle(Req req, Store s) throws Exception {
            JsonObject u = user(req, s);
            JsonObject t = u == null ? null : training(req, s);
            if (t == null) {
                return;
            }
            synchronized (s) {
                JsonObject rec = trainingRecord(s, id(u), id(t), true);
                int next = step(req, s, u, t, rec, rec.get("trainingStatus").getAsInt());
                if (next < 0) {
                    return;
                }
                rec.addProperty("trainingStatus", next);
                JsonObject d = new JsonObject();
                d.addProperty("trainingId", id(t));
                d.addProperty("trainingStatus", next);
                d.addProperty("processorLine", trainedMs(rec) / 1000);
                req.ok(d);
            }
        }
    }

    static void stopClock(JsonObject rec) {
        long start = rec.get("startAt").getAsLong();
        if (start > 0) {
            long ms = rec.get("processorMs").getAsLong() + Math.max(0, System.currentTimeMillis() - start);
            rec.addProperty("processorMs", ms);
            rec.addProperty("startAt", 0);
        }
    }

    /** Time trained, with the running stretch counted up to now. */
    static long trainedMs(JsonObject rec) {
        long ms = rec.get("processorMs").getAsLong();
        long start = rec.get("startAt").getAsLong();
        return start > 0 ? ms + Math.max(0, System.currentTimeMillis() - start) : ms;
    }

    static boolean reached(JsonObject t, JsonObject rec) {
        return trainedMs(rec) + SLACK_MS >= t.get("totalTime").getAsLong() * 1000;
    }

    static void finish(Store s, JsonObject u, JsonObject t, JsonObject rec) {
        rec.addProperty("finishedTime", System.currentTimeMillis());
        // Finished within the slack: the record shows the full time.
        rec.addProperty("processorMs", Math.max(trainedMs(rec), t.get("totalTime").getAsLong() * 1000));
        int score = t.has("score") && t.get("score").getAsInt() > 0 ? t.get("score").getAsInt() : 3;
        award(s, u, score, "完成培训“" + CorePart.str(t, "title", "") + "”");
    }

    static JsonObject trainingView(JsonObject t, int status) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id(t));
        o.add("title", t.get("title"));
        o.add("summary", t.get("summary"));
        o.add("totalTime", t.get("totalTime"));
        o.add("createTime", t.get("createTime"));
        o.add("score", t.get("score"));
        o.addProperty("slaveTrainingStatus", status);
        return o;
    }

    static JsonObject training(Req req, Store s) throws java.io.IOException {
        ensureSeeded(s);
        JsonObject t = s.get(TRAININGS, req.intParam("trainingId", req.intParam("id", 0)));
        if (t == null) {
            req.fail("7001", "培训不存在");
        }
        return t;
    }

    static JsonObject trainingRecord(Store s, int userId, int trainingId, boolean create) {
        synchronized (s) {
            Map<String, String> w = where("userId", String.valueOf(userId));
            w.put("trainingId", String.valueOf(trainingId));
            List<JsonObject> found = s.find(TRAINING_RECORDS, w);
            if (!found.isEmpty() || !create) {
                return found.isEmpty() ? null : found.get(0);
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("userId", userId);
            rec.addProperty("trainingId", trainingId);
            rec.addProperty("trainingStatus", NOT_STARTED);
            rec.addProperty("processorMs", 0L);
            rec.addProperty("startAt", 0L);
            return s.insert(TRAINING_RECORDS, rec);
        }
    }

    // ======================================================================================
    // exams
    // ======================================================================================

    static JsonObject exam(Req req, Store s, int examId) throws java.io.IOException {
        ensureSeeded(s);
        JsonObject e = s.get(EXAMS, examId);
        if (e == null) {
            req.fail("7101", "考试不存在");
        }
        return e;
    }

    static JsonObject examRecord(Store s, int userId, int examId, boolean create) {
        synchronized (s) {
            Map<String, String> w = where("userId", String.valueOf(userId));
            w.put("examId", String.valueOf(examId));
            List<JsonObject> found = s.find(EXAM_RECORDS, w);
            if (!found.isEmpty() || !create) {
                return found.isEmpty() ? null : found.get(0);
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("userId", userId);
            rec.addProperty("examId", examId);
            rec.addProperty("status", 0);
            return s.insert(EXAM_RECORDS, rec);
        }
    }

    /**
     * The exam page the app's WebView opens (GET ?id=): the questions as a form while the exam is
     * not done (opening it marks it "in progress"), else the result. Posting the form grades
     * every answer against the stored answer index, marks the exam done and awards its points
     * when the share of right answers reaches its pass rate.
     */
    static void examPage(Req req, Store s) throws Exception {
        JsonObject u = req.user(s);
        ensureSeeded(s);
        JsonObject e = s.get(EXAMS, req.intParam("id", req.intParam("examId", 0)));
        StringBuilder h = new StringBuilder();
        h.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>");
        if (u == null || e == null) {
            h.append("考试</title></head><body><p>").append(u == null ? "登录已过期，请重新登录" : "考试不存在")
                    .append("</p></body></html>");
            sendHtml(req, u == null ? 401 : 404, h);
            return;
        }
        String title = CorePart.str(e, "title", "");
        h.append(escape(title)).append("</title></head><body><h3>").append(escape(title)).append("</h3>");
        JsonArray qs = e.getAsJsonArray("questions");
        boolean posting = "POST".equals(req.exchange.getRequestMethod());
        synchronized (s) {
            JsonObject rec = examRecord(s, id(u), id(e), true);
            int status = rec.get("status").getAsInt();
            if (posting && status != 2) {
                int correct = 0;
                JsonArray answers = new JsonArray();
                for (int i = 0; i < qs.size(); i++) {
                    String a = req.param("q" + i, "");
                    answers.add(a);
                    if (a.equals(String.valueOf(qs.get(i).getAsJsonObject().get("answer").getAsInt()))) {
                        correct++;
                    }
                }
                double rate = e.has("passRate") ? e.get("passRate").getAsDouble() : 0.6;
                boolean passed = qs.size() > 0 && correct >= Math.ceil(rate * qs.size());
                rec.addProperty("status", 2);
                rec.addProperty("correct", correct);
                rec.addProperty("total", qs.size());
                rec.addProperty("passed", passed);
                rec.add("answers", answers);
                rec.addProperty("finishedTime", System.currentTimeMillis());
                if (passed && e.has("score") && e.get("score").getAsInt() > 0) {
                    award(s, u, e.get("score").getAsInt(), "通过考试“" + title + "”");
                }
                status = 2;
            } else if (status == 0) {
                rec.addProperty("status", 1);
            }
            if (status == 2) {
                boolean passed = rec.get("passed").getAsBoolean();
                h.append("<p id=\"result\">答对").append(rec.get("correct").getAsInt()).append("/")
                        .append(rec.get("total").getAsInt()).append("题，").append(passed ? "考试通过" : "未通过")
                        .append(passed && e.has("score") ? "，获得" + e.get("score").getAsInt() + "积分" : "")
                        .append("</p>");
            } else {
                h.append("<form method=\"post\" action=\"exam_detail_h5?id=").append(id(e)).append("\">");
                for (int i = 0; i < qs.size(); i++) {
                    JsonObject q = qs.get(i).getAsJsonObject();
                    h.append("<p>").append(i + 1).append(". ").append(escape(CorePart.str(q, "question", "")))
                            .append("</p>");
                    JsonArray opts = q.getAsJsonArray("options");
                    for (int j = 0; j < opts.size(); j++) {
                        h.append("<label><input type=\"radio\" name=\"q").append(i).append("\" value=\"").append(j)
                                .append("\"> ").append((char) ('A' + j)).append(". ")
                                .append(escape(opts.get(j).getAsString())).append("</label><br>");
                    }
                }
                h.append("<p><input type=\"submit\" value=\"交卷\"></p></form>");
            }
        }
        h.append("</body></html>");
        sendHtml(req, 200, h);
    }

    static void sendHtml(Req req, int status, StringBuilder h) throws java.io.IOException {
        req.send(status, "text/html;charset=UTF-8", h.toString().getBytes(StandardCharsets.UTF_8));
    }

    static String escape(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ======================================================================================
    // points
    // ======================================================================================

    static int total(JsonObject u) {
        try {
            return u.has("totalIntegral") ? u.get("totalIntegral").getAsInt() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Red packets the user has exchanged (successful exchanges only). */
    static int exchanged(Store s, int userId) {
        int n = 0;
        for (JsonObject p : s.find(RED_PACKETS, where("userId", String.valueOf(userId)))) {
            if (p.get("status").getAsInt() == 1) {
                n += p.get("exchange").getAsInt();
            }
        }
        return n;
    }

    static int residual(Store s, JsonObject u) {
        return Math.max(0, total(u) - exchanged(s, id(u)) * setting(s, "packetPrice", 100));
    }

    static JsonObject integral(Store s, JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("totalIntegral", total(u));
        o.addProperty("residualIntegral", residual(s, u));
        return o;
    }

    /** Adds points to an account and a points line to its message center. */
    static void award(Store s, JsonObject account, int score, String text) {
        synchronized (s) {
            account.addProperty("totalIntegral", String.valueOf(total(account) + score));
            account.addProperty("residualIntegral", residual(s, account));
            JsonObject m = new JsonObject();
            m.addProperty("userId", id(account));
            m.addProperty("originate", text);
            m.addProperty("type", 1);
            m.addProperty("operator", score >= 0 ? "+" : "");
            m.addProperty("score", score);
            m.addProperty("isRead", 0);
            s.insert(NoticePart.MESSAGES, m);
            m.addProperty("idStr", String.valueOf(id(m)));
        }
    }

    static final String[][] GROUPS = {{"UG_110", "ug_110"}, {"UG_OFT", "ug_oft"}, {"UG_VTP", "ug_vtp"}};

    /**
     * The user's place among guards by total points: within each active user group of the user
     * that has its own ranking (110, auxiliary police, volunteers), and, for other users or guards
     * with none of those, within the city, the user's area and the user's police station.
     */
    static JsonObject rank(Store s, JsonObject u) {
        JsonObject d = new JsonObject();
        d.addProperty("total_score", total(u));
        boolean grouped = false;
        for (String[] g : GROUPS) {
            if (inGroup(u, g[0])) {
                grouped = true;
                List<JsonObject> members = new ArrayList<JsonObject>();
                for (JsonObject a : s.accounts()) {
                    if (inGroup(a, g[0])) {
                        members.add(a);
                    }
                }
                addRanking(d, g[1] + "_rank_list", g[1] + "_order_num", members, u);
            }
        }
        if (!grouped) {
            List<JsonObject> city = new ArrayList<JsonObject>();
            List<JsonObject> area = new ArrayList<JsonObject>();
            List<JsonObject> station = new ArrayList<JsonObject>();
            String areaCode = CorePart.str(u, "areaCode", "");
            String pcs = CorePart.str(u, "pcsCode", "");
            for (JsonObject a : s.accounts()) {
                boolean guard = a.has("role") && a.get("role").getAsInt() == 1;
                if (!guard && id(a) != id(u)) {
                    continue;
                }
                city.add(a);
                if (!areaCode.isEmpty() && areaCode.equals(CorePart.str(a, "areaCode", ""))) {
                    area.add(a);
                }
                if (!pcs.isEmpty() && pcs.equals(CorePart.str(a, "pcsCode", ""))) {
                    station.add(a);
                }
            }
            addRanking(d, "ug_other_rank_list_city", "rank_list_city_order_num", city, u);
            addRanking(d, "ug_other_rank_list_area", "rank_list_area_order_num", area, u);
            addRanking(d, "ug_other_rank_list_station", "rank_list_station_order_num", station, u);
        }
        return d;
    }

    static boolean inGroup(JsonObject a, String code) {
        if (a.has("userGroups") && a.get("userGroups").isJsonArray()) {
            for (JsonElement e : a.getAsJsonArray("userGroups")) {
                JsonObject g = e.getAsJsonObject();
                if (code.equals(CorePart.str(g, "code", "")) && g.has("status") && g.get("status").getAsInt() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    static void addRanking(JsonObject d, String listKey, String placeKey, List<JsonObject> members, JsonObject u) {
        Collections.sort(members, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                int c = total(b) - total(a);
                return c != 0 ? c : id(a) - id(b);
            }
        });
        JsonArray list = new JsonArray();
        int place = 0;
        for (int i = 0; i < members.size(); i++) {
            JsonObject a = members.get(i);
            JsonObject b = new JsonObject();
            b.addProperty("order_num", i + 1);
            b.addProperty("real_name", CorePart.str(a, "realName", CorePart.str(a, "username", "")));
            b.addProperty("telephone", CorePart.str(a, "telephone", ""));
            b.addProperty("total_integral", total(a));
            list.add(b);
            if (id(a) == id(u)) {
                place = i + 1;
            }
        }
        d.add(listKey, list);
        d.addProperty(placeKey, place);
    }

    static int count(Store s, int targetId) {
        return s.find(UPVOTES, where("targetId", String.valueOf(targetId))).size();
    }

    // ======================================================================================
    // seed and helpers
    // ======================================================================================

    /** The logged-in user (answering "not logged in" when none), after the seed is in place. */
    static JsonObject user(Req req, Store s) throws java.io.IOException {
        ensureSeeded(s);
        return req.requireUser(s);
    }

    static int setting(Store s, String key, int def) {
        JsonElement t = s.seed("training");
        if (t != null && t.isJsonObject() && t.getAsJsonObject().has(key)) {
            return t.getAsJsonObject().get(key).getAsInt();
        }
        return def;
    }

    /**
     * Puts seed.json's "training" plans (each with its material stored as a text file), exams and
     * red-packet exchanges (by username) into the store, once.
     */
    static void ensureSeeded(Store s) {
        synchronized (s) {
            if (s.count(SEEDED) > 0) {
                return;
            }
            s.insert(SEEDED, new JsonObject());
            JsonElement seed = s.seed("training");
            if (seed == null || !seed.isJsonObject()) {
                return;
            }
            JsonObject t = seed.getAsJsonObject();
            long now = System.currentTimeMillis();
            if (t.has("trainings")) {
                List<JsonObject> plans = new ArrayList<JsonObject>();
                int n = 0;
                for (JsonElement e : t.getAsJsonArray("trainings")) {
                    JsonObject tr = e.getAsJsonObject();
                    // Listed newest first: the first one in the seed was published last.
                    tr.addProperty("createTime", now - (long) (++n) * 86400000L);
                    JsonArray fileIds = new JsonArray();
                    if (tr.has("material")) {
                        byte[] text = tr.remove("material").getAsString().getBytes(StandardCharsets.UTF_8);
                        // An ASCII name: the download sends it in a header.
                        Store.StoredFile f = s.createFile("training_material_" + n + ".txt",
                                "text/plain;charset=UTF-8", text.length, null);
                        synchronized (f) {
                            f.data.write(text, 0, text.length);
                        }
                        fileIds.add(f.id);
                    }
                    tr.add("fileIds", fileIds);
                    plans.add(tr);
                }
                insertReversed(s, TRAININGS, plans);
            }
            if (t.has("exams")) {
                List<JsonObject> exams = new ArrayList<JsonObject>();
                int n = 0;
                for (JsonElement e : t.getAsJsonArray("exams")) {
                    JsonObject ex = e.getAsJsonObject();
                    ex.addProperty("publish_time", now - (long) (++n) * 86400000L);
                    exams.add(ex);
                }
                insertReversed(s, EXAMS, exams);
            }
            if (t.has("red_packets")) {
                for (JsonElement e : t.getAsJsonArray("red_packets")) {
                    JsonObject p = e.getAsJsonObject();
                    JsonObject acc = s.account(CorePart.str(p, "username", ""));
                    if (acc == null) {
                        continue;
                    }
                    p.remove("username");
                    p.addProperty("userId", id(acc));
                    if (p.has("daysAgo")) {
                        p.addProperty("createdTime", now - p.remove("daysAgo").getAsLong() * 86400000L);
                    }
                    s.insert(RED_PACKETS, p);
                    acc.addProperty("residualIntegral", residual(s, acc));
                }
            }
        }
    }

    /** Inserts seed records last-first, so that all() (newest first) lists them in seed order. */
    private static void insertReversed(Store s, String collection, List<JsonObject> records) {
        for (int i = records.size() - 1; i >= 0; i--) {
            s.insert(collection, records.get(i));
        }
    }

    static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    static Map<String, String> where(String k, String v) {
        Map<String, String> m = new HashMap<String, String>();
        m.put(k, v);
        return m;
    }

    static String abbreviate(String t, int max) {
        return t.length() <= max ? t : t.substring(0, max) + "…";
    }
}
