package standin.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * Backend stand-in: the file endpoint "/qdnmass/s?action=..." of com.veldafen.upload.
 * create_file_item announces a file (file_name, file_size, file_content_type) and returns its
 * file_id; get_temp_length tells how many bytes of it are stored; upload_file_item appends the
 * body at start_pos (the rest of the file) and succeeds once the announced size is reached;
 * download_file returns a stored file by file_id.
 */
class FileService implements HttpHandler {

    private final Store store;

    FileService(Store store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Req req = new Req(ex, "s", !"GET".equals(ex.getRequestMethod()));
        try {
            String action = req.param("action", "");
            if ("create_file_item".equals(action)) {
                create(req);
            } else if ("get_temp_length".equals(action)) {
                tempLength(req);
            } else if ("upload_file_item".equals(action)) {
                upload(req);
            } else if ("download_file".equals(action)) {
                download(req);
            } else {
                req.fail("404", "unknown action " + action);
            }
        } catch (Exception e) {
            e.printStackTrace();
            req.fail("500", String.valueOf(e.getMessage()));
        } finally {
            ex.close();
        }
    }

    private void create(Req req) throws IOException {
        // No session is needed: a registration sends its photos before its account exists.
        JsonObject user = req.user(store);
        long size;
        try {
            size = Long.parseLong(req.param("file_size", "0"));
        } catch (NumberFormatException e) {
            size = 0;
        }
        String type = req.param("file_content_type", "application/octet-stream");
        Store.StoredFile f = store.createFile(req.param("file_name", "file"), type, size,
                user == null ? "" : user.get("username").getAsString());
        JsonObject d = new JsonObject();
        d.addProperty("file_id", f.id);
        d.addProperty("file_name", f.name);
        d.addProperty("file_size", f.size);
        req.ok(d);
    }

    private void tempLength(Req req) throws IOException {
        Store.StoredFile f = store.file(req.param("file_id"));
        if (f == null) {
            req.fail("4004", "文件不存在");
            return;
        }
        JsonObject d = new JsonObject();
        d.addProperty("file_id", f.id);
        d.addProperty("temp_length", f.length());
        req.ok(d);
    }

    private void upload(Req req) throws IOException {
        Store.StoredFile f = store.file(req.param("file_id"));
        // A file announced without a session (a registration's photo) is sent without one too.
        if ((f == null || !"".equals(f.owner)) && req.requireUser(store) == null) {
            return;
        }
        if (f == null) {
            req.fail("4004", "文件不存在");
            return;
        }
        long start;
        try {
            start = Long.parseLong(req.param("start_pos", "0"));
        } catch (NumberFormatException e) {
            start = 0;
        }
        byte[] body = req.body();
        synchronized (f) {
            if (start < 0) {
                start = 0;
            }
            if (start != f.length()) {
                // Resume point must match what is stored; rewrite from start when it is earlier.
                if (start > f.length()) {
                    req.fail("4005", "start_pos " + start + " beyond stored " + f.length());
                    return;
                }
                byte[] kept = java.util.Arrays.copyOf(f.bytes(), (int) start);
                f.data.reset();
                f.data.write(kept, 0, kept.length);
            }
            f.data.write(body, 0, body.length);
        }
        if (f.size > 0 && f.length() != f.size) {
            req.fail("4006", "stored " + f.length() + " of " + f.size);
            return;
        }
        JsonObject d = new JsonObject();
        d.addProperty("file_id", f.id);
        d.addProperty("file_size", f.length());
        req.ok(d);
    }

    private void download(Req req) throws IOException {
        Store.StoredFile f = store.file(req.param("file_id"));
        if (f == null) {
            req.send(404, "text/plain", "no such file".getBytes("UTF-8"));
            return;
        }
        req.exchange.getResponseHeaders().set("X-File-Name", java.net.URLEncoder.encode(f.name, "UTF-8"));
        req.send(200, f.contentType == null || f.contentType.isEmpty() ? "application/octet-stream" : f.contentType,
                f.bytes());
    }
}
