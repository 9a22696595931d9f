/*
 * Audio control of the panel: volume, bass, treble and balance as int properties (the four
 * AudioPropertyType values), plus mute, sound mode and a listener for volume changes. Each setter
 * returns its success as a boolean.
 */
package com.renvivex.sdk.interfaces;

import android.content.Context;

/**
 * Audio functions of the panel.
 */
public interface ISDKAudioHelper {

    /**
     * Sound mode; travels by name.
     */
    enum SDKSoundMode {
    }

    interface SDKAudioNotifyListener {
        void onVolumeChanged();
    }

    /**
     * Volume and sound mode each have one variant with a Context and one without.
     */
    boolean setVolume(Context context, int volume);

    boolean setVolume(int volume);

    int getVolume();

    /**
     * Bass, treble and balance each take either an int or a short.
     */
    boolean setBass(int bass);

    boolean setBass(short bass);

    int getBass();

    boolean setTreble(int treble);

    boolean setTreble(short treble);

    int getTreble();

    boolean setBalance(int balance);

    boolean setBalance(short balance);

    int getBalance();

    boolean setMute(boolean enabled);

    boolean setMute(boolean enabled, boolean showIcon);

    boolean isMuteEnabled();

    boolean setSoundMode(Context context, SDKSoundMode mode);

    boolean setSoundMode(SDKSoundMode mode);

    SDKSoundMode getSoundMode();

    SDKSoundMode getSoundMode(Context context);

    void registerNotifyListener(SDKAudioNotifyListener listener);

    void unregisterNotifyListener(SDKAudioNotifyListener listener);
}
