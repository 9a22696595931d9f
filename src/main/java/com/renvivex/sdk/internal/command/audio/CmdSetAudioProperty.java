/*
 * A command carrying an AudioPropertyType and the int value to write. Outside code can build it
 * only with both.
 */
package com.renvivex.sdk.internal.command.audio;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetAudioProperty implements SDKParsable {

    public AudioPropertyType type;
    public int value;

    private CmdSetAudioProperty() {
    }

    public CmdSetAudioProperty(AudioPropertyType type, int value) {
        this.type = type;
        this.value = value;
    }
}
