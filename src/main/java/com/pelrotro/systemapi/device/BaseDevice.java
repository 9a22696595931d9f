/*
 * Supplies the default device-control operations that each model-specific subclass overrides in
 * part. App install and uninstall call hidden PackageManager methods found by reflection, while
 * shutdown and factory reset go out as system intents, and reboot is delayed by a Handler. The
 * constructor caches system services from the given Context and initializes VolumeHelper before
 * any subclass code runs. Every feature check goes through getSupportedFeatures(), which is empty
 * here, so a subclass turns on an is... helper by adding that helper's key to its list.
 */
package com.pelrotro.systemapi.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.pelrotro.systemapi.NetworkAddresses;
import com.pelrotro.systemapi.VolumeHelper;
import com.pelrotro.systemapi.observer.DeleteObserver;
import com.pelrotro.systemapi.observer.InstallObserver;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Objects;

/**
 * BaseDevice extending will support the list of APIs
 */

public abstract class BaseDevice {

    /**
     * Used to start activities and services and to send broadcasts; the wifi and audio services
     * are looked up on its application context instead.
     */
    protected Context context;
    protected boolean enabled = true;
    protected PackageManager packageManager;
    protected ConnectivityManager connectivityManager;
    protected WifiManager wifiManager;
    protected String settingsPackage = "com.android.settings";

    /**
     * Package-private, so only subclasses in this package can call it.
     */
    BaseDevice(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiManager = (WifiManager) this.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // requireNonNull makes construction fail with a NullPointerException when the audio
        // service is unavailable, instead of passing null to VolumeHelper; each device
        // construction initializes VolumeHelper again.
        VolumeHelper.initialize(Objects.requireNonNull((AudioManager) this.context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE)));
    }

    /**
     * Install apk
     * @param filePath apk file path
     */
    public void installApk(String filePath) {
        installFromPath(filePath);
    }

    /**
     * Install an app via reflection
     * @param filePath apk file path
     */
    private void installFromPath(String filePath) {
        // The file name is the text after the last '/', e.g. "/sdcard/Download/app.apk" gives
        // "app.apk"; split drops trailing empty strings, so "/a/b/" gives "b".
        String[] pathSegments = filePath.split("/");
        String fileName = pathSegments[pathSegments.length - 1];
        Log.d("Device", "filePath = " + filePath);
        Log.d("Device", "fileName = " + fileName);
        installApkWithReflection(filePath, fileName);
    }

    /**
     * installPackage is looked up at runtime on the concrete PackageManager class; if it is
     * absent, getMethod throws and the install quietly becomes a logged no-op.
     */
    private void installApkWithReflection(String filePath, String fileName) {
        File file = new File(filePath);
        Uri uri = Uri.fromFile(file);

        // Passed as the install callback argument; this method itself returns before any result
        // arrives.
        InstallObserver observer = new InstallObserver();
        try {
            Method method = packageManager.getClass().getMethod("installPackage",
                    Uri.class,
                    IPackageInstallObserver.class,
                    int.class,
                    String.class);
            method.invoke(packageManager, uri, observer, 2, fileName);
        } catch (Exception e) {
            // Any exception, from the lookup or thrown inside the invoked method, is logged and
            // swallowed, so callers get no failure signal.
            Log.i("install fail", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * @param packageName e.g. com.example.app
     */
    public void uninstallApk(String packageName) {
        uninstallPackage(packageName);
    }

    /**
     * Use reflection to uninstall a package
     * @param packageName packageName
     */
    private void uninstallPackage(String packageName) {
        try {
            DeleteObserver observer = new DeleteObserver();

            // Same reflection pattern as the install path; a missing deletePackage method or a
            // failing call is only logged.
            Method method = packageManager.getClass().getMethod("deletePackage",
                    String.class,
                    IPackageDeleteObserver.class,
                    int.class);
            method.invoke(packageManager, packageName, observer, 4);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("uninstall fail", e.toString());
        }
    }

    /**
     * @param enabled function enable enabled or disabled
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Report which features are supported
     */
    public ArrayList<String> getSupportedFeatures() {
        // Returns a new mutable list on each call, so subclasses such as Ifp2410Device can call
        // super and append to it.
        return new ArrayList<>();
    }

    /**
     * @return IP address string, e.g. 192.168.1.1
     */
    public String getIpAddress() {
        try {
            return NetworkAddresses.getLocalIpAddress(context);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @return MAC address
     */
    public String getMacAddress() {
        try {
            return NetworkAddresses.getMacAddress();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Request a shutdown without confirmation
     */
    public void powerOff() {
        String label;
        // The shutdown action string differs from API 27 (O_MR1) onward versus earlier releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            label = "com.android.internal.intent.action.REQUEST_SHUTDOWN";
        } else {
            label = "android.intent.action.ACTION_REQUEST_SHUTDOWN";
        }

        Intent intent = new Intent(label);
        // KEY_CONFIRM false asks for no confirmation dialog, and setPackage("android") limits
        // resolution to the system package.
        intent.putExtra("android.intent.extra.KEY_CONFIRM", false);
        intent.setPackage("android");
        // NEW_TASK is needed because the stored context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Subclasses call this from powerOff in place of shutting down; the explicit package is needed
     * because startService rejects implicit intents from Android 5.0 on.
     */
    protected void startUpdateCheck() {
        Intent intent = new Intent("CHECK_UPDATE");
        intent.setPackage("com.pelrotro.vsota");
        context.startService(intent);
    }

    /**
     * Set screen power
     * @param state on or off
     */
    public void setScreenPower(String state) {
        // Only logs; subclasses that do not override it, such as GenericDevice, LedDevice and
        // Vbs100Device, inherit this.
        Log.d("Device", "VBS100 does not support to set screen power on/off");
    }

    /**
     * Reboot the device after 5 seconds
     */
    public void reboot() {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        int seconds = 5;
        Toast.makeText(context, "Device is going to reboot after " + seconds + " seconds.", Toast.LENGTH_SHORT).show();
        // new Handler() binds to the calling thread's Looper, as does the Toast, so reboot() must
        // be called on a thread with a Looper; the delay is 5 * 1000 = 5000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The service lookup above can return null, in which case the delayed task does
                // nothing.
                if (powerManager != null) {
                    powerManager.reboot(null);
                }
            }
        }, seconds * 1000);
    }

    /**
     * @return Device serial number, empty by default
     */
    public String getSerialNumber() {
        // Subclasses fall back to this value when their vendor call returns null.
        return "";
    }

    /**
     * @return true if the feature list reports that TextureView is not supported
     */
    public boolean isNotSupportTextureView() {
        // For example, an IFP50 RenvivexDevice adds this key, so this returns true there and false
        // for the base class.
        return getSupportedFeatures().contains("not_support_texture_view");
    }

    /**
     * @return true if the feature list reports an invalid status bar height
     */
    public boolean isStatusBarHeightInvalid() {
        return getSupportedFeatures().contains("status_bar_height_invalid");
    }

    /**
     * @return true if the feature list asks for real display metrics
     */
    public boolean isUseRealMetrics() {
        return getSupportedFeatures().contains("use_real_metrics");
    }

    /**
     * toString() returns the label, which here always equals the constant's name.
     */
    public enum InputSource {
        ANDROID ("ANDROID"),
        ANDROID_SLOT ("ANDROID_SLOT"),
        HDMI("HDMI"),
        HDMI1("HDMI1"),
        HDMI2("HDMI2"),
        HDMI3("HDMI3"),
        HDMI4("HDMI4"),
        DP("DP"),
        PC("PC"),
        VGA("VGA"),
        AV("AV"),
        TYPE_C("TYPE_C"),
        DVI("DVI"),
        UNKNOWN("UNKNOWN");

        String label;

        InputSource(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return this.label;
        }
    }

    /**
     * Reset device to factory default settings
     */
    public void factoryReset() {
        // Subclasses with a vendor SDK override this; the extras carry the reason string and
        // request that external storage is wiped too.
        Intent intent = new Intent("android.intent.action.MASTER_CLEAR");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("android.intent.extra.REASON", "MasterClearConfirm");
        intent.putExtra("android.intent.extra.WIPE_EXTERNAL_STORAGE", true);
        context.sendBroadcast(intent);
    }
}
