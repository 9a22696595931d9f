package com.pelrotro.systemapi.device;

import android.content.Context;

import java.util.ArrayList;

/**
 * Vbs100Device used for VBS100 products
 */

public final class Vbs100Device extends BaseDevice {

    /**
     * The constructor also turns the enabled flag off.
     */
    public Vbs100Device(Context context) {
        super(context);
        // Runs after super(), so enabled ends up false for every VBS100 device.
        setEnabled(false);
    }

    /**
     * Report which features are supported
     */
    @Override
    public ArrayList<String> getSupportedFeatures() {
        ArrayList<String> list = new ArrayList<>();
        list.add("volume");
        list.add("reboot");
        list.add("factory_reset");
        list.add("install_app");
        list.add("uninstall_app");
        // The only display key listed, so isStatusBarHeightInvalid() returns true while the other
        // two checks return false.
        list.add("status_bar_height_invalid");

        return list;
    }
}
