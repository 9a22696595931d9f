package com.pelrotro.systemapi.observer;

import android.content.pm.IPackageInstallObserver;
import android.util.Log;

/**
 * Receives the result of the reflective installPackage call in BaseDevice
 */
public class InstallObserver extends IPackageInstallObserver.Stub {

    @Override
    public void packageInstalled(String packageName, int returnCode) {
        // 1 is INSTALL_SUCCEEDED
        Log.d("Device", "packageInstalled " + packageName + " returnCode = " + returnCode);
    }
}
