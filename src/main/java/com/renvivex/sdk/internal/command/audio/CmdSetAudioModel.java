/*
 * Holds one int audio-track mode, set only by the public constructor and read back with
 * getAudioModel; no setter exists.
 */
package com.renvivex.sdk.internal.command.audio;

import com.renvivex.sdk.internal.model.SDKParsable;

/**
 * 设置音轨模式
 * <p/>
 */
public class CmdSetAudioModel implements SDKParsable {

    private int audioModel;

    private CmdSetAudioModel() {
    }

    public CmdSetAudioModel(int audio) {
        this();
        this.audioModel = audio;
    }

    /**
     * @return 音轨模式
     */
    public int getAudioModel() {
        return audioModel;
    }
}
