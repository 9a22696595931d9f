/*
 * Lists the picture commands a CmdPicture can carry; the constant passed to CmdPicture.obtain
 * selects the operation. Of the 36 constants, 24 form getter (GET_ or IS_) and setter (SET_)
 * pairs. The rest are one-way: per-source reads taken before a source switch, a reset action and
 * several read-only queries.
 */
package com.renvivex.sdk.internal.command.picture;

import com.renvivex.sdk.internal.model.SDKParsable;

/**
 * 画面相关的命令枚举
 *
 */
public enum SDKPictureType implements SDKParsable {
    /**
     * 设置动态对比度
     */
    SET_DYNAMIC_CONTRAST_ENABLE,
    /**
     * 动态对比度是否打开了
     */
    IS_DYNAMIC_CONTRAST_ENABLE,

    /**
     * Setter paired with IS_DCR_ENABLE; it is separate from the dynamic contrast pair above.
     */
    SET_DCR_ENABLE,

    /**
     * Reads the state that SET_DCR_ENABLE writes.
     */
    IS_DCR_ENABLE,

    /**
     * 获得EDID模式
     */
    GET_HDMI_EDID_MODE,
    /**
     * 设置EDID模式
     */
    SET_HDMI_EDID_MODE,
    /**
     * 获得伽马模式
     */
    GET_GAMMA_CORRECTION_MODE,
    /**
     * 设置伽马模式
     */
    SET_GAMMA_CORRECTION_MODE,
    /**
     * 获得降噪模式
     */
    GET_NOISE_REDUCTION_MODE,
    /**
     * 设置降噪模式
     */
    SET_NOISE_REDUCTION_MODE,

    /**
     * 设置画质模式
     */
    SET_PICTURE_QUALITY_MODE,
    /**
     * 获取画面模式
     */
    GET_PICTURE_QUALITY_MODE,

    /**
     * 判断开机后是否打开了黑屏
     */
    IS_BLACK_SCREEN_AFTER_STARTUP,
    /**
     * 设置开机后是否打开了黑屏
     */
    SET_BLACK_SCREEN_AFTER_STARTUP,

    /**
     * 获得蓝光过滤的值
     */
    GET_BLUE_LIGHT_FILTER_VALUE,

    /**
     * 设置蓝光过滤的值
     */
    SET_BLUE_LIGHT_FILTER_VALUE,

    /**
     * 获得测试图样值
     */
    GET_TEST_PATTERN,
    /**
     * 设置测试图样值
     */
    SET_TEST_PATTERN,

    /**
     * 判断闪烁是否打开
     */
    IS_SCREEN_SHAKE_ENABLE,

    /**
     * 设置闪烁状态
     */
    SET_SCREEN_SHAKE_ENABLE,

    /**
     * 切换源之前，获取对应源的亮度
     */
    GET_SPECIFIC_SOURCE_BRIGHTNESS,
    /**
     * 切换源之前，获取对应源的锐度
     */
    GET_SPECIFIC_SOURCE_SHARPNESS,
    /**
     * 切换源之前，获取对应源的对比度
     */
    GET_SPECIFIC_SOURCE_CONTRAST,
    /**
     * 切换源之前，获取对应源的色度
     */
    GET_SPECIFIC_SOURCE_HUE,

    /**
     * 切换源之前，获取对应源的画面模式
     */
    GET_SPECIFIC_SOURCE_PICTURE_MODE,

    /**
     * 切换源之前，获取对应源分辨率调节的能力
     */
    GET_SPECIFIC_SOURCE_SOLUTION,

    /**
     * Query only; no SET_ constant pairs with it.
     */
    IS_VGA_AUTO_ADJUSTING,
    /**
     * 重置画面设置
     */
    RESET_PICTURE_SETTINGS,

    /**
     * Read-only query with no setter; the same holds for the next two constants.
     */
    GET_SOURCE_COLOR_DEPTH,

    GET_SOURCE_COLOR_SPACE,

    /**
     * Last of the three read-only source queries; no SET_ counterpart exists.
     */
    GET_VIDEO_HDR_TYPE,
    /**
     * 设置IP范围
     */
    SET_COLOR_RANGE,
    /**
     * 获取IP范围
     */
    GET_COLOR_RANGE,
    /**
     * 设置IP OVERSCAN开关状态
     */
    SET_OVER_SCAN_ON_OFF,

    /**
     * Getter paired with SET_OVER_SCAN_ON_OFF above.
     */
    GET_OVER_SCAN_ON_OFF,
    /**
     * 是否支持画面OVERSCAN
     */
    IS_PICTURE_OVERSCAN_SUPPORTED;
}
