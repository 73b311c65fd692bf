/*
 * Abstract base for reporters that implement PatrolControl and hand out increasing ids from an
 * atomic counter; report, start, stop, release and onStop have empty bodies, so clearReport does
 * nothing beyond calling report with an empty string.
 */
package com.veldafen.logic.patrol;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseReporter implements PatrolControl {
    private final class ReportHolder {
    }

    private String cacheName = "cache";
    private String tag;

    private AtomicInteger counter = new AtomicInteger();

    /**
     * Increments atomically, so the first call returns 1 and concurrent callers never get the same
     * id.
     */
    public int nextId() {
        return counter.incrementAndGet();
    }

    protected void report(String content) {

    }

    /**
     * 清空上报内容
     */
    protected void clearReport() {
        report("");
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    private void release() {
    }

    protected void onStop() {
    }
}
