/*
 * Reads and changes device hardware state, including asset tag, auto-sleep time, light, humidity
 * and temperature sensors, power, screen, RS232, HDMI out encryption and attached USB devices.
 * Each call sends one command through OpenSDK.getInstance().sendCommand and decodes the
 * SDKResponse with ParseUtil. Requests use either a generic CmdDevice obtained for an
 * SDKDeviceType, with an optional argument, or a dedicated Cmd* class. Methods marked @Override
 * come from ISDKDeviceHelper, and no state is kept between calls.
 */
package com.renvivex.sdk;

import com.renvivex.sdk.interfaces.ISDKDeviceHelper;
import com.renvivex.sdk.internal.command.device.CmdDevice;
import com.renvivex.sdk.internal.command.device.CmdGetHdmiOutEncryptionEnabled;
import com.renvivex.sdk.internal.command.device.CmdGetHumidityValue;
import com.renvivex.sdk.internal.command.device.CmdGetLuxSensorValue;
import com.renvivex.sdk.internal.command.device.CmdGetPowerState;
import com.renvivex.sdk.internal.command.device.CmdGetRs232Status;
import com.renvivex.sdk.internal.command.device.CmdGetScreenStatus;
import com.renvivex.sdk.internal.command.device.CmdGetTemperature;
import com.renvivex.sdk.internal.command.device.CmdGetUsbItemList;
import com.renvivex.sdk.internal.command.device.CmdHasWifiModule;
import com.renvivex.sdk.internal.command.device.CmdSetAndroidEnable;
import com.renvivex.sdk.internal.command.device.CmdSetHdmiOutEncryptionEnabled;
import com.renvivex.sdk.internal.command.device.CmdSetPowerState;
import com.renvivex.sdk.internal.command.device.CmdSetRs232Status;
import com.renvivex.sdk.internal.command.device.CmdSetScreenStatus;
import com.renvivex.sdk.internal.command.device.CmdSwitchScreenStatus;
import com.renvivex.sdk.internal.command.device.SDKDeviceType;
import com.renvivex.sdk.internal.model.SDKResponse;
import com.renvivex.sdk.internal.response.common.RespBooleanResult;
import com.renvivex.sdk.internal.response.device.RespGetPowerState;
import com.renvivex.sdk.internal.response.device.RespGetUsbItemList;
import com.renvivex.sdk.model.SDKUsbItem;
import com.renvivex.sdk.util.ParseUtil;

import java.util.List;

public class SDKDeviceHelper implements ISDKDeviceHelper {

    /**
     * Shared instance; the class has no other fields, so each method only builds a command and
     * decodes its reply.
     */
    public static final SDKDeviceHelper I = new SDKDeviceHelper();

    /**
     * 获取设备固定资产代码。
     *
     * @return 设备固定资产代码
     */
    @Override
    public String getAssetTag() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdDevice.obtain(SDKDeviceType.GET_ASSET_TAG));
        return ParseUtil.decodeStringResponse(response);
    }

    /**
     * 获取自动休眠的时间
     *
     * @return 自动休眠时间
     */
    @Override
    public int getAutoSleepTime() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdDevice.obtain(SDKDeviceType.GET_AUTO_SLEEP_TIME));
        // The reply is decoded as a plain int rather than through a Resp* class.
        return ParseUtil.decodeIntResponse(response);
    }

    /**
     * 获取当前环境光传感器的值
     *
     * @return 环境光参数 lux
     */
    @Override
    public int getCurrentLuxSensorValue() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetLuxSensorValue());
        // The sensor reading arrives as a plain int reply, which the interface documents as lux.
        return ParseUtil.decodeIntResponse(response);
    }

    /**
     * 获取设备ID
     *
     * @return 设备ID
     */
    @Override
    public String getDeviceId() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdDevice.obtain(SDKDeviceType.GET_DEVICE_ID));
        return ParseUtil.decodeStringResponse(response);
    }

    /**
     * 获取hdmi out口加密开关
     */
    public boolean getHdmiOutEncryptionEnabled() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetHdmiOutEncryptionEnabled());
        return ParseUtil.decodeBooleanResponse(response);
    }

    /**
     * 获取湿度传感器返回的值
     *
     * @return 湿度
     */
    @Override
    public float getHumiditySensorValue() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetHumidityValue());
        // Humidity is decoded as a float, unlike the int lux value and the string temperature.
        return ParseUtil.decodeFloatResponse(response);
    }

    /**
     * 获取当前整机电源状态
     */
    @Override
    public SDKPowerState getPowerState() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetPowerState());
        // Returns the powerState field of the decoded RespGetPowerState; setPowerState sends the
        // same SDKPowerState type back.
        return ParseUtil.decodeJSON(response, RespGetPowerState.class).powerState;
    }

    /**
     * 获取温度传感器返回的值
     *
     * @return 温度
     */
    @Override
    public String getTemperature() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetTemperature());
        // Temperature is returned as the raw string reply, so callers parse it themselves if they
        // need a number.
        return ParseUtil.decodeStringResponse(response);
    }

    /**
     * 设备当前插接的usb设备
     */
    public List<SDKUsbItem> getUsbItems() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetUsbItemList());
        // Returns the list field of RespGetUsbItemList as decoded, without copying or filtering
        // it.
        return ParseUtil.decodeJSON(response, RespGetUsbItemList.class).list;
    }

    /**
     * 获取是否有wifi设备
     */
    public boolean hasWifiModule() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdHasWifiModule());
        // The answer is read from a JSON RespBooleanResult, whereas isRS232Enable decodes a plain
        // boolean reply.
        return ParseUtil.decodeJSON(response, RespBooleanResult.class).getResult();
    }

    /**
     * RS232 是否开启
     */
    @Override
    public boolean isRS232Enable() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetRs232Status());
        return ParseUtil.decodeBooleanResponse(response);
    }

    /**
     * 获取整机屏幕状态
     */
    public boolean isScreenOn() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetScreenStatus());
        // The screen state also comes from a JSON RespBooleanResult rather than a plain boolean
        // reply.
        return ParseUtil.decodeJSON(response, RespBooleanResult.class).getResult();
    }

    public void setAndroidEnable(boolean android, boolean pc) {
        // Both flags travel together in one CmdSetAndroidEnable command.
        OpenSDK.getInstance().sendCommand(new CmdSetAndroidEnable(android, pc));
    }

    /**
     * 设置设备固定资产代码
     *
     * @param assettag 固定资产代码
     * @return 操作结果
     */
    @Override
    public boolean setAssetTag(String assettag) {
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdDevice.obtain(SDKDeviceType.SET_ASSET_TAG, assettag));
        // The asset tag is the argument of the generic SET_ASSET_TAG command, and the decoded
        // boolean reply is returned.
        return ParseUtil.decodeBooleanResponse(response);
    }

    /**
     * 设置自动休眠的时间
     *
     * @param time 时间
     * @return 操作结果
     */
    @Override
    public int setAutoSleepTime(int time) {
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdDevice.obtain(SDKDeviceType.SET_AUTO_SLEEP_TIME, time));
        // Although this is a setter, it returns the reply decoded as an int, not a boolean.
        return ParseUtil.decodeIntResponse(response);
    }

    /**
     * 设置hdmi out 加密开关
     */
    public void setHdmiOutEncryptionEnabled(boolean encrypt) {
        OpenSDK.getInstance().sendCommand(new CmdSetHdmiOutEncryptionEnabled(encrypt));
    }

    /**
     * 设置整机电源状态
     */
    @Override
    public void setPowerState(SDKPowerState powerState) {
        // Void: the reply is discarded, so getPowerState is the way to read the resulting state.
        OpenSDK.getInstance().sendCommand(new CmdSetPowerState(powerState));
    }

    /**
     * 设置 RS232 开关
     */
    @Override
    public void setRS232Status(boolean on) {
        OpenSDK.getInstance().sendCommand(new CmdSetRs232Status(on));
    }

    public void setScreenStatus(boolean on) {
        // Sets an explicit on or off state, whereas switchScreenStatus toggles the screen without
        // an argument.
        OpenSDK.getInstance().sendCommand(new CmdSetScreenStatus(on));
    }

    public void switchScreenStatus() {
        OpenSDK.getInstance().sendCommand(new CmdSwitchScreenStatus());
    }

}
