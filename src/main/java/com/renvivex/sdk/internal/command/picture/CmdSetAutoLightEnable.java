/*
 * Request carrying one boolean enable flag, set by the public constructor or on the public field.
 */
package com.renvivex.sdk.internal.command.picture;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetAutoLightEnable implements SDKParsable {

    public boolean enable;

    private CmdSetAutoLightEnable() {
    }

    public CmdSetAutoLightEnable(boolean enable) {
        this.enable = enable;
    }
}
