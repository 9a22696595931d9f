/*
 * Request holding separate front and back lock flags; the public constructor requires both to be
 * given together.
 */
package com.renvivex.sdk.internal.command.device;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetIRLockStatus implements SDKParsable {

    public boolean front;
    public boolean back;

    private CmdSetIRLockStatus() {
    }

    public CmdSetIRLockStatus(boolean front, boolean back) {
        this.front = front;
        this.back = back;
    }
}
