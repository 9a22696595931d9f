/*
 * Plays back the current recording full screen, with play, stop, save and cancel controls that
 * hide on their own. createPlayer puts a TextureView into rootView; once its surface exists,
 * preparePlayer prepares the MediaPlayer asynchronously, and onPrepared starts it and posts
 * startupRunnable to restore the position and play or pause. Toggling the play checkbox broadcasts
 * START_RECORDING or STOP_RECORDING along with starting or pausing playback and a 100 ms progress
 * loop, while the seek bar seeks directly. onResume rebuilds the views through setupViews every
 * time, onPause stops the player and may show the leave dialog, and onDestroy tears everything
 * down. Leaving deletes the recorder's files unless the file was already renamed.
 */
package com.pelrotro.screenrecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelrotro.screenrecorder.helper.AppUtils;
import com.pelrotro.screenrecorder.helper.FloatWindowManager;
import com.pelrotro.screenrecorder.helper.ScreenRecorder;
import com.pelrotro.screenrecorder.view.CustomAlertBuilder;

import java.lang.ref.WeakReference;
import java.util.Locale;

@Deprecated
public class MediaActivity extends Activity {

    /**
     * Assigned in onCreate; the weak reference lets other code reach the live activity without
     * keeping it alive after it is destroyed.
     */
    public static WeakReference<MediaActivity> sInstance;

    private final String TAG = MediaActivity.class.getSimpleName();
    private ViewGroup rootView;
    private ImageView frameView;
    private MediaPlayer mediaPlayer;
    private ConstraintLayout windowLayout;
    private ImageButton cancelButton;
    private TextView elapsedText;
    private TextView totalTimeText;
    private SeekBar seekBar;
    private CheckBox playCheckBox;
    private TextureView textureView;
    private ImageButton stopButton;
    private ImageButton saveButton;
    /**
     * Read once, when the activity is constructed; preparePlayer does nothing while this is null.
     */
    private String dataSource = ScreenRecorder.getInstance().getCurrentFilePath();
    private Surface previewSurface;
    /**
     * Runs the progress loop and startupRunnable on the main looper. Hide tasks go on hideHandler
     * instead, so clearing that handler never cancels them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean isVideoReady = true;
    /**
     * The position startupRunnable seeks to when ScreenRecorder has no pending resume position.
     */
    private int savedPosition = 0;
    /**
     * When set, setupViews shows this bitmap instead of releasing and recreating the player.
     */
    private Bitmap lastFrame;
    /**
     * Asks onSurfaceTextureUpdated to capture the next rendered frame, after a seek or stop, when
     * the new image is on screen.
     */
    private boolean needsFrameRefresh = false;
    /**
     * Static, so it carries over between instances: true makes the next startup auto-play, and
     * every leave path sets it back to true.
     */
    private static boolean sFirstRun = true;
    public int screenWidth;
    public int screenHeight;

    /**
     * Milliseconds from getDuration, which is only valid once prepared; it is also the seek bar
     * maximum.
     */
    private int duration;

    private Handler hideHandler = new Handler();

    /**
     * Runs after each completed prepare, so a rebuilt player gets its position and play state
     * back.
     */
    private Runnable startupRunnable = new Runnable() {
        @Override
        public void run() {
            // A nonzero getResumePosition() value forces playback and becomes the seek position
            // below. It is cleared to 0 at the end, so it applies only once.
            if( sFirstRun || ScreenRecorder.getInstance().getResumePosition() != 0 ){
                // setChecked fires playCheckListener only when the state actually changes, so an
                // already checked box starts nothing new here.
                playCheckBox.setChecked(true);
                sFirstRun = false;
            }else if( mediaPlayer != null ){
                // Otherwise the start() in onPrepared is undone, leaving the player paused at the
                // restored position.
                mediaPlayer.pause();
            }
            updateProgress(ScreenRecorder.getInstance().getResumePosition() != 0 ? ScreenRecorder.getInstance().getResumePosition() : savedPosition, true, true);    // Before playing, load the saved position
            totalTimeText.setText(String.format(Locale.getDefault(), " / %s", AppUtils.formatDuration(duration)));
            resetHideTimer(3000);
            ScreenRecorder.getInstance().setResumePosition(0);
        }
    };

    private void onCancelClicked(View v){
        showLeaveDialog(false);
    }

    private Runnable releaseRunnable = () -> releasePlayer();

    /**
     * Treats the end of playback like the stop button: broadcasts stop, unchecks the box without
     * firing its listener, keeps the frame, rewinds to 0 and shows every control.
     */
    private void onPlaybackComplete(MediaPlayer mediaPlayer) {
        stopRecording();
        resetPlayCheckBox();
        saveCurrentFrame();
        if( this.mediaPlayer == null ){
            createPlayer();
        }
        updateProgress(0, true, true);
        View windowBar = findViewById(R.id.media_window_bar);
        View controlLayout = findViewById(R.id.media_control_layout);
        View seekBar = findViewById(R.id.media_seekBar);
        controlLayout.setVisibility(View.VISIBLE);
        seekBar.setVisibility(View.VISIBLE);
        windowBar.setVisibility(View.VISIBLE);
    }

    /**
     * Reposts itself every 100 ms until stopProgressUpdates removes it. It reads mediaPlayer, so
     * onDestroy pauses it before releasePlayer nulls the player.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // No seek here, since the position already comes from the player; only the text and
            // bar follow it.
            updateProgress(mediaPlayer.getCurrentPosition(), false, true);
            mainHandler.postDelayed(this, 100);     // 0.1 sec
        }
    };

    /**
     * A leave path: resets sFirstRun, deletes all recorded files, finishes and stops the floating
     * window.
     */
    private void onLeaveConfirmed(DialogInterface dialogInterface, int which){
        sFirstRun = true;
        ScreenRecorder.getInstance().deleteAllFiles();
        finish();
        ScreenRecorder.getInstance().stopFloatWindow(this);
    }

    /**
     * Staying puts the floating panel view back on screen.
     */
    private void onStayClicked(DialogInterface dialogInterface, int which){
        FloatWindowManager.showPanelView(MediaActivity.this, true);
    }

    private void onLeaveNegative(DialogInterface dialogInterface, int which){
        sFirstRun = true;
        ScreenRecorder.getInstance().deleteAllFiles();
        finish();
        ScreenRecorder.getInstance().stopFloatWindow(this);
    }
    private void onStayNegative(DialogInterface dialogInterface, int which){
        FloatWindowManager.showPanelView(MediaActivity.this, true);
    }

    /**
     * The checkbox state drives playback: checked makes sure a player exists and starts; unchecked
     * stops and keeps the current frame. Either way the controls are shown and the hide timer
     * restarts.
     */
    private void onPlayCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if( isChecked ){
            ensurePlayer();
            startRecording();
        } else {
            stopRecording();
            saveCurrentFrame();
        }
        resetHideTimer(3000);
        showControls(true);
    }

    private void onPrepared(MediaPlayer mp) {
        duration = mp.getDuration();
        seekBar.setMax(duration);
        mp.start();
        // Removing any queued copy first keeps a re-prepare from running startupRunnable twice.
        mainHandler.removeCallbacks(startupRunnable);
        mainHandler.post(startupRunnable);
    }

    /**
     * From onPause (isMinimize true) the dialog has only No, which leaves and deletes, and Yes,
     * which stays. Otherwise there is also a neutral Cancel that just dismisses. Both dialogs
     * cannot be cancelled, so the user has to pick a button.
     */
    private void showLeaveDialog(boolean isMinimize){
        if( !ScreenRecorder.getInstance().isFileRenamed() ){
            AlertDialog.Builder dialog = isMinimize ?
                new CustomAlertBuilder(this)
                    .setTitle(R.string.leave_title)
                    .setMessage(R.string.leave_message)
                    .setCancelable(false)
                    .setNegativeButton(R.string.no, (DialogInterface dialogInterface, int which) -> { onLeaveConfirmed(dialogInterface, which); })
                    .setPositiveButton(R.string.yes, (DialogInterface dialogInterface, int which) -> { onStayClicked(dialogInterface, which); })
            :
                new CustomAlertBuilder(this)
                    .setTitle(R.string.leave_title)
                    .setMessage(R.string.leave_message)
                    .setCancelable(false)
                    .setNeutralButton(R.string.cancel, (DialogInterface dialogInterface, int which) -> {})
                    .setNegativeButton(R.string.no, (DialogInterface dialogInterface, int which) -> { onLeaveNegative(dialogInterface, which); })
                    .setPositiveButton(R.string.yes, (DialogInterface dialogInterface, int which) -> { onStayNegative(dialogInterface, which); })
                    ;
            dialog.show();
        }else{
            // A renamed file needs no confirmation: close and fall back to the small floating
            // view.
            sFirstRun = true;
            finish();
            FloatWindowManager.showSmallView(this);
        }
    }

    @Override
    public void onBackPressed() {
        showLeaveDialog(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTheme(R.style.EduTheme);
        setContentView(R.layout.layout_activity_media);
        rootView = findViewById(R.id.rootViewGroupActivity);
        frameView = findViewById(R.id.imageView);
        windowLayout = findViewById(R.id.media_window);
        cancelButton = findViewById(R.id.media_window_cancel);
        elapsedText = findViewById(R.id.media_textElapseTime);
        totalTimeText = findViewById(R.id.media_textTotalTime);
        seekBar = findViewById(R.id.media_seekBarProgress);
        playCheckBox = findViewById(R.id.media_checkPlaying);
        stopButton = findViewById(R.id.media_buttonStop);
        saveButton = findViewById(R.id.media_buttonSave);
        sInstance = new WeakReference<>(this);
    }

    /**
     * A null receiver permission means any registered receiver can get the broadcast; playback and
     * the progress loop pause with it.
     */
    private void stopRecording(){
        sendBroadcast(new Intent("com.pelrotro.screenrecorder.STOP_RECORDING"), null);
        pausePlayback();
    }

    /**
     * Removing the TextureView lets createPlayer insert a fresh one at index 1 without stacking
     * old ones.
     */
    private void releasePlayer() {
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if( textureView != null ){
            rootView.removeView(textureView);
            textureView = null;
        }
    }

    /**
     * The old surface is detached before reset(), which returns the player to Idle so
     * setDataSource is allowed. The new surface is attached before the asynchronous prepare. A
     * thrown exception is only printed, and onPrepared then never runs.
     */
    private void preparePlayer() {
        if (mediaPlayer != null && dataSource != null) {
            try {
                mediaPlayer.setSurface(null);
                mediaPlayer.reset();
                mediaPlayer.setSurface(previewSurface);
                mediaPlayer.setDataSource(dataSource);
                mediaPlayer.setOnPreparedListener((MediaPlayer mp) -> { onPrepared(mp); });
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The elapsed text always follows position; needSeek moves the player and updateTimeBar moves
     * the bar. A user drag passes false for the bar because the bar already sits at the dragged
     * position.
     */
    private void updateProgress(int position, boolean needSeek, boolean updateTimeBar) {
        elapsedText.setText(AppUtils.formatDuration(position));
        if (needSeek && mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
        if (updateTimeBar) {
            seekBar.setProgress(position);
        }
    }

    /**
     * Only cancels any pending releaseRunnable on mainHandler, whatever delay the callers pass
     * (3000 or -1).
     */
    private void resetHideTimer(int delay){
        cancelReleaseTask();
    }

    private void startRecording(){
        sendBroadcast(new Intent("com.pelrotro.screenrecorder.START_RECORDING"), null);
        startProgressUpdates();
        // The isPlaying check keeps an already playing player from being started again.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * Removing before posting keeps a single loop; a delay of 0 runs it on the next main loop
     * pass.
     */
    private void startProgressUpdates(){
        mainHandler.removeCallbacks(progressRunnable);
        mainHandler.postDelayed(progressRunnable, 0);
    }

    private void pausePlayback(){
        stopProgressUpdates();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private void stopProgressUpdates() {
        mainHandler.removeCallbacks(progressRunnable);
    }

    private CompoundButton.OnCheckedChangeListener playCheckListener = (buttonView, isChecked) -> { onPlayCheckChanged(buttonView, isChecked); };

    /**
     * The listener is detached while unchecking so the change does not go through
     * onPlayCheckChanged and broadcast stop a second time.
     */
    private void resetPlayCheckBox(){
        playCheckBox.setOnCheckedChangeListener(null);
        playCheckBox.setChecked(false);
        playCheckBox.setOnCheckedChangeListener(playCheckListener);
    }

    /**
     * Records the player position for startupRunnable; nothing happens without a player.
     */
    private void saveCurrentFrame(){
        if( mediaPlayer == null ){
            return;
        }
        // When isVideoReady is false, the TextureView's current image is also kept in lastFrame
        // and shown in frameView, unless no bitmap is available yet.
        if( !isVideoReady ){
            Bitmap currentFrame = textureView.getBitmap();
            if( currentFrame == null ){
                return;
            }
            lastFrame = currentFrame;
            frameView.setImageBitmap(lastFrame);
            savedPosition = mediaPlayer.getCurrentPosition();
        }else{
            savedPosition = mediaPlayer.getCurrentPosition();
        }
    }

    private void cancelReleaseTask(){
        mainHandler.removeCallbacks(releaseRunnable);
    }

    /**
     * With forceVisible false, all three views flip together based on the window bar's current
     * visibility; with true, visibility is left alone. Both cases restart the 4 s hide timer.
     */
    private void showControls(boolean forceVisible) {
        View windowBar = findViewById(R.id.media_window_bar);
        View controlLayout = findViewById(R.id.media_control_layout);
        View seekBar = findViewById(R.id.media_seekBar);
        if( !forceVisible ){
            int shouldVisible = windowBar.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE;
            controlLayout.setVisibility(shouldVisible);
            seekBar.setVisibility(shouldVisible);
            windowBar.setVisibility(shouldVisible);
        }
        // Clearing every pending hide task means only the latest touch counts toward the 4 s.
        hideHandler.removeCallbacksAndMessages(null);
        hideHandler.postDelayed(() -> hideControls(), 4000);     // 4 sec
    }

    /**
     * Runs on every onResume, so listeners are reattached and the window is resized to the current
     * screen width each time.
     */
    private void setupViews(){
        screenWidth = FloatWindowManager.getScreenWidth(this);
        screenHeight = FloatWindowManager.getScreenHeight(this);
        windowLayout.getLayoutParams().width = screenWidth;
        windowLayout.getLayoutParams().height = ConstraintLayout.LayoutParams.MATCH_PARENT;
        // Without a kept frame, the old player and view are dropped and a new pair is built;
        // preparing starts once the new surface is available.
        if( lastFrame == null ){
            releasePlayer();
            createPlayer();
        }else{
            frameView.setImageBitmap(lastFrame);
        }
        playCheckBox.setOnCheckedChangeListener(playCheckListener);
        stopButton.setOnClickListener((View v) -> { onStopClicked(v); });
        saveButton.setOnClickListener((View v) -> { onSaveClicked(v); });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls also arrive here with fromUser false; ignoring
                // them keeps updateProgress from seeking in a loop.
                if( fromUser ){
                    updateProgress(progress, true, false);
                    showControls(true);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                resetHideTimer(-1);
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                saveCurrentFrame();
                // Captures the frame right away and again after the next rendered frame, once the
                // seek has produced the new image.
                needsFrameRefresh = true;
                resetHideTimer(3000);
            }
        });
        cancelButton.setOnClickListener((View v) -> { onCancelClicked(v); });
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showControls(false);
                // Returning false leaves the touch to any other handlers.
                return false;
            }
        });
        showControls(true);
    }

    @Override
    protected void onDestroy() {
        // Pending callbacks and the progress loop are stopped before releasePlayer nulls
        // mediaPlayer, because both read it.
        mainHandler.removeCallbacks(startupRunnable);
        pausePlayback();
        resetPlayCheckBox();
        needsFrameRefresh = false;
        cancelReleaseTask();
        releasePlayer();
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        // stop() leaves the player in the Stopped state, and it has to be prepared again before it
        // can play. A finishing activity asks nothing more.
        if( !isFinishing() ){
            // Uses the minimize version of the dialog, the one without Cancel.
            showLeaveDialog(true);
        }
        if( mediaPlayer != null ){
            mediaPlayer.stop();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupViews();
    }

    /**
     * The TextureView goes in at child index 1 of rootView. Its surface callbacks drive preparing,
     * and the completion listener handles the end of playback.
     */
    private void createPlayer(){
        mediaPlayer = new MediaPlayer();
        textureView = new TextureView(this);
        rootView.addView(textureView, 1);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Any previous Surface wrapper is released before a new one wraps the new texture.
                if( previewSurface != null ){
                    previewSurface.release();
                }
                previewSurface = new Surface(surface);
                preparePlayer();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {}

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                surface.release();
                // Returning true signals that nothing renders into this texture after it is
                // destroyed.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                // The flag makes the capture happen once, on the first frame drawn after a seek or
                // stop.
                if( needsFrameRefresh ){
                    saveCurrentFrame();
                    needsFrameRefresh = false;
                }
            }
        });
        mediaPlayer.setOnCompletionListener((MediaPlayer mp) -> { onPlaybackComplete(mp); });
    }

    /**
     * Returns early when the layout no longer has the window bar.
     */
    private void hideControls() {
        {
            if (findViewById(R.id.media_window_bar) == null) {
                return;
            }
            // Controls hide only while playing; when paused they stay on screen. They are set
            // invisible and then faded over 1 s.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                findViewById(R.id.media_control_layout).setVisibility(View.INVISIBLE);
                findViewById(R.id.media_seekBar).setVisibility(View.INVISIBLE);
                findViewById(R.id.media_window_bar).setVisibility(View.INVISIBLE);
                Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                fadeOut.setDuration(1000);
                fadeOut.setRepeatCount(0);
                findViewById(R.id.media_control_layout).startAnimation(fadeOut);
                findViewById(R.id.media_seekBar).startAnimation(fadeOut);
                findViewById(R.id.media_window_bar).startAnimation(fadeOut);
            }
        }
    }

    /**
     * Stops and rewinds to 0, recreating the player if it was released, and flags the next
     * rendered frame for capture.
     */
    private void onStopClicked(View v){
        stopRecording();
        resetPlayCheckBox();
        saveCurrentFrame();
        needsFrameRefresh = true;
        if( mediaPlayer == null ){
            createPlayer();
        }
        updateProgress(0, true,true);
        // Clears the restore position so the next startup begins at 0.
        if( isVideoReady ){
            savedPosition = 0;
        }
        resetHideTimer(3000);
        showControls(true);
    }

    /**
     * Saving is handed to FloatWindowManager, which stops recording and shows the panel view.
     */
    private void onSaveClicked(View v){
        FloatWindowManager.stopRecording(this);
        FloatWindowManager.showPanelView(this, true);
    }

    /**
     * A newly created player is not ready yet; it starts through onPrepared once its surface
     * exists.
     */
    public void ensurePlayer(){
        if( mediaPlayer == null ){
            createPlayer();
        }else{
            resetHideTimer(3000);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
