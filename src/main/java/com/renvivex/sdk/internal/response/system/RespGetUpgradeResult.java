/*
 * Wraps the upgrade result in mUpgradeResult; getUpgradeResult returns the stored object itself,
 * and it stays null until setUpgradeResult assigns it.
 */
package com.renvivex.sdk.internal.response.system;

import com.renvivex.sdk.model.SDKUpgradeResult;

/**
 * Reply to the posted upgrade commands.
 */
public class RespGetUpgradeResult {

    private SDKUpgradeResult mUpgradeResult;

    public SDKUpgradeResult getUpgradeResult() {
        return mUpgradeResult;
    }

    public void setUpgradeResult(SDKUpgradeResult upgradeResult) {
        mUpgradeResult = upgradeResult;
    }
}
