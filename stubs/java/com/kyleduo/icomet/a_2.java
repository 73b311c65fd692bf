package com.kyleduo.icomet;

/**
 * Stand-in for the icomet client's channel credential (short name a_2): {@code a} the channel
 * name, {@code b} its token, {@code c} the sequence number of the first message wanted. See
 * {@link e} for how they are sent.
 */
public class a_2 {

    /** Channel name (cname). */
    public String a;

    /** Token. */
    public String b;

    /** Next sequence number wanted (seq). */
    public int c;
}
