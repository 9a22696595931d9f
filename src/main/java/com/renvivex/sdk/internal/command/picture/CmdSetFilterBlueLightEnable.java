/*
 * Request carrying one boolean enable flag, which stays false when the private constructor is
 * used.
 */
package com.renvivex.sdk.internal.command.picture;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetFilterBlueLightEnable implements SDKParsable {

    public boolean enable;

    private CmdSetFilterBlueLightEnable() {
    }

    public CmdSetFilterBlueLightEnable(boolean enable) {
        this.enable = enable;
    }
}
