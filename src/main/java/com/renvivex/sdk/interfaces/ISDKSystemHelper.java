/*
 * System control of the panel covers language and locales, MCU upgrade, OSD status, scheduled
 * power-control tasks, system time, power off and fake standby, reset, boot logo and animation,
 * key events, root commands and RS232. Callbacks are passed to upgradeMcu (OnUpgradeResult) and
 * resetSystem (SDKCallback.OnInitSystemFinished).
 */
package com.renvivex.sdk.interfaces;

import com.renvivex.sdk.model.SDKCallback;
import com.renvivex.sdk.model.SDKLocaleInfo;
import com.renvivex.sdk.model.SDKPowerControlTask;
import com.renvivex.sdk.model.SDKSystemTime;
import com.renvivex.sdk.model.SDKUpgradeResult;

import java.util.List;

/**
 * System functions of the panel.
 */
public interface ISDKSystemHelper {

    interface OnUpgradeResult {
        void onUpgradeResult(SDKUpgradeResult result);
    }

    void setSystemLanguage(SDKLocaleInfo localeInfo);

    SDKLocaleInfo getSystemLanguage();

    List<SDKLocaleInfo> getAllSystemLocales();

    void upgradeMcu(String path, OnUpgradeResult callback);

    void postOsdStatus(boolean show);

    int getMaxSupportedPowerControlTaskNumber();

    /**
     * Power-control tasks are addressed by an int taskId in the get, update and remove calls.
     */
    int[] getAddedPowerControlTaskIDs();

    SDKPowerControlTask getPowerControlTask(int taskId);

    boolean removePowerControlTask(int taskId);

    void clearPowerControlTask();

    int addOrUpdatePrivatePowerControlTask(SDKPowerControlTask sdkPowerControlTask);

    int addPowerControlTask(SDKPowerControlTask sdkPowerControlTask);

    boolean updatePowerControlTask(int taskId, SDKPowerControlTask sdkPowerControlTask);

    void setPowerControlOffDialogEnable(boolean enable);

    boolean isPowerControlOffDialogEnable();

    boolean setSystemTime(SDKSystemTime systemTime);

    void powerOff();

    void realPowerOff();

    void powerOffWithDialog(int dialogBoxID);

    void realPowerOffWithDialog(int dialogBoxID);

    String executeCommandWithRoot(String command);

    boolean setUnknownSourceEnable(boolean enable);

    void setFakeStandbyPowerModeStatus(boolean fakeStandbyPowerMode);

    boolean isFakeStandbyAllowed();

    void setFakeStandbyAllowed(boolean allowed);

    boolean isUnknownSourceEnabled();

    boolean isInFakePowerOffMode();

    void resetSystem(SDKCallback.OnInitSystemFinished callback);

    void resetSystem(boolean permitSecurityModeReset, SDKCallback.OnInitSystemFinished callback);

    /**
     * The boot logo and boot animation are replaced from a file path, with success reported as a
     * boolean.
     */
    boolean replaceBootLogo(String bootLogoPath);

    boolean replaceBootAnimation(String bootAnimationPath);

    void sendKeyEvent(int keyEventType);

    /**
     * The command is sent as raw bytes and returns a boolean result.
     */
    boolean sendRS232Command(byte[] cmd);
}
