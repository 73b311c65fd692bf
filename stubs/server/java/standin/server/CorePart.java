/*
 * Maps request names to handlers that check passwords and verification codes, open and close
 * sessions, and edit the signed-in user's account record in the Store in place, answering through
 * req.ok or req.fail with a numeric-string code. Login opens a session whose id goes back both as
 * the sid cookie and in the extra answer object; the handlers that call requireUser then find the
 * user through that session. Codes saved per phone by send_verify_code are what checkCode later
 * compares in reset_password and modify_phone. One handler serves both register and
 * register_again, told apart by req.name, and like apply_role it sets authResult to 0 and inserts
 * a register_review record. The static helpers str, storeBody and pageOf are public, and the other
 * handlers read seed tables or add records to Store collections.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in, part "core": accounts and session (login with password check and a session
 * cookie, logout, session check, user info, password and phone changes with verification codes,
 * registration and its review status), the seed's constant tables and organisation tree, the
 * version check, and the generic posts every part shares (location, patrol points, crash dumps).
 */
public class CorePart implements Part {

    @Override
    public void register(Map<String, Handler> r) {
        r.put("login", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject acc = s.account(req.param("username"));
                String pwd = req.param("password", req.param("pwd"));
                if (acc == null || pwd == null || !pwd.equals(acc.get("password").getAsString())) {
                    req.fail("1001", "用户名或密码错误");
                    return;
                }
                String sid = s.openSession(acc.get("username").getAsString());
                req.exchange.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
                JsonObject extra = new JsonObject();
                extra.addProperty("sid", sid);
                extra.addProperty("serverTime", System.currentTimeMillis());
                req.ok(PeoplePart.withUnchecked(s, Store.publicUser(acc)), extra);
            }
        });
        r.put("logout", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                s.closeSession(req.sid());
                req.ok(true);
            }
        });
        r.put("session", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                req.ok(req.user(s) != null);
            }
        });
        r.put("user_info", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u != null) {
                    req.ok(PeoplePart.withUnchecked(s, Store.publicUser(u)));
                }
            }
        });
        r.put("change_password", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                if (!u.get("password").getAsString().equals(req.param("oldPassword"))) {
                    req.fail("1002", "原密码错误");
                    return;
                }
                String np = req.param("newPassword", "");
                if (np.length() < 6) {
                    req.fail("1003", "新密码至少6位");
                    return;
                }
                u.addProperty("password", np);
                req.ok(true);
            }
        });
        r.put("send_verify_code", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                String phone = req.param("phone", "");
                if (!phone.matches("1\\d{10}")) {
                    req.fail("1004", "手机号格式错误");
                    return;
                }
                int type = req.intParam("type", 1);
                boolean exists = s.accountByPhone(phone) != null;
                if (type == 1 && exists) {
                    req.fail("1005", "该手机号已注册");
                    return;
                }
                if (type == 2 && !exists) {
                    req.fail("1006", "该手机号未注册");
                    return;
                }
                String code = String.valueOf(100000 + (int) (Math.abs(s.newToken().hashCode()) % 900000));
                s.putCode(phone, code);
                JsonObject d = new JsonObject();
                d.addProperty("phone", phone);
                // No SMS gateway here: the code is handed back so a test can type it in.
                d.addProperty("code", code);
                req.ok(d);
            }
        });
        r.put("check_phone", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                if (s.accountByPhone(req.param("phone", "")) != null) {
                    req.fail("1005", "该手机号已注册");
                } else {
                    req.ok(0);
                }
            }
        });
        r.put("reset_password", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                String phone = req.param("phone", "");
                JsonObject acc = s.accountByPhone(phone);
                if (acc == null) {
                    req.fail("1006", "该手机号未注册");
                } else if (!checkCode(req, s, phone)) {
                    req.fail("1007", "验证码错误");
                } else {
                    acc.addProperty("password", req.param("password", ""));
                    req.ok(true);
                }
            }
        });
        r.put("modify_phone", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                String phone = req.param("phone", "");
                if (!checkCode(req, s, phone)) {
                    req.fail("1007", "验证码错误");
                    return;
                }
                u.addProperty("telephone", phone);
                u.addProperty("telStatus", true);
                req.ok(phone);
            }
        });
        Handler register = new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject body = req.json();
                if (body == null) {
                    req.fail("1008", "注册信息为空");
                    return;
                }
                String username = str(body, "username", str(body, "telephone", str(body, "phone", "")));
                if (username.isEmpty()) {
                    req.fail("1009", "用户名为空");
                    return;
                }
                JsonObject existing = s.account(username);
                boolean again = "register_again".equals(req.name);
                if (existing != null && !again) {
                    req.fail("1005", "该用户已注册");
                    return;
                }
                JsonObject acc = existing != null ? existing : new JsonObject();
                for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                    acc.add(e.getKey(), e.getValue());
                }
                acc.addProperty("username", username);
                if (!acc.has("password")) {
                    acc.addProperty("password", str(body, "pwd", ""));
                }
                if (!acc.has("role")) {
                    acc.addProperty("role", 1);
                }
                acc.addProperty("authResult", 0);
                if (existing == null) {
                    s.addAccount(acc);
                }
                s.insert("register_review", reviewOf(acc));
                req.ok(String.valueOf(acc.get("id").getAsInt()));
            }
        };
        r.put("register", register);
        r.put("register_again", register);
        r.put("apply_role", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                if (req.json() != null) {
                    for (Map.Entry<String, JsonElement> e : req.json().entrySet()) {
                        if (!"username".equals(e.getKey()) && !"password".equals(e.getKey())) {
                            u.add(e.getKey(), e.getValue());
                        }
                    }
                }
                u.addProperty("authResult", 0);
                s.insert("register_review", reviewOf(u));
                req.ok(String.valueOf(u.get("id").getAsInt()));
            }
        });
        r.put("check_role", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u != null) {
                    req.ok(u.has("authResult") ? u.get("authResult").getAsString() : "0");
                }
            }
        });
        r.put("modify_org", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                String code = req.param("orgCode", "");
                JsonObject org = findOrg(s, code);
                if (org == null) {
                    req.fail("1010", "派出所不存在");
                    return;
                }
                u.addProperty("pcsCode", code);
                u.addProperty("policeCode", code);
                u.addProperty("police", org.get("name").getAsString());
                // The station's area is the organisation above it (the area picker's code).
                String area = str(org, "parentCode", "");
                String areaText = AccountPart.text(s, "area_code", area);
                if (areaText != null) {
                    u.addProperty("areaCode", area);
                    u.addProperty("area", areaText);
                }
                req.ok(code);
            }
        });
        r.put("update_logo", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                if (s.file(req.param("fileId")) == null) {
                    req.fail("4004", "文件不存在");
                    return;
                }
                u.addProperty("logo", Integer.parseInt(req.param("fileId")));
                req.ok(true);
            }
        });
        r.put("constants", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonElement all = s.seed("constants");
                String type = req.param("constants", req.param("type", req.param("code", "")));
                JsonObject tables = all == null ? new JsonObject() : all.getAsJsonObject();
                req.ok(tables.has(type) ? tables.get(type) : new JsonArray());
            }
        });
        r.put("police_list", seedTable("police"));
        r.put("traffic_list", seedTable("traffic"));
        r.put("steal_list", seedTable("steal"));
        r.put("org_members", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                if (req.requireUser(s) == null) {
                    return;
                }
                String parent = req.param("parentId", "");
                String keyword = req.param("keyword", "");
                JsonArray out = new JsonArray();
                JsonElement orgs = s.seed("orgs");
                if (keyword.isEmpty() && orgs != null) {
                    for (JsonElement e : orgs.getAsJsonArray()) {
                        JsonObject o = e.getAsJsonObject();
                        String pid = str(o, "parentCode", "");
                        if (pid.equals(parent)) {
                            JsonObject n = new JsonObject();
                            n.addProperty("key", str(o, "code", ""));
                            n.addProperty("pId", pid);
                            n.addProperty("name", str(o, "name", ""));
                            n.addProperty("type", 1);
                            n.addProperty("num", countUsers(s, str(o, "code", "")));
                            out.add(n);
                        }
                    }
                }
                for (JsonObject u : s.accounts()) {
                    String org = str(u, "pcsCode", "");
                    String name = str(u, "realName", str(u, "username", ""));
                    boolean match = keyword.isEmpty() ? org.equals(parent) && !parent.isEmpty()
                            : name.contains(keyword) || str(u, "username", "").contains(keyword);
                    if (match) {
                        JsonObject n = new JsonObject();
                        n.addProperty("key", String.valueOf(u.get("id").getAsInt()));
                        n.addProperty("pId", org);
                        n.addProperty("name", name);
                        n.addProperty("telephone", str(u, "telephone", ""));
                        n.addProperty("type", 0);
                        out.add(n);
                    }
                }
                req.ok(out);
            }
        });
        r.put("nickname", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                JsonObject d = new JsonObject();
                d.addProperty("nickname", str(u, "nickName", ""));
                d.addProperty("signature", str(u, "signature", ""));
                d.addProperty("logo", u.has("logo") ? u.get("logo").getAsInt() : 0);
                req.ok(d);
            }
        });
        r.put("update_nickname", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                String nickname = req.param("nickname", "").trim();
                if (nickname.isEmpty() || nickname.length() > 8) {
                    req.fail("1006", "昵称为1到8个字");
                    return;
                }
                u.addProperty("nickName", nickname);
                u.addProperty("signature", req.param("signature", ""));
                u.addProperty("firstNickname", false);
                req.ok(true);
            }
        });
        r.put("update_nickname_status", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u != null) {
                    u.addProperty("firstNickname", false);
                    req.ok(true);
                }
            }
        });
        r.put("video", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                // The 最纪 page of the signed-in user, served by this server's page handler.
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                String host = req.exchange.getRequestHeaders().getFirst("Host");
                if (host == null) {
                    host = req.exchange.getLocalAddress().getHostString() + ":" + req.exchange.getLocalAddress().getPort();
                }
                req.ok("http://" + host + Server.ROOT + "/h/zuiji?user=" + u.get("username").getAsString());
            }
        });
        r.put("android_version", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject v = CtidPart.current(s);
                req.ok(v == null ? new JsonObject() : v);
            }
        });
        r.put("locate", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                JsonObject rec = new JsonObject();
                rec.addProperty("userId", u.get("id").getAsInt());
                rec.addProperty("lon", Double.parseDouble(req.param("lon", "0")));
                rec.addProperty("lat", Double.parseDouble(req.param("lat", "0")));
                s.insert("locations", rec);
                u.addProperty("lon", rec.get("lon").getAsDouble());
                u.addProperty("lat", rec.get("lat").getAsDouble());
                u.addProperty("online", true);
                req.ok(true);
            }
        });
        r.put("json_submit", storeBody("patrol_points"));
        r.put("dump_report", storeBody("dumps"));
    }

    /** Answers a table of seed.json as it is. */
    static Handler seedTable(final String key) {
        return new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonElement t = s.seed(key);
                req.ok(t == null ? new JsonArray() : t);
            }
        };
    }

    /** Stores the posted JSON body (with the poster's id) in a collection; answers the new id. */
    public static Handler storeBody(final String collection) {
        return new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                JsonObject rec = new JsonObject();
                if (req.json() != null) {
                    rec = req.json().deepCopy();
                    rec.remove("id");
                } else {
                    for (Map.Entry<String, String> e : req.params().entrySet()) {
                        rec.addProperty(e.getKey(), e.getValue());
                    }
                }
                rec.addProperty("ownerId", u.get("id").getAsInt());
                req.ok(s.insert(collection, rec).get("id").getAsInt());
            }
        };
    }

    static int countUsers(Store s, String orgCode) {
        int n = 0;
        for (JsonObject u : s.accounts()) {
            if (orgCode.equals(str(u, "pcsCode", ""))) {
                n++;
            }
        }
        return n;
    }

    static boolean checkCode(Req req, Store s, String phone) {
        String sent = s.code(phone);
        return sent != null && sent.equals(req.param("code"));
    }

    static JsonObject findOrg(Store s, String code) {
        JsonElement orgs = s.seed("orgs");
        if (orgs != null) {
            for (JsonElement e : orgs.getAsJsonArray()) {
                if (code.equals(str(e.getAsJsonObject(), "code", null))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static JsonObject reviewOf(JsonObject acc) {
        JsonObject rev = new JsonObject();
        rev.addProperty("userId", acc.get("id").getAsInt());
        rev.addProperty("username", str(acc, "username", ""));
        rev.addProperty("realName", str(acc, "realName", ""));
        rev.addProperty("telephone", str(acc, "telephone", ""));
        rev.addProperty("status", "0");
        return rev;
    }

    public static String str(JsonObject o, String key, String def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    /** Records of a collection matching the request's given filter keys, one page. */
    public static JsonArray pageOf(Store s, String collection, Req req, String... filterKeys) {
        Map<String, String> where = new HashMap<String, String>();
        for (String k : filterKeys) {
            String v = req.param(k);
            if (v != null && !v.isEmpty()) {
                where.put(k, v);
            }
        }
        List<JsonObject> all = s.find(collection, where);
        return Store.page(all, req.intParam("pageNo", 1), req.intParam("pageSize", 10));
    }
}
