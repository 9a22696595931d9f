// Stand-in for Google Analytics' tracker that the app names com.google.android.gms.analytics.j.
// It sends nothing: each hit is written to the log under the tag "GoogleAnalytics".
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class j {
    private String clientId;

    /**
     * Set the client id.
     */
    public void P0(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Send a hit.
     */
    public void M0(Map<String, String> params) {
        Log.i("GoogleAnalytics", "hit clientId=" + clientId + " " + params);
    }
}
