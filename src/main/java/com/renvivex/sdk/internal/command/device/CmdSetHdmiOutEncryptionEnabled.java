/*
 * Request carrying one boolean encrypt flag, set by the public constructor or directly on the
 * public field.
 */
package com.renvivex.sdk.internal.command.device;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetHdmiOutEncryptionEnabled implements SDKParsable {

    public boolean encrypt;

    private CmdSetHdmiOutEncryptionEnabled() {
    }

    public CmdSetHdmiOutEncryptionEnabled(boolean encrypt) {
        this.encrypt = encrypt;
    }
}
