/*
 * Request carrying one boolean enable flag, which stays false when the private constructor is
 * used.
 */
package com.renvivex.sdk.internal.command.system;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetPowerControlOffDialogEnable implements SDKParsable {

    public boolean enable;

    private CmdSetPowerControlOffDialogEnable() {
    }

    public CmdSetPowerControlOffDialogEnable(boolean enable) {
        this.enable = enable;
    }
}
