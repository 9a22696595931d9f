package com.renvivex.sdk.internal.command.audio;

import com.renvivex.sdk.internal.model.SDKParsable;

/**
 * Audio property read or written by CmdGetAudioProperty and CmdSetAudioProperty.
 */
public enum AudioPropertyType implements SDKParsable {
    VOLUME, BASS, TREBLE, BALANCE
}
