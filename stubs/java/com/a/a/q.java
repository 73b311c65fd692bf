package com.a.a;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;

/**
 * Stand-in for the app's shrunk copy of Gson's {@code GsonBuilder} (short name com.a.a.q), handing
 * on to the real com.google.gson.GsonBuilder. {@code a(b_2...)} sets exclusion strategies,
 * {@code b()} keeps null fields in the output (serializeNulls: the callers write and read back
 * whole beans that carry no @Expose marks, so no field may be dropped), {@code i()} creates the
 * Gson ({@link k}).
 */
public class q {

    private final GsonBuilder builder = new GsonBuilder();

    /** setExclusionStrategies(ExclusionStrategy...) */
    public q a(b_2... strategies) {
        ExclusionStrategy[] real = new ExclusionStrategy[strategies.length];
        for (int n = 0; n < strategies.length; n++) {
            final b_2 strategy = strategies[n];
            real[n] = new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return strategy.a(new c_2(f));
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return strategy.a(clazz);
                }
            };
        }
        builder.setExclusionStrategies(real);
        return this;
    }

    /** serializeNulls() */
    public q b() {
        builder.serializeNulls();
        return this;
    }

    /** create() */
    public k i() {
        return new k(builder.create());
    }
}
