package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in: one HTTP request as the handlers see it. Parameters are merged from the query
 * and, for a form body, the body; a JSON body is kept as {@link #json()}. The app's upload client
 * sends URLs such as "/s?action=x?file_id=1" and stripped-query form posts, so a value holding
 * "?k=v" is split into its own pairs. The session is found by the "sid" cookie.
 */
public class Req {
    static final Gson GSON = new Gson();

    public final HttpExchange exchange;
    public final String name;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private byte[] body;
    private JsonObject json;
    private boolean answered;

    Req(HttpExchange exchange, String name, boolean readBody) throws IOException {
        this.exchange = exchange;
        this.name = name;
        parseQuery(exchange.getRequestURI().getRawQuery());
        if (readBody) {
            body = readAll(exchange.getRequestBody());
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                try {
                    json = JsonParser.parseString(text).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                        if (e.getValue().isJsonPrimitive() && !params.containsKey(e.getKey())) {
                            params.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                } catch (Exception ignored) {
                    json = null;
                }
            } else if (text.length() > 0 && !isBinary(exchange)) {
                parseQuery(text);
            }
        }
    }

    private static boolean isBinary(HttpExchange ex) {
        String action = ex.getRequestURI().getRawQuery();
        return action != null && action.contains("upload_file_item");
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void parseQuery(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("[&?]")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            // A decoded value may itself carry "?k=v&..." (query appended to a URL with a query).
            int q = v.indexOf('?');
            if (q >= 0 && v.indexOf('=', q) > q) {
                String rest = v.substring(q + 1);
                v = v.substring(0, q);
                parseQuery(rest);
            }
            params.put(k, v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    public String param(String key) {
        return params.get(key);
    }

    public String param(String key, String def) {
        String v = params.get(key);
        return v == null || v.isEmpty() ? def : v;
    }

    public int intParam(String key, int def) {
        try {
            return Integer.parseInt(params.get(key).trim());
        } catch (Exception e) {
            return def;
        }
    }

    public Map<String, String> params() {
        return params;
    }

    /** The JSON body, or null when the body was not a JSON object. */
    public JsonObject json() {
        return json;
    }

    public byte[] body() {
        return body;
    }

    public String sid() {
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        if (cookies == null) {
            return null;
        }
        for (String header : cookies) {
            for (String c : header.split(";")) {
                String t = c.trim();
                if (t.startsWith("sid=")) {
                    return t.substring(4);
                }
            }
        }
        return null;
    }

    /** The logged-in account of this request's session, or null. */
    public JsonObject user(Store store) {
        return store.sessionUser(sid());
    }

    /** Like user(), but answers the "not logged in" failure (code 2000) when there is none. */
    public JsonObject requireUser(Store store) throws IOException {
        JsonObject u = user(store);
        if (u == null) {
            fail("2000", "未登录或登录已过期");
        }
        return u;
    }

    public boolean answered() {
        return answered;
    }

    /** {"success":true,"data":data}. */
    public void ok(Object data) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        send(200, "application/json;charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** {"success":true, ...extra members..., "data":data}. */
    public void ok(Object data, JsonObject extra) throws IOException {
        JsonObject o = extra == null ? new JsonObject() : extra;
        o.addProperty("success", true);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        send(200, "application/json;charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** {"success":false,"code":code,"msg":msg}. */
    public void fail(String code, String msg) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        send(200, "application/json;charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    public void send(int status, String type, byte[] bytes) throws IOException {
        if (answered) {
            return;
        }
        answered = true;
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }
}
