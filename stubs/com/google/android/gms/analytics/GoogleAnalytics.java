// Stand-in for Google Analytics' entry class com.google.android.gms.analytics.GoogleAnalytics
// (getInstance, newTracker). Its trackers send nothing; they log the hits.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * Configured by an XML resource.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
