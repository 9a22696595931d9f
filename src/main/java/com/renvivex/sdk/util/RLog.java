/*
 * Thin wrapper over android.util.Log where only debug output is gated by a system property. Error,
 * info and warn always log.
 */
package com.renvivex.sdk.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class RLog {
    private static final boolean VERBOSE_ENABLED
            = SystemPropertiesInternal.getBoolean("persist.sys.log.enable", false);

    /**
     * Read once at class initialisation, so changing the property takes effect only in a new
     * process.
     */
    private static final boolean DEBUG_ENABLED
            = SystemPropertiesInternal.getBoolean("persist.sys.log.enable", false);

    public static void d(String tag, String msg) {
        if (DEBUG_ENABLED) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
            Log.e(tag, msg);
    }

    /**
     * Logs the full stack trace as the message text.
     */
    public static void e(String tag, Throwable throwable) {
        e(tag, getStackTraceString(throwable));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    /**
     * A null throwable gives an empty message.
     */
    private static String getStackTraceString(Throwable pThrowable) {
        if (pThrowable == null) {
            return "";
        }

        StringWriter sw = new StringWriter(256);
        PrintWriter pw = new PrintWriter(sw, false);
        pThrowable.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public static void i(String tag, String msg) {
            Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
            Log.w(tag, msg);
    }
}
