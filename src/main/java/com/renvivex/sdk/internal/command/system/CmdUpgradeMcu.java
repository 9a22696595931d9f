package com.renvivex.sdk.internal.command.system;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdUpgradeMcu implements SDKParsable {

    public String path;
    /**
     * The callers pass !isQuality here; the one-argument constructor leaves it false.
     */
    public boolean flag;

    private CmdUpgradeMcu() {
    }

    public CmdUpgradeMcu(String path) {
        this.path = path;
    }

    public CmdUpgradeMcu(String path, boolean flag) {
        this.path = path;
        this.flag = flag;
    }
}
