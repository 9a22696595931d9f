/*
 * Lists the system commands a CmdSystem carries, selected by the constant passed to
 * CmdSystem.obtain. They cover hardware testing, unknown-source permission, boot logo, animation
 * and video replacement and restore, the head bar, project id, USB sound card keys, fake power-off
 * and standby, language, USB disk access, system time, RS232 commands and a generic data get and
 * set. Settings usually come as GET_ or IS_ and SET_ pairs, while REPLACE_, RESTORE_ and SEND_
 * constants are one-way actions.
 */
package com.renvivex.sdk.internal.command.system;

import com.renvivex.sdk.internal.model.SDKParsable;

/**
 * 系统相关的命令
 *
 */
public enum SDKSystemType implements SDKParsable {

    /**
     * Has no GET_, SET_ or IS_ prefix and no counterpart constant.
     */
    HARDWARE_TEST,
    /**
     * 设置未知来源的权限
     */
    SET_UNKNOWN_SOURCE_STATUS,
    /**
     * 获取未知来源的权限
     */
    GET_UNKNOWN_SOURCE_STATUS,

    /**
     * Boot logo counterpart of the animation and video replacements below;
     * RESTORE_DEFAULT_BOOT_LOGO is its restore command.
     */
    REPLACE_BOOT_LOGO,
    /**
     * 替换开机动画
     */
    REPLACE_BOOT_ANIMATION,
    /**
     * 替换视频开机动画
     */
    REPLACE_BOOT_VIDEO,

    /**
     * 替换头部条
     */
    REPLACE_HEAD_BAR,

    /**
     * 获取厂商信息
     */
    GET_PROJECT_ID_INDEX,
    /**
     * 设置厂商信息
     */
    SET_PROJECT_ID_INDEX,

    /**
     * 获取PROJECT_ID集合
     */
    GET_PROJECT_ID_LIST,

    /**
     * 向USB声卡发送键值
     */
    SEND_KEY_EVENT_TO_USB_SOUND_CARD,

    /**
     * 是否处在假关机状态
     */
    IS_IN_FAKE_POWER_OFF_MODE,

    /**
     * 获取开机logo模式
     */
    GET_BOOT_LOGO_MODE,

    /**
     * 设置开机logo模式
     */
    SET_BOOT_LOGO_MODE,

    /**
     * 获取开机logo地址
     */
    GET_BOOT_LOGO_PATH,
    /**
     * 获取备份开机logo的地址
     */
    GET_BACKUP_BOOT_LOGO_PATH,
    /**
     * 获取开机动画保存路径
     */
    GET_BOOT_ANIMATION_OR_VIDEO_PATH,
    /**
     * 获取当前的语言设置
     */
    GET_SYSTEM_LANGUAGE,
    /**
     * 设置语言
     */
    SET_SYSTEM_LANGUAGE,
    /**
     * 获取所有的语言列表
     */
    GET_ALL_SYSTEM_LOCALES,
    /**
     * 恢复默认开机logo
     */
    RESTORE_DEFAULT_BOOT_LOGO,
    /**
     * 恢复默认开机动画
     */
    RESTORE_DEFAULT_BOOT_ANIMATION_OR_VIDEO,
    /**
     * 获取开机logo支持的最大宽度
     */
    GET_BOOT_LOGO_MAX_WIDTH,
    /**
     * 获取开机logo支持的最大高度
     */
    GET_BOOT_LOGO_MAX_HEIGHT,
    /**
     * 获取开机logo支持的格式
     */
    GET_BOOT_LOGO_SUPPORTED_FORMATS,
    /**
     * 设置USB是否可用
     */
    SET_USB_DISK_ENABLED,
    /**
     * 获取USB是否可用的状态
     */
    GET_USB_DISK_ENABLED,
    /**
     * 设置假待机的状态
     */
    SET_FAKE_STANDBY_POWER_MODE_STATUS,
    /**
     * 获取假待机的状态
     */
    GET_FAKE_STANDBY_POWER_MODE_STATUS,
    /**
     * 获取是否允许假待机
     */
    IS_FAKE_STANDBY_ALLOWED,
    /**
     * 允许假待机
     */
    SET_FAKE_STANDBY_ALLOWED,
    /**
     * 设置系统时间
     */
    SET_SYSTEM_TIME,
    /**
     * 发送RS232 串口命令
     */
    SEND_RS232_COMMAND,

    /**
     * Generic read with no narrower meaning given by the enum; SET_SYSTEM_DATA is its write.
     */
    GET_SYSTEM_DATA,

    /**
     * Generic write paired with GET_SYSTEM_DATA; as the last constant it has no trailing comma or
     * semicolon.
     */
    SET_SYSTEM_DATA
}
