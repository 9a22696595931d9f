// Stand-in for com.droidlogic.app.ScreenControlManager, the Amlogic platform's screen capture on
// the panel. Off the panel there is no hardware capture: captureAmlogic returns null.
package com.droidlogic.app;

import android.graphics.Bitmap;

public class ScreenControlManager {

    public static Bitmap captureAmlogic(int width, int height, int shotType) {
        return null;
    }
}
