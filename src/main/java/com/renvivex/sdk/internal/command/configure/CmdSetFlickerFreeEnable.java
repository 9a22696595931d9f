/*
 * Request carrying one boolean enable flag, which defaults to false when the private constructor
 * is used.
 */
package com.renvivex.sdk.internal.command.configure;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetFlickerFreeEnable implements SDKParsable {

    public boolean enable;

    private CmdSetFlickerFreeEnable() {
    }

    public CmdSetFlickerFreeEnable(boolean enable) {
        this.enable = enable;
    }
}
