package com.pelrotro.screenrecorder.helper;

import android.content.Context;

import com.renvivex.sdk.OpenSDK;
import com.renvivex.sdk.SDKConfigureHelper;
import com.pelrotro.screenrecorder.R;

/**
 * The SDK connector helper.
 */
public class SdkConnector {

    /**
     * Set by connect when the SDK is bound, or later by its callback, and cleared by disconnect.
     * Until then isFileSurvivalNever() returns false.
     */
    private static boolean connected;

    /**
     * True only when connected and the SDK reports the Never survival time of 0 seconds.
     */
    public static boolean isFileSurvivalNever() {
        return connected &&
                SurvivalTime.Never.getSeconds() == SDKConfigureHelper.I.getFileSurvivalTime();
    }

    public static void connect(Context context) {
        OpenSDK.getInstance().connect(context, () -> connected = true);
        // The binding is made in this call; only the callback is posted, so it may come after the
        // first check.
        connected |= OpenSDK.getInstance().isConnected();
    }

    public static void disconnect() {
        OpenSDK.getInstance().disconnect();
        connected = false;
    }

    public static void showFileNotAllowedToast(Context context) {
        AppUtils.showShortToast(context, R.string.toast_file_not_allowed_save);
    }

    public enum SurvivalTime {
        // The survival time of saved files, in seconds.
        Never(0),
        /**
         * -1 marks no time limit rather than a duration.
         */
        Always(-1),
        OneHour(3600),
        OneDay(86400);

        int seconds;

        SurvivalTime(int seconds) {
            this.seconds = seconds;
        }

        public int getSeconds() {
            return seconds;
        }

        @Override
        public String toString() {
            return "type = " + super.toString() + "seconds = " + seconds;
        }
    }
}
