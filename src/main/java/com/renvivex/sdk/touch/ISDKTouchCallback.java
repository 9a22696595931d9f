package com.renvivex.sdk.touch;

/**
 * Client callback of SDKTouch.registerCallBack: receives the touch points the panel reports.
 */
public interface ISDKTouchCallback {
    void onGetTouchData(TouchData touchData);
}
