/*
 * Request carrying one boolean enable flag, set by the public constructor or on the public field.
 */
package com.renvivex.sdk.internal.command.source;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetAllowSourceAlias implements SDKParsable {

    public boolean enable;

    private CmdSetAllowSourceAlias() {
    }

    public CmdSetAllowSourceAlias(boolean enable) {
        this.enable = enable;
    }
}
