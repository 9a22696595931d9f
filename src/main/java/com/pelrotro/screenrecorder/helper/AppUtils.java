package com.pelrotro.screenrecorder.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.pelrotro.systemapi.DeviceModel;

import java.io.File;
import java.util.Locale;

/**
 * The AppUtils class is utility class for some static methods or static variables.
 */
public class AppUtils {

    /**
     * Check if buildNumber is an even number whether this version is a production version.
     *
     * @return boolean True for production version, false otherwise.
     */
    public static boolean isProduction() {
        // With build number 288 this returns true, so loggingEnabled is false and every log
        // wrapper is silent.
        return getBuildNumber() % 2 == 0;
    }

    private static int getBuildNumber() {
        return 288;
    }

    /**
     * Check whether a string is null or empty string.
     *
     * @param str The string to check.
     * @return boolean True if string is not null and not empty string, false otherwise.
     */
    public static boolean isNotEmptyString(String str) {
        // The literal text "null" also counts as empty, as String.valueOf gives for a null
        // reference.
        return str != null && !str.isEmpty() && !str.equals("null");
    }

    /**
     * Helper for hiding keyboard.
     *
     * @param view The focused view to clear the focus.
     */
    public static void hideKeyboard(View view) {
        // view must not be null; the window token is taken from this same view.
        view.clearFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isIfpDevice() {
        DeviceModel.Model model = DeviceModel.getCurrentModel();
        return model == DeviceModel.Model.IFP30 || model == DeviceModel.Model.IFP50_3 || model == DeviceModel.Model.IFP50;
    }

    /**
     * Wrapper for Log.d.
     *
     * @param tag     Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param message The message you would like logged.
     */
    public static void logDebug(String tag, String message) {
        if (loggingEnabled) {
            Log.d(tag, message);
        }
    }

    /**
     * Wrapper for Log.e.
     *
     * @param tag     Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param message The message you would like logged.
     */
    public static void logError(String tag, String message) {
        if (loggingEnabled) {
            Log.e(tag, message);
        }
    }

    /**
     * Wrapper for Log.i.
     *
     * @param tag     Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param message The message you would like logged.
     */
    public static void logInfo(String tag, String message) {
        if (loggingEnabled) {
            Log.i(tag, message);
        }
    }

    public static void showShortToast(Context context, int resId) {
        // Posted to the main looper so callers on any thread can show a toast.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, resId, Toast.LENGTH_SHORT).show());
    }

    public static void showLongToast(Context context, int resId) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, resId, Toast.LENGTH_LONG).show());
    }

    public static String formatDuration(long durationMillis) {
        // Formats as hh:mm:ss, e.g. 5410421 millis gives 01:30:10.
        long second = (durationMillis / 1000) % 60;
        // Hours wrap at 24, so 90000000 millis (25 h) gives 01:00:00.
        long minute = (durationMillis / (1000 * 60)) % 60;
        long hour = (durationMillis / (1000 * 60 * 60)) % 24;
        // The default locale may render digits other than ASCII 0-9.
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
    }

    public static long getAvailableSpaceMb(String directory, Context context) {
        long availableMb = 0;
        try {
            File recordingDir;
            // null selects the app-specific external files directory.
            if (directory == null) {
                recordingDir = context.getExternalFilesDir(null);
            } else {
                recordingDir = new File(directory);
            }

            // Any failure, such as a missing path or unavailable external storage, is caught and
            // yields 0.
            StatFs stat = new StatFs(recordingDir.getPath());
            long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
            // Rounds down to whole MiB. For example, 4096-byte blocks x 262144 available =
            // 1073741824 bytes = 1024.
            availableMb = bytesAvailable / (1024 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return availableMb;
    }

    // Enable logging for development version (build number is an odd number)
    private static final boolean loggingEnabled = !isProduction();
}
