/*
 * Request carrying one SDKIrNotifyState value, set by the public constructor or directly on the
 * public field.
 */
package com.renvivex.sdk.internal.command.configure;

import com.renvivex.sdk.internal.model.SDKParsable;
import com.renvivex.sdk.model.SDKIrNotifyState;

public class CmdSetIrNotifyState implements SDKParsable {

    public SDKIrNotifyState state;

    private CmdSetIrNotifyState() {
    }

    public CmdSetIrNotifyState(SDKIrNotifyState state) {
        this.state = state;
    }
}
