/*
 * Request carrying one serial-number string, stored exactly as passed to the public constructor.
 */
package com.renvivex.sdk.internal.command.configure;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetMachineSN implements SDKParsable {

    public String machineSN;

    private CmdSetMachineSN() {
    }

    public CmdSetMachineSN(String machineSN) {
        this.machineSN = machineSN;
    }
}
