/*
 * Drives the flows that follow a finished recording, using the shared Recording steps to start the
 * service, record and stop. It covers the floating preview's play, pause and stop controls, the
 * save panel's storage list, name checks and space check, and the two activity players. Looper
 * time is advanced by Host, and Recording.run polls a condition for up to 20 s of real time.
 * Drives are mounted through HostStorage. Every test starts with Recording.startService, and
 * tearDown calls Recording.end, which stops a running recording so its threads do not post into
 * the next test.
 */
package com.pelrotro.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrotro.screenrecorder.helper.FloatWindowManager;
import com.pelrotro.screenrecorder.helper.ScreenRecorder;
import com.pelrotro.screenrecorder.service.FloatWindowService;
import com.pelrotro.screenrecorder.view.FileSaveWindow;
import com.pelrotro.screenrecorder.view.MediaWindowView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The preview window after a recording, the save panel, and the two older full-screen players. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostStorage.class)
public class PreviewTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        Recording.end();
    }

    /**
     * Reads the text of the `message` view in the dialog's content, which is where dialog_alert
     * shows its message.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    /** The window system gives the preview its surface; the player prepares and auto-plays. */
    private static CheckBox play(View preview) throws InterruptedException {
        // The preview only starts its player once its SurfaceView has a surface.
        ScreenCapture.createSurface(preview.findViewById(R.id.surface_view));
        CheckBox play = preview.findViewById(R.id.media_checkPlaying);
        // Auto-play is detected by the Playing box becoming checked; Recording.run fails with
        // "timed out" if it never does.
        Recording.run(play::isChecked);
        return play;
    }

    @Test
    public void previewPlaysPausesRewindsAndLeavingUnsavedDeletesTheRecording() throws Exception {
        // Playing sends START_RECORDING as the last broadcast and pausing sends STOP_RECORDING, as
        // the asserts below check.
        Recording.startService();
        MediaWindowView preview = Recording.preview();
        String recording = ScreenRecorder.getInstance().getCurrentFilePath();
        CheckBox play = play(preview);
        assertEquals("com.pelrotro.screenrecorder.START_RECORDING", Recording.lastBroadcast());
        SeekBar seek = preview.findViewById(R.id.media_seekBarProgress);
        Host.idleFor(Duration.ofSeconds(1));
        // Progress is in milliseconds, so one second of looper time moves it to at least 1000.
        int position = seek.getProgress();
        assertTrue(position >= 1000);

        // While paused, a further second must leave the position unchanged.
        play.performClick();
        assertEquals("com.pelrotro.screenrecorder.STOP_RECORDING", Recording.lastBroadcast());
        Host.idleFor(Duration.ofSeconds(1));
        assertEquals(position, seek.getProgress());
        play.performClick();
        Host.idleFor(Duration.ofSeconds(1));
        assertTrue(seek.getProgress() > position);
        // Stop rewinds to 0 and unchecks Playing, so playback does not restart.
        preview.findViewById(R.id.media_buttonStop).performClick();
        Host.idleFor(Duration.ofSeconds(1));
        assertEquals(0, seek.getProgress());
        assertFalse(play.isChecked());

        preview.findViewById(R.id.media_buttonSave).performClick();
        FileSaveWindow panel = Host.window(FileSaveWindow.class);
        assertNotNull(panel);
        panel.findViewById(R.id.save_window_cancel).performClick();
        assertNull(Host.window(FileSaveWindow.class));

        // Answering the leave question with the Cancel button deletes the unsaved recording,
        // removes the preview window and stops FloatWindowService.
        preview.findViewById(R.id.media_window_cancel).performClick();
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.leave_message), message(leave));
        leave.findViewById(R.id.buttonCancel).performClick();
        assertFalse(new File(recording).exists());
        assertNull(Host.window(MediaWindowView.class));
        assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /**
     * Reads only the item views the RecyclerView currently has as children, in display order, not
     * every item of its adapter.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.itemFileGridTextView)).getText().toString());
        }
        return names;
    }

    @Test
    public void savePanelListsTheChosenStorageAndSavesTheRecordingUnderAName() throws Exception {
        // The mounted drive is the second radio button of the storage group, and Internal is the
        // first.
        File usb = HostStorage.mount("usb1");
        new File(usb, "Lessons").mkdir();
        new File(usb, "old.mp4").createNewFile();
        new File(usb, "notes.txt").createNewFile();
        Recording.startService();
        Recording.preview().findViewById(R.id.media_buttonSave).performClick();
        FileSaveWindow panel = Host.window(FileSaveWindow.class);
        RecyclerView list = panel.findViewById(R.id.gridViewFile);
        RadioGroup storages = panel.findViewById(R.id.storageFileBrowser);
        storages.getChildAt(1).performClick();
        // notes.txt is not among the expected names, while the directory and the .mp4 file are.
        Recording.run(() -> names(list).equals(Arrays.asList("Android", "Lessons", "old.mp4")));

        EditText name = panel.findViewById(R.id.editFileSaveAsName);
        View ok = panel.findViewById(R.id.btnFileSaveAsOK);
        // A name that is only a space is rejected with a toast. Host.idle lets the posted toast
        // appear before it is read.
        name.setText(" ");
        ok.performClick();
        Host.idle();
        assertEquals(app.getString(R.string.toast_file_input_name), ShadowToast.getTextOfLatestToast());
        // "old" clashes with old.mp4 on the drive, so an overwrite question comes first.
        // Cancelling leaves the empty old.mp4 at length 0.
        name.setText("old");
        ok.performClick();
        AlertDialog overwrite = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.save_message), message(overwrite));
        overwrite.findViewById(R.id.buttonCancel).performClick();
        assertEquals(0, new File(usb, "old.mp4").length());

        // The drive is full; Internal, checked after it, has its own free space counted.
        ShadowStatFs.registerStats(usb, 4_000_000, 0, 0);
        name.setText("clip");
        ok.performClick();
        AlertDialog full = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.space_not_enough_message_usb), message(full));
        storages.getChildAt(0).performClick();
        // The size is taken before saving because the save removes the source file.
        String recording = ScreenRecorder.getInstance().getCurrentFilePath();
        long size = new File(recording).length();
        ok.performClick();
        // The save finishes asynchronously, so this waits until a newer dialog replaces the space
        // warning.
        Recording.run(() -> ShadowAlertDialog.getLatestAlertDialog() != full);
        assertEquals(app.getString(R.string.file_saved), message(ShadowAlertDialog.getLatestAlertDialog()));
        // ".mp4" is appended to the typed name, and the copy lands in the root of external storage
        // with the source's exact size.
        assertEquals(size, new File(Environment.getExternalStorageDirectory(), "clip.mp4").length());
        assertFalse(new File(recording).exists());
        assertNull(Host.window(FileSaveWindow.class));
    }

    /**
     * Both activities open on the current recording. The surface player then hands off to a
     * preview whose maximise box rebuilds the window and keeps the playback position.
     */
    @Test
    public void olderPlayersOpenOnTheRecordingAndTheirSaveLeadsToTheMaximisablePreview() throws Exception {
        Recording.startService();
        Recording.preview();
        ActivityController<MediaSurfaceActivity> surfaceScreen = Robolectric.buildActivity(MediaSurfaceActivity.class).setup();
        MediaSurfaceActivity surfacePlayer = surfaceScreen.get();
        CheckBox playing = play(surfacePlayer.getWindow().getDecorView());
        // Away and back (the surface stays), then Playing unchecked and checked again: it plays.
        // Meanwhile its player goes to its error state, as on the device, when asked for what its
        // state does not allow.
        MediaPlayer player = ReflectionHelpers.getField(surfacePlayer, "mediaPlayer");
        // EMULATE sends the player to its error state on a call its state does not allow. This
        // makes the pause, resume and replay sequence fail if the activity calls out of order.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        surfaceScreen.pause().resume();
        playing.performClick();
        playing.performClick();
        assertTrue(player.isPlaying());
        // Switching back to SILENT keeps the rest of the test from tripping on later calls.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.SILENT);
        // The total-time label has a leading " / " and then hours, minutes and seconds.
        assertEquals(" / 00:00:10", ((TextView) surfacePlayer.findViewById(R.id.media_textTotalTime)).getText().toString());
        surfacePlayer.findViewById(R.id.media_buttonStop).performClick();
        assertFalse(((CheckBox) surfacePlayer.findViewById(R.id.media_checkPlaying)).isChecked());

        MediaActivity texturePlayer = Robolectric.buildActivity(MediaActivity.class).setup().get();
        // The compositor gives the player's TextureView its surface.
        TextureView video = (TextureView) ((ViewGroup) texturePlayer.findViewById(R.id.rootViewGroupActivity)).getChildAt(1);
        // Calling the listener directly stands in for the compositor; the 640 by 360 size is what
        // the player is told.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(1), 640, 360);
        Recording.run(((CheckBox) texturePlayer.findViewById(R.id.media_checkPlaying))::isChecked);
        assertEquals(" / 00:00:10", ((TextView) texturePlayer.findViewById(R.id.media_textTotalTime)).getText().toString());

        // Save replaces the floating preview by the save panel; closing the panel brings a preview
        // with the maximise box.
        surfacePlayer.findViewById(R.id.media_buttonSave).performClick();
        assertNull(Host.window(MediaWindowView.class));
        Host.window(FileSaveWindow.class).findViewById(R.id.save_window_cancel).performClick();
        MediaWindowView preview = Host.window(MediaWindowView.class);
        play(preview);
        Host.idleFor(Duration.ofSeconds(2));
        // Only the preview reached this way shows the maximise box, and it starts checked.
        CheckBox maximise = preview.findViewById(R.id.media_buttonMaxWindow);
        assertTrue(maximise.isShown() && maximise.isChecked());
        int position = ((SeekBar) preview.findViewById(R.id.media_seekBarProgress)).getProgress();
        // Clicking it removes this window and adds a new MediaWindowView whose box is unchecked.
        maximise.performClick();
        MediaWindowView rebuilt = Host.window(MediaWindowView.class);
        assertNotSame(preview, rebuilt);
        assertFalse(((CheckBox) rebuilt.findViewById(R.id.media_buttonMaxWindow)).isChecked());
        play(rebuilt);
        // It goes on from there, not from the start.
        int resumed = ((SeekBar) rebuilt.findViewById(R.id.media_seekBarProgress)).getProgress();
        // The resumed position must lie in [position, position + 500) ms, so the rebuilt window
        // resumed instead of starting from 0.
        assertTrue(resumed + " after " + position, resumed >= position && resumed < position + 500);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port")
    public void aMaximisedPreviewInPortraitKeepsTheVideo16To9() throws Exception {
        Recording.startService();
        FloatWindowManager.setTopAligned(true);
        View video = new MediaWindowView(app, "clip.mp4", false).findViewById(R.id.rootViewGroup);
        // Integer arithmetic, so the width must equal height * 16 / 9 truncated; for example, a
        // height of 360 requires a width of 640.
        assertEquals(video.getLayoutParams().height * 16 / 9, video.getLayoutParams().width);
    }

    /**
     * After the leave question is answered with Cancel, the activity must finish. Pausing,
     * stopping and destroying it must not raise a second dialog, so the latest dialog stays the
     * same one.
     */
    @Test
    public void theTexturePlayerLeftWithNoClosesWithoutAnotherQuestion() throws Exception {
        Recording.startService();
        Recording.preview();
        ActivityController<MediaActivity> screen = Robolectric.buildActivity(MediaActivity.class).setup();
        screen.get().onBackPressed();
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        leave.findViewById(R.id.buttonCancel).performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        assertEquals(leave, ShadowAlertDialog.getLatestAlertDialog());
    }
}
