/*
 * Exposes device, system, power and upgrade operations as one shared facade. Each call builds a
 * command object and hands it to the OpenSDK singleton. Getters use the blocking sendCommand and
 * read their value from the returned SDKResponse through ParseUtil, either via a small response
 * wrapper class or a direct decode helper. Upgrades and system reset use postCommand with a
 * ResponseCallback, so they return at once and report later through the caller's listener. The
 * only mutable state is the lazily built screenshot helper; screen recording goes straight to
 * ScreenRecordHelper.
 */
package com.renvivex.sdk;

import android.content.Context;
import android.graphics.Bitmap;

import com.renvivex.sdk.interfaces.ISDKSystemHelper;
import com.renvivex.sdk.internal.command.configure.CmdGetAutoUpgrade;
import com.renvivex.sdk.internal.command.configure.CmdGetDeviceAliasName;
import com.renvivex.sdk.internal.command.configure.CmdGetMachineSN;
import com.renvivex.sdk.internal.command.configure.CmdGetNoSignalTime;
import com.renvivex.sdk.internal.command.configure.CmdGetToolBarState;
import com.renvivex.sdk.internal.command.configure.CmdSetAutoUpgrade;
import com.renvivex.sdk.internal.command.configure.CmdSetDeviceAliasName;
import com.renvivex.sdk.internal.command.configure.CmdSetMachineSN;
import com.renvivex.sdk.internal.command.configure.CmdSetNoSignalTime;
import com.renvivex.sdk.internal.command.device.CmdGetIRLockStatus;
import com.renvivex.sdk.internal.command.device.CmdGetKeyLockStatus;
import com.renvivex.sdk.internal.command.device.CmdGetLedLogoStatus;
import com.renvivex.sdk.internal.command.device.CmdGetRs232Status;
import com.renvivex.sdk.internal.command.device.CmdGetScreenStatus;
import com.renvivex.sdk.internal.command.device.CmdGetUsbItemList;
import com.renvivex.sdk.internal.command.device.CmdGetUsbSource;
import com.renvivex.sdk.internal.command.device.CmdHasWifiModule;
import com.renvivex.sdk.internal.command.device.CmdSetIRLockStatus;
import com.renvivex.sdk.internal.command.device.CmdSetKeyLockStatus;
import com.renvivex.sdk.internal.command.device.CmdSetLedLogoStatus;
import com.renvivex.sdk.internal.command.device.CmdSetRs232Status;
import com.renvivex.sdk.internal.command.device.CmdSetScreenStatus;
import com.renvivex.sdk.internal.command.device.CmdSetUsbSource;
import com.renvivex.sdk.internal.command.device.UsbType;
import com.renvivex.sdk.internal.command.module.CmdGetPcStatus;
import com.renvivex.sdk.internal.command.network.CmdGetMac;
import com.renvivex.sdk.internal.command.network.CmdIsCableNetworkConnected;
import com.renvivex.sdk.internal.command.system.CmdExecShellCommand;
import com.renvivex.sdk.internal.command.system.CmdFreezeScreen;
import com.renvivex.sdk.internal.command.system.CmdGetAddedTaskIDs;
import com.renvivex.sdk.internal.command.system.CmdGetMaxSupportedPowerControlTaskNumber;
import com.renvivex.sdk.internal.command.system.CmdGetPowerControlTask;
import com.renvivex.sdk.internal.command.system.CmdInstallAPK;
import com.renvivex.sdk.internal.command.system.CmdIsPowerControlOffDialogEnable;
import com.renvivex.sdk.internal.command.system.CmdPowerControlTask;
import com.renvivex.sdk.internal.command.system.CmdPowerOff;
import com.renvivex.sdk.internal.command.system.CmdRealPowerOff;
import com.renvivex.sdk.internal.command.system.CmdReboot;
import com.renvivex.sdk.internal.command.system.CmdRemovePowerControlTask;
import com.renvivex.sdk.internal.command.system.CmdResetSystem;
import com.renvivex.sdk.internal.command.system.CmdSendKeyEvent;
import com.renvivex.sdk.internal.command.system.CmdSetPowerControlOffDialogEnable;
import com.renvivex.sdk.internal.command.system.CmdSetPrivatePowerControlTask;
import com.renvivex.sdk.internal.command.system.CmdSystem;
import com.renvivex.sdk.internal.command.system.CmdUninstallAPK;
import com.renvivex.sdk.internal.command.system.CmdUpgradeMcu;
import com.renvivex.sdk.internal.command.system.CmdUpgradeOta;
import com.renvivex.sdk.internal.command.system.CmdUpgradeSmartHubMcu;
import com.renvivex.sdk.internal.command.system.CmdUpgradeTouch;
import com.renvivex.sdk.internal.command.system.SDKSystemType;
import com.renvivex.sdk.internal.command.systeminfo.CmdGetAndroidVersion;
import com.renvivex.sdk.internal.command.systeminfo.CmdGetBoardType;
import com.renvivex.sdk.internal.command.systeminfo.CmdGetEdidChecksum;
import com.renvivex.sdk.internal.command.systeminfo.CmdGetEncryptedDeviceName;
import com.renvivex.sdk.internal.command.systeminfo.CmdGetEp9461Version1;
import com.renvivex.sdk.internal.command.systeminfo.CmdGetEp9461Version2;
import com.renvivex.sdk.internal.command.systeminfo.CmdGetHdcp1;
import com.renvivex.sdk.internal.command.systeminfo.CmdGetHdcp2;
import com.renvivex.sdk.internal.command.systeminfo.CmdGetLvds;
import com.renvivex.sdk.internal.command.systeminfo.CmdGetMainCodeVersion;
import com.renvivex.sdk.internal.command.systeminfo.CmdGetMcuVersion;
import com.renvivex.sdk.internal.command.systeminfo.CmdGetMultiPointsWriting;
import com.renvivex.sdk.internal.command.systeminfo.CmdGetPanelVersion;
import com.renvivex.sdk.internal.command.systeminfo.CmdGetProductVersion;
import com.renvivex.sdk.internal.command.systeminfo.CmdGetPs175Version;
import com.renvivex.sdk.internal.command.systeminfo.CmdGetTouchVersion;
import com.renvivex.sdk.internal.command.timer.CmdSyncSystemTimeToRTC;
import com.renvivex.sdk.internal.command.touch.CmdGetTouchStatus;
import com.renvivex.sdk.internal.command.touch.CmdSetOsdStatus;
import com.renvivex.sdk.internal.command.touch.CmdSetTouchStatus;
import com.renvivex.sdk.internal.model.ResponseCallback;
import com.renvivex.sdk.internal.model.SDKResponse;
import com.renvivex.sdk.internal.response.common.RespBooleanResult;
import com.renvivex.sdk.internal.response.common.RespIntegerResult;
import com.renvivex.sdk.internal.response.common.RespStringResult;
import com.renvivex.sdk.internal.response.configure.RespGetToolBarState;
import com.renvivex.sdk.internal.response.device.RespGetUsbItemList;
import com.renvivex.sdk.internal.response.device.RespGetUsbSource;
import com.renvivex.sdk.internal.response.module.RespGetPcStatus;
import com.renvivex.sdk.internal.response.system.RespGetAllSystemLocales;
import com.renvivex.sdk.internal.response.system.RespGetUpgradeResult;
import com.renvivex.sdk.internal.response.system.RespPowerControlTask;
import com.renvivex.sdk.internal.response.system.RespShellCommand;
import com.renvivex.sdk.model.SDKCallback;
import com.renvivex.sdk.model.SDKLocaleInfo;
import com.renvivex.sdk.model.SDKPCStatus;
import com.renvivex.sdk.model.SDKPowerControlTask;
import com.renvivex.sdk.model.SDKSystemTime;
import com.renvivex.sdk.model.SDKUSBSource;
import com.renvivex.sdk.model.SDKUsbItem;
import com.renvivex.sdk.util.ParseUtil;
import com.renvivex.vtv.impl.ScreenRecordHelper;

import java.util.List;

/**
 * Callers reach the shared instance through I. Every public method is independent of the others:
 * none requires a prior call, apart from the screenshot helper being built on first use.
 */
public class SDKSystemHelper implements ISDKSystemHelper {

	/**
	 * Stays null until the three-argument getScreenShot first runs. It is created there once and
	 * reused by every later screenshot on this instance.
	 */
	private InternalScreenShotHelper mScreenShotHelper;

	/**
	 * Single shared instance that all callers use; its only per-instance state is
	 * mScreenShotHelper.
	 */
	public static final SDKSystemHelper I = new SDKSystemHelper();

	/**
	 * Shared by all six upgrade methods to turn an asynchronous upgrade response into the listener
	 * call. When callback is null the response is dropped without being decoded, so a response
	 * that fails to parse only surfaces when a listener is present.
	 */
	private void callbackWithResult(SDKResponse response, OnUpgradeResult callback) {
		if (callback != null) {
			callback.onUpgradeResult(ParseUtil.decodeJSON(response, RespGetUpgradeResult.class).getUpgradeResult());
		}
	}

	@Deprecated
	public void setMachineSN(String machineSN) {
		// Setter pattern used throughout: the command is sent synchronously and the SDKResponse is
		// discarded, so the caller gets no confirmation that the value was stored.
		OpenSDK.getInstance().sendCommand(new CmdSetMachineSN(machineSN));
	}

	@Deprecated
	public String getMachineSN() {
		// Getter pattern used throughout: sendCommand returns the response directly, and the value
		// is read by decoding it into a wrapper class and taking its result.
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetMachineSN());
		return ParseUtil.decodeJSON(response, RespStringResult.class).getResult();
	}

	@Deprecated
	public void setDeviceAliasName(String aliasName) {
		OpenSDK.getInstance().sendCommand(new CmdSetDeviceAliasName(aliasName));
	}

	@Deprecated
	public String getDeviceAliasName() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetDeviceAliasName());
		return ParseUtil.decodeJSON(response, RespStringResult.class).getResult();
	}

	@Deprecated
	public String getAndroidVersion() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetAndroidVersion());
		return ParseUtil.decodeJSON(response, RespStringResult.class).getResult();
	}

	@Deprecated
	public String getTouchVersion() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetTouchVersion());
		return ParseUtil.decodeJSON(response, RespStringResult.class).getResult();
	}

	@Deprecated
	public String getMcuVersion() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetMcuVersion());
		// Unlike the neighbouring string getters, this one decodes through
		// ParseUtil.decodeStringResponse rather than through RespStringResult.
		return ParseUtil.decodeStringResponse(response);
	}

	@Deprecated
	public void updateMcuTime() {
		// The sync command carries no arguments and its response is ignored, so the caller cannot
		// tell whether the sync happened.
		OpenSDK.getInstance().sendCommand(new CmdSyncSystemTimeToRTC());
	}

	@Deprecated
	public String getEncryptedDeviceName() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetEncryptedDeviceName());
		return ParseUtil.decodeJSON(response, RespStringResult.class).getResult();
	}

	@Deprecated
	public String getPS175Version() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetPs175Version());
		return ParseUtil.decodeJSON(response, RespStringResult.class).getResult();
	}

	@Deprecated
	public String getEP94611Version() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetEp9461Version1());
		return ParseUtil.decodeJSON(response, RespStringResult.class).getResult();
	}

	@Deprecated
	public String getEP94612Version() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetEp9461Version2());
		return ParseUtil.decodeJSON(response, RespStringResult.class).getResult();
	}

	@Deprecated
	public String getTVLvds() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetLvds());
		return ParseUtil.decodeJSON(response, RespStringResult.class).getResult();
	}

	@Deprecated
	public String getHDCP1() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetHdcp1());
		return ParseUtil.decodeJSON(response, RespStringResult.class).getResult();
	}

	@Deprecated
	public String getHDCP2() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetHdcp2());
		return ParseUtil.decodeJSON(response, RespStringResult.class).getResult();
	}

	@Deprecated
	public String getEDIDChecksum() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetEdidChecksum());
		return ParseUtil.decodeJSON(response, RespStringResult.class).getResult();
	}

	@Deprecated
	public boolean getScreenStatus() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetScreenStatus());
		// The boolean getters that follow all share this shape: a parameterless query command
		// whose response is decoded into RespBooleanResult.
		return ParseUtil.decodeJSON(response, RespBooleanResult.class).getResult();
	}

	@Deprecated
	public void setScreenStatus(boolean on) {
		OpenSDK.getInstance().sendCommand(new CmdSetScreenStatus(on));
	}

	@Deprecated
	public boolean isKeyLocked() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetKeyLockStatus());
		return ParseUtil.decodeJSON(response, RespBooleanResult.class).getResult();
	}

	@Deprecated
	public void setKeyLockStatus(boolean powerKeyLock, boolean functionKeyLock) {
		// Both lock flags travel in one command, so changing one flag means the caller must also
		// supply the desired value of the other. The matching getter isKeyLocked returns only a
		// single boolean.
		OpenSDK.getInstance().sendCommand(new CmdSetKeyLockStatus(powerKeyLock, functionKeyLock));
	}

	@Deprecated
	public boolean isLEDLogoEnable() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetLedLogoStatus());
		return ParseUtil.decodeJSON(response, RespBooleanResult.class).getResult();
	}

	@Deprecated
	public void setLEDLogoStatus(boolean on) {
		OpenSDK.getInstance().sendCommand(new CmdSetLedLogoStatus(on));
	}

	@Deprecated
	public boolean hasWifiModule() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdHasWifiModule());
		return ParseUtil.decodeJSON(response, RespBooleanResult.class).getResult();
	}

	@Deprecated
	public boolean isRS232Enable() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetRs232Status());
		return ParseUtil.decodeJSON(response, RespBooleanResult.class).getResult();
	}

	@Deprecated
	public void setRS232Status(boolean on) {
		OpenSDK.getInstance().sendCommand(new CmdSetRs232Status(on));
	}

	@Deprecated
	public void setIRLockStatus(boolean front, boolean back) {
		// Front and back are set together in one command, while isIRLocked reports a single
		// combined boolean rather than one value per side.
		OpenSDK.getInstance().sendCommand(new CmdSetIRLockStatus(front, back));
	}

	@Deprecated
	public boolean isIRLocked() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetIRLockStatus());
		return ParseUtil.decodeJSON(response, RespBooleanResult.class).getResult();
	}

	@Override
	public void setSystemLanguage(SDKLocaleInfo localeInfo) {
		// CmdSystem.obtain multiplexes many operations behind one command type. The SDKSystemType
		// selects the operation and the optional second argument carries its payload, here the
		// locale object.
		OpenSDK.getInstance().sendCommand(CmdSystem.obtain(SDKSystemType.SET_SYSTEM_LANGUAGE, localeInfo));
	}

	@Override
	public SDKLocaleInfo getSystemLanguage() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(CmdSystem.obtain(SDKSystemType.GET_SYSTEM_LANGUAGE));
		// The response is decoded straight into SDKLocaleInfo, with no wrapper class, so the
		// response body must have the shape of that model itself.
		return ParseUtil.decodeJSON(response, SDKLocaleInfo.class);
	}

	@Override
	public List<SDKLocaleInfo> getAllSystemLocales() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(CmdSystem.obtain(SDKSystemType.GET_ALL_SYSTEM_LOCALES));
		// The list arrives inside the RespGetAllSystemLocales wrapper and is returned exactly as
		// decoded by getList.
		return ParseUtil.decodeJSON(response, RespGetAllSystemLocales.class).getList();
	}

	@Deprecated
	public boolean isTouchEnable() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetTouchStatus());
		return ParseUtil.decodeJSON(response, RespBooleanResult.class).getResult();
	}

	@Deprecated
	public void setTouchStatus(boolean on) {
		OpenSDK.getInstance().sendCommand(new CmdSetTouchStatus(on));
	}

	@Deprecated
	public void freezeScreen() {
		OpenSDK.getInstance().sendCommand(new CmdFreezeScreen());
	}

	public void reboot() {
		// Not deprecated and fire-and-forget; the response is not inspected.
		OpenSDK.getInstance().sendCommand(new CmdReboot());
	}

	@Deprecated
	public void factoryResetSystem(boolean permitSecurityModeReset) {
		// Delegates with a null callback. Because resetSystem decodes only when a callback is
		// present, the reset result is never read on this path.
		resetSystem(permitSecurityModeReset, null);
	}

	@Deprecated
	public boolean getNetworkState() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdIsCableNetworkConnected());
		return ParseUtil.decodeJSON(response, RespBooleanResult.class).getResult();
	}

	@Deprecated
	public String getMac() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetMac());
		return ParseUtil.decodeJSON(response, RespStringResult.class).getResult();
	}

	public boolean installAPK(String path) {
		// False selects the non-silent install; installAPKSilent sends the same command with true.
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdInstallAPK(path, false));
		return ParseUtil.decodeJSON(response, RespBooleanResult.class).getResult();
	}

	public boolean uninstallAPK(String packageName) {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdUninstallAPK(packageName));
		return ParseUtil.decodeJSON(response, RespBooleanResult.class).getResult();
	}

	public boolean installAPKSilent(String packageName) {
		// The argument goes into the same constructor position that installAPK uses for its path;
		// only the flag differs.
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdInstallAPK(packageName, true));
		return ParseUtil.decodeJSON(response, RespBooleanResult.class).getResult();
	}

	public boolean installAPKSilent(String filePath, String targetPackageName) {
		// Three-argument form of the same command, adding the target package name between the file
		// path and the silent flag.
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdInstallAPK(filePath, targetPackageName, true));
		return ParseUtil.decodeJSON(response, RespBooleanResult.class).getResult();
	}

	@Deprecated
	public int getRecordScreenData(byte[] data) {
		// Fills the caller's buffer and returns the int that readRecordData reports. It only makes
		// sense between startRecordScreen and finishRecordScreen.
		return ScreenRecordHelper.instance.readRecordData(data);
	}

	@Deprecated
	public void startRecordScreen() {
		ScreenRecordHelper.instance.startRecord();
	}

	@Deprecated
	public void finishRecordScreen() {
		ScreenRecordHelper.instance.stopRecord();
	}

	@Deprecated
	public Bitmap getScreenShot(Context context) {
		// Defaults withStatusBar to false; the next overload then defaults autoResize to true.
		return getScreenShot(context, false);
	}

	@Deprecated
	public Bitmap getScreenShot(Context context, boolean withStatusBar) {
		// Defaults autoResize to true before reaching the overload that does the work.
		return getScreenShot(context, withStatusBar, true);
	}

	@Deprecated
	public Bitmap getScreenShot(Context context, boolean withStatusBar, boolean autoResize) {
		// Builds the helper on the first call only; later calls reuse the same instance.
		if (null == mScreenShotHelper) {
			mScreenShotHelper = new InternalScreenShotHelper();
		}
		// The helper's second parameter has the opposite sense to withStatusBar. For example, the
		// one-argument overload (withStatusBar false) passes true here.
		return mScreenShotHelper.screenShot(context, !withStatusBar, autoResize);
	}

	@Deprecated
	public void setAutoUpgrade(boolean autoUpgrade) {
		OpenSDK.getInstance().sendCommand(new CmdSetAutoUpgrade(autoUpgrade));
	}

	@Deprecated
	public boolean isAutoUpgradeEnable() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetAutoUpgrade());
		return ParseUtil.decodeJSON(response, RespBooleanResult.class).getResult();
	}

	@Deprecated
	public void setNoSignalTime(int seconds) {
		// The seconds value is passed through unchecked; no range or sign validation happens on
		// this side.
		OpenSDK.getInstance().sendCommand(new CmdSetNoSignalTime(seconds));
	}

	@Deprecated
	public int getNoSignalTime() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetNoSignalTime());
		// Reads the public result field directly rather than a getter, unlike the string and
		// boolean getters.
		return ParseUtil.decodeJSON(response, RespIntegerResult.class).result;
	}

	@Deprecated
	public void setFrontUsbSource(SDKUSBSource source) {
		// Only the front port is addressed: UsbType.FRONT is fixed in both this setter and
		// getCurrentFrontUsbSource.
		OpenSDK.getInstance().sendCommand(new CmdSetUsbSource(UsbType.FRONT, source));
	}

	@Deprecated
	public SDKUSBSource getCurrentFrontUsbSource() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetUsbSource(UsbType.FRONT));
		return ParseUtil.decodeJSON(response, RespGetUsbSource.class).source;
	}

	@Deprecated
	public List<SDKUsbItem> getUsbItems() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetUsbItemList());
		// Returns the list field of the decoded wrapper as is, with no copy made here.
		return ParseUtil.decodeJSON(response, RespGetUsbItemList.class).list;
	}

	@Deprecated
	public int getToolBarCallValue() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetToolBarState());
		// Returns the enum's ordinal, so the number depends on the declaration order of the
		// toolbar state enum. Reordering its constants changes what callers receive, even when the
		// device state is the same.
		return ParseUtil.decodeJSON(response, RespGetToolBarState.class).toolBarState.ordinal();
	}

	@Deprecated
	public SDKPCStatus getPCStatus() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetPcStatus());
		// Returns the pcStatus model from the decoded wrapper.
		return ParseUtil.decodeJSON(response, RespGetPcStatus.class).pcStatus;
	}

	@Deprecated
	public boolean isMultiPointsWriting() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetMultiPointsWriting());
		return ParseUtil.decodeJSON(response, RespBooleanResult.class).getResult();
	}

	@Deprecated
	public String getPanelVersion() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetPanelVersion());
		return ParseUtil.decodeJSON(response, RespStringResult.class).getResult();
	}

	@Deprecated
	public String getProductVersion() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetProductVersion());
		return ParseUtil.decodeJSON(response, RespStringResult.class).getResult();
	}

	@Deprecated
	public String getMainCodeVersion() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetMainCodeVersion());
		return ParseUtil.decodeJSON(response, RespStringResult.class).getResult();
	}

	@Deprecated
	public String getBoardType() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetBoardType());
		return ParseUtil.decodeJSON(response, RespStringResult.class).getResult();
	}

	@Override
	public void upgradeMcu(String path, OnUpgradeResult callback) {
		// postCommand returns immediately and the listener fires later from onCall. Any failure in
		// the upgrade reaches the caller only through OnUpgradeResult.
		OpenSDK.getInstance().postCommand(new CmdUpgradeMcu(path), new ResponseCallback() {
			@Override
			public void onCall(SDKResponse response) {
				callbackWithResult(response, callback);
			}
		});
	}

	public void upgradeMcu(boolean isQuality, String path, OnUpgradeResult callback) {
		// isQuality is inverted before reaching the command. For example, isQuality true sends
		// false as the command's second argument; upgradeSmartHub and the four-argument
		// upgradeTouch invert it the same way.
		OpenSDK.getInstance().postCommand(new CmdUpgradeMcu(path, !isQuality), new ResponseCallback() {
			@Override
			public void onCall(SDKResponse response) {
				callbackWithResult(response, callback);
			}
		});
	}

	public void upgradeOta(String path, OnUpgradeResult callback) {
		// OTA upgrade follows the same asynchronous path, ending in callbackWithResult.
		OpenSDK.getInstance().postCommand(new CmdUpgradeOta(path), new ResponseCallback() {
			@Override
			public void onCall(SDKResponse response) {
				callbackWithResult(response, callback);
			}
		});
	}

	public void upgradeSmartHub(boolean isQuality, String path, OnUpgradeResult callback) {
		// Uses a separate command class for the smart hub, but the same inversion of isQuality as
		// upgradeMcu.
		OpenSDK.getInstance().postCommand(new CmdUpgradeSmartHubMcu(path, !isQuality), new ResponseCallback() {
			@Override
			public void onCall(SDKResponse response) {
				callbackWithResult(response, callback);
			}
		});
	}

	public void upgradeTouch(String path, OnUpgradeResult callback) {
		// Path-based form; the overload below passes a version string plus the multipoint flag
		// instead of a file path.
		OpenSDK.getInstance().postCommand(new CmdUpgradeTouch(path), new ResponseCallback() {
			@Override
			public void onCall(SDKResponse response) {
				callbackWithResult(response, callback);
			}
		});
	}

	public void upgradeTouch(String version, boolean isMultiPoint, boolean isQuality, OnUpgradeResult callback) {
		// isMultiPoint passes through unchanged while isQuality is negated. For example, (version,
		// true, true) sends (version, true, false).
		OpenSDK.getInstance().postCommand(new CmdUpgradeTouch(version, isMultiPoint, !isQuality), new ResponseCallback() {
			@Override
			public void onCall(SDKResponse response) {
				callbackWithResult(response, callback);
			}
		});
	}

	@Deprecated
	@Override
	public void postOsdStatus(boolean show) {
		// Despite the "post" in the name, this uses the blocking sendCommand and ignores the
		// response.
		OpenSDK.getInstance().sendCommand(new CmdSetOsdStatus(show));
	}

	@Override
	public int getMaxSupportedPowerControlTaskNumber() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetMaxSupportedPowerControlTaskNumber());
		// Decoded with decodeIntResponse, the direct int helper, rather than a wrapper class.
		return ParseUtil.decodeIntResponse(response);
	}

	@Override
	public int[] getAddedPowerControlTaskIDs() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetAddedTaskIDs());
		// The ids of tasks already added come back as a plain int array via
		// decodeIntArrayResponse. These are the ids that getPowerControlTask,
		// removePowerControlTask and updatePowerControlTask accept.
		return ParseUtil.decodeIntArrayResponse(response);
	}

	@Override
	public SDKPowerControlTask getPowerControlTask(int taskId) {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetPowerControlTask(taskId));
		// Returns the task field of RespPowerControlTask for the given id.
		return ParseUtil.decodeJSON(response, RespPowerControlTask.class).task;
	}

	@Override
	public boolean removePowerControlTask(int taskId) {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdRemovePowerControlTask(taskId));
		// Single-task removal reports success as a boolean.
		return ParseUtil.decodeBooleanResponse(response);
	}

	@Override
	public void clearPowerControlTask() {
		// The no-argument constructor of the same remove command is used here, and no result is
		// read back.
		OpenSDK.getInstance().sendCommand(new CmdRemovePowerControlTask());
	}

	@Override
	public int addOrUpdatePrivatePowerControlTask(SDKPowerControlTask sdkPowerControlTask) {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdSetPrivatePowerControlTask(sdkPowerControlTask));
		// Returns the int carried by the response, decoded the same way as addPowerControlTask.
		return ParseUtil.decodeIntResponse(response);
	}

	@Override
	public int addPowerControlTask(SDKPowerControlTask sdkPowerControlTask) {
		// The one-argument command form adds a task and returns an int.
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdPowerControlTask(sdkPowerControlTask));
		return ParseUtil.decodeIntResponse(response);
	}

	@Override
	public boolean updatePowerControlTask(int taskId, SDKPowerControlTask sdkPowerControlTask) {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdPowerControlTask(taskId, sdkPowerControlTask));
		// The two-argument form of the same command updates an existing task id and returns a
		// boolean instead of an int.
		return ParseUtil.decodeBooleanResponse(response);
	}

	@Override
	public void setPowerControlOffDialogEnable(boolean enable) {
		// Fire-and-forget toggle; read the current value back with isPowerControlOffDialogEnable.
		OpenSDK.getInstance().sendCommand(new CmdSetPowerControlOffDialogEnable(enable));
	}

	@Override
	public boolean isPowerControlOffDialogEnable() {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdIsPowerControlOffDialogEnable());
		return ParseUtil.decodeBooleanResponse(response);
	}

	@Override
	public boolean setSystemTime(SDKSystemTime systemTime) {
		// Passes the SDKSystemTime model as the CmdSystem payload and reports the boolean result.
		SDKResponse response = OpenSDK.getInstance().sendCommand(CmdSystem.obtain(SDKSystemType.SET_SYSTEM_TIME, systemTime));
		return ParseUtil.decodeBooleanResponse(response);
	}

	@Override
	public void powerOff() {
		// Sends -1 where powerOffWithDialog sends the caller's dialogBoxID; otherwise the same
		// command.
		OpenSDK.getInstance().sendCommand(new CmdPowerOff(-1));
	}

	@Override
	public void realPowerOff() {
		// Same -1 convention as powerOff, applied to the separate real power-off command.
		OpenSDK.getInstance().sendCommand(new CmdRealPowerOff(-1));
	}

	@Override
	public void powerOffWithDialog(int dialogBoxID) {
		// The caller's dialog id is forwarded unchanged.
		OpenSDK.getInstance().sendCommand(new CmdPowerOff(dialogBoxID));
	}

	@Override
	public void realPowerOffWithDialog(int dialogBoxID) {
		// The caller's dialog id is forwarded unchanged, as in powerOffWithDialog.
		OpenSDK.getInstance().sendCommand(new CmdRealPowerOff(dialogBoxID));
	}

	@Deprecated
	@Override
	public String executeCommandWithRoot(String command) {
		SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdExecShellCommand(command));
		// Only the message of the nested shell result is returned; any other fields of that result
		// are discarded.
		return ParseUtil.decodeJSON(response, RespShellCommand.class).getShellResult().getMessage();
	}

	@Override
	public boolean setUnknownSourceEnable(boolean enable) {
		// The boolean payload rides in CmdSystem, and the returned boolean is decoded from the
		// response.
		SDKResponse response = OpenSDK.getInstance().sendCommand(CmdSystem.obtain(SDKSystemType.SET_UNKNOWN_SOURCE_STATUS, enable));
		return ParseUtil.decodeBooleanResponse(response);
	}

	@Override
	public void setFakeStandbyPowerModeStatus(boolean fakeStandbyPowerMode) {
		// Fire-and-forget; the state can be read back with getFakeStandbyPowerModeStatus.
		OpenSDK.getInstance().sendCommand(CmdSystem.obtain(SDKSystemType.SET_FAKE_STANDBY_POWER_MODE_STATUS, fakeStandbyPowerMode));
	}

	public boolean getFakeStandbyPowerModeStatus() {
		// Reads the same setting that setFakeStandbyPowerModeStatus writes, via the GET selector.
		SDKResponse response = OpenSDK.getInstance().sendCommand(CmdSystem.obtain(SDKSystemType.GET_FAKE_STANDBY_POWER_MODE_STATUS));
		return ParseUtil.decodeBooleanResponse(response);
	}

	@Override
	public boolean isFakeStandbyAllowed() {
		// A separate setting from the power mode status above, with its own IS/SET selector pair.
		SDKResponse response = OpenSDK.getInstance().sendCommand(CmdSystem.obtain(SDKSystemType.IS_FAKE_STANDBY_ALLOWED));
		return ParseUtil.decodeBooleanResponse(response);
	}

	@Override
	public void setFakeStandbyAllowed(boolean allowed) {
		// Writes the flag that isFakeStandbyAllowed reads; no result is returned.
		OpenSDK.getInstance().sendCommand(CmdSystem.obtain(SDKSystemType.SET_FAKE_STANDBY_ALLOWED, allowed));
	}

	@Override
	public boolean isUnknownSourceEnabled() {
		// Reads the flag that setUnknownSourceEnable writes.
		SDKResponse response = OpenSDK.getInstance().sendCommand(CmdSystem.obtain(SDKSystemType.GET_UNKNOWN_SOURCE_STATUS));
		return ParseUtil.decodeBooleanResponse(response);
	}

	@Override
	public boolean isInFakePowerOffMode() {
		// A query-only selector; no matching setter exists in this class.
		SDKResponse response = OpenSDK.getInstance().sendCommand(CmdSystem.obtain(SDKSystemType.IS_IN_FAKE_POWER_OFF_MODE));
		return ParseUtil.decodeBooleanResponse(response);
	}

	@Override
	public void resetSystem(SDKCallback.OnInitSystemFinished callback) {
		// Defaults permitSecurityModeReset to true. factoryResetSystem instead forwards its own
		// flag and a null callback.
		resetSystem(true, callback);
	}

	@Override
	public void resetSystem(boolean permitSecurityModeReset, final SDKCallback.OnInitSystemFinished callback) {
		// Asynchronous: the method returns before the reset finishes, and the anonymous callback
		// captures the final listener.
		OpenSDK.getInstance().postCommand(new CmdResetSystem(permitSecurityModeReset), new ResponseCallback() {
			@Override
			public void onCall(SDKResponse response) {
				// Decoding happens only when a listener exists, so a null callback skips parsing
				// entirely.
				if (callback != null) {
					boolean result = ParseUtil.decodeJSON(response, RespBooleanResult.class).getResult();
					callback.onInitSystemFinished(result);
				}
			}
		});
	}

	@Override
	public boolean replaceBootLogo(String bootLogoPath) {
		// The path string is the only payload; success comes back as a boolean.
		SDKResponse response = OpenSDK.getInstance().sendCommand(CmdSystem.obtain(SDKSystemType.REPLACE_BOOT_LOGO, bootLogoPath));
		return ParseUtil.decodeBooleanResponse(response);
	}

	@Override
	public boolean replaceBootAnimation(String bootAnimationPath) {
		// Same shape as replaceBootLogo but with its own selector.
		SDKResponse response = OpenSDK.getInstance().sendCommand(CmdSystem.obtain(SDKSystemType.REPLACE_BOOT_ANIMATION, bootAnimationPath));
		return ParseUtil.decodeBooleanResponse(response);
	}

	@Override
	public void sendKeyEvent(int keyEventType) {
		// The int key type is forwarded unchanged and the response is ignored.
		OpenSDK.getInstance().sendCommand(new CmdSendKeyEvent(keyEventType));
	}

	@Override
	public boolean sendRS232Command(byte[] cmd) {
		// The bytes become a String using the platform default charset, which is UTF-8 on Android.
		// Byte sequences that are not valid UTF-8 are replaced during decoding, so arbitrary
		// binary frames may not arrive unchanged.
		SDKResponse response = OpenSDK.getInstance().sendCommand(CmdSystem.obtain(SDKSystemType.SEND_RS232_COMMAND, new String(cmd)));
		return ParseUtil.decodeBooleanResponse(response);
	}
}
