package com.pelrotro.systemapi.observer;

import android.content.pm.IPackageDeleteObserver;
import android.util.Log;

/**
 * Receives the result of the reflective deletePackage call in BaseDevice
 */
public class DeleteObserver extends IPackageDeleteObserver.Stub {

    @Override
    public void packageDeleted(String packageName, int returnCode) {
        // 1 is DELETE_SUCCEEDED
        Log.d("Device", "packageDeleted " + packageName + " returnCode = " + returnCode);
    }
}
