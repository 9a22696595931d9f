/*
 * Tests the SDK helper singletons the program calls (SDKConfigureHelper.I and the others) against
 * the panel's reply table and request log. Without the panel installed, they return their
 * defaults: -1, null, 0 or false. connect() binds OpenSDK and runs its callbacks, so every helper
 * call afterwards goes to the panel when it exists. Further tests check that a screenshot on a
 * board reporting "972" sends the picture-mode restores, and that SDKTouch reports false when the
 * touch service throws RemoteException.
 */
package com.renvivex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.renvivex.mcuservice.OpenSDKService;
import com.renvivex.sdk.internal.command.audio.CmdGetAudioProperty;
import com.renvivex.sdk.internal.command.audio.CmdIsMute;
import com.renvivex.sdk.internal.command.common.CmdRestoreGalleryType;
import com.renvivex.sdk.internal.command.common.CmdRestoreShotType;
import com.renvivex.sdk.internal.command.configure.CmdConfigure;
import com.renvivex.sdk.internal.command.configure.CmdGetMachineSN;
import com.renvivex.sdk.internal.command.device.CmdSetScreenStatus;
import com.renvivex.sdk.internal.command.network.CmdGetIP;
import com.renvivex.sdk.internal.command.network.CmdGetMac;
import com.renvivex.sdk.internal.command.picture.CmdGetPictureProperty;
import com.renvivex.sdk.internal.command.system.CmdInstallAPK;
import com.renvivex.sdk.internal.command.system.CmdRealPowerOff;
import com.renvivex.sdk.internal.command.system.CmdReboot;
import com.renvivex.sdk.internal.command.system.CmdResetSystem;
import com.renvivex.sdk.internal.command.system.CmdUninstallAPK;
import com.renvivex.sdk.internal.model.SDKRequest;
import com.renvivex.sdk.internal.response.common.RespBooleanResult;
import com.renvivex.sdk.internal.response.common.RespIntegerResult;
import com.renvivex.sdk.internal.response.common.RespStringResult;
import com.renvivex.sdk.touch.ITouchEventCallback;
import com.renvivex.sdk.touch.ITouchSocketCallback;
import com.renvivex.sdk.touch.ITouchSocketService;
import com.renvivex.sdk.touch.SDKTouch;
import com.renvivex.sdk.util.BoardTypeUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The SDK calls the program makes (RenvivexDevice, SystemApiService, SdkConnector), with and
 * without the panel service.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKHelpersTest {

    @Rule
    public PanelServiceRule panelRule = new PanelServiceRule();

    /**
     * With no panel installed, this still completes, leaving the SDK unconnected so the helpers
     * fall back to their defaults.
     */
    private static void connect() {
        OpenSDK.getInstance().connect(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the reply objects the panel returns from its table, one per result type.
     */
    private static RespIntegerResult intReply(int value) {
        RespIntegerResult reply = new RespIntegerResult();
        reply.result = value;
        return reply;
    }

    private static RespStringResult stringReply(String value) {
        RespStringResult reply = new RespStringResult();
        reply.setResult(value);
        return reply;
    }

    private static RespBooleanResult booleanReply(boolean value) {
        RespBooleanResult reply = new RespBooleanResult();
        reply.setResult(value);
        return reply;
    }

    /**
     * Params are compared as parsed JSON objects, so the order of fields in the string does not
     * matter.
     */
    private static void assertRequest(SDKRequest request, Class<?> command, String paramsJson) {
        assertEquals(command.getName(), request.getRequestName());
        assertEquals(JSON.parseObject(paramsJson), JSON.parseObject(request.getParamsJson()));
    }

    @Test
    public void queriesReturnWhatThePanelAnswers() {
        OpenSDKService panel = panelRule.install();
        panel.putReply(CmdConfigure.class.getName(), "GET_FILE_SURVIVAL_TIME", intReply(3600));
        panel.putReply(CmdGetMachineSN.class.getName(), stringReply("SN-0042"));
        panel.putReply(CmdGetIP.class.getName(), stringReply("10.1.2.3"));
        panel.putReply(CmdGetMac.class.getName(), stringReply("00:11:22:33:44:55"));
        panel.putReply(CmdGetPictureProperty.class.getName(), intReply(80));
        // keyed by type: only a VOLUME request gets 35
        panel.putReply(CmdGetAudioProperty.class.getName(), "VOLUME", intReply(35));
        // CmdIsMute has no type key, so any CmdIsMute request gets true.
        panel.putReply(CmdIsMute.class.getName(), booleanReply(true));
        connect();

        assertEquals(3600, SDKConfigureHelper.I.getFileSurvivalTime());
        assertEquals("SN-0042", SDKConfigureHelper.I.getMachineSN());
        assertEquals("10.1.2.3", SDKNetworkHelper.I.getIP());
        assertEquals("00:11:22:33:44:55", SDKNetworkHelper.I.getMac());
        assertEquals(80, SDKPictureHelper.I.getBackLight());
        assertEquals(35, SDKAudioHelper.I.getVolume());
        assertTrue(SDKAudioHelper.I.isMuteEnabled());

        List<SDKRequest> requests = panel.getRequests();
        // Seven helper calls give seven requests, in call order.
        assertEquals(7, requests.size());
        assertRequest(requests.get(0), CmdConfigure.class, "{\"type\":\"GET_FILE_SURVIVAL_TIME\"}");
        // getBackLight is the fifth call, and it sends CmdGetPictureProperty with type BACK_LIGHT.
        assertRequest(requests.get(4), CmdGetPictureProperty.class, "{\"picturePropertyType\":\"BACK_LIGHT\"}");
    }

    @Test
    public void commandsReachThePanelWithTheirArguments() {
        OpenSDKService panel = panelRule.install();
        // Only install and uninstall read a result, so only they need replies; the other commands
        // succeed with an empty table.
        panel.putReply(CmdInstallAPK.class.getName(), booleanReply(true));
        panel.putReply(CmdUninstallAPK.class.getName(), booleanReply(true));
        connect();

        SDKDeviceHelper.I.setScreenStatus(false);
        SDKSystemHelper.I.resetSystem(null);
        assertTrue(SDKSystemHelper.I.installAPKSilent("/sdcard/Download/app.apk"));
        assertTrue(SDKSystemHelper.I.uninstallAPK("com.example.app"));
        SDKSystemHelper.I.reboot();
        SDKSystemHelper.I.realPowerOff();

        List<SDKRequest> requests = panel.getRequests();
        assertEquals(6, requests.size());
        // setScreenStatus(false) also sends isAllowIntercept:true.
        assertRequest(requests.get(0), CmdSetScreenStatus.class, "{\"on\":false,\"isAllowIntercept\":true}");
        // resetSystem(null) still sends permitSecurityModeReset:true.
        assertRequest(requests.get(1), CmdResetSystem.class, "{\"permitSecurityModeReset\":true}");
        assertRequest(requests.get(2), CmdInstallAPK.class, "{\"path\":\"/sdcard/Download/app.apk\",\"silent\":true}");
        assertRequest(requests.get(3), CmdUninstallAPK.class, "{\"packageName\":\"com.example.app\"}");
        assertRequest(requests.get(4), CmdReboot.class, "{}");
        // Reboot sends empty params, while realPowerOff sends dialogBoxID -1.
        assertRequest(requests.get(5), CmdRealPowerOff.class, "{\"dialogBoxID\":-1}");
    }

    @Test
    public void withoutThePanelTheCallsGiveTheDefaults() {
        connect();

        // With no panel, each query returns its default: -1 for the survival time, null for
        // strings, 0 for numbers and false for booleans; the void commands must simply not throw.
        assertEquals(-1, SDKConfigureHelper.I.getFileSurvivalTime());
        assertNull(SDKConfigureHelper.I.getMachineSN());
        assertNull(SDKNetworkHelper.I.getIP());
        assertNull(SDKNetworkHelper.I.getMac());
        assertEquals(0, SDKPictureHelper.I.getBackLight());
        assertEquals(0, SDKAudioHelper.I.getVolume());
        assertFalse(SDKAudioHelper.I.isMuteEnabled());
        SDKDeviceHelper.I.setScreenStatus(true);
        SDKSystemHelper.I.resetSystem(null);
        assertFalse(SDKSystemHelper.I.installAPKSilent("/sdcard/Download/app.apk"));
        assertFalse(SDKSystemHelper.I.uninstallAPK("com.example.app"));
        SDKSystemHelper.I.reboot();
        SDKSystemHelper.I.realPowerOff();
        assertNull(SDKSourceHelper.I.getAvailableSourceNameList());
    }

    @Test
    public void aScreenshotOnA972BoardPutsThePictureModeBack() {
        OpenSDKService panel = panelRule.install();
        connect();
        // BoardTypeUtils reads this property to decide the board type.
        ShadowSystemProperties.override("ro.cvte.ic", "972");
        try {
            new SDKSnapshotHelper(RuntimeEnvironment.getApplication()).getScreenShot(RuntimeEnvironment.getApplication());
        } finally {
            // BoardTypeUtils keeps the board type in sBoardType; clearing it in finally makes
            // later tests read the property again instead of seeing "972".
            ReflectionHelpers.setStaticField(BoardTypeUtils.class, "sBoardType", null);
        }
        List<SDKRequest> requests = panel.getRequests();
        // The screenshot sends four requests; only the last two, the shot-type and gallery-type
        // restores, are checked here.
        assertEquals(4, requests.size());
        assertEquals(CmdRestoreShotType.class.getName(), requests.get(2).getRequestName());
        assertEquals(CmdRestoreGalleryType.class.getName(), requests.get(3).getRequestName());
    }

    @Test
    public void touchRegistrationsTheTouchServiceRefusesReportFalse() {
        // The touch service is registered under "opensdk_socketTouch", and both of its
        // registration methods throw RemoteException.
        ShadowServiceManager.addBinderService("opensdk_socketTouch", ITouchSocketService.class, new ITouchSocketService.Stub() {
            @Override
            public void registerCallBack(String key, ITouchSocketCallback callback) throws RemoteException {
                throw new RemoteException("touch service died");
            }

            @Override
            public void registerTouchEventCallBack(String key, ITouchEventCallback callback) throws RemoteException {
                throw new RemoteException("touch service died");
            }
        });
        // Each registration catches the RemoteException and returns false instead of throwing it
        // to the caller.
        assertFalse(SDKTouch.getInstance().registerCallBack("whiteboard", touchData -> { }));
        assertFalse(SDKTouch.getInstance().registerTouchEventCallBack("whiteboard", motionEvent -> { }));
    }
}
