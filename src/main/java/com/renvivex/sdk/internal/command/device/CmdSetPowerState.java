/*
 * Request carrying one ISDKDeviceHelper.SDKPowerState value; the public constructor stores its
 * argument as given, so a null argument leaves the field null.
 */
package com.renvivex.sdk.internal.command.device;

import com.renvivex.sdk.interfaces.ISDKDeviceHelper;
import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetPowerState implements SDKParsable {

    public ISDKDeviceHelper.SDKPowerState powerState;

    private CmdSetPowerState() {
    }

    public CmdSetPowerState(ISDKDeviceHelper.SDKPowerState powerState) {
        this.powerState = powerState;
    }
}
