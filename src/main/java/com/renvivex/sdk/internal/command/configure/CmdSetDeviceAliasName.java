/*
 * Request carrying one alias name string; the argument is stored as given, including null.
 */
package com.renvivex.sdk.internal.command.configure;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetDeviceAliasName implements SDKParsable {

    public String name;

    private CmdSetDeviceAliasName() {
    }

    public CmdSetDeviceAliasName(String name) {
        this.name = name;
    }
}
