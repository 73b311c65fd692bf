/*
 * Holds compile-time, app-wide settings; here only a debug flag, set to false.
 */
package com.veldafen.guardcloud.resources;

public final class AppConfig {

    /** debug mode */
    public static final boolean DEBUG_MODE = false;


}
