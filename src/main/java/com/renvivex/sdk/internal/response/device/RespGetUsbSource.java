/*
 * Carries the USB source in a public field, null when unset.
 */
package com.renvivex.sdk.internal.response.device;

import com.renvivex.sdk.model.SDKUSBSource;

/**
 * Reply to CmdGetUsbSource.
 */
public class RespGetUsbSource {

    public SDKUSBSource source;
}
