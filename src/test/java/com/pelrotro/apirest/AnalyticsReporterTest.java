/*
 * Exercises the analytics instance-id flow against a local HTTP server. obtainInstanceId creates a
 * stored row, posts it to the create URL and records in DataSend whether that worked; a later
 * start reuses the row's id and resends only a failed row. recordUpdate and countEvent edit the
 * Analytics JSON kept in the row, and uploadAnalytics sends it to the update URL. Each test starts
 * from cleared singletons, as a new process would.
 */
package com.pelrotro.apirest;

import static com.pelrotro.apirest.AnalyticsTestSupport.analytics;
import static com.pelrotro.apirest.AnalyticsTestSupport.obtain;
import static com.pelrotro.apirest.AnalyticsTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;

import com.pelrotro.apirest.stub.LocalAnalyticsServer;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsReporterTest {

    private LocalAnalyticsServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        context = AnalyticsTestSupport.start();
    }

    @After
    public void tearDown() {
        // The unreachable-server test replaces this field with a second server, so tearDown stops
        // whichever one is current.
        server.stop();
    }

    /** The run's setting: DotComURL's public URLs point at the local stand-in server. */
    private static LocalAnalyticsServer startServer() throws Exception {
        LocalAnalyticsServer server = new LocalAnalyticsServer();
        // The key value is left empty here; the requests the tests check match key=[^&]+, so the
        // code appends a non-empty key.
        DotComURL.createUrl = server.url("/instances?key=");
        // The update request is expected at /instances/<id>?key=..., so the uid segment is
        // replaced by the instance id.
        DotComURL.updateUrl = server.url("/instances/uid?key=");
        return server;
    }

    @Test
    public void obtainInstanceIdCreatesTheRowAndSendsIt() throws Exception {
        AnalyticsTestSupport.Result result = obtain(context);

        assertTrue(result.success);
        String id = result.id;
        // The id is 32 uppercase hex characters, and the same value must be stored as UniqueID.
        assertTrue(id, id.matches("[0-9A-F]{32}"));
        ContentValues row = row();
        assertEquals(id, row.getAsString("UniqueID"));
        assertEquals("Succeeded", row.getAsString("DataSend"));
        assertEquals("Android SDK: " + Build.VERSION.SDK_INT, row.getAsString("OSInfo"));
        JSONObject hw = new JSONObject(row.getAsString("AllHWInfo"));
        // start() sets ANDROID_ID to the lowercase 0123456789abcdef, so the stored hardware info
        // holds it in uppercase.
        assertEquals("0123456789ABCDEF", hw.getString("Android ID"));
        assertEquals(Build.MODEL, hw.getString("Model"));
        // Each ABI is followed by " : ", so ["arm64-v8a", "armeabi-v7a"] gives "arm64-v8a :
        // armeabi-v7a : ".
        assertEquals(String.join(" : ", Build.SUPPORTED_ABIS) + " : ", hw.getString("Support_abi"));
        JSONObject analytics = analytics();
        assertEquals("1.19.3", analytics.getString("CurrentVersion"));
        assertEquals("1.19.3", analytics.getString("UpdateHistory"));
        // A new row starts both counters at 0, and its history holds only the current version.
        assertEquals(0, analytics.getInt("StartupCount"));
        assertEquals(0, analytics.getInt("ExceptionCount"));
        assertEquals("store", analytics.getString("DeployChannel"));
        assertEquals("Screen Recorder", analytics.getString("AppName"));

        // A zero wait is enough because obtain returned only after the callback ran, and by then
        // the create request had already arrived.
        LocalAnalyticsServer.Request create = server.nextRequest(0);
        assertTrue(create.uri, create.uri.matches("/instances\\?key=[^&]+"));
        JSONObject body = new JSONObject(create.body);
        assertEquals(id, body.getString("UniqueID"));
        assertEquals("1.19.3", body.getJSONObject("Analytics").getString("CurrentVersion"));
        assertEquals("0123456789ABCDEF", body.getJSONObject("AllHWInfo").getString("Android ID"));

        // Next start: the id comes from the row, and a row already sent is not sent again.
        AnalyticsTestSupport.clearStatic(AnalyticsFactory.class);
        // With a null callback the id is still returned directly, here read back from the stored
        // row.
        assertEquals(id, AnalyticsFactory.getInstance().obtainInstanceId(context, null));
        // No request within 300 ms shows that a row marked Succeeded is not posted again.
        assertNull(server.nextRequest(300));
    }

    @Test
    public void theDisplayAppKeepsItsAnalyticsWhenTheReplyHasNone() throws Exception {
        // Re-initialised as the Display app; the stored AppName must stay Display even though the
        // reply brings no analytics.
        AnalyticsFactory.init(context, "store", "1.19.3", "Display");
        AnalyticsTestSupport.Result result = obtain(context);

        assertTrue(result.success);
        assertEquals("Succeeded", row().getAsString("DataSend"));
        assertEquals("Display", analytics().getString("AppName"));
    }

    @Test
    public void startupFlowUploadsTheUpdatedAnalytics() throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        // The callback chains recordUpdate, countEvent and uploadAnalytics as the startup flow
        // does, and it runs only while await drives the main looper.
        String id = AnalyticsFactory.getInstance().obtainInstanceId(context, (success, args) -> {
            AnalyticsFactory.getInstance().recordUpdate();
            AnalyticsFactory.getInstance().countEvent("StartupCount");
            AnalyticsFactory.getInstance().uploadAnalytics(context);
            done.set(true);
        });
        AnalyticsTestSupport.await(done::get);

        // The create request has to arrive before the update, which carries the id returned above.
        assertTrue(server.nextRequest(5000).uri.startsWith("/instances?key="));
        LocalAnalyticsServer.Request update = server.nextRequest(5000);
        assertNotNull(update);
        assertTrue(update.uri, update.uri.matches("/instances/" + id + "\\?key=[^&]+"));
        JSONObject body = new JSONObject(update.body);
        assertEquals(id, body.getString("UniqueID"));
        // A single countEvent raises StartupCount from 0 to 1 before the upload.
        assertEquals(1, body.getJSONObject("Analytics").getInt("StartupCount"));
    }

    @Test
    public void unreachableServerGivesFalseAndTheNextStartResends() throws Exception {
        // Stopping the server first makes the create request fail.
        server.stop();

        AnalyticsTestSupport.Result result = obtain(context);

        // The callback still gets the new id, with success false, and the row is kept and marked
        // Failed.
        assertFalse(result.success);
        String id = result.id;
        assertEquals(id, row().getAsString("UniqueID"));
        assertEquals("Failed", row().getAsString("DataSend"));
        // The flow goes on without the server.
        AnalyticsFactory.getInstance().recordUpdate();
        AnalyticsFactory.getInstance().countEvent("StartupCount");
        AnalyticsFactory.getInstance().uploadAnalytics(context);
        // The counter is updated in the stored row even though the upload cannot reach any server.
        assertEquals(1, analytics().getInt("StartupCount"));

        // A new server and cleared singletons stand for the next start; because the row is still
        // Failed, obtain posts it again with the same id.
        server = startServer();
        AnalyticsTestSupport.clearStatic(AnalyticsFactory.class);
        result = obtain(context);

        assertTrue(result.success);
        assertEquals(id, result.id);
        assertEquals("Succeeded", row().getAsString("DataSend"));
        assertEquals(id, new JSONObject(server.nextRequest(0).body).getString("UniqueID"));
    }

    @Test
    public void recordUpdateAppendsOnceAndCountEventIncrements() throws Exception {
        obtain(context);

        // Simulates the app starting after an upgrade to 1.20.0.
        AnalyticsFactory.init(context, "store", "1.20.0", "Screen Recorder");
        assertTrue(AnalyticsFactory.getInstance().recordUpdate());
        // The first call appends 1.20.0 to the history and returns true; the second finds it
        // already current and returns false.
        assertFalse(AnalyticsFactory.getInstance().recordUpdate());
        assertEquals("1.19.3 1.20.0", analytics().getString("UpdateHistory"));
        assertEquals("1.20.0", analytics().getString("CurrentVersion"));

        AnalyticsFactory.getInstance().countEvent("StartupCount");
        AnalyticsFactory.getInstance().countEvent("StartupCount");
        AnalyticsFactory.getInstance().countEvent("OtherEvent");
        // Two StartupCount events give 2, while OtherEvent leaves ExceptionCount at 0.
        assertEquals(2, analytics().getInt("StartupCount"));
        assertEquals(0, analytics().getInt("ExceptionCount"));
    }
}
