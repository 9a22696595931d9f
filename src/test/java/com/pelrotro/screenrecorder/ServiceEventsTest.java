/*
 * Checks what steers a running FloatWindowService from outside. An IS_RECORDING or
 * IS_RECORDING_ONLY broadcast is answered with a START or STOP action that matches the recorder's
 * state. A USB detach while recording to the drive flags the insert-USB dialog and ends encoding.
 * Panel source events hide the front window and show it again, and SdkConnector reads the panel's
 * file survival time. HostStorage, installed as a shadow, lets a drive be mounted and pulled, and
 * PanelServiceRule supplies a panel service whose replies are set per command.
 */
package com.pelrotro.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.view.View;
import android.widget.TextView;

import com.pelrotro.screenrecorder.helper.FloatWindowManager;
import com.pelrotro.screenrecorder.helper.ScreenRecorder;
import com.pelrotro.screenrecorder.helper.SdkConnector;
import com.pelrotro.screenrecorder.view.FloatWindowBigView;
import com.pelrotro.screenrecorder.view.ResolutionSelectionView;
import com.renvivex.mcuservice.OpenSDKService;
import com.renvivex.sdk.PanelServiceRule;
import com.renvivex.sdk.event.OSEvent;
import com.renvivex.sdk.interfaces.ISDKSourceHelper.SDKSourceItem;
import com.renvivex.sdk.internal.command.configure.CmdConfigure;
import com.renvivex.sdk.internal.response.common.RespIntegerResult;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** What steers the running service from outside: broadcasts, a pulled USB drive, the panel's events. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostStorage.class)
public class ServiceEventsTest {

    @Rule
    public PanelServiceRule panelRule = new PanelServiceRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        Recording.end();
    }

    /**
     * This sends the query, idles so the service can handle it, and returns the last broadcast the
     * app sent, which is its reply.
     */
    private String ask(String action) {
        app.sendBroadcast(new Intent(action));
        Host.idle();
        return Recording.lastBroadcast();
    }

    @Test
    public void isRecordingBroadcastsAreAnsweredWithTheRecorderState() throws Exception {
        Recording.startService();
        // Before any recording the answer is STOP, and each query gets its own reply action: the
        // _ONLY query gets the _ONLY answer.
        assertEquals("com.pelrotro.screenrecorder.STOP_RECORDING", ask("com.pelrotro.screenrecorder.IS_RECORDING"));
        assertEquals("com.pelrotro.screenrecorder.STOP_RECORDING_ONLY", ask("com.pelrotro.screenrecorder.IS_RECORDING_ONLY"));
        Recording.record();
        // Once a recording runs, both queries switch to their START forms.
        assertEquals("com.pelrotro.screenrecorder.START_RECORDING", ask("com.pelrotro.screenrecorder.IS_RECORDING"));
        assertEquals("com.pelrotro.screenrecorder.START_RECORDING_ONLY", ask("com.pelrotro.screenrecorder.IS_RECORDING_ONLY"));
    }

    @Test
    public void usbPulledWhileRecordingToItStopsTheRecordingAndFlagsTheInsertUsbDialog() throws Exception {
        // The drive is mounted before the service starts, so the first window can offer it as a
        // path.
        File usb = HostStorage.mount("usb1");
        Recording.startService();
        View window = Host.window(ResolutionSelectionView.class);
        // Internal, checked after the drive, has its own free space counted.
        window.findViewById(1).performClick();
        window.findViewById(R.id.path_selection_internal).performClick();
        // Only 1000 free blocks are left, too few for the internal path, so confirming raises the
        // space warning instead of starting.
        Host.freeBlocks(app, 1000);
        window.findViewById(R.id.resolution_selection_confirm).performClick();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.space_not_enough_message), ((TextView) warning.findViewById(R.id.message)).getText().toString());
        // Once the warning is dismissed, choosing the drive again lets the recording start there.
        warning.findViewById(R.id.buttonOk).performClick();
        window.findViewById(1).performClick();
        FloatWindowBigView bar = Recording.record();
        assertEquals(new File(usb, "myviewboard"), new File(ScreenRecorder.getInstance().getCurrentFilePath()).getParentFile());

        // The volume is removed before the detach broadcast, so the service finds the recording
        // path gone when the broadcast arrives.
        HostStorage.unmount(usb);
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
        Host.idle();
        // FloatWindowManager keeps the dialog flag in a static field, which is read here by
        // reflection.
        assertTrue(ReflectionHelpers.<Boolean>getStaticField(FloatWindowManager.class, "showUsbDialog"));
        // The bar shows its progress bar while the recording winds down.
        assertEquals(View.VISIBLE, bar.findViewById(R.id.progressBar).getVisibility());
        Recording.run(() -> !Recording.encoding());
        // Ending the recording also stopped the projection.
        assertEquals(Arrays.asList("start", "stop"), ScreenCapture.projectionCalls);
    }

    @Test
    public void panelSourceAwayFromAndroidHidesTheFrontWindowAndBackShowsIt() throws Exception {
        OpenSDKService panel = panelRule.install();
        RespIntegerResult always = new RespIntegerResult();
        // A value of -1 is the panel's Always, so files may be kept and nothing blocks the
        // resolution window.
        always.result = -1;
        panel.putReply(CmdConfigure.class.getName(), "GET_FILE_SURVIVAL_TIME", always);
        Recording.startService();
        View window = Host.window(ResolutionSelectionView.class);

        // Switching to HDMI1 hides the resolution window.
        OSEvent.SourceChanged hdmi = new OSEvent.SourceChanged();
        hdmi.sourceItem = SDKSourceItem.HDMI1;
        panel.fireEvent(hdmi);
        Host.idle();
        assertEquals(View.INVISIBLE, window.getVisibility());
        OSEvent.SourceSignalChanged android = new OSEvent.SourceSignalChanged();
        android.sourceItem = SDKSourceItem.ANDROID;
        // Switching back to ANDROID without a signal keeps the window hidden; the same event is
        // fired again with hasSignal set, and only that one shows it.
        panel.fireEvent(android);
        Host.idle();
        assertEquals(View.INVISIBLE, window.getVisibility());
        android.hasSignal = true;
        panel.fireEvent(android);
        Host.idle();
        assertEquals(View.VISIBLE, window.getVisibility());
    }

    @Test
    public void sdkConnectorAsksThePanelWhetherFilesMayBeKept() throws Exception {
        Host.boot();
        // No panel service: connected at once, and files may be kept.
        SdkConnector.connect(app);
        // The connected flag is private and static, so it is read by reflection.
        assertTrue(ReflectionHelpers.<Boolean>getStaticField(SdkConnector.class, "connected"));
        assertFalse(SdkConnector.isFileSurvivalNever());

        // Resetting the flag makes the second connect go through the whole connection again, this
        // time against the panel.
        ReflectionHelpers.setStaticField(SdkConnector.class, "connected", false);
        RespIntegerResult never = new RespIntegerResult();
        never.result = 0;
        // A value of 0 is Never: the panel forbids keeping files.
        panelRule.install().putReply(CmdConfigure.class.getName(), "GET_FILE_SURVIVAL_TIME", never);
        // Bound in the call, so the answer is there before the connect callback runs.
        SdkConnector.connect(app);
        assertTrue(SdkConnector.isFileSurvivalNever());
    }
}
