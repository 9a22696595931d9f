/*
 * Request carrying one ISDKPictureHelper.SDKPictureMode value; the public constructor stores its
 * argument as given, so null stays null.
 */
package com.renvivex.sdk.internal.command.picture;

import com.renvivex.sdk.interfaces.ISDKPictureHelper.SDKPictureMode;
import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetPictureMode implements SDKParsable {

    public SDKPictureMode mode;

    private CmdSetPictureMode() {
    }

    public CmdSetPictureMode(SDKPictureMode mode) {
        this.mode = mode;
    }
}
