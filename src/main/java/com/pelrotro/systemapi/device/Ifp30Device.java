package com.pelrotro.systemapi.device;

import android.content.Context;

import com.ifp30.sdk.system.control.Ifp30Controller;

import java.util.ArrayList;

/**
 * Ifp30Device used for IFP30 products
 */

public final class Ifp30Device extends BaseDevice {

    /**
     * All operations except IP and MAC go to the Ifp30Controller singleton. IP and MAC use the
     * base NetworkAddresses path.
     */
    Ifp30Device(Context context) {
        super(context);
    }

    /**
     * Reset device to factory default settings
     */
    @Override
    public void factoryReset() {
        Ifp30Controller.getInstance().factoryReset();
    }

    /**
     * Report which features are supported
     */
    @Override
    public ArrayList<String> getSupportedFeatures() {
        // Unlike the Renvivex and IFP52 lists, no firmware OTA features are reported.
        ArrayList<String> list = new ArrayList<>();
        list.add("screen_power");
        list.add("switch_source");
        list.add("volume");
        list.add("shutdown");
        list.add("reboot");
        list.add("factory_reset");
        list.add("install_app");
        list.add("uninstall_app");
        list.add("no_android_mode");
        list.add("backlight");
        list.add("flicker_free");
        return list;
    }

    /**
     * Report the serial number
     */
    @Override
    public String getSerialNumber() {
        String value = Ifp30Controller.getInstance().getSerialNumber();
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
        Ifp30Controller.getInstance().installApk(filePath);
    }

    /**
     * Reboot the device
     */
    @Override
    public void reboot() {
        Ifp30Controller.getInstance().reboot();
    }

    /**
     * Set screen power
     *
     * @param state on or off
     */
    @Override
    public void setScreenPower(String state) {
        // Only exactly "on" turns the screen on; any other value turns it off, and null throws.
        Ifp30Controller.getInstance().setScreenPower(state.equals("on"));
    }

    /**
     * Power off the device
     */
    @Override
    public void powerOff() {
        Ifp30Controller.getInstance().powerOff();
    }

    /**
     * Uninstall apk
     *
     * @param packageName e.g. com.example.app
     */
    @Override
    public void uninstallApk(String packageName) {
        Ifp30Controller.getInstance().uninstallApk(packageName);
    }
}
