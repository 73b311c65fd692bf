/*
 * Registers map endpoints by name, and every handler first asks Req for a session user and returns
 * early without one. Patrol distance comes from the json_submit uploads: uploads unwraps form
 * posts whose "json" member holds the JSON, points keeps each location once by timestamp and
 * coordinates, and walked takes the larger of the reported mileage and the great-circle length of
 * that path. A running patrol's row recomputes that distance on each read, while stop_user_cruise
 * stores it once. Lists are filtered by ownerId and paged through Store.page.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in, part "map": self patrols, walked distance, the online info of a user on the
 * map, the teammates of a sub-task, and sign-ins. Collections in the {@link Store}:
 * <ul>
 * <li>"user_cruises": a self patrol as the app reads it (SelfPatrolBean): ownerId, title,
 * start_addr/start_lat/start_lon/start_time, status (1 running, 2 finished), end_addr/end_lat/
 * end_lon/end_time, time_length and mileage (metres);</li>
 * <li>"patrol_points": the points the app posts to json_submit (stored by {@link CorePart}): a
 * JSON body {userCruiseId or subTaskId, locations: [{lat, lon, address, ...}], mileage}, or a
 * form whose "json" member holds that same JSON as text;</li>
 * <li>"signs": a sign-in as posted (UploadSignBean: address, gps "lon,lat", remark,
 * attachFileIds "id|id") with ownerId and signTime.</li>
 * </ul>
 * Positions come from CorePart's "locate" (the account's lat/lon). Lists are paged by
 * page_no/page_size (or pageNo/pageSize), newest first; counts and distances are computed from
 * the store.
 */
public class MapPart implements Part {

    static final String CRUISES = "user_cruises";
    static final String POINTS = "patrol_points";
    static final String SIGNS = "signs";

    @Override
    public void register(Map<String, Handler> r) {
        // ---- self patrol ----
        r.put("submit_user_cruise", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                String title = req.param("title", "").trim();
                if (title.isEmpty()) {
                    req.fail("6001", "巡逻主题不能为空");
                    return;
                }
                if (running(s, uid(u)) != null) {
                    req.fail("6002", "您有一个正在进行的巡逻，请先结束");
                    return;
                }
                JsonObject c = new JsonObject();
                c.addProperty("ownerId", uid(u));
                c.addProperty("title", title);
                c.addProperty("start_addr", req.param("startAddr", ""));
                c.addProperty("start_lat", dbl(req.param("startLat"), 0));
                c.addProperty("start_lon", dbl(req.param("startLon"), 0));
                c.addProperty("start_time", System.currentTimeMillis());
                c.addProperty("status", 1);
                c.addProperty("mileage", 0L);
                c.addProperty("time_length", 0L);
                s.insert(CRUISES, c);
                JsonObject d = new JsonObject();
                d.addProperty("id", c.get("id").getAsInt());
                req.ok(d);
            }
        });
        r.put("stop_user_cruise", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                JsonObject c = s.get(CRUISES, req.intParam("userCruiseId", req.intParam("id", 0)));
                if (c == null || (int) num(c, "ownerId") != uid(u)) {
                    req.fail("6003", "巡逻记录不存在");
                    return;
                }
                if (num(c, "status") == 2) {
                    req.fail("6004", "巡逻已结束");
                    return;
                }
                long now = System.currentTimeMillis();
                long mileage = Math.max(dbl(req.param("mileage"), 0) > 0 ? (long) dbl(req.param("mileage"), 0) : 0,
                        walked(s, "userCruiseId", c.get("id").getAsInt()));
                c.addProperty("status", 2);
                c.addProperty("end_addr", req.param("endAddr", ""));
                c.addProperty("end_lat", dbl(req.param("endLat"), 0));
                c.addProperty("end_lon", dbl(req.param("endLon"), 0));
                c.addProperty("end_time", now);
                c.addProperty("time_length", now - num(c, "start_time"));
                c.addProperty("mileage", mileage);
                JsonObject d = new JsonObject();
                d.addProperty("msg", String.format("巡逻已结束，本次巡逻%.2f公里", mileage / 1000f));
                req.ok(d);
            }
        });
        r.put("user_cruise", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                JsonObject c = s.get(CRUISES, req.intParam("id", 0));
                if (c == null) {
                    req.fail("6003", "巡逻记录不存在");
                    return;
                }
                JsonObject d = row(s, c);
                d.add("path", path(s, c));
                req.ok(d);
            }
        });
        r.put("query_user_cruise", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                String status = req.param("status", "");
                List<JsonObject> out = new ArrayList<JsonObject>();
                for (JsonObject c : mine(s, CRUISES, u)) {
                    if (status.isEmpty() || status.equals(String.valueOf(num(c, "status")))) {
                        out.add(row(s, c));
                    }
                }
                req.ok(page(req, out));
            }
        });

        // ---- walked distance ----
        r.put("query_cruise", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                req.ok(page(req, distances(s, u)));
            }
        });
        r.put("mileage_count", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                long total = 0;
                for (JsonObject d : distances(s, u)) {
                    total += num(d, "mileage");
                }
                JsonObject d = new JsonObject();
                d.addProperty("mileage_count", total);
                req.ok(d);
            }
        });

        // ---- users on the map ----
        r.put("user_online_info", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                if (req.requireUser(s) == null) {
                    return;
                }
                JsonObject target = s.accountById(req.intParam("id", 0));
                if (target == null) {
                    req.fail("6101", "用户不存在");
                    return;
                }
                int upvotes = 0;
                for (JsonObject v : s.all("upvotes")) {
                    if ((int) num(v, "targetId") == uid(target)) {
                        upvotes++;
                    }
                }
                JsonObject d = new JsonObject();
                d.addProperty("user_id", String.valueOf(uid(target)));
                d.addProperty("nickname", CorePart.str(target, "nickName", CorePart.str(target, "realName", "")));
                d.addProperty("signature", CorePart.str(target, "signature", ""));
                d.addProperty("logo", (int) num(target, "logo"));
                d.addProperty("upvoteCount", upvotes);
                // The target's own setting; upvotes are open unless the account turned them off.
                d.addProperty("upvoteStatus", target.has("upvoteStatus") ? (int) num(target, "upvoteStatus") : 1);
                req.ok(d);
            }
        });
        r.put("query_online_exec_user", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                JsonObject sub = s.get("sub_tasks", req.intParam("subTaskId", 0));
                if (sub == null) {
                    req.fail("6201", "子任务不存在");
                    return;
                }
                Map<String, String> where = new HashMap<String, String>();
                where.put("taskId", CorePart.str(sub, "taskId", ""));
                JsonArray out = new JsonArray();
                for (JsonObject other : s.find("sub_tasks", where)) {
                    if (!"executing".equals(CorePart.str(other, "execStatus", ""))) {
                        continue;
                    }
                    JsonObject acc = s.accountById((int) num(other, "userId"));
                    if (acc == null || uid(acc) == uid(u) || !acc.has("lat")) {
                        continue;
                    }
                    JsonObject t = new JsonObject();
                    t.addProperty("userRealName", CorePart.str(acc, "realName", CorePart.str(acc, "username", "")));
                    t.addProperty("userTelephone", CorePart.str(acc, "telephone", ""));
                    t.addProperty("address", CorePart.str(acc, "address", ""));
                    t.addProperty("lat", acc.get("lat").getAsDouble());
                    t.addProperty("lon", acc.get("lon").getAsDouble());
                    out.add(t);
                }
                req.ok(out);
            }
        });

        // ---- sign-in ----
        r.put("sign_submit", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                JsonObject body = req.json();
                if (body == null || CorePart.str(body, "address", "").trim().isEmpty()) {
                    req.fail("6301", "签到地址不能为空");
                    return;
                }
                JsonObject rec = body.deepCopy();
                rec.remove("id");
                rec.addProperty("ownerId", uid(u));
                rec.addProperty("signTime", System.currentTimeMillis());
                req.ok(s.insert(SIGNS, rec).get("id").getAsInt());
            }
        });
        r.put("user_sign_list", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject g : mine(s, SIGNS, u)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", g.get("id").getAsInt());
                    o.addProperty("address", CorePart.str(g, "address", ""));
                    o.addProperty("signTime", num(g, "signTime"));
                    rows.add(o);
                }
                JsonObject d = new JsonObject();
                d.addProperty("totalNum", rows.size());
                d.add("results", Store.page(rows, pageNo(req), pageSize(req)));
                req.ok(d);
            }
        });
        r.put("user_sign_item", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                JsonObject g = s.get(SIGNS, req.intParam("id", 0));
                if (g == null) {
                    req.fail("6302", "签到记录不存在");
                    return;
                }
                JsonObject sign = new JsonObject();
                sign.addProperty("id", g.get("id").getAsInt());
                sign.addProperty("address", CorePart.str(g, "address", ""));
                sign.addProperty("signTime", num(g, "signTime"));
                sign.addProperty("contents", CorePart.str(g, "remark", ""));
                sign.addProperty("gps", CorePart.str(g, "gps", ""));
                JsonArray files = new JsonArray();
                for (String id : CorePart.str(g, "attachFileIds", "").split("[|,]")) {
                    Store.StoredFile f = s.file(id.trim());
                    if (f == null) {
                        continue;
                    }
                    JsonObject fm = new JsonObject();
                    fm.addProperty("fileId", Integer.parseInt(f.id));
                    fm.addProperty("fileName", f.name);
                    fm.addProperty("fileContentType", f.contentType);
                    fm.addProperty("fileSize", f.length());
                    files.add(fm);
                }
                sign.add("fileModels", files);
                JsonObject d = new JsonObject();
                d.add("userSign", sign);
                req.ok(d);
            }
        });
        // The daily check-in of the main screen: once a day; a second one fails with code 1005.
        r.put("sign", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                long dayStart = System.currentTimeMillis() / 86400000L * 86400000L;
                Map<String, String> where = new HashMap<String, String>();
                where.put("ownerId", String.valueOf(uid(u)));
                for (JsonObject d : s.find("daily_signs", where)) {
                    if (num(d, "createdTime") >= dayStart) {
                        req.fail("1005", "今天已经签到过了");
                        return;
                    }
                }
                JsonObject d = new JsonObject();
                d.addProperty("ownerId", uid(u));
                s.insert("daily_signs", d);
                req.ok(true);
            }
        });
    }

    // ======================================================================================

    /** The user's running self patrol, or null. */
    static JsonObject running(Store s, int userId) {
        for (JsonObject c : s.all(CRUISES)) {
            if ((int) num(c, "ownerId") == userId && num(c, "status") == 1) {
                return c;
            }
        }
        return null;
    }

    static List<JsonObject> mine(Store s, String collection, JsonObject u) {
        Map<String, String> where = new HashMap<String, String>();
        where.put("ownerId", String.valueOf(uid(u)));
        return s.find(collection, where);
    }

    /** A self patrol as the list reads it; a running one has its time so far. */
    static JsonObject row(Store s, JsonObject c) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "title", "status", "start_addr", "start_time", "end_addr", "end_time"}) {
            if (c.has(k)) {
                o.add(k, c.get(k));
            }
        }
        boolean run = num(c, "status") == 1;
        o.addProperty("time_length", run ? System.currentTimeMillis() - num(c, "start_time") : num(c, "time_length"));
        o.addProperty("mileage", run ? walked(s, "userCruiseId", c.get("id").getAsInt()) : num(c, "mileage"));
        return o;
    }

    /** The uploads of json_submit as JSON objects (a form upload carries its JSON in "json"). */
    static List<JsonObject> uploads(Store s) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        List<JsonObject> all = s.all(POINTS);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject p = all.get(i);
            if (p.has("json") && p.get("json").isJsonPrimitive()) {
                try {
                    JsonElement e = JsonParser.parseString(p.get("json").getAsString());
                    if (e.isJsonObject()) {
                        JsonObject o = e.getAsJsonObject();
                        o.addProperty("ownerId", (int) num(p, "ownerId"));
                        out.add(o);
                    }
                } catch (Exception ignored) {
                    // text that is not JSON carries no points
                }
            } else {
                out.add(p);
            }
        }
        return out;
    }

    /** The points posted for one patrol (key userCruiseId or subTaskId), oldest first, no repeats. */
    static List<JsonObject> points(Store s, String key, int id) {
        Map<String, JsonObject> seen = new LinkedHashMap<String, JsonObject>();
        for (JsonObject up : uploads(s)) {
            if ((int) num(up, key) != id || !up.has("locations") || !up.get("locations").isJsonArray()) {
                continue;
            }
            for (JsonElement e : up.getAsJsonArray("locations")) {
                if (!e.isJsonObject()) {
                    continue;
                }
                JsonObject l = e.getAsJsonObject();
                String k = num(l, "timeStamp") + ":" + dblOf(l, "lat") + "," + dblOf(l, "lon");
                if (!seen.containsKey(k)) {
                    seen.put(k, l);
                }
            }
        }
        return new ArrayList<JsonObject>(seen.values());
    }

    static JsonArray path(Store s, JsonObject c) {
        JsonArray out = new JsonArray();
        for (JsonObject l : points(s, "userCruiseId", c.get("id").getAsInt())) {
            JsonObject p = new JsonObject();
            p.addProperty("lat", dblOf(l, "lat"));
            p.addProperty("lon", dblOf(l, "lon"));
            p.addProperty("address", CorePart.str(l, "address", ""));
            out.add(p);
        }
        return out;
    }

    /**
     * Metres walked on one patrol: the larger of the mileage the app reported with its points and
     * the length of the posted path.
     */
    static long walked(Store s, String key, int id) {
        long reported = 0;
        for (JsonObject up : uploads(s)) {
            if ((int) num(up, key) == id) {
                reported = Math.max(reported, num(up, "mileage"));
            }
        }
        List<JsonObject> pts = points(s, key, id);
        double length = 0;
        for (int i = 1; i < pts.size(); i++) {
            length += distance(dblOf(pts.get(i - 1), "lat"), dblOf(pts.get(i - 1), "lon"),
                    dblOf(pts.get(i), "lat"), dblOf(pts.get(i), "lon"));
        }
        return Math.max(reported, Math.round(length));
    }

    /**
     * The user's walked-distance records (PatrolDistanceBean): one per task patrolled (by its
     * sub-task) and one per finished self patrol, newest first.
     */
    static List<JsonObject> distances(Store s, JsonObject u) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        Map<Integer, Long> subFirst = new LinkedHashMap<Integer, Long>();
        for (JsonObject up : uploads(s)) {
            int sub = (int) num(up, "subTaskId");
            if (sub > 0 && (int) num(up, "ownerId") == uid(u) && !subFirst.containsKey(sub)) {
                subFirst.put(sub, num(up, "createdTime"));
            }
        }
        for (Map.Entry<Integer, Long> e : subFirst.entrySet()) {
            JsonObject sub = s.get("sub_tasks", e.getKey());
            JsonObject task = sub == null ? null : s.get("tasks", (int) num(sub, "taskId"));
            JsonObject d = new JsonObject();
            d.addProperty("id", e.getKey());
            d.addProperty("subject", task == null ? "" : CorePart.str(task, "subject", ""));
            d.addProperty("sub_category_name", task == null ? "" : CorePart.str(task, "subCategoryName", ""));
            d.addProperty("mileage", walked(s, "subTaskId", e.getKey()));
            d.addProperty("create_time", e.getValue() == null ? 0 : e.getValue());
            out.add(d);
        }
        for (JsonObject c : mine(s, CRUISES, u)) {
            if (num(c, "status") != 2) {
                continue;
            }
            JsonObject d = new JsonObject();
            d.addProperty("id", c.get("id").getAsInt());
            d.addProperty("subject", CorePart.str(c, "title", ""));
            d.addProperty("sub_category_name", "自我巡逻");
            d.addProperty("mileage", num(c, "mileage"));
            d.addProperty("create_time", num(c, "start_time"));
            out.add(d);
        }
        java.util.Collections.sort(out, new java.util.Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(num(b, "create_time"), num(a, "create_time"));
            }
        });
        return out;
    }

    /** {"results": page, "count": total} by page_no/page_size (or pageNo/pageSize). */
    static JsonObject page(Req req, List<JsonObject> rows) {
        JsonObject d = new JsonObject();
        d.add("results", Store.page(rows, pageNo(req), pageSize(req)));
        d.addProperty("count", rows.size());
        return d;
    }

    static int pageNo(Req req) {
        return req.intParam("page_no", req.intParam("pageNo", 1));
    }

    static int pageSize(Req req) {
        return req.intParam("page_size", req.intParam("pageSize", 10));
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static int uid(JsonObject u) {
        return u.get("id").getAsInt();
    }

    static long num(JsonObject o, String key) {
        return TaskPart.num(o, key);
    }

    static double dblOf(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        try {
            return e.getAsDouble();
        } catch (Exception ex) {
            return 0;
        }
    }

    static double dbl(String v, double def) {
        try {
            return Double.parseDouble(v.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
