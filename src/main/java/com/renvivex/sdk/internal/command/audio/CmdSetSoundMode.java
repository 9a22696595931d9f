/*
 * Request payload carrying one ISDKAudioHelper.SDKSoundMode value; a null argument is stored as
 * null.
 */
package com.renvivex.sdk.internal.command.audio;

import com.renvivex.sdk.interfaces.ISDKAudioHelper;
import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetSoundMode implements SDKParsable {

    public ISDKAudioHelper.SDKSoundMode mode;

    private CmdSetSoundMode() {
    }

    public CmdSetSoundMode(ISDKAudioHelper.SDKSoundMode mode) {
        this.mode = mode;
    }
}
