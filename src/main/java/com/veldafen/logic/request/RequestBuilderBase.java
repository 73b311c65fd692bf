package com.veldafen.logic.request;

import android.content.Context;

import com.veldafen.api.Status;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.net.FileDownloader;

import java.util.Map;

/**
 * Fluent setters that write straight into a BaseRequest.Builder without checks; each returns this.
 * Many write a field with a different name, and RequestExecutor2 relies on these pairings when it
 * copies a request.
 */
public abstract class RequestBuilderBase {

	public final BaseRequest.Builder params;

	public RequestBuilderBase(Context context) {
		params = new BaseRequest.Builder(context);
	}

	public RequestBuilderBase setUrl(String host) {
		params.url = host;
		return this;
	}

	public RequestBuilderBase setBody(String body) {
		params.sessionId = body;
		return this;
	}

	public RequestBuilderBase setCacheable(boolean cacheable) {
		// 是否支持缓存功能
		params.enabled = cacheable;
		return this;
	}

	/**
	 * Writes persistent. RequestExecutor2 caches a network body only for persistent requests.
	 */
	public RequestBuilderBase setAsync(boolean async) {
		// 是否支持异步请求
		params.persistent = async;
		return this;
	}

	/**
	 * Writes keepAlive, which decides whether a cache hit is loaded again from the network.
	 */
	public RequestBuilderBase setBackground(boolean isbackground) {
		params.keepAlive = isbackground;
		return this;
	}

	/**
	 * RequestExecutor2 also uses this value as the lifetime of a cached body.
	 */
	public RequestBuilderBase setTimeout(long timeout) {
		params.timeoutMillis = timeout;
		return this;
	}

	public RequestBuilderBase setPriority(BaseRequest.Priority priority) {
		params.priority = priority;
		return this;
	}

	/**
	 * 请求执行语句回调
	 * 
	 * @param successCallback
	 * @return
	 */
	public RequestBuilderBase setSuccessCallback(
			BaseRequest.ResponseParser<?> successCallback) {
		params.parser = successCallback;
		return this;
	}

	/**
	 * 请求执行错误回调
	 * 
	 * @param errorCallback
	 * @return
	 */
	public RequestBuilderBase setErrorCallback(
			BaseRequest.ResponseParser<?> errorCallback) {
		params.errorParser = errorCallback;
		return this;
	}

	/**
	 * 防止缓存
	 * 
	 * @param noCache
	 * @return
	 */
	public RequestBuilderBase setNoCache(boolean noCache) {
		// Writes forceRefresh. Such requests have their code-0 results delivered only after the
		// whole batch has run.
		params.forceRefresh = noCache;
		return this;
	}

	/**
	 * 设置请求标头,参数
	 * 
	 * @param headers
	 * @return
	 */
	public RequestBuilderBase setHeaders(Map<String, String> headers) {
		params.headers = headers;
		return this;
	}

	public RequestBuilderBase setContentType(String type) {
		params.contentType = type;
		return this;
	}

	/** retry delay */
	public RequestBuilderBase setRetryDelay(int retryDelay) {
		// Writes flags, which is passed into every TimedResult.
		params.flags = retryDelay;
		return this;
	}

	/**
	 * Same field as setResponseParser; whichever is called last wins.
	 */
	public RequestBuilderBase setParser(Response.ErrorListener<?> sCallback) {
		params.responseListener = sCallback;
		return this;
	}

	/**
	 * 响应头回调
	 * 
	 * @param parser
	 * @return
	 */
	public RequestBuilderBase setResponseParser(
			Response.ErrorListener<?> parser) {
		params.responseListener = parser;
		return this;
	}

	public RequestBuilderBase setReferer(String referer) {
		params.filePaths = referer;
		return this;
	}

	public RequestBuilderBase setAccept(String accept) {
		params.path = accept;
		return this;
	}

	public RequestBuilderBase setResumable(boolean quiet) {
		params.quiet = quiet;
		return this;
	}

	/**
	 * Writes cacheKey.
	 */
	public RequestBuilderBase setUserAgent(String ua) {
		params.cacheKey = ua;
		return this;
	}

	/** extra info */
	public RequestBuilderBase setCookie(String cookie) {
		params.extraInfo = cookie;
		return this;
	}

	/**
	 * Writes silent.
	 */
	public RequestBuilderBase setRecordable(boolean recordable) {
		params.silent = recordable;
		return this;
	}

	public RequestBuilderBase setType(int type) {
		params.flags = type;
		return this;
	}

	/**
	 * 设置用来保存请求数据标记
	 * 
	 * @param key
	 *            关键字
	 * @return
	 */
	public RequestBuilderBase setLabel(String key) {
		params.attachData = key;
		return this;
	}

	/**
	 * 设置附件上传数据包
	 * 
	 * @param bean
	 * @return
	 */
	public RequestBuilderBase setReportBean(CollectReportBean bean) {
		params.reportBean = bean;
		return this;
	}

	/**
	 * 设置网络错误回调参数
	 * 
	 * @param config
	 * @return
	 */
	public RequestBuilderBase setStatusListener(Status.StatusListener config) {
		// The listener is the one the results are delivered to.
		params.responseListener = config;
		return this;
	}

	/**
	 * 设置请求发送的时间,延迟执行
	 * 
	 * @param requestTime
	 * @return
	 */
	public RequestBuilderBase setDelay(long requestTime) {
		params.requestTime = requestTime;
		return this;
	}

	/**
	 * 设置请求后续执行配置参数
	 * 
	 * @param completionListener
	 * @return
	 */
	public RequestBuilderBase setRequestOption(
			BaseRequest.CompletionListener completionListener) {
		params.completionListener = completionListener;
		return this;
	}

	/**
	 * 设置是否弹出等待框
	 * 
	 * @param page
	 * @return
	 */
	public RequestBuilderBase setConfig(BaseRequest.LoadingMode page) {
		params.loadingMode = page;
		return this;
	}

	// ---- The names the screens build their requests with. Each writes the same field as the
	// setter above that does the same job: the loading text is the body field (sessionId), the
	// request code the flags (it comes back to the listener as the request code), the listener
	// the response listener.

	public RequestBuilderBase url(String url) {
		return setUrl(url);
	}

	public RequestBuilderBase setMethod(int method) {
		params.method = method;
		return this;
	}

	public RequestBuilderBase method(int method) {
		return setMethod(method);
	}

	public RequestBuilderBase setRequestCode(int requestCode) {
		params.flags = requestCode;
		return this;
	}

	public RequestBuilderBase setRequestType(int requestType) {
		return setRequestCode(requestType);
	}

	public RequestBuilderBase setRequestId(int requestId) {
		return setRequestCode(requestId);
	}

	public RequestBuilderBase setActionId(int actionId) {
		return setRequestCode(actionId);
	}

	public RequestBuilderBase setActionConstant(int actionConstant) {
		return setRequestCode(actionConstant);
	}

	public RequestBuilderBase requestCode(int requestCode) {
		return setRequestCode(requestCode);
	}

	public RequestBuilderBase requestId(int requestId) {
		return setRequestCode(requestId);
	}

	public RequestBuilderBase setRequestFlag(int requestFlag) {
		return setRequestCode(requestFlag);
	}

	public RequestBuilderBase setAction(int action) {
		return setRequestCode(action);
	}

	public RequestBuilderBase setMessage(String message) {
		return setBody(message);
	}

	public RequestBuilderBase setLoadingMessage(String message) {
		return setBody(message);
	}

	public RequestBuilderBase setLoadingText(String text) {
		return setBody(text);
	}

	public RequestBuilderBase loadingMessage(String message) {
		return setBody(message);
	}

	public RequestBuilderBase loadingText(String text) {
		return setBody(text);
	}

	public RequestBuilderBase setLoadingMode(BaseRequest.LoadingMode mode) {
		return setConfig(mode);
	}

	public RequestBuilderBase loadingMode(BaseRequest.LoadingMode mode) {
		return setConfig(mode);
	}

	/** Shows the loading dialog while the request runs, or nothing. */
	public RequestBuilderBase setShowLoading(boolean showLoading) {
		return setConfig(showLoading ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE);
	}

	public RequestBuilderBase setResponseListener(Response.ErrorListener<?> listener) {
		params.responseListener = listener;
		return this;
	}

	public RequestBuilderBase setRequestManager(Response.ErrorListener<?> listener) {
		return setResponseListener(listener);
	}

	public RequestBuilderBase setCallback(Response.ErrorListener<?> listener) {
		return setResponseListener(listener);
	}

	public RequestBuilderBase setListener(Response.ErrorListener<?> listener) {
		return setResponseListener(listener);
	}

	public RequestBuilderBase manager(Response.ErrorListener<?> listener) {
		return setResponseListener(listener);
	}

	public RequestBuilderBase callback(Response.ErrorListener<?> listener) {
		return setResponseListener(listener);
	}

	/** The listener form of setRequestOption: the results go to it. */
	public RequestBuilderBase setRequestOption(Response.ErrorListener<?> listener) {
		return setResponseListener(listener);
	}

	/** The listener form of setSuccessCallback: the results go to it. */
	public RequestBuilderBase setSuccessCallback(Response.ErrorListener<?> listener) {
		return setResponseListener(listener);
	}

	/** The parser form of setResponseParser: it judges the response (the live-detect checks). */
	public RequestBuilderBase setResponseParser(BaseRequest.ResponseParser<?> parser) {
		return setSuccessCallback(parser);
	}

	/** Sets the parser that judges the response (the form the update check uses). */
	public RequestBuilderBase setCompletionListener(BaseRequest.ResponseParser<?> parser) {
		return setSuccessCallback(parser);
	}

	public RequestBuilderBase priority(BaseRequest.Priority priority) {
		return setPriority(priority);
	}

	public RequestBuilderBase setSilent(boolean silent) {
		return setRecordable(silent);
	}

	public RequestBuilderBase silent(boolean silent) {
		return setRecordable(silent);
	}

	public RequestBuilderBase setKeepAlive(boolean keepAlive) {
		return setBackground(keepAlive);
	}

	/** A refreshable request is loaded again from the network after a cache hit (keepAlive). */
	public RequestBuilderBase setRefreshable(boolean refreshable) {
		return setBackground(refreshable);
	}

	public RequestBuilderBase setEnabled(boolean enabled) {
		return setCacheable(enabled);
	}

	public RequestBuilderBase setUseCache(boolean useCache) {
		return setCacheable(useCache);
	}

	public RequestBuilderBase cacheable(boolean cacheable) {
		return setCacheable(cacheable);
	}

	/**
	 * Only marks whether the response may be cached: the server sends no cache lifetime, so nothing
	 * is kept for it (bodies are kept only for persistent requests, see setAsync). A detail loaded
	 * again after an edit (a room added) thus comes fresh from the server.
	 */
	public RequestBuilderBase setShouldCache(boolean shouldCache) {
		params.noCache = !shouldCache;
		return this;
	}

	public RequestBuilderBase setTimeoutMillis(long timeout) {
		return setTimeout(timeout);
	}

	/**
	 * A cache hit is loaded again from the network (keepAlive), the result delivered at once. Not
	 * setNoCache: RequestExecutor2 holds a no-cache result back until its whole batch has run.
	 */
	public RequestBuilderBase setForceRefresh(boolean forceRefresh) {
		return setBackground(forceRefresh);
	}

	public RequestBuilderBase setCacheKey(String cacheKey) {
		return setUserAgent(cacheKey);
	}

	public RequestBuilderBase setExtra(String extra) {
		params.extra = extra;
		return this;
	}

	public RequestBuilderBase setMarkerInfo(String markerInfo) {
		params.markerInfo = markerInfo;
		return this;
	}

	/** Whether the loading dialog may be cancelled; the dialog itself decides, so it is kept here. */
	public boolean cancelable;

	public RequestBuilderBase setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	public RequestBuilderBase cancelable(boolean cancelable) {
		return setCancelable(cancelable);
	}

	/** The file a DOWNLOAD request is saved to (the path Status writes the body to). */
	public RequestBuilderBase setFilePath(String filePath) {
		return setAccept(filePath);
	}

	/** A Protocol ordinal; it picks the client (DOWNLOAD and UPLOAD go to Status). */
	public RequestBuilderBase setProtocol(int protocol) {
		params.protocol = protocol;
		return this;
	}

	/** Told the percentage while a download is written. */
	public RequestBuilderBase setProgressListener(FileDownloader.StatusListener listener) {
		params.progressListener = listener;
		return this;
	}

	/** A download always writes its file anew (Status truncates it); kept for the callers that ask. */
	public boolean overwrite;

	public RequestBuilderBase setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
		return this;
	}

	/** Every request carries the session cookie; kept for the callers that ask for it. */
	public boolean needSession;

	public RequestBuilderBase needSession(boolean needSession) {
		this.needSession = needSession;
		return this;
	}

	/** Failed requests are not retried here; kept for the callers that ask for it. */
	public boolean retryable;

	public RequestBuilderBase setRetryable(boolean retryable) {
		this.retryable = retryable;
		return this;
	}

	public RequestBuilderBase retryable(boolean retryable) {
		return setRetryable(retryable);
	}

	/**
	 * 构建该请求对象
	 */
	public abstract BaseRequest build();
}
