/*
 * Reports whether a package is installed: getPackageInfo either succeeds or throws
 * NameNotFoundException, which counts as absent.
 */
package com.pelrotro.systemapi;

import android.content.pm.PackageManager;

public final class PackageHelper {
    public static final String TAG = "SystemApi";

    private PackageHelper() {
    }

    /**
     * @return true if the package manager knows the package
     */
    public static boolean isPackageInstalled(String packageName, PackageManager pm) {
        try {
            // Flags 0 asks for no extra package details, since only whether the lookup succeeds
            // matters.
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
