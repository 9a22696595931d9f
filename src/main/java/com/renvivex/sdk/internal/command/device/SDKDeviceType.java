/*
 * Enumerates the device operations a CmdDevice can carry, grouped by comments into areas such as
 * LEDs, panel, smart hub, camera, microphone, projector and HDMI. Query constants start with GET
 * or IS, write operations with SET, and DETECT_DOOR_DEVICE probes for a door device. It implements
 * SDKParsable like the command payload classes.
 */
package com.renvivex.sdk.internal.command.device;

import com.renvivex.sdk.internal.model.SDKParsable;

/**
 * SDK device type
 */
public enum SDKDeviceType implements SDKParsable {

    // ledStatus
    SET_LED_STATUS,

    // panel
    GET_PANEL_INIT_MARGIN,
    SET_PANEL_INIT_MARGIN,
    GET_PANEL_MARGIN,
    /**
     * Neighbor queries sit beside SET_DATA_FOR_NEIGHBORS and GET_DATA_FOR_NEIGHBORS, which write
     * and read data rather than list panels.
     */
    GET_PANEL_NEIGHBORS,
    SET_DATA_FOR_NEIGHBORS,
    GET_DATA_FOR_NEIGHBORS,

    // yunPingLed
    GET_YUN_PING_LED_COUNT,
    SET_YUN_PING_LED_COLOR,
    SET_YUN_PING_LED_COLOR_FOR_ALL,
    SET_YUN_PING_LED_MODE,

    // irLed
    IS_IR_LED_ENABLED,
    SET_IR_LED_ENABLE,

    // smartHub
    IS_SMART_HUB_HIGH_POWER_MODE_ENABLED,
    SET_SMART_HUB_HIGH_POWER_MODE_ENABLE,
    IS_SMART_HUB_STANDBY_MODE_ENABLED,
    SET_SMART_HUB_STANDBY_MODE_ENABLE,

    // autoSleep
    SET_AUTO_SLEEP_TIME,
    GET_AUTO_SLEEP_TIME,

    // doorControl
    DETECT_DOOR_DEVICE,

    // camera
    GET_CAMERA_DEVICES,
    GET_CAMERA_ID,
    SET_CAMERA_ID,

    // mic
    GET_MIC_DEVICES,
    GET_MIC_ID,
    SET_MIC_ID,

    // smartSwitch
    SET_DISPLAY_ON_PLAYER_ON,
    IS_DISPLAY_ON_PLAYER_ON,
    SET_DISPLAY_OFF_PLAYER_OFF,
    IS_DISPLAY_OFF_PLAYER_OFF,
    SET_PLAYER_ON_DISPLAY_ON,
    IS_PLAYER_ON_DISPLAY_ON,
    SET_PLAYER_OFF_DISPLAY_OFF,
    IS_PLAYER_OFF_DISPLAY_OFF,

    // projectorControl
    SET_PROJECTOR_START_CODE,
    GET_PROJECTOR_START_CODE,

    // pencontrol
    GET_PEN_DETECT_ENABLE,
    SET_PEN_DETECT_ENABLE,

    // provision
    SET_ASSET_TAG,
    GET_ASSET_TAG,

    // HDMI
    SET_HDMI_OUT,
    GET_HDMI_OUT,

    // Device ID
    GET_DEVICE_ID,

    /**
     * Append new constants after this one, since inserting earlier shifts ordinal() of every later
     * constant for any code that stores or sends ordinals.
     */
    GET_NFC_CARD_DATA
}
