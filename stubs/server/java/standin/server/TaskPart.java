package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in, part "task": tasks published by a manager, taken ("grabbed") by guards,
 * executed and reported, then reviewed. Collections in the {@link Store}:
 * <ul>
 * <li>"tasks": a published task as the app reads it (TaskListResult): subject, category codes and
 * names, times, numOfPeople, maxScore, locationList2 (the map points, each with an id), routes,
 * leaderList, userScopeList, fileUploads, publisherId, taskStatus (published, completed,
 * aborted) and completedCount;</li>
 * <li>"sub_tasks": one guard's share of a task (SubTaskListResult / PublishSubTaskList): taskId,
 * userId, execStatus (not-executed, executing, completed, commented, cancelled,
 * not-completed), the grab, start, report, cancel and close records, stars, score, comment;</li>
 * <li>"task_templates": publish forms saved under a name (TaskMoludeBean).</li>
 * </ul>
 * Lists are filtered by the query's subject/category/sub_category/begin_time/end_time/
 * task_status and paged by page_no/page_size (or pageNo/pageSize). Counts are computed from the
 * store.
 */
public class TaskPart implements Part {

    static final String TASKS = "tasks";
    static final String SUBS = "sub_tasks";
    static final String TEMPLATES = "task_templates";

    /** Task categories when seed.json has no "task_categories" table: code, name, parent code. */
    static final String[][] CATEGORIES = {
            {"peace-patrol", "治安巡逻", ""},
            {"info-collection", "信息采集", ""},
            {"general-public", "群防群治", ""},
            {"street-patrol", "街面巡逻", "peace-patrol"},
            {"community-patrol", "社区巡逻", "peace-patrol"},
            {"car-info-collection", "车辆采集", "info-collection"},
            {"people-info-collection", "人员采集", "info-collection"},
            {"house-info-collection", "房屋采集", "info-collection"},
            // a code may stand at both levels: the app's route rules (PatrolRules) read this pair
            {"peace-patrol", "平安路线", "general-public"},
            {"clue-report", "线索上报", "general-public"},
            {"security-guard", "安保值守", "general-public"},
    };

    @Override
    public void register(Map<String, Handler> r) {
        // ---- categories ----
        Handler categories = new Handler() {
            public void handle(Req req, Store s) throws Exception {
                String parent = req.param("pcode", req.param("code", ""));
                JsonArray list = new JsonArray();
                for (JsonObject c : categoryTable(s)) {
                    if (parent.equals(Str.of(c, "pcode", ""))) {
                        list.add(c);
                    }
                }
                JsonObject d = new JsonObject();
                d.add("categories", list);
                req.ok(d);
            }
        };
        r.put("categories", categories);
        r.put("task_categories", categories);

        // ---- publish ----
        r.put("publish_task", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                JsonObject body = req.json();
                if (body == null || Str.of(body, "subject", "").trim().isEmpty()) {
                    req.fail("3001", "任务主题为空");
                    return;
                }
                if (Str.of(body, "category", "").isEmpty() || Str.of(body, "subCategory", "").isEmpty()) {
                    req.fail("3002", "任务类别为空");
                    return;
                }
                long begin = num(body, "beginTime");
                long end = num(body, "endTime");
                if (begin > 0 && end > 0 && end <= begin) {
                    req.fail("3003", "结束时间须晚于开始时间");
                    return;
                }
                JsonObject task = newTask(s, u, body);
                s.insert(TASKS, task);
                req.ok(String.valueOf(task.get("id").getAsInt()));
            }
        });
        r.put("published_task_list", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                List<JsonObject> out = new ArrayList<JsonObject>();
                for (JsonObject t : s.all(TASKS)) {
                    refresh(s, t);
                    if (uid(u) == (int) num(t, "publisherId") && matches(req, t, "taskStatus")) {
                        out.add(listRow(s, t));
                    }
                }
                req.ok(taskPage(req, out, "taskList"));
            }
        });
        r.put("published_task_info", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                if (req.requireUser(s) == null) {
                    return;
                }
                JsonObject t = s.get(TASKS, req.intParam("taskId", req.intParam("id", 0)));
                if (t == null) {
                    req.fail("3004", "任务不存在");
                    return;
                }
                refresh(s, t);
                req.ok(t);
            }
        });
        r.put("main_sub_task_list", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                if (req.requireUser(s) == null) {
                    return;
                }
                int taskId = req.intParam("taskId", 0);
                Map<String, String> where = new HashMap<String, String>();
                where.put("taskId", String.valueOf(taskId));
                req.ok(taskPage(req, s.find(SUBS, where), "subTaskList"));
            }
        });
        r.put("task_cancel", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                JsonObject t = s.get(TASKS, req.intParam("taskId", 0));
                if (t == null) {
                    req.fail("3004", "任务不存在");
                    return;
                }
                if (uid(u) != (int) num(t, "publisherId")) {
                    req.fail("3005", "只有发布人可以终止任务");
                    return;
                }
                if ("aborted".equals(Str.of(t, "taskStatus", ""))) {
                    req.fail("3006", "任务已终止");
                    return;
                }
                String reason = req.param("reason", "");
                long now = System.currentTimeMillis();
                t.addProperty("taskStatus", "aborted");
                t.addProperty("abortedReason", reason);
                for (JsonObject sub : subsOf(s, t)) {
                    String st = Str.of(sub, "execStatus", "");
                    if ("not-executed".equals(st) || "executing".equals(st)) {
                        sub.addProperty("execStatus", "not-completed");
                        sub.addProperty("notCompletedOpTime", now);
                        sub.addProperty("reasonDesc", reason);
                        JsonObject rec = new JsonObject();
                        rec.addProperty("opTime", now);
                        JsonObject op = new JsonObject();
                        op.addProperty("reason", "aborted");
                        op.addProperty("reasonDesc", reason);
                        rec.add("opDataObj", op);
                        sub.add("notCompletedRecord", rec);
                    }
                }
                req.ok(true);
            }
        });

        // ---- take ----
        r.put("grab_task_list", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                List<JsonObject> out = new ArrayList<JsonObject>();
                for (JsonObject t : s.all(TASKS)) {
                    refresh(s, t);
                    if (visibleTo(s, t, u) && matches(req, t, "taskStatus")) {
                        out.add(listRow(s, t));
                    }
                }
                req.ok(taskPage(req, out, "taskList"));
            }
        });
        r.put("task", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                JsonObject t = s.get(TASKS, req.intParam("id", req.intParam("taskId", 0)));
                if (t == null) {
                    req.fail("3004", "任务不存在");
                    return;
                }
                refresh(s, t);
                JsonObject d = new JsonObject();
                d.add("task", t);
                d.addProperty("grabbedCount", takenCount(s, t));
                JsonObject mine = subOf(s, t, u);
                if (mine != null) {
                    d.addProperty("subTaskId", mine.get("id").getAsInt());
                    d.addProperty("execStatus", Str.of(mine, "execStatus", ""));
                }
                req.ok(d);
            }
        });
        r.put("grab_task", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                JsonObject t = s.get(TASKS, req.intParam("id", req.intParam("taskId", 0)));
                if (t == null) {
                    req.fail("3004", "任务不存在");
                    return;
                }
                refresh(s, t);
                long now = System.currentTimeMillis();
                if (!"published".equals(Str.of(t, "taskStatus", ""))) {
                    req.fail("3007", "任务已结束，不能领取");
                    return;
                }
                if (num(t, "receiveEndTime") > 0 && now > num(t, "receiveEndTime")) {
                    req.fail("3008", "已过领取时间");
                    return;
                }
                if (!inScope(t, u)) {
                    req.fail("3009", "您不在该任务的接收范围内");
                    return;
                }
                if (subOf(s, t, u) != null) {
                    req.fail("3010", "您已领取过该任务");
                    return;
                }
                int need = (int) num(t, "numOfPeople");
                if (need > 0 && takenCount(s, t) >= need) {
                    req.fail("3011", "任务人数已满");
                    return;
                }
                JsonObject sub = new JsonObject();
                sub.addProperty("taskId", t.get("id").getAsInt());
                sub.addProperty("userId", uid(u));
                sub.addProperty("userRealName", Str.of(u, "realName", Str.of(u, "username", "")));
                sub.addProperty("userTelephone", Str.of(u, "telephone", ""));
                sub.addProperty("execStatus", "not-executed");
                JsonObject grab = new JsonObject();
                grab.addProperty("opTime", now);
                grab.addProperty("address", req.param("address", ""));
                sub.add("grabRecord", grab);
                JsonArray places = new JsonArray();
                int locationId = req.intParam("locationId", 0);
                if (t.has("locationList2")) {
                    for (JsonElement e : t.getAsJsonArray("locationList2")) {
                        if (locationId == 0 || e.getAsJsonObject().get("id").getAsInt() == locationId) {
                            places.add(e.deepCopy());
                        }
                    }
                }
                sub.add("taskLocationList", places);
                sub.add("joinLocationList", places.deepCopy());
                s.insert(SUBS, sub);
                JsonObject d = new JsonObject();
                d.add("subTask", sub);
                req.ok(d);
            }
        });
        r.put("my_task_list", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                List<JsonObject> out = new ArrayList<JsonObject>();
                String status = req.param("task_status", "");
                for (JsonObject sub : s.all(SUBS)) {
                    if ((int) num(sub, "userId") != uid(u)) {
                        continue;
                    }
                    JsonObject t = s.get(TASKS, (int) num(sub, "taskId"));
                    if (t == null || !matches(req, t, null)) {
                        continue;
                    }
                    if (!status.isEmpty() && !statusMatches(Str.of(sub, "execStatus", ""), status)) {
                        continue;
                    }
                    out.add(usualRow(s, sub, t));
                }
                req.ok(taskPage(req, out, "subTaskList"));
            }
        });

        // ---- execute ----
        r.put("task_main_info", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                if (req.requireUser(s) == null) {
                    return;
                }
                JsonObject sub = s.get(SUBS, req.intParam("subTaskId", req.intParam("taskId", 0)));
                if (sub == null) {
                    req.fail("3012", "子任务不存在");
                    return;
                }
                JsonObject t = s.get(TASKS, (int) num(sub, "taskId"));
                if (t != null) {
                    refresh(s, t);
                }
                JsonObject d = new JsonObject();
                d.add("task", t);
                d.add("subTask", sub);
                if (sub.has("achievement")) {
                    d.add("achievement", achievementFiles(s, sub.getAsJsonObject("achievement")));
                }
                req.ok(d);
            }
        });
        r.put("sub_task_start", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                JsonObject sub = u == null ? null : ownSub(req, s, u);
                if (sub == null) {
                    return;
                }
                String st = Str.of(sub, "execStatus", "");
                if ("not-executed".equals(st)) {
                    JsonObject t = s.get(TASKS, (int) num(sub, "taskId"));
                    if (t != null && !"published".equals(Str.of(t, "taskStatus", ""))) {
                        req.fail("3013", "任务已结束，不能执行");
                        return;
                    }
                    sub.addProperty("execStatus", "executing");
                    sub.addProperty("execOpTime", System.currentTimeMillis());
                    // the place the request sends: where the guard starts
                    JsonObject at = new JsonObject();
                    at.addProperty("lat", Double.parseDouble(req.param("lat", "0")));
                    at.addProperty("lon", Double.parseDouble(req.param("lon", "0")));
                    at.addProperty("address", req.param("address", ""));
                    sub.add("execAddress", at);
                    st = "executing";
                }
                req.ok(st);
            }
        });
        r.put("sub_task_cancel", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                JsonObject sub = u == null ? null : ownSub(req, s, u);
                if (sub == null) {
                    return;
                }
                String st = Str.of(sub, "execStatus", "");
                if (!"not-executed".equals(st) && !"executing".equals(st)) {
                    req.fail("3014", "当前状态不能放弃任务");
                    return;
                }
                sub.addProperty("execStatus", "cancelled");
                JsonObject rec = new JsonObject();
                rec.addProperty("opTime", System.currentTimeMillis());
                sub.add("cancelRecord", rec);
                req.ok("cancelled");
            }
        });
        r.put("sub_task_status", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                JsonObject sub = u == null ? null : ownSub(req, s, u);
                if (sub == null) {
                    return;
                }
                JsonObject t = s.get(TASKS, (int) num(sub, "taskId"));
                long end = t == null ? 0 : num(t, "endTime");
                // Milliseconds left until the task's end while executing; -1 otherwise.
                long left = !"executing".equals(Str.of(sub, "execStatus", "")) || end <= 0 ? -1
                        : Math.max(0, end - System.currentTimeMillis());
                req.ok(left);
            }
        });
        r.put("task_paths", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                if (req.requireUser(s) == null) {
                    return;
                }
                req.ok(pathOf(s, req.intParam("taskId", 0)));
            }
        });
        r.put("task_online_users", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                if (req.requireUser(s) == null) {
                    return;
                }
                JsonObject t = s.get(TASKS, req.intParam("taskId", 0));
                JsonArray out = new JsonArray();
                if (t != null) {
                    for (JsonObject sub : subsOf(s, t)) {
                        if (!"executing".equals(Str.of(sub, "execStatus", ""))) {
                            continue;
                        }
                        JsonObject u = s.accountById((int) num(sub, "userId"));
                        if (u != null && u.has("lat")) {
                            JsonObject o = new JsonObject();
                            o.addProperty("userId", uid(u));
                            o.addProperty("subTaskId", sub.get("id").getAsInt());
                            o.addProperty("real_name", Str.of(u, "realName", Str.of(u, "username", "")));
                            o.addProperty("exec_status", Str.of(sub, "execStatus", ""));
                            o.addProperty("address", Str.of(u, "address", ""));
                            o.addProperty("telephone", Str.of(u, "telephone", ""));
                            o.addProperty("lat", u.get("lat").getAsDouble());
                            o.addProperty("lon", u.get("lon").getAsDouble());
                            out.add(o);
                        }
                    }
                }
                req.ok(out);
            }
        });

        // ---- report ----
        Handler report = new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                JsonObject body = req.json();
                int subId = body != null && body.has("subTaskId") ? body.get("subTaskId").getAsInt()
                        : req.intParam("subTaskId", req.intParam("taskId", 0));
                JsonObject sub = s.get(SUBS, subId);
                if (sub == null || (int) num(sub, "userId") != uid(u)) {
                    req.fail("3012", "子任务不存在");
                    return;
                }
                String st = Str.of(sub, "execStatus", "");
                if (!"executing".equals(st) && !"not-executed".equals(st) && !"not-submit".equals(st)) {
                    req.fail("3015", "当前状态不能提交");
                    return;
                }
                long now = System.currentTimeMillis();
                JsonObject achievement = body != null && body.has("achievement") && body.get("achievement").isJsonObject()
                        ? body.getAsJsonObject("achievement").deepCopy() : new JsonObject();
                if (!achievement.has("content")) {
                    achievement.addProperty("content", req.param("content", ""));
                }
                sub.add("achievement", achievement);
                String content = Str.of(achievement, "content", "");
                if (content.matches("\\d{1,9}")) {
                    sub.addProperty("relatedCollId", Integer.parseInt(content));
                }
                if (!sub.has("execOpTime")) {
                    sub.addProperty("execOpTime", now);
                }
                sub.addProperty("completeExecOpTime", now);
                // milliseconds: the review screen formats it with StringUtils.formatTimeLength
                sub.addProperty("execTimeLength", Math.max(0, now - num(sub, "execOpTime")));
                if (body != null) {
                    sub.addProperty("mileage", num(body, "mileage"));
                    JsonObject at = new JsonObject();
                    at.addProperty("lat", body.has("lat") ? body.get("lat").getAsDouble() : 0);
                    at.addProperty("lon", body.has("lon") ? body.get("lon").getAsDouble() : 0);
                    at.addProperty("address", Str.of(body, "address", ""));
                    sub.add("completeExecAddress", at);
                    sub.add("submitAddress", at.deepCopy());
                }
                sub.addProperty("execStatus", "completed");
                req.ok("completed");
            }
        };
        r.put("submit_task", report);
        r.put("submit_sub_task", report);
        r.put("submit_achievement", report);
        r.put("complete_exec", report);

        // ---- review ----
        r.put("sub_task_evaluate", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                JsonObject sub = s.get(SUBS, req.intParam("subTaskId", 0));
                JsonObject t = sub == null ? null : s.get(TASKS, (int) num(sub, "taskId"));
                if (t == null) {
                    req.fail("3012", "子任务不存在");
                    return;
                }
                if (uid(u) != (int) num(t, "publisherId")) {
                    req.fail("3016", "只有发布人可以评价");
                    return;
                }
                String st = Str.of(sub, "execStatus", "");
                if (!"completed".equals(st) && !"confirmed".equals(st)) {
                    req.fail("3017", "任务未完成，不能评价");
                    return;
                }
                int stars = req.intParam("stars", 0);
                int score = req.intParam("score", 0);
                int max = (int) num(t, "maxScore");
                if (stars < 0 || stars > 5 || score < 0 || (max > 0 && score > max)) {
                    req.fail("3018", "评分超出范围");
                    return;
                }
                sub.addProperty("stars", stars);
                sub.addProperty("score", score);
                sub.addProperty("comment", req.param("comment", ""));
                sub.addProperty("confirmUserRealName", Str.of(u, "realName", Str.of(u, "username", "")));
                sub.addProperty("execStatus", "commented");
                JsonObject guard = s.accountById((int) num(sub, "userId"));
                if (guard != null) {
                    guard.addProperty("score", num(guard, "score") + score);
                }
                refresh(s, t);
                req.ok(true);
            }
        });

        // ---- counts ----
        r.put("waiting_task_count", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                int n = 0;
                for (JsonObject t : s.all(TASKS)) {
                    refresh(s, t);
                    if (visibleTo(s, t, u) && subOf(s, t, u) == null) {
                        n++;
                    }
                }
                req.ok(count("waitingTaskCount", n));
            }
        });
        r.put("not_executed_sub_task_count", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                Map<String, String> where = new HashMap<String, String>();
                where.put("userId", String.valueOf(uid(u)));
                where.put("execStatus", "not-executed");
                req.ok(count("notExecutedCount", s.find(SUBS, where).size()));
            }
        });
        r.put("dpj_task_count", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                int n = 0;
                for (JsonObject sub : s.all(SUBS)) {
                    JsonObject t = s.get(TASKS, (int) num(sub, "taskId"));
                    if (t != null && (int) num(t, "publisherId") == uid(u)
                            && "completed".equals(Str.of(sub, "execStatus", ""))) {
                        n++;
                    }
                }
                req.ok(count("dpjTaskCount", n));
            }
        });

        // ---- templates ----
        r.put("task_template", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                int type = req.intParam("type", 175);
                JsonObject body = req.json() == null ? new JsonObject() : req.json();
                if (type == 175 || type == 178) {
                    if (Str.of(body, "tplName", "").trim().isEmpty()) {
                        req.fail("3019", "模板名称为空");
                        return;
                    }
                    JsonObject tpl = templateOf(s, body);
                    tpl.remove("id");
                    tpl.addProperty("creatorId", uid(u));
                    // the form sends ttype 1 for a personal template, 0 for a shared one
                    tpl.addProperty("personal", num(body, "ttype") == 1 ? 1 : 0);
                    s.insert(TEMPLATES, tpl);
                    req.ok(String.valueOf(tpl.get("id").getAsInt()));
                    return;
                }
                int id = body.has("id") ? body.get("id").getAsInt() : req.intParam("id", 0);
                if (id == 0 && req.body() != null) {
                    // Delete (176) posts the bare template id as its body.
                    try {
                        id = Integer.parseInt(new String(req.body(), "UTF-8").trim());
                    } catch (NumberFormatException ignored) {
                        id = 0;
                    }
                }
                JsonObject tpl = s.get(TEMPLATES, id);
                if (tpl == null) {
                    req.fail("3020", "模板不存在");
                    return;
                }
                if ((int) num(tpl, "creatorId") != uid(u)) {
                    req.fail("3021", "只有创建人可以修改模板");
                    return;
                }
                if (type == 176) {
                    s.delete(TEMPLATES, id);
                } else {
                    JsonObject changed = templateOf(s, body);
                    for (Map.Entry<String, JsonElement> e : changed.entrySet()) {
                        if (!"id".equals(e.getKey()) && !"creatorId".equals(e.getKey())) {
                            tpl.add(e.getKey(), e.getValue());
                        }
                    }
                }
                req.ok(String.valueOf(id));
            }
        });
        r.put("task_modules", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                boolean personal = req.intParam("personal", 0) == 1;
                List<JsonObject> out = new ArrayList<JsonObject>();
                for (JsonObject tpl : s.all(TEMPLATES)) {
                    boolean mine = (int) num(tpl, "creatorId") == uid(u);
                    if (personal && !mine) {
                        continue;
                    }
                    if (!personal && num(tpl, "personal") == 1) {
                        continue;
                    }
                    JsonObject row = tpl.deepCopy();
                    row.addProperty("creator", mine);
                    out.add(row);
                }
                JsonObject d = new JsonObject();
                d.addProperty("total", out.size());
                d.add("results", Store.page(out, req.intParam("pageNo", 1), req.intParam("pageSize", 10)));
                req.ok(d);
            }
        });
    }

    // ======================================================================================

    /** Small JSON reading helpers. */
    static final class Str {
        static String of(JsonObject o, String key, String def) {
            return CorePart.str(o, key, def);
        }
    }

    static long num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        try {
            return e.getAsLong();
        } catch (Exception ex) {
            try {
                return (long) Double.parseDouble(e.getAsString());
            } catch (Exception ex2) {
                return 0;
            }
        }
    }

    static int uid(JsonObject u) {
        return u.get("id").getAsInt();
    }

    static List<JsonObject> categoryTable(Store s) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        JsonElement seed = s.seed("task_categories");
        if (seed != null && seed.isJsonArray()) {
            for (JsonElement e : seed.getAsJsonArray()) {
                out.add(e.getAsJsonObject());
            }
            return out;
        }
        for (String[] c : CATEGORIES) {
            JsonObject o = new JsonObject();
            o.addProperty("code", c[0]);
            o.addProperty("text", c[1]);
            o.addProperty("pcode", c[2]);
            out.add(o);
        }
        return out;
    }

    static String categoryName(Store s, String code) {
        for (JsonObject c : categoryTable(s)) {
            if (code.equals(Str.of(c, "code", ""))) {
                return Str.of(c, "text", code);
            }
        }
        return code;
    }

    /** A task from the publish form's JSON (TempPublishTaskBean). */
    static JsonObject newTask(Store s, JsonObject u, JsonObject body) {
        JsonObject t = new JsonObject();
        for (String k : new String[]{"subject", "category", "subCategory", "description", "routes", "leaders"}) {
            t.addProperty(k, Str.of(body, k, ""));
        }
        for (String k : new String[]{"beginTime", "endTime", "receiveBeginTime", "receiveEndTime", "maxScore"}) {
            t.addProperty(k, num(body, k));
        }
        String category = Str.of(body, "category", "");
        String sub = Str.of(body, "subCategory", "");
        t.addProperty("categoryName", Str.of(body, "categoryName", categoryName(s, category)));
        t.addProperty("subCategoryName", Str.of(body, "subCategoryName", categoryName(s, sub)));
        int people = (int) num(body, "numOfPeople");
        if (people == 0) {
            people = (int) num(body, "needPersonCount");
        }
        t.addProperty("numOfPeople", people);
        t.addProperty("publisherId", uid(u));
        t.addProperty("publisherRealName", Str.of(u, "realName", Str.of(u, "username", "")));
        t.addProperty("publisherOrgName", Str.of(u, "police", ""));
        t.addProperty("publishTime", System.currentTimeMillis());
        t.addProperty("taskStatus", "published");
        t.addProperty("completedCount", 0);
        t.add("locationList2", points(s, body));
        if (t.getAsJsonArray("locationList2").size() > 0) {
            t.add("locationAddr", t.getAsJsonArray("locationList2").get(0).deepCopy());
        }
        t.add("leaderList", people(s, Str.of(body, "leaders", Str.of(body, "selectCaptionIds", "")), false));
        t.add("userScopeList", people(s, Str.of(body, "userScope", Str.of(body, "selectUserIds", "")), true));
        JsonArray files = new JsonArray();
        for (String id : Str.of(body, "fileIdsStr", "").split(",")) {
            Store.StoredFile f = s.file(id.trim());
            if (f != null) {
                JsonObject fm = new JsonObject();
                fm.addProperty("fileId", Integer.parseInt(f.id));
                fm.addProperty("fileName", f.name);
                fm.addProperty("fileContentType", f.contentType);
                fm.addProperty("fileSize", f.length());
                files.add(fm);
            }
        }
        t.add("fileUploads", files);
        return t;
    }

    /** The map points of a publish form: markerInfo's "markers", else "locations" (lon,lat|...). */
    static JsonArray points(Store s, JsonObject body) {
        JsonArray out = new JsonArray();
        String markerInfo = Str.of(body, "markerInfo", "");
        if (markerInfo.startsWith("{")) {
            try {
                JsonObject w = JsonParser.parseString(markerInfo).getAsJsonObject();
                if (w.has("markers") && w.get("markers").isJsonArray()) {
                    for (JsonElement e : w.getAsJsonArray("markers")) {
                        JsonObject m = e.getAsJsonObject();
                        JsonObject p = new JsonObject();
                        p.addProperty("id", s.newId());
                        p.addProperty("lat", m.has("lat") ? m.get("lat").getAsDouble() : 0);
                        p.addProperty("lon", m.has("lon") ? m.get("lon").getAsDouble() : 0);
                        p.addProperty("address", Str.of(m, "address", ""));
                        out.add(p);
                    }
                }
            } catch (Exception ignored) {
                // not a marker wrapper: no points
            }
        }
        if (out.size() == 0) {
            String[] addresses = Str.of(body, "addresses", "").split("\\|");
            String[] locs = Str.of(body, "locations", "").split("\\|");
            for (int i = 0; i < locs.length; i++) {
                String[] ll = locs[i].split(",");
                if (ll.length >= 2) {
                    try {
                        JsonObject p = new JsonObject();
                        p.addProperty("id", s.newId());
                        p.addProperty("lon", Double.parseDouble(ll[0].trim()));
                        p.addProperty("lat", Double.parseDouble(ll[1].trim()));
                        p.addProperty("address", i < addresses.length ? addresses[i] : "");
                        out.add(p);
                    } catch (NumberFormatException ignored) {
                        // skip a malformed pair
                    }
                }
            }
        }
        return out;
    }

    /** Users named by ids ("1,2" or "1|2"): as UserScope rows, or as LeaderList rows. */
    static JsonArray people(Store s, String ids, boolean scope) {
        JsonArray out = new JsonArray();
        // the chooser's keys: "u2", "0:2" or a unit's code (every account under it)
        for (int id : PeoplePart.resolve(s, ids)) {
            JsonObject u = s.accountById(id);
            if (u == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            if (scope) {
                o.addProperty("scope", uid(u));
                o.addProperty("userRealName", Str.of(u, "realName", Str.of(u, "username", "")));
                o.addProperty("telephone", Str.of(u, "telephone", ""));
                o.addProperty("orgName", Str.of(u, "police", ""));
                o.addProperty("user", true);
                o.addProperty("org", false);
            } else {
                o.addProperty("id", uid(u));
                o.addProperty("realName", Str.of(u, "realName", Str.of(u, "username", "")));
                o.addProperty("telephone", Str.of(u, "telephone", ""));
            }
            out.add(o);
        }
        return out;
    }

    static List<JsonObject> subsOf(Store s, JsonObject t) {
        Map<String, String> where = new HashMap<String, String>();
        where.put("taskId", String.valueOf(t.get("id").getAsInt()));
        return s.find(SUBS, where);
    }

    static JsonObject subOf(Store s, JsonObject t, JsonObject u) {
        for (JsonObject sub : subsOf(s, t)) {
            if ((int) num(sub, "userId") == uid(u) && !"cancelled".equals(Str.of(sub, "execStatus", ""))) {
                return sub;
            }
        }
        return null;
    }

    /** Places taken: sub-tasks not given up. */
    static int takenCount(Store s, JsonObject t) {
        int n = 0;
        for (JsonObject sub : subsOf(s, t)) {
            if (!"cancelled".equals(Str.of(sub, "execStatus", ""))) {
                n++;
            }
        }
        return n;
    }

    /** Recomputes completedCount and closes a task whose places are all done. */
    static void refresh(Store s, JsonObject t) {
        int done = 0;
        int open = 0;
        for (JsonObject sub : subsOf(s, t)) {
            String st = Str.of(sub, "execStatus", "");
            if ("completed".equals(st) || "confirmed".equals(st) || "commented".equals(st)) {
                done++;
            } else if ("not-executed".equals(st) || "executing".equals(st) || "not-submit".equals(st)) {
                open++;
            }
        }
        t.addProperty("completedCount", done);
        int need = (int) num(t, "numOfPeople");
        if ("published".equals(Str.of(t, "taskStatus", "")) && need > 0 && done >= need && open == 0) {
            t.addProperty("taskStatus", "completed");
        }
    }

    static boolean inScope(JsonObject t, JsonObject u) {
        JsonArray scope = t.has("userScopeList") ? t.getAsJsonArray("userScopeList") : new JsonArray();
        if (scope.size() == 0) {
            return true;
        }
        for (JsonElement e : scope) {
            if (num(e.getAsJsonObject(), "scope") == uid(u)) {
                return true;
            }
        }
        return false;
    }

    /** Open for this user to take: published, not past its receive end, in scope, not full. */
    static boolean visibleTo(Store s, JsonObject t, JsonObject u) {
        if (!"published".equals(Str.of(t, "taskStatus", ""))) {
            return false;
        }
        long recvEnd = num(t, "receiveEndTime");
        if (recvEnd > 0 && System.currentTimeMillis() > recvEnd) {
            return false;
        }
        int need = (int) num(t, "numOfPeople");
        return inScope(t, u) && (need <= 0 || takenCount(s, t) < need || subOf(s, t, u) != null);
    }

    /** The list filters of the query: subject (contained), category codes, time window, status. */
    static boolean matches(Req req, JsonObject t, String statusKey) {
        String subject = req.param("subject", "");
        if (!subject.isEmpty() && !Str.of(t, "subject", "").contains(subject)) {
            return false;
        }
        String category = req.param("category", "");
        if (!category.isEmpty() && !category.equals(Str.of(t, "category", ""))) {
            return false;
        }
        String sub = req.param("sub_category", "");
        if (!sub.isEmpty() && !sub.equals(Str.of(t, "subCategory", ""))) {
            return false;
        }
        long from = time(req.param("begin_time", ""));
        if (from > 0 && num(t, "endTime") > 0 && num(t, "endTime") < from) {
            return false;
        }
        long to = time(req.param("end_time", ""));
        if (to > 0 && num(t, "beginTime") > to) {
            return false;
        }
        if (statusKey != null) {
            String status = req.param("task_status", "");
            if (!status.isEmpty() && !statusMatches(Str.of(t, statusKey, ""), status)) {
                return false;
            }
        }
        return true;
    }

    /** A status filter: a code ("completed") or a comma list of codes. */
    static boolean statusMatches(String value, String filter) {
        for (String f : filter.split(",")) {
            if (f.trim().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** A time filter: milliseconds, or "yyyy-MM-dd[ HH:mm]". */
    static long time(String v) {
        if (v.isEmpty()) {
            return 0;
        }
        if (v.matches("\\d{10,}")) {
            return Long.parseLong(v);
        }
        for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new java.text.SimpleDateFormat(p, java.util.Locale.CHINA).parse(v).getTime();
            } catch (Exception ignored) {
                // next pattern
            }
        }
        return 0;
    }

    /** A row of a task list (MyPublishTaskList). */
    static JsonObject listRow(Store s, JsonObject t) {
        JsonObject row = new JsonObject();
        for (String k : new String[]{"id", "subject", "category", "categoryName", "subCategory", "subCategoryName",
                "beginTime", "endTime", "numOfPeople", "completedCount", "taskStatus", "locationList2"}) {
            if (t.has(k)) {
                row.add(k, t.get(k).deepCopy());
            }
        }
        row.addProperty("grabbedCount", takenCount(s, t));
        return row;
    }

    /** A row of "my tasks" (MyUsualTaskList). */
    static JsonObject usualRow(Store s, JsonObject sub, JsonObject t) {
        JsonObject row = new JsonObject();
        row.addProperty("id", sub.get("id").getAsInt());
        row.addProperty("taskId", t.get("id").getAsInt());
        row.addProperty("execStatus", Str.of(sub, "execStatus", ""));
        row.addProperty("taskSubject", Str.of(t, "subject", ""));
        row.addProperty("taskCategory", Str.of(t, "category", ""));
        row.addProperty("taskSubCategory", Str.of(t, "subCategory", ""));
        row.addProperty("taskSubCategoryName", Str.of(t, "subCategoryName", ""));
        row.addProperty("taskBeginTime", num(t, "beginTime"));
        row.addProperty("taskEndTime", num(t, "endTime"));
        row.addProperty("taskNumOfPeople", num(t, "numOfPeople"));
        row.add("locationList", sub.has("taskLocationList") ? sub.get("taskLocationList").deepCopy() : new JsonArray());
        if (sub.has("achievement")) {
            row.add("achievement", sub.get("achievement").deepCopy());
        }
        return row;
    }

    /** {"total":n,"<key>":[one page]}, paged by page_no/page_size or pageNo/pageSize. */
    static JsonObject taskPage(Req req, List<JsonObject> all, String key) {
        int pageNo = req.intParam("page_no", req.intParam("pageNo", 1));
        int pageSize = req.intParam("page_size", req.intParam("pageSize", 10));
        JsonObject d = new JsonObject();
        d.addProperty("total", all.size());
        d.add(key, Store.page(all, pageNo, pageSize));
        return d;
    }

    /** The sub-task named by taskId/subTaskId, when it is the user's; else answers a failure. */
    static JsonObject ownSub(Req req, Store s, JsonObject u) throws java.io.IOException {
        JsonObject sub = s.get(SUBS, req.intParam("taskId", req.intParam("subTaskId", 0)));
        if (sub == null || (int) num(sub, "userId") != uid(u)) {
            req.fail("3012", "子任务不存在");
            return null;
        }
        return sub;
    }

    /** The track of a sub-task: the points of the patrol posts (json_submit) that name it. */
    static JsonArray pathOf(Store s, int subTaskId) {
        JsonArray out = new JsonArray();
        List<JsonObject> posts = s.all("patrol_points");
        java.util.Collections.reverse(posts);
        for (JsonObject post : posts) {
            if (num(post, "subTaskId") != subTaskId || !post.has("locations") || !post.get("locations").isJsonArray()) {
                continue;
            }
            for (JsonElement e : post.getAsJsonArray("locations")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("lat", p.has("lat") ? p.get("lat").getAsDouble() : 0);
                o.addProperty("lon", p.has("lon") ? p.get("lon").getAsDouble() : 0);
                o.addProperty("address", Str.of(p, "address", ""));
                out.add(o);
            }
        }
        return out;
    }

    /** The report as AttachFiles: its text and its files' details. */
    static JsonObject achievementFiles(Store s, JsonObject achievement) {
        JsonObject o = new JsonObject();
        o.addProperty("content", Str.of(achievement, "content", ""));
        JsonArray files = new JsonArray();
        if (achievement.has("files") && achievement.get("files").isJsonArray()) {
            for (JsonElement e : achievement.getAsJsonArray("files")) {
                Store.StoredFile f = s.file(e.getAsString());
                if (f != null) {
                    JsonObject fi = new JsonObject();
                    fi.addProperty("fileId", Integer.parseInt(f.id));
                    // FilesInfo: the thumbnails (FilesAdapter) load and open a file by its "id"
                    fi.addProperty("id", Integer.parseInt(f.id));
                    fi.addProperty("fileName", f.name);
                    fi.addProperty("fileContentType", f.contentType);
                    fi.addProperty("fileSize", f.length());
                    files.add(fi);
                }
            }
        }
        o.add("fileList", files);
        return o;
    }

    /** A template from the publish form's JSON: the form fields and its map points. */
    static JsonObject templateOf(Store s, JsonObject body) {
        JsonObject tpl = new JsonObject();
        for (String k : new String[]{"tplName", "subject", "category", "subCategory", "description", "routes",
                "leaders", "addresses"}) {
            if (body.has(k)) {
                tpl.addProperty(k, Str.of(body, k, ""));
            }
        }
        for (String k : new String[]{"id", "beginTime", "endTime", "maxScore", "numOfPeople"}) {
            if (body.has(k)) {
                tpl.addProperty(k, num(body, k));
            }
        }
        String category = Str.of(body, "category", "");
        String sub = Str.of(body, "subCategory", "");
        tpl.addProperty("categoryName", Str.of(body, "categoryName", categoryName(s, category)));
        tpl.addProperty("subCategoryName", Str.of(body, "subCategoryName", categoryName(s, sub)));
        tpl.add("locationList", points(s, body));
        return tpl;
    }

    /** The home screens read each count as {"data":{"<name>":n}}. */
    private static JsonObject count(String name, int n) {
        JsonObject o = new JsonObject();
        o.addProperty(name, n);
        return o;
    }
}
