/*
 * Floating recording control window with two modes, chosen by FloatWindowManager.isCompact(). In
 * the first mode it plays a countdown animation; when the animation ends, the manager is switched
 * to compact and the record view is shown again. In compact mode it starts recording at once,
 * shows an hh:mm:ss timer with a blinking red dot, and offers pause and stop. A background tick
 * thread sends a message every 350 ms to a weak-referenced Handler, which updates the timer; each
 * pause adds the finished span to an accumulated total. Free space is watched by a FileObserver on
 * the save directory, and file sizes are polled every 5 seconds by an executor task. Stopping
 * hands off to ScreenRecorder on a new thread, and its callback posts the result back to the
 * handler, which then tears the window down.
 */
package com.pelrotro.screenrecorder.view;

import android.animation.Animator;
import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.pelrotro.screenrecorder.R;
import com.pelrotro.screenrecorder.helper.ActivityInitializer;
import com.pelrotro.screenrecorder.helper.AppUtils;
import com.pelrotro.screenrecorder.helper.FloatWindowManager;
import com.pelrotro.screenrecorder.helper.ScreenRecorder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements the recorder's result callback, so ScreenRecorder can report when a stop or pause has
 * finished; onResult passes the result on through timerHandler.
 */
public class FloatWindowBigView extends LinearLayout implements ScreenRecorder.RecordResultCallback {

    private final int secondsPerMinute = 60;
    private final int millisPerSecond = 1000;
    /**
     * Static, so every instance of this view shares the flag. It is set when a low-space or
     * forced-stop dialog is queued and cleared by that dialog's OK button, so only one such dialog
     * is raised at a time.
     */
    private static boolean spaceWarningShown; //stop recording warning after storage not enough

    private TextView hoursText;
    private TextView minutesText;
    private TextView secondsText;
    private RedPointView recordingDot;
    private LottieAnimationView countdownAnimation;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private float posX;
    private float posY;
    private float touchOffsetX;
    private float touchOffsetY;

    public int width;
    public int height;

    /**
     * Written only by setupRecordTimeUI. The tick loop ends once it is false, and while it is
     * false the red dot is held visible.
     */
    private boolean recording = false;

    /**
     * startTimeMillis marks the start of the current running span, and elapsedMillis is that
     * span's length at the last tick. accumulatedMillis sums the finished spans, so the timer
     * shows accumulatedMillis plus elapsedMillis.
     */
    private long startTimeMillis;
    private long hours = 0;
    private long elapsedMillis;
    private long accumulatedMillis = 0;
    private long lastTickMillis;
    private long totalSeconds;
    private long totalMinutes;

    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
     * constructs the view; both tick messages and recording results run there.
     */
    private TimerHandler timerHandler = new TimerHandler(this);

    private ExecutorService storageExecutor;
    private FileObserver storageObserver;
    /**
     * Limit on the combined size of saved segments plus the current file; once it is reached,
     * monitorStorage counts passes toward a forced stop. 3584 MB is 3.5 × 1024 MB.
     */
    private final int maxRecordSizeMb = 3584;
    /**
     * Loop flag for monitorStorage; it is set before the task is submitted and cleared by
     * stopRecording.
     */
    private boolean checkingStorage;

    /**
     * Sleep between tick messages. Each tick toggles the red dot, so while recording the dot
     * blinks with a 700 ms period.
     */
    private final int tickIntervalMillis = 350;

    public FloatWindowBigView(Context context) {
        super(context);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The compact flag picks both the layout inflated here and the branch below: compact gets
        // the recording bar, otherwise the countdown layout.
        if(FloatWindowManager.isCompact()) {
            LayoutInflater.from(context).inflate(R.layout.float_window_big, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.float_window_big_countdown, this);
        }

        // Width and height come from the inflated root's layout params, so they are the sizes
        // declared in the layout, not measured sizes.
        View view = findViewById(R.id.float_window_big);
        width = view.getLayoutParams().width;
        height = view.getLayoutParams().height;
        if(FloatWindowManager.isCompact()) {
            findViewById(R.id.playBar).setOnTouchListener((v, event) -> onDragTouch(context, v, event));
            findViewById(R.id.recording_stop).setOnClickListener(v -> onStopClicked(context, v));
            CheckBox pauseBox = findViewById(R.id.recording_pause);
            // A checked box means recording: checking it resumes and unchecking it pauses, after
            // the delay set in onPauseToggled.
            pauseBox.setOnCheckedChangeListener((buttonView, isChecked) -> onPauseToggled(pauseBox, context, buttonView, isChecked));

            recordingDot = findViewById(R.id.red_spot_recording);
            hoursText = findViewById(R.id.recording_hh);
            minutesText = findViewById(R.id.recording_mm);
            secondsText = findViewById(R.id.recording_ss);

            // Recording starts before the observer is created. The observer watches the save
            // directory, so it sees every segment written there after a pause, not just the first.
            startRecording(context, true);

            // Fires on MODIFY and CLOSE_WRITE events in the save directory. FileObserver calls
            // onEvent on its own thread, which is why the dialogs are posted to the main looper.
            storageObserver = new FileObserver(ScreenRecorder.getInstance().getSaveDirectory(), FileObserver.MODIFY | FileObserver.CLOSE_WRITE) {
                @Override
                public void onEvent(int event, String path) {
                    // The storage flag set at confirm time chooses the free-space query. When it
                    // is true, AppUtils is asked with a null path; otherwise it is asked about the
                    // path at the recorder's storage index. Both branches stop at 100 MB.
                    if (ScreenRecorder.getInstance().isUseExternalStorage()) {
                        if (AppUtils.getAvailableSpaceMb(null, context) < 100 && !spaceWarningShown) {
                            new Handler(Looper.getMainLooper()).post(() -> showSpaceNotEnoughDialog(context));
                            // Set on the observer thread right after posting, so events that
                            // arrive before the dialog appears do not post a second one.
                            spaceWarningShown = true;
                        }
                    } else {
                        List<String> storagePaths = ActivityInitializer.getStoragePaths(context);
                        if (AppUtils.getAvailableSpaceMb(storagePaths.get(ScreenRecorder.getInstance().getStorageIndex()), context) < 100 && !spaceWarningShown) {
                            new Handler(Looper.getMainLooper()).post(() -> showSpaceNotEnoughDialogExternal(context));
                            spaceWarningShown = true;
                        }
                    }
                }

                // Clicking the stop button runs onStopClicked, which hides the controls and stops
                // the recording with isSaved true. After that, a dialog the user cannot dismiss
                // without OK is shown, and OK clears the warning flag.
                private void showSpaceNotEnoughDialog(Context context) {
                    ImageView stopBtn = findViewById(R.id.recording_stop);
                    stopBtn.performClick();
                    new CustomAlertBuilder(context)
                            .setCancelable(false)
                            .setTitle(R.string.space_not_enough_title)
                            .setMessage(R.string.space_not_enough_message)
                            .setPositiveButton(R.string.ok, (dialog, which) -> spaceWarningShown = false)
                            .show();
                }

                // Same steps as the previous method, used by the storage-path branch of onEvent.
                private void showSpaceNotEnoughDialogExternal(Context context) {
                    ImageView stopBtn = findViewById(R.id.recording_stop);
                    stopBtn.performClick();
                    new CustomAlertBuilder(context)
                            .setCancelable(false)
                            .setTitle(R.string.space_not_enough_title)
                            .setMessage(R.string.space_not_enough_message)
                            .setPositiveButton(R.string.ok, (dialog, which) -> spaceWarningShown = false)
                            .show();
                }
            };
            // Only a recording that started is watched.
            if (recording) {
                storageObserver.startWatching();
            }
        } else {
            // Countdown mode starts no recording itself. When the animation ends, the manager is
            // switched to compact and the record view is shown again.
            countdownAnimation = view.findViewById(R.id.animation_countTimer);
            countdownAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    countdownAnimation.setVisibility(INVISIBLE);
                    // Handling the FloatWindow drawing when the countdown animation ends.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        // Compact is set before showRecordView, so any new instance of this view
                        // built afterwards inflates the recording bar rather than the countdown.
                        FloatWindowManager.setCompact(true);
                        FloatWindowManager.removeRecordView(context);
                        FloatWindowManager.showRecordView(context);
                    }, 100);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            countdownAnimation.playAnimation();
        }

        if(layoutParams != null){
            posX = (int) ((FloatWindowManager.getScreenWidth(getContext())) / 2.3);
            posY = (int) ((FloatWindowManager.getScreenHeight(getContext())) / 2.85);

            updateLayoutPosition();
        }
    }

    /**
     * Must be called before any drag or recording result, because updateLayoutPosition and
     * applyRecordingResult write into these params.
     */
    public void setParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }

    private long toSeconds(long millis) {
        return millis / millisPerSecond;
    }

    /**
     * Also turns minutes into hours, since both steps divide by 60.
     */
    private long toMinutes(long seconds) {
        return seconds / secondsPerMinute;
    }

    // Blinks the red dot while recording.
    private void updateRecordDotVisibility() {
        // When not recording, the dot is forced visible, so a paused timer shows a steady dot
        // instead of a blinking one.
        recordingDot.setVisibility(recording && recordingDot.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Example: 3,725,000 ms gives 3725 s, 62 min and 1 h, shown as 01:, 02: and 05. Hours are not
     * wrapped, so 100 hours or more prints three digits.
     */
    private void updateTimeText(long millis) {
        totalSeconds = toSeconds(millis);
        totalMinutes = toMinutes(totalSeconds);
        hours = toMinutes(totalMinutes);

        secondsText.setText(String.format(Locale.getDefault(), "%02d", totalSeconds % secondsPerMinute));
        minutesText.setText(String.format(Locale.getDefault(), "%02d:", totalMinutes % secondsPerMinute));
        hoursText.setText(String.format(Locale.getDefault(), "%02d:", hours));
    }

    /**
     * The window's top-left corner is the finger's screen position minus the touch point inside
     * the view, so the grabbed spot stays under the finger.
     */
    private void updateLayoutPosition() {
        layoutParams.x = (int) (posX - touchOffsetX);
        layoutParams.y = (int) (posY - touchOffsetY);
        windowManager.updateViewLayout(this, layoutParams);
    }

    private void handleTick(Message msg) {
        // Only code 1, sent by tickLoop, is handled. The time text changes only while recording,
        // but the dot update runs on every tick.
        if (msg.what == 1) {
            if (recording) {
                lastTickMillis = System.currentTimeMillis();
                // Measured from the start of the current span, then added to the time from earlier
                // spans.
                elapsedMillis = lastTickMillis - startTimeMillis;
                updateTimeText(accumulatedMillis + elapsedMillis);
            }
            updateRecordDotVisibility();
        }
    }

    private void applyRecordingResult(boolean success, boolean isSaved) {
        // A successful stop takes the first branch when the muxer is enabled or the stop was only
        // a pause (isSaved false), and only a saved stop tears the window down there. A failure,
        // or a successful saved stop with the muxer off, takes the else branch, which removes the
        // window and ends the floating UI.
        if (success && (ScreenRecorder.getInstance().isMuxerEnabled() || !isSaved)) {
            if (isSaved) {
                // Resets the window position to the default spot: width / 2.3 and height / 2.85.
                // For example, a 1080 × 2280 screen gives x 469 and y 800.
                layoutParams.x = (int) ((FloatWindowManager.getScreenWidth(getContext())) / 2.3);
                layoutParams.y = (int) ((FloatWindowManager.getScreenHeight(getContext())) / 2.85);
                FloatWindowManager.setTopAligned(false);
                FloatWindowManager.setCompact(false);
                FloatWindowManager.removeRecordView(getContext());
                FloatWindowManager.goHomeAndShowMain(getContext());
                // Stopped and dropped, so later file events cannot click the stop button of a
                // removed view.
                if (storageObserver != null) {
                    storageObserver.stopWatching();
                    storageObserver = null;
                }
            }
        } else {
            if (ScreenRecorder.getInstance().isMuxerEnabled()) {
                // The not-saved toast is shown only when the muxer is enabled.
                AppUtils.showLongToast(getContext(), R.string.toast_file_not_save);
            }
            FloatWindowManager.removeRecordView(getContext());
            if (storageObserver != null) {
                storageObserver.stopWatching();
                storageObserver = null;
            }
            ScreenRecorder.getInstance().stopFloatWindow(getContext());
        }
    }

    /**
     * Returns true for every action so the rest of the gesture keeps coming here. The bar is fully
     * opaque while held and half transparent after release. Raw y is reduced by the status bar
     * height before it is used as a window position.
     */
    private boolean onDragTouch(Context context, View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                findViewById(R.id.playBar).setAlpha(1f);
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                posX = event.getRawX();
                posY = event.getRawY() - FloatWindowManager.getStatusBarHeight(context);
                break;
            case MotionEvent.ACTION_MOVE:
                posX = event.getRawX();
                posY = event.getRawY() - FloatWindowManager.getStatusBarHeight(context);
                updateLayoutPosition();
                break;
            case MotionEvent.ACTION_UP:
                findViewById(R.id.playBar).setAlpha(0.5f);
                // Calls performClick on release, following the usual rule for views that handle
                // touches in a listener.
                v.performClick();
                break;
        }
        return true;
    }

    /**
     * Hides stop and pause and shows a progress bar before stopping, so neither can be pressed
     * again while the stop runs on a background thread.
     */
    private void onStopClicked(Context context, View v) {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        findViewById(R.id.recording_stop).setVisibility(View.GONE);
        findViewById(R.id.recording_pause).setVisibility(View.INVISIBLE);
        stopRecording(context, true);
    }

    /**
     * Runs 500 ms after a toggle. Resumes and pauses both pass isSaved false; the first start in
     * the constructor and the stop button pass true.
     */
    private void onPauseDelayed(boolean isChecked, Context context, CheckBox pauseBox) {
        if (isChecked) {
            startRecording(context, false);
        } else {
            stopRecording(context, false);
        }
        pauseBox.setEnabled(true);
    }

    private void onPauseToggled(CheckBox pauseBox, Context context, CompoundButton buttonView, boolean isChecked) {
        // The box stays disabled for the delay, so rapid taps cannot queue overlapping start and
        // stop calls.
        pauseBox.setEnabled(false);
        pauseBox.postDelayed(() -> onPauseDelayed(isChecked, context, pauseBox), 500);
    }

    // Stops the recording when the file stops growing or the total size reaches the limit.
    private void monitorStorage(Context context) {
        // currentFile is resolved once, so the growth check follows the file that was current when
        // monitoring began. The size total re-reads the current path on each pass.
        File currentFile = new File(ScreenRecorder.getInstance().getCurrentFilePath());
        long lastCheckedSize = 0;
        float totalSizeMb;
        float partialSizeMb;
        int warningCount = 0;

        // Runs on the storage executor. When shutdownNow interrupts the sleep, the exception is
        // printed and the rest of that pass still runs; the loop then ends because stopRecording
        // has already cleared checkingStorage.
        while (checkingStorage) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Sizes are in MB, bytes divided by 1024 twice; for example, 5,242,880 bytes count as
            // 5.0.
            partialSizeMb = new File(ScreenRecorder.getInstance().getCurrentFilePath()).length() / 1024.0f / 1024.0f;
            List<String> segments = ScreenRecorder.getInstance().getSegmentPaths();
            totalSizeMb = 0.0f;
            for (String segmentPath : segments) {
                File segment = new File(segmentPath);
                totalSizeMb += segment.length() / 1024.0f / 1024.0f;
            }
            totalSizeMb += partialSizeMb;
            AppUtils.logInfo("FloatWindowBigView", "fileChk size :" + totalSizeMb + " MB");

            // A pass is fine when the file did not shrink and the total is under the limit;
            // otherwise the count rises, and the stop is forced when it reaches exactly 3 while
            // recording. Three bad passes in a row, about 15 seconds, trigger it. A good pass in
            // between resets the count.
            if (currentFile.length() >= lastCheckedSize && totalSizeMb < maxRecordSizeMb) {
                warningCount = 0;
            } else if (++warningCount == 3 && recording) {
                ImageView stopButton = findViewById(R.id.recording_stop);
                // The click and dialog are posted to the main looper because this loop runs on an
                // executor thread.
                new Handler(Looper.getMainLooper()).post(() -> {
                    stopButton.performClick();
                    new CustomAlertBuilder(context)
                            .setCancelable(false)
                            .setTitle(R.string.recording_stop_title)
                            .setMessage(R.string.recording_stop_message)
                            .setPositiveButton(R.string.ok, (dialog, which) -> spaceWarningShown = false)
                            .show();
                });
                spaceWarningShown = true;
            }
            lastCheckedSize = currentFile.length();
        }
    }

    /**
     * With true, a new span begins and a fresh tick thread starts. With false, the last measured
     * span is added to accumulatedMillis, and the running tick thread ends by itself on its next
     * check.
     */
    private void setupRecordTimeUI(boolean isRecording) {
        recording = isRecording;
        if (isRecording) {
            startTimeMillis = System.currentTimeMillis();
            new Thread(this::tickLoop).start();
        } else {
            accumulatedMillis += elapsedMillis;
        }
    }

    /**
     * Runs on the worker thread started by stopRecording; the recorder reports back through
     * onResult.
     */
    private void finishRecording(Context context, boolean isSaved) {
        ScreenRecorder.getInstance().stopRecording(context, isSaved, this);
    }

    private void tickLoop() {
        // Each pass sleeps first, so the first tick arrives 350 ms after a span starts. After a
        // pause, one last tick is still sent before the flag is seen.
        while (recording) {
            try {
                Thread.sleep(tickIntervalMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Message msg = new Message();
            msg.what = 1;
            timerHandler.sendMessage(msg);
        }
    }

    private void startRecording(Context context, boolean isSaved) {
        // Monitoring is tied to a successful start: each start or resume creates a new two-thread
        // pool and submits one monitorStorage task to it.
        if (ScreenRecorder.getInstance().startRecording(isSaved, context)) {
            setupRecordTimeUI(true);
            checkingStorage = true;
            storageExecutor = Executors.newFixedThreadPool(2);
            storageExecutor.execute(() -> monitorStorage(context));
        } else {
            // On a failed start the observer is released; the dialog's OK button returns to the
            // small view in non-compact mode.
            if (storageObserver != null) {
                storageObserver.stopWatching();
                storageObserver = null;
            }
            new CustomAlertBuilder(context)
                    .setCancelable(false)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.initial_fail)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        FloatWindowManager.setCompact(false);
                        FloatWindowManager.removeRecordView(context);
                        FloatWindowManager.showSmallView(context);
                    })
                    .show();
        }
    }

    /**
     * Used for both pause (isSaved false) and final stop (isSaved true). checkingStorage is
     * cleared before shutdownNow, so the interrupted monitor exits after its current pass. The
     * recorder itself is stopped on a new thread.
     */
    public void stopRecording(Context context, boolean isSaved) {
        setupRecordTimeUI(false);
        checkingStorage = false;

        if (storageExecutor != null) {
            storageExecutor.shutdownNow();
        }
        new Thread(() -> finishRecording(context, isSaved)).start();
    }

    @Override
    public void onResult(boolean isSaved, boolean success) {
        // The callback receives (isSaved, success) and passes them on as (success, isSaved).
        // Posting to timerHandler moves the window changes onto the handler's thread.
        timerHandler.post(() -> applyRecordingResult(success, isSaved));
    }

    /**
     * Holds the view only through a weak reference, so queued ticks do not keep it alive; messages
     * that arrive after the view is collected are ignored.
     */
    private static class TimerHandler extends Handler {
        private WeakReference<FloatWindowBigView> viewRef;

        TimerHandler(FloatWindowBigView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FloatWindowBigView view = viewRef.get();
            if (view != null) {
                view.handleTick(msg);
            }
        }
    }
}
