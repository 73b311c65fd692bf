package standin.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Backend stand-in for the app's server: a small HTTP server (JDK com.sun.net.httpserver) on the
 * loopback address that answers the app's requests with real work on one in-memory {@link Store}
 * loaded from seed.json.
 * <ul>
 * <li>/qdnmass/a/&lt;name&gt; and /qdnmass/j/&lt;name&gt; (JSON body): the endpoint "name" of a
 * {@link Part} in {@link Parts#ALL};</li>
 * <li>/qdnmass/s?action=create_file_item | upload_file_item | get_temp_length | download_file:
 * the resumable upload protocol of com.veldafen.upload and file downloads by id;</li>
 * <li>/qdnmass/h/&lt;page&gt;: the plain help pages.</li>
 * <li>/stream: the push client's long-poll channel (endpoint "stream" of a {@link Part}).</li>
 * </ul>
 * Answers are {"success":true,"data":...} or {"success":false,"code":..,"msg":..}.
 * Run alone: {@code java standin.server.Server [port] [seed.json]} (port 8080 by default).
 */
public class Server {

    public static final String ROOT = "/qdnmass";

    private final Store store;
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private HttpServer http;

    public Server(Store store) {
        this.store = store;
        for (Part p : Parts.ALL) {
            p.register(routes);
        }
    }

    /** A server with the seed from stubs/server/seed.json (or the system property standin.seed). */
    public Server() throws IOException {
        this(loadSeed(null));
    }

    public static Store loadSeed(String path) throws IOException {
        if (path == null) {
            path = System.getProperty("standin.seed");
        }
        if (path == null) {
            for (String p : new String[]{"stubs/server/seed.json", "../stubs/server/seed.json"}) {
                if (new File(p).exists()) {
                    path = p;
                    break;
                }
            }
        }
        if (path == null) {
            throw new IOException("seed.json not found (set -Dstandin.seed=...)");
        }
        try (InputStream in = new FileInputStream(path)) {
            return Store.fromStream(in);
        }
    }

    public Store store() {
        return store;
    }

    /** Starts on the loopback address; port 0 picks a free port (see {@link #port()}). */
    public synchronized Server start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(ROOT + "/a/", new Api());
        http.createContext(ROOT + "/j/", new Api());
        http.createContext(ROOT + "/s", new FileService(store));
        http.createContext(ROOT + "/s/", new Api());
        http.createContext(ROOT + "/h/", new Pages());
        http.createContext("/stream", new Api());
        http.createContext("/pages/", new Api());
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    private class Api implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Req req = new Req(ex, name, true);
            try {
                Handler h = routes.get(name);
                if (h == null) {
                    req.send(404, "text/plain", ("no endpoint " + name).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                h.handle(req, store);
                if (!req.answered()) {
                    req.ok(new JsonObject());
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!req.answered()) {
                    req.fail("500", String.valueOf(e.getMessage()));
                }
            } finally {
                ex.close();
            }
        }
    }

    private static class Pages implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            String page = ex.getRequestURI().getPath();
            page = page.substring(page.lastIndexOf('/') + 1);
            String html = "<html><head><meta charset=\"utf-8\"><title>" + page + "</title></head><body><h3>"
                    + ("help".equals(page) ? "帮助" : "notice".equals(page) ? "须知" : "说明")
                    + "</h3><p>" + page + "</p></body></html>";
            byte[] b = html.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Server s = new Server(loadSeed(args.length > 1 ? args[1] : null)).start(port);
        System.out.println("backend stand-in on http://127.0.0.1:" + s.port() + ROOT);
    }
}
