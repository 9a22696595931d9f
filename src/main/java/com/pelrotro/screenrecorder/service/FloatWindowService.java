/*
 * Runs as a foreground service that keeps the floating recorder windows in step with the panel's
 * input source and signal, and watches for USB detachment during recording. onCreate registers the
 * broadcast receivers, connects the SDK and subscribes to OS events. onStartCommand sets up crash
 * reporting and analytics, checks for updates, and then either shows the resolution window or
 * stops the floating window when saved files are not kept. Both OS event handlers write the shared
 * currentSource and hasSignal fields, and updateWindowVisibility keeps the static hidden flag in
 * step. onDestroy undoes each registration and then ends the process.
 */
package com.pelrotro.screenrecorder.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.renvivex.sdk.OsEventBus;
import com.renvivex.sdk.event.OSEvent;
import com.renvivex.sdk.eventbus.OnEventOfOS;
import com.renvivex.sdk.eventbus.ThreadMode;
import com.pelrotro.apirest.AnalyticsFactory;
import com.pelrotro.apirest.BaseAnalytics;
import com.pelrotro.apirest.CrashReporter;
import com.pelrotro.screenrecorder.MainActivity;
import com.pelrotro.screenrecorder.R;
import com.pelrotro.screenrecorder.ScreenRecorderReceiver;
import com.pelrotro.screenrecorder.helper.AppCenterAnalytics;
import com.pelrotro.screenrecorder.helper.AppUpdateChecker;
import com.pelrotro.screenrecorder.helper.AppUtils;
import com.pelrotro.screenrecorder.helper.FloatWindowManager;
import com.pelrotro.screenrecorder.helper.GoogleAnalyticsHelper;
import com.pelrotro.screenrecorder.helper.ScreenRecorder;
import com.pelrotro.screenrecorder.helper.SdkConnector;

import java.io.File;

public class FloatWindowService extends Service {

    private static final String TAG = FloatWindowService.class.getSimpleName();

    /**
     * This is public and static, so other classes can read it. It is true whenever
     * updateWindowVisibility has taken its hide branch.
     */
    public static boolean hidden = false;

    // The current input source and whether it has a signal or not.
    private String currentSource = "ANDROID";
    /**
     * Starts true, so a source change that arrives before any signal event is treated as having a
     * signal.
     */
    private boolean hasSignal = true;

    private ScreenRecorderReceiver recordingReceiver;
    /**
     * Holds the intent from the latest onStartCommand so that onDestroy can stop the service with
     * it on Android 8.0 and later.
     */
    private Intent launchIntent = null;

    // Manage usb attached and detached.
    BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only detachment is acted on, even though attachment is also registered. The check
            // runs only while the record view exists.
            if (action != null && action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                if (FloatWindowManager.getRecordView() != null) {
                    // Try to write to the save directory to check its existence after detaching usb.
                    File checkStateFile = new File(ScreenRecorder.getInstance().getSaveDirectory() + File.separator + "test.txt");
                    // Any leftover probe entry is removed first, so the mkdir below shows whether
                    // the save directory is still writable.
                    if (checkStateFile.exists()) {
                        checkStateFile.delete();
                    }
                    // When the probe cannot be created and external storage is not in use, the
                    // save directory is treated as gone. The USB dialog flag is set and the record
                    // view's stop button is clicked, so its own stop handling runs.
                    if (!checkStateFile.exists() && !ScreenRecorder.getInstance().isUseExternalStorage() && !checkStateFile.mkdir()) {
                        FloatWindowManager.setShowUsbDialog(true);
                        if (FloatWindowManager.getRecordView() != null) {
                            ImageView imageView = FloatWindowManager.getRecordView().findViewById(R.id.recording_stop);
                            imageView.performClick();
                        }
                    }
                    // mkdir creates a directory named test.txt, and this removes it so the probe
                    // leaves nothing in the save directory.
                    if (checkStateFile.exists()) {
                        checkStateFile.delete();
                    }
                }
            }
        }
    };

    /**
     * Get the view according to the current state and set its visibility.
     *
     * @param isAndroidSource Whether the source is ANDROID or not
     * @param hasSignal       Whether the source has signal or not
     */
    private void updateWindowVisibility(boolean isAndroidSource, boolean hasSignal) {
        // Only the first non-null view, in the order small, resolution, panel, main, record, is
        // changed. The hide branch checks the record view before the main view.
        if (isAndroidSource && hasSignal) {
            if (FloatWindowManager.getSmallView() != null) {
                FloatWindowManager.getSmallView().setVisibility(View.VISIBLE);
            } else if (FloatWindowManager.getResolutionView() != null) {
                FloatWindowManager.getResolutionView().setVisibility(View.VISIBLE);
            } else if (FloatWindowManager.getPanelView() != null) {
                FloatWindowManager.getPanelView().setVisibility(View.VISIBLE);
            } else if (FloatWindowManager.getMainView() != null) {
                FloatWindowManager.getMainView().setVisibility(View.VISIBLE);
            } else if (FloatWindowManager.getRecordView() != null) {
                FloatWindowManager.getRecordView().setVisibility(View.VISIBLE);
            }
            hidden = false;
        } else {
            // hidden is set before any view changes, so it reads true even when no floating view
            // exists.
            hidden = true;
            if (FloatWindowManager.getSmallView() != null) {
                FloatWindowManager.getSmallView().setVisibility(View.INVISIBLE);
            } else if (FloatWindowManager.getResolutionView() != null) {
                FloatWindowManager.getResolutionView().setVisibility(View.INVISIBLE);
            } else if (FloatWindowManager.getPanelView() != null) {
                FloatWindowManager.getPanelView().setVisibility(View.INVISIBLE);
            } else if (FloatWindowManager.getRecordView() != null) {
                // The pause checkbox is cleared before the record view is hidden.
                CheckBox checkBox = FloatWindowManager.getRecordView().findViewById(R.id.recording_pause);
                checkBox.setChecked(false);
                FloatWindowManager.getRecordView().setVisibility(View.INVISIBLE);
            } else if (FloatWindowManager.getMainView() != null) {
                CheckBox cb = FloatWindowManager.getMainView().findViewById(R.id.media_checkPlaying);
                // performClick is used rather than setChecked so that the checkbox's click
                // handling runs when playback is on.
                if (cb.isChecked()) {
                    cb.performClick();
                }
                FloatWindowManager.getMainView().setVisibility(View.INVISIBLE);
            }
        }
    }

    private void stopFloatWindow() {
        ScreenRecorder.getInstance().stopFloatWindow(this);
    }

    private void createForegroundNotification() {
        // Create notification default intent.
        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        // Create notification builder.
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentIntent(pendingIntent)
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(getResources().getText(R.string.app_name) + " is running......")
                .setWhen(System.currentTimeMillis());

        // Take care of the notification channel for Android version 8.0 or higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists leaves that channel in place, so
            // repeated start commands do not duplicate it.
            String id = "notification_id";
            String name = "notification_name";
            builder.setChannelId(id);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
            }
        }

        // Create the notification and run the service in the foreground with it.
        Notification notification = builder.build();
        // Assigning DEFAULT_SOUND replaces any other default flags on the notification.
        notification.defaults = Notification.DEFAULT_SOUND;
        // The process id serves as the notification id. It is a positive number, which
        // startForeground requires.
        startForeground(Process.myPid(), notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so any bind attempt fails with this exception.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The theme is set before anything in this context inflates views.
        setTheme(R.style.EduTheme);
        // Register the receiver for the recording state broadcasts.
        recordingReceiver = new ScreenRecorderReceiver();
        IntentFilter recordingCompleteFilter = new IntentFilter();
        recordingCompleteFilter.addAction("com.pelrotro.screenrecorder.IS_RECORDING");
        recordingCompleteFilter.addAction("com.pelrotro.screenrecorder.IS_RECORDING_ONLY");
        registerReceiver(recordingReceiver, recordingCompleteFilter);
        IntentFilter usbFilter = new IntentFilter();
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(usbReceiver, usbFilter);

        // Binds at once when the panel's SDK service is up (its callback runs later); until then
        // SdkConnector.isFileSurvivalNever() returns false.
        SdkConnector.connect(this);

        // After registration, the OS bus delivers source and signal events to the annotated
        // handlers below.
        OsEventBus.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        // Tracks the closing event of the app.
        GoogleAnalyticsHelper.getInstance().trackAppClose();
        // END_RECORDING is broadcast before teardown, while the receivers are still registered.
        sendBroadcast(new Intent("com.pelrotro.screenrecorder.END_RECORDING"), null);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (launchIntent != null) {
                stopService(launchIntent);
                launchIntent = null;
            }
        }

        super.onDestroy();

        // In AppUpdateChecker as shown, release has an empty body.
        AppUpdateChecker.getInstance().release(this);

        if (recordingReceiver != null) {
            unregisterReceiver(recordingReceiver);
        }
        if (usbReceiver != null) {
            unregisterReceiver(usbReceiver);
        }

        // Clears the connected flag, so isFileSurvivalNever returns false afterwards.
        SdkConnector.disconnect();

        OsEventBus.getInstance().unregister(this);

        try {
            // Ending the process means static state, such as the hidden flag and the singletons,
            // starts fresh on the next launch.
            System.exit(0);
        } catch (Exception ignored) {
        }
    }

    /**
     * Change the current input source, and then show or hide the UI according to the current
     * state.
     *
     * @param event An OS event to report the source event related message when source has been changed
     */
    @OnEventOfOS(threadMode = ThreadMode.MAIN)
    public void onSourceChanged(OSEvent.SourceChanged event) {
        AppUtils.logDebug(TAG, "onSourceChanged Input source changed, current input source is " + event.sourceItem.name());
        // Windows are shown only when the source is "ANDROID" and has a signal. Any other source
        // hides them whatever the signal.
        this.currentSource = event.sourceItem.name();
        updateWindowVisibility(this.currentSource.equals("ANDROID"), this.hasSignal);
    }

    /**
     * Hide or show the UI according to the current source's signal state.
     *
     * @param event An OS event to report the source signal event
     */
    @OnEventOfOS
    public void onSourceSignalChanged(OSEvent.SourceSignalChanged event) {
        AppUtils.logDebug(TAG, "onSourceSignalChanged  Input source " + event.sourceItem.name() + " signal has changed, currently have signals: " + event.hasSignal);
        this.currentSource = event.sourceItem.name();
        // A signal event also updates currentSource, so a later source event is evaluated against
        // this signal state.
        this.hasSignal = event.hasSignal;
        updateWindowVisibility(this.currentSource.equals("ANDROID"), this.hasSignal);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command overwrites the stored intent, so onDestroy stops the service with the
        // latest one.
        this.launchIntent = intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createForegroundNotification();
        }

        // Registration is skipped when the default uncaught-exception handler is already a
        // CrashReporter, so repeated start commands do not register it again.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter)) {
            new CrashReporter(this, "recorderStoreProduction", "production", getResources().getString(R.string.app_name)).register();
        }

        // Initialize the analytics library.
        AnalyticsFactory.init(this, "store", "1.19.3", getResources().getString(R.string.app_name));
        AnalyticsFactory.getInstance().obtainInstanceId(getApplicationContext(), new BaseAnalytics.Callback() {
            @Override
            public void onResult(boolean ret, String... args) {

                // args[0] is used as the instance id passed to both analytics helpers. Google
                // Analytics is initialised only in production builds (even build number), but
                // trackAppOpen is called either way.
                AppCenterAnalytics.getInstance().start(FloatWindowService.this.getApplication(), args[0]);
                if (AppUtils.isProduction()) {
                    GoogleAnalyticsHelper.getInstance().init(FloatWindowService.this.getApplication(), args[0]);
                }
                // Track the opening of the app.
                GoogleAnalyticsHelper.getInstance().trackAppOpen();
                // Tracks the updates of the app.
                AnalyticsFactory.getInstance().recordUpdate();
                AnalyticsFactory.getInstance().countEvent("StartupCount");
                AnalyticsFactory.getInstance().uploadAnalytics(getApplicationContext());
            }
        });

        setTheme(R.style.EduTheme);
        // With clickForCheck false, nothing appears when up to date. If a newer version is found,
        // the update dialog appears about 3000 ms later.
        AppUpdateChecker.getInstance().checkForUpdate(this, false);
        // When the SDK keeps no saved files, the user is told and the floating window is stopped
        // 2000 ms later instead of showing the resolution window.
        if (SdkConnector.isFileSurvivalNever()) {
            SdkConnector.showFileNotAllowedToast(this);
            new Handler(getMainLooper()).postDelayed(this::stopFloatWindow, 2000);
        } else {
            FloatWindowManager.showResolutionView(this);
        }
        // For apps targeting API 5 or later, the base implementation returns START_STICKY, so
        // after a kill the system may recreate the service and call this again with a null intent.
        return super.onStartCommand(intent, flags, startId);
    }
}
