package com.pelrotro.screenrecorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.microsoft.appcenter.utils.storage.SharedPreferencesManager;
import com.pelrotro.apirest.AnalyticsFactory;
import com.pelrotro.apirest.AnalyticsTestSupport;
import com.pelrotro.apirest.SQLiteCipherHelper;
import com.pelrotro.screenrecorder.helper.AppCenterAnalytics;
import com.pelrotro.screenrecorder.helper.AppUpdateChecker;
import com.pelrotro.screenrecorder.helper.FloatWindowManager;
import com.pelrotro.screenrecorder.helper.GoogleAnalyticsHelper;
import com.pelrotro.screenrecorder.helper.ScreenRecorder;
import com.pelrotro.screenrecorder.helper.SdkConnector;
import com.pelrotro.screenrecorder.helper.SettingsManager;
import com.pelrotro.screenrecorder.service.FloatWindowService;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The host's part, shared by the tests and {@link Start}: what a device and its system do around
 * the app (a new process, ANDROID_ID, free storage, starting the service, listing the windows).
 */
final class Host {

    /** FloatWindowService.onDestroy ends the process; the host's JVM refuses and goes on. */
    private static final SecurityManager REFUSE_EXIT = new SecurityManager() {
        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit refused by the host");
        }

        @Override
        public void checkPermission(Permission perm) {
        }
    };

    /** A new process on a device with an ANDROID_ID and 8 GB free on its shared storage. */
    static Application boot() throws Exception {
        for (Class<?> cls : new Class<?>[] {FloatWindowManager.class, ScreenRecorder.class, SdkConnector.class,
                SettingsManager.class, AppCenterAnalytics.class, GoogleAnalyticsHelper.class,
                AppUpdateChecker.class, FloatWindowService.class, FirebaseRemoteConfig.class,
                SharedPreferencesManager.class, AnalyticsFactory.class}) {
            clearStatics(cls);
        }
        AnalyticsTestSupport.clearStatic(SQLiteCipherHelper.class);
        FirebaseRemoteConfig.remoteValues.clear();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, AnalyticsTestSupport.ANDROID_ID);
        freeBlocks(app, 2_000_000);
        System.setSecurityManager(REFUSE_EXIT);
        return app;
    }

    /** Free 4 KB blocks on the shared storage (its root and the app's folder on it). */
    static void freeBlocks(Context context, int blocks) {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4_000_000, blocks, blocks);
        ShadowStatFs.registerStats(context.getExternalFilesDir(null), 4_000_000, blocks, blocks);
    }

    /** Lets the JVM end again (surefire's fork exits when it is done). */
    static void shutdown() {
        System.setSecurityManager(null);
    }

    /** Non-final static fields back to their defaults, as in a new process. */
    private static void clearStatics(Class<?> cls) throws Exception {
        for (Field field : cls.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                field.set(null, field.getType().isPrimitive() ? Array.get(Array.newInstance(field.getType(), 1), 0) : null);
            }
        }
    }

    /** Starts the service the app asked for, as the system does, and lists it as running. */
    static ServiceController<FloatWindowService> startService(Intent intent) {
        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class, intent).create();
        idle();
        service.startCommand(0, 1);
        idle();
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(service.get(), FloatWindowService.class);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
        return service;
    }

    /** The overlay windows on screen: the floating windows and the app's dialogs. */
    static List<View> windows() {
        Context app = RuntimeEnvironment.getApplication();
        List<View> windows = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                windows.add(view);
            }
        }
        return windows;
    }

    /** The overlay window of that class, or null. */
    static <T extends View> T window(Class<T> type) {
        for (View view : windows()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private Host() {
    }
}
