package com.renvivex.sdk.internal.model;

import com.renvivex.sdk.util.ParseUtil;

/**
 * A reply of the panel service, or an event it pushes: a status, the class name of the payload
 * and the payload as JSON.
 */
public class SDKResponse {

    public enum Status {
        SUCCESS,
        SERVICE_NOT_FOUND,
        SDK_NOT_CONNECTED
    }

    private Status mStatus;
    private String mResponseName;
    private String mParamsJson;

    public SDKResponse() {
    }

    public SDKResponse(Status status) {
        mStatus = status;
    }

    /**
     * A successful reply carrying result, e.g. a Resp* object or an OSEvent.
     */
    public SDKResponse(Object result) {
        mStatus = Status.SUCCESS;
        mResponseName = result.getClass().getName();
        mParamsJson = ParseUtil.encodeJSON(result);
    }

    public String getParamsJson() {
        return mParamsJson;
    }

    public String getResponseName() {
        return mResponseName;
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setParamsJson(String paramsJson) {
        mParamsJson = paramsJson;
    }

    public void setResponseName(String responseName) {
        mResponseName = responseName;
    }

    public void setStatus(Status status) {
        mStatus = status;
    }
}
