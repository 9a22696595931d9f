/*
 * Picks the BaseDevice subclass for the model that DeviceModel.getCurrentModel() reports and logs
 * the model first; any model without a case gets GenericDevice with the base behavior.
 */
package com.pelrotro.systemapi.device;

import android.content.Context;
import android.util.Log;

import com.pelrotro.systemapi.DeviceModel;
import com.pelrotro.systemapi.PackageHelper;

public class DeviceFactory {
    public static BaseDevice createDevice(Context context) {
        DeviceModel.Model model = DeviceModel.getCurrentModel();
        Log.d(PackageHelper.TAG, "model = " + model);
        // A switch on an enum throws NullPointerException if getCurrentModel() returns null.
        switch (model) {
            case IFP50:
            case IFP50_2:
            case IFP50_3:
            case IFP70:
            case IFP50_3_811:
            case IFP50_4:
            case CDE6520:
            case CDE7520:
            case CDE8620:
            case IFP32:
                // These models share the Renvivex SDK path; RenvivexDevice varies features by model.
                return new RenvivexDevice(context);
            // Ifp52Device adds different features depending on whether the model is IFP52.
            case CDE9800:
            case CDE5520:
            case CDE4320:
            case IFP52:
            case IFP4320:
                return new Ifp52Device(context);
            // Both models share Ifp2410Device, which adds its two display keys only for IFP2410.
            case IFP2410:
            case VSD243:
                return new Ifp2410Device(context);
            case IFP30:
                return new Ifp30Device(context);
            case VBS100:
                return new Vbs100Device(context);
            case PelroTroLED:
                return new LedDevice(context);
            default:
                return new GenericDevice(context);
        }
    }
}
