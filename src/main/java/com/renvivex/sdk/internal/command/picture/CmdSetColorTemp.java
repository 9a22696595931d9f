/*
 * Request carrying one ISDKPictureHelper.SDKColorTemp value; the public constructor stores its
 * argument as given, so null stays null.
 */
package com.renvivex.sdk.internal.command.picture;

import com.renvivex.sdk.interfaces.ISDKPictureHelper.SDKColorTemp;
import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetColorTemp implements SDKParsable {

    public SDKColorTemp colorTemp;

    private CmdSetColorTemp() {
    }

    public CmdSetColorTemp(SDKColorTemp colorTemp) {
        this.colorTemp = colorTemp;
    }
}
