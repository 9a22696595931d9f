/*
 * Power-off request holding a single int dialog identifier, given only through the public
 * constructor.
 */
package com.renvivex.sdk.internal.command.system;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdRealPowerOff implements SDKParsable {

    /**
     * -1 powers off without a dialog.
     */
    public int dialogBoxID;

    private CmdRealPowerOff() {
    }

    public CmdRealPowerOff(int dialogBoxID) {
        this.dialogBoxID = dialogBoxID;
    }
}
