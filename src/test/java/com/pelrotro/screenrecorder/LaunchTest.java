/*
 * Drives the screen recorder through its own activity and service under Robolectric. MainActivity
 * checks the runtime and overlay permissions and asks for FloatWindowService; the test takes that
 * intent, and Host.startService creates and starts the service the way the system would. Each test
 * boots a fresh process state in setUp and destroys the service in tearDown. Results are read from
 * overlay windows, toasts, dialogs, started and stopped services, and stored settings, with the
 * panel SDK service provided by PanelServiceRule.
 */
package com.pelrotro.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.microsoft.appcenter.utils.storage.SharedPreferencesManager;
import com.pelrotro.apirest.AnalyticsFactory;
import com.pelrotro.apirest.AnalyticsTestSupport;
import com.pelrotro.screenrecorder.helper.FloatWindowManager;
import com.pelrotro.screenrecorder.helper.ScreenRecorder;
import com.pelrotro.screenrecorder.helper.SettingsManager;
import com.pelrotro.screenrecorder.service.FloatWindowService;
import com.pelrotro.screenrecorder.view.FloatWindowSmallView;
import com.pelrotro.screenrecorder.view.ResolutionSelectionView;
import com.pelrotro.screenrecorder.view.StreamSettingsView;
import com.renvivex.mcuservice.OpenSDKService;
import com.renvivex.sdk.PanelServiceRule;
import com.renvivex.sdk.internal.command.configure.CmdConfigure;
import com.renvivex.sdk.internal.response.common.RespIntegerResult;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/** The launcher, the service start and the first window, through the app's own classes. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Granting all of these lets MainActivity pass its runtime permission check without a request
     * dialog.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    @Rule
    public PanelServiceRule panelRule = new PanelServiceRule();

    private Application app;
    private ServiceController<FloatWindowService> service;

    @Before
    public void setUp() throws Exception {
        app = Host.boot();
    }

    @After
    public void tearDown() {
        // The service is null in tests that never start it, such as the denied-permission test.
        if (service != null) {
            // onDestroy tries to end the process, which only Host's security manager prevents, so
            // destroy must run before Host.shutdown removes that manager.
            service.destroy();
        }
        Host.shutdown();
    }

    /** Launches MainActivity with everything granted and starts the service it asked for. */
    private Activity launchGranted() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Without the overlay permission, MainActivity opens the system overlay settings screen
        // instead of starting the service, as the denied test shows.
        ShadowSettings.setCanDrawOverlays(true);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric only records startService, so the test takes the intent and runs the service
        // itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), started.getComponent().getClassName());
        service = Host.startService(started);
        return main;
    }

    private static ResolutionSelectionView resolutionWindow() {
        return Host.window(ResolutionSelectionView.class);
    }

    @Test
    public void launchStartsTheServiceWithItsNotificationAndTheResolutionWindow() {
        Activity main = launchGranted();

        // MainActivity finishes itself once it has asked for the service.
        assertTrue(main.isFinishing());
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Screen Recorder is running......", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(resolutionWindow());

        // A second launch (e.g. the notification) while the service runs.
        Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(again.isFinishing());
        // Host.startService listed the service as running, so the second launch finishes without
        // starting another one.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aDeniedPermissionFinishesWithoutService() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(main.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());

        // Runtime permissions granted, the overlay permission refused in the settings screen.
        shadowOf(app).grantPermissions(PERMISSIONS);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent overlay = shadowOf(main).getNextStartedActivityForResult().intent;
        // Cancelling in the overlay settings screen leaves the overlay permission refused, so the
        // activity finishes and starts nothing.
        shadowOf(main).receiveResult(overlay, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void panelForbiddingSavedFilesStopsTheServiceAfterTwoSeconds() {
        OpenSDKService panel = panelRule.install();
        RespIntegerResult never = new RespIntegerResult();
        // The test name counts a result of 0 for GET_FILE_SURVIVAL_TIME as the panel forbidding
        // saved files.
        never.result = 0;
        panel.putReply(CmdConfigure.class.getName(), "GET_FILE_SURVIVAL_TIME", never);
        shadowOf(app).grantPermissions(PERMISSIONS);
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(MainActivity.class).setup();

        // As on the device, the system's create and start reach the main thread back to back,
        // ahead of the SDK connection that onCreate posts.
        service = Robolectric.buildService(FloatWindowService.class, shadowOf(app).getNextStartedService());
        Handler main = new Handler(Looper.getMainLooper());
        // Posting create and startCommand back to back queues both ahead of the SDK connection
        // that onCreate posts, so the start runs before the panel's answer arrives.
        main.post(service::create);
        main.post(() -> service.startCommand(0, 1));
        Host.idle();

        assertEquals(app.getString(R.string.toast_file_not_allowed_save), ShadowToast.getTextOfLatestToast());
        // The toast replaces the resolution window, which never appears.
        assertNull(resolutionWindow());
        Host.idleFor(Duration.ofMillis(1900));
        // At 1900 ms the service is still running; the stop comes within the next 100 ms, at 2 s.
        assertNull(shadowOf(app).getNextStoppedService());
        Host.idleFor(Duration.ofMillis(100));
        assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void resolutionWindowCancelAndConfirm() {
        launchGranted();
        ResolutionSelectionView window = resolutionWindow();
        // HD is selected by default, and the current-resolution option shows the screen's width
        // and height.
        assertEquals(R.id.resolution_selection_hd, ((RadioGroup) window.findViewById(R.id.resolution_selection_group)).getCheckedRadioButtonId());
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        assertEquals(app.getString(R.string.configuration_resolution_current, screen.widthPixels, screen.heightPixels),
                ((RadioButton) window.findViewById(R.id.resolution_selection_current)).getText().toString());

        window.findViewById(R.id.resolution_selection_cancel).performClick();
        assertNull(resolutionWindow());
        // Cancel removes the window and stops the service.
        assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // Shown again; Confirm on a full storage keeps the window and warns.
        service.startCommand(0, 2);
        window = resolutionWindow();
        // 1000 free blocks of 4096 bytes is about 4 MB, which Confirm treats as too little space.
        Host.freeBlocks(app, 1000);
        window.findViewById(R.id.resolution_selection_confirm).performClick();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.space_not_enough_title), ((TextView) warning.findViewById(R.id.title)).getText().toString());
        assertNotNull(resolutionWindow());
        // Dismissing the warning leaves the resolution window open for another try.
        warning.findViewById(R.id.buttonOk).performClick();

        // 2,000,000 free blocks is about 8 GB, enough for Confirm to close the window.
        Host.freeBlocks(app, 2_000_000);
        window.findViewById(R.id.resolution_selection_confirm).performClick();
        assertNull(resolutionWindow());
        // Recordings go to a myviewboard folder under the app's primary external files directory.
        assertEquals(app.getExternalFilesDir(null) + "/myviewboard", ScreenRecorder.getInstance().getSaveDirectory());
        Intent relay = shadowOf(app).getNextStartedActivity();
        assertEquals(GetPermissionActivity.class.getName(), relay.getComponent().getClassName());
        // The relay asks the system for the screen capture consent.
        Activity permission = Robolectric.buildActivity(GetPermissionActivity.class, relay).setup().get();
        ShadowActivity.IntentForResult consent = shadowOf(permission).getNextStartedActivityForResult();
        assertEquals(1000, consent.requestCode);
        // The relay stays open, waiting for the result of its capture request.
        assertFalse(permission.isFinishing());
    }

    @Test
    public void updateDialogAppearsThreeSecondsAfterStartOnlyForAHigherVersion() {
        // The remote latest version equals the running 1.19.3, so even after 5 s no update dialog
        // appears.
        FirebaseRemoteConfig.remoteValues.put("android_latest_version", "1.19.3");
        launchGranted();
        Host.idleFor(Duration.ofSeconds(5));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Started again after the window was cancelled, now with a newer version on the remote side.
        resolutionWindow().findViewById(R.id.resolution_selection_cancel).performClick();
        FirebaseRemoteConfig.remoteValues.put("android_latest_version", "1.20.0");
        service.startCommand(0, 2);
        Host.idleFor(Duration.ofMillis(2900));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The dialog appears exactly 3 s after the start: not at 2900 ms, but by 3000 ms.
        Host.idleFor(Duration.ofMillis(100));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.update_message), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void serviceStartStartsTheAnalytics() throws Exception {
        launchGranted();
        // Waits until a GoogleAnalytics hit is logged, which shows the analytics startup has run
        // on the main looper.
        AnalyticsTestSupport.await(() -> !ShadowLog.getLogsForTag("GoogleAnalytics").isEmpty());

        // With a null callback the stored id comes back directly.
        String id = AnalyticsFactory.getInstance().obtainInstanceId(app, null);
        String installId = SharedPreferencesManager.getString("installId", "");
        assertTrue(installId, installId.matches("\\p{XDigit}{8}(-\\p{XDigit}{4}){3}-\\p{XDigit}{12}"));
        // installId is the id laid out in 8-4-4-4-12 groups; with the hyphens removed it must
        // equal the id's first 32 characters, case included.
        assertEquals(id.substring(0, 32), installId.replace("-", ""));
        String hit = ShadowLog.getLogsForTag("GoogleAnalytics").get(0).msg;
        // The first hit logged is the open app action.
        assertTrue(hit, hit.contains("action=open app"));
    }

    @Test
    public void windowsRefusedTheOverlayTypeAreRetriedAsThemselves() {
        launchGranted();
        FloatWindowManager.showStreamSettingsView(service.get());
        FloatWindowManager.removeStreamSettingsView(service.get());
        WindowManager system = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The window manager field is replaced with a proxy that refuses any addView using the
        // overlay type with BadTokenException and passes every other call to the real window
        // manager.
        ReflectionHelpers.setStaticField(FloatWindowManager.class, "windowManager", Proxy.newProxyInstance(
                WindowManager.class.getClassLoader(), new Class<?>[] {WindowManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("addView") && ((WindowManager.LayoutParams) args[1]).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                        throw new WindowManager.BadTokenException("overlay type refused");
                    }
                    return method.invoke(system, args);
                }));

        ShadowWindowManagerImpl shadow = Shadow.extract(system);

        FloatWindowManager.showSmallView(service.get());
        // Showing the small view must not bring up the stream settings window.
        assertFalse(shadow.getViews().stream().anyMatch(view -> view instanceof StreamSettingsView));
        FloatWindowManager.showStreamSettingsView(service.get());
        View camera = shadow.getViews().stream().filter(view -> view instanceof StreamSettingsView).findFirst().get();
        // After the overlay type is refused, the window is added again with TYPE_PHONE.
        assertEquals(WindowManager.LayoutParams.TYPE_PHONE, ((WindowManager.LayoutParams) camera.getLayoutParams()).type);
    }

    @Test
    public void streamSettingsConfirmAsksForCaptureAndCancelGoesBack() {
        launchGranted();
        FloatWindowManager.showStreamSettingsView(service.get());
        Host.idle();
        StreamSettingsView settings = Host.window(StreamSettingsView.class);
        ((EditText) settings.findViewById(R.id.et_stream_url)).setText("rtmp://127.0.0.1/live");
        ((EditText) settings.findViewById(R.id.et_stream_key)).setText("k1");
        // Confirm closes the window, joins the URL and key with a slash into the stream URL,
        // leaves the muxer off and starts the capture relay.
        settings.findViewById(R.id.btn_settings_confirm).performClick();
        assertNull(Host.window(StreamSettingsView.class));
        assertEquals("rtmp://127.0.0.1/live/k1", ScreenRecorder.getInstance().getStreamUrl());
        assertFalse(ScreenRecorder.getInstance().isMuxerEnabled());
        assertEquals(GetPermissionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Recording the stream was chosen in an earlier session; reopened, the window shows what
        // was stored.
        SettingsManager.getInstance().setRecordStream(true);
        FloatWindowManager.showStreamSettingsView(service.get());
        Host.idle();
        settings = Host.window(StreamSettingsView.class);
        assertEquals("rtmp://127.0.0.1/live", ((EditText) settings.findViewById(R.id.et_stream_url)).getText().toString());
        assertEquals("k1", ((EditText) settings.findViewById(R.id.et_stream_key)).getText().toString());
        assertTrue(((CheckBox) settings.findViewById(R.id.chk_record_stream)).isChecked());
        settings.findViewById(R.id.stream_settings_cancel).performClick();
        assertNull(Host.window(StreamSettingsView.class));
        assertNotNull(Host.window(FloatWindowSmallView.class));
        // Cancel clears the stream URL and brings back the small floating window.
        assertEquals("", ScreenRecorder.getInstance().getStreamUrl());
    }
}
