/*
 * Request pairing a USB port, given as UsbType whose only constant is FRONT, with the SDKUSBSource
 * to assign to it.
 */
package com.renvivex.sdk.internal.command.device;

import com.renvivex.sdk.internal.model.SDKParsable;
import com.renvivex.sdk.model.SDKUSBSource;

public class CmdSetUsbSource implements SDKParsable {

    public UsbType type;
    public SDKUSBSource source;

    private CmdSetUsbSource() {
    }

    public CmdSetUsbSource(UsbType type, SDKUSBSource source) {
        this.type = type;
        this.source = source;
    }
}
