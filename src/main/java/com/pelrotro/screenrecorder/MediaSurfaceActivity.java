/*
 * Plays the current recording on a SurfaceView, with overlay controls that hide after four seconds
 * of idle playback. onCreate binds the views and calls setupListeners, which creates a
 * MediaPlayer; once the surface exists the player gets its display and prepares the file
 * asynchronously. onPlayerPrepared then records the duration, starts playback and posts
 * initPlaybackRunnable to choose the start position. Positions pass between savedPosition, the
 * ScreenRecorder resume position and the seek bar through updatePlaybackPosition, and a 100 ms
 * ticker on mainHandler keeps the bar in step while playing. Back, cancel and pause all go through
 * showLeaveDialog.
 */
package com.pelrotro.screenrecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelrotro.screenrecorder.helper.AppUtils;
import com.pelrotro.screenrecorder.helper.FloatWindowManager;
import com.pelrotro.screenrecorder.helper.ScreenRecorder;
import com.pelrotro.screenrecorder.view.CustomAlertBuilder;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Full-screen player for the file reported by ScreenRecorder.getInstance(). The Playing check box
 * drives both playback and the START_RECORDING / STOP_RECORDING broadcasts.
 */
@Deprecated
public class MediaSurfaceActivity extends Activity {
	private final String logTag = MediaSurfaceActivity.class.getSimpleName();
	/**
	 * Set in onCreate; the weak reference does not keep a finished activity alive.
	 */
	public static WeakReference<MediaSurfaceActivity> instance;

	private ViewGroup rootView;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private MediaPlayer mediaPlayer;

	private ConstraintLayout windowLayout;
	private ImageButton windowCancelButton;
	private TextView elapsedText;
	private TextView totalText;
	private SeekBar progressSeekBar;
	private CheckBox playingCheckBox;
	private ImageButton stopButton;
	private ImageButton saveButton;

	private String filePath;
	/**
	 * Milliseconds from getDuration, also used as the seek bar maximum, so progress values are
	 * milliseconds too.
	 */
	private int duration;

	private Handler mainHandler;
	/**
	 * Set true here and not changed in this class, so the Stop button always clears savedPosition.
	 */
	private boolean restartFromStart;
	/**
	 * Last saved position in ms, taken on uncheck, seek release, stop and completion;
	 * initPlaybackRunnable seeks here when no resume position is set.
	 */
	private int savedPosition;
	/**
	 * Static, so it carries over to the next instance; true makes the next prepare start playing,
	 * and every exit path sets it back to true.
	 */
	private static boolean userStopped = true;
	private Handler hideHandler;
	private Runnable initPlaybackRunnable;
	private CompoundButton.OnCheckedChangeListener playingChangeListener;
	private Runnable progressTicker;

	public MediaSurfaceActivity() {
		// Read once at construction, so this instance keeps playing the same file even if the
		// recorder moves to another.
		this.filePath = ScreenRecorder.getInstance().getCurrentFilePath();
		this.mainHandler = new Handler(Looper.getMainLooper());
		this.restartFromStart = true;
		this.savedPosition = 0;
		this.hideHandler = new Handler();

		// Posted after each prepare. A nonzero getResumePosition() is used as the seek position and
		// then cleared to 0, so it applies only once. Otherwise playback seeks to savedPosition
		// and pauses, unless userStopped forces a start.
		this.initPlaybackRunnable = new Runnable() {
			@Override
			public void run() {
				// Playback is already running from onPlayerPrepared, so the else branch pauses it
				// again. Checking the box fires onPlayingToggled, which sends START_RECORDING.
				if (userStopped || ScreenRecorder.getInstance().getResumePosition() != 0) {
					playingCheckBox.setChecked(true);
					userStopped = false;
				} else if (mediaPlayer != null) {
					mediaPlayer.pause();
				}
				updatePlaybackPosition(ScreenRecorder.getInstance().getResumePosition() != 0 ? ScreenRecorder.getInstance().getResumePosition() : savedPosition, true, true);
				totalText.setText(String.format(Locale.getDefault(), " / %s", AppUtils.formatDuration(duration)));
				ScreenRecorder.getInstance().setResumePosition(0);
			}
		};

		// Kept in a field so resetPlayingCheckBox can detach and reattach the same listener.
		this.playingChangeListener = (buttonView, isChecked) -> onPlayingToggled(buttonView, isChecked);

		// 定時更新進度列
		this.progressTicker = new Runnable() {
			@Override
			public void run() {
				// Moves only the bar, not the player, so the ticker never seeks against running
				// playback.
				updatePlaybackPosition(mediaPlayer.getCurrentPosition(), false, true);
				// Reposts itself until stopProgressUpdates removes it.
				mainHandler.postDelayed(this, 100L);
			}
		};
	}

	/**
	 * Checking starts the broadcast, ticker and player; unchecking sends the stop broadcast,
	 * pauses and keeps the position. Either way the controls stay and the hide timer restarts.
	 */
	private void onPlayingToggled(CompoundButton button, boolean checkedState) {
		if (checkedState)
			sendStartRecording();
		else {
			sendStopRecording();
			saveCurrentPosition();
		}
		toggleControlsVisibility(true);
	}

	private void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			// Nulling lets the null checks elsewhere skip a released player.
			mediaPlayer = null;
		}
	}

	private void preparePlayer() {
		if (mediaPlayer != null && filePath != null) {
			try {
				// reset returns the player to idle so setDataSource can be called again after an
				// earlier prepare; prepareAsync later triggers onPlayerPrepared.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(filePath);
				mediaPlayer.prepareAsync();
			} catch (Exception ex) {
				// Failures are printed and swallowed, leaving the player unprepared.
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Position in ms; isSeekMedia moves the player and isSetProgress moves the bar. A seek-bar
	 * drag passes (p, true, false) because the bar is already at p.
	 */
	private void updatePlaybackPosition(int currentPlayingRuntime, boolean isSeekMedia, boolean isSetProgress) {
		elapsedText.setText(AppUtils.formatDuration(currentPlayingRuntime));

		if (isSeekMedia) {
			if (mediaPlayer != null) {
				mediaPlayer.seekTo(currentPlayingRuntime);
			}
		}

		if (isSetProgress) {
			progressSeekBar.setProgress(currentPlayingRuntime);
		}
	}

	private void sendStartRecording() {
		// The null permission lets any receiver get the broadcast.
		sendBroadcast(new Intent("com.pelrotro.screenrecorder.START_RECORDING"), null);

		startProgressUpdates();
		if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}
	}

	private void startProgressUpdates() {
		// Removing first stops repeated starts from stacking several tickers.
		mainHandler.removeCallbacks(progressTicker);
		mainHandler.postDelayed(progressTicker, 0L);
	}

	private void sendStopRecording() {
		sendBroadcast(new Intent("com.pelrotro.screenrecorder.STOP_RECORDING"), null);
		pausePlayback();
	}

	private void pausePlayback() {
		stopProgressUpdates();

		if (mediaPlayer != null) {
			// A last update after stopping the ticker puts the bar on the exact pause point.
			updatePlaybackPosition(mediaPlayer.getCurrentPosition(), false, true);
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}
	}

	private void stopProgressUpdates() {
		mainHandler.removeCallbacks(progressTicker);
	}

	private void resetPlayingCheckBox() {
		// Unchecking with no listener sends no STOP broadcast and saves no position.
		playingCheckBox.setOnCheckedChangeListener(null);
		playingCheckBox.setChecked(false);
		playingCheckBox.setOnCheckedChangeListener(playingChangeListener);
	}

	private void saveCurrentPosition() {
		if (mediaPlayer != null) {
			savedPosition = mediaPlayer.getCurrentPosition();
		}
	}

	private void toggleControlsVisibility(boolean isKeepVisible) {
		View mediaWindowBarView = findViewById(R.id.media_window_bar);
		View mediaControlLayoutView = findViewById(R.id.media_control_layout);
		View mediaSeekBarView = findViewById(R.id.media_seekBar);
		// With false, the three views flip together, following the window bar's state. With true,
		// they stay as they are.
		if (!isKeepVisible) {
			// 當前是否可見
			boolean currentVisibility = mediaWindowBarView.getVisibility() == View.VISIBLE;
			int visibility = currentVisibility ? View.INVISIBLE : View.VISIBLE;
			mediaControlLayoutView.setVisibility(visibility);
			mediaSeekBarView.setVisibility(visibility);
			mediaWindowBarView.setVisibility(visibility);
		}

		// Clearing earlier timers means only the latest interaction starts the four-second
		// countdown.
		hideHandler.removeCallbacksAndMessages(null);
		hideHandler.postDelayed(() -> hideControlsAnimated(), 4000);
	}

	private void hideControlsAnimated() {
		if (findViewById(R.id.media_window_bar) != null) {
			// Hides only while playing, so paused or finished playback keeps its controls. The
			// views go invisible first, then fade from alpha 1 to 0 over one second.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				findViewById(R.id.media_control_layout).setVisibility(View.INVISIBLE);
				findViewById(R.id.media_seekBar).setVisibility(View.INVISIBLE);
				findViewById(R.id.media_window_bar).setVisibility(View.INVISIBLE);
				Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
				fadeOutAnimation.setDuration(1000);
				fadeOutAnimation.setRepeatCount(0);
				findViewById(R.id.media_control_layout).startAnimation(fadeOutAnimation);
				findViewById(R.id.media_seekBar).startAnimation(fadeOutAnimation);
				findViewById(R.id.media_window_bar).startAnimation(fadeOutAnimation);
			}
		}
	}

	private void setupListeners() {
		// Drops any previous player before a new one is created.
		releasePlayer();
		createMediaPlayer();
		playingCheckBox.setOnCheckedChangeListener(playingChangeListener);
		stopButton.setOnClickListener(v -> onStopButtonClick(v));
		saveButton.setOnClickListener(v -> onSaveButtonClick(v));
		progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Skips changes made by setProgress in the ticker, which would otherwise seek the
				// player back to itself.
				if (fromUser) {
					updatePlaybackPosition(progress, true, false);
					toggleControlsVisibility(true);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Reads the player's position once the finger lifts, so a later pause and resume
				// keeps the dragged spot.
				saveCurrentPosition();
			}
		});

		// 設定點擊取消按鈕
		windowCancelButton.setOnClickListener(v -> onCancelButtonClick(v));

		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				toggleControlsVisibility(false);
				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still runs.
				return false;
			}
		});

		toggleControlsVisibility(true);
	}

	private void createMediaPlayer() {
		mediaPlayer = new MediaPlayer();
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {
			public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) { }

			public void surfaceCreated(SurfaceHolder surfaceHolder) {
				// The display has to be set before preparing, so that video goes to this surface.
				mediaPlayer.setDisplay(surfaceHolder);
				preparePlayer();
			}

			public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
				surfaceHolder.getSurface().release();
			}
		});
		// Preparation and completion both flow back into this class through these two listeners.
		mediaPlayer.setOnPreparedListener(mp -> onPlayerPrepared(mp));
		mediaPlayer.setOnCompletionListener(mp -> onPlaybackCompleted(mp));
	}

	private void onStopButtonClick(View view) {
		// Stop pauses and silently unchecks, then re-prepares. The new prepare runs
		// initPlaybackRunnable, which seeks to savedPosition and pauses because userStopped is
		// false.
		sendStopRecording();
		resetPlayingCheckBox();

		if (mediaPlayer == null) {
			saveCurrentPosition();
			createMediaPlayer();
		} else {
			preparePlayer();
			saveCurrentPosition();
		}

		updatePlaybackPosition(0, true, true);
		// Example: stopping at 7300 ms saves 7300, then this resets it to 0, so the pending
		// prepare seeks to the start.
		if (restartFromStart) {
			savedPosition = 0;
		}

		toggleControlsVisibility(true);
	}

	private void onSaveButtonClick(View view) {
		// The activity stays open while the save panel is shown.
		FloatWindowManager.stopRecording(MediaSurfaceActivity.this);
		FloatWindowManager.showPanelView(MediaSurfaceActivity.this, true);
	}

	private void onCancelButtonClick(View view) {
		showLeaveDialog(false);
	}

	@Override
	public void onBackPressed() {
		showLeaveDialog(false);
	}

	/**
	 * If the file is already renamed, exits straight to the small view. The onPause variant has no
	 * Cancel button.
	 */
	private void showLeaveDialog(boolean isFromPause) {
		AlertDialog.Builder alertDialog;
		// An unrenamed file gets a dialog. A renamed one exits straight away, and userStopped is
		// set so the next opening starts playing.
		if (!ScreenRecorder.getInstance().isFileRenamed()) {
			if (isFromPause) {
				alertDialog = new CustomAlertBuilder(this)
						.setTitle(R.string.leave_title)
						.setMessage(R.string.leave_message)
						.setCancelable(false)
						.setNegativeButton(R.string.no, (dialog, which) -> exitAndStopRecording(dialog, which))
						.setPositiveButton(R.string.yes, (dialog, which) -> showSavePanel(dialog, which));
			} else {
				alertDialog = new CustomAlertBuilder(this)
						.setTitle(R.string.leave_title)
						.setMessage(R.string.leave_message)
						.setCancelable(false).setNeutralButton(R.string.cancel, (dialog, which) -> {})
						.setNegativeButton(R.string.no, (dialog, which) -> exitAndStopRecordingFromDialog(dialog, which))
						.setPositiveButton(R.string.yes, (dialog, which) -> showSavePanelFromDialog(dialog, which));
			}
			alertDialog.show();
		} else {
			userStopped = true;
			finish();
			FloatWindowManager.showSmallView(MediaSurfaceActivity.this);
		}
	}

	private void exitAndStopRecording(DialogInterface dialog, int which) {
		userStopped = true;
		// The files are deleted before finishing and closing the float window.
		ScreenRecorder.getInstance().deleteAllFiles();
		finish();
		ScreenRecorder.getInstance().stopFloatWindow(MediaSurfaceActivity.this);
	}

	private void showSavePanel(DialogInterface dialog, int which) {
		FloatWindowManager.showPanelView(MediaSurfaceActivity.this, true);
	}

	/**
	 * Same steps as exitAndStopRecording, used by the dialog that has Cancel.
	 */
	private void exitAndStopRecordingFromDialog(DialogInterface dialog, int which) {
		userStopped = true;
		ScreenRecorder.getInstance().deleteAllFiles();
		finish();
		ScreenRecorder.getInstance().stopFloatWindow(MediaSurfaceActivity.this);
	}

	private void showSavePanelFromDialog(DialogInterface dialog, int which) {
		FloatWindowManager.showPanelView(MediaSurfaceActivity.this, true);
	}

	private void onPlaybackCompleted(MediaPlayer mp) {
		// Silently unchecks, re-prepares from the start and keeps the position. It also cancels
		// the hide timer and shows the controls so the user can replay.
		resetPlayingCheckBox();
		preparePlayer();
		saveCurrentPosition();

		hideHandler.removeCallbacksAndMessages(null);
		View mediaWindowBarView = findViewById(R.id.media_window_bar);
		View mediaControlLayoutView = findViewById(R.id.media_control_layout);
		View mediaSeekBarView = findViewById(R.id.media_seekBar);
		mediaControlLayoutView.setVisibility(View.VISIBLE);
		mediaSeekBarView.setVisibility(View.VISIBLE);
		mediaWindowBarView.setVisibility(View.VISIBLE);
	}

	private void onPlayerPrepared(MediaPlayer mp) {
		duration = mp.getDuration();
		progressSeekBar.setMax(duration);
		// Starting here shows a frame at once; initPlaybackRunnable then decides whether to keep
		// playing. Removing before posting leaves one pending run.
		mp.start();
		mainHandler.removeCallbacks(initPlaybackRunnable);
		mainHandler.post(initPlaybackRunnable);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme must be set before setContentView so the layout inflates with it.
		setTheme(R.style.EduTheme);
		setContentView(R.layout.layout_activity_media_sur);
		this.rootView = findViewById(R.id.rootViewGroupActivity); 
		this.surfaceView = findViewById(R.id.surface_view);
		this.surfaceHolder = surfaceView.getHolder();

		this.windowLayout = findViewById(R.id.media_window);
		this.windowCancelButton = findViewById(R.id.media_window_cancel);
		this.elapsedText = findViewById(R.id.media_textElapseTime);
		this.totalText = findViewById(R.id.media_textTotalTime);

		this.progressSeekBar = findViewById(R.id.media_seekBarProgress);
		this.playingCheckBox = findViewById(R.id.media_checkPlaying);
		this.stopButton = findViewById(R.id.media_buttonStop);
		this.saveButton = findViewById(R.id.media_buttonSave);
		instance = new WeakReference<>(this);
		// Runs last because it needs surfaceHolder and every control already bound.
		this.setupListeners();
	}

	@Override
	protected void onDestroy() {
		// The pending init run is dropped, and the box is unchecked with no listener, before the
		// player is released.
		mainHandler.removeCallbacks(initPlaybackRunnable);
		pausePlayback();
		resetPlayingCheckBox();
		this.releasePlayer();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Asks to leave with isFromPause true, then pauses the player, so that the Playing box can
		// start it again on return.
		showLeaveDialog(true);

		if (this.mediaPlayer != null) {
			pausePlayback();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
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
