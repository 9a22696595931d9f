/*
 * Request carrying an upgrade path and a boolean flag; its only public constructor takes both, so
 * flag is never left to its default by a public constructor.
 */
package com.renvivex.sdk.internal.command.system;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdUpgradeSmartHubMcu implements SDKParsable {

    public String path;
    /**
     * The caller passes !isQuality here.
     */
    public boolean flag;

    private CmdUpgradeSmartHubMcu() {
    }

    public CmdUpgradeSmartHubMcu(String path, boolean flag) {
        this.path = path;
        this.flag = flag;
    }
}
