/*
 * Performs requests over HttpURLConnection. send has RequestManager build a parsed request, and
 * perform opens the connection and reads the body only on status 200. The body, decoded as UTF-8
 * along with the elapsed time, goes to the request's own parser. Buffers come from a
 * ByteArrayPool, either private to this client or passed to the second constructor.
 */
package com.veldafen.api;

import android.content.Context;
import android.os.SystemClock;

import com.veldafen.logic.RequestManager;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.request.TimedResult;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class HttpRequestClient extends HttpRequestBase {

	private static final String TAG2 = ApiClient.class.getSimpleName();
	Context context;
	UserSession sessionManager;
	private static int defaultBufferSize = 4096;
	ByteArrayPool bufferPool;

	public HttpRequestClient(Context context) {
		this.context = context;
		this.sessionManager = UserSession.getInstance(context);
		// This private pool keeps at most 4096 bytes of spare arrays in total.
		bufferPool = new ByteArrayPool(defaultBufferSize);

	}

	public HttpRequestClient(Context context, ByteArrayPool bufferPool) {
		this.context = context;
		this.sessionManager = UserSession.getInstance(context);
		this.bufferPool = bufferPool;

	}

	/**
	 * Issues a GET with no response parser through send, and lets exceptions pass through
	 * unchanged.
	 */
	public Response<String> stripQuery(String url) throws BaseLogicException,
			IOException {
		try {
			Response<String> response = send(url, BaseRequest.HttpMethod.GET.ordinal(),
					null);
			return response;

		} catch (BaseLogicException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		}
	}

	public Response<?> request(String url, int method)
			throws BaseLogicException, IOException {
		try {
			Response<String> response = send(url, method, null);
			return response;

		} catch (BaseLogicException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		}
	}

	public Response<String> send(String url, int method,
			BaseRequest.ResponseParser<?> responseParser)
			throws BaseLogicException, IOException {

		// RequestManager builds the request object, including how its response is parsed, from the
		// url, method ordinal and parser.
		BaseRequest baseRequest = RequestManager.getInstance(context)
				.createParsedRequest(url, method, responseParser);
		try {
			Response<String> response = perform(baseRequest);
			return response;
		} catch (BaseLogicException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		}
	}

	@Override
	public <T> Response<T> perform(BaseRequest<T> request)
			throws BaseLogicException, IOException {
		Response<T> response = null;
		long requestStart = SystemClock.elapsedRealtime();
		HttpURLConnection connection = null;
		try {
			connection = openConnection2(context, request);
			// Any other status code, or a null connection, returns a null response.
			if (connection != null && connection.getResponseCode() == 200) {
				byte[] bytes = readBody(connection);
				response = request
						.parseResponse(new TimedResult(request.getUrl(),
								request.getFlags(), new String(bytes, "utf-8"),
								SystemClock.elapsedRealtime() - requestStart, 0));
			}
			return response;
		} catch (BaseLogicException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} finally {
			// Disconnect runs on every exit path, including when reading or parsing throws.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private byte[] readBody(HttpURLConnection connection) throws IOException,
			BaseLogicException {
		// The output stream gets this client's pool and the Content-Length header value.
		PooledByteArrayOutputStream bytes = new PooledByteArrayOutputStream(
				this.bufferPool, connection.getContentLength());

		InputStream inputStream = null;
		byte[] buffer = null;
		try {
			inputStream = connection.getInputStream();
			if (inputStream == null) {
				throw new BaseLogicException("connection inputStream empty");
			}

			// Borrows a pooled array of at least 512 bytes as the read chunk. Each write copies
			// only count bytes, so a larger reused array works the same.
			buffer = this.bufferPool.getBuf(512);
			while (true) {
				int count = inputStream.read(buffer);
				if (count == -1) {
					break;
				}
				bytes.write(buffer, 0, count);
			}
			byte[] byteArray = bytes.toByteArray();
			return byteArray;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException ex) {
				StringUtils.logError(TAG2,
						"Error occured when calling close inputstream");
				throw ex;
			}

			// The chunk array goes back to the pool once reading ends.
			this.bufferPool.returnBuf(buffer);
			bytes.close();
		}
	}

}
