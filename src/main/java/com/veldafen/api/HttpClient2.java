/*
 * Sends HTTP requests over HttpURLConnection and returns either the raw response text or a map
 * with "state" and "result" keys. Each connection gets the same 30-second timeouts and default
 * headers, including a session cookie and a request_time stamp, set either by openConnection or by
 * matching code inside execute. Requests that are not GET have the query cut off the URL, and form
 * requests re-send that query as the POST body. The map-returning methods start from state false
 * and pass the joined response lines to a ResponseParser. Most failures are printed and turned
 * into null or the state-false map rather than thrown.
 */
package com.veldafen.api;

import android.content.Context;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.veldafen.bean.ErrorResult;
import com.veldafen.guardcloud.resources.ResultDispatcher;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;

public class HttpClient2 {

	/**
	 * Shared instance, created on first use by getInstance and keeping the context passed that
	 * first time.
	 */
	static HttpClient2 instance;
	Context context;
	UserSession session;
	/**
	 * 30000 ms is 30 seconds, used both for connecting and for each read.
	 */
	private static final int CONNECT_TIMEOUT = 30000;
	private static final int READ_TIMEOUT = 30000;
	private static final String TAG = ApiClient.class.getSimpleName();

	/**
	 * Returns the first instance ever created, so a context passed on any later call is ignored.
	 */
	public static HttpClient2 getInstance(Context context) {
		if (instance == null)
			instance = new HttpClient2(context);

		return instance;
	}

	public HttpClient2(Context context) {
		this.context = context;
		session = UserSession.getInstance(context);
	}

	public static HttpURLConnection openConnection(Context context, String urlStr) {
		return openConnection(context, urlStr, null);
	}

	public String request(String url, int method) {
		return request(url, method, null);
	}

	/**
	 * Builds the request through RequestManager and runs it with execute, so the result is raw
	 * body text or null.
	 */
	public String request(String url, int method, BaseRequest.ResponseParser<?> callback) {
		return execute(RequestManager.getInstance(context).createParsedRequest(url, method, callback));
	}

	/**
	 * Returns the whole response body with its line breaks removed. It returns null when the
	 * request is null, its URL is empty, or any exception occurs, which includes error status
	 * codes because getInputStream throws on them.
	 */
	public String execute(BaseRequest request) {
		if (request == null)
			return null;
		String url = request.getUrl();
		SystemClock.elapsedRealtime();
		if (StringUtils.isEmpty(url))
			return null;

        // Only the connection URL loses its query. request.getUrl() still holds it, so the form
        // branch below can turn it into the body.
        if (request.getMethod() != BaseRequest.HttpMethod.GET.ordinal()) {
            url = stripQuery(url);
        }
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setDoInput(true);
			conn.addRequestProperty("Accept-Charset", "UTF-8");
			conn.addRequestProperty("Accept", "application/json");
			conn.addRequestProperty("Connection", "Keep-Alive");
			conn.addRequestProperty("Accept-Language", "UTF-8");
			conn.addRequestProperty("X-Requested-With", "true");
			// The stamp is the session's server time offset added to the local clock in
			// milliseconds. For example, an offset of 2000 and a clock of 1000000 give "1002000".
			conn.addRequestProperty("request_time", String.valueOf(UserSession.getInstance(context).getServerTimeOffset() + System.currentTimeMillis()));
			conn.addRequestProperty("Cookie", "sid=" + UserSession.getInstance(context).getSessionId());

			conn.addRequestProperty("user-agent", "android/" + StringUtils.getVersionName(context));

			// Request headers come after the defaults. addRequestProperty appends, so a header
			// with the same name gets a second value instead of replacing the first.
			Map<String, String> headers = request.getHeaders();
			if (headers != null) {
				for (String name : headers.keySet())
					conn.addRequestProperty(name, headers.get(name));
			}

			// Every method value other than GET is sent as POST. Only FORM and BODY write
			// anything, so other values post an empty body.
			if (request.getMethod() == BaseRequest.HttpMethod.GET.ordinal()) {
				conn.setRequestMethod("GET");
				conn.setUseCaches(true);
			} else {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
			}

            // A GET connection has no request body
            if (request.getMethod() != BaseRequest.HttpMethod.GET.ordinal()) {
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                if (request.getMethod() == BaseRequest.HttpMethod.FORM.ordinal()) {
                    // Parses the original URL's query and re-encodes it as UTF-8 form data. For
                    // example, "h/p?a=1&b=2" posts "a=1&b=2" to "h/p".
                    out.print(URLEncodedUtils.format(URLEncodedUtils.parse(URI.create(request.getUrl()), "utf-8"), "utf-8"));
                }
                else if (request.getMethod() == BaseRequest.HttpMethod.BODY.ordinal()) {
                    String body = request.getBody();
                    if (!StringUtils.isEmpty(body))
                        out.print(body);
                }
                out.flush();
                out.close();
            }

			// Lines are appended without separators, so any newlines in the response are lost.
			StringBuilder sb = new StringBuilder();
			InputStream content = conn.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(content));
			String line = in.readLine();
			while (line != null) {
				sb.append(line);
				line = in.readLine();
			}
			if (content != null)
				content.close();
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			StringUtils.logException(TAG, e);
			return null;
		} finally {
			// Runs on every path, including after the return inside the try.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Returns a configured connection that has not yet connected. If building the URL or opening
	 * the connection fails, null is returned. A failure after that returns the connection with
	 * only the headers set so far.
	 */
	public static HttpURLConnection openConnection(Context context, String urlStr, Map<String, String> headers) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(urlStr).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setDoInput(true);
			conn.addRequestProperty("Accept-Charset", "UTF-8");
			conn.addRequestProperty("Accept", "application/json");
			conn.addRequestProperty("Connection", "Keep-Alive");
			conn.addRequestProperty("Accept-Language", "UTF-8");
			conn.addRequestProperty("X-Requested-With", "true");
			conn.addRequestProperty("request_time", String.valueOf(UserSession.getInstance(context).getServerTimeOffset() + System.currentTimeMillis()));
			conn.addRequestProperty("Cookie", "sid=" + UserSession.getInstance(context).getSessionId());

			conn.addRequestProperty("user-agent", "android/" + StringUtils.getVersionName(context));

			if (headers != null) {
				for (String key : headers.keySet())
					conn.addRequestProperty(key, headers.get(key));
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return conn;
	}

	public Map<String, Object> get(String url) {
		return get(url, new JsonResultParser());
	}

	/**
	 * The result map starts as state false. It stays that way for an empty URL, a null connection,
	 * an empty body or an exception; otherwise the parser's map is returned.
	 */
	public Map<String, Object> get(String url, ResponseParser parser) {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("state", false);
		if (StringUtils.isEmpty(url))
			return result;
		HttpURLConnection conn = null;
		try {
			conn = openConnection(context, url);
			if (conn == null)
				return result;

			conn.setRequestMethod("GET");
			conn.setUseCaches(true);
			// Asking for the response code sends the request, so the method and cache setting must
			// be set before this line.
			StringUtils.logDebug(TAG, "conn.getResponseCode() === " + conn.getResponseCode());

			InputStream content = null;
			StringBuilder sb = new StringBuilder();
			// A read error keeps whatever was read so far; an OutOfMemoryError discards it. An
			// empty body then returns state false.
			try {
				content = conn.getInputStream();
				BufferedReader in = new BufferedReader(new InputStreamReader(content));
				String line = in.readLine();
				while (line != null) {
					sb.append(line);
					line = in.readLine();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				sb = new StringBuilder();
			} finally {
				if (content != null)
					content.close();
			}
			String resultStr = sb.toString();
			// An empty body returns state false without calling the parser.
			if (StringUtils.isEmpty(resultStr))
				return result;

			if (parser != null) {
				result = parser.parse(sb.toString());
			} else {
				result.put("state", true);
				result.put("result", sb.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null)
				conn.disconnect();
		}

		return result;
	}

	/**
	 * Posts to the URL without its query. FORM sends the query as the body, BODY sends getBody(),
	 * and any other method sends nothing. Unlike get, an empty response is still handed to the
	 * parser, and a null parser leaves state false.
	 */
	public Map<String, Object> post(BaseRequest<?> request, ResponseParser parser) {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("state", false);
		if (request == null) return result;
		String url = request.getUrl();
		if (StringUtils.isEmpty(url)) return result;
		HttpURLConnection conn = null;
		try {
            String postUrl = stripQuery(url);
			conn = openConnection(context, postUrl);
			if (conn == null) return result;

			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			PrintWriter out = new PrintWriter(conn.getOutputStream());
            if (request.getMethod() == BaseRequest.HttpMethod.FORM.ordinal()) {
                out.print(URLEncodedUtils.format(URLEncodedUtils.parse(URI.create(url), "utf-8"), "utf-8"));
            }
            else if (request.getMethod() == BaseRequest.HttpMethod.BODY.ordinal()) {
                String body = request.getBody();
                if (!StringUtils.isEmpty(body))
                    out.print(body);
            }
			out.flush();
			out.close();

			InputStream content = null;
			StringBuilder sb = new StringBuilder();
			try {
				content = conn.getInputStream();
				BufferedReader in = new BufferedReader(new InputStreamReader(content));
				String line = in.readLine();
				while (line != null) {
					sb.append(line);
					line = in.readLine();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				sb = new StringBuilder();
			} finally {
				if (content != null)
					content.close();
			}
			// Disconnects before parsing. The finally block calls disconnect again.
			conn.disconnect();
			if (parser != null)
				result = parser.parse(sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null)
				conn.disconnect();
		}

		return result;
	}

	public Map<String, Object> postForm(String url) {
		return postForm(url, new JsonResultParser());
	}

    /**
     * Cuts at the first "?", so "h/p?a=1?b" becomes "h/p". An empty input returns null.
     */
    private String stripQuery(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        else {
            if (url.indexOf("?") != -1) {
                url = url.substring(0, url.indexOf("?"));
            }
            return url;
        }
    }

	/**
	 * Always sends the URL's query as a form body to the URL without its query, whatever the
	 * request type.
	 */
	public Map<String, Object> postForm(String url, ResponseParser parser) {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("state", false);
		if (StringUtils.isEmpty(url)) return result;
		HttpURLConnection conn = null;
		try {
            String postUrl = stripQuery(url);
			conn = openConnection(context, postUrl);
			if (conn == null) return result;

			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			PrintWriter out = new PrintWriter(conn.getOutputStream());

			out.print(URLEncodedUtils.format(URLEncodedUtils.parse(URI.create(url), "utf-8"), "utf-8"));
			out.flush();
			out.close();

			InputStream content = null;
			StringBuilder sb = new StringBuilder();
			try {
				content = conn.getInputStream();
				BufferedReader in = new BufferedReader(new InputStreamReader(content));
				String line = in.readLine();
				while (line != null) {
					sb.append(line);
					line = in.readLine();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				sb = new StringBuilder();
			} finally {
				if (content != null)
					content.close();
			}
			conn.disconnect();
			if (parser != null)
				result = parser.parse(sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null)
				conn.disconnect();
		}

		return result;
	}

	public Map<String, Object> post(String url, String params) {
		return post(url, params, new JsonResultParser());
	}

	public Map<String, Object> post(String url, String data, ResponseParser parser) {
		return post(url, data, null, parser);
	}

	/**
	 * Sends data as the POST body to the URL as given, query included. The extra headers are added
	 * after the defaults.
	 */
	public Map<String, Object> post(String url, String data, Map<String, String> headers, ResponseParser parser) {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("state", false);
		if (StringUtils.isEmpty(url)) return result;
		HttpURLConnection conn = null;
		try {
			conn = openConnection(context, url, headers);
			if (conn == null) return result;

			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// With empty data no output stream is opened, and the POST goes out without a body.
			if (!StringUtils.isEmpty(data)) {
				PrintWriter out = new PrintWriter(conn.getOutputStream());
				out.print(data);
				out.flush();
				out.close();
			}
			InputStream content = null;
			StringBuilder sb = new StringBuilder();
			try {
				content = conn.getInputStream();
				BufferedReader in = new BufferedReader(new InputStreamReader(content));
				String line = in.readLine();
				while (line != null) {
					sb.append(line);
					line = in.readLine();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				sb = new StringBuilder();
			} finally {
				if (content != null)
					content.close();
			}
			conn.disconnect();
			if (parser != null)
				result = parser.parse(sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null)
				conn.disconnect();
		}

		return result;
	}

	/**
	 * Turns response text into a map with a Boolean "state" and an optional "result".
	 */
	public static interface ResponseParser {
		public Map<String, Object> parse(String str);
	}

	/**
	 * Declared as an inner, non-static class so it can read the enclosing client's session; it is
	 * created from an HttpClient2 instance.
	 */
	public final class JsonResultParser implements ResponseParser {
		@Override
		public Map<String, Object> parse(String str) {
			Map<String, Object> result = new HashMap<String, Object>();
			result.put("state", false);
			// A null or empty body returns state false.
			if (!StringUtils.isEmpty(str)) {
				try {
					JSONObject obj = new JSONObject(str);
					// A missing or null "success" field counts as success, and the raw text is
					// returned.
					if (!obj.isNull("success")) {
						if (obj.getBoolean("success")) {
							result.put("state", true);
							result.put("result", str);
						} else {
							// On success false, the body is read into ErrorResult and returned as
							// the result with state false.
							ErrorResult errRes = new Gson().fromJson(str, ErrorResult.class);
							result.put("result", errRes);
							// For code "2000" with a logged-in session, the result is cleared and
							// 11 is posted to ResultDispatcher. When not logged in, the
							// ErrorResult stays in the map.
							if ("2000".equals(errRes.getCode())) {
								if (session.isLoggedIn()) {
									result.put("result", null);
									ResultDispatcher.getInstance().put(11, null);
								}
							} else if ("2012".equals(errRes.getCode())) {
								// For code "2012", the error message is posted under 16.
								ResultDispatcher.getInstance().put(16, errRes.getMsg());
							}
						}
					} else {
						result.put("state", true);
						result.put("result", str);
					}
				} catch (Exception e) {
					e.printStackTrace();
					result.put("state", true);
					result.put("result", str);
				}
			}
			return result;
		}
	}
}
