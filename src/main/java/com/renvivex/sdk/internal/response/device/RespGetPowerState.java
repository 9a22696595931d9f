/*
 * Carries the device power state in a public field, null until it is assigned.
 */
package com.renvivex.sdk.internal.response.device;

import com.renvivex.sdk.interfaces.ISDKDeviceHelper;

/**
 * Reply to CmdGetPowerState.
 */
public class RespGetPowerState {

    public ISDKDeviceHelper.SDKPowerState powerState;
}
