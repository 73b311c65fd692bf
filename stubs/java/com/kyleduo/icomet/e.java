package com.kyleduo.icomet;

import com.kyleduo.icomet.message.Message;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the icomet push client (short name e; icomet's ICometClient): a small long-poll
 * client over HTTP. Calls: {@code e.a()} the one instance, {@code a(g)} set up, {@code b()} connect
 * (blocking), {@code c()} start receiving (a reader thread), {@code d()} stop.
 *
 * <h3>Protocol</h3>
 * <b>Request</b> (one per poll, repeated for as long as the client runs):
 * <pre>
 * GET {http|https}://{host}:{port}/{path}?cname={cname}&amp;seq={seq}&amp;token={token}
 * Accept: application/json
 * </pre>
 * host, port and path ("stream" in this app) come from the settings ({@link g}); cname and token
 * from the channel allocator ({@link a_2}: a, b), URL-encoded (UTF-8), absent ones sent empty;
 * seq is the sequence number of the next message wanted: first the allocator's {@code c}, then
 * one more than the last data message's seq (or the seq of a "next_seq" message). Timeouts:
 * connect 15 s, read 90 s, so the server may hold a poll open up to about 60 s.
 * <p>
 * <b>Response</b>: status 200 (any other status counts as a broken connection), body UTF-8 text
 * of zero or more lines, one JSON object a line, then the server closes the response; empty lines
 * are skipped. The server should hold the request open until it has at least one message for the
 * channel (or until its own timeout, then answer with no lines or a noop), and may send several
 * queued messages in one response. Each line:
 * <pre>
 * {"type":"data","cname":"u1","seq":3,"content":"{\"...\":...}"}  a pushed message; content is
 *                                          the pushed text (a JSON string value, here itself JSON)
 * {"type":"noop","cname":"u1","seq":0}      heartbeat, nothing to do
 * {"type":"next_seq","cname":"u1","seq":7}  the next poll asks from seq 7
 * {"type":"401","cname":"u1","seq":0}       refused (bad token) / "404": no such channel
 * </pre>
 * seq may be a number or a numeric string. Each well-formed line goes to the message callback's
 * {@code a(Message)}; a data line then also to {@code a(Content)} with Content.text = content;
 * a line that is not a JSON object with a "type" goes to {@code a()}; an error type ("401", "404",
 * anything unknown) goes to {@code b(Message)} and ends the poll as a broken connection.
 * <p>
 * <b>Connection callbacks</b>: {@code b()} calls onSuccess ({@code h.a()}) when its first poll
 * answered 200, else onFail ({@code h.a(String)}) and reconnects. A failed or broken poll calls
 * {@code h.b()}, then tries again: before attempt n it asks {@code h.a(n)} (true = give up: the
 * client stops and calls {@code h.c()}), waits min(n, 10) s, polls; on success {@code h.b(n)}.
 * n starts again from 1 only after a poll has been read through without error (so a channel
 * that keeps answering "401" counts as failing attempts 1, 2, 3, ...).
 * A poll that answered no lines within a second is followed by a one-second pause.
 */
public class e {

    private static e instance;

    private g conf;

    private volatile boolean stopped = true;

    /** A poll answered 200 whose body is not read yet (opened by {@link #b()} or a reconnect). */
    private HttpURLConnection pending;

    /** The poll being read. */
    private volatile HttpURLConnection current;

    private volatile Thread worker;

    private volatile int seq;

    private e() {
    }

    /** getInstance: the one client. */
    public static synchronized e a() {
        if (instance == null) {
            instance = new e();
        }
        return instance;
    }

    /** prepare: takes the settings. */
    public synchronized void a(g conf) {
        this.conf = conf;
    }

    /**
     * connect: blocking; opens the first poll. Calls onSuccess, or onFail and then reconnects
     * on the reader thread.
     */
    public void b() {
        g c;
        synchronized (this) {
            c = conf;
            if (c == null) {
                return;
            }
            // Started already: a first poll is opening or open, or the reader runs. A second
            // connect would open a second poll from the same seq and get its messages twice.
            if (!stopped) {
                return;
            }
            stopped = false;
            a_2 channel = c.d != null ? c.d.a() : null;
            seq = channel != null ? channel.c : 0;
        }
        try {
            HttpURLConnection conn = open(c);
            synchronized (this) {
                if (stopped) {
                    conn.disconnect();
                    return;
                }
                pending = conn;
            }
            if (c.f != null) {
                c.f.a();
            }
        } catch (IOException ex) {
            if (c.f != null) {
                c.f.a(String.valueOf(ex.getMessage()));
            }
            synchronized (this) {
                if (!stopped) {
                    startWorker(true);
                }
            }
        }
    }

    /** comet: starts reading messages (no-op while the reader runs). */
    public synchronized void c() {
        if (stopped || conf == null) {
            return;
        }
        startWorker(false);
    }

    /** stop: ends the poll and the reader; calls onStop. */
    public void d() {
        g c;
        HttpURLConnection open;
        Thread t;
        synchronized (this) {
            if (stopped) {
                return;
            }
            stopped = true;
            c = conf;
            open = current;
            if (pending != null) {
                pending.disconnect();
                pending = null;
            }
            t = worker;
            worker = null;
        }
        if (open != null) {
            open.disconnect();
        }
        if (t != null) {
            t.interrupt();
        }
        if (c != null && c.f != null) {
            c.f.c();
        }
    }

    private void startWorker(final boolean reconnectFirst) {
        if (worker != null && worker.isAlive()) {
            return;
        }
        final g c = conf;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                loop(c, reconnectFirst);
            }
        }, "icomet-client");
        worker.setDaemon(true);
        worker.start();
    }

    /** Whether the calling reader thread is still the running one. */
    private boolean alive() {
        return !stopped && Thread.currentThread() == worker;
    }

    private void loop(g c, boolean reconnectFirst) {
        // attempt number of the next reconnection; 0 while the polls go well
        int failures = reconnectFirst ? 1 : 0;
        while (alive()) {
            if (failures > 0) {
                failures = reconnect(c, failures);
                if (failures < 0) {
                    return;
                }
            }
            HttpURLConnection conn;
            synchronized (this) {
                conn = pending;
                pending = null;
            }
            try {
                if (conn == null) {
                    conn = open(c);
                }
                current = conn;
                long start = System.currentTimeMillis();
                int lines = read(c, conn);
                failures = 0;
                if (lines == 0 && System.currentTimeMillis() - start < 1000 && alive()) {
                    Thread.sleep(1000);
                }
            } catch (IOException ex) {
                if (!alive()) {
                    return;
                }
                if (c.f != null) {
                    c.f.b();
                }
                failures++;
            } catch (InterruptedException ex) {
                return;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                current = null;
            }
        }
    }

    /**
     * Reconnection attempts from number {@code first} on, until a poll answers 200 (returns that
     * attempt's number) or the callback gives up or the client stops (returns -1). The number
     * goes back to 1 only after a poll has been read through without error.
     */
    private int reconnect(g c, int first) {
        for (int times = first; alive(); times++) {
            if (c.f != null && c.f.a(times)) {
                d();
                return -1;
            }
            try {
                Thread.sleep(Math.min(times, 10) * 1000L);
            } catch (InterruptedException ex) {
                return -1;
            }
            if (!alive()) {
                return -1;
            }
            try {
                if (c.d != null) {
                    a_2 channel = c.d.a();
                    if (channel != null && channel.c > seq) {
                        seq = channel.c;
                    }
                }
                HttpURLConnection conn = open(c);
                synchronized (this) {
                    if (!alive()) {
                        conn.disconnect();
                        return -1;
                    }
                    pending = conn;
                }
                if (c.f != null) {
                    c.f.b(times);
                }
                return times;
            } catch (IOException ex) {
                // next attempt
            }
        }
        return -1;
    }

    private HttpURLConnection open(g c) throws IOException {
        a_2 channel = c.d != null ? c.d.a() : null;
        String cname = channel != null ? channel.a : null;
        String token = channel != null ? channel.b : null;
        String path = c.c == null ? "" : c.c;
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        String url = (c.g ? "https" : "http") + "://" + c.a + ":" + c.b + "/" + path
                + "?cname=" + enc(cname) + "&seq=" + seq + "&token=" + enc(token);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Accept", "application/json");
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(90000);
        conn.setUseCaches(false);
        int status = conn.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("HTTP " + status);
        }
        return conn;
    }

    /** Reads one poll's lines; returns how many messages came. An error message ends it (IOException). */
    private int read(g c, HttpURLConnection conn) throws IOException {
        int count = 0;
        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
        try {
            String line;
            while (alive() && (line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0) {
                    continue;
                }
                Message msg = parse(line);
                if (msg == null) {
                    if (c.e != null) {
                        c.e.a();
                    }
                    continue;
                }
                count++;
                if (Message.TYPE_DATA.equals(msg.type)) {
                    seq = msg.seq + 1;
                    if (c.e != null) {
                        c.e.a(msg);
                        c.e.a(new Message.Content(msg.content));
                    }
                } else if (Message.TYPE_NOOP.equals(msg.type)) {
                    if (c.e != null) {
                        c.e.a(msg);
                    }
                } else if (Message.TYPE_NEXT_SEQ.equals(msg.type)) {
                    seq = msg.seq;
                    if (c.e != null) {
                        c.e.a(msg);
                    }
                } else {
                    if (c.e != null) {
                        c.e.b(msg);
                    }
                    throw new IOException("channel error " + msg.type);
                }
            }
        } finally {
            reader.close();
        }
        return count;
    }

    private static Message parse(String line) {
        try {
            JSONObject json = new JSONObject(line);
            if (!json.has("type")) {
                return null;
            }
            Message msg = new Message();
            msg.type = json.getString("type");
            msg.cname = json.optString("cname", null);
            Object s = json.opt("seq");
            if (s instanceof Number) {
                msg.seq = ((Number) s).intValue();
            } else if (s != null && s != JSONObject.NULL) {
                msg.seq = Integer.parseInt(s.toString().trim());
            }
            Object content = json.opt("content");
            msg.content = content == null || content == JSONObject.NULL ? null : content.toString();
            return msg;
        } catch (JSONException ex) {
            return null;
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    private static String enc(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            return value;
        }
    }
}
