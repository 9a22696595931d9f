/*
 * Query request carrying one package name string, set by the public constructor or directly on the
 * field.
 */
package com.renvivex.sdk.internal.command.configure;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdIsAppEnable implements SDKParsable {

    public String packageName;

    private CmdIsAppEnable() {
    }

    public CmdIsAppEnable(String packageName) {
        this.packageName = packageName;
    }
}
