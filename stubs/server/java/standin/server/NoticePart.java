package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Backend stand-in, part "notice": notices published to receivers, the message center, and the
 * push channel that the app's icomet client long-polls. Collections in the {@link Store}:
 * <ul>
 * <li>"notices": a published notice as the app reads it (NoticeBean): id, title, infType,
 * contentType ("0" text in summary, "1" a web page at webUrl), summary, webUrl, sendTime, plus
 * publisherId, receivers (user ids), fileIds (uploaded files), readBy and hiddenFor (user ids);</li>
 * <li>"messages": one line of a user's message center (ScoreRecordCell): userId, idStr,
 * originate (the text), type (1 a points change with operator and score, else 0), isRead,
 * createdTime. A new notice adds one to each receiver; other parts may add their own;</li>
 * <li>"push_channels": one per user: cname ("u" + user id), token, userId, nextSeq;</li>
 * <li>"push_messages": the pushed messages of a channel: cname, seq, content (the pushed text,
 * itself JSON such as {"type":"notice-info-published","infoid":"12"}), acked.</li>
 * </ul>
 * Endpoints: notice_publish (JSON body, PublishNoticeBean; answers the new id), info_list
 * (page_no, page_size, info_type, is_own, read), notice_detail / notice_file_detail (id),
 * read_info (ids), del_info (id), unread_info_count, integral_detail (page_no, page_size,
 * integral), is_read (id, "|"-separated), logical_delete_info (id), open_channel (the PushConfig:
 * this server's host and port, the user's cname and token) and "stream", the long-poll channel
 * (GET /stream?cname=&amp;seq=&amp;token=): it acknowledges the messages below seq, then answers
 * every unacknowledged message of the channel as one "data" line each, or holds the poll until
 * one is queued (at most standin.push.hold ms, 20000 by default) and answers a "noop"; a seq
 * beyond the channel's next one is answered with "next_seq", a wrong token with "401", an
 * unknown channel with "404". Other parts queue a message with {@link #push(Store, int, JsonObject)}.
 */
public class NoticePart implements Part {

    static final String NOTICES = "notices";
    static final String MESSAGES = "messages";
    static final String CHANNELS = "push_channels";
    static final String PUSHED = "push_messages";

    @Override
    public void register(Map<String, Handler> r) {
        r.put("notice_publish", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                JsonObject body = req.json();
                if (body == null || str(body, "title", "").trim().isEmpty()) {
                    req.fail("6001", "公告标题为空");
                    return;
                }
                String contentType = str(body, "contentType", "0");
                String text = "1".equals(contentType) ? str(body, "webUrl", "") : str(body, "summary", "");
                if (text.trim().isEmpty()) {
                    req.fail("6002", "1".equals(contentType) ? "网页链接为空" : "公告内容为空");
                    return;
                }
                Set<Integer> receivers = receivers(s, str(body, "infoRU", ""));
                if (receivers.isEmpty()) {
                    req.fail("6003", "请选择接收人");
                    return;
                }
                JsonObject n = new JsonObject();
                n.addProperty("title", str(body, "title", "").trim());
                n.addProperty("infType", str(body, "infType", ""));
                n.addProperty("contentType", contentType);
                if ("1".equals(contentType)) {
                    n.addProperty("webUrl", text.trim());
                } else {
                    n.addProperty("summary", text);
                }
                long sendTime = body.has("sendTime") && !body.get("sendTime").isJsonNull()
                        ? body.get("sendTime").getAsLong() : 0L;
                n.addProperty("sendTime", sendTime > 0 ? sendTime : System.currentTimeMillis());
                n.addProperty("publisherId", u.get("id").getAsInt());
                n.addProperty("publisherName", str(u, "realName", str(u, "username", "")));
                JsonArray to = new JsonArray();
                for (Integer id : receivers) {
                    to.add(id);
                }
                n.add("receivers", to);
                JsonArray files = new JsonArray();
                for (String f : str(body, "fileIds", "").split("[|,]")) {
                    if (!f.trim().isEmpty() && s.file(f.trim()) != null) {
                        files.add(f.trim());
                    }
                }
                n.add("fileIds", files);
                n.add("readBy", new JsonArray());
                n.add("hiddenFor", new JsonArray());
                s.insert(NOTICES, n);
                int id = n.get("id").getAsInt();
                for (Integer userId : receivers) {
                    JsonObject m = new JsonObject();
                    m.addProperty("userId", userId);
                    m.addProperty("originate", "新公告：" + n.get("title").getAsString());
                    m.addProperty("type", 0);
                    m.addProperty("isRead", 0);
                    m.addProperty("noticeId", id);
                    s.insert(MESSAGES, m);
                    m.addProperty("idStr", String.valueOf(m.get("id").getAsInt()));
                    JsonObject content = new JsonObject();
                    content.addProperty("type", "notice-info-published");
                    content.addProperty("infoid", String.valueOf(id));
                    content.addProperty("text", n.get("title").getAsString());
                    push(s, userId, content);
                }
                req.ok(id);
            }
        });
        r.put("info_list", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                int me = u.get("id").getAsInt();
                boolean own = "true".equalsIgnoreCase(req.param("is_own", "false"));
                String type = req.param("info_type", "");
                String read = req.param("read", "");
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject n : s.all(NOTICES)) {
                    boolean mine = n.get("publisherId").getAsInt() == me;
                    boolean received = contains(n.getAsJsonArray("receivers"), me);
                    if (contains(n.getAsJsonArray("hiddenFor"), me) || (own ? !mine : !(mine || received))) {
                        continue;
                    }
                    if (!type.isEmpty() && !"all".equals(type) && !type.equals(str(n, "infType", ""))) {
                        continue;
                    }
                    int isRead = readState(n, me);
                    if (!own && !read.isEmpty() && !"all".equals(read) && !read.equals(String.valueOf(isRead))) {
                        continue;
                    }
                    found.add(asSeenBy(n, me));
                }
                JsonObject d = new JsonObject();
                d.addProperty("total", found.size());
                d.add("results", Store.page(found, req.intParam("page_no", 1), req.intParam("page_size", 10)));
                req.ok(d);
            }
        });
        Handler detail = new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                int me = u.get("id").getAsInt();
                JsonObject n = s.get(NOTICES, req.intParam("id", -1));
                if (n == null || !visible(n, me)) {
                    req.fail("6004", "公告不存在或已删除");
                    return;
                }
                JsonArray files = new JsonArray();
                for (JsonElement f : n.getAsJsonArray("fileIds")) {
                    Store.StoredFile file = s.file(f.getAsString());
                    if (file != null) {
                        JsonObject o = new JsonObject();
                        o.addProperty("fileId", Integer.parseInt(file.id));
                        o.addProperty("fileName", file.name);
                        o.addProperty("fileContentType", file.contentType);
                        files.add(o);
                    }
                }
                JsonObject d = new JsonObject();
                d.add("info_detail", asSeenBy(n, me));
                d.add("file_model_list", files);
                req.ok(d);
            }
        };
        r.put("notice_detail", detail);
        r.put("notice_file_detail", detail);
        r.put("read_info", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                int me = u.get("id").getAsInt();
                int marked = 0;
                for (String id : req.param("ids", req.param("id", "")).split("[|,]")) {
                    JsonObject n = id.trim().isEmpty() ? null : s.get(NOTICES, parse(id));
                    if (n == null || !visible(n, me)) {
                        continue;
                    }
                    synchronized (s) {
                        if (!contains(n.getAsJsonArray("readBy"), me)) {
                            n.getAsJsonArray("readBy").add(me);
                        }
                    }
                    marked++;
                }
                if (marked == 0) {
                    req.fail("6004", "公告不存在或已删除");
                } else {
                    req.ok(marked);
                }
            }
        });
        r.put("del_info", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                int me = u.get("id").getAsInt();
                JsonObject n = s.get(NOTICES, req.intParam("id", -1));
                if (n == null || !visible(n, me)) {
                    req.fail("6004", "公告不存在或已删除");
                    return;
                }
                if (n.get("publisherId").getAsInt() == me) {
                    // The publisher withdraws the notice for everyone.
                    s.delete(NOTICES, n.get("id").getAsInt());
                } else {
                    synchronized (s) {
                        n.getAsJsonArray("hiddenFor").add(me);
                    }
                }
                req.ok(true);
            }
        });
        r.put("unread_info_count", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                int me = u.get("id").getAsInt();
                int count = 0;
                for (JsonObject n : s.all(NOTICES)) {
                    if (contains(n.getAsJsonArray("receivers"), me) && !contains(n.getAsJsonArray("hiddenFor"), me)
                            && !contains(n.getAsJsonArray("readBy"), me)) {
                        count++;
                    }
                }
                req.ok(count);
            }
        });

        // ---- message center ----
        r.put("integral_detail", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                boolean pointsOnly = "true".equalsIgnoreCase(req.param("integral", "false"));
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject m : myMessages(s, u)) {
                    if (!pointsOnly || (m.has("type") && m.get("type").getAsInt() == 1)) {
                        found.add(m);
                    }
                }
                JsonObject integral = new JsonObject();
                int total = u.has("totalIntegral") ? u.get("totalIntegral").getAsInt() : 0;
                integral.addProperty("totalIntegral", total);
                integral.addProperty("residualIntegral",
                        u.has("residualIntegral") ? u.get("residualIntegral").getAsInt() : total);
                JsonObject list = new JsonObject();
                list.addProperty("total", found.size());
                list.add("results", Store.page(found, req.intParam("page_no", 1), req.intParam("page_size", 10)));
                JsonObject d = new JsonObject();
                d.add("integral", integral);
                d.add("record_list", list);
                req.ok(d);
            }
        });
        r.put("is_read", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                List<JsonObject> picked = pickMessages(s, u, req.param("id", ""));
                if (picked.isEmpty()) {
                    req.fail("6005", "消息不存在");
                    return;
                }
                synchronized (s) {
                    for (JsonObject m : picked) {
                        m.addProperty("isRead", 1);
                    }
                }
                req.ok(picked.size());
            }
        });
        r.put("logical_delete_info", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                List<JsonObject> picked = pickMessages(s, u, req.param("id", ""));
                if (picked.isEmpty()) {
                    req.fail("6005", "消息不存在");
                    return;
                }
                for (JsonObject m : picked) {
                    s.delete(MESSAGES, m.get("id").getAsInt());
                }
                req.ok(picked.size());
            }
        });

        // ---- push channel ----
        r.put("open_channel", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject u = req.requireUser(s);
                if (u == null) {
                    return;
                }
                JsonObject ch = channel(s, u.get("id").getAsInt());
                InetSocketAddress local = req.exchange.getLocalAddress();
                JsonObject d = new JsonObject();
                d.addProperty("host", local.getAddress().getHostAddress());
                d.addProperty("port", local.getPort());
                d.addProperty("cname", ch.get("cname").getAsString());
                d.addProperty("token", ch.get("token").getAsString());
                req.ok(d);
            }
        });
        r.put("stream", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                poll(req, s);
            }
        });
    }

    // ---- pushing ----

    /** The user's channel, made on first use. */
    static JsonObject channel(Store s, int userId) {
        synchronized (s) {
            List<JsonObject> found = s.find(CHANNELS, where("userId", String.valueOf(userId)));
            if (!found.isEmpty()) {
                return found.get(0);
            }
            JsonObject ch = new JsonObject();
            ch.addProperty("userId", userId);
            ch.addProperty("cname", "u" + userId);
            ch.addProperty("token", s.newToken());
            ch.addProperty("nextSeq", 1);
            return s.insert(CHANNELS, ch);
        }
    }

    /**
     * Queues a message for the user's push channel (content is sent as the text of a "data" line)
     * and wakes the polls waiting on the store.
     */
    public static void push(Store s, int userId, JsonObject content) {
        synchronized (s) {
            JsonObject ch = channel(s, userId);
            int seq = ch.get("nextSeq").getAsInt();
            ch.addProperty("nextSeq", seq + 1);
            JsonObject m = new JsonObject();
            m.addProperty("cname", ch.get("cname").getAsString());
            m.addProperty("seq", seq);
            m.addProperty("content", content.toString());
            m.addProperty("acked", false);
            s.insert(PUSHED, m);
            s.notifyAll();
        }
    }

    private static void poll(Req req, Store s) throws Exception {
        String cname = req.param("cname", "");
        String token = req.param("token", "");
        int seq = req.intParam("seq", 0);
        long hold = Long.getLong("standin.push.hold", 20000L);
        long until = System.currentTimeMillis() + hold;
        StringBuilder out = new StringBuilder();
        synchronized (s) {
            List<JsonObject> chs = s.find(CHANNELS, where("cname", cname));
            if (chs.isEmpty()) {
                out.append(line("404", cname, 0));
            } else if (!chs.get(0).get("token").getAsString().equals(token)) {
                out.append(line("401", cname, 0));
            } else {
                JsonObject ch = chs.get(0);
                int next = ch.get("nextSeq").getAsInt();
                if (seq > next) {
                    out.append(line("next_seq", cname, next));
                } else {
                    // Everything below seq has reached the client.
                    for (JsonObject m : s.find(PUSHED, where("cname", cname))) {
                        if (m.get("seq").getAsInt() < seq) {
                            m.addProperty("acked", true);
                        }
                    }
                    List<JsonObject> waiting = unacked(s, cname);
                    long left;
                    while (waiting.isEmpty() && (left = until - System.currentTimeMillis()) > 0) {
                        s.wait(left);
                        waiting = unacked(s, cname);
                    }
                    if (waiting.isEmpty()) {
                        out.append(line("noop", cname, 0));
                    }
                    for (JsonObject m : waiting) {
                        JsonObject o = new JsonObject();
                        o.addProperty("type", "data");
                        o.addProperty("cname", cname);
                        o.addProperty("seq", m.get("seq").getAsInt());
                        o.add("content", new JsonPrimitive(m.get("content").getAsString()));
                        out.append(o.toString()).append('\n');
                    }
                }
            }
        }
        req.send(200, "application/json;charset=UTF-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A channel's unacknowledged messages, oldest first. */
    private static List<JsonObject> unacked(Store s, String cname) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject m : s.find(PUSHED, where("cname", cname))) {
            if (!m.get("acked").getAsBoolean()) {
                out.add(0, m);
            }
        }
        return out;
    }

    private static String line(String type, String cname, int seq) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("cname", cname);
        o.addProperty("seq", seq);
        return o.toString() + "\n";
    }

    // ---- helpers ----

    /**
     * The user ids of a receiver string ("|"- or ","-separated): a user id, "u" + user id, or an
     * organisation code (optionally "type:code"), which stands for every user of that
     * organisation (pcsCode) or below it.
     */
    static Set<Integer> receivers(Store s, String spec) {
        Set<Integer> out = new LinkedHashSet<Integer>();
        List<JsonObject> orgs = CluePart.orgs(s);
        for (String raw : spec.split("[|,]")) {
            String id = raw.trim();
            if (id.isEmpty()) {
                continue;
            }
            if (id.startsWith("u")) {
                id = id.substring(1);
            }
            if (id.contains(":")) {
                id = id.substring(id.lastIndexOf(':') + 1);
            }
            if (id.matches("\\d+") && s.accountById(Integer.parseInt(id)) != null) {
                out.add(Integer.parseInt(id));
                continue;
            }
            for (JsonObject a : s.accounts()) {
                String org = str(a, "pcsCode", "");
                if (!org.isEmpty() && CluePart.within(orgs, org, id) && a.has("id")) {
                    out.add(a.get("id").getAsInt());
                }
            }
        }
        return out;
    }

    private static boolean visible(JsonObject n, int me) {
        return !contains(n.getAsJsonArray("hiddenFor"), me) && (n.get("publisherId").getAsInt() == me
                || contains(n.getAsJsonArray("receivers"), me));
    }

    /** 0 unread, 1 read; the publisher's own notices count as read unless they received them. */
    private static int readState(JsonObject n, int me) {
        if (contains(n.getAsJsonArray("readBy"), me)) {
            return 1;
        }
        return contains(n.getAsJsonArray("receivers"), me) ? 0 : 1;
    }

    /** The notice as NoticeBean, with this user's read state. */
    private static JsonObject asSeenBy(JsonObject n, int me) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "title", "infType", "contentType", "summary", "webUrl", "sendTime",
                "publisherName"}) {
            if (n.has(k)) {
                o.add(k, n.get(k));
            }
        }
        o.addProperty("read", readState(n, me));
        return o;
    }

    private static List<JsonObject> myMessages(Store s, JsonObject u) {
        List<JsonObject> out = s.find(MESSAGES, where("userId", String.valueOf(u.get("id").getAsInt())));
        for (JsonObject m : out) {
            if (!m.has("idStr")) {
                m.addProperty("idStr", String.valueOf(m.get("id").getAsInt()));
            }
        }
        return out;
    }

    /** The user's messages named in a "|"-separated id list. */
    private static List<JsonObject> pickMessages(Store s, JsonObject u, String ids) {
        Set<String> wanted = new LinkedHashSet<String>();
        for (String id : ids.split("[|,]")) {
            if (!id.trim().isEmpty()) {
                wanted.add(id.trim());
            }
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject m : myMessages(s, u)) {
            if (wanted.contains(m.get("idStr").getAsString())) {
                out.add(m);
            }
        }
        return out;
    }

    private static boolean contains(JsonArray a, int id) {
        if (a == null) {
            return false;
        }
        for (JsonElement e : a) {
            if (e.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Map<String, String> where(String k, String v) {
        Map<String, String> m = new java.util.HashMap<String, String>();
        m.put(k, v);
        return m;
    }

    static String str(JsonObject o, String key, String def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }
}
