/*
 * Request holding two independent lock flags, one for the power key and one for function keys; the
 * public constructor takes both at once.
 */
package com.renvivex.sdk.internal.command.device;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetKeyLockStatus implements SDKParsable {

    public boolean powerKeyLock;
    public boolean functionKeyLock;

    private CmdSetKeyLockStatus() {
    }

    public CmdSetKeyLockStatus(boolean powerKeyLock, boolean functionKeyLock) {
        this.powerKeyLock = powerKeyLock;
        this.functionKeyLock = functionKeyLock;
    }
}
