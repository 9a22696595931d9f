/*
 * Request carrying one boolean enable flag, set by the public constructor or on the public field.
 */
package com.renvivex.sdk.internal.command.configure;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetAutoUpgrade implements SDKParsable {

    public boolean enable;

    private CmdSetAutoUpgrade() {
    }

    public CmdSetAutoUpgrade(boolean enable) {
        this.enable = enable;
    }
}
