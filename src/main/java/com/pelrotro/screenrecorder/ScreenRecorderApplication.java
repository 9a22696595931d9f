/*
 * Application subclass that adds nothing beyond the base onCreate.
 */
package com.pelrotro.screenrecorder;

import android.app.Application;

public class ScreenRecorderApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
