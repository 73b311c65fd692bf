/*
 * Pairs a result payload with the time it was produced, a tag, a code and a flag. Only timestamp
 * is final, so callers may replace the payload after construction.
 */
package com.veldafen.logic.request;

public class TimedResult<T> {
    public T payload;
    public final long timestamp;
    public String tag;
    public int code;
    /**
     * Stays 0 unless the five-argument constructor sets it. The three-argument constructor also
     * leaves code at 0.
     */
    public int flag = 0;

    public TimedResult(String tag, int code, T payload, long timestamp) {
        this.payload = payload;
        this.timestamp = timestamp;
        this.tag = tag;
        this.code = code;
    }
    public TimedResult(String tag, int code, T payload, long timestamp, int flag) {
        this.payload = payload;
        this.timestamp = timestamp;
        this.tag = tag;
        this.code = code;
        this.flag = flag;
    }

    public TimedResult(String tag, T payload, long timestamp) {
        this.payload = payload;
        this.timestamp = timestamp;
        this.tag = tag;
    }
}
