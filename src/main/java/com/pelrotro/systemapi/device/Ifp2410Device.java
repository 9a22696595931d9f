/*
 * Device for IFP2410 and VSD243 that adds power, reset and app-management keys to the base feature
 * list, plus two display keys for IFP2410 alone; powerOff starts the update check instead of
 * shutting down.
 */
package com.pelrotro.systemapi.device;

import android.content.Context;
import android.util.Log;

import com.pelrotro.systemapi.DeviceModel;
import com.pelrotro.systemapi.PackageHelper;

import java.util.ArrayList;

/**
 * Implements the system API for IFP2410 and VSD243
 */
public class Ifp2410Device extends BaseDevice {

    Ifp2410Device(Context context) {
        super(context);
        Log.d(PackageHelper.TAG, "IFP2410Device");
    }

    @Override
    public ArrayList<String> getSupportedFeatures() {
        // BaseDevice returns a fresh empty list, so appending here is safe.
        ArrayList<String> list = super.getSupportedFeatures();
        list.add("shutdown");
        list.add("reboot");
        list.add("factory_reset");
        list.add("uninstall_app");
        list.add("install_app");

        // For IFP2410 this makes isUseRealMetrics() and isStatusBarHeightInvalid() return true.
        if (DeviceModel.getCurrentModel() == DeviceModel.Model.IFP2410) {
            list.add("use_real_metrics");
            list.add("status_bar_height_invalid");
        }

        return list;
    }

    /**
     * Trigger the update check instead of shutting down directly
     */
    @Override
    public void powerOff() {
        startUpdateCheck();
    }
}
