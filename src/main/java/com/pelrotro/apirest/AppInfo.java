/*
 * Holds the app fields that AnalyticsReporter serializes into the stored analytics JSON.
 */
package com.pelrotro.apirest;

public class AppInfo {
    public String currentVersion;
    public String updateHistory;
    public int startupCount;
    public int exceptionCount;
    public String installPlatform;
    public String deployChannel;
    public String appName;
}
