/*
 * Registers named handlers that share one pattern: resolve the signed-in user (or a role-0
 * manager), load and check the clue, validate the remark, categories and attachment ids, and
 * answer the first failure with a code. On success, the handler changes the stored clue JSON while
 * holding the store's lock, then answers with the clue id. A manager may act on a clue when
 * walking its orgCode, or any assigned org code, up the seed's parentCode chain (at most 64 steps)
 * reaches his pcsCode.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in, part "clue": clue reports with a three-level category, text, place and
 * uploaded attachments; the reporter's own reports page by page; a clue's detail by id; the
 * disposal list of a manager (clues of his organisation and the units below it, or assigned to
 * them), split into undealt and dealt; the first opinion, the disposal (valid, invalid, cannot
 * dispose, with categories), the assignment to organisations, and the reporter's feedback; the
 * clue category tree from the seed ("clue_categories", else the flat constants "clue_type").
 * <p>
 * Clues are records of the collection "clues". Status (clueStatus) as the app shows it: 0 waiting,
 * 1 in hand (received or assigned), 2 disposed, 3 not disposed, 6 fed back. Every handling step is
 * kept in the clue's "steps" in the shape the app reads as ClueCheckInfo.
 */
public class CluePart implements Part {

    static final String CLUES = "clues";
    static final int ROLE_MANAGER = 0;

    @Override
    public void register(Map<String, Handler> r) {
        r.put("clue_types", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                req.ok(categories(s));
            }
        });
        r.put("illegal_clue", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                JsonObject b = req.json();
                if (b == null) {
                    req.fail("3000", "举报内容为空");
                    return;
                }
                report(req, s, u, str(b, "title"), str(b, "summary"), str(b, "areaName"), str(b, "gps"),
                        str(b, "clueTypeBig"), str(b, "clueType"), str(b, "clueChildType"), str(b, "fileIds"),
                        b.has("createdTime") ? b.get("createdTime").getAsLong() : 0L,
                        b.has("source") ? b.get("source").getAsInt() : 0,
                        b.has("subTaskId") ? b.get("subTaskId").getAsInt() : 0);
            }
        });
        r.put("clue_list", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                int uid = u.get("id").getAsInt();
                List<JsonObject> mine = new ArrayList<JsonObject>();
                for (JsonObject c : s.all(CLUES)) {
                    if (c.get("createUserId").getAsInt() == uid) {
                        mine.add(listRow(c));
                    }
                }
                req.ok(pageAnswer(mine, req));
            }
        });
        r.put("clue", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                JsonObject c = clue(req, s, "clue_id");
                if (c == null) {
                    return;
                }
                boolean reporter = c.get("createUserId").getAsInt() == u.get("id").getAsInt();
                if (!reporter && !canHandle(s, u, c)) {
                    req.fail("3002", "无权查看该线索");
                    return;
                }
                req.ok(detail(s, u, c));
            }
        });
        r.put("clue_dispose_list", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = manager(req, s);
                if (u == null) {
                    return;
                }
                String status = req.param("deal_status", "undeal");
                if (!"undeal".equals(status) && !"dealed".equals(status)) {
                    req.fail("3003", "处理状态错误");
                    return;
                }
                boolean dealed = "dealed".equals(status);
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject c : s.all(CLUES)) {
                    if (canHandle(s, u, c) && c.get("dealed").getAsBoolean() == dealed) {
                        rows.add(listRow(c));
                    }
                }
                req.ok(pageAnswer(rows, req));
            }
        });
        r.put("clue_receive", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = manager(req, s);
                if (u == null) {
                    return;
                }
                JsonObject c = handledClue(req, s, u, "clue_id");
                if (c == null) {
                    return;
                }
                String remark = req.param("remark", "").trim();
                if (!remarkOk(req, remark)) {
                    return;
                }
                if (c.has("receive")) {
                    req.fail("3004", "已提交过初步处理意见");
                    return;
                }
                synchronized (s) {
                    c.add("receive", step(u, 1, "receive", "初步处理意见", remark, null, null, null, null));
                    if (c.get("clueStatus").getAsInt() == 0) {
                        setStatus(c, 1);
                    }
                    touch(c);
                }
                req.ok(c.get("id").getAsInt());
            }
        });
        r.put("clue_dispose", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = manager(req, s);
                if (u == null) {
                    return;
                }
                JsonObject b = body(req);
                if (b == null) {
                    return;
                }
                JsonObject c = handledClue(req, s, u, b);
                if (c == null) {
                    return;
                }
                if (c.get("dealed").getAsBoolean()) {
                    req.fail("3005", "该线索已处置");
                    return;
                }
                String deal = str(b, "deal_type");
                String dealText;
                int status;
                if ("check_valid_deal".equals(deal)) {
                    dealText = "有效线索";
                    status = 2;
                } else if ("check_invalid_deal".equals(deal)) {
                    dealText = "无效线索";
                    status = 3;
                } else if ("check_unhandle_deal".equals(deal)) {
                    dealText = "无法处置";
                    status = 3;
                } else {
                    req.fail("3006", "处置结果错误");
                    return;
                }
                String remark = str(b, "remark").trim();
                if (!remarkOk(req, remark)) {
                    return;
                }
                String[] names = categoryNames(s, str(b, "clue_big_type"), str(b, "clue_small_type"),
                        str(b, "clue_mini_type"));
                if (names == null || (status == 2 && (names[0] == null || names[1] == null))) {
                    req.fail("3007", status == 2 && names != null ? "有效线索须选择线索大类和小类" : "线索类别不存在");
                    return;
                }
                JsonArray files = files(req, s, str(b, "attachFileIds"));
                if (files == null) {
                    return;
                }
                synchronized (s) {
                    JsonObject st = step(u, status, deal, dealText, remark, names[0], names[1], names[2], files);
                    c.getAsJsonArray("steps").add(st);
                    c.addProperty("dealed", true);
                    c.addProperty("resultNote", dealText);
                    setStatus(c, status);
                    touch(c);
                }
                req.ok(c.get("id").getAsInt());
            }
        });
        r.put("clue_assign_org", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = manager(req, s);
                if (u == null) {
                    return;
                }
                JsonObject c = handledClue(req, s, u, "clueId");
                if (c == null) {
                    return;
                }
                List<JsonObject> orgs = orgs(s);
                String parent = req.param("parentCode", "");
                String parentCode = "";
                if (!parent.isEmpty()) {
                    JsonObject p = orgById(orgs, parent);
                    if (p == null) {
                        req.fail("3008", "上级单位不存在");
                        return;
                    }
                    parentCode = CorePart.str(p, "code", "");
                }
                JsonArray list = new JsonArray();
                for (int i = 0; i < orgs.size(); i++) {
                    JsonObject o = orgs.get(i);
                    if (!parentCode.equals(CorePart.str(o, "parentCode", ""))) {
                        continue;
                    }
                    String code = CorePart.str(o, "code", "");
                    JsonObject n = new JsonObject();
                    n.addProperty("id", i + 1);
                    n.addProperty("pid", parent.isEmpty() ? 0 : Integer.parseInt(parent));
                    n.addProperty("name", CorePart.str(o, "name", ""));
                    n.addProperty("code", code);
                    n.addProperty("parent", hasChildren(orgs, code));
                    list.add(n);
                }
                JsonObject out = new JsonObject();
                out.add("org_list", list);
                out.add("assigned_org_codes", c.getAsJsonArray("assignedOrgCodes").deepCopy());
                req.ok(out);
            }
        });
        r.put("clue_assign", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = manager(req, s);
                if (u == null) {
                    return;
                }
                JsonObject b = body(req);
                if (b == null) {
                    return;
                }
                JsonObject c = handledClue(req, s, u, b);
                if (c == null) {
                    return;
                }
                if (c.get("dealed").getAsBoolean()) {
                    req.fail("3005", "该线索已处置");
                    return;
                }
                String remark = str(b, "remark").trim();
                if (!remarkOk(req, remark)) {
                    return;
                }
                List<JsonObject> orgs = orgs(s);
                JsonArray assigned = c.getAsJsonArray("assignedOrgCodes");
                List<String> codes = new ArrayList<String>();
                StringBuilder names = new StringBuilder();
                for (String code : str(b, "org_codes").split("\\|")) {
                    code = code.trim();
                    if (code.isEmpty() || codes.contains(code)) {
                        continue;
                    }
                    JsonObject org = orgByCode(orgs, code);
                    if (org == null) {
                        req.fail("3009", "分办单位不存在：" + code);
                        return;
                    }
                    if (contains(assigned, code)) {
                        req.fail("3010", CorePart.str(org, "name", code) + "已分办");
                        return;
                    }
                    codes.add(code);
                    names.append(names.length() > 0 ? "、" : "").append(CorePart.str(org, "name", code));
                }
                if (codes.isEmpty()) {
                    req.fail("3011", "请选择分办单位");
                    return;
                }
                JsonArray files = files(req, s, str(b, "attachFileIds"));
                if (files == null) {
                    return;
                }
                synchronized (s) {
                    for (String code : codes) {
                        assigned.add(code);
                    }
                    c.getAsJsonArray("steps").add(step(u, 1, "assign", "分办至" + names, remark, null, null, null,
                            files));
                    if (c.get("clueStatus").getAsInt() == 0) {
                        setStatus(c, 1);
                    }
                    touch(c);
                }
                req.ok(c.get("id").getAsInt());
            }
        });
        r.put("clue_feedback", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                JsonObject b = body(req);
                if (b == null) {
                    return;
                }
                JsonObject c = s.get(CLUES, intOf(b, "clue_id"));
                if (c == null) {
                    req.fail("3001", "线索不存在");
                    return;
                }
                boolean reporter = c.get("createUserId").getAsInt() == u.get("id").getAsInt();
                if (!reporter && !canHandle(s, u, c)) {
                    req.fail("3002", "无权反馈该线索");
                    return;
                }
                int status = c.get("clueStatus").getAsInt();
                if (status != 2 && status != 3) {
                    req.fail("3012", status == 6 ? "该线索已反馈" : "线索尚未处置，不能反馈");
                    return;
                }
                String remark = str(b, "remark").trim();
                if (!remarkOk(req, remark)) {
                    return;
                }
                JsonArray files = files(req, s, str(b, "attachFileIds"));
                if (files == null) {
                    return;
                }
                synchronized (s) {
                    c.add("feedback", step(u, 6, "feedback", "处置反馈", remark, null, null, null, files));
                    setStatus(c, 6);
                    touch(c);
                }
                req.ok(c.get("id").getAsInt());
            }
        });
    }

    // ---- reporting ----

    private void report(Req req, Store s, JsonObject u, String title, String summary, String areaName, String gps,
                        String bigKey, String subKey, String childKey, String fileIds, long created, int source,
                        int subTaskId) throws Exception {
        title = title.trim();
        summary = summary.trim();
        if (title.isEmpty() || title.length() > 20) {
            req.fail("3020", title.isEmpty() ? "标题不能为空" : "标题不能超过20个字");
            return;
        }
        if (summary.isEmpty() || summary.length() > 100) {
            req.fail("3021", summary.isEmpty() ? "内容描述不能为空" : "内容描述不能超过100个字");
            return;
        }
        if (areaName.trim().isEmpty()) {
            req.fail("3022", "举报地址不能为空");
            return;
        }
        if (bigKey.isEmpty()) {
            req.fail("3023", "请选择线索大类");
            return;
        }
        String[] names = categoryNames(s, bigKey, subKey, childKey);
        if (names == null) {
            req.fail("3007", "线索类别不存在");
            return;
        }
        JsonArray files = files(req, s, fileIds);
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        JsonObject c = new JsonObject();
        c.addProperty("title", title);
        c.addProperty("summary", summary);
        c.addProperty("areaName", areaName.trim());
        c.addProperty("areaCode", 0);
        c.addProperty("gps", gps);
        c.addProperty("clueTypeBig", bigKey);
        c.addProperty("clueType", subKey);
        c.addProperty("clueChildType", childKey);
        c.addProperty("clueBroadTypeName", names[0]);
        c.addProperty("clueTypeName", names[1]);
        c.addProperty("clueChildTypeName", names[2]);
        c.addProperty("clueMiniTypeName", names[2]);
        c.addProperty("source", source);
        c.addProperty("subTaskId", subTaskId);
        c.addProperty("createUserId", u.get("id").getAsInt());
        c.addProperty("createUserName", CorePart.str(u, "username", ""));
        c.addProperty("realname", CorePart.str(u, "realName", CorePart.str(u, "username", "")));
        c.addProperty("telephone", CorePart.str(u, "telephone", ""));
        c.addProperty("orgCode", CorePart.str(u, "pcsCode", ""));
        c.addProperty("createdTime", created > 0 ? created : now);
        c.addProperty("createTimeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(created > 0 ? created : now)));
        c.addProperty("updatedTime", now);
        c.addProperty("clueScore", 0);
        c.addProperty("dealed", false);
        c.add("files", files);
        c.add("steps", new JsonArray());
        c.add("assignedOrgCodes", new JsonArray());
        setStatus(c, 0);
        synchronized (s) {
            s.insert(CLUES, c);
            c.addProperty("clueCode", "XS" + new SimpleDateFormat("yyyyMMdd").format(new Date(now))
                    + c.get("id").getAsInt());
        }
        req.ok(c.get("id").getAsInt());
    }

    // ---- answers ----

    private static JsonObject listRow(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "clueCode", "title", "summary", "clueBroadTypeName", "clueTypeName",
                "clueChildTypeName", "areaName", "gps", "createdTime", "createTimeStr", "clueStatus", "statusStr",
                "createUserId", "createUserName", "source", "subTaskId"}) {
            if (c.has(k)) {
                o.add(k, c.get(k).deepCopy());
            }
        }
        return o;
    }

    private static JsonObject pageAnswer(List<JsonObject> rows, Req req) {
        int pageNo = req.intParam("page_no", req.intParam("pageNo", 1));
        int pageSize = req.intParam("page_size", req.intParam("pageSize", 10));
        JsonObject out = new JsonObject();
        out.addProperty("total", rows.size());
        out.addProperty("pageNo", pageNo);
        out.add("results", Store.page(rows, pageNo, pageSize));
        return out;
    }

    private JsonObject detail(Store s, JsonObject viewer, JsonObject c) {
        JsonObject clue = listRow(c);
        for (String k : new String[]{"clueMiniTypeName", "clueScore", "resultNote", "realname", "telephone",
                "updatedTime"}) {
            if (c.has(k)) {
                clue.add(k, c.get(k).deepCopy());
            }
        }
        clue.addProperty("hideInfo", false);
        JsonObject d = new JsonObject();
        d.add("clue", clue);
        d.add("file_model_list", fileModels(s, c.getAsJsonArray("files")));
        JsonArray steps = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("steps")) {
            steps.add(e.deepCopy());
        }
        d.add("clueStatusList", steps);
        if (c.has("receive")) {
            d.add("receiveClueStatus", c.get("receive").deepCopy());
        }
        if (c.has("feedback")) {
            JsonObject f = c.getAsJsonObject("feedback");
            d.add("feedBackClueStatus", f.deepCopy());
            d.add("feedBackFileModelList", fileModels(s, f.getAsJsonArray("files")));
        }
        boolean dealed = c.get("dealed").getAsBoolean();
        d.addProperty("dealed", dealed);
        d.addProperty("hasAssign", !dealed && canHandle(s, viewer, c));
        d.addProperty("existsDealOrAssign", c.getAsJsonArray("steps").size() > 0);
        return d;
    }

    private static JsonArray fileModels(Store s, JsonArray ids) {
        JsonArray out = new JsonArray();
        if (ids == null) {
            return out;
        }
        for (JsonElement e : ids) {
            Store.StoredFile f = s.file(e.getAsString());
            if (f != null) {
                JsonObject m = new JsonObject();
                m.addProperty("fileId", Integer.parseInt(f.id));
                m.addProperty("fileName", f.name);
                m.addProperty("fileContentType", f.contentType);
                out.add(m);
            }
        }
        return out;
    }

    private static JsonObject step(JsonObject u, int status, String dealType, String dealContent, String remark,
                                   String big, String small, String mini, JsonArray files) {
        JsonObject st = new JsonObject();
        st.addProperty("clueStatus", status);
        st.addProperty("dealType", dealType);
        st.addProperty("dealContent", dealContent);
        st.addProperty("clueBigTypeName", big);
        st.addProperty("clueSmallTypeName", small);
        st.addProperty("clueMiniTypeName", mini);
        st.addProperty("remark", remark);
        st.addProperty("creatorId", u.get("id").getAsInt());
        st.addProperty("creator", CorePart.str(u, "realName", CorePart.str(u, "username", "")));
        st.addProperty("dealTime", System.currentTimeMillis());
        st.add("files", files == null ? new JsonArray() : files);
        return st;
    }

    private static void setStatus(JsonObject c, int status) {
        c.addProperty("clueStatus", status);
        String text;
        switch (status) {
            case 0:
                text = "待处置";
                break;
            case 1:
            case 5:
                text = "处置中";
                break;
            case 2:
                text = "已处置";
                break;
            case 3:
                text = "不处置";
                break;
            default:
                text = "已反馈";
                break;
        }
        c.addProperty("statusStr", text);
    }

    private static void touch(JsonObject c) {
        c.addProperty("updatedTime", System.currentTimeMillis());
    }

    // ---- checks ----

    /** The signed-in user if a manager; otherwise answers the failure and returns null. */
    private static JsonObject manager(Req req, Store s) throws Exception {
        JsonObject u = req.requireUser(s);
        if (u == null) {
            return null;
        }
        if (!u.has("role") || u.get("role").getAsInt() != ROLE_MANAGER) {
            req.fail("3013", "没有线索处置权限");
            return null;
        }
        return u;
    }

    private static JsonObject body(Req req) throws Exception {
        JsonObject b = req.json();
        if (b == null) {
            req.fail("3000", "提交内容为空");
        }
        return b;
    }

    private static JsonObject clue(Req req, Store s, String idParam) throws Exception {
        JsonObject c = s.get(CLUES, req.intParam(idParam, 0));
        if (c == null) {
            req.fail("3001", "线索不存在");
        }
        return c;
    }

    private JsonObject handledClue(Req req, Store s, JsonObject u, String idParam) throws Exception {
        JsonObject c = clue(req, s, idParam);
        return c == null ? null : handled(req, s, u, c);
    }

    private JsonObject handledClue(Req req, Store s, JsonObject u, JsonObject body) throws Exception {
        JsonObject c = s.get(CLUES, intOf(body, "clue_id"));
        if (c == null) {
            req.fail("3001", "线索不存在");
            return null;
        }
        return handled(req, s, u, c);
    }

    private JsonObject handled(Req req, Store s, JsonObject u, JsonObject c) throws Exception {
        if (!canHandle(s, u, c)) {
            req.fail("3002", "该线索不属于本单位处置");
            return null;
        }
        return c;
    }

    private static boolean remarkOk(Req req, String remark) throws Exception {
        if (remark.isEmpty()) {
            req.fail("3014", "内容不能为空");
            return false;
        }
        if (remark.length() > 100) {
            req.fail("3015", "内容不能超过100个字");
            return false;
        }
        return true;
    }

    /** The uploaded files named by "id|id|..." (empty is none); null after answering a failure. */
    private static JsonArray files(Req req, Store s, String ids) throws Exception {
        JsonArray out = new JsonArray();
        if (ids == null) {
            return out;
        }
        for (String id : ids.split("[|,]")) {
            id = id.trim();
            if (id.isEmpty()) {
                continue;
            }
            if (s.file(id) == null) {
                req.fail("4004", "附件不存在：" + id);
                return null;
            }
            out.add(id);
        }
        return out;
    }

    /**
     * A manager handles a clue reported within his organisation (his unit or a unit below it), or
     * assigned to a unit within it.
     */
    static boolean canHandle(Store s, JsonObject u, JsonObject c) {
        if (u == null || !u.has("role") || u.get("role").getAsInt() != ROLE_MANAGER) {
            return false;
        }
        String root = CorePart.str(u, "pcsCode", "");
        if (root.isEmpty()) {
            return false;
        }
        List<JsonObject> orgs = orgs(s);
        if (within(orgs, CorePart.str(c, "orgCode", ""), root)) {
            return true;
        }
        for (JsonElement e : c.getAsJsonArray("assignedOrgCodes")) {
            if (within(orgs, e.getAsString(), root)) {
                return true;
            }
        }
        return false;
    }

    /** Whether org code lies in the tree under root (root itself included). */
    static boolean within(List<JsonObject> orgs, String code, String root) {
        int guard = 0;
        while (code != null && !code.isEmpty() && guard++ < 64) {
            if (code.equals(root)) {
                return true;
            }
            JsonObject o = orgByCode(orgs, code);
            code = o == null ? null : CorePart.str(o, "parentCode", null);
        }
        return false;
    }

    // ---- organisations and categories ----

    static List<JsonObject> orgs(Store s) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        JsonElement orgs = s.seed("orgs");
        if (orgs != null) {
            for (JsonElement e : orgs.getAsJsonArray()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static JsonObject orgByCode(List<JsonObject> orgs, String code) {
        for (JsonObject o : orgs) {
            if (code.equals(CorePart.str(o, "code", null))) {
                return o;
            }
        }
        return null;
    }

    /** Orgs are numbered by their place in the seed list, from 1. */
    static JsonObject orgById(List<JsonObject> orgs, String id) {
        try {
            int i = Integer.parseInt(id.trim());
            return i >= 1 && i <= orgs.size() ? orgs.get(i - 1) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static boolean hasChildren(List<JsonObject> orgs, String code) {
        for (JsonObject o : orgs) {
            if (code.equals(CorePart.str(o, "parentCode", ""))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The category tree [{key, value, children}]: the seed's "clue_categories", else the seed's
     * constants "clue_type" as main categories without children.
     */
    static JsonArray categories(Store s) {
        JsonElement tree = s.seed("clue_categories");
        if (tree != null && tree.isJsonArray()) {
            return tree.getAsJsonArray();
        }
        JsonArray out = new JsonArray();
        JsonElement constants = s.seed("constants");
        if (constants != null && constants.getAsJsonObject().has("clue_type")) {
            for (JsonElement e : constants.getAsJsonObject().getAsJsonArray("clue_type")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject n = new JsonObject();
                n.addProperty("key", CorePart.str(t, "cfgValue", ""));
                n.addProperty("value", CorePart.str(t, "cfgText", ""));
                n.add("children", new JsonArray());
                out.add(n);
            }
        }
        return out;
    }

    /**
     * Names of the main, sub and child category given by keys (empty keys give null names); null
     * when a given key is not in the tree under the one before it.
     */
    static String[] categoryNames(Store s, String big, String small, String mini) {
        String[] names = new String[3];
        String[] keys = {big, small, mini};
        JsonArray level = categories(s);
        for (int i = 0; i < 3; i++) {
            if (keys[i] == null || keys[i].isEmpty()) {
                // A lower level without the one above it is not a category.
                for (int j = i + 1; j < 3; j++) {
                    if (keys[j] != null && !keys[j].isEmpty()) {
                        return null;
                    }
                }
                break;
            }
            JsonObject found = null;
            if (level != null) {
                for (JsonElement e : level) {
                    if (keys[i].equals(CorePart.str(e.getAsJsonObject(), "key", null))) {
                        found = e.getAsJsonObject();
                        break;
                    }
                }
            }
            if (found == null) {
                return null;
            }
            names[i] = CorePart.str(found, "value", "");
            level = found.has("children") && found.get("children").isJsonArray()
                    ? found.getAsJsonArray("children") : null;
        }
        return names;
    }

    // ---- small helpers ----

    private static String str(JsonObject o, String key) {
        return CorePart.str(o, key, "");
    }

    private static int intOf(JsonObject o, String key) {
        try {
            return o.get(key).getAsInt();
        } catch (Exception e) {
            return 0;
        }
    }

    private static boolean contains(JsonArray a, String v) {
        for (JsonElement e : a) {
            if (v.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }
}
