package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Backend stand-in, part "rental": rental houses checked in by a guard (the house's address and
 * position, type, remark and owner), their review by a manager (pass with a corrected address, or
 * fail with a reason), the rooms of a passed house (one by one, or floors x rooms in a batch), the
 * tenants of a room (added, read, marked as left on a date), the landlord and owner history of a
 * house, and the search of houses by keyword.
 * <p>
 * Collections in the {@link Store}: "rental_collect" (the check-ins; CollectPart's house tab reads
 * them by ownerId, "address", "ownerName", "ownerPhone"), "rental_units" (rooms, by "hire_id"),
 * "rental_tenants" (tenants, by "hire_unit_id"; "in_use" 1 while living there),
 * "rental_landlord_history" (by "hiresId" and "type": 0 landlord, 1 owner).
 * <p>
 * A check-in is check_status 0 (waiting), 1 (passed) or 2 (failed). Managers (role 0) see and review
 * the check-ins of their police station; everyone else sees their own.
 */
public class RentalPart implements Part {

    static final String HOUSES = "rental_collect";
    static final String UNITS = "rental_units";
    static final String TENANTS = "rental_tenants";
    static final String HISTORY = "rental_landlord_history";

    @Override
    public void register(Map<String, Handler> r) {
        // ---- check-in: query/form pairs from RentalHouseCheckInActivity ----
        r.put("coll_hire", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                JsonElement loc = CollectPart.parse(req.param("coll_address_json"));
                String address = loc != null && loc.isJsonObject() ? str(loc.getAsJsonObject(), "address").trim() : "";
                if (address.isEmpty()) {
                    req.fail("6002", "房屋地址不能为空");
                    return;
                }
                String detail = req.param("detail_addr", "").trim();
                if (detail.isEmpty()) {
                    req.fail("6003", "详细地址不能为空");
                    return;
                }
                JsonElement ownerEl = CollectPart.parse(req.param("hire_owner"));
                if (ownerEl == null || !ownerEl.isJsonObject()) {
                    req.fail("6004", "房主信息不能为空");
                    return;
                }
                JsonObject owner = ownerEl.getAsJsonObject();
                String error = personError(str(owner, "real_name"), intOf(owner.get("certificate_type"), 1),
                        str(owner, "certificate_num"), str(owner, "telephone"));
                if (error != null) {
                    req.fail("6005", error);
                    return;
                }
                String remark = req.param("remark", "").trim();
                if (remark.length() > 50) {
                    req.fail("6006", "备注不能超过50个字");
                    return;
                }
                // The same house may be checked in again only after its earlier check-in failed.
                for (JsonObject h : s.all(HOUSES)) {
                    if (intOf(h.get("check_status"), 0) != 2 && address.equals(str(h, "address"))
                            && detail.equals(str(h, "detail_addr"))) {
                        req.fail("6001", "该出租屋地址已登记");
                        return;
                    }
                }
                String type = req.param("type", "1");
                JsonObject h = new JsonObject();
                h.addProperty("ownerId", u.get("id").getAsInt());
                h.addProperty("orgCode", CollectPart.first(u, "pcsCode"));
                h.addProperty("userName", CollectPart.first(u, "realName", "username"));
                h.addProperty("coll_address_json", loc.toString());
                h.addProperty("address", address);
                h.addProperty("detail_addr", detail);
                h.addProperty("type", type);
                h.addProperty("typeName", constantText(s, "COLL_HIRE_TYPE", type));
                h.addProperty("remark", remark);
                h.addProperty("source_type", req.intParam("source_type", 0));
                h.add("hire_owner", owner.deepCopy());
                h.addProperty("landlord_real_name", str(owner, "real_name"));
                h.addProperty("landlord_certificate_num", str(owner, "certificate_num"));
                h.addProperty("landlord_telephone", str(owner, "telephone"));
                h.addProperty("ownerName", str(owner, "real_name"));
                h.addProperty("ownerPhone", str(owner, "telephone"));
                long created = longOf(req.param("created_time"), 0L);
                h.addProperty("created_time", created > 0 ? created : System.currentTimeMillis());
                h.addProperty("check_status", 0);
                s.insert(HOUSES, h);
                int id = h.get("id").getAsInt();
                h.addProperty("hire_id", id);
                h.addProperty("coll_hire_id", id);
                for (int t = 0; t < 2; t++) {
                    JsonObject his = new JsonObject();
                    his.addProperty("hiresId", id);
                    his.addProperty("type", t);
                    his.addProperty("landlord", str(owner, "real_name"));
                    his.addProperty("realName", str(owner, "real_name"));
                    his.addProperty("telephone", str(owner, "telephone"));
                    his.addProperty("idcard", str(owner, "certificate_num"));
                    his.addProperty("certificateType", intOf(owner.get("certificate_type"), 1));
                    his.addProperty("updator", h.get("userName").getAsString());
                    his.add("fileModels", new JsonArray());
                    s.insert(HISTORY, his);
                }
                req.ok(id);
            }
        });

        // ---- the two tabs of check-ins: check_status 0 = waiting, 1 = reviewed (passed or failed) ----
        r.put("query_hire_list", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                boolean reviewed = req.intParam("check_status", 0) != 0;
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject h : visible(s, u)) {
                    int st = intOf(h.get("check_status"), 0);
                    if (reviewed ? st != 0 : st == 0) {
                        found.add(h);
                    }
                }
                JsonArray rows = new JsonArray();
                for (JsonElement e : Store.page(found, CollectPart.pageNo(req), CollectPart.pageSize(req))) {
                    JsonObject h = e.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.add("coll_hire_id", h.get("id"));
                    for (String k : new String[]{"coll_address_json", "landlord_real_name", "landlord_telephone",
                            "created_time", "check_status"}) {
                        row.add(k, h.get(k));
                    }
                    List<JsonObject> units = units(s, h.get("id").getAsInt());
                    row.addProperty("room_count", units.size());
                    row.addProperty("floor_count", floors(units).size());
                    rows.add(row);
                }
                req.ok(rows, CollectPart.total(found.size()));
            }
        });

        r.put("hire_detail", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                JsonObject h = house(s, req, "hire_id");
                if (h == null) {
                    req.fail("6007", "出租屋记录不存在");
                    return;
                }
                JsonObject d = h.deepCopy();
                d.addProperty("hire_id", h.get("id").getAsInt());
                List<JsonObject> units = units(s, h.get("id").getAsInt());
                TreeMap<Integer, List<JsonObject>> byFloor = floors(units);
                JsonArray floorList = new JsonArray();
                for (Map.Entry<Integer, List<JsonObject>> f : byFloor.entrySet()) {
                    JsonObject floor = new JsonObject();
                    floor.addProperty("floor_num", f.getKey());
                    JsonArray unitList = new JsonArray();
                    int live = 0;
                    for (JsonObject unit : f.getValue()) {
                        JsonObject un = new JsonObject();
                        un.add("hire_unit_id", unit.get("id"));
                        un.add("unit_num", unit.get("unit_num"));
                        unitList.add(un);
                        live += tenants(s, unit.get("id").getAsInt(), 1).size();
                    }
                    floor.add("unit_list", unitList);
                    floor.addProperty("live_num", live);
                    floorList.add(floor);
                }
                d.add("floor_list", floorList);
                d.addProperty("floor_count", byFloor.size());
                d.addProperty("room_count", units.size());
                req.ok(d);
            }
        });

        // ---- review by a manager: check_status 1 with correct_address, or 2 with check_remark ----
        r.put("check_hire", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                if (intOf(u.get("role"), -1) != 0) {
                    req.fail("6008", "无审核权限");
                    return;
                }
                JsonObject h = house(s, req, "hire_id");
                if (h == null) {
                    req.fail("6007", "出租屋记录不存在");
                    return;
                }
                if (intOf(h.get("check_status"), 0) != 0) {
                    req.fail("6009", "该出租屋已审核");
                    return;
                }
                int status = req.intParam("check_status", 0);
                if (status == 1) {
                    String address = req.param("correct_address", "").trim();
                    if (address.isEmpty()) {
                        req.fail("6002", "房屋地址不能为空");
                        return;
                    }
                    JsonElement loc = CollectPart.parse(str(h, "coll_address_json"));
                    JsonObject l = loc != null && loc.isJsonObject() ? loc.getAsJsonObject() : new JsonObject();
                    l.addProperty("address", address);
                    h.addProperty("coll_address_json", l.toString());
                    h.addProperty("address", address);
                    h.addProperty("check_remark", "");
                } else if (status == 2) {
                    String reason = req.param("check_remark", "").trim();
                    if (reason.isEmpty()) {
                        req.fail("6010", "请填写不合格原因");
                        return;
                    }
                    h.addProperty("check_remark", reason);
                } else {
                    req.fail("6011", "审核结果错误");
                    return;
                }
                h.addProperty("check_status", status);
                h.addProperty("check_user_name", CollectPart.first(u, "realName", "username"));
                h.addProperty("check_user_org_name", CollectPart.first(u, "police", "orgName", "pcsCode"));
                h.addProperty("check_time", System.currentTimeMillis());
                req.ok(true);
            }
        });

        // ---- rooms ----
        r.put("create_hire_unit", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                JsonObject h = passedHouse(req, s, "hire_id");
                if (h == null) {
                    return;
                }
                int floor = positive(req.param("floor_num"));
                int unitNum = positive(req.param("unit_num"));
                if (floor <= 0) {
                    req.fail("6012", "楼层必须是正整数");
                    return;
                }
                if (unitNum <= 0) {
                    req.fail("6013", "房间号必须是正整数");
                    return;
                }
                int hireId = h.get("id").getAsInt();
                for (JsonObject unit : units(s, hireId)) {
                    if (intOf(unit.get("unit_num"), -1) == unitNum) {
                        req.fail("6014", "该房间号已存在");
                        return;
                    }
                }
                req.ok(addUnit(s, u, hireId, floor, unitNum, req.param("remark", "").trim()).get("id").getAsInt());
            }
        });
        r.put("create_hire_unit_batch", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                JsonObject h = passedHouse(req, s, "coll_hire_id");
                if (h == null) {
                    return;
                }
                int floors = positive(req.param("floor_num"));
                int rooms = positive(req.param("room_num"));
                if (floors <= 0 || floors > 99) {
                    req.fail("6015", "楼层数必须是1到99的整数");
                    return;
                }
                if (rooms <= 0 || rooms > 99) {
                    req.fail("6016", "每层房间数必须是1到99的整数");
                    return;
                }
                int hireId = h.get("id").getAsInt();
                if (!units(s, hireId).isEmpty()) {
                    req.fail("6017", "已有房间，不能批量添加");
                    return;
                }
                String remark = req.param("remark", "").trim();
                JsonArray ids = new JsonArray();
                // Rooms are numbered floor * 100 + n: floor 2 gets 201, 202, ...
                for (int f = 1; f <= floors; f++) {
                    for (int n = 1; n <= rooms; n++) {
                        ids.add(addUnit(s, u, hireId, f, f * 100 + n, remark).get("id").getAsInt());
                    }
                }
                req.ok(ids);
            }
        });
        r.put("hire_unit_detail", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                if (req.requireUser(s) == null) {
                    return;
                }
                JsonObject unit = s.get(UNITS, req.intParam("hire_unit_id", -1));
                if (unit == null) {
                    req.fail("6018", "房间不存在");
                    return;
                }
                int unitId = unit.get("id").getAsInt();
                List<JsonObject> current = tenants(s, unitId, 1);
                List<JsonObject> left = tenants(s, unitId, 0);
                List<JsonObject> shown = req.intParam("in_use", 1) == 1 ? current : left;
                JsonObject d = new JsonObject();
                d.addProperty("hire_unit_id", unitId);
                d.add("floor_num", unit.get("floor_num"));
                d.add("unit_num", unit.get("unit_num"));
                d.addProperty("remark", str(unit, "remark"));
                d.addProperty("current_tenantry_count", current.size());
                d.addProperty("history_tenantry_count", left.size());
                JsonArray list = new JsonArray();
                for (JsonElement e : Store.page(shown, CollectPart.pageNo(req), CollectPart.pageSize(req))) {
                    JsonObject t = e.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.add("tenantry_id", t.get("id"));
                    row.add("real_name", t.get("real_name"));
                    row.add("certificate_num", t.get("certificate_num"));
                    row.add("telephone", t.get("telephone"));
                    list.add(row);
                }
                d.add("tenantry_list", list);
                req.ok(d, CollectPart.total(shown.size()));
            }
        });
        r.put("delete_hire_unit", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                if (req.requireUser(s) == null) {
                    return;
                }
                JsonObject unit = s.get(UNITS, req.intParam("hire_unit_id", -1));
                if (unit == null) {
                    req.fail("6018", "房间不存在");
                    return;
                }
                int unitId = unit.get("id").getAsInt();
                if (!tenants(s, unitId, 1).isEmpty() || !tenants(s, unitId, 0).isEmpty()) {
                    req.fail("6019", "该房间有租住记录，不能删除");
                    return;
                }
                s.delete(UNITS, unitId);
                req.ok(true);
            }
        });

        // ---- tenants ----
        r.put("create_hire_unit_tenantry", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                JsonObject unit = s.get(UNITS, req.intParam("hire_unit_id", -1));
                if (unit == null) {
                    req.fail("6018", "房间不存在");
                    return;
                }
                String name = req.param("real_name", "").trim();
                int certType = req.intParam("certificate_type", 1);
                String card = req.param("certificate_num", "").trim().toUpperCase();
                String phone = req.param("telephone", "").trim();
                String error = personError(name, certType, card, phone);
                if (error != null) {
                    req.fail("6005", error);
                    return;
                }
                if (req.param("native_place", "").trim().isEmpty()) {
                    req.fail("6020", "户籍所在地不能为空");
                    return;
                }
                if (req.param("work_unit", "").trim().isEmpty()) {
                    req.fail("6021", "工作单位不能为空");
                    return;
                }
                long checkIn = longOf(req.param("check_in_time"), 0L);
                if (checkIn <= 0) {
                    req.fail("6022", "请选择入住时间");
                    return;
                }
                if (req.param("remark", "").trim().length() > 50) {
                    req.fail("6006", "备注不能超过50个字");
                    return;
                }
                Map<String, String> where = new HashMap<String, String>();
                where.put("certificate_num", card);
                where.put("in_use", "1");
                if (!s.find(TENANTS, where).isEmpty()) {
                    req.fail("6023", "该租客正在租住中");
                    return;
                }
                JsonObject t = new JsonObject();
                t.addProperty("hire_unit_id", unit.get("id").getAsInt());
                t.add("hire_id", unit.get("hire_id"));
                t.addProperty("real_name", name);
                t.addProperty("sex", req.intParam("sex", 0));
                t.addProperty("certificate_type", certType);
                t.addProperty("certificate_num", card);
                t.addProperty("native_place", req.param("native_place", "").trim());
                t.addProperty("telephone", phone);
                t.addProperty("work_unit", req.param("work_unit", "").trim());
                t.addProperty("remark", req.param("remark", "").trim());
                t.addProperty("check_in_time", checkIn);
                t.addProperty("in_use", 1);
                t.addProperty("ownerId", u.get("id").getAsInt());
                req.ok(s.insert(TENANTS, t).get("id").getAsInt());
            }
        });
        r.put("hire_unit_tenantry_detail", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                if (req.requireUser(s) == null) {
                    return;
                }
                JsonObject t = s.get(TENANTS, req.intParam("tenantry_id", -1));
                if (t == null) {
                    req.fail("6024", "租客不存在");
                    return;
                }
                JsonObject d = t.deepCopy();
                d.addProperty("tenantry_id", t.get("id").getAsInt());
                req.ok(d);
            }
        });
        r.put("hire_unit_person_leave", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                if (req.requireUser(s) == null) {
                    return;
                }
                JsonObject t = s.get(TENANTS, req.intParam("hire_unit_tenantry_id", -1));
                if (t == null) {
                    req.fail("6024", "租客不存在");
                    return;
                }
                if (intOf(t.get("in_use"), 0) != 1) {
                    req.fail("6025", "该租客已离开");
                    return;
                }
                long leave = longOf(req.param("leave_time"), 0L);
                if (leave <= 0) {
                    req.fail("6026", "请选择离开时间");
                    return;
                }
                // Both are midnights of picked days in the phone's time zone: leaving on the day of
                // moving in is allowed, a day before it is not.
                long day = 24L * 60 * 60 * 1000;
                long checkIn = t.get("check_in_time").getAsLong();
                if (leave + day <= checkIn) {
                    req.fail("6027", "离开时间不能早于入住时间");
                    return;
                }
                t.addProperty("leave_time", leave);
                t.addProperty("in_use", 0);
                req.ok(true);
            }
        });

        // ---- landlord / owner history of a house (type 0 landlord, 1 owner) ----
        r.put("landlord_history", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                if (req.requireUser(s) == null) {
                    return;
                }
                Map<String, String> where = new HashMap<String, String>();
                where.put("hiresId", String.valueOf(req.intParam("hiresId", -1)));
                where.put("type", String.valueOf(req.intParam("type", 0)));
                JsonArray out = new JsonArray();
                for (JsonObject his : s.find(HISTORY, where)) {
                    out.add(his);
                }
                req.ok(out);
            }
        });

        // ---- search of houses by keyword (address, owner name or telephone), page by page ----
        r.put("rental_houses", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                if (req.requireUser(s) == null) {
                    return;
                }
                String keyword = req.param("keyword", "").trim();
                String org = req.param("orgCode", "");
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject h : s.all(HOUSES)) {
                    if (!org.isEmpty() && !org.equals(str(h, "orgCode"))) {
                        continue;
                    }
                    if (keyword.isEmpty() || (str(h, "address") + " " + str(h, "detail_addr")).contains(keyword)
                            || str(h, "ownerName").contains(keyword) || str(h, "ownerPhone").contains(keyword)) {
                        found.add(h);
                    }
                }
                JsonArray rows = new JsonArray();
                for (JsonElement e : Store.page(found, req.intParam("pageNo", 1), req.intParam("pageSize", 10))) {
                    JsonObject h = e.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.add("id", h.get("id"));
                    row.addProperty("landlord", str(h, "ownerName"));
                    row.addProperty("telephone", str(h, "ownerPhone"));
                    row.addProperty("address", (str(h, "address") + " " + str(h, "detail_addr")).trim());
                    row.add("collTime", h.get("created_time"));
                    rows.add(row);
                }
                JsonObject d = new JsonObject();
                d.add("results", rows);
                d.addProperty("total", found.size());
                req.ok(d);
            }
        });
    }

    // ======================================================================================

    /** Check-ins the user may see: a manager those of the police station (all without one), others their own. */
    static List<JsonObject> visible(Store s, JsonObject u) {
        if (intOf(u.get("role"), -1) != 0) {
            return CollectPart.owned(s, HOUSES, u);
        }
        String org = CollectPart.first(u, "pcsCode");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject h : s.all(HOUSES)) {
            if (org.isEmpty() || org.equals(str(h, "orgCode"))) {
                out.add(h);
            }
        }
        return out;
    }

    static JsonObject house(Store s, Req req, String key) {
        return s.get(HOUSES, req.intParam(key, -1));
    }

    /** The house named by key, answering the failure when it is missing or not passed yet. */
    static JsonObject passedHouse(Req req, Store s, String key) throws Exception {
        JsonObject h = house(s, req, key);
        if (h == null) {
            req.fail("6007", "出租屋记录不存在");
            return null;
        }
        if (intOf(h.get("check_status"), 0) != 1) {
            req.fail("6028", "出租屋未审核通过，不能添加房间");
            return null;
        }
        return h;
    }

    static JsonObject addUnit(Store s, JsonObject u, int hireId, int floor, int unitNum, String remark) {
        JsonObject unit = new JsonObject();
        unit.addProperty("hire_id", hireId);
        unit.addProperty("floor_num", floor);
        unit.addProperty("unit_num", unitNum);
        unit.addProperty("remark", remark);
        unit.addProperty("ownerId", u.get("id").getAsInt());
        return s.insert(UNITS, unit);
    }

    /** The rooms of a house, by room number. */
    static List<JsonObject> units(Store s, int hireId) {
        Map<String, String> where = new HashMap<String, String>();
        where.put("hire_id", String.valueOf(hireId));
        List<JsonObject> l = s.find(UNITS, where);
        Collections.sort(l, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(intOf(a.get("unit_num"), 0), intOf(b.get("unit_num"), 0));
            }
        });
        return l;
    }

    static TreeMap<Integer, List<JsonObject>> floors(List<JsonObject> units) {
        TreeMap<Integer, List<JsonObject>> m = new TreeMap<Integer, List<JsonObject>>();
        for (JsonObject unit : units) {
            int f = intOf(unit.get("floor_num"), 0);
            if (!m.containsKey(f)) {
                m.put(f, new ArrayList<JsonObject>());
            }
            m.get(f).add(unit);
        }
        return m;
    }

    /** Tenants of a room living there (inUse 1) or left (0), newest first. */
    static List<JsonObject> tenants(Store s, int unitId, int inUse) {
        Map<String, String> where = new HashMap<String, String>();
        where.put("hire_unit_id", String.valueOf(unitId));
        where.put("in_use", String.valueOf(inUse));
        return s.find(TENANTS, where);
    }

    /** What is wrong with a person's name, certificate and telephone, or null. */
    static String personError(String name, int certType, String card, String phone) {
        if (name == null || name.trim().isEmpty()) {
            return "姓名不能为空";
        }
        if (card == null || card.trim().isEmpty()) {
            return "证件号码不能为空";
        }
        if (certType == 1 && !CollectPart.validIdCard(card.trim().toUpperCase())) {
            return "身份证号码格式错误";
        }
        if (phone == null || !phone.trim().matches("1\\d{10}|0\\d{2,3}-?\\d{7,8}")) {
            return "联系电话格式错误";
        }
        return null;
    }

    /** The text of a value in a seed constant table, else the value itself. */
    static String constantText(Store s, String table, String value) {
        JsonElement all = s.seed("constants");
        if (all != null && all.isJsonObject() && all.getAsJsonObject().has(table)) {
            for (JsonElement e : all.getAsJsonObject().getAsJsonArray(table)) {
                JsonObject c = e.getAsJsonObject();
                if (value.equals(str(c, "cfgValue"))) {
                    return str(c, "cfgText");
                }
            }
        }
        return value;
    }

    static int positive(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    static int intOf(JsonElement e, int def) {
        try {
            return e == null || e.isJsonNull() ? def : e.getAsInt();
        } catch (Exception ex) {
            return def;
        }
    }

    static long longOf(String v, long def) {
        try {
            return Long.parseLong(v.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static String str(JsonObject o, String key) {
        return CorePart.str(o, key, "");
    }
}
