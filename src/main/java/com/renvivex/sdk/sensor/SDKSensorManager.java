package com.renvivex.sdk.sensor;

/**
 * Client of the panel's sensor service. OpenSDK asks it to reconnect on every connect attempt.
 */
public class SDKSensorManager {

    private static SDKSensorManager sInstance;

    private SDKSensorManager() {
    }

    public static synchronized SDKSensorManager getInstance() {
        if (sInstance == null) {
            sInstance = new SDKSensorManager();
        }
        return sInstance;
    }

    /**
     * Replays the client's sensor registrations; this app makes none, so there is nothing to
     * replay.
     */
    public void reConnect() {
    }
}
