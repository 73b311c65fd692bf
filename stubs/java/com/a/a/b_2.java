package com.a.a;

/**
 * Stand-in for the app's shrunk copy of Gson's {@code ExclusionStrategy} (short name com.a.a.b_2):
 * {@code a(c_2)} is shouldSkipField, {@code a(Class)} is shouldSkipClass. {@link q#a(b_2...)}
 * hands these on to the real Gson.
 */
public interface b_2 {

    boolean a(c_2 field);

    boolean a(Class<?> clazz);
}
