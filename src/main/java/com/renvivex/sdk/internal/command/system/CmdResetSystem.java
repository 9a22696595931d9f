/*
 * Reset request with one flag, permitSecurityModeReset, which the public constructor requires the
 * caller to choose.
 */
package com.renvivex.sdk.internal.command.system;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdResetSystem implements SDKParsable {

    public boolean permitSecurityModeReset;

    private CmdResetSystem() {
    }

    public CmdResetSystem(boolean permitSecurityModeReset) {
        this.permitSecurityModeReset = permitSecurityModeReset;
    }
}
