/*
 * Query naming one USB port by UsbType, whose only constant is FRONT.
 */
package com.renvivex.sdk.internal.command.device;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdGetUsbSource implements SDKParsable {

    public UsbType type;

    private CmdGetUsbSource() {
    }

    public CmdGetUsbSource(UsbType type) {
        this.type = type;
    }
}
