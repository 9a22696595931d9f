/*
 * Tests drive SystemApiService through the IBinder that its onBind returns, writing the interface
 * token and an optional String into a Parcel and reading the reply, the way a client proxy does.
 * The Build model set before create() decides which backend serves each transaction code. An
 * IFP6550 goes through the panel's OpenSDKService from PanelServiceRule, IFP7552-1 and CDE5520 go
 * through controller singletons, and a model such as "Pixel 8" uses plain Android services.
 * Results are checked as panel requests, controller call logs, and the broadcasts, started
 * services and started activities that Robolectric's shadows record.
 */
package com.pelrotro.systemapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.PowerManager;

import com.renvivex.mcuservice.OpenSDKService;
import com.renvivex.sdk.PanelServiceRule;
import com.renvivex.sdk.event.OSEvent;
import com.renvivex.sdk.interfaces.ISDKSourceHelper.SDKSourceItem;
import com.renvivex.sdk.internal.command.configure.CmdGetMachineSN;
import com.renvivex.sdk.internal.command.device.CmdSetScreenStatus;
import com.renvivex.sdk.internal.command.network.CmdGetIP;
import com.renvivex.sdk.internal.command.network.CmdGetMac;
import com.renvivex.sdk.internal.command.system.CmdInstallAPK;
import com.renvivex.sdk.internal.command.system.CmdRealPowerOff;
import com.renvivex.sdk.internal.command.system.CmdReboot;
import com.renvivex.sdk.internal.command.system.CmdResetSystem;
import com.renvivex.sdk.internal.command.system.CmdUninstallAPK;
import com.renvivex.sdk.internal.model.SDKRequest;
import com.renvivex.sdk.internal.response.common.RespStringResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * SystemApiService as a client app reaches it: transactions on the binder from onBind, and the
 * broadcasts it re-sends.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemApiServiceTest {

    /**
     * Written as the interface token of every transaction, as a client proxy for this interface
     * would write it.
     */
    private static final String DESCRIPTOR = "com.pelrotro.systemapi.ISystemApiService";

    /**
     * before() resets OsEventBus for each test, and only a test that calls install() has a panel
     * binder; the others run as a device without one.
     */
    @Rule
    public PanelServiceRule panelRule = new PanelServiceRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The model is set before create() so the service sees it while it is being created; idle()
     * then runs whatever creation posted to the main looper before the test binds or sends
     * broadcasts.
     */
    private static ServiceController<SystemApiService> start(String model) {
        ShadowBuild.setModel(model);
        ServiceController<SystemApiService> controller = Robolectric.buildService(SystemApiService.class).create();
        idle();
        return controller;
    }

    private static IBinder bind(ServiceController<SystemApiService> controller) {
        // onBind is called directly with an empty Intent, and the binder it returns lives in this
        // process, so transact runs onTransact synchronously on the test thread.
        return controller.get().onBind(new Intent());
    }

    private static void idle() {
        // idle() runs only the tasks that are due now; a delayed task such as the reboot needs
        // idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls code with an optional String argument, as a client's proxy would.
     * @return the String reply, or null for a void method
     */
    private static String call(IBinder binder, int code, String arg) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // A null arg writes nothing, so a code that takes no argument gets a Parcel that holds
            // only the token.
            if (arg != null) {
                data.writeString(arg);
            }
            // Binder.transact returns onTransact's result, so a code the service does not handle
            // fails here rather than silently doing nothing.
            assertTrue(binder.transact(code, data, reply, 0));
            // If the service wrote an exception into the reply, it is rethrown here and fails the
            // test.
            reply.readException();
            // Codes 1 to 3 are the String queries (serial number, MAC, IP in the tests below) and
            // are read back; any higher code is treated as void. For example, code 2 returns the
            // MAC and code 4 returns null.
            return code <= 3 ? reply.readString() : null;
        } finally {
            // Both parcels go back to the pool even when an assertion throws.
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Every broadcast the application sent, in send order, including the ones a test sends itself;
     * the receiver test relies on this to tell its own intent from a re-sent one.
     */
    private List<String> broadcastActions() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    /**
     * Makes the package visible to Robolectric's package manager, either to make the update
     * service present or to give an uninstall something to delete.
     */
    private void installPackage(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static RespStringResult stringReply(String value) {
        RespStringResult reply = new RespStringResult();
        reply.setResult(value);
        return reply;
    }

    @Test
    public void renvivexModelRunsTheTableThroughThePanel() throws Exception {
        // The panel is installed and its reply table filled before the service starts; a reply is
        // matched to a request by command class name.
        OpenSDKService panel = panelRule.install();
        panel.putReply(CmdGetMachineSN.class.getName(), stringReply("SN-0042"));
        panel.putReply(CmdGetMac.class.getName(), stringReply("00:11:22:33:44:55"));
        panel.putReply(CmdGetIP.class.getName(), stringReply("10.1.2.3"));
        IBinder binder = bind(start("IFP6550"));

        // Codes 1 to 10 are sent in order; from code 4 on nothing comes back, so their effect is
        // visible only in the panel's request log.
        assertEquals("SN-0042", call(binder, 1, null));
        assertEquals("00:11:22:33:44:55", call(binder, 2, null));
        assertEquals("10.1.2.3", call(binder, 3, null));
        call(binder, 4, null);
        call(binder, 5, null);
        call(binder, 6, "on");
        // On this model code 7 adds no panel request, whatever its argument: ten calls give nine
        // requests, and the CmdResetSystem at index 6 comes from code 8.
        call(binder, 7, "anything");
        call(binder, 8, null);
        call(binder, 9, "/sdcard/Download/app.apk");
        call(binder, 10, "com.example.app");

        List<SDKRequest> requests = panel.getRequests();
        Class<?>[] expected = {CmdGetMachineSN.class, CmdGetMac.class, CmdGetIP.class, CmdReboot.class,
                CmdRealPowerOff.class, CmdSetScreenStatus.class, CmdResetSystem.class, CmdInstallAPK.class,
                CmdUninstallAPK.class};
        assertEquals(expected.length, requests.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i].getName(), requests.get(i).getRequestName());
        }
        // Index 5 comes from code 6; its argument "on" becomes the boolean field on:true in the
        // request's JSON.
        assertTrue(requests.get(5).getParamsJson().contains("\"on\":true"));
        assertTrue(requests.get(7).getParamsJson().contains("/sdcard/Download/app.apk"));
        assertTrue(requests.get(8).getParamsJson().contains("com.example.app"));

        // with the update service installed, shutdown starts its update check instead
        installPackage("com.pelrotro.vsota");
        // With the update package present, code 5 sends no CmdRealPowerOff, so the request count
        // stays at nine.
        call(binder, 5, null);
        assertEquals(expected.length, panel.getRequests().size());
        // getNextStartedService takes the first recorded service start; it must be the
        // CHECK_UPDATE action addressed to the update package.
        Intent check = shadowOf(app).getNextStartedService();
        assertEquals("CHECK_UPDATE", check.getAction());
        assertEquals("com.pelrotro.vsota", check.getPackage());
    }

    @Test
    public void renvivexModelResendsThePanelEvents() {
        OpenSDKService panel = panelRule.install();
        // The first instance is created and destroyed before the second is created, on the same
        // panel and the same event bus.
        start("IFP6550").destroy();
        start("IFP6550");

        panel.fireEvent(new OSEvent.VolumeChanged());
        OSEvent.SourceChanged source = new OSEvent.SourceChanged();
        source.sourceItem = SDKSourceItem.HDMI1;
        panel.fireEvent(source);
        // Panel events reach the service through OsEventBus deliveries that are posted to the main
        // looper; until idle() runs them, no broadcast has been sent.
        idle();

        List<String> actions = broadcastActions();
        assertTrue(actions.toString(), actions.contains("ACTION_VOLUME_CHANGED"));
        assertTrue(actions.toString(), actions.contains("ACTION_SOURCE_CHANGED"));
        // A service destroyed and created again in the same process resends each event once.
        assertEquals(actions.toString(), 1, actions.stream().filter("ACTION_VOLUME_CHANGED"::equals).count());
    }

    @Test
    public void ifp52ModelRunsTheTableThroughItsController() throws Exception {
        // A process-wide controller that logs each call as a string in calls; the log is cleared
        // so that only this test's calls are compared.
        com.ifp52.sdk.system.control.Ifp52Controller panel = com.ifp52.sdk.system.control.Ifp52Controller.getInstance();
        panel.calls.clear();
        panel.serialNumber = "52-0007";
        // The model "IFP7552-1" routes the table to this controller instead of the panel binder.
        IBinder binder = bind(start("IFP7552-1"));

        assertEquals("52-0007", call(binder, 1, null));
        call(binder, 4, null);
        call(binder, 6, "off");
        call(binder, 8, null);
        call(binder, 9, "/sdcard/Download/app.apk");
        call(binder, 10, "com.example.app");
        // The log follows call order, and code 6's argument "off" arrives as setScreenPower false.
        assertEquals(List.of("getSerialNumber", "reboot", "setScreenPower false", "factoryReset",
                "installApk /sdcard/Download/app.apk", "uninstallApk com.example.app"), panel.calls);

        // shutdown starts the update check; a missing serial number gives ""
        call(binder, 5, null);
        // No update package was installed in this test, yet code 5 still starts CHECK_UPDATE on
        // this model.
        assertEquals("CHECK_UPDATE", shadowOf(app).getNextStartedService().getAction());
        panel.serialNumber = null;
        // A null serial number from the controller is sent to the client as "", never as a null
        // reply.
        assertEquals("", call(binder, 1, null));
    }

    @Test
    public void ifp52ModelResendsTheListenerSourceChange() {
        // A controller class from a different package, which keeps registered listeners in a
        // public list; the list is cleared so only the listener this service adds is in it.
        vendor.panel.sdk.core.control.Ifp52Controller panel = vendor.panel.sdk.core.control.Ifp52Controller.getInstance();
        panel.listeners.clear();
        ServiceController<SystemApiService> controller = start("CDE5520");

        // No idle() follows, so the listener's broadcast is sent synchronously inside
        // sourceChange.
        panel.sourceChange(2);
        assertTrue(broadcastActions().contains("ACTION_SOURCE_CHANGED"));

        controller.destroy();
        // destroy() must remove the listener it added, or a later source change would reach a
        // destroyed service.
        assertTrue(panel.listeners.isEmpty());
    }

    @Test
    public void plainModelRunsTheTableThroughAndroid() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("192.168.7.21"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        // The package that code 10 later deletes.
        installPackage("com.example.app");
        IBinder binder = bind(start("Pixel 8"));

        // Without a panel there is no serial number, and the reply is "", not null.
        assertEquals("", call(binder, 1, null));
        // Only a non-null MAC is required; its value is whatever the shadow Wi-Fi reports.
        assertNotNull(call(binder, 2, null));
        assertEquals("192.168.7.21", call(binder, 3, null));

        call(binder, 8, null);
        // The reset is the most recent broadcast, a MASTER_CLEAR that also asks for external
        // storage to be wiped.
        Intent reset = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("android.intent.action.MASTER_CLEAR", reset.getAction());
        assertTrue(reset.getBooleanExtra("android.intent.extra.WIPE_EXTERNAL_STORAGE", false));

        call(binder, 5, null);
        // On this model shutdown is an activity start with confirmation turned off, not a panel
        // command.
        Intent shutdown = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.internal.intent.action.REQUEST_SHUTDOWN", shutdown.getAction());
        assertFalse(shutdown.getBooleanExtra("android.intent.extra.KEY_CONFIRM", true));

        // the platform has no installPackage(Uri, ...) any more: nothing happens, no error reaches the client
        call(binder, 9, "/sdcard/Download/app.apk");
        call(binder, 10, "com.example.app");
        // The service's delete call only queues the uninstall in the shadow; running the pending
        // callbacks completes it, and the package then appears as deleted.
        shadowOf(app.getPackageManager()).doPendingUninstallCallbacks();
        assertTrue(shadowOf(app.getPackageManager()).getDeletedPackages().contains("com.example.app"));

        // reboot: a toast now, the reboot 5 s later
        call(binder, 4, null);
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // Right after code 4 the device has not rebooted; idleFor advances the main looper clock
        // by 5 s, which runs the delayed reboot once.
        assertEquals(0, shadowOf(power).getTimesRebooted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, shadowOf(power).getTimesRebooted());
    }

    @Test
    public void receiversResendTheSystemBroadcasts() {
        // Starting the service registers its receivers; this test never binds.
        start("Pixel 8");
        // Each pair is a system action and the action the service re-sends for it.
        String[][] cases = {
                {Intent.ACTION_MEDIA_MOUNTED, "ACTION_ADD_USB_DISK"},
                {Intent.ACTION_MEDIA_UNMOUNTED, "ACTION_REMOVE_USB_DISK"},
                {ConnectivityManager.CONNECTIVITY_ACTION, "ACTION_UPDATE_NETWORK_STATE"},
                {"com.mstar.android.wifi.device.added", "ACTION_ADD_WIFI_DEVICE"},
                {"com.renvivex.intent.action.SOURCE_SIGNAL_CHANGED", "ACTION_SOURCE_SIGNAL_CHANGED"},
        };
        for (String[] c : cases) {
            Intent intent = new Intent(c[0]);
            // Media actions carry a file: URI as the system's do, so a receiver filter that names
            // a data scheme still matches them.
            if (c[0].startsWith("android.intent.action.MEDIA")) {
                intent.setData(Uri.parse("file:///mnt/usb"));
            }
            app.sendBroadcast(intent);
            idle();
            List<String> actions = broadcastActions();
            // After each send, the last recorded broadcast must be the re-sent action, not the one
            // the test sent.
            assertEquals(c[0], c[1], actions.get(actions.size() - 1));
        }

        // a VBS100 ignores media broadcasts
        ShadowBuild.setModel("VBS100");
        // The model is changed after start, so the check runs for each broadcast and needs no
        // restart.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///mnt/usb")));
        idle();
        List<String> actions = broadcastActions();
        // The last broadcast is the test's own ACTION_MEDIA_MOUNTED, so nothing was re-sent.
        assertEquals(Intent.ACTION_MEDIA_MOUNTED, actions.get(actions.size() - 1));
    }
}
