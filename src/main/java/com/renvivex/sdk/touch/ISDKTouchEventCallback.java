package com.renvivex.sdk.touch;

import android.view.MotionEvent;

/**
 * Client callback of SDKTouch.registerTouchEventCallBack: receives the panel's raw touch events.
 */
public interface ISDKTouchEventCallback {
    void onGetTouchEventData(MotionEvent motionEvent);
}
