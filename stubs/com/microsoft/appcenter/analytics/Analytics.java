// Stand-in for App Center's com.microsoft.appcenter.analytics.Analytics (not served by any
// registry this build reaches). It sends nothing: each tracked event is written to the log under
// the tag "AppCenter".
package com.microsoft.appcenter.analytics;

import android.util.Log;

public class Analytics {

    public static void trackEvent(String name, EventProperties properties) {
        Log.i("AppCenter", "trackEvent " + name + " " + properties);
    }
}
