// Stand-in for Google Analytics' tracker com.google.android.gms.analytics.Tracker.
// It sends nothing: each hit is written to the log under the tag "GoogleAnalytics".
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private String clientId;

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Send a hit.
     */
    public void send(Map<String, String> params) {
        Log.i("GoogleAnalytics", "hit clientId=" + clientId + " " + params);
    }
}
