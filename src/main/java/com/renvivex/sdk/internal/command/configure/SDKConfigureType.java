/*
 * Tags each configure request that CmdConfigure carries, mostly as GET_ and SET_ pairs over one
 * device setting, with IS_ queries and CLEAR_ entries for the screen-lock and USB-lock passwords.
 * Every constant implements SDKParsable. Declaration order fixes ordinal() and the order of
 * values(), so inserting a constant in the middle renumbers every later one, and any code that
 * stores or sends ordinals would see different numbers.
 */
package com.renvivex.sdk.internal.command.configure;

import com.renvivex.sdk.internal.model.SDKParsable;

/**
 * 配置类型
 * <p/>
 */
public enum SDKConfigureType implements SDKParsable {

    /**
     * 读取产品SN
     */
    GET_MACHINE_SN_ALIAS,

    /**
     * 设置产品SN
     */
    SET_MACHINE_SN_ALIAS,

    /**
     * 读取产品型号
     */
    GET_MACHINE_PN,

    /**
     * 设置产品型号
     */
    SET_MACHINE_PN,

    /**
     * 读取产品型号别名
     */
    GET_PRODUCT_MODEL_ALIAS,

    /**
     * 设置产品型号别名
     */
    SET_PRODUCT_MODEL_ALIAS,

    /**
     * 读取护眼模式
     */
    GET_EYE_CARE_MODE_STATE,

    /**
     * 设置护眼模式
     */
    SET_EYE_CARE_MODE_STATE,

    /**
     * 获取用户自动注销超时
     */
    GET_AMS_AUTO_LOGOUT_TIMEOUT,

    /**
     * 设置用户自动注销超时
     */
    SET_AMS_AUTO_LOGOUT_TIMEOUT,

    /**
     * 获取用户登陆状态
     */
    GET_AMS_LOGIN_STATUS,

    /**
     * 设置用户登陆状态
     */
    SET_AMS_LOGIN_STATUS,

    /**
     * 获取toolbar显示状态
     */
    GET_TOOL_BAR_TYPE,

    /**
     * 设置toolbar显示状态
     */
    SET_TOOL_BAR_TYPE,

    /**
     * 获取文件存活时长
     */
    GET_FILE_SURVIVAL_TIME,

    /**
     * 设置文件存活时长
     */
    SET_FILE_SURVIVAL_TIME,

    /**
     * Undocumented; paired with GET_CONFIGURATION, and unlike every pair above it, the setter is
     * declared before the getter.
     */
    SET_CONFIGURATION,

    GET_CONFIGURATION,

    /**
     * Also undocumented and declared setter-first, like SET_CONFIGURATION.
     */
    SET_WEEK_NUMBER,

    /**
     * The entry after this one, GET_FLICKER_FREE_BACKLIGHT, has no SET_ counterpart anywhere in
     * this enum.
     */
    GET_WEEK_NUMBER,

    /**
     * 获取防频闪状态
     */
    GET_FLICKER_FREE_BACKLIGHT,

    /**
     * 设置launcher app抽屉状态
     */
    SET_LAUNCHER_APP_DRAWER,

    /**
     * 获取launcher app抽屉状态
     */
    GET_LAUNCHER_APP_DRAWER,

    /**
     * 获取开机启动模式
     */
    GET_BOOT_MODE,

    /**
     * 设置开机启动模式
     */
    SET_BOOT_MODE,

    /**
     * 获取rs232通信端口id
     */
    GET_RS232_DEVICE_ID,

    /**
     * 设置rs232通信端口id
     */
    SET_RS232_DEVICE_ID,

    /**
     * 获取屏幕锁定密码
     */
    GET_SCREEN_LOCK_PWD,

    /**
     * 设置屏幕锁定密码
     */
    SET_SCREEN_LOCK_PWD,

    /**
     * 清除屏幕锁定密码
     */
    CLEAR_SCREEN_LOCK_PWD,

    /**
     * 获取usb锁定密码
     */
    GET_USB_LOCK_PWD,

    /**
     * 设置usb锁定密码
     */
    SET_USB_LOCK_PWD,

    /**
     * 清除usb锁定密码
     */
    CLEAR_USB_LOCK_PWD,

    /**
     * 获取dock状态
     */
    GET_SYSTEM_DOCK_STATUS,

    /**
     * 设置dock状态
     */
    SET_SYSTEM_DOCK_STATUS,

    /**
     * 获取小白板功能是否开启
     */
    IS_FLOAT_TOOLBAR_ENABLED,

    /**
     * 设置小白板功能是否开启
     */
    SET_FLOAT_TOOLBAR_ENABLED,

    /**
     * 获取自动关机时间
     */
    GET_AUTO_POWER_OFF_TIME, 

    /**
     * 设置自动关机时间
     */
    SET_AUTO_POWER_OFF_TIME,

    /**
     * 是否允许禁用USB设备
     */
    IS_USB_DISABLE_ALLOWED,

    /**
     * 设置 是否允许禁用USB设备
     */
	SET_USB_DISABLE_ALLOWED, 

    /**
     * 获取wifi设置信息
     */
	GET_WIFI_CONFIG,                

    /**
     * 设置wifi
     */
	SET_WIFI_CONFIG,       
	
    /**
     * 设置无信号模式
     */
	SET_NO_SIGNAL_MODE,       
	
    /**
     * 获取无信号模式
     */
	GET_NO_SIGNAL_MODE,       

}
