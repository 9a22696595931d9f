/*
 * Reads device and system information from the OpenSDK service. Each getter sends one command and
 * decodes the reply into a string, a boolean or an SDKSystemInfo. The launcher mode is the
 * exception: it is read from local Preferences and not from the service. The class holds no state
 * between calls, so its getters have no required call order.
 */
package com.renvivex.sdk;

import com.renvivex.sdk.internal.command.systeminfo.CmdGetBoardType;
import com.renvivex.sdk.internal.command.systeminfo.CmdGetBootVersion;
import com.renvivex.sdk.internal.command.systeminfo.CmdGetEncryptedDeviceName;
import com.renvivex.sdk.internal.command.systeminfo.CmdGetHdcp1;
import com.renvivex.sdk.internal.command.systeminfo.CmdGetHdcp2;
import com.renvivex.sdk.internal.command.systeminfo.CmdGetMainCodeVersion;
import com.renvivex.sdk.internal.command.systeminfo.CmdGetMcuVersion;
import com.renvivex.sdk.internal.command.systeminfo.CmdGetMultiPointsWriting;
import com.renvivex.sdk.internal.command.systeminfo.CmdGetOpenSDKServiceVersion;
import com.renvivex.sdk.internal.command.systeminfo.CmdGetPanelVersion;
import com.renvivex.sdk.internal.command.systeminfo.CmdGetProductModel;
import com.renvivex.sdk.internal.command.systeminfo.CmdGetProductVersion;
import com.renvivex.sdk.internal.command.systeminfo.CmdGetReleaseVersion;
import com.renvivex.sdk.internal.command.systeminfo.CmdGetRunningTime;
import com.renvivex.sdk.internal.command.systeminfo.CmdGetSystemInfo;
import com.renvivex.sdk.internal.command.systeminfo.CmdGetTouchVersion;
import com.renvivex.sdk.internal.command.systeminfo.CmdSystemInfo;
import com.renvivex.sdk.internal.command.systeminfo.SDKSystemInfoType;
import com.renvivex.sdk.internal.model.SDKResponse;
import com.renvivex.sdk.internal.response.common.RespBooleanResult;
import com.renvivex.sdk.internal.response.systeminfo.RespGetSystemInfo;
import com.renvivex.sdk.model.SDKLauncherMode;
import com.renvivex.sdk.model.SDKSystemInfo;
import com.renvivex.sdk.util.ParseUtil;
import com.renvivex.sdk.util.Preferences;

/**
 * 设备信息获取
 */
public class SDKSystemInfoHelper {

    /**
     * Shared instance; the class has no other fields.
     */
    public static final SDKSystemInfoHelper I = new SDKSystemInfoHelper();

    /**
     * 获取Launcher模式
     */
    public SDKLauncherMode getLauncherMode() {
        // Reads the stored mode name, using EDUCATION when the key is absent, and converts it with
        // SDKLauncherMode.valueOf; no service command is sent.
        return SDKLauncherMode.valueOf(Preferences.getString("KEY_LAUNCHER_MODE", "EDUCATION"));
    }

    /**
     * 获取产品型号
     */
    public String getProductModel() {
        // Each version getter below follows this pattern: it sends its own dedicated command and
        // decodes the reply with decodeStringResponse.
        return ParseUtil.decodeStringResponse(OpenSDK.getInstance().sendCommand(new CmdGetProductModel()));
    }

    /**
     * 获取发行版本
     */
    public String getReleaseVersion() {
        // Same pattern as getProductModel, using the release-version command.
        return ParseUtil.decodeStringResponse(OpenSDK.getInstance().sendCommand(new CmdGetReleaseVersion()));
    }

    /**
     * 获取开放平台版本
     */
    public String getOpenSDKServiceVersion() {
        return ParseUtil.decodeStringResponse(OpenSDK.getInstance().sendCommand(new CmdGetOpenSDKServiceVersion()));
    }

    /**
     * 获取软件产品版本
     */
    public String getProductVersion() {
        return ParseUtil.decodeStringResponse(OpenSDK.getInstance().sendCommand(new CmdGetProductVersion()));
    }

    /**
     * 获取MainCode版本
     */
    public String getMainCodeVersion() {
        return ParseUtil.decodeStringResponse(OpenSDK.getInstance().sendCommand(new CmdGetMainCodeVersion()));
    }

    /**
     * 获取BootVersion
     */
    public String getBootVersion() {
        return ParseUtil.decodeStringResponse(OpenSDK.getInstance().sendCommand(new CmdGetBootVersion()));
    }

    /**
     * 获取单片机版本
     */
    public String getMcuVersion() {
        return ParseUtil.decodeStringResponse(OpenSDK.getInstance().sendCommand(new CmdGetMcuVersion()));
    }

    /**
     * 获取Panel版本
     */
    public String getPanelVersion() {
        return ParseUtil.decodeStringResponse(OpenSDK.getInstance().sendCommand(new CmdGetPanelVersion()));
    }

    /**
     * 获取Touch版本
     */
    public String getTouchVersion() {
        return ParseUtil.decodeStringResponse(OpenSDK.getInstance().sendCommand(new CmdGetTouchVersion()));
    }

    /**
     * 获取开机时间
     */
    public String getRunningTime() {
        // The running time comes back as a string, in whatever form the service sends; nothing
        // here parses it.
        return ParseUtil.decodeStringResponse(OpenSDK.getInstance().sendCommand(new CmdGetRunningTime()));
    }

    /**
     * 获取硬件类型
     */
    public String getBoardType() {
        return ParseUtil.decodeStringResponse(OpenSDK.getInstance().sendCommand(new CmdGetBoardType()));
    }

    /**
     * 获取CPU温度
     */
    public String getCpuTemperature() {
        // Unlike the other getters, this one builds a generic CmdSystemInfo from a type constant
        // instead of using its own command class.
        return ParseUtil.decodeStringResponse(OpenSDK.getInstance().sendCommand(CmdSystemInfo.obtain(SDKSystemInfoType.GET_CPU_TEMPERATURE)));
    }

    /**
     * 是否支持多点书写
     */
    public boolean isMultiPointsWriting() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetMultiPointsWriting());
        // The flag comes from getResult on the decoded RespBooleanResult.
        return ParseUtil.decodeJSON(response, RespBooleanResult.class).getResult();
    }

    /** 获取加密设备名称 */
    public String getEncryptedDeviceName() {
        // The string is returned as decoded; no decryption is done here.
        return ParseUtil.decodeStringResponse(OpenSDK.getInstance().sendCommand(new CmdGetEncryptedDeviceName()));
    }
    /** 获取 HDCP1 设备加密信息 */
    public String getHDCP1() {
        // HDCP1 and HDCP2 use separate commands but the same string decoding as the version
        // getters.
        return ParseUtil.decodeStringResponse(OpenSDK.getInstance().sendCommand(new CmdGetHdcp1()));
    }
    /** 获取 HDCP2 设备加密信息 */
    public String getHDCP2() {
        return ParseUtil.decodeStringResponse(OpenSDK.getInstance().sendCommand(new CmdGetHdcp2()));
    }
    /**
     * 获取设备信息
     */
    public SDKSystemInfo getSystemInfo() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetSystemInfo());
        // Fetches all the details in one command and returns the SDKSystemInfo held by the decoded
        // RespGetSystemInfo.
        return ParseUtil.decodeJSON(response, RespGetSystemInfo.class).getInfo();
    }

}
