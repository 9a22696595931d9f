/*
 * Request carrying one path string for an OTA upgrade, set at construction.
 */
package com.renvivex.sdk.internal.command.system;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdUpgradeOta implements SDKParsable {

    public String path;

    private CmdUpgradeOta() {
    }

    public CmdUpgradeOta(String path) {
        this.path = path;
    }
}
