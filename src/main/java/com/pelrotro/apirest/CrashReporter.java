package com.pelrotro.apirest;

import android.content.Context;

/**
 * Default uncaught-exception handler: counts each crash in the analytics row, then hands the
 * exception on to the handler it replaced.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashReporter.class.getSimpleName();

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    /**
     * The context and the three names are taken as the caller passes them; the crash is only
     * counted in the analytics row.
     */
    public CrashReporter(Context context, String project, String environment, String appName) {
    }

    /**
     * Installs this reporter as the default handler, keeping the previous one. Does nothing when a
     * CrashReporter is already installed, so the handler is installed once.
     */
    public void register() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current instanceof CrashReporter) {
            return;
        }
        mDefaultHandler = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Before AnalyticsFactory.init there is no row, and countEvent changes nothing.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        LogUtils.logError(TAG, "Uncaught exception: " + throwable);
        try {
            AnalyticsFactory.getInstance().countEvent("ExceptionCount");
        } finally {
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(thread, throwable);
            }
        }
    }
}
