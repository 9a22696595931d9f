package com.renvivex.sdk.internal.model;

/**
 * One request to the panel service: the command's class name and the command as JSON. OpenSDK
 * pools these and overwrites both fields on each use.
 */
public class SDKRequest {

    private String mRequestName;
    private String mParamsJson;

    public String getParamsJson() {
        return mParamsJson;
    }

    public String getRequestName() {
        return mRequestName;
    }

    public void setParamsJson(String paramsJson) {
        mParamsJson = paramsJson;
    }

    public void setRequestName(String requestName) {
        mRequestName = requestName;
    }
}
