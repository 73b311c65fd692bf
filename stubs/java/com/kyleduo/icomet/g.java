package com.kyleduo.icomet;

/**
 * Stand-in for the icomet client's settings (short name g): {@code a} host, {@code b} port,
 * {@code c} path of the channel URL (e.g. "stream"), {@code d} channel allocator, {@code e}
 * message callback, {@code f} connection callback. Host and port are taken as text (their
 * toString()).
 */
public class g {

    /** Host. */
    public Object a;

    /** Port. */
    public Object b;

    /** URL path, without the leading slash. */
    public String c;

    /** Channel allocator. */
    public b d;

    /** Message callback. */
    public d e;

    /** Connection callback. */
    public h f;

    /** Use https instead of http. */
    public boolean g;
}
