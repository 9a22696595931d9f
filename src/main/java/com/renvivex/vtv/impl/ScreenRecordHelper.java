/*
 * Java side of a native screen recorder. It loads the native library only on the HISI board group
 * and picks the capture size from the screen orientation property and the board type. A volatile
 * flag stops a second start before stop; the call order is startRecord, then readRecordData, then
 * stopRecord.
 */
package com.renvivex.vtv.impl;

import android.os.SystemProperties;

import com.renvivex.sdk.util.BoardTypeUtils;

public class ScreenRecordHelper {

    static {
        // On other boards the library is not loaded, so the native methods would throw
        // UnsatisfiedLinkError.
        if (BoardTypeUtils.isHISIMachine()) {
            System.loadLibrary("screen_record");
        }
    }

    public static final ScreenRecordHelper instance = new ScreenRecordHelper();

    private volatile boolean recording;

    public static native boolean startRecordScreen(int width, int height);

    public static native boolean startRecordScreen(int width, int height, boolean isPortrait);

    public static native int getRecordScreenData(byte[] buffer);

    public static native boolean finishRecordScreen();

    public int readRecordData(byte[] buf) {
        return getRecordScreenData(buf);
    }

    private boolean isLandscape() {
        String orientation = SystemProperties.get("persist.sys.screenorientation", "");
        // Any value other than "portrait" or "upsideDown", including an unset property, counts as
        // landscape.
        return !(orientation.equals("portrait") || orientation.equals("upsideDown"));
    }

    public void startRecord() {
        if (recording) {
            throw new RuntimeException("You have started record, must call finishRecord first.");
        }

        // The flag is set before the native start and stays set even if that start returns false,
        // until stopRecord is called.
        recording = true;
        if (!isLandscape()) {
            // Portrait always captures at 720x1280.
            startRecordScreen(720, 1280, true);
        } else {
            startRecordDefault();
        }
    }

    private void startRecordDefault() {
        int width = 1920;
        int height = 1080;
        // Landscape uses 1280x720 on 510 and 551 boards and 1920x1080 elsewhere.
        if (BoardTypeUtils.is510Machine() || BoardTypeUtils.is551Machine()) {
            width = 1280;
            height = 720;
        }
        startRecordScreen(width, height);
    }

    public void stopRecord() {
        // Cleared before the native finish, so a new start is allowed whatever finish returns.
        recording = false;
        finishRecordScreen();
    }
}
