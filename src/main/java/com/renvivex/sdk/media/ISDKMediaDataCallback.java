/*
 * Plain in-process listener with no Binder types that SDKMediaDataManager forwards events to.
 */
package com.renvivex.sdk.media;

public interface ISDKMediaDataCallback {
    void onError(int code, String msg);
    void onGetScreenData(byte[] data);
}
