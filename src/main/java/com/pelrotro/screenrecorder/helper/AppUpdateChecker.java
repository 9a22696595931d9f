/*
 * Decides whether a newer release is published by comparing a version string held in Firebase
 * Remote Config with the version returned by getLocalVersion, then shows a dialog accordingly.
 * checkForUpdate starts an asynchronous fetch-and-activate and then at once reads the values
 * already active, so a newly fetched value only takes effect on a later check. The defaults make
 * the remote version equal to the local one until another value is activated. compareVersions
 * splits both strings on dots and compares the first differing part as a number. The single
 * instance is created lazily by the double-checked getInstance.
 */
package com.pelrotro.screenrecorder.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.pelrotro.screenrecorder.R;
import com.pelrotro.screenrecorder.view.CustomAlertBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * Singleton class for the others to check this app if there is an update for it on GooglePlay.
 */
public class AppUpdateChecker extends Observable {

    private static final String TAG = AppUpdateChecker.class.getSimpleName();

    /**
     * volatile is required for the double-checked locking in getInstance, so that another thread
     * never sees a reference to a partly constructed object.
     */
    private static volatile AppUpdateChecker instance = null;

    private AppUpdateChecker() {
        // Once the instance exists, any further construction, for example through reflection,
        // fails here.
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    private String getLocalVersion() {
        return "1.19.3";
    }

    public static AppUpdateChecker getInstance() {
        // The lock is taken only while the instance is still null. The second null check inside it
        // stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (AppUpdateChecker.class) {
                if (instance == null) {
                    instance = new AppUpdateChecker();
                }
            }
        }

        return instance;
    }

    private void fetchRemoteConfig() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        // With a 3600 second minimum interval, a fetch within an hour of the last successful one
        // is served from the cached values instead of the server.
        remoteConfig.setConfigSettingsAsync(configSettings);

        Map<String, Object> remoteConfigDefaults = new HashMap<>();
        // The default latest version is the local version, so with no remote value compareVersions
        // returns 0 and no update dialog appears.
        remoteConfigDefaults.put("android_latest_version", getLocalVersion());
        remoteConfigDefaults.put("android_store_url", "https://play.google.com/store/apps/details?id=com.pelrotro.screenrecorder");
        remoteConfig.setDefaultsAsync(remoteConfigDefaults);

        // The listener only logs the outcome. Values activated here become visible to getString on
        // later reads, not to the read in checkForUpdate that follows this call.
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Boolean updated = task.getResult();
                AppUtils.logDebug(TAG, "Fetch and activate succeeded. Config params updated: " + updated);
            } else {
                AppUtils.logDebug(TAG, "Fetch Failed.");
            }
        });
    }

    /**
     * Returns 1, 0 or -1. For example, "1.20.0" against "1.19.3" skips the equal "1", then
     * compares 20 with 19 and returns 1. "1.19" against "1.19.3" matches every shared part and
     * falls to the length check, which gives signum(2 - 3) = -1.
     */
    private int compareVersions(String remoteVersion, String localVersion) {
        // Compare two versions with patterns: "major.minor.patch".
        if (AppUtils.isNotEmptyString(remoteVersion) && AppUtils.isNotEmptyString(localVersion)) {
            AppUtils.logDebug(TAG, "remote:" + remoteVersion
                    + ", local:" + localVersion);
            String[] remoteParts = remoteVersion.split("\\.");
            String[] localParts = localVersion.split("\\.");

            int i = 0;
            while (i < remoteParts.length && i < localParts.length && remoteParts[i].equals(localParts[i])) {
                i++;
            }
            // A differing part exists within both arrays, so it decides the result. Each part must
            // be a decimal integer for Integer.valueOf.
            if (i < remoteParts.length && i < localParts.length) {
                return Integer.signum(Integer.valueOf(remoteParts[i]).compareTo(Integer.valueOf(localParts[i])));
            } else {
                // All shared parts are equal, so the version with more parts counts as newer.
                // Equal lengths give 0.
                return Integer.signum(remoteParts.length - localParts.length);
            }
        }

        // A null, empty or "null" string on either side gives 0, which checkForUpdate treats as no
        // update.
        return 0;
    }

    public final boolean onRequestPermissionsResult(Activity activity, int id, String[] permissions,
                                                    int[] grantedResults) {
        // This always returns false and handles nothing.
        return false;
    }

    public final boolean onActivityResult(Activity activity, int requestCode, int result,
                                          Intent intent) {
        return false;
    }

    /**
     * clickForCheck is true when the user asked for the check. Only then is an up-to-date result
     * reported.
     */
    public final void checkForUpdate(final Context context, boolean clickForCheck) {
        fetchRemoteConfig();
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        final String remoteLatestVersion = remoteConfig.getString("android_latest_version");
        if (compareVersions(remoteLatestVersion, getLocalVersion()) > 0) {
            final String updateUrl = remoteConfig.getString("android_store_url");
            // The update dialog is posted to the main looper 3000 ms later, so this method can be
            // called from any thread.
            new Handler(Looper.getMainLooper()).postDelayed(() -> new CustomAlertBuilder(context)
                    .setTitle(R.string.update_title)
                    .setMessage(R.string.update_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.update_positive, (dialog, which) -> {
                        Intent intentMarket = new Intent("android.intent.action.VIEW", Uri.parse(updateUrl));
                        // NEW_TASK is required because the context may be a non-Activity context,
                        // such as the calling service.
                        intentMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intentMarket);
                        // The process ends right after the store page is launched.
                        System.exit(0);
                    })
                    .setNegativeButton(R.string.update_negative, null)
                    .show(), 3000);
        } else if (clickForCheck) {
            // Unlike the update dialog, this one is shown at once on the calling thread.
            new CustomAlertBuilder(context)
                    .setTitle(R.string.update_title)
                    .setMessage(R.string.update_up_to_date)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }

    public final void release(Context context) {
    }
}
