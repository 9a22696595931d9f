/*
 * Request carrying one SDKToolBarState value, set by the public constructor or directly on the
 * public field.
 */
package com.renvivex.sdk.internal.command.configure;

import com.renvivex.sdk.internal.model.SDKParsable;
import com.renvivex.sdk.model.SDKToolBarState;

public class CmdSetToolBarState implements SDKParsable {

    public SDKToolBarState state;

    private CmdSetToolBarState() {
    }

    public CmdSetToolBarState(SDKToolBarState state) {
        this.state = state;
    }
}
