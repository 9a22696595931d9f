package com.pelrotro.screenrecorder.helper;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pelrotro.screenrecorder.R;

/**
 * Singleton class for Google Analytics; events are also reported to App Center.
 */

public class GoogleAnalyticsHelper {
    private static volatile GoogleAnalyticsHelper instance;

    private static final String TAG = GoogleAnalyticsHelper.class.getSimpleName();
    private static volatile String trackingId;
    /**
     * volatile so the unsynchronised null checks in init and sendEventWithLabel see the assigned
     * tracker.
     */
    private static volatile Tracker tracker;

    private GoogleAnalyticsHelper() {
        if (instance != null) {
            throw new RuntimeException(
                "Use getInstance() method to get the single instance of this class."
            );
        }
    }

    public static GoogleAnalyticsHelper getInstance() {
        if (instance == null) {
            synchronized (GoogleAnalyticsHelper.class) {
                if (instance == null) {
                    instance = new GoogleAnalyticsHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Track an event without label
     * @param eventCategory Category of the event as defined in AnalyticsCategory
     * @param eventAction name of the event as defined in AnalyticsAction
     */
    @SuppressWarnings("SameParameterValue")
    private void sendEvent(AnalyticsCategory eventCategory, AnalyticsAction eventAction) {
        // An empty label means the event is sent without one.
        sendEventWithLabel(eventCategory, eventAction, "");
    }

    /**
     * Track an event with label.
     * @param eventCategory Category of the event as defined in AnalyticsCategory
     * @param eventAction name of the event as defined in AnalyticsAction
     * @param eventLabel Label to represent the event
     */
    private void sendEventWithLabel(AnalyticsCategory eventCategory, AnalyticsAction eventAction, String eventLabel) {
        // Build and send an Event.
        AppUtils.logDebug(TAG, "action: " + eventAction.getLabel() + " label: " + eventLabel);

        // App Center receives the event first, even before init, so early events still reach it.
        AppCenterAnalytics.getInstance().trackEvent(eventAction.getLabel(), eventLabel);

        // Without init, the Google Analytics hit is skipped.
        if (tracker == null) {
            return;
        }

        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setCustomDimension(1, trackingId)
            .setCategory(eventCategory.getLabel())
            .setAction(eventAction.getLabel());

        // An empty label is left off the hit, matching the App Center handling.
        if (!eventLabel.isEmpty()) {
            builder.setLabel(eventLabel);
        }

        tracker.send(builder.build());
        AppUtils.logError(TAG, "sendHitEvent:" + eventCategory + "," + eventAction);
    }

    public void trackAppClose() {
        sendEvent(AnalyticsCategory.GENERAL, AnalyticsAction.CLOSE_APP);
    }

    public void trackAppOpen() {
        sendEvent(AnalyticsCategory.GENERAL, AnalyticsAction.OPEN_APP);
    }

    public void init(Application app, String trackId) {
        // Only the first call configures the tracker; later calls with another trackId are
        // ignored.
        if (tracker == null) {
            synchronized (GoogleAnalyticsHelper.class) {
                if (tracker == null) {
                    // Published only once its tracking id is set.
                    Tracker configured = GoogleAnalytics.getInstance(app).newTracker(R.xml.global_tracker);
                    configured.setClientId(trackId);
                    trackingId = trackId;
                    tracker = configured;
                }
            }
        }
    }

    /**
     * The label strings, not the constant names, are sent to both analytics services.
     */
    public enum AnalyticsCategory {
        GENERAL("general"),
        END("end");

        private final String label;

        AnalyticsCategory(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    @SuppressWarnings("SpellCheckingInspection")
    public enum AnalyticsAction {
        OPEN_APP("open app"),
        CLOSE_APP("close app"),
        END("end");

        private final String label;

        AnalyticsAction(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }
}
