package com.pelrotro.apirest.network.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * Request body of the create and update calls. The two JSON columns are kept as gson objects so
 * they are sent as plain JSON objects.
 */
public class InstanceInfo {

    @SerializedName("UniqueID")
    private final String uniqueId;

    @SerializedName("AppVersion")
    private final String appVersion;

    @SerializedName("AllHWInfo")
    private final JsonObject allHwInfo;

    @SerializedName("Analytics")
    private final JsonObject analytics;

    @SerializedName("Platform")
    private final String platform;

    public InstanceInfo(String uniqueId, String appVersion, JSONObject allHwInfo, JSONObject analytics, String platform) {
        this.uniqueId = uniqueId;
        this.appVersion = appVersion;
        this.allHwInfo = JsonParser.parseString(allHwInfo.toString()).getAsJsonObject();
        this.analytics = JsonParser.parseString(analytics.toString()).getAsJsonObject();
        this.platform = platform;
    }
}
