package com.pelrotro.systemapi;

import android.media.AudioManager;

import d.y.b.f_2;

public final class VolumeHelper {
    public static AudioManager audioManager;
    private static int maxVolume;
    public static final VolumeHelper INSTANCE = new VolumeHelper();

    private VolumeHelper() {
    }

    private final int queryMaxVolume() {
        AudioManager audioManager = VolumeHelper.audioManager;
        if (audioManager != null) {
            // stream 3 is the music stream
            return audioManager.getStreamMaxVolume(3);
        }
        f_2.q("mAudioManager");
        throw null;
    }

    public static final void initialize(AudioManager audioManager) {
        f_2.f(audioManager, "audioManager");
        VolumeHelper.audioManager = audioManager;
        maxVolume = INSTANCE.queryMaxVolume();
    }
}
