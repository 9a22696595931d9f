/*
 * Covers the small window that a refused consent leaves. Its own Record click at the first frame
 * reopens the resolution window, its close button stops the service, and its RTMP button opens the
 * stream settings. In that window, confirm stays at alpha 125 and does nothing until both URL and
 * key are filled; at 255 it saves them together with the record-stream choice and starts consent
 * again. A granted consent then streams to URL/key and records a segment alongside.
 */
package com.pelrotro.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelrotro.screenrecorder.helper.FloatWindowManager;
import com.pelrotro.screenrecorder.helper.ScreenRecorder;
import com.pelrotro.screenrecorder.helper.SettingsManager;
import com.pelrotro.screenrecorder.service.FloatWindowService;
import com.pelrotro.screenrecorder.view.FloatWindowSmallView;
import com.pelrotro.screenrecorder.view.ResolutionSelectionView;
import com.pelrotro.screenrecorder.view.StreamSettingsView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The small window that a refused consent leaves, and the stream settings it opens. The small
 * window clicks Record by itself at its first frame; the user's other clicks here come as it
 * appears.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallWindowTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Recording.startService();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        Recording.end();
    }

    /**
     * This must run while the resolution window is shown, and it returns the small window before
     * any idling lets it click Record.
     */
    private static FloatWindowSmallView refused() {
        Host.window(ResolutionSelectionView.class).findViewById(R.id.resolution_selection_confirm).performClick();
        ScreenCapture.answer(false);
        return Host.window(FloatWindowSmallView.class);
    }

    @Test
    public void recordOpensTheResolutionWindowAndCloseStopsTheService() {
        FloatWindowSmallView small = refused();
        assertNotNull(small);
        // Idling lets the small window click Record, which replaces it with the resolution window.
        Host.idle();
        assertNull(Host.window(FloatWindowSmallView.class));
        assertNotNull(Host.window(ResolutionSelectionView.class));

        // A second refusal gives a new small window, and close is clicked before it draws, so its
        // Record click never fires.
        refused().findViewById(R.id.small_window_close).performClick();
        assertNull(Host.window(FloatWindowSmallView.class));
        assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void rtmpSettingsConfirmStreamsToBaseSlashKeyAndRecords() throws Exception {
        // The RTMP button replaces the small window with the stream settings window.
        refused().findViewById(R.id.small_window_image_rtmp).performClick();
        assertNull(Host.window(FloatWindowSmallView.class));
        StreamSettingsView settings = Host.window(StreamSettingsView.class);
        EditText url = settings.findViewById(R.id.et_stream_url);
        EditText key = settings.findViewById(R.id.et_stream_key);
        ImageView confirm = settings.findViewById(R.id.btn_settings_confirm);
        url.setText("rtmp://127.0.0.1/live");
        // With the URL alone, confirm is dimmed to 125, and a click neither closes the window nor
        // starts the consent relay.
        assertEquals(125, confirm.getImageAlpha());
        confirm.performClick();
        assertNotNull(Host.window(StreamSettingsView.class));
        assertNull(shadowOf(app).peekNextStartedActivity());

        key.setText("k1");
        // Once a key is added, confirm is fully opaque at 255.
        assertEquals(255, confirm.getImageAlpha());
        // Ticking record-stream keeps a file as well, which the segment check at the end proves.
        settings.findViewById(R.id.chk_record_stream).performClick();
        confirm.performClick();
        assertNull(Host.window(StreamSettingsView.class));
        assertEquals("rtmp://127.0.0.1/live k1 true", SettingsManager.getInstance().getStreamUrl() + " "
                + SettingsManager.getInstance().getStreamKey() + " " + SettingsManager.getInstance().isRecordStream());
        // Confirming restarted the consent relay, and granting it starts streaming.
        ScreenCapture.answer(true);
        assertEquals("com.pelrotro.screenrecorder.START_RECORDING", Recording.lastBroadcast());
        Recording.run(FloatWindowManager::isCompact);
        // The stream target is the URL, a slash and the key, logged with the 1280x720 size.
        assertEquals("start rtmp://127.0.0.1/live/k1 1280x720", ShadowLog.getLogsForTag("RtmpStreamer").get(0).msg);
        File segment = new File(ScreenRecorder.getInstance().getCurrentFilePath());
        Recording.run(() -> segment.length() > 0);
    }
}
