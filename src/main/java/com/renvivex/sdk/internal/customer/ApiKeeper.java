package com.renvivex.sdk.internal.customer;

import android.graphics.Rect;
import android.view.KeyEvent;

import com.renvivex.sdk.OsEventBus;
import com.renvivex.sdk.SDKAudioHelper;
import com.renvivex.sdk.SDKConfigureHelper;
import com.renvivex.sdk.SDKDeviceHelper;
import com.renvivex.sdk.SDKMediaHelper;
import com.renvivex.sdk.SDKModuleHelper;
import com.renvivex.sdk.SDKNetworkHelper;
import com.renvivex.sdk.SDKPictureHelper;
import com.renvivex.sdk.SDKSourceHelper;
import com.renvivex.sdk.SDKSystemHelper;
import com.renvivex.sdk.SDKSystemInfoHelper;
import com.renvivex.sdk.SDKTouchHelper;
import com.renvivex.sdk.interfaces.Callback;
import com.renvivex.sdk.interfaces.ISDKAudioHelper;
import com.renvivex.sdk.interfaces.ISDKDeviceHelper;
import com.renvivex.sdk.interfaces.ISDKPictureHelper;
import com.renvivex.sdk.interfaces.ISDKSourceHelper;
import com.renvivex.sdk.interfaces.ISDKSystemHelper;
import com.renvivex.sdk.internal.callback.SDKBooleanCallback;
import com.renvivex.sdk.model.SDKCallback;
import com.renvivex.sdk.model.SDKPowerControlTask;
import com.renvivex.sdk.model.SDKSystemTime;
import com.renvivex.sdk.model.SDKTimeTable;
import com.renvivex.sdk.model.SDKToolbarType;
import com.renvivex.sdk.model.SDKUSBSource;
import com.renvivex.sdk.model.SDKUpgradeResult;
import com.renvivex.sdk.model.SDKWeekDay;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to remember all custom api
 */
class ApiKeeper {

    /**
     * Private, so only ApiKeeper itself can construct it. Construction triggers every call in the
     * class in the order written, setters and calls such as powerOff, reboot and resetSystem
     * included.
     */
    private ApiKeeper() {
        // Custom OsEventBus
        OsEventBus.getInstance().register(this);
        // unregister follows register on the same instance with nothing in between.
        OsEventBus.getInstance().unregister(this);
        // isRegistered is asked only after both register and unregister have run, and its boolean
        // is dropped.
        OsEventBus.getInstance().isRegistered(this);

        /* SDKAudioHelper begin */
        // 获取媒体播放音量
        SDKAudioHelper.I.getVolume();
        // 设置媒体播放音量
        SDKAudioHelper.I.setVolume(0);
        // 获取中低音
        SDKAudioHelper.I.getBass();
        // 设置中低音
        SDKAudioHelper.I.setBass(0);
        // 获取高音
        SDKAudioHelper.I.getTreble();
        // 设置高音
        SDKAudioHelper.I.setTreble(0);
        // 获取左右声道平衡
        SDKAudioHelper.I.getBalance();
        // 设置左右声道平衡
        SDKAudioHelper.I.setBalance(0);
        // 获取音效模式
        SDKAudioHelper.I.getSoundMode();
        // 设置音效模式
        SDKAudioHelper.I.setSoundMode(ISDKAudioHelper.SDKSoundMode.AMP_PEQ_CUSTOM);
        // Two-boolean overload of setMute, called just before the one-boolean form.
        SDKAudioHelper.I.setMute(true, false);
        // 设置当前输入源静音状态
        SDKAudioHelper.I.setMute(true);
        // 获取开机静音状态
        SDKAudioHelper.I.isMuteEnabled();
        /* SDKAudioHelper end */

        /* SDKSourceHelper begin */
        // 获取当前信号源
        SDKSourceHelper.I.getCurrentSource();
        // 切换信号源
        SDKSourceHelper.I.changeSource(ISDKSourceHelper.SDKSourceItem.HDMI1);
        // 切换信号源
        SDKSourceHelper.I.changeSource(ISDKSourceHelper.SDKSourceItem.HDMI1, new ISDKSourceHelper.OnSourceChanged() {
            // Empty listener, so the SDKSourceItem passed on a source change is received and
            // ignored.
            @Override
            public void onSourceChanged(ISDKSourceHelper.SDKSourceItem item) {

            }
        });
        // From here to the end of this block, each existing note sits on the line below the call
        // it describes. getSignalSources, the last call, has no note.
        SDKSourceHelper.I.isAllowSourceAlias();
        // 是否允许别名显示
        SDKSourceHelper.I.setAllowSourceAlias(true);
        // 设置源是否允许别名显示
        SDKSourceHelper.I.saveAlias(new ArrayList<>());
        // 保存信号源别名
        SDKSourceHelper.I.isForceSourceEnabled();
        // 获取是否存在全局锁定源
        SDKSourceHelper.I.getForceSource();
        // 获取当前全局锁定源
        SDKSourceHelper.I.setForceSource(ISDKSourceHelper.SDKSourceItem.HDMI1);
        // 设置全局锁定源
        SDKSourceHelper.I.disableForceSource();
        // 取消全局锁定源
        SDKSourceHelper.I.isCurrentSourceStable();
        // 当前源信号是否稳定
        SDKSourceHelper.I.getExistentSourceModelList();
        // 获取存在源列表
        SDKSourceHelper.I.getExistentSourceNameList();
        // 获取存在列表名字
        SDKSourceHelper.I.getAvailableSourceModelList();
        // 获取可用源
        SDKSourceHelper.I.getAvailableSourceNameList();
        // 获取可用源列表名字
        SDKSourceHelper.I.getSignalSources();
        /* SDKSourceHelper end */

        /* SDKPictureHelper begin */
        // 获取图像模式
        SDKPictureHelper.I.getPictureMode();
        // 设置图像模式
        SDKPictureHelper.I.setPictureMode(ISDKPictureHelper.SDKPictureMode.PICTURE_NORMAL);
        // 是否支持指定源的该色彩模式
        SDKPictureHelper.I.isPictureModeSupported(ISDKSourceHelper.SDKSourceItem.HDMI1);
        // 是否支持当前源的该色彩模式
        SDKPictureHelper.I.isPictureModeSupportedInCurrentSource();
        // 是否支持该色彩模式
        SDKPictureHelper.I.isBrightnessSupported(ISDKSourceHelper.SDKSourceItem.HDMI1);
        // 是否支持指定源的该亮度调节
        SDKPictureHelper.I.isBrightnessSupportedInCurrentSource();
        // 是否支持该亮度调节
        SDKPictureHelper.I.getBrightness();
        // 获取亮度
        SDKPictureHelper.I.setBrightness(0);
        // 设置亮度
        SDKPictureHelper.I.isSharpnessSupported(ISDKSourceHelper.SDKSourceItem.HDMI1);
        // 是否支持指定源的该锐度调节
        SDKPictureHelper.I.isSharpnessSupportedInCurrentSource();
        // 是否支持该锐度调节
        SDKPictureHelper.I.getSharpness();
        // 获取锐度
        SDKPictureHelper.I.setSharpness(0);
        // 设置锐度
        SDKPictureHelper.I.isContrastSupported(ISDKSourceHelper.SDKSourceItem.HDMI1);
        // 是否支持指定源的该对比度调节
        SDKPictureHelper.I.isContrastSupportedInCurrentSource();
        // 是否支持该对比度调节
        SDKPictureHelper.I.getContrast();
        // 获取对比度
        SDKPictureHelper.I.setContrast(0);
        // 设置对比度
        SDKPictureHelper.I.isHueSupported(ISDKSourceHelper.SDKSourceItem.HDMI1);
        // 是否支持指定源的该色相调节
        SDKPictureHelper.I.isHueSupportedInCurrentSource();
        // 是否支持该色相调节
        SDKPictureHelper.I.getHue();
        // 获取色相
        SDKPictureHelper.I.setHue(0);
        // 设置色相
        SDKPictureHelper.I.isColorTempSupported(ISDKSourceHelper.SDKSourceItem.HDMI1);
        // 是否支持指定源的该色调调节
        SDKPictureHelper.I.isColorTempSupportedInCurrentSource();
        // 是否支持该色调调节
        SDKPictureHelper.I.getColorTemp();
        // 获取色调
        SDKPictureHelper.I.setColorTemp(ISDKPictureHelper.SDKColorTemp.MS_COLOR_TEMP_WARM);
        // 设置色调
        SDKPictureHelper.I.getBackLight();
        // 获取背光
        SDKPictureHelper.I.setBackLight(100);
        // 设置背光
        SDKPictureHelper.I.isAutoLightSupported();
        // 是否支持自动背光调节
        SDKPictureHelper.I.isAutoLightEnabled();
        // 是否开启自动背光调节
        SDKPictureHelper.I.setAutoLightEnable(true);
        // 设置自动背光调节
        SDKPictureHelper.I.getPicHorizon();
        // 获取VGA画面水平位移
        SDKPictureHelper.I.setPicHorizon(0);
        // 设置VGA画面水平位移
        SDKPictureHelper.I.getPicVertical();
        // 获取VGA画面垂直位移
        SDKPictureHelper.I.setPicVertical(0);
        // 设置VGA画面垂直位移
        SDKPictureHelper.I.getPicClock();
        // 获取VGA画面时钟
        SDKPictureHelper.I.setPicClock(0);
        // 设置VGA画面时钟
        SDKPictureHelper.I.getPicPhase();
        // 获取VGA画面相位
        SDKPictureHelper.I.setPicPhase(0);
        // 设置VGA画面相位
        SDKPictureHelper.I.autoSetVGA(new SDKBooleanCallback() {
            // Empty SDKBooleanCallback, so whatever boolean the VGA auto-adjust reports is
            // dropped. The listener-based overload of autoSetVGA is called in deprecated().
            @Override
            public void onCall(boolean result) {

            }
        });
        // VGA自动调节
        SDKPictureHelper.I.isVgaAdjustSupported();
        // 是否支持VGA调节
        SDKPictureHelper.I.isSolution16x9SupportedInCurrentSource();
        // 当前信号源是否支持16:9显示
        SDKPictureHelper.I.isSolution16x9Supported(ISDKSourceHelper.SDKSourceItem.HDMI1);
        // 是否支持指定源的16:9 显示
        SDKPictureHelper.I.isSolution4x3SupportedInCurrentSource();
        // 当前信号源是否支持4:3显示
        SDKPictureHelper.I.isSolution4x3Supported(ISDKSourceHelper.SDKSourceItem.HDMI1);
        // 是否支持指定源的4:3显示
        SDKPictureHelper.I.isSolutionP2pSupportedInCurrentSource();
        // 当前信号源是否支持源显示
        SDKPictureHelper.I.isSolutionP2pSupported(ISDKSourceHelper.SDKSourceItem.HDMI1);
        // 是否支持指定源的原显示
        SDKPictureHelper.I.getSolution();
        // 获取分辨率
        SDKPictureHelper.I.setSolution(ISDKPictureHelper.SDKSolution.SOLUTION_4_3);
        /* SDKPictureHelper end*/

        /* SDKSystemHelper begin */
        SDKSystemHelper.I.isUnknownSourceEnabled();
        // 是否已开启允许未知来源
        SDKSystemHelper.I.setUnknownSourceEnable(true);
        // 设置允许/不允许
        SDKSystemHelper.I.installAPK("sdcard/test.apk");
        // 安装APK
        SDKSystemHelper.I.installAPKSilent("sdcard/test.apk");
        // 静默安装APK
        SDKSystemHelper.I.installAPKSilent("sdcard/test.apk", "action");
        // 静默安装APK
        SDKSystemHelper.I.uninstallAPK("com.renvivex.test");
        // 卸载apk
        SDKSystemHelper.I.sendKeyEvent(KeyEvent.KEYCODE_BACK);
        // 发送模拟按键
        SDKSystemHelper.I.resetSystem(new SDKCallback.OnInitSystemFinished() {
            // resetSystem delivers its boolean to this empty handler, where it is ignored.
            @Override
            public void onInitSystemFinished(boolean result) {

            }
        });
        // 初始化系统
        SDKSystemHelper.I.upgradeOta("", new ISDKSystemHelper.OnUpgradeResult() {
            // upgradeOta receives an empty string and a handler that ignores the SDKUpgradeResult.
            // The MCU and touch upgrades below follow the same pattern.
            @Override
            public void onUpgradeResult(SDKUpgradeResult result) {

            }
        });
        // 升级OTA
        SDKSystemHelper.I.upgradeMcu("", new ISDKSystemHelper.OnUpgradeResult() {
            // Same empty-string, ignored-result pattern, for upgradeMcu.
            @Override
            public void onUpgradeResult(SDKUpgradeResult result) {

            }
        });
        // 升级MCU
        SDKSystemHelper.I.upgradeTouch("", new ISDKSystemHelper.OnUpgradeResult() {
            // Same pattern again, for upgradeTouch.
            @Override
            public void onUpgradeResult(SDKUpgradeResult result) {

            }
        });
        // 升级触摸
        SDKSystemHelper.I.powerOff();
        // 关机
        SDKSystemHelper.I.powerOffWithDialog(10);
        // 关机，有对话框提示，可设定倒数秒
        SDKSystemHelper.I.reboot();
        // 重启
        SDKSystemHelper.I.replaceBootLogo("");
        // Both boot replacement calls take an empty string, and neither carries a note.
        SDKSystemHelper.I.replaceBootAnimation("");
        /* SDKSystemHelper end */

        /* SDKDeviceHelper begin */
        SDKDeviceHelper.I.setScreenStatus(true);
        // 开关背光
        SDKDeviceHelper.I.switchScreenStatus();
        // 开关背光
        SDKDeviceHelper.I.isScreenOn();
        // 屏幕是否处于开启状态
        SDKDeviceHelper.I.isRS232Enable();
        // 获取RS232功能是否启用
        SDKDeviceHelper.I.setRS232Status(true);
        // 设置RS232开/关
        SDKDeviceHelper.I.getUsbItems();
        // 获取usb拓扑
        SDKDeviceHelper.I.hasWifiModule();
        // 是否支持wifi模块
        SDKDeviceHelper.I.setPowerState(ISDKDeviceHelper.SDKPowerState.OFF);
        // Power state is written as OFF and read back on the next line. HDMI-out encryption is
        // handled the same way on the two lines after.
        SDKDeviceHelper.I.getPowerState();
        SDKDeviceHelper.I.setHdmiOutEncryptionEnabled(true);
        SDKDeviceHelper.I.getHdmiOutEncryptionEnabled();
        // The lux sensor value, like every other read in this block, is discarded.
        SDKDeviceHelper.I.getCurrentLuxSensorValue();
        /* SDKDeviceHelper end */

        /* SDKConfigureHelper begin */
        SDKConfigureHelper.I.setAutoUpgrade(true);
        // 设置自动升级的开启状态
        SDKConfigureHelper.I.isAutoUpgradeEnable();
        // 自动升级功能是否开启
        SDKConfigureHelper.I.getDeviceAliasName();
        // 获取设备别名
        SDKConfigureHelper.I.setDeviceAliasName("");
        // 设置设备别名
        SDKConfigureHelper.I.getMachineSN();
        // 获取机器序列号
        SDKConfigureHelper.I.setToolbarType(SDKToolbarType.FLOAT_BAR);
        // The toolbar type is set to FLOAT_BAR and then read back. setConfiguration and
        // getConfiguration that follow are given only empty strings.
        SDKConfigureHelper.I.getToolbarType();
        SDKConfigureHelper.I.setConfiguration("", "");
        // 设置配置
        SDKConfigureHelper.I.getConfiguration("");
        // 获取配置
        /* SDKConfigureHelper end */

        /* SDKSystemInfoHelper begin */
        SDKSystemInfoHelper.I.getProductModel();
        // 获取设备型号
        SDKSystemInfoHelper.I.getProductVersion();
        // 获取Product版本号
        SDKSystemInfoHelper.I.getPanelVersion();
        // 获取屏版本
        SDKSystemInfoHelper.I.getReleaseVersion();
        // 获取release版本号
        SDKSystemInfoHelper.I.getBootVersion();
        // 获取boot版本
        SDKSystemInfoHelper.I.getMainCodeVersion();
        // 获取主控版本号
        SDKSystemInfoHelper.I.getMcuVersion();
        // 获取Mcu版本号
        SDKSystemInfoHelper.I.getTouchVersion();
        // 获取触摸版本
        SDKSystemInfoHelper.I.getHDCP1();
        // 获取HDCP1版本
        SDKSystemInfoHelper.I.getHDCP2();
        // 获取HDCP2版本
        SDKSystemInfoHelper.I.getBoardType();
        // 获取BoardType版本号
        SDKSystemInfoHelper.I.getEncryptedDeviceName();
        // 获取加密后设备别名
        SDKSystemInfoHelper.I.isMultiPointsWriting();
        // 获取触摸屏是否支持多点触控
        SDKSystemInfoHelper.I.getOpenSDKServiceVersion();
        // 获取OpenSDKService 版本号
        SDKSystemInfoHelper.I.getCpuTemperature();
        // 获取CPU温度
        SDKSystemInfoHelper.I.getRunningTime();
        /* SDKSystemInfoHelper end */

        /* SDKTouchHelper begin */
        SDKTouchHelper.I.setTouchStatus(true);
        // 开关触摸
        SDKTouchHelper.I.isTouchEnable();
        // 触摸是否已开启
        SDKTouchHelper.I.getTouchPoint();
        // 获取触摸点
        SDKTouchHelper.I.addOrUpdateNoTouchArea(0, new Rect());
        // 添加/更新不触摸区域
        SDKTouchHelper.I.removeNoTouchArea(0);
        // 移除不触摸区域
        SDKTouchHelper.I.removeAllNoTouchAreaAndOsd();
        // 移除所有不触摸区域和osd
        SDKTouchHelper.I.isOsdOn();
        // 获取OSD状态
        SDKTouchHelper.I.postOsdStatus(true);
        // 设置OSD开关
        /* SDKTouchHelper end */

        /* SDKModuleHelper begin */
        SDKModuleHelper.I.hasPcModule();
        // 是否带有PC模块
        SDKModuleHelper.I.getPCStatus();
        // 获取PC模块状态
        SDKModuleHelper.I.startPc();
        // 开启PC
        SDKModuleHelper.I.stopPc();
        // 关闭PC
        /* SDKModuleHelper end */

        /* SDKNetworkHelper begin */
        SDKNetworkHelper.I.isCableNetworkConnected();
        // 获取有线网络是否已连接
        SDKNetworkHelper.I.getIP();
        // 获取IP地址
        SDKNetworkHelper.I.getMac();
        // 获取Mac地址
        SDKNetworkHelper.I.hasHotspotModule();
        // 是否到存在热点模块
        /* SDKNetworkHelper end */

        /* SDKMediaHelper begin */
        SDKMediaHelper.I.screenShot(null);
        // 截屏
        SDKMediaHelper.I.sourceShot(null);
        // 获取信号源截图保存路径
        SDKMediaHelper.I.saveSourceShot(new Callback<String>() {
            // First of two saveSourceShot overloads; the second adds a leading String argument.
            // Both callbacks receive a String and ignore it.
            @Override
            public void call(String param) {

            }
        });
        // 获取信号源截图
        SDKMediaHelper.I.saveSourceShot("", new Callback<String>() {
            // Two-argument saveSourceShot with an empty string; the saveScreenShot calls after it
            // pass null for their arguments.
            @Override
            public void call(String param) {

            }
        });
        // 获取信号源截图
        SDKMediaHelper.I.saveScreenShot(null);
        // 截屏
        SDKMediaHelper.I.saveScreenShot("", null);
        // 保存截图
        /* SDKMediaHelper end */

        SDKConfigureHelper.I.getScreenLockPassword();
        // This getter and setter pair is called again near the end of deprecated(), together with
        // clearScreenLockPassword.
        SDKConfigureHelper.I.setScreenLockPassword("");
        // These last calls sit outside the helper begin/end markers, and their results are dropped
        // like the rest.
        SDKSystemInfoHelper.I.getSystemInfo();
        SDKDeviceHelper.I.getDeviceId();

        // Runs last, so every older-API call happens after all of the current ones.
        deprecated();
    }

    /**
     * Calls older forms of the API. These include short-typed setters where the constructor passes
     * int literals, setters and getters with an extra leading argument passed as null, and the
     * listener-based autoSetVGA. There are also many SDKSystemHelper methods whose names match
     * calls made above on SDKSystemInfoHelper, SDKDeviceHelper, SDKConfigureHelper,
     * SDKNetworkHelper and SDKTouchHelper.
     */
    private void deprecated() {
        /* SDKAudioHelper begin */
        SDKAudioHelper.I.setVolume(null, 0);
        // 设置媒体播放音量
        SDKAudioHelper.I.setBass((short) 0);
        // 设置中低音
        SDKAudioHelper.I.setTreble((short) 0);
        // 设置高音
        SDKAudioHelper.I.setBalance((short) 0);
        // 设置左右声道平衡
        SDKAudioHelper.I.setSoundMode(null, ISDKAudioHelper.SDKSoundMode.AMP_PEQ_CUSTOM);
        // 设置音效模式
        SDKAudioHelper.I.getSoundMode(null);
        // 获取音效模式
        ISDKAudioHelper.SDKAudioNotifyListener listener = new ISDKAudioHelper.SDKAudioNotifyListener() {
            // Empty onVolumeChanged. The listener is kept in a local so the identical object
            // reaches both registerNotifyListener and unregisterNotifyListener.
            @Override
            public void onVolumeChanged() {

            }
        };
        // Registration is undone on the very next call, so no calls run while it is registered.
        SDKAudioHelper.I.registerNotifyListener(listener);
        // 注册音量改变监听
        SDKAudioHelper.I.unregisterNotifyListener(listener);
        // 注销音量改变监听
        /* SDKAudioHelper end */

        /* SDKSourceHelper begin */
        SDKSourceHelper.I.getLastSource();
        // 获取上一次播放
        SDKSourceHelper.I.changeToLastSource();
        // 切换到上一次输入源
        SDKSourceHelper.I.requestSignalSources();
        // 获取信号源状态
        SDKSourceHelper.I.getForcePowerChannelList();
        // 获取强制开机列表
        SDKSourceHelper.I.isForceChoice();
        // 是否开启强制开机
        SDKSourceHelper.I.getForcePowerChannelName();
        // 获取指定开机通道
        SDKSourceHelper.I.setForcePowerChannel("");
        // 设置指定开机通道
        SDKSourceHelper.I.setPowerChannelWithLast();
        // 设置上电为上次关闭前源
        SDKSourceHelper.I.release();
        // 释放资源
        /* SDKSourceHelper end */

        /* SDKPictureHelper begin */
        SDKPictureHelper.I.setBrightness((short) 0);
        // 设置亮度
        SDKPictureHelper.I.setSharpness((short) 0);
        // 设置锐度
        SDKPictureHelper.I.setContrast((short) 0);
        // 设置对比度
        SDKPictureHelper.I.setHue((short) 0);
        // 设置色相
        SDKPictureHelper.I.autoSetVGA(new ISDKPictureHelper.VGAAutoSetListener() {
            // The listener form of autoSetVGA has three empty callbacks: start, successful end and
            // failed end. This contrasts with the single boolean callback used in the constructor.
            @Override
            public void autoStart() {

            }

            // Empty, so a successful end of the VGA adjustment triggers nothing.
            @Override
            public void autoEndSucceed() {

            }

            // Empty, so a failed end likewise triggers nothing.
            @Override
            public void autoEndFailed() {

            }
        });
        // 自动调节VGA
        /* SDKPictureHelper end */

        /* SDKSystemHelper begin */
        SDKSystemHelper.I.getScreenShot(null);
        // 获取截屏
        SDKSystemHelper.I.getScreenShot(null, false);
        // 获取截屏
        SDKSystemHelper.I.getScreenShot(null, false, false);
        // 获取截屏
        SDKSystemHelper.I.freezeScreen();
        // 冻结屏幕
        SDKSystemHelper.I.updateMcuTime();
        // 更新MCU的系统时间
        SDKSystemHelper.I.getProductVersion();
        // 获取产品版本
        SDKSystemHelper.I.getPanelVersion();
        // 获取面板版本
        SDKSystemHelper.I.getAndroidVersion();
        // 获取Android版本
        SDKSystemHelper.I.getMainCodeVersion();
        // 获取主代码版本
        SDKSystemHelper.I.getMcuVersion();
        // 获取MCU版本
        SDKSystemHelper.I.getTouchVersion();
        // 获取触摸版本
        SDKSystemHelper.I.getPS175Version();
        // 获取PS175芯片版本号
        SDKSystemHelper.I.getEP94611Version();
        // 获取EP94611版本号
        SDKSystemHelper.I.getEP94612Version();
        // 获取EP94612版本号
        SDKSystemHelper.I.getHDCP1();
        // 获取HDCP1版本号
        SDKSystemHelper.I.getHDCP2();
        // 获取HDCP2版本号
        SDKSystemHelper.I.getMac();
        // 获取MAC地址
        SDKSystemHelper.I.getTVLvds();
        // 获取屏规格
        SDKSystemHelper.I.getEDIDChecksum();
        // 获取EDID校验
        SDKSystemHelper.I.getBoardType();
        // 获取板卡型号
        SDKSystemHelper.I.executeCommandWithRoot("");
        // 使用root权限执行命令 相当于adb shell
        SDKSystemHelper.I.factoryResetSystem(true);
        // 恢复出厂设置
        SDKSystemHelper.I.postOsdStatus(true);
        // 设置OSD开关
        SDKSystemHelper.I.setTouchStatus(true);
        // 设置触摸开关
        SDKSystemHelper.I.isTouchEnable();
        // 获取触摸开关状态
        SDKSystemHelper.I.getNetworkState();
        // 获取网络连接状态
        SDKSystemHelper.I.setAutoUpgrade(true);
        // 设置是否自动升级
        SDKSystemHelper.I.isAutoUpgradeEnable();
        // 获取自动升级状态
        SDKSystemHelper.I.setKeyLockStatus(true, true);
        // 设置按键锁定状态
        SDKSystemHelper.I.isKeyLocked();
        // 获取按键锁定状态
        SDKSystemHelper.I.setIRLockStatus(true, true);
        // 设置遥控锁定状态
        SDKSystemHelper.I.isIRLocked();
        // 获取红外锁定状态
        SDKSystemHelper.I.setLEDLogoStatus(true);
        // 设置LED显示状态
        SDKSystemHelper.I.isLEDLogoEnable();
        // 获取LED显示状态
        SDKSystemHelper.I.setRS232Status(true);
        // 设置RS232功能
        SDKSystemHelper.I.isRS232Enable();
        // 获取RS232功能是否启用
        SDKSystemHelper.I.setScreenStatus(false);
        // 设置LCD 背光，是否关闭
        SDKSystemHelper.I.getScreenStatus();
        // 获取屏幕状态
        SDKSystemHelper.I.hasWifiModule();
        // 获取是否带有wifi模块
        SDKSystemHelper.I.getUsbItems();
        // 获取USB列表
        SDKSystemHelper.I.startRecordScreen();
        // 开始录屏
        SDKSystemHelper.I.getRecordScreenData(null);
        // 获取录屏的数据
        SDKSystemHelper.I.finishRecordScreen();
        // 完成录屏
        SDKSystemHelper.I.setFrontUsbSource(SDKUSBSource.ANDROID);
        // 设置前置USB切换源
        SDKSystemHelper.I.getCurrentFrontUsbSource();
        // 获取切换源
        SDKSystemHelper.I.getMachineSN();
        // 获取MachineSN
        SDKSystemHelper.I.setMachineSN("");
        // 设置MachineSN
        SDKSystemHelper.I.setNoSignalTime(0);
        // 设置无信号自动关机的时间
        SDKSystemHelper.I.getNoSignalTime();
        // 获取无信号的自动关机时间
        SDKSystemHelper.I.getPCStatus();
        // 获取PC状态
        SDKSystemHelper.I.getDeviceAliasName();
        // 获取设备别名
        SDKSystemHelper.I.setDeviceAliasName("");
        // 设置设备别名
        SDKSystemHelper.I.getEncryptedDeviceName();
        // 获取加密后的设备别名
        SDKSystemHelper.I.isMultiPointsWriting();
        // 是否多点写字
        /* SDKSystemHelper end */

        SDKConfigureHelper.I.setToolBarCallValue("");
        // 设置显示悬浮条
        SDKConfigureHelper.I.getToolBarCallValue();
        // 获取显示悬浮条
        SDKSystemHelper.I.getSystemLanguage();
        // 获取系统语言
        SDKSystemHelper.I.setSystemLanguage(null);
        // 设置系统语言
        SDKSystemHelper.I.getAllSystemLocales();
        // 获取所有系统支持的语言
        SDKConfigureHelper.I.isEyeCareEnabled();
        // 护眼模式是否开启
        SDKConfigureHelper.I.setEyeCareEnable(true);
        // 设置是否开启护眼模式

        powerControlTask();

        /* SDKNetworkHelper begin */
        SDKNetworkHelper.I.getHotspotConfig();
        // 获取热点配置
        SDKNetworkHelper.I.setHotspotEnable(true);
        // 设置热点是否启用
        SDKNetworkHelper.I.isHotspotEnabled();
        // 热点是否打开
        SDKNetworkHelper.I.setHotspotConfig(null);
        // 设置热点配置
        SDKNetworkHelper.I.isEthernetEnabled();
        // 是否启动以太网
        SDKNetworkHelper.I.setEthernetEnable(true);
        // 设置是否启用以太网
        /* SDKNetworkHelper end */

        SDKPictureHelper.I.getSaturation();
        // 获取饱和度

        SDKPictureHelper.I.setSaturation(0);
        // 设置饱和度

        SDKSystemHelper.I.setSystemTime(new SDKSystemTime(2020, 12, 12, 12, 12));

        /* SDKMediaHelper begin*/
        SDKMediaHelper.I.startScreenRecord("");
        // 开始录屏
        SDKMediaHelper.I.startScreenRecord("", false, false);
        // 开始录屏
        SDKMediaHelper.I.startScreenRecordWithAllParams(null);
        // 开始录屏
        SDKMediaHelper.I.pauseScreenRecord();
        // 暂停录屏
        SDKMediaHelper.I.resumeScreenRecord();
        // 恢复录屏
        SDKMediaHelper.I.stopScreenRecord();
        // 结束录屏
        SDKMediaHelper.I.isScreenRecording();
        // 判断是否释放正在录屏
        SDKMediaHelper.I.isScreenRecordPausing();
        // 判断是录屏是否正在暂停
        /* SDKMediaHelper end*/

        SDKConfigureHelper.I.getScreenLockPassword();
        // 获取锁屏密码
        SDKConfigureHelper.I.setScreenLockPassword("");
        // 设置锁屏密码
        SDKConfigureHelper.I.clearScreenLockPassword();
        // 清除锁屏密码

        SDKPictureHelper.I.setFilterBlueLightEnable(true);
        // 护眼模式设置
        SDKPictureHelper.I.isFilterBlueLightEnabled();
        // 获取护眼模式是否开启

        SDKConfigureHelper.I.getNoSignalSleepTime();
        // 获取无信号灭屏时间
        SDKConfigureHelper.I.setNoSignalSleepTime(0);
        // 设置无信号灭屏时间

        SDKDeviceHelper.I.setAutoSleepTime(0);
        // 设置息屏时间
        SDKDeviceHelper.I.getAutoSleepTime();
        // 获取息屏时间

        SDKNetworkHelper.I.getEthernetConfig();
        // 获取以太网配置
        SDKNetworkHelper.I.setEthernetConfig(null);
        // 设置以太网

        SDKDeviceHelper.I.getAssetTag();
        // 获取资产标签
        SDKDeviceHelper.I.setAssetTag("");
        // 设置资产标签
    }

    /**
     * Builds one SDKPowerControlTask and passes it to the power-control calls on SDKSystemHelper
     * below. The integer 0 is the first argument of every call that looks up, updates or removes a
     * task.
     */
    private void powerControlTask() {
        // MON is the only day added, so the list handed to the time table holds exactly one entry.
        SDKWeekDay day = SDKWeekDay.MON;
        List<SDKWeekDay> weekDayList = new ArrayList<SDKWeekDay>();
        weekDayList.add(day);
        // ordinal() is called on its own, and its int result is discarded.
        day.ordinal();
        // Built through the static factory from two zero ints and the one-entry day list.
        SDKTimeTable timeTable = SDKTimeTable.newInstance(0, 0, weekDayList);
        // The same SDKTimeTable instance is passed as both constructor arguments, so both refer to
        // one object.
        SDKPowerControlTask task = new SDKPowerControlTask(timeTable, timeTable);

        // The queries run before addPowerControlTask, so the lookup with 0 comes before any add in
        // this method. Update follows the add, and removal and clearing come last.
        SDKSystemHelper.I.getMaxSupportedPowerControlTaskNumber();
        // 获取最大支持的定时关机数量
        SDKSystemHelper.I.getAddedPowerControlTaskIDs();
        // 获取已添加的定时关机任务ID
        SDKSystemHelper.I.getPowerControlTask(0);
        // 获取定时关机任务
        SDKSystemHelper.I.addPowerControlTask(task);
        // 添加定时关机任务
        SDKSystemHelper.I.updatePowerControlTask(0, task);
        // 更新定时关机
        SDKSystemHelper.I.removePowerControlTask(0);
        // 移除定时关机
        SDKSystemHelper.I.clearPowerControlTask();
        // 清除定时关机
    }
}
