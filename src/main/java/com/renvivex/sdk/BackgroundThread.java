package com.renvivex.sdk;

import android.os.HandlerThread;

/**
 * One started HandlerThread shared by the SDK for work off the main thread.
 */
final class BackgroundThread {

    private static HandlerThread sInstance;

    private BackgroundThread() {
    }

    static synchronized HandlerThread get() {
        if (sInstance == null) {
            sInstance = new HandlerThread("renvivex.bg");
            sInstance.start();
        }
        return sInstance;
    }
}
