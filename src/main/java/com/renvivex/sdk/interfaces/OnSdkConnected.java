package com.renvivex.sdk.interfaces;

/**
 * Called once the SDK is connected to the panel service, or at once when there is no panel
 * service.
 */
public interface OnSdkConnected {
    void onSdkConnected();
}
