/*
 * Keeps one process-wide registry holding a context and a map from tag to BaseReporter.
 * getInstance creates it lazily with double-checked locking. The map starts as
 * Collections.emptyMap, which cannot be modified, and init, register and removeReporter have empty
 * bodies, so nothing here adds to or removes from it.
 */
package com.veldafen.logic.patrol;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

public class ReporterRegistry {

    /**
     * Volatile so that the double-checked creation in getInstance shows other threads a fully
     * constructed instance.
     */
    static volatile ReporterRegistry instance;

    Context context;

    /** 注册器 */
    Map<String, BaseReporter> reporters = Collections.emptyMap();

    protected ReporterRegistry(Context context) {
        this.context = context;
    }

    private void init() {
    }

    /**
     * The lock is the class object, and the first context is kept.
     */
    public static ReporterRegistry getInstance(Context context) {
        if (instance == null) {
            synchronized (ReporterRegistry.class) {
                if (instance == null) {
                    instance = new ReporterRegistry(context);
                }
            }
        }
        return instance;
    }

    /**
     * 注册巡逻项, 
     * @param patrol
     */
    public static void register(PatrolParams patrol) {

    }

    /**
     * 移除reporter
     * @param tag
     */
    public static void removeReporter(String tag) {
    }
}
