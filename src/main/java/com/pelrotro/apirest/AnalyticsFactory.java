/*
 * Keeps one process-wide analytics reporter and prepares what it needs. init stores the channel,
 * version and app name in static fields of BaseAnalytics and initializes the encrypted database
 * helper. That must happen before reporter methods read rows, because the helper's column map is
 * filled there.
 */
package com.pelrotro.apirest;

import android.content.Context;

/**
 * Holds the single reporter; getInstance lazily creates an AnalyticsReporter.
 */
public class AnalyticsFactory {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built reporter to
     * other threads.
     */
    private static volatile BaseAnalytics instance = null;

    /**
     * Only refuses once an instance exists; it neither creates nor registers one, so getInstance
     * still builds its own.
     */
    public AnalyticsFactory() {
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * Double-checked locking builds exactly one AnalyticsReporter, on the first call, even when
     * threads race.
     */
    public static BaseAnalytics getInstance() {
        if (instance == null) {
            synchronized (AnalyticsFactory.class) {
                if (instance == null) {
                    instance = new AnalyticsReporter();
                }
            }
        }

        return instance;
    }

    public static void init(Context context, String channel, String version, String appName) {
        BaseAnalytics.deployChannel = channel;
        BaseAnalytics.appVersion = version;
        BaseAnalytics.appName = appName;

        // The database helper must be initialized here before any reporter call, or its reads
        // return empty rows and its writes do nothing.
        SQLiteCipherHelper.getInstance().init(context);
    }
}
