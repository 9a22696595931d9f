/*
 * Implements device operations for IFP52-class models by delegating factory reset, serial number,
 * install, uninstall, reboot and screen power to the Ifp52Controller singleton. The feature list
 * is a fixed set plus extras that depend on the current model. powerOff either shuts down through
 * the controller or starts the update check, depending on the model reported at call time.
 */
package com.pelrotro.systemapi.device;

import android.content.Context;

import com.ifp52.sdk.system.control.Ifp52Controller;
import com.pelrotro.systemapi.DeviceModel;

import java.util.ArrayList;

/**
 * Device for IFP52 and related models
 */

public final class Ifp52Device extends BaseDevice {

    final int index0 = 0;
    final int index1 = 1;
    final int index2 = 2;
    final int index3 = 3;
    final int index4 = 4;
    final int index5 = 5;
    final int index6 = 6;
    final int index7 = 7;
    final int index8 = 8;
    final int index9 = 9;
    final int index10 = 10;
    final int altIndex0 = 0;
    final int altIndex1 = 1;
    private final String logTag = Ifp52Device.class.getSimpleName();

    Ifp52Device(Context context) {
        super(context);
    }

    /**
     * Reset device to factory default settings
     */
    @Override
    public void factoryReset() {
        Ifp52Controller.getInstance().factoryReset();
    }

    /**
     * Report which features are supported
     */
    @Override
    public ArrayList<String> getSupportedFeatures() {
        // Builds its own list instead of calling super, so base additions would not appear here.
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
        list.add("balance_box");
        list.add("fw_ota");
        list.add("fw_ota_schedule");
        list.add("accelerator_writing");

        // IFP52 gets four extra keys; the other models that DeviceFactory maps here (CDE9800,
        // CDE5520, CDE4320, IFP4320) get flicker_free instead.
        if (DeviceModel.getCurrentModel() == DeviceModel.Model.IFP52) {
            list.add("multi_player");
            list.add("warmer_color_temp");
            list.add("backlight_auto");
            list.add("pip_view");
        } else {
            list.add("flicker_free");
        }

        return list;
    }

    /**
     * Report the serial number.
     */
    @Override
    public String getSerialNumber() {
        // A null from the controller falls back to the base class's empty string.
        String value = Ifp52Controller.getInstance().getSerialNumber();
        return value != null ? value : super.getSerialNumber();
    }

    /**
     * Install apk
     *
     * @param filePath apk file path
     */
    @Override
    public void installApk(String filePath) {
        Ifp52Controller.getInstance().installApk(filePath);
    }

    /**
     * Reboot the device
     */
    @Override
    public void reboot() {
        Ifp52Controller.getInstance().reboot();
    }

    /**
     * Set screen power
     *
     * @param state on or off
     */
    @Override
    public void setScreenPower(String state) {
        // Only the exact lowercase "on" turns the screen on; "ON" or any other string turns it
        // off, and a null state throws NullPointerException.
        Ifp52Controller.getInstance().setScreenPower(state.equals("on"));
    }

    /**
     * IFP30 is powered off directly; other models trigger the update check
     */
    @Override
    public void powerOff() {
        // When built through DeviceFactory, this class serves only CDE9800, CDE5520, CDE4320,
        // IFP52 and IFP4320, so those models take the update-check branch.
        if (DeviceModel.Model.IFP30 == DeviceModel.getCurrentModel()) {
            Ifp52Controller.getInstance().powerOff();
        } else {
            startUpdateCheck();
        }
    }

    /**
     * Uninstall apk
     *
     * @param packageName e.g. com.example.app
     */
    @Override
    public void uninstallApk(String packageName) {
        // Unlike the base version, no reflection is used and no result is logged.
        Ifp52Controller.getInstance().uninstallApk(packageName);

    }
}
