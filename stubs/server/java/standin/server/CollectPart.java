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
 * Backend stand-in, part "collect": the daily collection of people and cars (the records the
 * upload queue sends after their files, kept as posted plus the server's own view of them), the
 * lists and details the app reads back, case input (submit, list, detail), the background check
 * of a person, the cloud call and the notices shown before a collection is saved or sent.
 * <p>
 * Collections in the {@link Store}: "person_collect", "car_collect", "cases".
 */
public class CollectPart implements Part {

    static final String PERSONS = "person_collect";
    static final String CARS = "car_collect";
    static final String CASES = "cases";

    @Override
    public void register(Map<String, Handler> r) {
        // ---- uploads (JSON bodies from ApiClient.uploadPersonnel / uploadCarCollect) ----
        r.put("collect_person", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                JsonObject b = req.json();
                if (b == null) {
                    req.fail("3001", "采集信息为空");
                    return;
                }
                if (str(b, "personName").isEmpty() && str(b, "card").isEmpty()) {
                    req.fail("3002", "姓名和证件号码不能都为空");
                    return;
                }
                JsonObject rec = personRecord(s, b, req.param("photoIds"));
                rec.addProperty("ownerId", u.get("id").getAsInt());
                req.ok(s.insert(PERSONS, rec).get("id").getAsInt());
            }
        });
        r.put("collect_car", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                JsonObject b = req.json();
                if (b == null) {
                    req.fail("3001", "采集信息为空");
                    return;
                }
                if (str(b, "plateNumber").isEmpty()) {
                    req.fail("3003", "车牌号码不能为空");
                    return;
                }
                JsonObject rec = carRecord(s, b);
                rec.addProperty("ownerId", u.get("id").getAsInt());
                req.ok(s.insert(CARS, rec).get("id").getAsInt());
            }
        });
        // The car form's plain variant (query pairs; "files" are file ids joined by "|" or ",").
        r.put("coll_car", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                if (req.param("plateNumber", "").isEmpty()) {
                    req.fail("3003", "车牌号码不能为空");
                    return;
                }
                JsonObject b = new JsonObject();
                for (String k : new String[]{"plateNumber", "plateColor", "address", "gps", "contents"}) {
                    b.addProperty(k, req.param(k, ""));
                }
                b.addProperty("remark", req.param("contents", ""));
                JsonArray ids = new JsonArray();
                for (String id : req.param("files", "").split("[|,]")) {
                    if (s.file(id.trim()) != null) {
                        JsonObject o = new JsonObject();
                        o.addProperty("file_id", id.trim());
                        ids.add(o);
                    }
                }
                b.addProperty("attachFileIds", ids.toString());
                JsonObject rec = carRecord(s, b);
                rec.addProperty("ownerId", u.get("id").getAsInt());
                req.ok(s.insert(CARS, rec).get("id").getAsInt());
            }
        });

        // ---- lists: {"success":true,"total_num":n,"data":[rows]} ----
        r.put("query_person_coll_list_alt", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                List<JsonObject> mine = owned(s, PERSONS, u);
                JsonArray rows = new JsonArray();
                for (JsonElement e : Store.page(mine, pageNo(req), pageSize(req))) {
                    JsonObject p = e.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    for (String k : new String[]{"id", "real_name", "telephone", "coll_address", "created_time"}) {
                        row.add(k, p.get(k));
                    }
                    rows.add(row);
                }
                req.ok(rows, total(mine.size()));
            }
        });
        r.put("query_car_coll_list", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                List<JsonObject> mine = owned(s, CARS, u);
                JsonArray rows = new JsonArray();
                for (JsonElement e : Store.page(mine, pageNo(req), pageSize(req))) {
                    JsonObject c = e.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    for (String k : new String[]{"id", "plate_num", "coll_address", "created_time"}) {
                        row.add(k, c.get(k));
                    }
                    rows.add(row);
                }
                req.ok(rows, total(mine.size()));
            }
        });
        // The third list tab: the user's house collections, as a wrapper with its own flag.
        r.put("query_person_coll_list", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                List<JsonObject> mine = owned(s, "rental_collect", u);
                JsonArray rows = new JsonArray();
                for (JsonElement e : Store.page(mine, pageNo(req), pageSize(req))) {
                    JsonObject h = e.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.add("id", h.get("id"));
                    row.addProperty("address", first(h, "address", "houseAddress", "hireAddress"));
                    row.addProperty("collType", first(h, "ownerName", "realName", "name", "collType"));
                    row.addProperty("phone", first(h, "ownerPhone", "telephone", "phone"));
                    rows.add(row);
                }
                JsonObject wrapper = new JsonObject();
                wrapper.addProperty("success", true);
                wrapper.add("data", rows);
                req.ok(wrapper, total(mine.size()));
            }
        });

        // ---- details by id ----
        r.put("person_coll_detail", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                if (req.requireUser(s) == null) {
                    return;
                }
                JsonObject p = s.get(PERSONS, req.intParam("coll_person_id", req.intParam("id", -1)));
                if (p == null) {
                    req.fail("3004", "采集记录不存在");
                    return;
                }
                JsonObject d = p.deepCopy();
                d.remove("posted");
                req.ok(d);
            }
        });
        r.put("car_coll_detail", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                if (req.requireUser(s) == null) {
                    return;
                }
                JsonObject c = s.get(CARS, req.intParam("car_coll_id", req.intParam("id", -1)));
                if (c == null) {
                    req.fail("3004", "采集记录不存在");
                    return;
                }
                JsonObject d = c.deepCopy();
                d.remove("posted");
                req.ok(d);
            }
        });

        // ---- case input ----
        r.put("case_submit", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                JsonObject b = req.json();
                if (b == null || str(b, "title").trim().isEmpty()) {
                    req.fail("3005", "案件标题不能为空");
                    return;
                }
                if (str(b, "description").trim().isEmpty()) {
                    req.fail("3006", "案件描述不能为空");
                    return;
                }
                JsonObject c = new JsonObject();
                c.addProperty("title", str(b, "title").trim());
                c.addProperty("description", str(b, "description").trim());
                c.addProperty("fileIds", str(b, "fileIds"));
                c.add("file_model_list", fileModels(s, str(b, "fileIds")));
                c.addProperty("userRealName", first(u, "realName", "username"));
                c.addProperty("userTelephone", first(u, "telephone"));
                c.addProperty("userPoliceCode", first(u, "policeCode", "pcsCode"));
                c.addProperty("orgText", first(u, "police"));
                c.addProperty("ownerId", u.get("id").getAsInt());
                c.addProperty("orgCode", first(u, "pcsCode"));
                long now = System.currentTimeMillis();
                c.addProperty("createdTime", now);
                req.ok(s.insert(CASES, c).get("id").getAsInt());
            }
        });
        r.put("cases_list", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                boolean own = "true".equalsIgnoreCase(req.param("is_own", "true"));
                List<JsonObject> found;
                if (own) {
                    found = owned(s, CASES, u);
                } else {
                    // The other tab: every case of the user's police station (all when none).
                    String org = first(u, "pcsCode");
                    found = new ArrayList<JsonObject>();
                    for (JsonObject c : s.all(CASES)) {
                        if (org.isEmpty() || org.equals(first(c, "orgCode"))) {
                            found.add(c);
                        }
                    }
                }
                JsonObject d = new JsonObject();
                d.add("results", Store.page(found, pageNo(req), pageSize(req)));
                d.addProperty("total", found.size());
                req.ok(d, total(found.size()));
            }
        });
        r.put("cases_detail", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                if (req.requireUser(s) == null) {
                    return;
                }
                JsonObject c = s.get(CASES, req.intParam("id", -1));
                if (c == null) {
                    req.fail("3007", "案件不存在");
                    return;
                }
                JsonObject d = new JsonObject();
                d.add("cases_detail", c.deepCopy());
                req.ok(d);
            }
        });

        // ---- background check ----
        r.put("check_card_identity", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                String card = req.param("idCard", "").trim().toUpperCase();
                String name = req.param("name", "").trim();
                if (card.isEmpty() || name.isEmpty()) {
                    req.fail("3008", "姓名和身份证号码不能为空");
                    return;
                }
                req.ok(backgroundCheck(s, card, name, req.param("fileId")));
            }
        });

        // ---- the cloud call and the collect notices ----
        r.put("cloud_call", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                String phone = req.param("phone", "").trim();
                if (!phone.matches("\\d{5,15}")) {
                    req.fail("3009", "电话号码格式错误");
                    return;
                }
                JsonObject call = new JsonObject();
                call.addProperty("caller", first(u, "telephone"));
                call.addProperty("callee", phone);
                call.addProperty("userId", u.get("id").getAsInt());
                req.ok(s.insert("cloud_calls", call).get("id").getAsInt());
            }
        });
        // Notice text of a collect module (1 car, 2 person) from the seed's "module_notices"
        // ("module_type" keys); empty when the seed has none, so the app goes on at once.
        r.put("module_notice", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonElement all = s.seed("module_notices");
                String key = req.param("module", "") + "_" + req.param("type", "");
                String text = "";
                if (all != null && all.isJsonObject() && all.getAsJsonObject().has(key)) {
                    text = all.getAsJsonObject().get(key).getAsString();
                }
                req.ok(text);
            }
        });
    }

    // ======================================================================================

    /**
     * The server's view of an uploaded person (UploadPersonnelBean): the fields under the names
     * the detail and list screens read, the files looked up in the store; "posted" keeps the body.
     */
    static JsonObject personRecord(Store s, JsonObject b, String photoIds) {
        JsonObject p = new JsonObject();
        p.addProperty("real_name", str(b, "personName"));
        p.addProperty("sex", str(b, "sex"));
        p.addProperty("certificate_type", str(b, "certificateType"));
        p.addProperty("certificate_num", str(b, "card"));
        p.addProperty("native_place", str(b, "residencet"));
        p.addProperty("resident", str(b, "currentResidence"));
        p.addProperty("telephone", str(b, "telephone"));
        p.addProperty("remark", str(b, "remark"));
        p.addProperty("coll_address", collAddress(b));
        p.addProperty("created_time", b.has("collTime") && b.get("collTime").getAsLong() > 0
                ? b.get("collTime").getAsLong() : System.currentTimeMillis());
        p.addProperty("coll_ways", b.has("collWays") ? b.get("collWays").getAsInt() : 0);
        p.addProperty("sub_task_id", b.has("subTaskId") ? b.get("subTaskId").getAsInt() : 0);
        JsonObject cert = fileModel(s, str(b, "cardPhoto"));
        if (cert != null) {
            p.add("certificate_file", cert);
        }
        JsonArray others = fileModelsOfAttachIds(s, str(b, "attachFileIds"));
        if (photoIds != null) {
            for (JsonElement e : fileModels(s, photoIds)) {
                others.add(e);
            }
        }
        p.add("other_file_list", others);
        p.add("goods_list", parseArray(str(b, "personalEffect")));
        JsonElement dispose = parse(str(b, "disposeResult"));
        if (dispose != null && dispose.isJsonObject()) {
            p.add("dispose_result", dispose);
        }
        p.add("posted", b.deepCopy());
        return p;
    }

    /** The server's view of an uploaded car (UploadCollectBean), with its people's effects as lists. */
    static JsonObject carRecord(Store s, JsonObject b) {
        JsonObject c = new JsonObject();
        c.addProperty("plate_num", str(b, "plateNumber"));
        c.addProperty("color", str(b, "plateColor"));
        c.addProperty("type", str(b, "carType"));
        c.addProperty("remark", str(b, "remark").isEmpty() ? str(b, "contents") : str(b, "remark"));
        c.addProperty("coll_address", collAddress(b));
        c.addProperty("created_time", b.has("collTime") && b.get("collTime").getAsLong() > 0
                ? b.get("collTime").getAsLong() : System.currentTimeMillis());
        c.addProperty("sub_task_id", b.has("subTaskId") ? b.get("subTaskId").getAsInt() : 0);
        JsonObject photo = fileModel(s, str(b, "drawingFile"));
        if (photo != null) {
            c.add("car_file", photo);
        }
        c.add("other_file_list", fileModelsOfAttachIds(s, str(b, "attachFileIds")));
        JsonArray persons = new JsonArray();
        for (JsonElement e : parseArray(str(b, "person_list"))) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject d = e.getAsJsonObject().deepCopy();
            // A driver carries its effects as a JSON string; the detail lists them.
            JsonElement goods = d.get("goods_list");
            d.add("goods_list", goods != null && goods.isJsonPrimitive()
                    ? parseArray(goods.getAsString()) : goods == null ? new JsonArray() : goods);
            persons.add(d);
        }
        c.add("person_list", persons);
        c.add("posted", b.deepCopy());
        return c;
    }

    /**
     * Checks a person: the 18-digit number's check digit (GB 11643) decides whether number and
     * name belong together (no civil registry here); criminal and wanted flags come from the
     * seed's "watchlist" ({"card":..,"wf":1,"zt":1}); the photo pairs when fileId names an
     * uploaded image (no face matching here, so no similarity score is given).
     */
    static JsonObject backgroundCheck(Store s, String card, String name, String fileId) {
        JsonObject r = new JsonObject();
        r.addProperty("idCheckStatus", validIdCard(card) ? 1 : 0);
        int wf = 0;
        int zt = 0;
        JsonElement list = s.seed("watchlist");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject w = e.getAsJsonObject();
                if (card.equalsIgnoreCase(str(w, "card"))) {
                    wf = w.has("wf") ? w.get("wf").getAsInt() : 0;
                    zt = w.has("zt") ? w.get("zt").getAsInt() : 0;
                }
            }
        }
        r.addProperty("wfStatus", wf);
        r.addProperty("ztStatus", zt);
        Store.StoredFile f = s.file(fileId);
        boolean image = f != null && f.length() > 0
                && (f.contentType == null || f.contentType.startsWith("image") || f.name.toLowerCase().endsWith(".jpg")
                || f.name.toLowerCase().endsWith(".png"));
        r.addProperty("pairresult", image ? 0 : 1);
        if (f != null) {
            r.addProperty("cardPhoto", f.id);
        }
        JsonObject rec = r.deepCopy();
        rec.addProperty("card", card);
        rec.addProperty("name", name);
        s.insert("background_checks", rec);
        return r;
    }

    static boolean validIdCard(String card) {
        if (!card.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String check = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * w[i];
        }
        return check.charAt(sum % 11) == card.charAt(17);
    }

    // ---- helpers ----

    /** coll_address as the app reads it: a Locations JSON ({address, lat, lon}). */
    static String collAddress(JsonObject b) {
        String given = str(b, "collAddress");
        JsonElement e = parse(given);
        if (e != null && e.isJsonObject()) {
            return given;
        }
        JsonObject loc = new JsonObject();
        loc.addProperty("address", str(b, "address"));
        String[] gps = str(b, "gps").split(",");
        if (gps.length == 2) {
            try {
                loc.addProperty("lon", Double.parseDouble(gps[0].trim()));
                loc.addProperty("lat", Double.parseDouble(gps[1].trim()));
            } catch (NumberFormatException ignored) {
                // no position
            }
        }
        return loc.toString();
    }

    static JsonObject fileModel(Store s, String id) {
        Store.StoredFile f = s.file(id == null ? null : id.trim());
        if (f == null) {
            return null;
        }
        JsonObject m = new JsonObject();
        m.addProperty("fileId", Integer.parseInt(f.id));
        m.addProperty("fileName", f.name);
        m.addProperty("fileContentType", f.contentType);
        m.addProperty("fileSize", f.length());
        return m;
    }

    /** File models of ids joined by "|" or ",". */
    static JsonArray fileModels(Store s, String ids) {
        JsonArray out = new JsonArray();
        if (ids != null) {
            for (String id : ids.split("[|,]")) {
                JsonObject m = fileModel(s, id);
                if (m != null) {
                    out.add(m);
                }
            }
        }
        return out;
    }

    /** File models of an attachFileIds JSON array ([{"file_id":"12"}, ...]). */
    static JsonArray fileModelsOfAttachIds(Store s, String json) {
        JsonArray out = new JsonArray();
        for (JsonElement e : parseArray(json)) {
            String id = e.isJsonObject() ? str(e.getAsJsonObject(), "file_id") : e.getAsString();
            JsonObject m = fileModel(s, id);
            if (m != null) {
                out.add(m);
            }
        }
        return out;
    }

    static List<JsonObject> owned(Store s, String collection, JsonObject u) {
        Map<String, String> where = new HashMap<String, String>();
        where.put("ownerId", String.valueOf(u.get("id").getAsInt()));
        return s.find(collection, where);
    }

    static int pageNo(Req req) {
        return req.intParam("page_no", req.intParam("pageNo", 1));
    }

    static int pageSize(Req req) {
        return req.intParam("page_size", req.intParam("pageSize", 10));
    }

    static JsonObject total(int n) {
        JsonObject o = new JsonObject();
        o.addProperty("total_num", n);
        return o;
    }

    static JsonElement parse(String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return JsonParser.parseString(json);
        } catch (Exception e) {
            return null;
        }
    }

    static JsonArray parseArray(String json) {
        JsonElement e = parse(json);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String str(JsonObject o, String key) {
        return CorePart.str(o, key, "");
    }

    static String first(JsonObject o, String... keys) {
        for (String k : keys) {
            String v = CorePart.str(o, k, "");
            if (!v.isEmpty()) {
                return v;
            }
        }
        return "";
    }
}
