package com.pelrotro.screenrecorder.helper;

import android.content.Context;

/**
 * The values of the stream settings window, kept in memory for the life of the process.
 */
public class SettingsManager {
    private static volatile SettingsManager instance;

    private String streamUrl = "";
    private String streamKey = "";
    private boolean recordStream = false;

    private SettingsManager() {
    }

    public static SettingsManager getInstance() {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager();
                }
            }
        }
        return instance;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getStreamKey() {
        return streamKey;
    }

    public void setStreamKey(String streamKey) {
        this.streamKey = streamKey;
    }

    public boolean isRecordStream() {
        return recordStream;
    }

    public void setRecordStream(boolean recordStream) {
        this.recordStream = recordStream;
    }

    /**
     * Called after the stream settings window was closed by Cancel: the recorder keeps no stream
     * address, and the small window comes back so the service is not left without a window.
     */
    public void cancelStreamSettings(Context context) {
        ScreenRecorder.getInstance().setStreamBaseUrl("");
        FloatWindowManager.showSmallView(context);
    }
}
