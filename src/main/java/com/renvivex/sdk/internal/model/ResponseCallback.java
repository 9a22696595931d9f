package com.renvivex.sdk.internal.model;

/**
 * Receives the reply of OpenSDK.postCommand. It runs on the thread the service answers on.
 */
public interface ResponseCallback {
    void onCall(SDKResponse response);
}
