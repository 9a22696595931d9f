/*
 * Drives the recording flow end to end against the service that setUp starts. Confirming the
 * resolution window leads to the consent relay, which ScreenCapture answers: a refusal leaves the
 * small window, and a grant broadcasts the start, shows the countdown and then the compact bar
 * while ScreenRecorder writes segments. Pausing closes a segment and resuming opens the next.
 * Stopping merges the segments into the file that current() then names, and the test reads it back
 * track by track. The segments are written here as tiny MP4s whose one-byte samples mark their
 * order, so the merged file reads as "[1, 2, 3]".
 */
package com.pelrotro.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelrotro.screenrecorder.helper.FloatWindowManager;
import com.pelrotro.screenrecorder.helper.ScreenRecorder;
import com.pelrotro.screenrecorder.service.FloatWindowService;
import com.pelrotro.screenrecorder.view.FloatWindowBigView;
import com.pelrotro.screenrecorder.view.FloatWindowSmallView;
import com.pelrotro.screenrecorder.view.MediaWindowView;
import com.pelrotro.screenrecorder.view.ResolutionSelectionView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp4parser.boxes.sampleentry.AudioSampleEntry;
import org.mp4parser.boxes.sampleentry.SampleEntry;
import org.mp4parser.boxes.sampleentry.VisualSampleEntry;
import org.mp4parser.muxer.AbstractTrack;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Sample;
import org.mp4parser.muxer.SampleImpl;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.TrackMetaData;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The consent, the countdown window and the recording bar, through the app's own recorder. */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // JUnit runs tearDown's Recording.end after every test, whether the test passed or failed,
        // so each test starts from a freshly started service.
        Recording.startService();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        Recording.end();
    }

    /**
     * This is the path of the segment being written now; after a stop, the same call names the
     * merged output, which the second test opens with MovieCreator.
     */
    private static String current() {
        return ScreenRecorder.getInstance().getCurrentFilePath();
    }

    /**
     * These are the built-in display plus any virtual display made from the projection, so index 1
     * is the recording's while it runs and the count returns to 1 once it is released.
     */
    private Display[] displays() {
        return app.getSystemService(DisplayManager.class).getDisplays();
    }

    @Test
    public void consentRefusedShowsTheSmallWindowGrantedRecordsWithTheBar() throws Exception {
        // Confirming makes the app start its permission relay, and answer(false) hands that relay
        // a cancelled result.
        Host.window(ResolutionSelectionView.class).findViewById(R.id.resolution_selection_confirm).performClick();
        ScreenCapture.answer(false);
        assertNotNull(Host.window(FloatWindowSmallView.class));
        // The small window clicks Record by itself at its first frame, which brings the resolution
        // window back for the second pass.
        Host.idle();

        Host.window(ResolutionSelectionView.class).findViewById(R.id.resolution_selection_confirm).performClick();
        ScreenCapture.answer(true);
        // A grant is announced by broadcast before the countdown window is checked.
        assertEquals("com.pelrotro.screenrecorder.START_RECORDING", Recording.lastBroadcast());
        assertNotNull(Host.window(FloatWindowBigView.class).findViewById(R.id.animation_countTimer));
        // This waits until the countdown has turned the big window into the compact recording bar.
        Recording.run(FloatWindowManager::isCompact);

        FloatWindowBigView bar = Host.window(FloatWindowBigView.class);
        // Only the bar is left on screen.
        assertEquals(1, Host.windows().size());
        // The token from ScreenCapture logs every method the app calls on it; start appears
        // exactly once.
        assertEquals(Collections.singletonList("start"), ScreenCapture.projectionCalls);
        Display display = displays()[1];
        // The virtual display is named after MainActivity and sized 1280x720 from the resolution
        // that the confirm click accepted.
        assertEquals("MainActivity 1280x720", display.getName() + " " + display.getWidth() + "x" + display.getHeight());
        assertTrue(Recording.encoding());
        // The muxer starts once both encoders reported their format; then the audio packets arrive.
        File segment = new File(current());
        // With no drive chosen, segments go to the myviewboard folder under the app's external
        // files directory.
        assertEquals(new File(app.getExternalFilesDir(null), "myviewboard"), segment.getParentFile());
        // The AAC encoder set up by ScreenCapture turns each microphone chunk into a 256-byte
        // packet, so the file grows once those packets are written.
        Recording.run(() -> segment.length() > 0);
        TextView seconds = bar.findViewById(R.id.recording_ss);
        // The microphone delivers PCM in real time, so the seconds field reads "01" only after
        // about a second of wall-clock time, while hours and minutes still read "00".
        Recording.run(() -> seconds.getText().toString().equals("01"));
        assertEquals("00:00:", ((TextView) bar.findViewById(R.id.recording_hh)).getText() + "" + ((TextView) bar.findViewById(R.id.recording_mm)).getText());
    }

    @Test
    public void pauseResumeAndStopMergeTheSegmentsIntoThePreview() throws Exception {
        FloatWindowBigView bar = Recording.record();
        CheckBox pause = bar.findViewById(R.id.recording_pause);
        // The list is fetched once and read again inside the wait conditions, which rely on its
        // size growing as segments close.
        List<String> segments = ScreenRecorder.getInstance().getSegmentPaths();
        String first = current();
        // Pause closes the first segment: the list gains it and encoding stops, and the wait also
        // needs the checkbox enabled before the next click.
        pause.performClick();
        Recording.run(() -> segments.size() == 1 && pause.isEnabled() && !Recording.encoding());
        // Resume opens a new segment under a new path, which is read once encoding runs again.
        pause.performClick();
        Recording.run(() -> pause.isEnabled() && Recording.encoding());
        String second = current();
        // A second pause closes that segment, leaving exactly the two paths in order.
        pause.performClick();
        Recording.run(() -> segments.size() == 2 && pause.isEnabled());
        assertEquals(Arrays.asList(first, second), segments);
        // What the device's muxer would have written: real MP4 segments.
        writeMp4(first, new int[] {1, 2}, new int[] {1});
        writeMp4(second, new int[] {3}, new int[] {2, 3});

        // Stop merges both segments and shows the preview window.
        bar.findViewById(R.id.recording_stop).performClick();
        Recording.run(() -> Host.window(MediaWindowView.class) != null);
        // Stopping also sends the user to the home screen.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertNull(Host.window(FloatWindowBigView.class));
        // The projection saw start and then stop, and its virtual display is gone.
        assertEquals(Arrays.asList("start", "stop"), ScreenCapture.projectionCalls);
        assertEquals(1, displays().length);
        // The order of the tracks follows writeMp4: track 0 is video and track 1 is audio.
        Movie merged = MovieCreator.build(current());
        assertEquals("vide [1, 2, 3]", samples(merged.getTracks().get(0)));
        assertEquals("soun [1, 2, 3]", samples(merged.getTracks().get(1)));
    }

    @Test
    public void aFailedMergeShowsNotSavedAndStopsTheService() throws Exception {
        // Here the test writes no segments itself, and stopping must take the not-saved path.
        FloatWindowBigView bar = Recording.record();
        CheckBox pause = bar.findViewById(R.id.recording_pause);
        pause.performClick();
        Recording.run(() -> pause.isEnabled() && !Recording.encoding());
        pause.performClick();
        Recording.run(() -> pause.isEnabled() && Recording.encoding());

        bar.findViewById(R.id.recording_stop).performClick();
        Recording.run(() -> FloatWindowManager.getRecordView() == null);
        assertFalse(Recording.encoding());
        assertEquals(1, displays().length);
        // The user sees the not-saved toast, the service stops itself, and no window remains.
        assertEquals(app.getString(R.string.toast_file_not_save), ShadowToast.getTextOfLatestToast());
        assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(Host.windows().isEmpty());
    }

    /**
     * This reduces a track to its handler and the first byte of each sample; three one-byte video
     * samples 1, 2 and 3 give "vide [1, 2, 3]".
     */
    private static String samples(Track track) {
        List<Integer> bytes = new ArrayList<>();
        for (Sample sample : track.getSamples()) {
            bytes.add((int) sample.asByteBuffer().get(0));
        }
        return track.getHandler() + " " + bytes;
    }

    /** A real MP4 with a video and an audio track of one-byte samples. */
    private static void writeMp4(String path, int[] video, int[] audio) throws Exception {
        // Each value becomes one sample; DefaultMp4Builder lays out both tracks, and
        // writeContainer writes the whole file over whatever is at path.
        Movie movie = new Movie();
        movie.addTrack(new Samples("vide", new VisualSampleEntry("avc1"), video));
        movie.addTrack(new Samples("soun", new AudioSampleEntry("mp4a"), audio));
        try (FileChannel out = new FileOutputStream(path).getChannel()) {
            new DefaultMp4Builder().build(movie).writeContainer(out);
        }
    }

    /**
     * This is an in-memory track: one sample entry shared by every sample, fixed durations, and
     * the handler that samples() reads back.
     */
    private static final class Samples extends AbstractTrack {
        private final String handler;
        private final SampleEntry entry;
        private final List<Sample> samples = new ArrayList<>();
        private final TrackMetaData metaData = new TrackMetaData();

        Samples(String handler, SampleEntry entry, int[] bytes) {
            super(handler);
            this.handler = handler;
            this.entry = entry;
            for (int b : bytes) {
                samples.add(new SampleImpl(ByteBuffer.wrap(new byte[] {(byte) b}), entry));
            }
            // A timescale of 1000 makes each 40-unit duration 40 ms, so three samples last 120 ms.
            metaData.setTimescale(1000);
        }

        @Override
        public List<SampleEntry> getSampleEntries() {
            return Collections.singletonList(entry);
        }

        @Override
        public long[] getSampleDurations() {
            // There is one duration per sample, so the array length always matches the sample
            // count.
            long[] durations = new long[samples.size()];
            Arrays.fill(durations, 40);
            return durations;
        }

        @Override
        public TrackMetaData getTrackMetaData() {
            return metaData;
        }

        @Override
        public String getHandler() {
            return handler;
        }

        @Override
        public List<Sample> getSamples() {
            return samples;
        }

        @Override
        public void close() {
        }
    }
}
