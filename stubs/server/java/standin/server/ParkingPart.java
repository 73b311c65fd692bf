package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Backend stand-in, part "parking": roadside parking violations (违停采集).
 * <ul>
 * <li>proof: one evidence picture (ProofInfo: the uploaded file's id, direction 0/1/2, place,
 * times); answers the proof record's id.</li>
 * <li>ee110_report: the violation of a collector (EE110ReportBean with "ids" naming his three
 * proofs, plate, road, section, behaviour, place); illegal_behavior_report: the same sent by a
 * manager with the three picture URLs instead of proofs. Both answer the report's id.</li>
 * <li>ee110_report_list: the reporter's own reports, newest first, page by page, in the shape of
 * EE110IllegalReportBean (type, status, area, main_line, create_time, files).</li>
 * <li>read_data_r2001: the traffic police query (interface XMJJ_00002, header "jksxh"): a JSON body
 * {userid:[card...], pageNum, numPerPage}; answers {"statusCode":200,"entityList":[WfxxBean...]}
 * with the reports of those reporters (all when no card is given).</li>
 * <li>ee110_apply: applies for the collection permission with a reason (at most 50 characters);
 * audit_status: the user's permission state (0 none, 1 waiting, 2 granted, 3 refused). The state
 * is the account's "ee110Status" when set, else that of the user's latest application. The app
 * asks this only from WantCollectActivity, before the collection opens (2) or the application
 * screen does; so this part, listed after CorePart, replaces CorePart's audit_status (which
 * answered the registration review result).</li>
 * <li>mainline_list / time_list: the road sections of the collection (main roads with their streets
 * and points) and the time periods, as {"results":[...]}.</li>
 * </ul>
 * Records: "ee110_proofs", "ee110_reports", "ee110_applies".
 */
public class ParkingPart implements Part {

    static final String PROOFS = "ee110_proofs";
    static final String REPORTS = "ee110_reports";
    static final String APPLIES = "ee110_applies";
    static final String POLICE_INTERFACE = "XMJJ_00002";

    /** Road sections: main road, then "street|lon,lat" entries (the same roads as res/raw). */
    static final String[][] MAIN_LINES = {
            {"湖滨南路", "湖滨一里段|118.1020,24.4786", "白鹭洲段|118.1100,24.4782"},
            {"厦禾路", "火车站段|118.0950,24.4705", "美仁宫段|118.1050,24.4720"},
            {"嘉禾路", "莲坂段|118.1192,24.5000", "SM段|118.1200,24.5100"},
    };

    /** Time periods in which roadside parking is collected. */
    static final String[][] PERIODS = {{"07:00", "09:00"}, {"17:00", "19:00"}};

    @Override
    public void register(Map<String, Handler> r) {
        r.put("proof", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                JsonObject b = req.json();
                if (b == null) {
                    req.fail("6000", "证据内容为空");
                    return;
                }
                int fileId = intOf(b, "file_upload_id");
                Store.StoredFile f = s.file(String.valueOf(fileId));
                if (f == null) {
                    req.fail("6001", "证据文件不存在");
                    return;
                }
                int dir = intOf(b, "dir");
                if (dir < 0 || dir > 2) {
                    req.fail("6002", "拍摄角度错误");
                    return;
                }
                JsonObject p = b.deepCopy();
                p.remove("id");
                p.addProperty("userId", u.get("id").getAsInt());
                p.addProperty("fileId", f.id);
                req.ok(s.insert(PROOFS, p).get("id").getAsInt());
            }
        });
        r.put("ee110_report", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                JsonObject b = req.json();
                if (b == null) {
                    req.fail("6000", "举报内容为空");
                    return;
                }
                // The three proofs, in direction order, must be the reporter's own.
                String[] ids = str(b, "ids").split(",");
                if (ids.length != 3) {
                    req.fail("6003", "证据不完整");
                    return;
                }
                List<String> fileIds = new ArrayList<String>();
                for (String id : ids) {
                    JsonObject p;
                    try {
                        p = s.get(PROOFS, Integer.parseInt(id.trim()));
                    } catch (NumberFormatException e) {
                        p = null;
                    }
                    if (p == null || p.get("userId").getAsInt() != u.get("id").getAsInt()) {
                        req.fail("6004", "证据不存在");
                        return;
                    }
                    fileIds.add(p.get("fileId").getAsString());
                }
                store(req, s, u, b, fileIds);
            }
        });
        r.put("illegal_behavior_report", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                JsonObject b = req.json();
                if (b == null) {
                    req.fail("6000", "举报内容为空");
                    return;
                }
                // The pictures arrive as download URLs; their file ids are kept.
                List<String> fileIds = new ArrayList<String>();
                for (String key : new String[]{"positiveCloseFileid", "positiveAllFileid", "backAllFileid"}) {
                    String id = str(b, key);
                    if (s.file(id) == null) {
                        req.fail("6001", "证据文件不存在");
                        return;
                    }
                    fileIds.add(id);
                }
                store(req, s, u, b, fileIds);
            }
        });
        r.put("ee110_report_list", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                int uid = u.get("id").getAsInt();
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject rep : s.all(REPORTS)) {
                    if (rep.get("userId").getAsInt() == uid) {
                        rows.add(myRow(s, rep));
                    }
                }
                req.ok(Store.page(rows, req.intParam("pageNo", 1), req.intParam("pageSize", 10)));
            }
        });
        r.put("read_data_r2001", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                String service = req.exchange.getRequestHeaders().getFirst("jksxh");
                if (!POLICE_INTERFACE.equals(service)) {
                    police(req, 404, "接口序号错误", null);
                    return;
                }
                JsonObject b = req.json();
                if (b == null) {
                    police(req, 400, "查询条件为空", null);
                    return;
                }
                Set<String> cards = new HashSet<String>();
                if (b.has("userid") && b.get("userid").isJsonArray()) {
                    for (JsonElement e : b.getAsJsonArray("userid")) {
                        if (!e.isJsonNull()) {
                            cards.add(e.getAsString());
                        }
                    }
                }
                int pageNum = parse(str(b, "pageNum"), 1);
                int perPage = parse(str(b, "numPerPage"), 10);
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject rep : s.all(REPORTS)) {
                    if (cards.isEmpty() || cards.contains(str(rep, "card"))) {
                        rows.add(policeRow(req, rep));
                    }
                }
                police(req, 200, "成功", Store.page(rows, pageNum, perPage));
            }
        });
        r.put("ee110_apply", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                String reason = req.param("reason", "").trim();
                if (reason.isEmpty()) {
                    req.fail("6010", "请输入申请原因");
                    return;
                }
                if (reason.length() > 50) {
                    req.fail("6011", "申请原因不能超过50个字");
                    return;
                }
                int state = permission(s, u);
                if (state == 1) {
                    req.fail("6012", "已提交申请，请等待审核");
                    return;
                }
                if (state == 2) {
                    req.fail("6013", "已有采集权限，无需申请");
                    return;
                }
                JsonObject a = new JsonObject();
                a.addProperty("userId", u.get("id").getAsInt());
                a.addProperty("reason", reason);
                a.addProperty("status", 1);
                a.addProperty("remark", "");
                req.ok(s.insert(APPLIES, a).get("id").getAsInt());
            }
        });
        r.put("audit_status", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u != null) {
                    JsonObject extra = new JsonObject();
                    JsonObject a = latestApply(s, u);
                    if (a != null && a.get("status").getAsInt() == 3) {
                        extra.addProperty("reason", str(a, "remark"));
                    }
                    req.ok(permission(s, u), extra);
                }
            }
        });
        r.put("mainline_list", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonArray loads = new JsonArray();
                int id = 1;
                for (String[] line : MAIN_LINES) {
                    JsonObject l = new JsonObject();
                    l.addProperty("id", String.valueOf(id++));
                    l.addProperty("main_line", line[0]);
                    JsonArray child = new JsonArray();
                    for (int i = 1; i < line.length; i++) {
                        String[] sg = line[i].split("\\|");
                        JsonObject c = new JsonObject();
                        c.addProperty("street", sg[0]);
                        c.addProperty("gps", sg[1]);
                        child.add(c);
                    }
                    l.add("child", child);
                    loads.add(l);
                }
                req.ok(results(loads));
            }
        });
        r.put("time_list", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonArray periods = new JsonArray();
                for (String[] p : PERIODS) {
                    JsonObject o = new JsonObject();
                    o.addProperty("startTime", p[0]);
                    o.addProperty("endTime", p[1]);
                    periods.add(o);
                }
                req.ok(results(periods));
            }
        });
    }

    /**
     * Stores a violation of user u with its three picture files; answers its id. The plate may be
     * empty (a random capture outside the 110 form sends none): the pictures show it.
     */
    private static void store(Req req, Store s, JsonObject u, JsonObject b, List<String> fileIds) throws Exception {
        String plate = str(b, "carNum");
        if (plate.isEmpty()) {
            plate = str(b, "vehicle_no");
        }
        JsonObject rep = b.deepCopy();
        rep.remove("id");
        rep.addProperty("userId", u.get("id").getAsInt());
        rep.addProperty("card", str(u, "card"));
        rep.addProperty("plate", plate);
        JsonArray files = new JsonArray();
        for (String f : fileIds) {
            files.add(f);
        }
        rep.add("fileIds", files);
        rep.addProperty("status", "0");
        rep.addProperty("zt", "1");
        rep.addProperty("remark", "");
        if (!rep.has("type") || rep.get("type").isJsonNull()) {
            rep.addProperty("type", 1);
        }
        req.ok(s.insert(REPORTS, rep).get("id").getAsInt());
    }

    /** A report as the reporter's list reads it (EE110IllegalReportBean). */
    private static JsonObject myRow(Store s, JsonObject rep) {
        JsonObject o = new JsonObject();
        o.addProperty("id", rep.get("id").getAsInt());
        o.addProperty("type", str(rep, "type"));
        o.addProperty("status", str(rep, "status"));
        o.addProperty("remark", str(rep, "remark"));
        o.addProperty("area", str(rep, "area"));
        o.addProperty("main_line", str(rep, "main_line"));
        o.addProperty("content", str(rep, "plate"));
        o.addProperty("create_time", rep.get("createdTime").getAsLong());
        JsonArray files = new JsonArray();
        for (JsonElement id : rep.getAsJsonArray("fileIds")) {
            Store.StoredFile f = s.file(id.getAsString());
            JsonObject model = new JsonObject();
            model.addProperty("id", Integer.parseInt(id.getAsString()));
            model.addProperty("fileId", id.getAsString());
            model.addProperty("fileName", f != null ? f.name : "");
            model.addProperty("fileContentType", f != null ? f.contentType : "");
            JsonObject entry = new JsonObject();
            entry.add("fileModel", model);
            files.add(entry);
        }
        o.add("files", files);
        return o;
    }

    /** A report as the police query answers it (WfxxBean). */
    private static JsonObject policeRow(Req req, JsonObject rep) {
        JsonObject o = new JsonObject();
        long time = rep.has("illegalTime") && rep.get("illegalTime").getAsLong() > 0
                ? rep.get("illegalTime").getAsLong() : rep.get("createdTime").getAsLong();
        o.addProperty("wfsj", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)));
        String address = str(rep, "illegalAddress");
        o.addProperty("wfdd", address.isEmpty() ? str(rep, "area") : address);
        o.addProperty("wfdddm", str(rep, "illegalLoadCode") + str(rep, "illegalLoadSectionCode"));
        o.addProperty("wfxw", str(rep, "illegalBehaviorCode"));
        o.addProperty("hphm", str(rep, "plate"));
        o.addProperty("zt", str(rep, "zt"));
        String host = req.exchange.getRequestHeaders().getFirst("Host");
        JsonArray ids = rep.getAsJsonArray("fileIds");
        for (int i = 0; i < 3; i++) {
            String url = i < ids.size() && host != null
                    ? "http://" + host + Server.ROOT + "/s?action=download_file&file_id=" + ids.get(i).getAsString()
                    : "";
            o.addProperty("jbtp" + (i + 1), url);
        }
        return o;
    }

    /** The police service's answer: {"statusCode":..,"message":..,"entityList":[...]}. */
    private static void police(Req req, int status, String message, JsonArray rows) throws Exception {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", status);
        o.addProperty("message", message);
        if (rows != null) {
            o.add("entityList", rows);
        }
        req.send(200, "application/json;charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The user's collection permission state. */
    static int permission(Store s, JsonObject u) {
        if (u.has("ee110Status") && !u.get("ee110Status").isJsonNull()) {
            return u.get("ee110Status").getAsInt();
        }
        JsonObject a = latestApply(s, u);
        return a == null ? 0 : a.get("status").getAsInt();
    }

    private static JsonObject latestApply(Store s, JsonObject u) {
        Map<String, String> where = new LinkedHashMap<String, String>();
        where.put("userId", u.get("id").getAsString());
        List<JsonObject> mine = s.find(APPLIES, where);
        return mine.isEmpty() ? null : mine.get(0);
    }

    private static JsonObject results(JsonArray list) {
        JsonObject o = new JsonObject();
        o.add("results", list);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intOf(JsonObject o, String key) {
        try {
            return o.get(key).getAsInt();
        } catch (Exception e) {
            return -1;
        }
    }

    private static int parse(String text, int def) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
