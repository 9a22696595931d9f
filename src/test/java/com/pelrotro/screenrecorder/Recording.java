package com.pelrotro.screenrecorder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.pelrotro.screenrecorder.helper.FloatWindowManager;
import com.pelrotro.screenrecorder.service.FloatWindowService;
import com.pelrotro.screenrecorder.view.FloatWindowBigView;
import com.pelrotro.screenrecorder.view.MediaWindowView;
import com.pelrotro.screenrecorder.view.ResolutionSelectionView;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Steps the recording tests share: a new process whose service the system has started, a
 * recording started from the resolution window, and waiting while the clock runs.
 */
final class Recording {

    /** A new process (see Host.boot) with the screen capture installed and the service started. */
    static ServiceController<FloatWindowService> startService() throws Exception {
        Host.boot();
        // The window manager shows the overlay windows the app adds, so their views are visible
        // (the countdown animation plays only then).
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        ScreenCapture.install();
        // A static initialised to true (Host.boot clears statics to false)
        ReflectionHelpers.setStaticField(MediaWindowView.class, "firstTime", true);
        return Host.startService(new Intent(RuntimeEnvironment.getApplication(), FloatWindowService.class));
    }

    /** Confirm in the resolution window, consent granted, the countdown played: the recording bar. */
    static FloatWindowBigView record() throws InterruptedException {
        Host.window(ResolutionSelectionView.class).findViewById(R.id.resolution_selection_confirm).performClick();
        ScreenCapture.answer(true);
        run(FloatWindowManager::isCompact);
        Host.idle();
        return (FloatWindowBigView) FloatWindowManager.getRecordView();
    }

    /** A recording stopped with the bar's Stop: the preview window. */
    static MediaWindowView preview() throws InterruptedException {
        record().findViewById(R.id.recording_stop).performClick();
        run(() -> Host.window(MediaWindowView.class) != null);
        return Host.window(MediaWindowView.class);
    }

    /** Runs the main looper and its clock (50 ms steps) until done, at most 20 s of real time. */
    static void run(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Host.idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** The action of the last broadcast the app sent. */
    static String lastBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1).getAction();
    }

    /** Whether the video encoder's thread still runs. */
    static boolean encoding() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("ScreenRecorder") && t.isAlive());
    }

    /**
     * After a test: a recording still running is stopped with the bar's Stop (its threads would
     * post into the next test), drives are unmounted, the JVM may exit again.
     */
    static void end() throws InterruptedException {
        View bar = FloatWindowManager.getRecordView();
        if (bar != null && FloatWindowManager.isCompact()) {
            View stop = bar.findViewById(R.id.recording_stop);
            if (stop.getVisibility() == View.VISIBLE) {
                stop.performClick();
            }
            run(() -> FloatWindowManager.getRecordView() != bar);
        }
        HostStorage.unmountAll();
        System.clearProperty("robolectric.areWindowsMarkedVisible");
        Host.shutdown();
    }

    private Recording() {
    }
}
