/*
 * A result-or-error holder for requests: factories build either a success carrying a value and an
 * optional expiry or a failure carrying a BaseLogicException, and isSuccess only checks whether
 * the error is null. Its public fields for source, status message, status code and network code
 * are filled in by callers after construction. It also declares the listener interfaces through
 * which results, errors and progress are reported.
 */
package com.veldafen.logic.upload.http;

import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.request.TimedResult;

public class Response<T> {

    public static final int TYPE_CACHE = 0x01;
    public static final int TYPE_NETWORK = 0x02;
    public static final int TYPE_LOCAL = 0x03;
    public static final int TYPE_IMMEDIATE = 0x04;

    public T result;
    public BaseLogicException error;
    public long expireTime;

    /**
     * Stays TYPE_CACHE unless a caller overwrites it after construction.
     */
    public int source = TYPE_CACHE;
    public String statusMessage;
    public int statusCode;
    public int networkCode;

    /**
     * Leaves expireTime at 0.
     */
    Response(T result, BaseLogicException error) {
        this.result = result;
        this.error = error;
    }

    Response(T result, long expire) {
        this.result = result;
        this.error = null;
        this.expireTime = expire;
    }

    Response(T result) {
        this(result, 0L);
    }

    public static <T> Response<T> success(T result) {
        return new Response<T>(result);
    }

    /**
     * Stores the expiry as given; the requests here pass the result's timestamp.
     */
    public static <T> Response<T> successWithExpiry(T result, long expireTime) {
        return new Response<T>(result, expireTime);
    }

    public static <T> Response<T> failure(BaseLogicException error) {
        return new Response<T>(null, error);
    }

    /**
     * A success with a null result still counts as success.
     */
    public boolean isSuccess() {
        return error == null;
    }

    public interface ResultListener<T> {
        void onResult(T response, int code, int flag, String msg);
    }

    public interface ErrorListener<T> {
        void onResponse(T response, int code, int flag, String msg, int id);

        void onErrorResponse(BaseLogicException exception, int code, int flag, String msg, int id);
    }

    public interface ResponseStateListener {

        void onSuccess(TimedResult attr);

        void onFailure(TimedResult attr);

        void onProgress(TimedResult attr);

    }

}
