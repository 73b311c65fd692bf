/*
 * Front end for HTTP requests. getInstance keeps one instance built from the first Context, and
 * that instance owns a byte-sized response LRU cache. The create methods turn a request type, a
 * parameter map, a URL and a method into a StringJsonRequest, with the map appended as a UTF-8
 * query. startRequests sorts a batch by priority, tells the listener about the first request, and
 * runs the batch on a new RequestThread. When used as the response listener, onResponse and
 * onErrorResponse forward to the one RequestCallback through afterCrazyWork, with success true or
 * false.
 */
package com.veldafen.logic;

import android.content.Context;
import android.util.LruCache;

import com.veldafen.api.ApiClient;
import com.veldafen.api.Status;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.patrol.ReportManager;
import com.veldafen.logic.request.RequestExecutor2;
import com.veldafen.logic.request.RequestThread;
import com.veldafen.logic.request.TimedResult;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequest;
import com.veldafen.util.StringUtils;

import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class RequestManager implements Response.ErrorListener, Status.StatusListener
{
    /**
     * beforeCrazyWork fires as a batch starts. afterCrazyWork fires when a response or error
     * reaches this manager.
     */
    public interface RequestCallback<T>
    {
        void afterCrazyWork(T result, int requestType, String msg, int responseCode, boolean success);

        void beforeCrazyWork(String sessionId, int mode);
    }

    public static final String TAG = RequestManager.class.getSimpleName();

    static RequestManager instance;

    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    public static final int METHOD_PUT = 2;

    /**
     * A single shared callback. setListener replaces it, so the last one set receives every result
     * routed through this manager.
     */
    RequestCallback listener;
    Context context;

    /**
     * 1024 * 1024 * 2 = 2,097,152 bytes. It is read once while the constructor builds the cache,
     * so changing it later does not resize the cache.
     */
    public int maxCacheSize = 1024 * 1024 * 2;

    LruCache<String, BaseRequest.CacheEntry> responseCache;

    public void setListener(RequestCallback listener)
    {
        this.listener = listener;
    }

    /**
     * The Context from the first call is kept for the process, and Context arguments on later
     * calls are ignored.
     */
    public static RequestManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public LruCache getCache()
    {
        return responseCache;
    }

    private RequestManager(Context context)
    {
        this.context = context;
        initCache();
    }

    private void initCache()
    {
        StringUtils.logDebug(TAG, "the max memory size when create request cache ==== " + maxCacheSize);
        responseCache = new ByteSizeCache(this, maxCacheSize);
    }

    /**
     * Sorts the array in place and returns the same array. Arrays of 0 or 1 elements are left
     * untouched.
     */
    public BaseRequest[] sortByPriority(BaseRequest[] requests)
    {
        if (requests.length > 1)
        {
            Arrays.sort(requests, new RequestPriorityComparator(this));
        }

        return requests;
    }

    /**
     * 启动线程执行请求，执行前按优先级排序
     * 
     * @param requests
     */
    public void startRequests(BaseRequest... requests)
    {
        // A null array is ignored. Otherwise at least one request is required, because requests[0]
        // is read after sorting.
        if (requests != null)
        {
            // 刚开始时一定是按优先级，取出第0个的优先级进行UI
            requests = sortByPriority(requests);

            // The first request after sorting, which has the highest priority, alone supplies the
            // session id and loading mode for the whole batch.
            if (listener != null && requests[0] != null)
            {
                listener.beforeCrazyWork(requests[0].getSessionId(), requests[0].getLoadingMode().ordinal());
            }

            // Each call creates a new executor and a new thread for its batch.
            RequestExecutor2 requestExecutor = new RequestExecutor2(context);

            RequestThread thread = new RequestThread(context, requestExecutor, requests);
            
            thread.start();
        }
    }

    /** Runs one request on its own thread, like startRequests. */
    public void enqueue(BaseRequest request)
    {
        startRequests(request);
    }

    public String appendMapParams(String url, Map<String, Object> params)
    {
        if (StringUtils.isEmpty(url))
        {
            ApiClient.getInstance(context).configureEndpoints(true);
        }

        // "?" is appended even when toParamList returns null, which leaves the url ending in "?".
        url += "?";
        List<? extends NameValuePair> paramsURI = ReportManager.getInstance(context).toParamList(params);
        if (paramsURI != null)
        {

            String str = URLEncodedUtils.format(paramsURI, "utf-8");
            url += str;

            // Both the pair list and the caller's map are cleared after formatting, so a caller
            // cannot reuse params. Example: a=1 and b="x y" give "?a=1&b=x+y", in the order
            // toParamList returns.
            paramsURI.clear();

        }
        if (null != params)
        {
            params.clear();
        }
        return url;
    }

    /**
     * Unlike appendMapParams, this adds "?" only when params is non-null, and it clears the
     * caller's list afterwards.
     */
    public String appendListParams(String url, List<? extends NameValuePair> params)
    {
        if (StringUtils.isEmpty(url))
        {
            ApiClient.getInstance(context).configureEndpoints(true);
        }

        if (params != null)
        {

            url += "?";

            if (params != null)
            {

                String str = URLEncodedUtils.format(params, "utf-8");
                url += str;

            }

            params.clear();

        }

        return url;
    }

    public List<NameValuePair> parseParams(String urlWithParam)
    {
        if (StringUtils.isEmpty(urlWithParam))
        {
            return null;
        }
        
        // Returns null for an empty string. URI.create throws IllegalArgumentException on
        // malformed input. Only the query is parsed: "/p?a=1&b=2" gives a=1 and b=2.
        return URLEncodedUtils.parse(URI.create(urlWithParam), "utf-8");
    }
    
    /**
     * Sets only the url, the method and the parser as success callback. No request type, loading
     * message or parameters are added.
     */
    public BaseRequest createParsedRequest(String urlNoParams, int method, BaseRequest.ResponseParser<?> parser)
    {
        if (StringUtils.isEmpty(urlNoParams))
        {
            ApiClient.getInstance(context).configureEndpoints(true);
        }

        BaseRequest request = new StringJsonRequest.StringJsonRequestFactory(context).setUrl(urlNoParams).setMethod(method)
                .setSuccessCallback(parser).build();
        return request;
    }

    /**
     * Every createRequest overload ends here. Unlike appendMapParams, the map is not cleared and
     * no "?" is added when toParamList returns null.
     */
    public BaseRequest createCrazyRequest(int requestType, Map<String, Object> params, String urlNoParams, int method,
            Response.ErrorListener<String> errorListener, String loadingMsg, BaseRequest.LoadingMode loadingMode)
    {

        if (StringUtils.isEmpty(urlNoParams))
        {
            ApiClient.getInstance(context).configureEndpoints(true);
        }
        
        List<? extends NameValuePair> paramsURI = ReportManager.getInstance(context).toParamList(params);

        if (paramsURI != null)
        {

            String str = URLEncodedUtils.format(paramsURI, "utf-8");

            urlNoParams += "?" + str;
        }
        
        StringUtils.logInfo(TAG, "the crazy request url when start ==== " + urlNoParams);

        return new StringJsonRequest.StringJsonRequestFactory(context).setUrl(urlNoParams).setMessage(loadingMsg)
                .setRequestType(requestType).setResponseListener(errorListener).
                setMethod(method).setLoadingMode(loadingMode).build();
    }

    public BaseRequest createCrazyRequest(int requestType, Map<String, Object> params, String urlNoParams, int method,
            String loadingMsg, BaseRequest.LoadingMode loadingMode)
    {
        // Makes this manager the response listener, so results go to the RequestCallback.
        return createCrazyRequest(requestType, params, urlNoParams, method, this, loadingMsg, loadingMode);
    }

    public BaseRequest createCrazyRequest(int requestType, Map<String, Object> params, String urlNoParams, int method,
            Response.ErrorListener<String> errorListener)
    {
        // Defaults are the acquire_ongoing text and LoadingMode.NONE.
        return createCrazyRequest(requestType, params, urlNoParams, method, errorListener,
                context.getString(R.string.acquire_ongoing), BaseRequest.LoadingMode.NONE);
    }

    /** The screens' name for createCrazyRequest with a listener, loading text and loading mode. */
    public BaseRequest createRequest(int requestType, Map<String, Object> params, String urlNoParams, int method,
            Response.ErrorListener<String> errorListener, String loadingMsg, BaseRequest.LoadingMode loadingMode)
    {
        return createCrazyRequest(requestType, params, urlNoParams, method, errorListener, loadingMsg, loadingMode);
    }

    /** The screens' name for createCrazyRequest with loading text and loading mode. */
    public BaseRequest createRequest(int requestType, Map<String, Object> params, String urlNoParams, int method,
            String loadingMsg, BaseRequest.LoadingMode loadingMode)
    {
        return createCrazyRequest(requestType, params, urlNoParams, method, loadingMsg, loadingMode);
    }

    /**
     * Adds this manager as listener on top of the defaults of the errorListener overload.
     */
    public BaseRequest createRequest(int requestType, Map<String, Object> params, String urlNoParams, int method)
    {
        return createCrazyRequest(requestType, params, urlNoParams,
                method, this);
    }

    public BaseRequest createRequest(int requestType, Map<String, Object> params, String urlNoParams)
    {
        // The method is passed as the ordinal of HttpMethod.GET.
        return createRequest(requestType, params,
                urlNoParams, BaseRequest.HttpMethod.GET.ordinal());
    }

    public BaseRequest createRequest(int requestType, Map<String, Object> params, String urlNoParams,
            Response.ErrorListener<String> errorListener)
    {
        return createCrazyRequest(requestType, params,
                urlNoParams, BaseRequest.HttpMethod.GET.ordinal(), errorListener);
    }

    /**
     * Forwards to afterCrazyWork with success true. With no listener set, the result is dropped.
     */
    public void notifyAfterWork(String result, int requestType, int httpStatus, String message, int code)
    {
        if (listener != null)
        {
            // 完成之后返回到后台函数
            listener.afterCrazyWork(result, httpStatus, message, code, true);
        }
    }

    @Override
    public void onErrorResponse(BaseLogicException exception, int requestType, int httpStatus, String message,
            int code)
    {
        // A null exception reports an empty payload.
        if (exception == null)
        {
            if (listener != null)
            {

                listener.afterCrazyWork("", httpStatus, message, code, false);
            }
        }
        else
        {
            // Passes on the payload of the exception's TimedResult. When there is none, it prints
            // the stack trace and reports "".
            TimedResult tr = exception.getResponse();
            if (tr == null)
            {
                exception.printStackTrace();
            }
            if (listener != null)
            {
                listener.afterCrazyWork(tr == null ? "" : tr.payload, httpStatus, message, code, false);
            }
        }
    }

    @Override
    public void onResponse(Object obj, int requestType, int httpStatus, String msg, int code)
    {
        // The response object must be a String, otherwise the cast throws ClassCastException.
        notifyAfterWork((String) obj, requestType, httpStatus, msg, code);

    }

}
