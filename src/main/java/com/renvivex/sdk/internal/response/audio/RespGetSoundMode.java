/*
 * Carries the sound mode in a public field, null until assigned.
 */
package com.renvivex.sdk.internal.response.audio;

import com.renvivex.sdk.interfaces.ISDKAudioHelper;

/**
 * Reply to CmdGetSoundMode.
 */
public class RespGetSoundMode {

    public ISDKAudioHelper.SDKSoundMode soundMode;
}
