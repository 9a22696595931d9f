/*
 * Plays a recorded video file in a floating window on a SurfaceView, with play, stop, seek, save,
 * maximize and close controls, and lets the window be dragged by its title bar. init inflates the
 * layout and sizes the window, either from the layout or full screen when FloatWindowManager
 * reports top alignment. It then registers an orientation listener and creates the MediaPlayer,
 * which gets its data source only once the surface exists. When preparation finishes,
 * progressUpdater runs once to restore the position, and positionUpdater repeats while playing to
 * move the slider. Static fields are shared across instances, so a rebuilt window inherits
 * firstTime and the orientation state, and setParams must be called before any drag.
 */
package com.pelrotro.screenrecorder.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelrotro.screenrecorder.R;
import com.pelrotro.screenrecorder.helper.AppUtils;
import com.pelrotro.screenrecorder.helper.FloatWindowManager;
import com.pelrotro.screenrecorder.helper.ScreenRecorder;
import com.pelrotro.systemapi.DeviceModel;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class MediaWindowView extends ConstraintLayout {
    /**
     * Scale applied to the video's pixel size in windowed (not top-aligned) mode; a 1280x720 video
     * gives an 832x468 video area.
     */
    private final float videoScale = 0.65f;
    /**
     * Playback position in ms, captured whenever playback pauses or stops; progressUpdater seeks
     * here when no resume position is stored.
     */
    private int savedPosition = 0;
    private TextView totalTimeView;
    private TextView elapsedTimeView;
    private SeekBar progressSeekBar;
    private SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    private ImageButton stopButton;
    private SurfaceHolder surfaceHolder;
    private CheckBox playCheckBox;
    private ImageButton cancelButton;
    private String videoPath;
    /**
     * Video length in ms from the prepared player; also the slider maximum, so slider progress is
     * in ms.
     */
    private int duration;
    private WindowManager.LayoutParams windowLayoutParams;
    private WindowManager windowManager;
    private ViewGroup rootViewGroup;
    /**
     * Window size: taken from the layout, replaced by the screen size when top-aligned, or by the
     * video-derived size in onVideoSizeChanged.
     */
    public int width;
    public int height;
    /**
     * Touch point inside the bar at ACTION_DOWN; subtracting it while moving keeps that point
     * under the finger instead of snapping the window's corner to it.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    private float touchRawX;
    private float touchRawY;
    private static int lastOrientation;
    private static OrientationEventListener orientationListener;
    /**
     * Stays true until progressUpdater first runs, and is set back to true when the window is
     * closed through the cancel paths, so the next window starts playing on its own.
     */
    private static boolean firstTime = true;
    public static WeakReference<MediaWindowView> activeInstance;
    /**
     * mainHandler drives the progress runnables; hideHandler, bound to the constructing thread's
     * looper, drives the control auto-hide.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean showSaveButton = true;
    private final Handler hideHandler = new Handler();
    /**
     * Read both when seeding lastOrientation and inside the orientation listener.
     */
    private final Configuration configuration = getResources().getConfiguration();

    public MediaWindowView(Context context, String videoPath) {
        super(context);
        this.videoPath = videoPath;
        init(context);
    }

    /**
     * With showSaveButton false, the maximize box is hidden, restartRecording does nothing and
     * saving skips stopRecording.
     */
    public MediaWindowView(Context context, String videoPath, boolean showSaveButton) {
        super(context);
        this.videoPath = videoPath;
        this.showSaveButton = showSaveButton;
        init(context);
    }

    /**
     * Acts only when top-aligned. noToggle true just restarts the 3-second hide timer; false flips
     * all three control groups based on the bar's current visibility. Clearing pending callbacks
     * first leaves exactly one hide scheduled.
     */
    private void toggleControls(boolean noToggle) {
        if(FloatWindowManager.isTopAligned()){
            View controlBar = findViewById(R.id.media_window_bar);
            View playLayout = findViewById(R.id.media_control_layout);
            View seekLayout = findViewById(R.id.media_seekBar);

            if (!noToggle) {
                int newState = (controlBar.getVisibility() == VISIBLE) ? INVISIBLE : VISIBLE;
                playLayout.setVisibility(newState);
                seekLayout.setVisibility(newState);
                controlBar.setVisibility(newState);
            }
            hideHandler.removeCallbacksAndMessages(null);
            hideHandler.postDelayed(this::fadeOutControls, 3000);
        }
    }

    /**
     * Builds the whole window: views, sizing, orientation handling, player and listeners, in that
     * order.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater it returns before any view is looked up, leaving every view field
        // null.
        if (inflater == null) return;

        View view = inflater.inflate(R.layout.layout_media_view_surface, this, true);
        ConstraintLayout mediaWindow = view.findViewById(R.id.media_window);
        ImageButton buttonSave = view.findViewById(R.id.media_buttonSave);
        CheckBox checkMaxWindow = view.findViewById(R.id.media_buttonMaxWindow);
        rootViewGroup = view.findViewById(R.id.rootViewGroup);
        cancelButton = view.findViewById(R.id.media_window_cancel);
        elapsedTimeView = view.findViewById(R.id.media_textElapseTime);
        totalTimeView = view.findViewById(R.id.media_textTotalTime);
        progressSeekBar = view.findViewById(R.id.media_seekBarProgress);
        playCheckBox = view.findViewById(R.id.media_checkPlaying);
        stopButton = view.findViewById(R.id.media_buttonStop);
        surfaceView = view.findViewById(R.id.surface_view);

        width = mediaWindow.getLayoutParams().width;
        height = mediaWindow.getLayoutParams().height;

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        checkMaxWindow.setVisibility(showSaveButton ? View.VISIBLE : View.GONE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            progressSeekBar.setThumbTintList(ColorStateList.valueOf(Color.parseColor("#444444"))); //sets the thumb's color
        }

        // Seeding the last orientation keeps the first sensor callback from rebuilding the window.
        lastOrientation = configuration.orientation;
        // On each sensor reading, compares the configuration orientation with the stored one. On a
        // change it pauses, stops and resets the player, releases it and rebuilds through
        // restartRecording.
        orientationListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                int currentOrientation = configuration.orientation;
                if (lastOrientation != currentOrientation) {
                    lastOrientation = currentOrientation;
                    pausePlayback();

                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                        mediaPlayer.reset();
                    }
                    releasePlayer();
                    restartRecording();
                }
            }
        };

        // The listener is enabled only when the device can report orientation.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }

        // Top-aligned mode fills the screen, minus the status bar height unless the model is
        // IFP32.
        if (FloatWindowManager.isTopAligned()) {
            checkMaxWindow.setChecked(true);
            width = FloatWindowManager.getScreenWidth(context);
            height = FloatWindowManager.getScreenHeight(context);
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0 && DeviceModel.getCurrentModel() != DeviceModel.Model.IFP32) {
                int size = getResources().getDimensionPixelSize(resourceId);
                height -= size;
            }
            ConstraintLayout.LayoutParams lp = (LayoutParams) mediaWindow.getLayoutParams();
            lp.width = width;
            lp.height = height;
            mediaWindow.setLayoutParams(lp);

            LayoutParams currentGroup = (LayoutParams) rootViewGroup.getLayoutParams();
            // Landscape: the video area fills the height with a 16:9 width. A 1920x1080 screen
            // with a 63 px status bar gives a height of 1017 and a width of 1017*16/9 = 1808.
            if (width > height) {
                currentGroup.height = height;
                currentGroup.width = height * 16 / 9;
                mediaWindow.setBackgroundColor(getResources().getColor(R.color.colorBlack));
            } else {
                // Portrait with overlay: full width and a 9:16 height, so a width of 1080 gives
                // 1080*9/16 = 607 after integer division, on a black full-height window.
                if (ScreenRecorder.getInstance().isOverlayEnabled()) {
                    currentGroup.width = width;
                    currentGroup.height = width * 9 / 16;
                    LayoutParams layoutParams = (LayoutParams) mediaWindow.getLayoutParams();
                    layoutParams.height = height ;
                    mediaWindow.setBackgroundColor(Color.BLACK);
                    mediaWindow.setLayoutParams(layoutParams);
                } else {
                    currentGroup.height = height;
                    currentGroup.width = height * 16 / 9;
                }
            }
            // UNSET clears the constraints that chain the video area to neighbouring views. The
            // next two lines centre it vertically in the parent.
            currentGroup.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            currentGroup.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
            currentGroup.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            currentGroup.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

            rootViewGroup.setLayoutParams(currentGroup);

        } else {
            checkMaxWindow.setChecked(false);
        }

        // Releases any player already held before a new one is created.
        releasePlayer();
        setupMediaPlayer(view);

        playCheckBox.setOnCheckedChangeListener(playCheckedListener);
        stopButton.setOnClickListener(v -> restartPlayback(view, v));
        buttonSave.setOnClickListener(v -> saveRecording(v));

        checkMaxWindow.setOnCheckedChangeListener((buttonView, isChecked) -> onMaxWindowChanged(buttonView, isChecked));

        // Only user drags seek and restart the hide timer. updateProgress moves the slider with
        // fromUser false, so it never triggers a second seek.
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    updateProgress(progress, true, false);
                    toggleControls(true);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Storing the position when the drag ends makes a later pause or restore resume from
            // the dragged point.
            public void onStopTrackingTouch(SeekBar seekBar) {
                savePlaybackPosition();
            }
        });

        cancelButton.setOnClickListener(v -> onCancelClicked(context, v));

        // The bar is the drag handle; onDragTouch moves the whole window.
        view.findViewById(R.id.media_window_bar).setOnTouchListener((v, event) -> onDragTouch(v, event));

        // Points to the most recently built window without keeping it alive.
        activeInstance = new WeakReference<>(this);

        rootViewGroup.setOnTouchListener((v, event) -> onRootTouch(v, event));

        // Starts the hide timer without changing visibility.
        toggleControls(true);
    }

    /**
     * Creates the player and wires its callbacks, capturing v for view lookups. The data source is
     * set only in surfaceCreated, because setDisplay needs a live holder. If that fails, recording
     * stops and the float window closes.
     */
    private void setupMediaPlayer(final View v) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> onPrepared(mp));
        mediaPlayer.setOnCompletionListener(mp -> onCompletion(v, mp));
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> onVideoSizeChanged(v, mp, width, height));
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

            }

            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                try {
                    mediaPlayer.setDataSource(videoPath);
                    mediaPlayer.setDisplay(surfaceHolder);
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                    FloatWindowManager.stopRecording(getContext());
                    ScreenRecorder.getInstance().stopFloatWindow(getContext());
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

            }
        });
    }

    /**
     * Runs when the hide timer fires and hides the controls only while playing. They become
     * invisible at once, and the 800 ms alpha animation shows the fade-out.
     */
    private void fadeOutControls() {
        if (findViewById(R.id.media_window_bar) != null) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                findViewById(R.id.media_control_layout).setVisibility(INVISIBLE);
                findViewById(R.id.media_seekBar).setVisibility(INVISIBLE);
                findViewById(R.id.media_window_bar).setVisibility(INVISIBLE);

                AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
                fade.setDuration(800);
                fade.setRepeatCount(0);

                findViewById(R.id.media_control_layout).startAnimation(fade);
                findViewById(R.id.media_seekBar).startAnimation(fade);
                findViewById(R.id.media_window_bar).startAnimation(fade);
            }
        }
    }

    /**
     * Stop button. It broadcasts stop, unchecks the play box silently and seeks to 0, then resets
     * and re-prepares. Preparing calls onPrepared, which starts the player; progressUpdater then
     * pauses it at savedPosition 0 unless this is the first run or a resume position is set.
     */
    private void restartPlayback(View v, View stopButton) {
        // 1) Announce stop to anyone listening
        sendStopBroadcast();
        // 2) Reset UI/timeline
        resetPlayCheckBox();
        savePlaybackPosition();
        if (mediaPlayer == null) {
            setupMediaPlayer(v);
        }
        updateProgress(0, true, true);
        // Zeroed after savePlaybackPosition so the restore after re-preparing lands at the start.
        savedPosition = 0;

        // 3) Stop + reset so setDataSource() is legal
        mediaPlayer.stop();

        // 4) Only reset & re-prepare if we have a path
        if (mediaPlayer != null && videoPath != null) {
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(videoPath);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        toggleControls(true);
    }

    /**
     * Stops recording only in save-button mode; the panel view is shown either way.
     */
    private void saveRecording(View v) {
        if (showSaveButton) {
            FloatWindowManager.stopRecording(getContext());
        }
        FloatWindowManager.showPanelView(getContext(), true);
    }

    /**
     * Stores the slider progress as the resume position before tearing down, so the rebuilt
     * window's progressUpdater seeks back to it. It then flips top alignment and rebuilds through
     * restartRecording.
     */
    private void onMaxWindowChanged(CompoundButton buttonView, boolean isChecked) {
        ScreenRecorder.getInstance().setResumePosition(progressSeekBar.getProgress());
        FloatWindowManager.setTopAligned(isChecked);

        pausePlayback();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.reset();
        }
        releasePlayer();
        restartRecording();
    }

    /**
     * Cancels the hide timer so the controls stay put. Unless the file is already renamed, asks
     * the user: neutral only dismisses, no deletes all files and closes the window, yes behaves
     * like save.
     */
    private void onCancelClicked(Context context, View v) {
        hideHandler.removeCallbacksAndMessages(null);
        if (!ScreenRecorder.getInstance().isFileRenamed()) {
            new CustomAlertBuilder(context)
                    .setTitle(R.string.leave_title)
                    .setMessage(R.string.leave_message)
                    .setCancelable(false)
                    .setNeutralButton(R.string.cancel, (DialogInterface dialog, int which) -> {

                    })
                    .setNegativeButton(R.string.no, (DialogInterface dialog, int which) -> {
                        firstTime = true;
                        ScreenRecorder.getInstance().deleteAllFiles();
                        FloatWindowManager.stopRecording(getContext());
                        ScreenRecorder.getInstance().stopFloatWindow(context);
                    })
                    .setPositiveButton(R.string.yes, (DialogInterface dialog, int which) -> {
                        if (showSaveButton) {
                            FloatWindowManager.stopRecording(getContext());
                        }
                        FloatWindowManager.showPanelView(getContext(), true);
                    }).show();
        } else {
            // The file is already renamed, so the window closes straight to the small view.
            firstTime = true;
            FloatWindowManager.stopRecording(getContext());
            FloatWindowManager.showSmallView(getContext());
        }
    }

    /**
     * Moves the floating window with the finger. ACTION_DOWN sets gravity to top-start so x and y
     * count from the top-left corner. With an offset of (40, 20), a raw move to (500, 300) and a
     * 60 px status bar, the window goes to (460, 220). Returning true consumes the stream so MOVE
     * events keep arriving.
     */
    private boolean onDragTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = motionEvent.getX();
                touchOffsetY = motionEvent.getY();
                touchRawX = motionEvent.getRawX();
                touchRawY = motionEvent.getRawY() - FloatWindowManager.getStatusBarHeight(getContext());

                windowLayoutParams.gravity = Gravity.TOP | Gravity.START;
                break;

            case MotionEvent.ACTION_MOVE:
                touchRawX = motionEvent.getRawX();
                touchRawY = motionEvent.getRawY() - FloatWindowManager.getStatusBarHeight(getContext());
                windowLayoutParams.x = (int) (touchRawX - touchOffsetX);
                windowLayoutParams.y = (int) (touchRawY - touchOffsetY);
                windowManager.updateViewLayout(this, windowLayoutParams);
                break;

            case MotionEvent.ACTION_UP:
                view.performClick();
                break;
        }
        return true;
    }

    /**
     * Returns false so the touch is not consumed by this listener.
     */
    private boolean onRootTouch(View view, MotionEvent motionEvent) {
        toggleControls(false);
        return false;
    }

    /**
     * Returns the listener of the most recently initialised window, since the field is static.
     */
    public static OrientationEventListener getOrientationListener() {
        return orientationListener;
    }

    /**
     * The duration becomes the slider maximum. Playback starts and progressUpdater is scheduled 50
     * ms later, replacing any earlier pending run.
     */
    private void onPrepared(MediaPlayer mediaPlayer) {
        duration = mediaPlayer.getDuration();
        progressSeekBar.setMax(duration);
        mediaPlayer.start();
        mainHandler.removeCallbacks(progressUpdater);
        mainHandler.postDelayed(progressUpdater, 50);
    }

    /**
     * Follows the same reset path as the stop button but does not re-prepare. It shows all
     * controls so the user can replay.
     */
    private void onCompletion(View v, MediaPlayer mediaPlayer) {
        sendStopBroadcast();
        resetPlayCheckBox();
        savePlaybackPosition();

        if (this.mediaPlayer == null)
            setupMediaPlayer(v);

        updateProgress(0, true, true);

        View controlBar = findViewById(R.id.media_window_bar);
        View playLayout = findViewById(R.id.media_control_layout);
        View seekLayout = findViewById(R.id.media_seekBar);
        playLayout.setVisibility(VISIBLE);
        seekLayout.setVisibility(VISIBLE);
        controlBar.setVisibility(VISIBLE);
    }

    /**
     * Windowed mode only. The video area is the video size times videoScale. The window adds both
     * button heights plus 27 dp: a 720 px high video with 48 px buttons at density 2 gives
     * 468+48+48+54 = 618.
     */
    private void onVideoSizeChanged(View view, MediaPlayer mediaPlayer, int width, int height) {
        if (!FloatWindowManager.isTopAligned()) {
            ConstraintLayout.LayoutParams groupParams = (LayoutParams) rootViewGroup.getLayoutParams();
            groupParams.width = (int) (this.mediaPlayer.getVideoWidth() * videoScale);
            groupParams.height = (int) (this.mediaPlayer.getVideoHeight() * videoScale);
            rootViewGroup.setLayoutParams(groupParams);
            stopButton = view.findViewById(R.id.media_buttonStop);

            ConstraintLayout mediaWindow = view.findViewById(R.id.media_window);
            ConstraintLayout.LayoutParams lp = (LayoutParams) mediaWindow.getLayoutParams();
            lp.width = (int) (this.mediaPlayer.getVideoWidth() * videoScale);
            lp.height = (int) ((this.mediaPlayer.getVideoHeight()
                    * videoScale)
                    + cancelButton.getBackground().getIntrinsicHeight()
                    + stopButton.getBackground().getIntrinsicHeight()
                    + 27 * getResources().getDisplayMetrics().density);

            view.findViewById(R.id.media_window).setLayoutParams(lp);
            this.height = lp.height;
            this.width = lp.width;
        }
    }

    /**
     * Checked: makes sure a player exists, then broadcasts start, runs the position loop and
     * plays. Unchecked: broadcasts stop, pauses and stores the position.
     */
    private void onPlayCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            ensurePlayer();
            startPlaybackAndRecording();
        } else {
            sendStopBroadcast();
            savePlaybackPosition();
        }
        toggleControls(true);
    }

    private final CompoundButton.OnCheckedChangeListener playCheckedListener =
            (buttonView, isChecked) -> onPlayCheckedChanged(buttonView, isChecked);

    /**
     * Besides broadcasting, it pauses the player and stops the position loop.
     */
    private void sendStopBroadcast() {
        Intent stopIntent = new Intent("com.pelrotro.screenrecorder.STOP_RECORDING");
        if (getContext() != null) {
            getContext().sendBroadcast(stopIntent,null);
        }
        pausePlayback();
    }

    /**
     * Nulling the field makes the later null checks treat the player as gone.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Does nothing without the save button. Otherwise it stops recording and shows the main view,
     * falling back to the panel view if that throws.
     */
    private void restartRecording(){
        if(!showSaveButton){
            return;
        }
        try {
            FloatWindowManager.stopRecording(getContext());
            FloatWindowManager.showMainView(getContext());
        } catch (Exception e) {
            e.printStackTrace();
            FloatWindowManager.stopRecording(getContext());
            FloatWindowManager.showPanelView(getContext(), true);
        }
    }

    /**
     * progress is in ms and the elapsed text always updates. changePlayhead seeks the player; on
     * API 26+ the IFP30, IFP50_3 and IFP4320 models seek to the closest sync frame, and other
     * models to the closest frame. updateSlider moves the bar.
     */
    private void updateProgress(int progress, boolean changePlayhead, boolean updateSlider) {
        elapsedTimeView.setText(AppUtils.formatDuration(progress));
        if (changePlayhead && mediaPlayer != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (DeviceModel.getCurrentModel() == DeviceModel.Model.IFP30 ||
                        DeviceModel.getCurrentModel() == DeviceModel.Model.IFP50_3 ||
                        DeviceModel.getCurrentModel() == DeviceModel.Model.IFP4320) {
                    mediaPlayer.seekTo(progress, MediaPlayer.SEEK_CLOSEST_SYNC);
                } else {
                    mediaPlayer.seekTo(progress, MediaPlayer.SEEK_CLOSEST);
                }
            } else {
                mediaPlayer.seekTo(progress);
            }
        }
        if (updateSlider) {
            progressSeekBar.setProgress(progress);
        }
    }

    /**
     * Both handlers are cleared before the player is released, because positionUpdater reads
     * mediaPlayer and would fail on the nulled field.
     */
    @Override
    protected void onDetachedFromWindow() {
        mainHandler.removeCallbacks(progressUpdater);
        hideHandler.removeCallbacksAndMessages(null);
        pausePlayback();
        resetPlayCheckBox();
        releasePlayer();
        super.onDetachedFromWindow();
    }

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // ScreenRecorder's resume position holds a playback position in ms.
            // onMaxWindowChanged stores the slider progress there before the window is rebuilt. A
            // non-zero value is sought to once and then cleared to 0. On a later preparation with
            // nothing stored, playback is paused right away. On the first window, the play box is
            // checked instead, which starts playback and the start broadcast.
            if (!firstTime && ScreenRecorder.getInstance().getResumePosition() == 0) {
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
            } else {
                playCheckBox.setChecked(true);
                firstTime = false;
            }
            // Uses the stored resume position if it is non-zero, otherwise savedPosition. A resume
            // position of 12000 seeks to 12 s and is then cleared below.
            updateProgress(ScreenRecorder.getInstance().getResumePosition() != 0
                            ? ScreenRecorder.getInstance().getResumePosition() : savedPosition,
                    true, true);
            totalTimeView.setText(String.format(Locale.getDefault(), " / %s", AppUtils.formatDuration(duration)));
            ScreenRecorder.getInstance().setResumePosition(0);
        }
    };

    /**
     * Reschedules itself every 100 ms until stopProgressUpdates removes it, moving only the slider
     * and text, never the playhead.
     */
    private final Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress(mediaPlayer.getCurrentPosition(), false, true);
            mainHandler.postDelayed(this, 100);
        }
    };

    /**
     * Passes this view, so the player callbacks look up controls from the window itself.
     */
    private void ensurePlayer() {
        if (mediaPlayer == null) {
            setupMediaPlayer(this);
        }
    }

    private void startPlaybackAndRecording() {
        Intent startIntent = new Intent("com.pelrotro.screenrecorder.START_RECORDING");
        if (getContext() != null) {
            getContext().sendBroadcast(startIntent, null);
        }
        startProgressUpdates();
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * Removing before posting keeps a single position loop running.
     */
    private void startProgressUpdates() {
        mainHandler.removeCallbacks(positionUpdater);
        mainHandler.postDelayed(positionUpdater, 0);
    }

    private void pausePlayback() {
        stopProgressUpdates();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private void stopProgressUpdates() {
        mainHandler.removeCallbacks(positionUpdater);
    }

    /**
     * Detaches the listener while unchecking, so the reset sends no extra stop broadcast, then
     * reattaches it.
     */
    private void resetPlayCheckBox() {
        playCheckBox.setOnCheckedChangeListener(null);
        playCheckBox.setChecked(false);
        playCheckBox.setOnCheckedChangeListener(playCheckedListener);
    }

    private void savePlaybackPosition() {
        if (mediaPlayer != null) {
            savedPosition = mediaPlayer.getCurrentPosition();
        }
    }

    /**
     * Writes the static flag, which affects every instance.
     */
    public void setIsFirstTime(boolean isFirstTime) {
        firstTime = isFirstTime;
    }

    /**
     * Must be set before the first drag; onDragTouch edits these params and passes them to
     * updateViewLayout.
     */
    public void setParams(WindowManager.LayoutParams params) {
        this.windowLayoutParams = params;
    }
}
