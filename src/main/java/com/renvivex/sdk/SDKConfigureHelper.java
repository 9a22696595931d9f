/*
 * Exposes display configuration settings as blocking get and set calls, each of which builds one
 * command, hands it to OpenSDK.getInstance().sendCommand and decodes the returned SDKResponse
 * through ParseUtil. Commands take two shapes: a generic CmdConfigure obtained for an
 * SDKConfigureType with an optional argument, or a dedicated Cmd* class for the setting. Reads
 * decode either a plain boolean, int or string reply, or a JSON reply mapped onto a Resp* class
 * whose field is returned. Void setters discard the reply, while setters returning boolean report
 * the decoded reply. The class holds no state of its own, so its calls need no particular order.
 */
package com.renvivex.sdk;

import com.renvivex.sdk.internal.command.configure.CmdConfigure;
import com.renvivex.sdk.internal.command.configure.CmdGetAutoUpgrade;
import com.renvivex.sdk.internal.command.configure.CmdGetDeviceAliasName;
import com.renvivex.sdk.internal.command.configure.CmdGetFlickerFreeEnable;
import com.renvivex.sdk.internal.command.configure.CmdGetIrNotifyState;
import com.renvivex.sdk.internal.command.configure.CmdGetMachineSN;
import com.renvivex.sdk.internal.command.configure.CmdGetNoSignalTime;
import com.renvivex.sdk.internal.command.configure.CmdGetToolBarState;
import com.renvivex.sdk.internal.command.configure.CmdIsAppEnable;
import com.renvivex.sdk.internal.command.configure.CmdSetAutoUpgrade;
import com.renvivex.sdk.internal.command.configure.CmdSetDeviceAliasName;
import com.renvivex.sdk.internal.command.configure.CmdSetFlickerFreeEnable;
import com.renvivex.sdk.internal.command.configure.CmdSetIrNotifyState;
import com.renvivex.sdk.internal.command.configure.CmdSetNoSignalTime;
import com.renvivex.sdk.internal.command.configure.CmdSetToolBarState;
import com.renvivex.sdk.internal.command.configure.SDKConfigureType;
import com.renvivex.sdk.internal.model.SDKResponse;
import com.renvivex.sdk.internal.response.common.RespBooleanResult;
import com.renvivex.sdk.internal.response.common.RespIntegerResult;
import com.renvivex.sdk.internal.response.common.RespStringResult;
import com.renvivex.sdk.internal.response.configure.RespGetIrNotifyState;
import com.renvivex.sdk.internal.response.configure.RespGetToolBarState;
import com.renvivex.sdk.internal.response.configure.RespGetToolbarType;
import com.renvivex.sdk.model.SDKBootMode;
import com.renvivex.sdk.model.SDKIrNotifyState;
import com.renvivex.sdk.model.SDKNoSignalMode;
import com.renvivex.sdk.model.SDKToolBarState;
import com.renvivex.sdk.model.SDKToolbarType;
import com.renvivex.sdk.util.ParseUtil;
import com.renvivex.sdk.util.RLog;

public class SDKConfigureHelper {

    /**
     * Shared instance used as the entry point; since the class has no other fields, every method
     * works only through OpenSDK.
     */
    public static final SDKConfigureHelper I = new SDKConfigureHelper();

    /**
     * 清除屏锁密码
     */
    public void clearScreenLockPassword() {
        // Fire-and-forget: the response from sendCommand is not examined, so a failed clear is not
        // reported to the caller.
        OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.CLEAR_SCREEN_LOCK_PWD));
    }

    /**
     * 获取开机模式
     */
    public SDKBootMode getBootMode() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.GET_BOOT_MODE));
        // The whole JSON reply is mapped onto SDKBootMode itself rather than onto a Resp* wrapper
        // class.
        return ParseUtil.decodeJSON(response, SDKBootMode.class);
    }

    /**
     * 获取 系统配置项
     */
    public String getConfiguration(String type) {
        // The caller's key travels as the single obtain argument; setConfiguration uses the same
        // generic command with a key and value pair.
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.GET_CONFIGURATION, type));
        return ParseUtil.decodeStringResponse(response);
    }

    public String getDeviceAliasName() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetDeviceAliasName());
        return ParseUtil.decodeJSON(response, RespStringResult.class).getResult();
    }

    /**
     * 获取文件生存时间
     *
     * @return 返回-1为错误
     */
    public int getFileSurvivalTime() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.GET_FILE_SURVIVAL_TIME));
        // Only a non-null response with Status.SUCCESS is decoded; a null response or any other
        // status falls through to the -1 sentinel.
        if (response != null && response.getStatus() == SDKResponse.Status.SUCCESS) {
            return ParseUtil.decodeIntResponse(response);
        }
        return -1;
    }

    public SDKIrNotifyState getIrNotifyState() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetIrNotifyState());
        // Returns the state field of the decoded RespGetIrNotifyState; setIrNotifyState sends the
        // same SDKIrNotifyState type back through CmdSetIrNotifyState.
        return ParseUtil.decodeJSON(response, RespGetIrNotifyState.class).state;
    }

    public String getMachineSN() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetMachineSN());
        return ParseUtil.decodeJSON(response, RespStringResult.class).getResult();
    }

    public SDKNoSignalMode getNoSignalMode() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.GET_NO_SIGNAL_MODE));
        return ParseUtil.decodeJSON(response, SDKNoSignalMode.class);
    }

    public int getNoSignalSleepTime() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetNoSignalTime());
        // The int comes from the result field of RespIntegerResult; setNoSignalSleepTime sends
        // such a value through CmdSetNoSignalTime.
        return ParseUtil.decodeJSON(response, RespIntegerResult.class).result;
    }

    public String getScreenLockPassword() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.GET_SCREEN_LOCK_PWD));
        return ParseUtil.decodeStringResponse(response);
    }

    /**
     * 获取动态ToolBar状态
     *
     * @deprecated
     */
    @Deprecated
    public int getToolBarCallValue() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetToolBarState());
        // Converts the decoded SDKToolBarState to its ordinal for the legacy int API;
        // setToolBarCallValue reverses this by indexing values(), so an ordinal of 2 read here can
        // be passed back as "2".
        return ParseUtil.decodeJSON(response, RespGetToolBarState.class).toolBarState.ordinal();
    }

    /**
     * 获取ToolBar 样式
     */
    public SDKToolbarType getToolbarType() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.GET_TOOL_BAR_TYPE));
        // The style is read from the toolbarType field of RespGetToolbarType, while setToolbarType
        // sends the enum through the generic CmdConfigure.
        return ParseUtil.decodeJSON(response, RespGetToolbarType.class).toolbarType;
    }

    /**
     * 获取wifi 配置信息
     */
    public String getWifiConfig() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.GET_WIFI_CONFIG));
        return ParseUtil.decodeStringResponse(response);
    }

    public boolean isAppEnable(String packageName) {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdIsAppEnable(packageName));
        return ParseUtil.decodeBooleanResponse(response);
    }

    /**
     * 获取 是否开机自动升级
     */
    public boolean isAutoUpgradeEnable() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetAutoUpgrade());
        return ParseUtil.decodeJSON(response, RespBooleanResult.class).getResult();
    }

    /**
     * 获取护眼开关状态
     */
    public boolean isEyeCareEnabled() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.GET_EYE_CARE_MODE_STATE));
        return ParseUtil.decodeBooleanResponse(response);
    }

    /**
     * 获取无频闪开关状态
     */
    public boolean isFlickerFreeEnabled() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetFlickerFreeEnable());
        return ParseUtil.decodeJSON(response, RespBooleanResult.class).getResult();
    }

    /**
     * 获取apk抽屉是否启动
     */
    public boolean isVLauncherAppDrawerEnabled() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.GET_LAUNCHER_APP_DRAWER));
        // Only a SUCCESS reply is decoded into the drawer state.
        if (response.getStatus() == SDKResponse.Status.SUCCESS) {
            return ParseUtil.decodeBooleanResponse(response);
        }
        // Any other status reports the drawer as enabled, so a failed query looks the same as a
        // true reply.
        return true;
    }

    /**
     * 设置是否开机自动升级
     */
    public void setAutoUpgrade(boolean enable) {
        // Void setters such as this one discard the SDKResponse; isAutoUpgradeEnable can be called
        // afterwards to read the stored value.
        OpenSDK.getInstance().sendCommand(new CmdSetAutoUpgrade(enable));
    }

    public boolean setBootMode(SDKBootMode bootMode) {
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.SET_BOOT_MODE, bootMode));
        return ParseUtil.decodeBooleanResponse(response);
    }

    /**
     * 设置 系统配置项
     */
    public boolean setConfiguration(String item, String value) {
        // Item and value are packed in that order into a two-element String array, which becomes
        // the single obtain argument; swapping them would send the value as the key.
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.SET_CONFIGURATION, new String[]{item, value}));
        return ParseUtil.decodeBooleanResponse(response);
    }

    public void setDeviceAliasName(String name) {
        OpenSDK.getInstance().sendCommand(new CmdSetDeviceAliasName(name));
    }

    /**
     * 设置 护眼开关
     */
    public void setEyeCareEnable(boolean enable) {
        // Eye care goes through the generic CmdConfigure with a boolean argument, whereas
        // flicker-free uses its own command class.
        OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.SET_EYE_CARE_MODE_STATE, enable));
    }

    /**
     * 设置 无频闪开关
     */
    public void setFlickerFreeEnable(boolean enable) {
        OpenSDK.getInstance().sendCommand(new CmdSetFlickerFreeEnable(enable));
    }

    public void setIrNotifyState(SDKIrNotifyState state) {
        OpenSDK.getInstance().sendCommand(new CmdSetIrNotifyState(state));
    }

    public boolean setNoSignalMode(SDKNoSignalMode noSignalMode) {
        // Returns the decoded boolean reply, unlike setNoSignalSleepTime, which reports nothing.
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.SET_NO_SIGNAL_MODE, noSignalMode));
        return ParseUtil.decodeBooleanResponse(response);
    }

    public void setNoSignalSleepTime(int time) {
        OpenSDK.getInstance().sendCommand(new CmdSetNoSignalTime(time));
    }

    public void setScreenLockPassword(String password) {
        // The password is the command argument; getScreenLockPassword reads it back as a plain
        // string and clearScreenLockPassword removes it.
        OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.SET_SCREEN_LOCK_PWD, password));
    }

    /**
     * 设置动态ToolBar
     *
     * @deprecated
     */
    @Deprecated
    public void setToolBarCallValue(String callValue) {
        try {
            // Parses the text as an index into SDKToolBarState.values(); for example "1" selects
            // the second constant, while "abc" throws NumberFormatException before any command is
            // sent.
            int value = Integer.valueOf(callValue);
            // An index outside values(), such as "-1", throws ArrayIndexOutOfBoundsException,
            // which the catch below handles as an IndexOutOfBoundsException.
            OpenSDK.getInstance().sendCommand(new CmdSetToolBarState(SDKToolBarState.values()[value]));
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            // Parse and range failures are only logged; no command is sent and the caller gets no
            // signal.
            RLog.e("SDKConfigureHelper", e);
        }
    }

    public void setToolbarType(SDKToolbarType type) {
        OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.SET_TOOL_BAR_TYPE, type));
    }

    public void setVLauncherAppDrawerEnable(boolean enable) {
        OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.SET_LAUNCHER_APP_DRAWER, enable));
    }

    public boolean setWifiConfig(String json) {
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdConfigure.obtain(SDKConfigureType.SET_WIFI_CONFIG, json));
        // The JSON text is passed through unchanged as the argument; getWifiConfig returns the
        // configuration as a string.
        return ParseUtil.decodeBooleanResponse(response);
    }

}
