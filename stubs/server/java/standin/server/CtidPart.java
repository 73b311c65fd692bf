package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Backend stand-in, part "ctid": the identity check after a liveness check and the version update.
 * <ul>
 * <li>random_number: opens an identity check (collection "ctid_serials") and answers its business
 * serial and session id as {"code":200,"data":{...}}.</li>
 * <li>authenticate: closes that check. authenResult is two characters: the first tells the serial
 * (0 good, 3 unknown, 2 already used, 5 session does not match, 6 bad id card number or no name), the
 * second the picture (0 good, 1 none, 2 not a JPEG/PNG picture). Every check is kept in
 * "ctid_checks" with its picture.</li>
 * <li>updateini.aspx (the update check the app asks at /pages/check/updateini.aspx): the update
 * information for the asking version, as lines "Version0=", "UpdateURL0=", "MD0=", "VersionLimit=",
 * "ExpiredDate=", encrypted like the app's native "version-update" library decrypts it (RC4 under
 * the upper-case MD5 hex of the app's decrypt key, sent as upper-case hex). Version0 and UpdateURL0
 * are filled only when the published version (seed "version") is newer and has an apk.</li>
 * <li>apk_publish (version, content, file_id of a file uploaded through /s): makes that apk the
 * published version ({@link #current(Store)}, which android_version should answer). apk_download?id=:
 * the apk's bytes.</li>
 * </ul>
 */
public class CtidPart implements Part {

    /** The app's update decrypt key literal (VersionUpdater), hashed as StringUtils.buildKey does. */
    static final String DECRYPT_KEY = "YOUR_DECRYPT_KEY";
    /** The app's identity encrypt key literal (LiveDetectController.ENCRYPT_KEY). */
    static final String ENCRYPT_KEY = "YOUR_ENCRYPT_KEY";

    @Override
    public void register(Map<String, Handler> r) {
        r.put("random_number", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                JsonObject rec = new JsonObject();
                rec.addProperty("businessSerial", UUID.randomUUID().toString().replace("-", ""));
                String session = req.param("sessionID", "");
                rec.addProperty("sessionID", session.isEmpty() ? UUID.randomUUID().toString() : session);
                rec.addProperty("appKey", req.param("appKey", ""));
                rec.addProperty("used", false);
                s.insert("ctid_serials", rec);
                JsonObject data = new JsonObject();
                data.addProperty("businessSerial", rec.get("businessSerial").getAsString());
                data.addProperty("sessionID", rec.get("sessionID").getAsString());
                codeAnswer(req, data);
            }
        });
        r.put("authenticate", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                String serial = req.param("businessSerial", "");
                String session = req.param("sessionID", "");
                String idcard = plain(req.param("idcard", "")).trim().toUpperCase();
                String name = plain(req.param("username", "")).trim();
                byte[] pic = decodePicture(req.param("picData", ""));

                char first;
                Map<String, String> where = new HashMap<String, String>();
                where.put("businessSerial", serial);
                List<JsonObject> found = s.find("ctid_serials", where);
                JsonObject open = found.isEmpty() ? null : found.get(0);
                if (open == null) {
                    first = '3';
                } else if (open.get("used").getAsBoolean()) {
                    first = '2';
                } else if (!open.get("sessionID").getAsString().equals(session)) {
                    first = '5';
                } else if (!validIdCard(idcard) || name.isEmpty()) {
                    first = '6';
                } else {
                    first = '0';
                }
                char second = pic == null ? '1' : (isPicture(pic) ? '0' : '2');
                if (open != null) {
                    synchronized (s) {
                        open.addProperty("used", true);
                    }
                }
                JsonObject check = new JsonObject();
                check.addProperty("businessSerial", serial);
                check.addProperty("idcard", idcard);
                check.addProperty("username", name);
                check.addProperty("authenMode", req.param("authenMode", ""));
                check.addProperty("picData", pic == null ? "" : Base64.getEncoder().encodeToString(pic));
                check.addProperty("authenResult", "" + first + second);
                s.insert("ctid_checks", check);

                JsonObject data = new JsonObject();
                data.addProperty("authenResult", "" + first + second);
                codeAnswer(req, data);
            }
        });
        r.put("updateini.aspx", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                String asking = req.param("version", "");
                JsonObject published = current(s);
                StringBuilder ini = new StringBuilder();
                String version = published == null ? "" : str(published, "version");
                String fileId = published == null ? "" : str(published, "fileId");
                Store.StoredFile apk = fileId.isEmpty() ? null : s.file(fileId);
                boolean newer = apk != null && compareVersions(version, asking) > 0;
                ini.append("VersionLimit=").append(asking).append('\n');
                ini.append("ExpiredDate=").append('\n');
                ini.append("Version0=").append(newer ? version : "").append('\n');
                ini.append("UpdateURL0=").append(newer ? downloadUrl(req, fileId) : "").append('\n');
                ini.append("MD0=").append(newer ? md5Hex(apk.bytes()) : "").append('\n');
                String key = md5Hex(DECRYPT_KEY.getBytes(StandardCharsets.UTF_8)).toUpperCase();
                byte[] text = ini.toString().getBytes(StandardCharsets.UTF_8);
                req.send(200, "text/plain;charset=UTF-8",
                        hex(rc4(key.getBytes(StandardCharsets.UTF_8), text)).getBytes(StandardCharsets.US_ASCII));
            }
        });
        r.put("apk_publish", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                if (req.requireUser(s) == null) {
                    return;
                }
                String fileId = req.param("file_id", "");
                String version = req.param("version", "");
                if (fileId.isEmpty() || s.file(fileId) == null || version.isEmpty()) {
                    req.fail("1", "需要版本号和已上传的安装包");
                    return;
                }
                req.ok(publish(s, version, req.param("content", ""), fileId));
            }
        });
        r.put("apk_download", new Handler() {
            public void handle(Req req, Store s) throws Exception {
                Store.StoredFile f = s.file(req.param("id", ""));
                if (f == null) {
                    req.send(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                req.send(200, "application/vnd.android.package-archive", f.bytes());
            }
        });
    }

    /**
     * Makes the stored file fileId the published apk of version (also for tests and the start
     * runner): a record of "apk_versions", the newest of which {@link #current(Store)} answers.
     */
    public static JsonObject publish(Store s, String version, String content, String fileId) {
        JsonObject v = new JsonObject();
        v.addProperty("version", version);
        v.addProperty("content", content);
        v.addProperty("fileId", fileId);
        v.addProperty("updateUrl", "");
        return s.insert("apk_versions", v);
    }

    /** The published version: the newest "apk_versions" record, else the seed's "version". */
    public static JsonObject current(Store s) {
        List<JsonObject> all = s.all("apk_versions");
        if (!all.isEmpty()) {
            return all.get(0);
        }
        JsonElement e = s.seed("version");
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static String downloadUrl(Req req, String fileId) {
        String host = req.exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = req.exchange.getLocalAddress().getHostString() + ":" + req.exchange.getLocalAddress().getPort();
        }
        return "http://" + host + Server.ROOT + "/a/apk_download?id=" + fileId;
    }

    private static void codeAnswer(Req req, JsonObject data) throws Exception {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("success", true);
        o.add("data", data);
        req.send(200, "application/json;charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The value as the app sent it: 3DES-decrypted when it is the cipher of the app's key, else as is. */
    static String plain(String value) {
        try {
            DESedeKeySpec spec = new DESedeKeySpec(ENCRYPT_KEY.getBytes(StandardCharsets.UTF_8));
            SecretKey key = SecretKeyFactory.getInstance("DESede").generateSecret(spec);
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec("01234567".getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // a key shorter than 24 bytes makes the app send the value unencrypted
            return value;
        }
    }

    private static byte[] decodePicture(String base64) {
        if (base64 == null || base64.trim().isEmpty()) {
            return null;
        }
        try {
            return Base64.getMimeDecoder().decode(base64.trim());
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    private static boolean isPicture(byte[] b) {
        boolean jpeg = b.length > 3 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8;
        boolean png = b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
        return jpeg || png;
    }

    /** An 18-character resident id number with its check character (GB 11643). */
    static boolean validIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checks = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return checks.charAt(sum % 11) == id.charAt(17);
    }

    /** Dotted version numbers compared part by part ("1.10" > "1.9"); non-numbers count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.trim().split("\\.");
        String[] y = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0;
            int q = i < y.length ? num(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String md5Hex(byte[] data) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** RC4 of data under key, as stubs/jni/version_update.c does it. */
    static byte[] rc4(byte[] key, byte[] data) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        int j = 0;
        for (int i = 0; i < 256 && key.length > 0; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = data.clone();
        int i = 0;
        j = 0;
        for (int n = 0; n < out.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] ^= (byte) s[(s[i] + s[j]) & 0xff];
        }
        return out;
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xff));
        }
        return sb.toString();
    }
}
