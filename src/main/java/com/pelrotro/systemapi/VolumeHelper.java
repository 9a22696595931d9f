/*
 * Holds a shared AudioManager and caches the maximum volume of the music stream. initialize must
 * run first: it stores the manager and then reads the maximum through it.
 */
package com.pelrotro.systemapi;

import android.media.AudioManager;

import kotlin.jvm.internal.Intrinsics;

public final class VolumeHelper {
    public static AudioManager audioManager;
    private static int maxVolume;
    public static final VolumeHelper INSTANCE = new VolumeHelper();

    private VolumeHelper() {
    }

    private final int queryMaxVolume() {
        AudioManager audioManager = VolumeHelper.audioManager;
        if (audioManager != null) {
            return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        // Without initialize, this throws UninitializedPropertyAccessException; the throw below is
        // never reached.
        Intrinsics.throwUninitializedPropertyAccessException("mAudioManager");
        throw null;
    }

    public static final void initialize(AudioManager audioManager) {
        Intrinsics.checkParameterIsNotNull(audioManager, "audioManager");
        VolumeHelper.audioManager = audioManager;
        // The maximum is read once here and is refreshed only if initialize is called again.
        maxVolume = INSTANCE.queryMaxVolume();
    }
}
