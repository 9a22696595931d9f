/*
 * Request carrying one boolean on flag, set at construction.
 */
package com.renvivex.sdk.internal.command.touch;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetTouchStatus implements SDKParsable {

    public boolean on;

    private CmdSetTouchStatus() {
    }

    public CmdSetTouchStatus(boolean on) {
        this.on = on;
    }
}
