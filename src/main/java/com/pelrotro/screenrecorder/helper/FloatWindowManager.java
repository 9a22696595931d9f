/*
 * Shows and removes the app's floating overlay windows through one cached WindowManager, holding
 * every view and its state in static fields. Each show method builds its view if needed, derives
 * pixel bounds from the screen size, turns them into overlay params with createLayoutParams and
 * adds the view through addToWindow. Each remove method detaches the view and nulls its field, so
 * the next show builds a fresh view. The small, resolution, stream settings and panel windows keep
 * their params across removals, while the record and main windows get new params on every show.
 */
package com.pelrotro.screenrecorder.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.pelrotro.screenrecorder.R;
import com.pelrotro.screenrecorder.view.FloatWindowBigView;
import com.pelrotro.screenrecorder.view.ResolutionSelectionView;
import com.pelrotro.screenrecorder.view.FloatWindowSmallView;
import com.pelrotro.screenrecorder.view.StreamSettingsView;
import com.pelrotro.screenrecorder.view.MediaWindowView;
import com.pelrotro.screenrecorder.view.CustomAlertBuilder;
import com.pelrotro.screenrecorder.view.FileSaveWindow;
import com.pelrotro.systemapi.DeviceModel;
import com.pelrotro.systemapi.device.DeviceFactory;

/**
 * Adds and removes the app's floating overlay windows.
 */

public class FloatWindowManager {
    private static WindowManager windowManager;
    private static FloatWindowBigView recordView;
    private static FloatWindowSmallView smallView;
    private static ResolutionSelectionView resolutionView;
    private static StreamSettingsView streamSettingsView;
    private static MediaWindowView mainView;
    private static FileSaveWindow panelView;
    /**
     * Created on the first showSmallView and never reset here, so every later small window reuses
     * this same params object.
     */
    private static WindowManager.LayoutParams smallParams;
    /**
     * 0 means not yet read. Once a non-zero value is looked up, it is cached for later calls.
     */
    private static int statusBarHeight;
    private static int navigationBarHeight;
    private static boolean topAligned;
    private static boolean compact;
    /**
     * Read and cleared by the next showSmallView, so the USB dialog appears at most once per set.
     */
    private static boolean showUsbDialog;
    /**
     * Set by either main-view show method and cleared only by stopRecording. It keeps the main
     * view from being added twice.
     */
    private static boolean mainViewShown;
    private static WindowManager.LayoutParams streamSettingsParams;
    private static WindowManager.LayoutParams resolutionParams;
    private static WindowManager.LayoutParams panelParams;
    /**
     * Non-null only during an addToWindow call, so its catch block can tell which view failed.
     */
    private static View pendingView;
    /**
     * Nothing here clears this flag once it is set, so every createLayoutParams call after the
     * first failed add uses TYPE_PHONE.
     */
    private static boolean useLegacyOverlay;

    public static void removeSmallView(Context context) {
        if (smallView != null) {
            removeFromWindow(context, smallView);
            smallView = null;
        }
    }

    public static void removeStreamSettingsView(Context context) {
        if (streamSettingsView != null) {
            removeFromWindow(context, streamSettingsView);
            streamSettingsView = null;
        }
    }

    /**
     * Chooses where showRecordView places the record window: centred when false, lower right when
     * true.
     */
    public static void setCompact(boolean isCompact) {
        compact = isCompact;
    }

    public static void setTopAligned(boolean isTopAligned) {
        topAligned = isTopAligned;
    }

    public static boolean isCompact() {
        return compact;
    }

    public static void setShowUsbDialog(boolean show) {
        showUsbDialog = show;
    }

    private static void addToWindow(Context context, View view, ViewGroup.LayoutParams params) {
        try {
            pendingView = view;
            // Any exception from addView lands in the catch, including the one thrown for a view
            // that is already attached.
            getWindowManager(context).addView(view, params);
        } catch (Exception e) {
            AppUtils.logError("FloatWindowManager", "addViewToWindowManager:" + e.getMessage());
            // After a failed add, later layouts use TYPE_PHONE. The stream settings and resolution
            // views are retried at once with new params; other views get them at their next show.
            useLegacyOverlay = true;

            if (pendingView instanceof StreamSettingsView) {
                streamSettingsView = null;
                streamSettingsParams = null;
                // The retry rebuilds both view and params, so the new params now carry TYPE_PHONE.
                showStreamSettingsView(context);
            } else if (pendingView instanceof ResolutionSelectionView) {
                resolutionView = null;
                resolutionParams = null;
                showResolutionView(context);
            }
        }

        // Cleared after both the normal add and any retry.
        pendingView = null;
    }

    public static void showRecordView(Context context) {
        if (recordView == null) {
            recordView = new FloatWindowBigView(context);
        }

        WindowBounds bounds = new WindowBounds();
        bounds.width = recordView.width;
        bounds.height = recordView.height;

        // Non-compact placement centres a 300sp square, whatever the view's real size. At a scale
        // of 3, 300sp is 900 px, so a 1080x1920 screen gives x 90 and y 510. Compact placement
        // puts x at the full screen width and y at 80% of the height, dividing first: 1920 / 10 *
        // 8 = 1536.
        if (!isCompact()) {
            int resetSize = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, 300, context.getResources().getDisplayMetrics()
            );
            bounds.x = (getScreenWidth(context) - resetSize) / 2;
            bounds.y = (getScreenHeight(context) - resetSize) / 2;
        } else {
            bounds.x = getScreenWidth(context);
            bounds.y = (getScreenHeight(context) / 10) * 8;
        }

        // Params are rebuilt on every call, so the record window does not keep a position from an
        // earlier show.
        LayoutParams params = createLayoutParams(bounds);

        recordView.setParams(params);

        addToWindow(context, recordView, params);
    }

    /**
     * Opens the home screen, pauses the calling thread for 200 ms, then forces top alignment and
     * shows the main window once. The window is full width from mainView and fills the height
     * below the status bar.
     */
    public static void goHomeAndShowMain(Context context) {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(startMain);

        try {
            Thread.sleep(200);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setTopAligned(true);

        if (!mainViewShown) {
            if (mainView == null) {
                mainView = new MediaWindowView(
                        context, ScreenRecorder.getInstance().getCurrentFilePath(), false);
            }

            WindowBounds bounds = new WindowBounds();

            if (isTopAligned()) {
                bounds.width = mainView.width;
                // For example, a 1920 px screen with a 72 px status bar gives a 1848 px tall
                // window at 0,0.
                bounds.height = getScreenHeight(context) - getStatusBarHeight(context);
                bounds.x = 0;
                bounds.y = 0;
            } else {
                bounds.width = mainView.width;
                bounds.height = mainView.height;
            }

            LayoutParams params = createLayoutParams(bounds);
            // This gravity replaces the START|TOP set in createLayoutParams. With CENTER, the zero
            // x and y place the window in the middle of the screen.
            params.gravity = isTopAligned() ? Gravity.TOP : Gravity.CENTER;
            mainView.setParams(params);
            addToWindow(context, mainView, params);
        }

        // Set even when the view was already shown, so repeated calls add it at most once until
        // stopRecording resets the flag.
        mainViewShown = true;
    }

    /**
     * Works like goHomeAndShowMain without the home intent and the forced alignment. Whatever
     * topAligned holds now decides between the full-height top layout and the view's own size
     * centred.
     */
    public static void showMainView(Context context) {
        if (!mainViewShown) {
            if (mainView == null) {
                mainView = new MediaWindowView(context, ScreenRecorder.getInstance().getCurrentFilePath());
            }

            WindowBounds bounds = new WindowBounds();

            if (isTopAligned()) {
                bounds.width = mainView.width;
                bounds.height = getScreenHeight(context) - getStatusBarHeight(context);
                bounds.x = 0;
                bounds.y = 0;
            } else {
                bounds.width = mainView.width;
                bounds.height = mainView.height;
            }

            LayoutParams params = createLayoutParams(bounds);
            params.gravity = isTopAligned() ? Gravity.TOP : Gravity.CENTER;
            mainView.setParams(params);
            addToWindow(context, mainView, params);
        }

        mainViewShown = true;
    }

    public static void showResolutionView(Context context) {
        if (resolutionView == null) {
            resolutionView = new ResolutionSelectionView(context);
        }

        // Params are cached; size and position survive removeResolutionView and are reused on the
        // next show.
        if (resolutionParams == null) {
            WindowBounds bounds = new WindowBounds();
            bounds.width = resolutionView.width;
            bounds.height = resolutionView.height;
            bounds.x = getScreenWidth(context);
            // Vertically at half the screen height: 1920 / 10 * 5 = 960.
            bounds.y = (getScreenHeight(context) / 10) * 5;
            resolutionParams = createLayoutParams(bounds);
        }

        resolutionView.setParams(resolutionParams);
        addToWindow(context, resolutionView, resolutionParams);
    }

    /**
     * Does nothing while a panel exists; internalSelected only applies when a new FileSaveWindow is
     * built.
     */
    public static void showPanelView(Context context, boolean internalSelected) {
        if (panelView == null) {
            panelView = new FileSaveWindow(context, internalSelected);

            if (panelParams == null) {
                WindowBounds bounds = new WindowBounds();
                bounds.width = panelView.width;
                bounds.height = panelView.height;
                bounds.x = getScreenWidth(context);
                // Vertically at 30% of the height, for example 576 on a 1920 px screen.
                bounds.y = (getScreenHeight(context) / 10) * 3;

                panelParams = createLayoutParams(bounds);
            }

            panelView.setParams(panelParams);
            addToWindow(context, panelView, panelParams);
        }
    }

    public static void showSmallView(Context context) {
        if (smallView == null) {
            smallView = new FloatWindowSmallView(context);
        }

        if (smallParams == null) {
            WindowBounds bounds = new WindowBounds();
            bounds.width = smallView.width;
            bounds.height = smallView.height;
            bounds.x = getScreenWidth(context);
            bounds.y = (getScreenHeight(context) / 10) * 8;

            smallParams = createLayoutParams(bounds);
        }

        smallView.setParams(smallParams);

        // With the flag set, the window is added only when the user taps OK in a dialog that
        // cannot be cancelled. The flag is cleared right away, while the dialog is still open, so
        // only this show asks.
        if (showUsbDialog) {
            new CustomAlertBuilder(context)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.insert_usb_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, (dialog, which) -> addToWindow(context, smallView, smallParams))
                    .show();
            setShowUsbDialog(false);
        } else {
            addToWindow(context, smallView, smallParams);
        }
    }

    public static void showStreamSettingsView(Context context) {
        if (streamSettingsView == null) {
            streamSettingsView = new StreamSettingsView(context);
        }

        if (streamSettingsParams == null) {
            WindowBounds bounds = new WindowBounds();
            bounds.width = streamSettingsView.width;
            bounds.height = streamSettingsView.height;
            bounds.x = getScreenWidth(context);
            // Same placement rule as the resolution window: x at the screen width, y at half the
            // height.
            bounds.y = (getScreenHeight(context) / 10) * 5;

            streamSettingsParams = createLayoutParams(bounds);
        }

        streamSettingsView.setParams(streamSettingsParams);
        addToWindow(context, streamSettingsView, streamSettingsParams);
    }

    /**
     * Starts streaming with the values the stream settings window stored: the recorder gets the
     * server and key, keeps a file only when "record stream" is checked, saves to internal
     * storage and asks for screen capture at 1280x720. The result is handled as the resolution
     * window handles it.
     */
    public static void applyStreamSettings(Context context) {
        SettingsManager settings = SettingsManager.getInstance();
        ScreenRecorder recorder = ScreenRecorder.getInstance();
        recorder.setStreamBaseUrl(settings.getStreamUrl());
        recorder.setStreamKey(settings.getStreamKey());
        recorder.setMuxerEnabled(settings.isRecordStream());
        recorder.setSaveDirectory(context, true, "");
        recorder.setUseExternalStorage(true);
        // The callback decides which window follows: the record controls when capture starts, or
        // the small button otherwise.
        recorder.start(context, 1280, 720, isRecording -> {
            // false means the capture was granted.
            if (!isRecording) {
                context.sendBroadcast(new Intent("com.pelrotro.screenrecorder.START_RECORDING"), null);
                recorder.setStopped(true);
                showRecordView(context);
            } else {
                showSmallView(context);
            }
        });
    }

    public static View getRecordView() {
        return recordView;
    }

    public static Boolean isTopAligned() {
        return topAligned;
    }

    public static View getMainView() {
        return mainView;
    }

    /**
     * The value is read from the system "navigation_bar_height" dimension. If that resource is
     * missing, the field stays 0 and the lookup repeats on every call.
     */
    public static int getNavigationBarHeight(Context context) {
        if (navigationBarHeight == 0) {
            int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");

            if (resourceId > 0) {
                navigationBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        }

        return navigationBarHeight;
    }

    public static View getResolutionView() {
        return resolutionView;
    }

    public static View getPanelView() {
        return panelView;
    }

    public static int getScreenHeight(Context context) {
        // When the package manager reports this system feature, the result is the real display
        // height minus 1.07 times the navigation bar height. For example, 1600 - 48 * 1.07 =
        // 1548.64, which truncates to 1548.
        if (context.getPackageManager().hasSystemFeature("org.chromium.arc.device_management")) {
            int height = getNavigationBarHeight(context);
            Display display = getWindowManager(context).getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            return (int) (point.y - height * 1.07f);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        boolean dualScreen = DeviceFactory.createDevice(context).isUseRealMetrics();
        Display display = getWindowManager(context).getDefaultDisplay();

        // getRealMetrics reports the whole display, including system decoration areas that
        // getMetrics may leave out. The device object chooses which one to use.
        if (dualScreen) {
            display.getRealMetrics(metrics);
            AppUtils.logError("TAG", "getRealMetrics height:" + metrics.heightPixels);
        } else {
            display.getMetrics(metrics);
            AppUtils.logError("TAG", "getMetrics height:" + metrics.heightPixels);
        }

        return metrics.heightPixels;
    }

    /**
     * Uses the same metrics choice as getScreenHeight, but without the system-feature case.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        boolean dualScreen = DeviceFactory.createDevice(context).isUseRealMetrics();
        Display display = getWindowManager(context).getDefaultDisplay();

        if (dualScreen) {
            display.getRealMetrics(metrics);
            AppUtils.logError("TAG", "getRealMetrics width:" + metrics.widthPixels);
        } else {
            display.getMetrics(metrics);
            AppUtils.logError("TAG", "getMetrics width:" + metrics.widthPixels);
        }

        return metrics.widthPixels;
    }

    public static View getSmallView() {
        return smallView;
    }

    public static int getStatusBarHeight(Context context) {
        // Devices that report an invalid status bar height skip the lookup and keep 0.
        if (statusBarHeight == 0 && !DeviceFactory.createDevice(context).isStatusBarHeightInvalid()) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        }

        // IFP32 forces 0 on every call. Because 0 counts as not cached, the resource lookup runs
        // again each time before being zeroed.
        if (DeviceModel.getCurrentModel() == DeviceModel.Model.IFP32) {
            statusBarHeight = 0;
        }

        AppUtils.logError("TAG", "status height: " + statusBarHeight);
        return statusBarHeight;
    }

    @SuppressWarnings("SpellCheckingInspection")
    private static WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            // "window" is the value of Context.WINDOW_SERVICE. The first context's manager is
            // cached, and contexts passed later are ignored here.
            windowManager = (WindowManager) context.getSystemService("window");
        }

        return windowManager;
    }

    /**
     * Converts pixel bounds into overlay params. Android O and later use TYPE_APPLICATION_OVERLAY
     * and earlier versions use TYPE_PHONE, but the legacy flag forces TYPE_PHONE on any version.
     */
    private static LayoutParams createLayoutParams(WindowBounds bounds) {
        LayoutParams params = new LayoutParams();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = LayoutParams.TYPE_PHONE;
        }

        if (useLegacyOverlay) {
            params.type = LayoutParams.TYPE_PHONE;
        }

        params.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE keeps key input with the app underneath. FLAG_NOT_TOUCH_MODAL lets
        // touches outside the window reach other windows.
        params.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // With START|TOP, x and y are offsets from the top-left corner. Callers that change
        // gravity also change what x and y mean.
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = bounds.width;
        params.height = bounds.height;
        params.x = bounds.x;
        params.y = bounds.y;

        return params;
    }

    private static void removeFromWindow(Context context, View view) {
        // removeView throws for a view that is not attached. Every remove method nulls its field
        // after this call, so a repeated remove does nothing.
        getWindowManager(context).removeView(view);
    }

    public static void removeRecordView(Context context) {
        if (recordView != null) {
            removeFromWindow(context, recordView);
            recordView = null;
        }
    }

    /**
     * Does nothing, and sends no stop broadcast, unless a main view exists. Otherwise it disables
     * the orientation listener, detaches and drops the main view, broadcasts the stop action and
     * lets the main view be shown again.
     */
    public static void stopRecording(Context context) {
        if (mainView != null) {
            OrientationEventListener listener = MediaWindowView.getOrientationListener();

            if (listener != null) {
                listener.disable();
            }

            removeFromWindow(context, mainView);
            mainView = null;
            // Stop recording && remove main window
            Intent stopRecording = new Intent("com.pelrotro.screenrecorder.STOP_RECORDING");

            if (context != null) {
                context.sendBroadcast(stopRecording, null);
            }

            mainViewShown = false;
        }
    }

    public static void removeResolutionView(Context context) {
        if (resolutionView != null) {
            removeFromWindow(context, resolutionView);
            resolutionView = null;
        }
    }

    public static void removePanelView(Context context) {
        if (panelView != null) {
            // The observer is unregistered before the window is detached and the field is cleared.
            panelView.unregisterObserver(context);
            removeFromWindow(context, panelView);
            panelView = null;
        }
    }

    /**
     * Pixel size and position passed into createLayoutParams. Fields left unset stay 0.
     */
    private static class WindowBounds {
        int width;
        int height;
        int x;
        int y;
    }
}
