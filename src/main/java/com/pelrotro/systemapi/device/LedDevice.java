/*
 * Device for the PelroTroLED model that keeps all BaseDevice behavior and reports a shorter
 * feature list without screen_power, so every is... display check returns false.
 */
package com.pelrotro.systemapi.device;

import android.content.Context;

import java.util.ArrayList;

/**
 * LedDevice used for LED products
 */

public final class LedDevice extends BaseDevice {

    public LedDevice(Context context) {
        super(context);
    }

    /**
     * Report which features are supported
     */
    @Override
    public ArrayList<String> getSupportedFeatures() {
        ArrayList<String> list = new ArrayList<>();
        list.add("switch_source");
        list.add("volume");
        list.add("shutdown");
        list.add("reboot");
        list.add("factory_reset");
        list.add("install_app");
        list.add("uninstall_app");
        return list;
    }
}
