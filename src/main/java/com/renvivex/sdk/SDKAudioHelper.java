/*
 * Implements the audio settings API by sending each call to OpenSDK as a command and decoding the
 * reply: setters return a decoded boolean, getters a decoded int or sound mode. Volume, bass,
 * treble and balance share setAudioProperty and getAudioProperty and differ only by
 * AudioPropertyType, while the short and Context overloads just forward. Volume-change
 * notifications reach one stored listener through OsEventBus, which calls OnEvent from one of its
 * posters.
 */
package com.renvivex.sdk;

import android.content.Context;

import com.renvivex.sdk.event.OSEvent;
import com.renvivex.sdk.eventbus.OnEventOfOS;
import com.renvivex.sdk.interfaces.ISDKAudioHelper;
import com.renvivex.sdk.internal.command.audio.AudioPropertyType;
import com.renvivex.sdk.internal.command.audio.CmdGetAudioProperty;
import com.renvivex.sdk.internal.command.audio.CmdGetSoundMode;
import com.renvivex.sdk.internal.command.audio.CmdIsMute;
import com.renvivex.sdk.internal.command.audio.CmdSetAudioProperty;
import com.renvivex.sdk.internal.command.audio.CmdSetMute;
import com.renvivex.sdk.internal.command.audio.CmdSetSoundMode;
import com.renvivex.sdk.internal.response.audio.RespGetSoundMode;
import com.renvivex.sdk.util.ParseUtil;

public class SDKAudioHelper implements ISDKAudioHelper {
    /**
     * Registration with OsEventBus uses this shared instance as the subscriber, so notification
     * state belongs to the helper rather than to any listener.
     */
    public static final SDKAudioHelper I = new SDKAudioHelper();
    /**
     * Holds at most one listener; a second registerNotifyListener replaces it.
     */
    private SDKAudioNotifyListener mAudioNotifyListener;

    @Override
    @Deprecated
    public boolean setVolume(Context context, int volume) {
        return setVolume(volume);
    }

    @Override
    public boolean setVolume(int volume) {
        return setAudioProperty(AudioPropertyType.VOLUME, volume);
    }

    @Override
    public int getVolume() {
        return getAudioProperty(AudioPropertyType.VOLUME);
    }

    @Override
    public boolean setBass(int bass) {
        return setAudioProperty(AudioPropertyType.BASS, bass);
    }

    @Override
    @Deprecated
    public boolean setBass(short bass) {
        return setBass((int) bass);
    }

    @Override
    public int getBass() {
        return getAudioProperty(AudioPropertyType.BASS);
    }

    @Override
    public boolean setTreble(int treble) {
        return setAudioProperty(AudioPropertyType.TREBLE, treble);
    }

    @Override
    @Deprecated
    public boolean setTreble(short treble) {
        return setTreble((int) treble);
    }

    @Override
    public int getTreble() {
        return getAudioProperty(AudioPropertyType.TREBLE);
    }

    @Override
    public boolean setBalance(int balance) {
        return setAudioProperty(AudioPropertyType.BALANCE, balance);
    }

    @Override
    @Deprecated
    public boolean setBalance(short balance) {
        return setBalance((int) balance);
    }

    @Override
    public int getBalance() {
        return getAudioProperty(AudioPropertyType.BALANCE);
    }

    @Override
    public boolean setMute(boolean enabled) {
        return setMute(enabled, false);
    }

    @Override
    public boolean setMute(boolean enabled, boolean showIcon) {
        return ParseUtil.decodeBooleanResponse(OpenSDK.getInstance().sendCommand(new CmdSetMute(enabled, showIcon)));
    }

    @Override
    public boolean isMuteEnabled() {
        return ParseUtil.decodeBooleanResponse(OpenSDK.getInstance().sendCommand(new CmdIsMute()));
    }

    @Override
    @Deprecated
    public boolean setSoundMode(Context context, SDKSoundMode mode) {
        return setSoundMode(mode);
    }

    @Override
    public boolean setSoundMode(SDKSoundMode mode) {
        return ParseUtil.decodeBooleanResponse(OpenSDK.getInstance().sendCommand(new CmdSetSoundMode(mode)));
    }

    @Override
    public SDKSoundMode getSoundMode() {
        // Unlike the scalar getters, the reply is decoded as a RespGetSoundMode object, and its
        // soundMode field is returned.
        return ParseUtil.decodeJSON(OpenSDK.getInstance().sendCommand(new CmdGetSoundMode()), RespGetSoundMode.class).soundMode;
    }

    @Override
    @Deprecated
    public SDKSoundMode getSoundMode(Context context) {
        return getSoundMode();
    }

    @Override
    @Deprecated
    public void registerNotifyListener(SDKAudioNotifyListener listener) {
        // The listener is stored before registering so an event delivered right away finds it; a
        // repeated call replaces the listener while OsEventBus only logs the second register.
        this.mAudioNotifyListener = listener;
        OsEventBus.getInstance().register(this);
    }

    @Override
    @Deprecated
    public void unregisterNotifyListener(SDKAudioNotifyListener listener) {
        // The argument is ignored: any call unregisters the helper and clears whichever listener
        // is stored, even when OsEventBus only logs that nothing was registered.
        OsEventBus.getInstance().unregister(this);
        mAudioNotifyListener = null;
    }

    /**
     * The field is read once into a local so it cannot change between the null check and the call.
     */
    @OnEventOfOS
    public void OnEvent(OSEvent.VolumeChanged event) {
        SDKAudioNotifyListener listener = mAudioNotifyListener;
        if (listener != null) {
            listener.onVolumeChanged();
        }
    }

    /**
     * Every scalar setter funnels through here, and the reply is decoded as a boolean success
     * flag.
     */
    private boolean setAudioProperty(AudioPropertyType type, int value) {
        return ParseUtil.decodeBooleanResponse(OpenSDK.getInstance().sendCommand(new CmdSetAudioProperty(type, value)));
    }

    private int getAudioProperty(AudioPropertyType type) {
        // Every scalar getter funnels through here, and the reply is decoded as an int.
        return ParseUtil.decodeIntResponse(OpenSDK.getInstance().sendCommand(new CmdGetAudioProperty(type)));
    }

}
