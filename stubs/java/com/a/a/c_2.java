package com.a.a;

import com.google.gson.FieldAttributes;

/**
 * Stand-in for the app's shrunk copy of Gson's {@code FieldAttributes} (short name com.a.a.c_2):
 * wraps the real com.google.gson.FieldAttributes; {@code b()} is getName().
 */
public final class c_2 {

    private final FieldAttributes attributes;

    public c_2(FieldAttributes attributes) {
        this.attributes = attributes;
    }

    /** getName() */
    public String b() {
        return attributes.getName();
    }

    /** getDeclaringClass() */
    public Class<?> a() {
        return attributes.getDeclaringClass();
    }
}
