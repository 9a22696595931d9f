/*
 * Foreground service that exposes device control through a Binder and relays system events as the
 * service's own broadcasts. onCreate registers three broadcast receivers, and onDestroy
 * unregisters them. It also hooks one vendor event source, chosen by the device type that
 * DeviceFactory returns: OsEventBus for RenvivexDevice, or the Ifp52Controller listener for
 * Ifp52Device. Events from the SDK bus and from the Ifp52 listener pass through broadcastAction,
 * which maps vendor-specific action names to common outgoing names. Each Binder call resolves the
 * device again through DeviceFactory and forwards to one device operation.
 */
package com.pelrotro.systemapi;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.renvivex.sdk.OpenSDK;
import com.renvivex.sdk.OsEventBus;
import com.renvivex.sdk.SDKAudioHelper;
import com.renvivex.sdk.SDKPictureHelper;
import com.renvivex.sdk.event.OSEvent;
import com.renvivex.sdk.eventbus.OnEventOfOS;
import com.renvivex.sdk.eventbus.ThreadMode;

import vendor.panel.sdk.core.listener.SdkListener;
import vendor.panel.sdk.core.control.Ifp52Controller;
import com.pelrotro.systemapi.device.DeviceFactory;
import com.pelrotro.systemapi.device.Ifp52Device;
import com.pelrotro.systemapi.device.RenvivexDevice;

public class SystemApiService extends Service {

    /**
     * Tag for every log call in this service and its receivers.
     */
    private final String logTag = "SystemApiService.Debug";
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(logTag, "onCreate");

        // On API 26 and later, the service is made foreground before any receivers are set up.
        startForegroundChannel();

        // Each receiver registered here is unregistered in onDestroy; keep both lists matched,
        // since unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        registerReceiver(mediaReceiver, createMediaFilter());

        registerReceiver(networkReceiver, createNetworkFilter());

        registerReceiver(sourceSignalReceiver, createSourceSignalFilter());
        // createDevice is called once per check here. A device of neither type gets only the three
        // receivers and no SDK event source.
        if (DeviceFactory.createDevice(this) instanceof RenvivexDevice) {

            OpenSDK.getInstance().connect(this);
            // Registering this object lets the bus deliver events to the methods marked with
            // OnEventOfOS below.
            OsEventBus.getInstance().register(this);

        } else if (DeviceFactory.createDevice(this) instanceof Ifp52Device) {

            registerSdkListener();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister broadcast
        unregisterReceiver(mediaReceiver);
        unregisterReceiver(networkReceiver);
        unregisterReceiver(sourceSignalReceiver);

        // Safe to call for any device type, because unregisterSdkListener checks for Ifp52Device
        // itself.
        unregisterSdkListener();
        if (DeviceFactory.createDevice(this) instanceof RenvivexDevice) {
            OsEventBus.getInstance().unregister(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same Binder instance.
        return binder;
    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.e(logTag, "Network action:" + intent.getAction());

            // Connectivity changes and the four ethernet actions all collapse into one
            // ACTION_UPDATE_NETWORK_STATE broadcast. The other network actions in the filter that
            // are not tested here are only logged.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
                    || "android.net.ethernet.ETHERNET_STATE_CHANGED".equals(intent.getAction())
                    || "android.net.ethernet.ETHERNET2_STATE_CHANGED".equals(intent.getAction())
                    || "android.net.ethernet.ETHERNET_IFACE_STATE_CHANGED".equals(intent.getAction())
                    || "android.net.ethernet.ETHERNET2_IFACE_STATE_CHANGED".equals(intent.getAction())
                    ) {

                sendBroadcast(new Intent("ACTION_UPDATE_NETWORK_STATE"));
            }
            else if (CTV_ACTION_WIFI_DEVICE_ADDED.equals(intent.getAction())){
                sendBroadcast(new Intent(ACTION_WIFI_ADD));
            }
            else if (CTV_ACTION_WIFI_DEVICE_REMOVED.equals(intent.getAction())){
                sendBroadcast(new Intent(ACTION_WIFI_REMOVE));
            }
        }

    };



    // Media broadcast receiver
    // Receive media related broadcast
    private BroadcastReceiver mediaReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // On VBS100 devices all media events are ignored.
            if(DeviceModel.getCurrentModel() == DeviceModel.Model.VBS100)
                return;

            String action = intent.getAction();

            Log.d(logTag,"intent:" + intent.toString());
            // Only mounted, scanner-finished and unmounted lead to a broadcast; every other action
            // in the media filter is received and then dropped.
            if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action) ||
                    Intent.ACTION_MEDIA_MOUNTED.equals(action))
            {
                sendBroadcast(new Intent("ACTION_ADD_USB_DISK"));
            }else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)){
                sendBroadcast(new Intent("ACTION_REMOVE_USB_DISK"));
            }
        }
    };


    private BroadcastReceiver sourceSignalReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // Only this action is forwarded; SetInputSource also passes the filter but is ignored
            // here.
            if ("com.renvivex.intent.action.SOURCE_SIGNAL_CHANGED".equals(action)){
                sendBroadcast(new Intent("ACTION_SOURCE_SIGNAL_CHANGED"));
            }
        }
    };



    /**
     * The interface method names do not describe the work: each method resolves the device and
     * calls the operation shown, with no checks of its own.
     */
    private SystemApiInterface.Stub binder = new SystemApiInterface.Stub() {

        @Override
        public void setDeviceName(String name) {
            // The string is passed to setScreenPower.
            DeviceFactory.createDevice(SystemApiService.this).setScreenPower(name);
        }

        @Override
        public String getSourceAlias() {
            // Returns the device MAC address.
            return DeviceFactory.createDevice(SystemApiService.this).getMacAddress();
        }

        @Override
        public void setPreference(String name) {
        }

        @Override
        public String getSerialNumber() {
            return DeviceFactory.createDevice(SystemApiService.this).getSerialNumber();
        }

        @Override
        public void setAlias(String apk) {
            // The argument is passed to installApk.
            DeviceFactory.createDevice(SystemApiService.this).installApk(apk);
        }

        @Override
        public void saveSettings() {
            // Triggers a factory reset.
            DeviceFactory.createDevice(SystemApiService.this).factoryReset();
        }

        @Override
        public void resetSettings() {
            // Triggers a reboot.
            DeviceFactory.createDevice(SystemApiService.this).reboot();
        }

        @Override
        public void shutdown() {
            // Powers the device off.
            DeviceFactory.createDevice(SystemApiService.this).powerOff();
        }

        @Override
        public void setDisplayName(String packageName) {
            // The argument is passed to uninstallApk as a package name.
            DeviceFactory.createDevice(SystemApiService.this).uninstallApk(packageName);
        }

        @Override
        public String getDisplayName() {
            // Returns the device IP address.
            return  DeviceFactory.createDevice(SystemApiService.this).getIpAddress();
        }
    };


    /**
     * The actions here must stay in step with the branches in networkReceiver; an action handled
     * there but not added here never arrives.
     */
    private IntentFilter createNetworkFilter() {
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkFilter.addAction("com.renvivex.osservice.WIFI_DEVICE_CHANGE");
        networkFilter.addAction(CTV_ACTION_WIFI_DEVICE_ADDED);
        networkFilter.addAction(CTV_ACTION_WIFI_DEVICE_REMOVED);
        networkFilter.addAction("com.ist.action.wifi_plug.notifation");
        networkFilter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
        networkFilter.addAction("android.net.ethernet.ETHERNET2_STATE_CHANGED");
        networkFilter.addAction("android.net.ethernet.ETHERNET_IFACE_STATE_CHANGED");
        networkFilter.addAction("android.net.ethernet.ETHERNET2_IFACE_STATE_CHANGED");
        return networkFilter;
    }
    private IntentFilter createSourceSignalFilter() {
        IntentFilter sourceSignalFilter = new IntentFilter();
        // Only the first action leads to a broadcast in sourceSignalReceiver.
        sourceSignalFilter.addAction("com.renvivex.intent.action.SOURCE_SIGNAL_CHANGED");
        sourceSignalFilter.addAction("com.cvte.tv.api.SetInputSource");
        return sourceSignalFilter;
    }

    /**
     * Incoming action for an added Wi-Fi device, forwarded as ACTION_WIFI_ADD.
     */
    private  static final String CTV_ACTION_WIFI_DEVICE_ADDED = "com.mstar.android.wifi.device.added";

    private static final String CTV_ACTION_WIFI_DEVICE_REMOVED = "com.mstar.android.wifi.device.removed";   //取得 WIFI DEVICE REMOVED的action

    /**
     * Outgoing actions clients can listen for.
     */
    public static final String ACTION_WIFI_ADD = "ACTION_ADD_WIFI_DEVICE";    //wifi add

    public static final String ACTION_WIFI_REMOVE = "ACTION_REMOVE_WIFI_DEVICE";    //wifi remove

    private IntentFilter createMediaFilter() {
        IntentFilter mediaFilter = new IntentFilter();
        mediaFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        mediaFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        mediaFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        mediaFilter.addAction(Intent.ACTION_MEDIA_SHARED);
        mediaFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        mediaFilter.addAction(Intent.ACTION_MEDIA_CHECKING);
        mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        mediaFilter.addAction(Intent.ACTION_MEDIA_NOFS);
        mediaFilter.addAction(Intent.ACTION_MEDIA_BUTTON);
        mediaFilter.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaFilter.addAction("android.os.storage.action.VOLUME_STATE_CHANGED");
        // With a data scheme set, only intents that carry a file: data URI match; an intent of a
        // listed action without such data is not delivered.
        mediaFilter.addDataScheme("file");
        return mediaFilter;
    }

    /**
     * Start a foreground channel
     */
    private void startForegroundChannel() {
        // Below API 26 the service is not promoted to the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    "1", "SystemApiService", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
                // The builder's channel id must equal the id of the channel created above.
                Notification notification = new Notification.Builder(getApplicationContext(), "1").build();
                // If the notification manager is null, this call is skipped and the service stays
                // in the background.
                startForeground(1, notification);
            }
        }
    }


    /**
     * Bus handlers run on the main thread. Each one logs the current value and maps its event
     * through broadcastAction.
     */
    @OnEventOfOS(threadMode = ThreadMode.MAIN)
    public void onBackLightChanged(OSEvent.BackLightChanged backlight){
        Log.i(logTag, "The backlight of the screen has changed, current backlight is " + SDKPictureHelper.I.getBackLight());
        broadcastAction("ACTION_CVTE_BACKLIGHT_CHANGE");
    }

    @OnEventOfOS(threadMode = ThreadMode.MAIN)
    public void onVolumeChanged(OSEvent.VolumeChanged volume){
        Log.i(logTag, "System volume has changed, current volume is " + SDKAudioHelper.I.getVolume());
        broadcastAction("ACTION_CVTE_VOLUME_CHANGE");

    }

    @OnEventOfOS(threadMode = ThreadMode.MAIN)
    public void onMuteChanged(OSEvent.MuteChanged mute){
        Log.i(logTag, "System mute state has changed, current mute state is " + SDKAudioHelper.I.isMuteEnabled());
        broadcastAction("ACTION_CVTE_MUTE_CHANGE");

    }

    @OnEventOfOS(threadMode = ThreadMode.MAIN)
    public void onSourceChanged(OSEvent.SourceChanged source){
        // Assumes sourceItem is present; a null value would throw here before any broadcast.
        Log.i(logTag, "Input source changed, current input source is " + source.sourceItem.name());
        broadcastAction("ACTION_CVTE_SOURCE_CHANGE");
    }

    @OnEventOfOS(threadMode = ThreadMode.MAIN)
    public void onSourceSignalChanged(OSEvent.SourceSignalChanged sourceSignal){
        Log.i(logTag, "Input source "+ sourceSignal.sourceItem.name()
                +" signal has changed, currently have signals: "+sourceSignal.hasSignal);

        broadcastAction("ACTION_CVTE_SOURCE_SIGNAL_CHANGE");
    }

    @OnEventOfOS(threadMode = ThreadMode.MAIN)
    public void onAllowSourceAliasChanged(OSEvent.AllowSourceAliasChanged allowSourceAlias){
        Log.i(logTag, "The \"Input Alias switch\" status has changed, currently status: " + allowSourceAlias.isAllow);
        broadcastAction("ACTION_ALLOW_SOURCE_ALIAS_CHANGED");
    }

    @OnEventOfOS(threadMode = ThreadMode.MAIN)
    public void onAppDrawerChanged(OSEvent.VLauncherAppDrawerStateChanged state){
        Log.i(logTag, "VLauncherAppDrawer changed, current state is " + state.mVLauncherAppDrawerEnable);
        broadcastAction("ACTION_APPDRAWER_CHANGED");
    }

    @OnEventOfOS(threadMode = ThreadMode.MAIN)
    public void onAutoLightChanged(OSEvent.AutoLightChanged autobacklight){
        Log.i(logTag, "AutoBacklight : " + autobacklight.toString());
        broadcastAction("ACTION_CVTE_AUTOBACKLIGHT_CHANGE");
    }

    private void registerSdkListener() {
        // Only called from onCreate for Ifp52 devices.
        Ifp52Controller.getInstance().addListener(sdkListener);
    }

    private void unregisterSdkListener() {
        // The device type is checked again so that removal happens only where the listener was
        // added.
        if (!(DeviceFactory.createDevice(this) instanceof Ifp52Device)) return;
        Ifp52Controller.getInstance().removeListener(sdkListener);
    }

    // Maps vendor specific change actions to the broadcasts sent to clients
    void broadcastAction(String action) {
        // Example: "ACTION_KTC_BACKLIGHT_CHANGE" from sdkListener and
        // "ACTION_CVTE_BACKLIGHT_CHANGE" from the bus both become ACTION_BACKLIGHT_CHANGED. The
        // alias, app drawer and auto-backlight names go out unchanged.
        Log.d(logTag, "action = " + action);
        Intent intent = null;
        switch (action) {
            case "ACTION_CVTE_BACKLIGHT_CHANGE":
            case "ACTION_KTC_BACKLIGHT_CHANGE":
                intent = new Intent("ACTION_BACKLIGHT_CHANGED");
                break;

            case "ACTION_CVTE_VOLUME_CHANGE":
            case "ACTION_KTC_VOLUME_CHANGE":
                intent = new Intent("ACTION_VOLUME_CHANGED");
                break;

            case "ACTION_CVTE_SOURCE_CHANGE":
            case "ACTION_KTC_SOURCE_CHANGE":
                intent = new Intent("ACTION_SOURCE_CHANGED");
                break;

            case "ACTION_CVTE_MUTE_CHANGE":
                intent = new Intent("ACTION_MUTE_CHANGED");
                break;

            case "ACTION_KTC_FLICKER_FREE_CHANGE":
            case "ACTION_CVTE_FLICKER_FREE_CHANGE":
                intent = new Intent("ACTION_FLICKER_FREE_CHANGE");
                break;

            case "ACTION_CVTE_SOURCE_SIGNAL_CHANGE":
            case "ACTION_KTC_SOURCE_SIGNAL_CHANGE":
                intent = new Intent("ACTION_SOURCE_SIGNAL_CHANGED");
                break;

            case "ACTION_KTC_ALLOW_SOURCE_ALIAS_CHANGED":
            case "ACTION_ALLOW_SOURCE_ALIAS_CHANGED":
                intent = new Intent("ACTION_ALLOW_SOURCE_ALIAS_CHANGED");
                break;

            case "ACTION_APPDRAWER_CHANGED":
                intent = new Intent("ACTION_APPDRAWER_CHANGED");
                break;

            case "ACTION_CVTE_AUTOBACKLIGHT_CHANGE":
                intent = new Intent("ACTION_CVTE_AUTOBACKLIGHT_CHANGE");
                break;

        }

        // An action with no case leaves intent null, so nothing is sent.
        if (null != intent) sendBroadcast(intent);
    }

     /**
      * Added to Ifp52Controller only on Ifp52 devices; the KTC action names it produces share
      * outgoing names with the bus events.
      */
     SdkListener sdkListener = new SdkListener() {
        @Override
        public void onLightValueChanged(int lightValue) {
            Log.d(logTag, "lightValue = " + lightValue);
            broadcastAction("ACTION_KTC_BACKLIGHT_CHANGE");
        }

        @Override
        public void onStateChanged(int state) {
        }

        @Override
        public void onSourceChange(int inputSourceType) {
            Log.d(logTag, "onSourceChange = " + inputSourceType);
            broadcastAction("ACTION_KTC_SOURCE_CHANGE");
        }
    };
}
