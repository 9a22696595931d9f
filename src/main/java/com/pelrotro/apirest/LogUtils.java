package com.pelrotro.apirest;

import android.util.Log;

/**
 * Logging and time helpers for the analytics classes.
 */
public class LogUtils {

    /**
     * Wrapper for Log.i.
     */
    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Wrapper for Log.e.
     */
    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Returns the current Unix time in whole seconds, as text.
     */
    public static String getUnixTimeSeconds() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
