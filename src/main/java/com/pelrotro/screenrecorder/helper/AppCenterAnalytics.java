/*
 * Keeps one process-wide object that tags every App Center analytics event with an install id, the
 * screen resolution and a random per-process session id. start must run before events are useful:
 * it stores a dash-formatted install id once, starts App Center with the key that DotComURL
 * decrypts, and fills the instance id and resolution fields. Events tracked before start carry
 * empty strings for those two fields.
 */
package com.pelrotro.screenrecorder.helper;

import android.annotation.SuppressLint;
import android.app.Application;
import android.util.DisplayMetrics;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.analytics.EventProperties;
import com.microsoft.appcenter.crashes.Crashes;
import com.microsoft.appcenter.utils.storage.SharedPreferencesManager;

import java.util.UUID;

/**
 * Singleton class for App Center analytics.
 */

public class AppCenterAnalytics {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built object to other
     * threads.
     */
    private static volatile AppCenterAnalytics instance;

    private static final String TAG = AppCenterAnalytics.class.getSimpleName();
    private String instanceId = "";
    private String screenResolution = "";
    /**
     * Set once at construction, so every event from one process shares this id.
     */
    private final String sessionId = UUID.randomUUID().toString();

    /**
     * The constructor is private, so only getInstance or reflection reach it. The guard rejects
     * any construction once the instance exists.
     */
    private AppCenterAnalytics() {
        if (instance != null) {
            throw new RuntimeException(
                "Use getInstance() method to get the single instance of this class."
            );
        }
    }

    public static AppCenterAnalytics getInstance() {
        if (instance == null) {
            synchronized (AppCenterAnalytics.class) {
                if (instance == null) {
                    instance = new AppCenterAnalytics();
                }
            }
        }
        return instance;
    }

    /**
     * Track an event with label.
     * @param eventName name of the event as defined in AnalyticsAction
     * @param eventLabel Label to represent the event
     */
    public void trackEvent(String eventName, String eventLabel) {
        AppUtils.logDebug(TAG, "event: " + eventName + " label: " + eventLabel);
        EventProperties properties = new EventProperties();
        properties.set("InstanceID", instanceId)
                .set("ScreenResolution", screenResolution)
                .set("SessionID", sessionId);

        // An empty label is left out of the properties. A null label throws here, because isEmpty
        // is called on it.
        if (!eventLabel.isEmpty())
            properties.set("Label", eventLabel);

        Analytics.trackEvent(eventName, properties);
    }

    @SuppressLint("ApplySharedPref")
    public void start(Application app, String uuid) {
        SharedPreferencesManager.initialize(app);
        // Save the formatted install ID once
        if (!AppUtils.isNotEmptyString(SharedPreferencesManager.getString("installId", ""))) {
            SharedPreferencesManager.putString("installId", formatUuid(uuid));
        }

        AppCenter.start(app, DotComURL.appCenterRecordKey, Analytics.class, Crashes.class);
        AppCenter.setUserId(uuid);
        instanceId = uuid;
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // For example, a 1080-pixel-wide, 1920-pixel-high display gives "1080x1920".
        screenResolution = metrics.widthPixels + "x" + metrics.heightPixels;
    }

    // Inserts dashes into a 32-character id to give it the 8-4-4-4-12 UUID layout
    private String formatUuid(String uuid) {
        // Needs at least 32 characters, or substring throws, and characters past 32 are dropped.
        // For example, "aaaaaaaabbbbccccddddeeeeeeeeeeee" becomes
        // "aaaaaaaa-bbbb-cccc-dddd-eeeeeeeeeeee".
        return uuid.substring(0, 8) + "-" + uuid.substring(8, 12) + "-" + uuid.substring(12, 16) + "-"
                + uuid.substring(16, 20) + "-" + uuid.substring(20, 32);
    }

}
