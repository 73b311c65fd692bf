package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Backend stand-in: the one in-memory store every handler works on. It holds the accounts (by
 * username, each a JSON object of the user as the app reads it, plus "password"), the sessions
 * (sid to username), a generic record store (named collections of JSON records with ids, for any
 * part to reuse), the uploaded files, verification codes sent, and the seed's constant tables.
 * Loaded at start from seed.json; all methods are synchronized.
 */
public class Store {

    private final Map<String, JsonObject> accounts = new LinkedHashMap<String, JsonObject>();
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<String, List<JsonObject>>();
    private final Map<String, StoredFile> files = new LinkedHashMap<String, StoredFile>();
    private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    private final JsonObject seed;
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    /** An uploaded file: what create_file_item announced and the bytes received so far. */
    public static class StoredFile {
        public final String id;
        public final String name;
        public final String contentType;
        public final long size;
        public final ByteArrayOutputStream data = new ByteArrayOutputStream();
        public String owner;

        StoredFile(String id, String name, String contentType, long size) {
            this.id = id;
            this.name = name;
            this.contentType = contentType;
            this.size = size;
        }

        public synchronized long length() {
            return data.size();
        }

        public synchronized byte[] bytes() {
            return data.toByteArray();
        }
    }

    public Store(Reader seedJson) {
        seed = JsonParser.parseReader(seedJson).getAsJsonObject();
        int maxId = nextId;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            accounts.put(u.get("username").getAsString(), u);
            if (u.has("id")) {
                maxId = Math.max(maxId, u.get("id").getAsInt());
            }
        }
        nextId = maxId + 1;
        if (seed.has("records")) {
            for (Map.Entry<String, JsonElement> c : seed.getAsJsonObject("records").entrySet()) {
                for (JsonElement r : c.getValue().getAsJsonArray()) {
                    insert(c.getKey(), r.getAsJsonObject().deepCopy());
                }
            }
        }
    }

    public static Store fromStream(InputStream in) throws IOException {
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(r);
        }
    }

    // ---- seed tables ----

    /** A top-level member of seed.json (e.g. "orgs", "constants"), or null. */
    public synchronized JsonElement seed(String key) {
        return seed.has(key) ? seed.get(key).deepCopy() : null;
    }

    public synchronized int newId() {
        return nextId++;
    }

    public String newToken() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
    }

    // ---- accounts and sessions ----

    public synchronized JsonObject account(String username) {
        return username == null ? null : accounts.get(username);
    }

    public synchronized JsonObject accountById(int id) {
        for (JsonObject u : accounts.values()) {
            if (u.has("id") && u.get("id").getAsInt() == id) {
                return u;
            }
        }
        return null;
    }

    public synchronized JsonObject accountByPhone(String phone) {
        for (JsonObject u : accounts.values()) {
            if (u.has("telephone") && u.get("telephone").getAsString().equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized List<JsonObject> accounts() {
        return new ArrayList<JsonObject>(accounts.values());
    }

    public synchronized void addAccount(JsonObject user) {
        if (!user.has("id")) {
            user.addProperty("id", newId());
        }
        accounts.put(user.get("username").getAsString(), user);
    }

    /** Starts a session for username; returns its sid. */
    public String openSession(String username) {
        String sid = newToken();
        sessions.put(sid, username);
        return sid;
    }

    public void closeSession(String sid) {
        if (sid != null) {
            sessions.remove(sid);
        }
    }

    public JsonObject sessionUser(String sid) {
        if (sid == null) {
            return null;
        }
        String username = sessions.get(sid);
        return username == null ? null : account(username);
    }

    /** The user as the app sees it: the account without its password. */
    public static JsonObject publicUser(JsonObject account) {
        JsonObject u = account.deepCopy();
        u.remove("password");
        return u;
    }

    public void putCode(String phone, String code) {
        codes.put(phone, code);
    }

    public String code(String phone) {
        return codes.get(phone);
    }

    // ---- generic record store ----

    /** Adds a record to a collection, giving it an "id" (int) unless it has one; returns it. */
    public synchronized JsonObject insert(String collection, JsonObject record) {
        if (!record.has("id") || record.get("id").isJsonNull()) {
            record.addProperty("id", newId());
        }
        if (!record.has("createdTime")) {
            record.addProperty("createdTime", System.currentTimeMillis());
        }
        list(collection).add(record);
        return record;
    }

    private List<JsonObject> list(String collection) {
        List<JsonObject> l = collections.get(collection);
        if (l == null) {
            l = new ArrayList<JsonObject>();
            collections.put(collection, l);
        }
        return l;
    }

    /** All records of a collection, newest first. */
    public synchronized List<JsonObject> all(String collection) {
        List<JsonObject> l = new ArrayList<JsonObject>(list(collection));
        java.util.Collections.reverse(l);
        return l;
    }

    /** Records of a collection whose members equal every given key/value (as strings). */
    public synchronized List<JsonObject> find(String collection, Map<String, String> where) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : all(collection)) {
            boolean match = true;
            for (Map.Entry<String, String> w : where.entrySet()) {
                JsonElement v = r.get(w.getKey());
                if (v == null || v.isJsonNull() || !v.getAsString().equals(w.getValue())) {
                    match = false;
                    break;
                }
            }
            if (match) {
                out.add(r);
            }
        }
        return out;
    }

    public synchronized JsonObject get(String collection, int id) {
        for (JsonObject r : list(collection)) {
            if (r.has("id") && r.get("id").getAsInt() == id) {
                return r;
            }
        }
        return null;
    }

    public synchronized boolean delete(String collection, int id) {
        List<JsonObject> l = list(collection);
        for (int i = 0; i < l.size(); i++) {
            if (l.get(i).has("id") && l.get(i).get("id").getAsInt() == id) {
                l.remove(i);
                return true;
            }
        }
        return false;
    }

    public synchronized int count(String collection) {
        return list(collection).size();
    }

    /** Page pageNo (from 1) of size pageSize as a JSON array. */
    public static JsonArray page(List<JsonObject> records, int pageNo, int pageSize) {
        JsonArray out = new JsonArray();
        if (pageNo < 1) {
            pageNo = 1;
        }
        if (pageSize < 1) {
            pageSize = 10;
        }
        long from = (long) (pageNo - 1) * pageSize;
        for (long i = from; i < records.size() && i < from + pageSize; i++) {
            out.add(records.get((int) i));
        }
        return out;
    }

    // ---- files ----

    public synchronized StoredFile createFile(String name, String contentType, long size, String owner) {
        String id = String.valueOf(newId());
        StoredFile f = new StoredFile(id, name, contentType, size);
        f.owner = owner;
        files.put(id, f);
        return f;
    }

    public synchronized StoredFile file(String id) {
        return id == null ? null : files.get(id);
    }
}
