package com.renvivex.sdk.internal.response.source;

import com.renvivex.sdk.interfaces.ISDKSourceHelper.SDKSourceItem;

/**
 * Reply naming one source, e.g. to CmdGetCurrentSource or CmdChangeSource.
 */
public class RespSourceItemResult {

    private SDKSourceItem mSdkSourceItem;

    public SDKSourceItem getSdkSourceItem() {
        return mSdkSourceItem;
    }

    public void setSdkSourceItem(SDKSourceItem sdkSourceItem) {
        mSdkSourceItem = sdkSourceItem;
    }
}
