package com.kyleduo.icomet;

/**
 * Stand-in for the icomet client's connection callback (short name h).
 */
public interface h {

    /** Connecting failed (with the reason). */
    void a(String message);

    /** Connected. */
    void a();

    /** The connection broke off. */
    void b();

    /** The client stopped (by {@link e#d()} or by giving up reconnecting). */
    void c();

    /**
     * About to make reconnection attempt number {@code times} (1, 2, ...). Return true to give up
     * instead: the client then stops.
     */
    boolean a(int times);

    /** Reconnection attempt number {@code times} succeeded. */
    void b(int times);
}
