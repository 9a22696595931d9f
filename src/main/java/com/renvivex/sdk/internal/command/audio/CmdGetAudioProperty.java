/*
 * A command naming one AudioPropertyType to read. The private no-argument constructor forces
 * outside code to name a type.
 */
package com.renvivex.sdk.internal.command.audio;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdGetAudioProperty implements SDKParsable {

    public AudioPropertyType type;

    private CmdGetAudioProperty() {
    }

    public CmdGetAudioProperty(AudioPropertyType type) {
        this.type = type;
    }
}
