// Stand-in for Google Analytics' entry class that the app names
// com.google.android.gms.analytics.d_2 (getInstance, newTracker). Its trackers send nothing; they
// log the hits.
package com.google.android.gms.analytics;

import android.content.Context;

public class d_2 {
    private static d_2 instance;

    private d_2() {
    }

    /**
     * getInstance.
     */
    public static synchronized d_2 k(Context context) {
        if (instance == null) {
            instance = new d_2();
        }
        return instance;
    }

    /**
     * newTracker, configured by an XML resource.
     */
    public j n(int configResId) {
        return new j();
    }
}
