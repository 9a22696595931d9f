/*
 * Exposes SDK media operations through the shared instance I. Screen-record control and saving
 * shots are sent as CmdMedia commands through OpenSDK. The blocking calls use sendCommand and
 * decode the reply into a boolean, while the save calls use postCommand and pass the decoded
 * string to a Callback later. screenShot and sourceShot capture a Bitmap in this process: they
 * first store an application Context in mContext, then call the synchronized screenShot(int). That
 * method picks a capture path by board type and, on the SurfaceControl path, sets system
 * properties before the capture and restores them after it.
 */
package com.renvivex.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemProperties;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceControl;

import com.droidlogic.app.ScreenControlManager;
import com.renvivex.sdk.interfaces.Callback;
import com.renvivex.sdk.internal.command.media.CmdMedia;
import com.renvivex.sdk.internal.command.media.SDKMediaType;
import com.renvivex.sdk.internal.model.ResponseCallback;
import com.renvivex.sdk.internal.model.SDKResponse;
import com.renvivex.sdk.model.SDKScreenRecordConfig;
import com.renvivex.sdk.util.BoardTypeUtils;
import com.renvivex.sdk.util.ParseUtil;
import com.renvivex.sdk.util.RLog;

import java.util.List;

public class SDKMediaHelper {
    /**
     * Application context taken from the first screenShot(Context) or sourceShot(Context) call;
     * later calls keep it and do not replace it, and screenShot(int) reads it, so it must be set
     * before that method runs.
     */
    private Context mContext;

    /**
     * Shared instance built when the class loads; no constructor is declared, so every caller
     * shares one mContext through it.
     */
    public static final SDKMediaHelper I = new SDKMediaHelper();


    /**
     * True when the gallery package checked here runs in a visible or foreground process; the
     * answer decides whether persist.sys.mark_type is set to 1 or 0 before a SurfaceControl
     * capture.
     */
    private boolean isGalleryVisible(Context context) {
        return isPackageVisible(context, "com.hisilicon.higallery");
    }

    /**
     * Counts as in Android when the settings package checked here has no visible or foreground
     * process; sourceShot uses this to choose type 2 over type 0.
     */
    private boolean isInAndroid(Context context) {
        return !isPackageVisible(context, "com.cvte.tv.setting");
    }

    /**
     * Compares pkg with process names, not package names, and skips each process whose importance
     * is neither IMPORTANCE_VISIBLE nor IMPORTANCE_FOREGROUND, so a process running only in the
     * background still gives false.
     */
    private boolean isPackageVisible(Context context, String pkg) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : list) {
            int importance = process.importance;
            if (importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                    && importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                continue;
            }

            if (pkg.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取截屏,972机型通过ScreenControlManager,其他机型通过SurfaceControl
     *
     * @param type 截屏类型
     */
    private synchronized Bitmap screenShot(int type) {
        // Stays null when the SurfaceControl capture throws, so callers can receive null.
        Bitmap picture = null;
        // On these boards the width and height come from ScreenControlManager.getScreenInfo
        // filling size[0] and size[1]; no properties are touched and no exception is caught on
        // this path.
        if (BoardTypeUtils.is972Machine()) {
            RLog.i("ScreenShotApi", "screenShot:for972 ");
            int[] size = new int[2];
            ScreenControlManager.getScreenInfo(mContext, size);
            picture = ScreenControlManager.captureAmlogic(size[0], size[1],
                    type);
        } else {
            // Saves the current shot_type, defaulting to 2 when unset, so it can be restored after
            // capture; for example, with 2 stored and type 0 requested, the property is 0 during
            // the capture and then returns to 2.
            int shotType = SystemProperties.getInt("persist.sys.shot_type", 2);
            Log.i("ScreenShotApi", "Before the screenshot, " +
                    "set persist.sys.shot_type to " + type + " - " + mContext.getPackageName());
            SystemProperties.set("persist.sys.shot_type", Integer.toString(type));
            SystemProperties.set("persist.sys.mark_type", Integer.toString(isGalleryVisible(mContext) ? 1 : 0));
            try {
                DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
                // Size here comes from the app's display metrics, not from the board query used on
                // the other path.
                picture = SurfaceControl.screenshot(displayMetrics.widthPixels, displayMetrics.heightPixels);
            } catch (Exception e) {
                Log.e("ScreenShotApi", "Screen shot fail!", e);
            }

            //还原shot_type
            if (type != shotType) {
                // Skipped when the requested type equals the saved one, because the property
                // already holds that value.
                Log.i("ScreenShotApi", "After the screenshot, " +
                        "set persist.sys.shot_type to " + shotType + " - " + mContext.getPackageName());
                SystemProperties.set("persist.sys.shot_type", Integer.toString(shotType));
            }

            //还原mark_type
            if (SystemProperties.getInt("persist.sys.mark_type", 0) != 0) {
                // Any nonzero mark_type is reset to 0 after capture, whatever it held before this
                // call, whereas shot_type gets its earlier value back.
                SystemProperties.set("persist.sys.mark_type", Integer.toString(0));
            }
        }

        return picture;
    }

    public boolean isScreenRecordPausing() {
        // sendCommand waits for the reply, and decodeBooleanResponse turns it into the result; the
        // other boolean record calls below follow the same pattern.
        final SDKResponse response = OpenSDK.getInstance().sendCommand(CmdMedia.obtain(SDKMediaType.IS_SCREEN_RECORD_PAUSING));
        return ParseUtil.decodeBooleanResponse(response);
    }

    public boolean isScreenRecording() {
        final SDKResponse response = OpenSDK.getInstance().sendCommand(CmdMedia.obtain(SDKMediaType.IS_SCREEN_RECORDING));
        return ParseUtil.decodeBooleanResponse(response);
    }

    public boolean pauseScreenRecord() {
        final SDKResponse response = OpenSDK.getInstance().sendCommand(CmdMedia.obtain(SDKMediaType.PAUSE_SCREEN_RECORD));
        return ParseUtil.decodeBooleanResponse(response);
    }

    public boolean resumeScreenRecord() {
        final SDKResponse response = OpenSDK.getInstance().sendCommand(CmdMedia.obtain(SDKMediaType.RESUME_SCREEN_RECORD));
        return ParseUtil.decodeBooleanResponse(response);
    }

    public void saveScreenShot(final Callback<String> callback) {
        // Asynchronous: the command is posted even when callback is null, and the decoded string
        // reaches the callback only when OpenSDK invokes onCall.
        OpenSDK.getInstance().postCommand(CmdMedia.obtain(SDKMediaType.SAVE_SNAPSHOT), new ResponseCallback() {
            @Override
            public void onCall(SDKResponse response) {
                if (callback != null) {
                    callback.call(ParseUtil.decodeStringResponse(response));
                }
            }
        });
    }

    public void saveScreenShot(final String path, final Callback<String> callback) {
        // Works like saveScreenShot(Callback) but sends path as the command argument.
        OpenSDK.getInstance().postCommand(CmdMedia.obtain(SDKMediaType.SAVE_SNAPSHOT_WITH_PATH, path), new ResponseCallback() {
            @Override
            public void onCall(SDKResponse response) {
                if (callback != null) {
                    callback.call(ParseUtil.decodeStringResponse(response));
                }
            }
        });
    }

    public void saveSourceShot(final Callback<String> callback) {
        OpenSDK.getInstance().postCommand(CmdMedia.obtain(SDKMediaType.SAVE_SOURCE_SHOT), new ResponseCallback() {
            @Override
            public void onCall(SDKResponse response) {
                if (callback != null) {
                    callback.call(ParseUtil.decodeStringResponse(response));
                }
            }
        });
    }

    public void saveSourceShot(final String path, final Callback<String> callback) {
        OpenSDK.getInstance().postCommand(CmdMedia.obtain(SDKMediaType.SAVE_SOURCE_SHOT_WITH_PATH, path), new ResponseCallback() {
            @Override
            public void onCall(SDKResponse response) {
                if (callback != null) {
                    callback.call(ParseUtil.decodeStringResponse(response));
                }
            }
        });
    }

    public Bitmap screenShot(Context context) {
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
        // Always requests type 2, the same value screenShot(int) falls back to when shot_type is
        // unset.
        return screenShot(2);
    }

    public Bitmap sourceShot(Context context) {
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
        // Visibility is checked with the context passed in, while the capture itself reads the
        // stored mContext.
        return screenShot(isInAndroid(context) ? 2 : 0);
    }

    public boolean startScreenRecord(String path) {
        // Defaults both isRecordVoice and isInScreenShot to true.
        return startScreenRecord(path, true, true);
    }

    public boolean startScreenRecord(String path, boolean isRecordVoice, boolean isInScreenShot) {
        // The path and both flags travel together in one SDKScreenRecordConfig as the command
        // argument.
        final SDKResponse response = OpenSDK.getInstance().sendCommand(
                CmdMedia.obtain(SDKMediaType.START_SCREEN_RECORD, new SDKScreenRecordConfig(path, isRecordVoice, isInScreenShot)));
        return ParseUtil.decodeBooleanResponse(response);
    }

    /**
     * @param config 录屏设置
     */
    public boolean startScreenRecordWithAllParams(SDKScreenRecordConfig config) {
        // Sends the caller's config unchanged, under a different command type from
        // startScreenRecord.
        final SDKResponse response = OpenSDK.getInstance().sendCommand(
                CmdMedia.obtain(SDKMediaType.START_SCREEN_RECORD_WITH_ALL_PARAMS, config));
        return ParseUtil.decodeBooleanResponse(response);
    }

    public boolean stopScreenRecord() {
        final SDKResponse response = OpenSDK.getInstance().sendCommand(CmdMedia.obtain(SDKMediaType.STOP_SCREEN_RECORD));
        return ParseUtil.decodeBooleanResponse(response);
    }
}
