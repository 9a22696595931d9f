package com.renvivex.sdk.internal.command.audio;

import com.renvivex.sdk.internal.model.SDKParsable;

/**
 * 音频类型
 * <p/>
 */
public enum SDKAudioType implements SDKParsable {

    /**
     * 获取最小音量
     */
    GET_MIN_VOLUME,

    /**
     * 设定最小音量
     */
    SET_MIN_VOLUME,

    /**
     * 获取最大音量
     */
    GET_MAX_VOLUME,

    /**
     * 设定最大音量
     */
    SET_MAX_VOLUME,

    /**
     * 获取音频同步
     */
    GET_AUDIO_SYNC,

    /**
     * 设置音频同步
     */
    SET_AUDIO_SYNC,

    /**
     * 获取侧音音量
     */
    GET_SOUND_HEAD_VOLUME,

    /**
     * 设定侧音音量
     */
    SET_SOUND_HEAD_VOLUME,

    /**
     * 获取功放静音
     */
    GET_AMP_DIRECT_MUTE,

    /**
     * 设定功放静音
     */
    SET_AMP_DIRECT_MUTE,

    /**
     * 设定无线麦音量 
     */
    SET_WIRELESS_MIC_VOLUME, 

    /**
     * 获取无线麦音量
     */
    GET_WIRELESS_MIC_VOLUME,

    /**
     * 设置无线麦使能状态
     */
    SET_WIRELESS_MIC_ENABLE,
    
    /**
     * 获取无线麦使能状态
     */
    IS_WIRELESS_MIC_ENABLE,
    
    /**
     * 查询是否有音频输出设备连接
     */
    IS_AUDIO_OUTPUT_ENABLED,
    
    /**
     * 设置是否有音频输出设备连接
     */
    SET_AUDIO_OUTPUT_ENABLE,
    
    /**
     * 获取当前静音状态
     */
    GET_HDMI_IN_MUTE,
    
    /**
     * 设置静音
     */
    SET_HDMI_IN_MUTE,
    
    /**
     * 设置HDMI音轨
     */
    SET_HDMI_AUDIO_MODE,
    
    /**
     * 获取HDMI音轨
     */
    GET_HDMI_AUDIO_MODE

}
