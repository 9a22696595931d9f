/*
 * Request carrying one boolean on flag, set by the public constructor or on the public field.
 */
package com.renvivex.sdk.internal.command.device;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetLedLogoStatus implements SDKParsable {

    public boolean on;

    private CmdSetLedLogoStatus() {
    }

    public CmdSetLedLogoStatus(boolean on) {
        this.on = on;
    }
}
