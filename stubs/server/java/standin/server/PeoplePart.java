package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Backend stand-in, part "people": the custom groups of persons (created from chosen persons or
 * units, listed page by page with their members, edited, shared with other users, deleted), the
 * review list of registrations, the registered (mass) users (registrations that passed review) with
 * their filters, and the online users by unit (for the filters and for texting them).
 * <p>
 * A group is a record of the collection "custom_groups": {id, name, ownerId, type (1 = a group of
 * mass users, else 0), members: [user ids], sharedWith: [user ids]}. A user sees the groups he
 * owns and those shared with him; only the owner edits one, and a user it was shared with who
 * deletes it only drops it from his own list. The app sends chosen persons as keys joined by "|"
 * (or "," when sharing), as org_members gave them, possibly prefixed ("u", "0:"); a unit's key
 * stands for every account of that unit and of the units below it.
 * <p>
 * Registrations are the review records of {@link AccountPart#GROUPS} (one per identity applied
 * for, "checkStatus" "0" pending / "1" passed / "2" rejected / "3" false registration); a user
 * reviews those of his own unit and the units below it.
 * Units are numbered by their place in the seed's "orgs" (from 1) where the app wants an int id.
 */
public class PeoplePart implements Part {

    static final String GROUPS = "custom_groups";

    @Override
    public void register(Map<String, Handler> r) {
        r.put("custom_groups", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject me = req.requireUser(s);
                if (me == null) {
                    return;
                }
                int myId = me.get("id").getAsInt();
                String keyword = req.param("keyword", "");
                String massParam = req.param("mass", "");
                boolean withMembers = Boolean.parseBoolean(req.param("withMembers", "true"));
                int sharedFor = req.intParam("groupId", 0);
                List<JsonObject> mine = new ArrayList<JsonObject>();
                for (JsonObject g : s.all(GROUPS)) {
                    if (!visible(g, myId)) {
                        continue;
                    }
                    if (!massParam.isEmpty() && !massParam.equals(String.valueOf(g.get("type").getAsInt()))) {
                        continue;
                    }
                    if (!keyword.isEmpty() && !CorePart.str(g, "name", "").contains(keyword)) {
                        continue;
                    }
                    mine.add(g);
                }
                JsonArray out = new JsonArray();
                JsonObject share = sharedFor > 0 ? s.get(GROUPS, sharedFor) : null;
                for (JsonElement e : Store.page(mine, req.intParam("pageNo", 1), req.intParam("pageSize", 10))) {
                    out.add(groupView(s, e.getAsJsonObject(), withMembers, share));
                }
                req.ok(out);
            }
        });
        r.put("custom_group_create", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject me = req.requireUser(s);
                if (me == null) {
                    return;
                }
                String name = req.param("name", "").trim();
                Set<Integer> members = resolve(s, req.param("users", ""));
                if (!checkGroup(req, s, me, name, members, 0)) {
                    return;
                }
                JsonObject g = new JsonObject();
                g.addProperty("name", name);
                g.addProperty("ownerId", me.get("id").getAsInt());
                g.addProperty("type", req.intParam("mass", 0) == 1 ? 1 : 0);
                g.add("members", ids(members));
                g.add("sharedWith", new JsonArray());
                req.ok(s.insert(GROUPS, g).get("id").getAsInt());
            }
        });
        r.put("custom_group_update", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject me = req.requireUser(s);
                JsonObject g = me == null ? null : ownGroup(req, s, me);
                if (g == null) {
                    return;
                }
                String name = req.param("name", "").trim();
                Set<Integer> members = resolve(s, req.param("users", ""));
                if (!checkGroup(req, s, me, name, members, g.get("id").getAsInt())) {
                    return;
                }
                g.addProperty("name", name);
                g.add("members", ids(members));
                req.ok(true);
            }
        });
        r.put("custom_group_delete", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject me = req.requireUser(s);
                if (me == null) {
                    return;
                }
                int myId = me.get("id").getAsInt();
                JsonObject g = s.get(GROUPS, req.intParam("groupId", 0));
                if (g == null || !visible(g, myId)) {
                    req.fail("4004", "分组不存在");
                } else if (g.get("ownerId").getAsInt() == myId) {
                    s.delete(GROUPS, g.get("id").getAsInt());
                    req.ok(true);
                } else {
                    // A user the group was shared with only drops it from his own list.
                    JsonArray left = new JsonArray();
                    for (JsonElement e : g.getAsJsonArray("sharedWith")) {
                        if (e.getAsInt() != myId) {
                            left.add(e.getAsInt());
                        }
                    }
                    g.add("sharedWith", left);
                    req.ok(true);
                }
            }
        });
        r.put("custom_group_share", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject me = req.requireUser(s);
                JsonObject g = me == null ? null : ownGroup(req, s, me);
                if (g == null) {
                    return;
                }
                Set<Integer> to = resolve(s, req.param("users", ""));
                to.remove(me.get("id").getAsInt());
                if (to.isEmpty()) {
                    req.fail("4001", "请选择分享的人员");
                    return;
                }
                Set<Integer> shared = toSet(g.getAsJsonArray("sharedWith"));
                shared.addAll(to);
                g.add("sharedWith", ids(shared));
                req.ok(to.size());
            }
        });
        r.put("custom_group_members", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject me = req.requireUser(s);
                if (me == null) {
                    return;
                }
                JsonObject g = s.get(GROUPS, req.intParam("groupId", 0));
                if (g == null || !visible(g, me.get("id").getAsInt())) {
                    req.fail("4004", "分组不存在");
                    return;
                }
                List<JsonObject> members = new ArrayList<JsonObject>();
                for (JsonElement e : g.getAsJsonArray("members")) {
                    JsonObject acc = s.accountById(e.getAsInt());
                    if (acc != null) {
                        members.add(memberView(s, acc, null));
                    }
                }
                req.ok(Store.page(members, req.intParam("pageNo", 1), req.intParam("pageSize", 10)));
            }
        });
        r.put("register_list", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject me = req.requireUser(s);
                if (me == null) {
                    return;
                }
                String keyword = req.param("keyword", "");
                List<JsonObject> out = new ArrayList<JsonObject>();
                for (JsonObject rec : registrations(s, me, req.param("status", ""))) {
                    if (!matches(rec, keyword)) {
                        continue;
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("userGroupId", rec.get("id").getAsInt());
                    row.addProperty("realName", CorePart.str(rec, "realName", ""));
                    row.addProperty("telephone", CorePart.str(rec, "telephone", ""));
                    row.addProperty("userGroupText", CorePart.str(rec, "userGroupText", ""));
                    row.addProperty("checkStatusText", CorePart.str(rec, "checkStatusText", ""));
                    row.addProperty("createdTime", rec.get("createdTime").getAsLong());
                    out.add(row);
                }
                req.ok(Store.page(out, req.intParam("pageNo", 1), req.intParam("pageSize", 10)));
            }
        });
        r.put("register_user_list", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                if (req.requireUser(s) == null) {
                    return;
                }
                String keyword = req.param("keyword", "");
                String group = req.param("groupName", "");
                String org = orgCodeOf(s, req.intParam("userId", 0));
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject rec : s.all(AccountPart.GROUPS)) {
                    // the users: registrations that passed review (the rows show when they passed)
                    if (!"1".equals(CorePart.str(rec, "checkStatus", ""))) {
                        continue;
                    }
                    if (!group.isEmpty() && !"all".equals(group)
                            && !group.equals(CorePart.str(rec, "userGroupCode", ""))) {
                        continue;
                    }
                    JsonObject acc = s.accountById(rec.has("userId") ? rec.get("userId").getAsInt() : 0);
                    if (org != null && (acc == null || !under(s, CorePart.str(acc, "pcsCode", ""), org))) {
                        continue;
                    }
                    if (matches(rec, keyword)) {
                        rows.add(rec);
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("count", rows.size());
                data.add("results", Store.page(rows, req.intParam("pageNo", 1), req.intParam("pageSize", 10)));
                JsonObject wrapper = new JsonObject();
                wrapper.add("data", data);
                req.ok(wrapper);
            }
        });
        r.put("online_users", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject me = req.requireUser(s);
                if (me == null) {
                    return;
                }
                boolean police = Boolean.parseBoolean(req.param("police", "true"));
                JsonArray out = new JsonArray();
                JsonElement orgs = s.seed("orgs");
                if (orgs != null) {
                    int i = 0;
                    for (JsonElement e : orgs.getAsJsonArray()) {
                        i++;
                        JsonObject o = e.getAsJsonObject();
                        String code = CorePart.str(o, "code", "");
                        int online = 0;
                        for (JsonObject acc : s.accounts()) {
                            if (isPolice(acc) == police && isOnline(acc)
                                    && under(s, CorePart.str(acc, "pcsCode", ""), code)) {
                                online++;
                            }
                        }
                        JsonObject u = new JsonObject();
                        u.addProperty("id", i);
                        u.addProperty("code", code);
                        u.addProperty("name", CorePart.str(o, "name", code));
                        u.addProperty("onlineCount", online);
                        u.addProperty("customGroup", false);
                        out.add(u);
                    }
                }
                int myId = me.get("id").getAsInt();
                for (JsonObject g : s.all(GROUPS)) {
                    if (!visible(g, myId)) {
                        continue;
                    }
                    int online = 0;
                    for (JsonElement m : g.getAsJsonArray("members")) {
                        JsonObject acc = s.accountById(m.getAsInt());
                        if (acc != null && isOnline(acc)) {
                            online++;
                        }
                    }
                    JsonObject u = new JsonObject();
                    u.addProperty("id", g.get("id").getAsInt());
                    u.addProperty("code", String.valueOf(g.get("id").getAsInt()));
                    u.addProperty("name", CorePart.str(g, "name", ""));
                    u.addProperty("onlineCount", online);
                    u.addProperty("customGroup", true);
                    out.add(u);
                }
                req.ok(out);
            }
        });
        r.put("online_personnel", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject me = req.requireUser(s);
                if (me == null) {
                    return;
                }
                String org = req.param("orgCode", "");
                String groupCode = req.param("groupCode", "");
                String keyword = req.param("keyword", "");
                int userType = req.intParam("userType", 0);
                Set<Integer> inGroup = null;
                if (!groupCode.isEmpty()) {
                    JsonObject g = s.get(GROUPS, parseInt(groupCode));
                    inGroup = g != null && visible(g, me.get("id").getAsInt())
                            ? toSet(g.getAsJsonArray("members")) : new LinkedHashSet<Integer>();
                }
                JsonArray results = new JsonArray();
                for (JsonObject acc : s.accounts()) {
                    if (!isOnline(acc)) {
                        continue;
                    }
                    if (inGroup != null ? !inGroup.contains(acc.get("id").getAsInt())
                            : !org.isEmpty() && !"all".equals(org) && !"not_all".equals(org)
                            && !under(s, CorePart.str(acc, "pcsCode", ""), org)) {
                        continue;
                    }
                    // The map sends 1 for guards and 2 for police.
                    if (userType == 1 && isPolice(acc) || userType == 2 && !isPolice(acc)) {
                        continue;
                    }
                    String name = CorePart.str(acc, "realName", CorePart.str(acc, "username", ""));
                    if (!keyword.isEmpty() && !name.contains(keyword)) {
                        continue;
                    }
                    JsonObject orgObj = CorePart.findOrg(s, CorePart.str(acc, "pcsCode", ""));
                    JsonObject b = new JsonObject();
                    b.addProperty("user_id", String.valueOf(acc.get("id").getAsInt()));
                    b.addProperty("real_name", name);
                    b.addProperty("telephone", CorePart.str(acc, "telephone", ""));
                    b.addProperty("orgname", orgObj == null ? "" : CorePart.str(orgObj, "name", ""));
                    b.addProperty("lat", acc.has("lat") ? acc.get("lat").getAsDouble() : 0);
                    b.addProperty("lon", acc.has("lon") ? acc.get("lon").getAsDouble() : 0);
                    b.addProperty("address", CorePart.str(acc, "address", ""));
                    b.addProperty("usertype", isPolice(acc) ? 1 : 2);
                    b.addProperty("type", CorePart.str(acc, "role", "1").equals("0") ? 0 : 1);
                    b.addProperty("userGroupText", AccountPart.groupText(acc));
                    results.add(b);
                }
                JsonObject data = new JsonObject();
                data.addProperty("count", results.size());
                data.add("results", results);
                JsonObject wrapper = new JsonObject();
                wrapper.add("data", data);
                req.ok(wrapper);
            }
        });
    }

    // ---- groups ----

    static boolean visible(JsonObject g, int userId) {
        return g.get("ownerId").getAsInt() == userId || toSet(g.getAsJsonArray("sharedWith")).contains(userId);
    }

    /** The group of "groupId" when the session user owns it; otherwise answers the failure. */
    static JsonObject ownGroup(Req req, Store s, JsonObject me) throws Exception {
        JsonObject g = s.get(GROUPS, req.intParam("groupId", 0));
        if (g == null || !visible(g, me.get("id").getAsInt())) {
            req.fail("4004", "分组不存在");
            return null;
        }
        if (g.get("ownerId").getAsInt() != me.get("id").getAsInt()) {
            req.fail("4003", "只有分组的创建人可以修改或分享该分组");
            return null;
        }
        return g;
    }

    /** The checks of a group's name and members (the app checks them too); answers the failure. */
    static boolean checkGroup(Req req, Store s, JsonObject me, String name, Set<Integer> members, int selfId)
            throws Exception {
        if (name.isEmpty()) {
            req.fail("4001", "请输入分组名称");
            return false;
        }
        if (name.length() > 30) {
            req.fail("4001", "分组名称不能超过30个字");
            return false;
        }
        if (members.isEmpty()) {
            req.fail("4001", "请选择分组成员");
            return false;
        }
        for (JsonObject g : s.all(GROUPS)) {
            if (g.get("ownerId").getAsInt() == me.get("id").getAsInt() && g.get("id").getAsInt() != selfId
                    && name.equals(CorePart.str(g, "name", ""))) {
                req.fail("4002", "分组名称已存在");
                return false;
            }
        }
        return true;
    }

    /** A group as the app's UserCustomGroup; share marks the members it was already shared with. */
    static JsonObject groupView(Store s, JsonObject g, boolean withMembers, JsonObject share) {
        JsonObject v = new JsonObject();
        v.addProperty("id", g.get("id").getAsInt());
        v.addProperty("name", CorePart.str(g, "name", ""));
        v.addProperty("type", g.get("type").getAsInt());
        JsonArray children = new JsonArray();
        int online = 0;
        int num = 0;
        for (JsonElement e : g.getAsJsonArray("members")) {
            JsonObject acc = s.accountById(e.getAsInt());
            if (acc == null) {
                continue;
            }
            num++;
            if (isOnline(acc)) {
                online++;
            }
            if (withMembers) {
                children.add(memberView(s, acc, share));
            }
        }
        v.addProperty("num", num);
        v.addProperty("onlineCount", online);
        v.add("children", children);
        return v;
    }

    /** An account as the app's GroupUserDetail. */
    static JsonObject memberView(Store s, JsonObject acc, JsonObject share) {
        int id = acc.get("id").getAsInt();
        JsonObject org = CorePart.findOrg(s, CorePart.str(acc, "pcsCode", ""));
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("userId", id);
        m.addProperty("realName", CorePart.str(acc, "realName", CorePart.str(acc, "username", "")));
        m.addProperty("telephone", CorePart.str(acc, "telephone", ""));
        m.addProperty("policeCode", CorePart.str(acc, "policeNo", ""));
        m.addProperty("orgName", org == null ? "" : CorePart.str(org, "name", ""));
        m.addProperty("userGroupText", AccountPart.groupText(acc));
        m.addProperty("hasSharedGroup", share != null
                && (toSet(share.getAsJsonArray("sharedWith")).contains(id) || share.get("ownerId").getAsInt() == id));
        return m;
    }

    /**
     * The account ids that the app's chosen keys stand for: a user's id (after any "u" or "n:"
     * prefix), or a unit's code, which stands for every account of it and of the units below it.
     */
    static Set<Integer> resolve(Store s, String users) {
        Set<Integer> out = new LinkedHashSet<Integer>();
        for (String raw : users.split("[|,]")) {
            String key = raw.trim();
            if (key.startsWith("u")) {
                key = key.substring(1);
            }
            if (key.indexOf(':') >= 0) {
                key = key.substring(key.indexOf(':') + 1);
            }
            if (key.isEmpty()) {
                continue;
            }
            if (CorePart.findOrg(s, key) != null) {
                for (JsonObject acc : s.accounts()) {
                    if (under(s, CorePart.str(acc, "pcsCode", ""), key)) {
                        out.add(acc.get("id").getAsInt());
                    }
                }
            } else if (key.matches("\\d{1,9}") && s.accountById(Integer.parseInt(key)) != null) {
                out.add(Integer.parseInt(key));
            }
        }
        return out;
    }

    static JsonArray ids(Set<Integer> set) {
        JsonArray a = new JsonArray();
        for (Integer i : set) {
            a.add(i);
        }
        return a;
    }

    static Set<Integer> toSet(JsonArray a) {
        Set<Integer> out = new LinkedHashSet<Integer>();
        if (a != null) {
            for (JsonElement e : a) {
                out.add(e.getAsInt());
            }
        }
        return out;
    }

    // ---- accounts and units ----

    /**
     * The registrations of the accounts of the user's unit (pcsCode) or of the units below it, with
     * the given checkStatus ("" or "all": any).
     */
    static List<JsonObject> registrations(Store s, JsonObject me, String status) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject rec : s.all(AccountPart.GROUPS)) {
            JsonObject acc = s.accountById(rec.has("userId") ? rec.get("userId").getAsInt() : 0);
            if ((status.isEmpty() || "all".equals(status) || status.equals(CorePart.str(rec, "checkStatus", "0")))
                    && acc != null && under(s, CorePart.str(acc, "pcsCode", ""), CorePart.str(me, "pcsCode", ""))) {
                out.add(rec);
            }
        }
        return out;
    }

    /** The user's answer with the number of registrations waiting for review under his unit. */
    static JsonObject withUnchecked(Store s, JsonObject user) {
        int n = registrations(s, user, "0").size();
        user.addProperty("uncheckedCount", n);
        user.addProperty("uncheckedUserCount", n);
        return user;
    }

    /** Whether the unit code is ancestor (or the same unit) of the unit org. */
    static boolean under(Store s, String org, String ancestor) {
        String code = org;
        for (int depth = 0; code != null && !code.isEmpty() && depth < 32; depth++) {
            if (code.equals(ancestor)) {
                return true;
            }
            JsonObject o = CorePart.findOrg(s, code);
            code = o == null ? null : CorePart.str(o, "parentCode", null);
        }
        return false;
    }

    /** The unit code of a unit's number (its place in the seed's orgs, from 1), or null. */
    static String orgCodeOf(Store s, int number) {
        JsonElement orgs = s.seed("orgs");
        if (number < 1 || orgs == null || number > orgs.getAsJsonArray().size()) {
            return null;
        }
        return CorePart.str(orgs.getAsJsonArray().get(number - 1).getAsJsonObject(), "code", null);
    }

    /** Police and guards (roles 0 and 1) as against mass users (role 2). */
    static boolean isPolice(JsonObject acc) {
        return !"2".equals(CorePart.str(acc, "role", "1"));
    }

    /** Online: the account has reported its position (CorePart's "locate" marks it). */
    static boolean isOnline(JsonObject acc) {
        JsonElement e = acc.get("online");
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static boolean matches(JsonObject rec, String keyword) {
        return keyword.isEmpty() || CorePart.str(rec, "realName", "").contains(keyword)
                || CorePart.str(rec, "telephone", "").contains(keyword)
                || CorePart.str(rec, "username", "").contains(keyword);
    }

    static int parseInt(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
