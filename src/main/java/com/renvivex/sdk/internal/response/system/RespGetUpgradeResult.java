package com.renvivex.sdk.internal.response.system;

import com.renvivex.sdk.model.SDKUpgradeResult;

public class RespGetUpgradeResult {

    private SDKUpgradeResult upgradeResult;

    public SDKUpgradeResult getUpgradeResult() {
        return upgradeResult;
    }

    public void setUpgradeResult(SDKUpgradeResult upgradeResult) {
        this.upgradeResult = upgradeResult;
    }
}
