package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in, part "account": registration with its verification code and the review of the
 * identities applied for, the ID-card lookup of the real-name screen, activation of accounts
 * registered beforehand, applying for further roles, the department search, the registration-time
 * check of identities, one registration's review record, and the first-login flag.
 * <p>
 * Registrations: an account (username = phone) whose "userGroups" list holds one entry per identity
 * applied for ({code, groupName, status 0 pending / 1 passed / 2 rejected, userGroupId}); each
 * entry has a review record in the collection "user_groups" (the fields of the app's
 * RegisterUserInfo, "checkStatus" "0"/"1"/"2"), which the police side reviews. An account whose
 * "status" is 0 was registered beforehand and must be activated (phone code + new password);
 * accounts without "status" are active. "update_traffic_status" is the review: a manager passes (1)
 * or rejects (2, with the reason) one record, and the user group's status follows.
 * <p>
 * Registered after {@link CorePart}: it replaces CorePart's "register", "register_again",
 * "apply_role" and "check_role", and wraps its "login" (refused for an account not yet activated)
 * and "send_verify_code" (own phone of a re-registration, activation codes; else CorePart's).
 */
public class AccountPart implements Part {

    static final String GROUPS = "user_groups";

    @Override
    public void register(Map<String, Handler> r) {
        final Handler coreLogin = r.get("login");
        r.put("login", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject acc = s.account(req.param("username"));
                if (acc != null && !isActive(acc)) {
                    req.fail("1016", "账号尚未激活，请先激活账号");
                } else if (coreLogin != null) {
                    coreLogin.handle(req, s);
                }
            }
        });
        final Handler coreSendCode = r.get("send_verify_code");
        r.put("send_verify_code", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                String phone = req.param("phone", "");
                int type = req.intParam("type", 1);
                JsonObject acc = s.accountByPhone(phone);
                JsonObject me = req.user(s);
                if (type == 3 && phone.matches("1\\d{10}")) {
                    // Activation: only for an account registered beforehand and not yet active.
                    if (acc == null) {
                        req.fail("1006", "该手机号未登记");
                    } else if (isActive(acc)) {
                        req.fail("1011", "该账号已激活，请直接登录");
                    } else {
                        issueCode(req, s, phone);
                    }
                } else if (type == 4 && acc != null && acc != me) {
                    // A new phone for the signed-in user must not be another account's.
                    req.fail("1019", "该手机号已被其他账号使用");
                } else if (type == 1 && acc != null && me != null && acc == me) {
                    // Re-registration of the signed-in user with their own phone.
                    issueCode(req, s, phone);
                } else if (coreSendCode != null) {
                    coreSendCode.handle(req, s);
                } else {
                    issueCode(req, s, phone);
                }
            }
        });
        r.put("active_account", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                String phone = req.param("phone", "");
                JsonObject acc = s.accountByPhone(phone);
                String pwd = req.param("password", "");
                if (acc == null) {
                    req.fail("1006", "该手机号未登记");
                } else if (isActive(acc)) {
                    req.fail("1011", "该账号已激活，请直接登录");
                } else if (!CorePart.checkCode(req, s, phone)) {
                    req.fail("1007", "验证码错误");
                } else if (!pwd.matches("[A-Za-z0-9]{6,16}")) {
                    req.fail("1003", "密码须为6-16位字母或数字");
                } else {
                    acc.addProperty("password", pwd);
                    acc.addProperty("status", 1);
                    acc.addProperty("telStatus", true);
                    req.ok(CorePart.str(acc, "username", phone));
                }
            }
        });
        r.put("identify_card", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                String card = req.param("idCard", "").trim();
                JsonObject acc = null;
                for (JsonObject u : s.accounts()) {
                    if (card.length() > 0 && card.equalsIgnoreCase(CorePart.str(u, "card", ""))) {
                        acc = u;
                        break;
                    }
                }
                if (acc == null) {
                    req.ok(null);
                    return;
                }
                JsonObject d = new JsonObject();
                d.addProperty("status", isActive(acc) ? 1 : 0);
                d.addProperty("telephone", CorePart.str(acc, "telephone", ""));
                d.addProperty("userGroupText", groupText(acc));
                req.ok(d);
            }
        });
        Handler register = new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject bean = req.json();
                if (bean == null) {
                    req.fail("1008", "注册信息为空");
                    return;
                }
                boolean again = "register_again".equals(req.name)
                        || (bean.has("registerAgain") && bean.get("registerAgain").getAsBoolean());
                String phone = CorePart.str(bean, "phone", "");
                if (!phone.matches("1\\d{10}")) {
                    req.fail("1004", "手机号格式错误");
                    return;
                }
                String sent = s.code(phone);
                if (sent == null || !sent.equals(CorePart.str(bean, "code", ""))) {
                    req.fail("1007", "验证码错误");
                    return;
                }
                JsonObject acc;
                if (again) {
                    acc = s.account(CorePart.str(bean, "username", ""));
                    if (acc == null) {
                        acc = s.accountByPhone(phone);
                    }
                    if (acc == null) {
                        req.fail("1006", "账号不存在");
                        return;
                    }
                    JsonObject other = s.accountByPhone(phone);
                    if (other != null && other != acc) {
                        req.fail("1005", "该手机号已注册");
                        return;
                    }
                } else {
                    if (s.accountByPhone(phone) != null || s.account(phone) != null) {
                        req.fail("1005", "该手机号已注册");
                        return;
                    }
                    acc = new JsonObject();
                    acc.addProperty("username", phone);
                    acc.addProperty("role", 1);
                    acc.addProperty("type", 1);
                    acc.addProperty("firstLogin", true);
                    acc.addProperty("firstNickname", true);
                    // the registration carries the whole profile: nothing is left to supplement
                    acc.addProperty("integrity", true);
                    acc.addProperty("totalIntegral", "0");
                    acc.addProperty("createdTime", System.currentTimeMillis());
                    acc.add("userGroups", new JsonArray());
                }
                String pwd = CorePart.str(bean, "pwd", "");
                if (!pwd.matches("[A-Za-z0-9]{6,16}")) {
                    req.fail("1003", "密码须为6-16位字母或数字");
                    return;
                }
                acc.addProperty("password", pwd);
                acc.addProperty("telephone", phone);
                acc.addProperty("telStatus", true);
                copyProfile(s, bean, acc);
                String sex = CorePart.str(bean, "sex", null);
                if (sex != null) {
                    acc.addProperty("sex", "1".equals(sex) ? "女" : "男");
                }
                for (String k : new String[]{"realName", "card", "birthday", "cardPhoto", "cardFront", "cardBack"}) {
                    copy(bean, k, acc, k);
                }
                if (bean.has("authType")) {
                    acc.addProperty("authType", bean.get("authType").getAsInt());
                }
                if (bean.has("authResult")) {
                    acc.addProperty("authResult", bean.get("authResult").getAsInt());
                }
                if (!again) {
                    s.addAccount(acc);
                }
                applyGroups(s, acc, bean);
                JsonObject result = new JsonObject();
                result.addProperty("success", true);
                result.addProperty("userId", acc.get("id").getAsInt());
                req.ok(result);
            }
        };
        r.put("register", register);
        r.put("register_again", register);
        r.put("check_role", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                String role = req.param("role", "");
                if (groupName(s, role) == null) {
                    req.fail("1012", "未知的角色");
                    return;
                }
                JsonObject g = group(u, role);
                if (g != null && g.get("status").getAsInt() == 1) {
                    req.fail("1013", "您已是" + groupName(s, role));
                } else if (g != null && g.get("status").getAsInt() == 0) {
                    req.fail("1014", "您申请的" + groupName(s, role) + "正在审核中");
                } else {
                    req.ok(role);
                }
            }
        });
        r.put("apply_role", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                JsonObject bean = req.json();
                if (bean == null || CorePart.str(bean, "userGroups", "").isEmpty()) {
                    req.fail("1015", "请选择申请的角色");
                    return;
                }
                for (String code : CorePart.str(bean, "userGroups", "").split(",")) {
                    JsonObject g = group(u, code.trim());
                    if (groupName(s, code.trim()) == null) {
                        req.fail("1012", "未知的角色");
                        return;
                    }
                    if (g != null && g.get("status").getAsInt() != 2) {
                        req.fail("1014", "已申请过" + groupName(s, code.trim()));
                        return;
                    }
                }
                copyProfile(s, bean, u);
                applyGroups(s, u, bean);
                req.ok(String.valueOf(u.get("id").getAsInt()));
            }
        });
        r.put("in_register_time", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                String groups = req.param("userGroups", "");
                if (groups.isEmpty()) {
                    req.fail("1015", "请选择注册的身份");
                    return;
                }
                for (String code : groups.split(",")) {
                    if (groupName(s, code.trim()) == null) {
                        req.fail("1012", "身份" + code + "当前不在注册时间内");
                        return;
                    }
                }
                req.ok(true);
            }
        });
        r.put("user_group_info", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                if (req.requireUser(s) == null) {
                    return;
                }
                JsonObject rec = s.get(GROUPS, req.intParam("userId", 0));
                if (rec == null) {
                    req.fail("4004", "注册记录不存在");
                } else {
                    req.ok(rec);
                }
            }
        });
        r.put("update_traffic_status", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                // The police side's review of one registration (a user group applied for).
                JsonObject me = req.requireUser(s);
                if (me == null) {
                    return;
                }
                if (me.has("type") && me.get("type").getAsInt() != 0) {
                    req.fail("1017", "无权审核");
                    return;
                }
                JsonObject rec = s.get(GROUPS, req.intParam("userGroupId", 0));
                int status = req.intParam("status", 0);
                if (rec == null) {
                    req.fail("4004", "注册记录不存在");
                    return;
                }
                if (status != 1 && status != 2) {
                    req.fail("1018", "审核结果无效");
                    return;
                }
                String reason = req.param("reason", "");
                rec.addProperty("checkStatus", String.valueOf(status));
                rec.addProperty("checkStatusText", status == 1 ? "审核通过" : "审核不通过");
                rec.addProperty("checker", CorePart.str(me, "realName", CorePart.str(me, "username", "")));
                rec.addProperty("checkTime", System.currentTimeMillis());
                rec.addProperty("checkRemark", reason);
                for (JsonObject u : s.accounts()) {
                    if (u.get("id").getAsInt() == rec.get("userId").getAsInt()) {
                        JsonObject g = group(u, CorePart.str(rec, "userGroupCode", ""));
                        if (g != null) {
                            g.addProperty("status", status);
                            g.addProperty("remark", reason);
                        }
                    }
                }
                req.ok(true);
            }
        });
        r.put("update_login_status", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u != null) {
                    u.addProperty("firstLogin", false);
                    req.ok(true);
                }
            }
        });
        r.put("department_org_list", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                String keyword = req.param("keyword", "").trim();
                List<JsonObject> found = new ArrayList<JsonObject>();
                JsonElement orgs = s.seed("orgs");
                if (orgs != null) {
                    for (JsonElement e : orgs.getAsJsonArray()) {
                        JsonObject o = e.getAsJsonObject();
                        String name = CorePart.str(o, "name", "");
                        if (keyword.isEmpty() || name.contains(keyword)) {
                            JsonObject k = new JsonObject();
                            k.addProperty("key", CorePart.str(o, "code", ""));
                            k.addProperty("name", name);
                            found.add(k);
                        }
                    }
                }
                req.ok(Store.page(found, req.intParam("page_no", 1), req.intParam("page_size", 20)));
            }
        });
        r.put("constants_alt", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject d = new JsonObject();
                d.add("constants", table(s, req.param("constants", "")));
                req.ok(d);
            }
        });
    }

    static boolean isActive(JsonObject acc) {
        return !acc.has("status") || acc.get("status").getAsInt() != 0;
    }

    static void issueCode(Req req, Store s, String phone) throws Exception {
        if (!phone.matches("1\\d{10}")) {
            req.fail("1004", "手机号格式错误");
            return;
        }
        String code = String.valueOf(100000 + (int) (Math.abs((long) s.newToken().hashCode()) % 900000));
        s.putCode(phone, code);
        JsonObject d = new JsonObject();
        d.addProperty("phone", phone);
        // No SMS gateway here: the code is handed back so a test can type it in.
        d.addProperty("code", code);
        req.ok(d);
    }

    /** A constant table of the seed (e.g. "mass_help"), empty when unknown. */
    static JsonArray table(Store s, String name) {
        JsonElement all = s.seed("constants");
        if (all != null && all.getAsJsonObject().has(name)) {
            return all.getAsJsonObject().getAsJsonArray(name);
        }
        return new JsonArray();
    }

    /** The text of a constant's value in a table, or null. */
    static String text(Store s, String tableName, String value) {
        for (JsonElement e : table(s, tableName)) {
            if (value != null && value.equals(CorePart.str(e.getAsJsonObject(), "cfgValue", null))) {
                return CorePart.str(e.getAsJsonObject(), "cfgText", value);
            }
        }
        return null;
    }

    /** The name of a registrable identity (user group) code, or null when there is none. */
    static String groupName(Store s, String code) {
        String n = text(s, "mass_society", code);
        return n != null ? n : text(s, "mass_help", code);
    }

    static JsonObject group(JsonObject acc, String code) {
        if (acc.has("userGroups") && acc.get("userGroups").isJsonArray()) {
            for (JsonElement e : acc.getAsJsonArray("userGroups")) {
                if (code.equals(CorePart.str(e.getAsJsonObject(), "code", ""))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static String groupText(JsonObject acc) {
        StringBuilder b = new StringBuilder();
        if (acc.has("userGroups") && acc.get("userGroups").isJsonArray()) {
            for (JsonElement e : acc.getAsJsonArray("userGroups")) {
                if (b.length() > 0) {
                    b.append("、");
                }
                b.append(CorePart.str(e.getAsJsonObject(), "groupName", ""));
            }
        }
        return b.toString();
    }

    static void copy(JsonObject from, String key, JsonObject to, String toKey) {
        JsonElement v = from.get(key);
        if (v != null && !v.isJsonNull() && !(v.isJsonPrimitive() && v.getAsString().isEmpty())) {
            to.add(toKey, v.deepCopy());
        }
    }

    /** The profile fields of a RegisterBean, with the names of the coded ones. */
    static void copyProfile(Store s, JsonObject bean, JsonObject acc) {
        for (String k : new String[]{"major", "workUnit", "specialty", "resume", "domicile", "referrer", "residencet"}) {
            copy(bean, k, acc, k);
        }
        String[][] coded = {{"nation", "nationality", "nationCode"}, {"degree", "culture", "degreeCode"},
                {"league", "politics", "leagueCode"}, {"occupation", "job", "occupationCode"}};
        for (String[] c : coded) {
            String v = CorePart.str(bean, c[0], "");
            if (!v.isEmpty()) {
                String t = text(s, c[1], v);
                acc.addProperty(c[2], v);
                acc.addProperty(c[0], t != null ? t : v);
            }
        }
        String area = CorePart.str(bean, "area", "");
        if (!area.isEmpty()) {
            acc.addProperty("areaCode", area);
            String t = text(s, "area_code", area);
            acc.addProperty("area", t != null ? t : area);
        }
        String police = CorePart.str(bean, "police", "");
        if (!police.isEmpty()) {
            JsonObject org = CorePart.findOrg(s, police);
            acc.addProperty("pcsCode", police);
            acc.addProperty("policeCode", police);
            acc.addProperty("police", org != null ? CorePart.str(org, "name", police) : police);
        }
        String dept = CorePart.str(bean, "departmentOrgKey", "");
        if (!dept.isEmpty()) {
            JsonObject org = CorePart.findOrg(s, dept);
            acc.addProperty("departmentOrgKey", dept);
            acc.addProperty("departmentOrgName", org != null ? CorePart.str(org, "name", dept) : dept);
        }
    }

    /**
     * Adds (or puts back to pending) one user group per code of the bean's "userGroups", each with
     * its review record in {@link #GROUPS}.
     */
    static void applyGroups(Store s, JsonObject acc, JsonObject bean) {
        if (!acc.has("userGroups") || !acc.get("userGroups").isJsonArray()) {
            acc.add("userGroups", new JsonArray());
        }
        String trafficCode = CorePart.str(bean, "traffic", "");
        String trafficName = text(s, "traffic_police", trafficCode);
        for (String raw : CorePart.str(bean, "userGroups", "").split(",")) {
            String code = raw.trim();
            String name = groupName(s, code);
            if (name == null) {
                continue;
            }
            JsonObject g = group(acc, code);
            if (g == null) {
                g = new JsonObject();
                acc.getAsJsonArray("userGroups").add(g);
            }
            g.addProperty("code", code);
            g.addProperty("groupName", name);
            g.addProperty("status", 0);
            if ("UG_OFT".equals(code)) {
                copy(bean, "busStation", g, "busStation");
                copy(bean, "busRoute", g, "busRoute");
            } else if ("UG_VTP".equals(code)) {
                copy(bean, "email", g, "email");
                copy(bean, "emergency", g, "emergency");
                if (!trafficCode.isEmpty()) {
                    g.addProperty("trafficCode", trafficCode);
                    g.addProperty("traffic", trafficName != null ? trafficName : trafficCode);
                }
            }
            JsonObject rec = review(acc, g);
            s.insert(GROUPS, rec);
            rec.addProperty("userGroupId", String.valueOf(rec.get("id").getAsInt()));
            g.addProperty("userGroupId", rec.get("id").getAsInt());
        }
    }

    /** The review record of one user group: the fields of the app's RegisterUserInfo. */
    static JsonObject review(JsonObject acc, JsonObject g) {
        JsonObject rec = new JsonObject();
        rec.addProperty("userId", acc.get("id").getAsInt());
        Map<String, String> same = new LinkedHashMap<String, String>();
        for (String k : new String[]{"username", "realName", "telephone", "card", "birthday", "cardPhoto",
                "cardFront", "cardBack", "domicile", "major", "resume", "specialty", "workUnit", "referrer",
                "residencet", "nation", "occupation", "area"}) {
            same.put(k, k);
        }
        same.put("sex", "sexText");
        same.put("police", "orgText");
        same.put("league", "leagueText");
        same.put("degree", "degreeText");
        for (Map.Entry<String, String> e : same.entrySet()) {
            copy(acc, e.getKey(), rec, e.getValue());
        }
        for (String k : new String[]{"busStation", "busRoute", "email", "emergency", "traffic"}) {
            copy(g, k, rec, k);
        }
        rec.addProperty("userGroupText", CorePart.str(g, "groupName", ""));
        rec.addProperty("userGroupCode", CorePart.str(g, "code", ""));
        rec.addProperty("checkStatus", "0");
        rec.addProperty("checkStatusText", "待审核");
        rec.addProperty("activateStatusText", isActive(acc) ? "已激活" : "未激活");
        rec.addProperty("createdTime", System.currentTimeMillis());
        return rec;
    }
}
