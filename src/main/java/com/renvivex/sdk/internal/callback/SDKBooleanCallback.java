package com.renvivex.sdk.internal.callback;

/**
 * Receives a boolean result that arrives later, e.g. from a posted command.
 */
public interface SDKBooleanCallback {
    void onCall(boolean result);
}
