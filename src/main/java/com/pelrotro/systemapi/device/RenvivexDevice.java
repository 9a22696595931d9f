package com.pelrotro.systemapi.device;

import android.content.Context;
import android.util.Log;

import com.renvivex.sdk.SDKConfigureHelper;
import com.renvivex.sdk.SDKDeviceHelper;
import com.renvivex.sdk.SDKNetworkHelper;
import com.renvivex.sdk.SDKSystemHelper;
import com.pelrotro.systemapi.DeviceModel;
import com.pelrotro.systemapi.PackageHelper;

import java.util.ArrayList;

/**
 * RenvivexDevice used for Renvivex products
 */

public final class RenvivexDevice extends BaseDevice {

    public RenvivexDevice(Context context) {
        super(context);
    }

    private final String logTag = RenvivexDevice.class.getSimpleName();

    /**
     * Reset device to factory default settings
     */
    @Override
    public void factoryReset() {
        // Delegated entirely to the vendor SDK; the base broadcast is not used.
        SDKSystemHelper.I.resetSystem(null);
    }

    /**
     * Report which features are supported
     */
    @Override
    public ArrayList<String> getSupportedFeatures() {
        // Base set for every Renvivex model. The switch below only appends, so models without a case,
        // such as IFP50_2 or CDE6520, get the base set alone. IFP50 adds not_support_texture_view,
        // which makes isNotSupportTextureView() true.
        ArrayList<String> list = new ArrayList<>();
        list.add("screen_power");
        list.add("switch_source");
        list.add("volume");
        list.add("shutdown");
        list.add("reboot");
        list.add("factory_reset");
        list.add("install_app");
        list.add("uninstall_app");
        list.add("fw_ota");
        list.add("fw_ota_schedule");
        list.add("accelerator_writing");
        list.add("electric_shelf");
        list.add("no_android_mode");
        list.add("supplier_cloud_drive");
        list.add("air_class");
        list.add("backlight");
        list.add("flicker_free");
        list.add("balance_box");

        switch (DeviceModel.getCurrentModel()) {
            case IFP50: {
                list.add("not_support_audio_manager");
                list.add("not_support_texture_view");
                break;
            }
            case IFP32: {
                list.add("backlight_auto");
                break;
            }
            case IFP50_3: {
                list.add("pip_view");
                break;
            }
            case IFP70: {
                list.add("backlight_auto");
                list.add("smart_pen");
                break;
            }
            default:
        }

        return list;
    }

    /**
     * Report ip address
     */
    @Override
    public String getIpAddress() {
        // The SDK value is returned as is, without the empty-string fallback that getMacAddress()
        // uses.
        return SDKNetworkHelper.I.getIP();
    }

    /**
     * Report mac address
     */
    @Override
    public String getMacAddress() {
        try {
            return SDKNetworkHelper.I.getMac();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Report the serial number.
     */
    @Override
    public String getSerialNumber() {
        String value = SDKConfigureHelper.I.getMachineSN();
        // A null serial falls back to the base empty string.
        return value != null ? value : super.getSerialNumber();
    }

    /**
     * Install apk
     *
     * @param filePath apk file path
     */
    @Override
    public void installApk(String filePath) {
        boolean isSuccess = SDKSystemHelper.I.installAPKSilent(filePath);
        Log.d(logTag, "install APK success = " + isSuccess);
    }

    /**
     * Reboot the device
     */
    @Override
    public void reboot() {
        SDKSystemHelper.I.reboot();
    }

    /**
     * Set screen power
     *
     * @param state on or off
     */
    @Override
    public void setScreenPower(String state) {
        // Only exactly "on" turns the screen on. Any other value, including "ON", turns it off,
        // and null throws.
        SDKDeviceHelper.I.setScreenStatus(state.equals("on"));
    }

    /**
     * If VSOTA is installed, an update check is triggered; otherwise the device is powered off
     */
    @Override
    public void powerOff() {
        // With VSOTA installed the device is not powered off here; only an update check is
        // started.
        if (PackageHelper.isPackageInstalled("com.pelrotro.vsota", packageManager)) {
            startUpdateCheck();
        } else {
            SDKSystemHelper.I.realPowerOff();
        }
    }

    /**
     * Uninstall apk
     *
     * @param packageName e.g. com.example.app
     */
    @Override
    public void uninstallApk(String packageName) {
        boolean isSuccess = SDKSystemHelper.I.uninstallAPK(packageName);
        Log.d(logTag, "uninstall APK success = " + isSuccess);
    }
}
