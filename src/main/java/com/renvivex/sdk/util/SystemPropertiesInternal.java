/*
 * Catching Throwable rather than Exception also covers linkage errors when the platform class
 * cannot be used, so each getter falls back to def instead of failing.
 */
package com.renvivex.sdk.util;

import android.os.SystemProperties;

/**
 * Reads system properties. Any failure gives the default; nothing is thrown.
 */
public final class SystemPropertiesInternal {

    private SystemPropertiesInternal() {
    }

    public static String get(String key, String def) {
        try {
            return SystemProperties.get(key, def);
        } catch (Throwable t) {
            return def;
        }
    }

    public static boolean getBoolean(String key, boolean def) {
        try {
            return SystemProperties.getBoolean(key, def);
        } catch (Throwable t) {
            return def;
        }
    }
}
