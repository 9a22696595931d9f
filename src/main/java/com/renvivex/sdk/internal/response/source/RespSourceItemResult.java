package com.renvivex.sdk.internal.response.source;

import com.renvivex.sdk.interfaces.ISDKSourceHelper.SDKSourceItem;

public class RespSourceItemResult {

    private SDKSourceItem sdkSourceItem;

    public SDKSourceItem getSdkSourceItem() {
        return sdkSourceItem;
    }

    public void setSdkSourceItem(SDKSourceItem sdkSourceItem) {
        this.sdkSourceItem = sdkSourceItem;
    }
}
