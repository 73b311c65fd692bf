package com.a.a.c;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Stand-in for the app's shrunk copy of Gson's {@code TypeToken} (short name com.a.a.c.a_2):
 * subclass it with a type argument ({@code new a_2<List<X>>(){}}) and {@code b()} gives that type,
 * ready for {@link com.a.a.k#a(String, Type)}. (The real TypeToken only takes direct subclasses,
 * so this reads the type argument itself.)
 */
public class a_2<T> {

    private final Type type;

    protected a_2() {
        Type superclass = getClass().getGenericSuperclass();
        // Walk up to the parameterized a_2<...> (subclasses of subclasses are allowed too).
        Class<?> cls = getClass();
        while (!(superclass instanceof ParameterizedType)
                || ((ParameterizedType) superclass).getRawType() != a_2.class) {
            cls = cls.getSuperclass();
            if (cls == null || cls == a_2.class || cls == Object.class) {
                throw new RuntimeException("Missing type parameter.");
            }
            superclass = cls.getGenericSuperclass();
        }
        this.type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    /** getType() */
    public Type b() {
        return type;
    }

    /** The same type (some callers use the unshortened name). */
    public Type getType() {
        return type;
    }
}
