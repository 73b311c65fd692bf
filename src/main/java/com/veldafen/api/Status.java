package com.veldafen.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.request.TimedResult;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.net.FileDownloader;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * The request client for the UPLOAD and DOWNLOAD protocols (DefaultRequestFactory picks it).
 * An upload writes every file named in the request's file paths (comma separated) as a part
 * "file" of a multipart body with the boundary openConnection2 announced; a download saves the
 * body to the request's path. The answer (the server's JSON for an upload, the saved path for a
 * download) goes to the request's parser like HttpRequestClient's.
 */
public class Status extends HttpRequestBase {

    /** Told about the cache state of a request (set through RequestBuilderBase.setStatusListener). */
    public interface StatusListener extends Response.ErrorListener {
    }

    private final Context context;

    public Status(Context context) {
        this.context = context;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public <T> Response<T> perform(BaseRequest<T> request) throws BaseLogicException, IOException {
        long start = SystemClock.elapsedRealtime();
        HttpURLConnection conn = openConnection2(context, request);
        if (conn == null) {
            return null;
        }
        try {
            boolean upload = request.getProtocol() == BaseRequest.Protocol.UPLOAD.ordinal();
            if (upload) {
                writeParts(conn.getOutputStream(), request.getFilePaths());
            }
            if (conn.getResponseCode() != 200) {
                return null;
            }
            String payload;
            InputStream in = conn.getInputStream();
            try {
                if (!upload && request.getPath() != null && request.getPath().length() > 0) {
                    File target = new File(request.getPath());
                    if (target.getParentFile() != null) {
                        target.getParentFile().mkdirs();
                    }
                    OutputStream out = new FileOutputStream(target);
                    try {
                        copy(in, out, conn.getContentLength(), request.progressListener, request.getUrl());
                    } finally {
                        out.close();
                    }
                    payload = target.getAbsolutePath();
                } else {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    copy(in, bytes);
                    payload = new String(bytes.toByteArray(), "utf-8");
                }
            } finally {
                in.close();
            }
            return request.parseResponse(new TimedResult(request.getUrl(), request.getFlags(), payload,
                    SystemClock.elapsedRealtime() - start, 0));
        } finally {
            conn.disconnect();
        }
    }

    private void writeParts(OutputStream os, String paths) throws IOException {
        DataOutputStream out = new DataOutputStream(os);
        if (paths != null) {
            for (String path : paths.split(",")) {
                File file = new File(path.trim());
                if (path.trim().length() == 0 || !file.isFile()) {
                    continue;
                }
                out.writeBytes(BOUNDARY_PREFIX + boundary + LINE_END);
                out.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\""
                        + LINE_END).getBytes("utf-8"));
                out.writeBytes("Content-Type: application/octet-stream" + LINE_END + LINE_END);
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
                out.writeBytes(LINE_END);
            }
        }
        out.writeBytes(BOUNDARY_PREFIX + boundary + BOUNDARY_PREFIX + LINE_END);
        out.flush();
        out.close();
    }

    /**
     * Copies a download and tells the listener (on the main thread) each new whole percentage;
     * the total is the Content-Length, else the listener's own size, else the progress is 0
     * until the copy ends at 100.
     */
    private static void copy(InputStream in, OutputStream out, long total, final FileDownloader.StatusListener listener,
            final String key) throws IOException {
        if (listener == null) {
            copy(in, out);
            return;
        }
        if (total <= 0) {
            total = listener.getTotalSize(key);
        }
        Handler main = new Handler(Looper.getMainLooper());
        byte[] buf = new byte[8192];
        long done = 0;
        int last = -1;
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            done += n;
            int percent = total > 0 ? (int) Math.min(100, done * 100 / total) : 0;
            if (percent != last) {
                last = percent;
                postProgress(main, listener, key, percent);
            }
        }
        if (last != 100) {
            postProgress(main, listener, key, 100);
        }
    }

    private static void postProgress(Handler main, final FileDownloader.StatusListener listener, final String key,
            final int percent) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(key, percent);
            }
        });
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
