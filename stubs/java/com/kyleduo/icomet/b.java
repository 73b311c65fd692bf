package com.kyleduo.icomet;

/**
 * Stand-in for the icomet client's channel allocator (short name b): gives the channel credential
 * ({@link a_2}) each time the client (re)connects.
 */
public interface b {

    a_2 a();
}
