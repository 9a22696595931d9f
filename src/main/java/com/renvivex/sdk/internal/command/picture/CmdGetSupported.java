package com.renvivex.sdk.internal.command.picture;

import com.renvivex.sdk.interfaces.ISDKSourceHelper.SDKSourceItem;
import com.renvivex.sdk.internal.model.SDKParsable;

/**
 * Asks whether a picture feature is supported; a null item means the current source.
 */
public class CmdGetSupported implements SDKParsable {

    public PictureSupportedType type;
    public SDKSourceItem item;

    private CmdGetSupported() {
    }

    public CmdGetSupported(PictureSupportedType type) {
        this.type = type;
    }

    public CmdGetSupported(PictureSupportedType type, SDKSourceItem item) {
        this.type = type;
        this.item = item;
    }
}
