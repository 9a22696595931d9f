package com.renvivex.sdk.internal.command.device;

import com.renvivex.sdk.internal.model.SDKParsable;

/**
 * USB port whose source is read or set.
 */
public enum UsbType implements SDKParsable {
    FRONT
}
