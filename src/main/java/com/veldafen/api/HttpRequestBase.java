/*
 * Opens an HttpURLConnection for a BaseRequest, and subclasses implement perform to send requests
 * and return a Response. openConnection2 drops the query from non-GET URLs and sets default and
 * per-request headers. It then picks the HTTP method and caching from the request's method,
 * switches Content-Type for JSON or multipart uploads, connects, and writes a form or JSON body
 * for non-upload POSTs. Upload requests get a connection whose output stream is still unwritten,
 * keyed to this instance's boundary.
 */
package com.veldafen.api;

import android.content.Context;

import com.veldafen.logic.UserSession;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.util.StringUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

import org.apache.http.client.utils.URLEncodedUtils;

public abstract class HttpRequestBase {
    public static final String TAG = HttpRequestBase.class.getSimpleName();
    protected static String MULTIPART_CONTENT_TYPE = "multipart/form-data";
    /**
     * Generated once per instance, so every upload opened through the same object shares this
     * multipart boundary.
     */
    protected final String boundary = UUID.randomUUID().toString();
    protected static int MAX_SIZE = 100000000;
    protected static String BOUNDARY_PREFIX = "--";
    protected static String LINE_END = "\r\n";
    protected static final int CONNECT_TIMEOUT = 45000;
    protected static final int READ_TIMEOUT = 45000;
    protected String baseUrl;

    protected HttpURLConnection openConnection2(Context context,
                                               BaseRequest<?> request) throws BaseLogicException, IOException {
        if (request == null) return null;
        String requestUrl = request.getUrl();
        if (StringUtils.isEmpty(requestUrl)) return null;
        HttpURLConnection connect = null;
        // The query is removed only from the connection URL; FORM requests still read their
        // parameters from request.getUrl() below.
        if (request.getMethod() != BaseRequest.HttpMethod.GET.ordinal()) {
            requestUrl = stripQuery(requestUrl);
        }
        try {

            connect = (HttpURLConnection) new URL(requestUrl).openConnection();
            connect.setConnectTimeout(CONNECT_TIMEOUT);
            connect.setReadTimeout(READ_TIMEOUT);
            connect.setDoInput(true);
            connect.addRequestProperty("Accept-Charset", "UTF-8");
            connect.addRequestProperty("Accept", "application/json");
            // This form-encoded default is replaced below with setRequestProperty when the URL
            // targets the configured host, when the request carries raw JSON, or when it is an
            // upload.
            connect.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Configures the endpoints first if hostPath is empty, so the host check below has a
            // value to compare against.
            if (StringUtils.isEmpty(ApiClient.hostPath)) {
                ApiClient.getInstance(context).configureEndpoints(false);
            }
            if (requestUrl.contains(ApiClient.hostPath)) {
                connect.setRequestProperty("Content-Type", "application/json");
            }
            if (request.isRawJsonBody()) {
                connect.setRequestProperty("Content-Type", "application/json");
            }
            connect.addRequestProperty("Connection", "Keep-Alive");
            connect.addRequestProperty("Accept-Language", "UTF-8");
            connect.addRequestProperty("X-Requested-With", "true");
            // Sends the clock adjusted by the session's offset: an offset of 2000 and a current
            // time of 1000000 give 1002000.
            connect.addRequestProperty("request_time", String.valueOf(UserSession.getInstance(context)
                    .getTimeOffset() + System.currentTimeMillis()));
            connect.addRequestProperty("Cookie", "sid=" +
                    UserSession.getInstance(context).getSessionId());
            connect.addRequestProperty("user-agent", "android/" + StringUtils.getAppVersion(context));

            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                // Added with addRequestProperty, so request headers sit alongside the defaults
                // rather than replacing them.
                for (String header : headers.keySet()) {
                    connect.addRequestProperty(header, headers.get(header));
                }
            }

            if (request.getMethod() == BaseRequest.HttpMethod.GET.ordinal()) {
                connect.setRequestMethod("GET");
                connect.setUseCaches(true);
            } else if (request.getMethod() == BaseRequest.HttpMethod.FORM.ordinal()) {
                connect.setRequestMethod("POST");
                connect.setDoOutput(true);
                connect.setUseCaches(false);
            } else if (request.getMethod() == BaseRequest.HttpMethod.BODY.ordinal()) {
                connect.setRequestMethod("POST");
                connect.setDoOutput(true);
                connect.setUseCaches(false);
            }


            if (request.getProtocol() == BaseRequest.Protocol.UPLOAD.ordinal()) {
                connect.setRequestProperty("Content-Type", MULTIPART_CONTENT_TYPE + ";boundary=" + boundary);
                connect.setDoInput(true);
                connect.setDoOutput(true);
                connect.setUseCaches(false);
            }
            try {
                // Any failure here is rethrown as a BaseLogicException, which the IOException
                // handler below does not catch.
                connect.connect();
            } catch (Exception e) {
                throw new BaseLogicException("Socket timeout");
            }
            // GET requests send no body, and upload requests are returned with their output left
            // for the caller to write.
            if (request.getProtocol() != BaseRequest.Protocol.UPLOAD.ordinal() &&
                    request.getMethod() != BaseRequest.HttpMethod.GET.ordinal()) {
                PrintWriter out = new PrintWriter(connect.getOutputStream());
                if (request.getMethod() == BaseRequest.HttpMethod.FORM.ordinal()) {
                    // Re-encodes the original URL's query as the form body, so "...?a=1&b=2" posts
                    // "a=1&b=2".
                    out.print(URLEncodedUtils.format(URLEncodedUtils.parse(URI.create(request.getUrl()),
                            "utf-8"), "utf-8"));
                } else if (request.getMethod() == BaseRequest.HttpMethod.BODY.ordinal()) {
                    // A BODY request writes this string as-is, and writes nothing when it is
                    // empty.
                    String jsonBody = request.getContentType();
                    if (!StringUtils.isEmpty(jsonBody)) {
                        out.print(jsonBody);
                    }
                }
                out.flush();
                out.close();
            }
        } catch (IOException e) {
            // Logs the error, disconnects, and rethrows, so an IOException never leaves an opened
            // connection returned to the caller.
            e.printStackTrace();
            StringUtils.logError(TAG, e);
            if (connect != null) {
                connect.disconnect();
            }
            throw e;
        }
        return connect;
    }

    /**
     * 去除查询参数
     */
    private String stripQuery(String url) {
        // Returns null for an empty URL.
        if (StringUtils.isEmpty(url)) return null;
        if (url.indexOf("?") != -1) {
            url = url.substring(0, url.lastIndexOf("?"));
        }
        return url;
    }

    public abstract <T> Response<T> perform(BaseRequest<T> request) throws BaseLogicException, IOException;
}
