/*
 * Answers recording status queries with command broadcasts, based on ScreenRecorder's stopped
 * flag. IS_RECORDING is answered with START_RECORDING or STOP_RECORDING, and IS_RECORDING_ONLY
 * with the matching _ONLY pair. Any other action is ignored.
 */
package com.pelrotro.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelrotro.screenrecorder.helper.AppUtils;
import com.pelrotro.screenrecorder.helper.ScreenRecorder;

/**
 * ScreenRecorderReceiver - 螢幕錄製廣播接收器
 * <p>
 * 根據錄製狀態發送相應的命令。
 */
public class ScreenRecorderReceiver extends BroadcastReceiver {
    /**
     * 日誌標籤
     */
    private String logTag = ScreenRecorderReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The reply is always the opposite of the current state: start when stopped, stop
        // otherwise.
        if ("com.pelrotro.screenrecorder.IS_RECORDING".equals(action)) {
            AppUtils.logDebug(logTag, "ScreenRecorderReceiver onReceive ACTION_RECORDING_IS");
            if (ScreenRecorder.getInstance().isStopped()) {
                // A null context is skipped, so nothing is sent.
                if (context != null) {
                    // The null permission lets any receiver get the broadcast.
                    context.sendBroadcast(new Intent("com.pelrotro.screenrecorder.START_RECORDING"), null);
                }
            } else {
                if (context != null) {
                    context.sendBroadcast(new Intent("com.pelrotro.screenrecorder.STOP_RECORDING"), null);
                }
            }
        } else if ("com.pelrotro.screenrecorder.IS_RECORDING_ONLY".equals(action)) {
            AppUtils.logDebug(logTag, "ScreenRecorderReceiver onReceive ACTION_RECORDING_IS_ONLY");
            // Same stopped-flag choice as above, but it replies with the _ONLY actions.
            if (ScreenRecorder.getInstance().isStopped()) {
                if (context != null) {
                    context.sendBroadcast(new Intent("com.pelrotro.screenrecorder.START_RECORDING_ONLY"), null);
                }
            } else {
                if (context != null) {
                    context.sendBroadcast(new Intent("com.pelrotro.screenrecorder.STOP_RECORDING_ONLY"), null);
                }
            }
        }
    }
}
