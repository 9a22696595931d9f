/*
 * Request carrying one boolean show flag, set by the public constructor or on the public field.
 */
package com.renvivex.sdk.internal.command.touch;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetOsdStatus implements SDKParsable {

    public boolean show;

    private CmdSetOsdStatus() {
    }

    public CmdSetOsdStatus(boolean show) {
        this.show = show;
    }
}
