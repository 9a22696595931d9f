/*
 * Request carrying one package name string, stored exactly as passed to the public constructor.
 */
package com.renvivex.sdk.internal.command.system;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdUninstallAPK implements SDKParsable {

    public String packageName;

    private CmdUninstallAPK() {
    }

    public CmdUninstallAPK(String packageName) {
        this.packageName = packageName;
    }
}
