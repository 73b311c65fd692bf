/*
 * Runs a batch of requests in priority order, loading each from the in-memory LruCache or the
 * network and delivering the parsed responses to a ResponseCallback. Requests marked forceRefresh
 * have their network-sourced responses held back until the whole batch has run. A keepAlive
 * request served from cache is loaded again from the network. When a next executor is set and the
 * main result succeeds, the batch is copied into new requests and handed on. The first copy's URL
 * is derived from the previous response body by the request's parser. Completion listeners fire
 * only in the last executor of such a chain.
 */
package com.veldafen.logic.request;

import android.content.Context;
import android.os.SystemClock;
import android.util.LruCache;

import com.veldafen.api.DefaultRequestFactory;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.patrol.ReportManager;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequestFactory;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class RequestExecutor2 implements RequestExecutor {

	public final static String TAG = RequestExecutor2.class.getSimpleName();
	Context context;
	boolean multiple;
	BaseRequest[] requests;
	ResponseCallback listener;
	/**
	 * Null ends the chain; it is also the condition under which dispatchCallbacks notifies
	 * completion listeners.
	 */
	RequestExecutor nextExecutor;

	public RequestExecutor2(Context context) {
		this.context = context;
	}

	public RequestExecutor2(Context context, RequestExecutor nextExecutor) {
		this.context = context;
		this.nextExecutor = nextExecutor;
	}

	/**
	 * A load or parse that fails gives this request a failed response (with its url and request
	 * code, as a parsed failure has), so its listener is told and the other requests still run.
	 */
	private Response parseResponse(BaseRequest request, boolean cache)
			throws BaseLogicException {
		try {
			// A null request yields a null response. Only BaseLogicException is turned into a
			// failure; other exceptions propagate out of execute.
			return request == null ? null : request.parseResponse(loadResponse(request, cache));
		} catch (BaseLogicException e) {
			Response failure = Response.failure(e);
			failure.statusMessage = request.getUrl();
			failure.statusCode = request.getFlags();
			return failure;
		}
	}

	@Override
	public void execute(ResponseCallback listener, BaseRequest... requests)
			throws BaseLogicException {
		this.listener = listener;
		// The sorted array is kept in this.requests for dispatchCallbacks and the chained copy;
		// the loop below walks the sorted array too.
		this.requests = RequestManager.getInstance(context).sortByPriority(requests);
		if (this.requests.length > 1) {
			multiple = true;// 开启联合对象
		}
		Response result = null;
		// Insertion order keeps the deferred deliveries in the same order the requests were run.
		LinkedHashMap<BaseRequest, List<Response>> history = new LinkedHashMap<>();
		for (BaseRequest request : this.requests) {
			if (request == null)
				continue;
			Response onlineresult = null;
			List<Response> onlineResults = new ArrayList<>();
			// 一般网络请求
			onlineresult = parseResponse(request, false);
			// Compared with the first element of the caller's unsorted array; the last request
			// with that priority in the loop decides result.
			if (request.getPriority().ordinal() == requests[0].getPriority()
					.ordinal()) {
				result = onlineresult;
			}
			if (onlineresult != null) {
				request.setMarkerInfo(" network request parse compelete, start delivery response");
				// A request that is not forceRefresh is delivered at once. A forceRefresh request
				// is delivered at once only when networkCode is nonzero; with 0 it is held below.
				if (!request.isForceRefresh() || request.isForceRefresh()
						&& onlineresult.networkCode != 0) {
					// Passes result, which may belong to an earlier request of the same priority,
					// not onlineresult.
					dispatchCallbacks(result);
					listener.deliverAndRun(request, onlineresult,
							ReportManager.getInstance(context)
									.createResponseTask(onlineresult, request));
				}
			}
			if (onlineresult != null && onlineresult.networkCode == 0
					&& request.isForceRefresh()) {
				// 如果只能从网络获取数据,就不必再去读取缓存了
				onlineResults.add(onlineresult);
			}
			// loadResponse tags a keepAlive cache hit with 1, so this second load runs with
			// offline true, skips the cache and goes to the network.
			if (onlineresult != null && request.isKeepAlive()
					&& (onlineresult.networkCode == 1)) {
				// 否则再从缓存中获取数据
				Response cacheresult = null;
				cacheresult = parseResponse(request, true);
				if (request.getPriority().ordinal() == requests[0]
						.getPriority().ordinal()) {
					result = cacheresult;
				}
				if (cacheresult != null
						&& cacheresult.networkCode == 0) {
					// A forceRefresh request holds the fresh result; otherwise it is delivered
					// now.
					if (request.isForceRefresh()) {
						onlineResults.add(cacheresult);
					} else {
						dispatchCallbacks(cacheresult);
						listener.deliverAndRun(request, cacheresult,
								ReportManager.getInstance(context)
										.createResponseTask(cacheresult,
												request));
					}
				}
			}
			// Every forceRefresh request gets an entry, even with an empty list, so the second
			// pass still dispatches completion callbacks for it.
			if (request.isForceRefresh()) {
				history.put(request, onlineResults);
			}
		}
		if (!history.isEmpty()) {
			for (BaseRequest request : history.keySet()) {
				List<Response> onlineResult = history.get(request);
				dispatchCallbacks(result);
				if (!onlineResult.isEmpty()) {
					for (Response response : onlineResult) {
						listener.deliverAndRun(request, response,
								ReportManager.getInstance(context)
										.createResponseTask(response, request));
					}
				}
			}
			history.clear();
		}
		
		if (nextExecutor == null) {
			StringUtils.logInfo(TAG, "all the requests has been perform compelete----");
		} else if (result.result != null && result.isSuccess()) {
			// Same length as the sorted array; null slots stay null in the copy.
			BaseRequest[] senconds = new BaseRequest[this.requests.length];
			for (int i = 0; i < this.requests.length; i++) {
				BaseRequest baseRequest = this.requests[i];
				if (baseRequest != null) {
					// Each getter feeds the setter that writes the same builder field (setBody
					// writes sessionId, setMethod writes method), so the copy keeps those
					// values. Setters not called here leave their fields at builder defaults.
					StringJsonRequestFactory factory = (StringJsonRequestFactory) new StringJsonRequestFactory(
							context).setBody(baseRequest.getSessionId())
							.setRetryDelay(baseRequest.getFlags())
							.setParser(baseRequest.getResponseListener())
							.setPriority(baseRequest.getPriority())
							.setAsync(baseRequest.isPersistent())
							.setTimeout(baseRequest.getTimeoutMillis())
							.setContentType(baseRequest.getContentType())
							.setResumable(baseRequest.isQuiet())
							.setHeaders(baseRequest.getHeaders())
							.setBackground(baseRequest.isKeepAlive())
							.setNoCache(baseRequest.isForceRefresh())
							.setConfig(baseRequest.getLoadingMode())
							.setReferer(baseRequest.getFilePaths())
							.setUserAgent(baseRequest.getCacheKey())
							.setAccept(baseRequest.getPath())
							.setRequestOption(baseRequest.getCompletionListener())
							.setMethod(baseRequest.getMethod());
					// Only the first copy gets its URL from the parser applied to the previous
					// result's body; the rest keep their own URLs.
					if (i == 0) {
						String url = baseRequest.getParser().parseBody(
								result.result, baseRequest);
						StringUtils.logDebug(TAG, "the request url after modify = " + url);
						factory.setUrl(url);
					} else {
						factory.setUrl(baseRequest.getUrl());
					}
					senconds[i] = factory.build();
				}
			}
			StringUtils.logDebug(TAG,
					"开始进行下一个crazy 请求动作,请求数 === " + senconds.length);
			// The same listener receives the next executor's responses.
			nextExecutor.execute(listener,
					senconds);
		}
	}

	private void dispatchCallbacks(Response result) {
		// Each request's completion listener is told whether the given result succeeded, not its
		// own response.
		if (nextExecutor == null &&result != null) {
			for (BaseRequest request : this.requests) {
				if (request.getCompletionListener() != null) {
					request.getCompletionListener().onCompleted(
							result.isSuccess(), request);
				}
			}
		}
	}

	/**
	 * load a timed result for the request, from the cache or the network
	 * 
	 * @param req
	 *            the request
	 */
	private TimedResult loadResponse(BaseRequest<?> req,
			boolean offline) throws BaseLogicException {
		// A null request or empty URL gives a null TimedResult, which is then handed to the
		// request's own parseResponse.
		if (req == null || StringUtils.isEmpty(req.getUrl()))
			return null;
		final long start = SystemClock.elapsedRealtime();
		// 检查缓存策略
		LruCache<String, BaseRequest.CacheEntry> cache = RequestManager.getInstance(context)
				.getCache();
		if (!offline) {
			BaseRequest.CacheEntry entry = cache.get(StringUtils.toCacheKey(req.getUrl()));
			if (entry != null && !entry.isExpired()
					&& !StringUtils.isEmpty(entry.data)) {
				String urlstr = entry.data;
				StringUtils.logDebug(TAG, "get request string result from cache,key = "
						+ req.getUrl());
				// A fresh cache hit never touches the network; its code is 1 for keepAlive
				// requests and 2 otherwise.
				return new TimedResult(req.getUrl(), req.getFlags(), urlstr,
						(SystemClock.elapsedRealtime() - start),
						req.isKeepAlive() ? 1 : 2);
			} else if (entry != null && entry.isExpired()) {
				// An expired entry is removed, and the request falls through to the network.
				cache.remove(StringUtils.toCacheKey(req.getUrl()));
				StringUtils.logDebug(TAG, "the request cache is expired expired period time = ,key = " + req.getTimeoutMillis() + "," + req.getUrl());
			}
		}
		try {
			// The protocol ordinal picks the client that performs the request.
			Response localResult = new DefaultRequestFactory(context).create(req.getProtocol()).perform(req);
			// 如果网络请求返回null,怎么办
			if (localResult == null) {
				// A null response from the client becomes an empty-bodied result with code 0.
				return new TimedResult(req.getUrl(), req.getFlags(), null, (SystemClock.elapsedRealtime() - start),  0);
			} else {
				final TimedResult rs;
				if (localResult.error != null) {
					// The error's own TimedResult is returned as is and never cached.
					rs = localResult.error.getResponse();
					return rs;
				} else if (localResult.result != null && !(localResult.result instanceof String)) {
					throw new BaseLogicException("only String result can be perform in Normal Crazy cell!");
				} else {
					String urlstr = (String) localResult.result;
					// Only persistent requests whose parser accepts a non-empty body are cached.
					// The entry's period is taken from timeoutMillis.
					if (req.isPersistent()) {
						if (req.getParser() != null) {
							if (req.getParser().isValid(urlstr)) {
								// cache the data
								if (!StringUtils.isEmpty(urlstr)) {
									// create the entry
									BaseRequest.CacheEntry centry = new BaseRequest.CacheEntry();
									centry.period = req.getTimeoutMillis();
									centry.createTime = System.currentTimeMillis();
									centry.data = urlstr;
									cache.put(StringUtils.toCacheKey(req.getUrl()), centry);
								}
							} else {
								StringUtils.logDebug(TAG, "the request cache stragory stop cache this request result");
							}
						} else {
							StringUtils.logDebug(TAG, "there has not a cache stragory!");
						}
					}
					// make the return objects
					rs = new TimedResult(req.getUrl(), req.getFlags(), urlstr, (SystemClock.elapsedRealtime() - start), 0);
					return rs;
				}
			}
		} catch (BaseLogicException e) {
			e.printStackTrace();
			StringUtils.logError(TAG, e);
			// Rethrown so parseResponse can turn it into a failed response for this request alone.
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			// An IOException is wrapped, so it too ends up as a failed response rather than
			// aborting the batch.
			throw new BaseLogicException(e);
		}
	}
}
