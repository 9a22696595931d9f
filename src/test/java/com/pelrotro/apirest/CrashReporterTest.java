/*
 * Checks that CrashReporter installs itself as the default uncaught-exception handler at most
 * once, increments ExceptionCount in the stored analytics when a thread crashes, and passes the
 * throwable on to the handler that was installed before it. The finally block puts back the JVM's
 * original handler and stops the server, so later tests run unaffected.
 */
package com.pelrotro.apirest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelrotro.apirest.stub.LocalAnalyticsServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    @Test
    public void registeredOnceCountsTheCrashAndHandsItOn() throws Exception {
        LocalAnalyticsServer server = new LocalAnalyticsServer();
        DotComURL.createUrl = server.url("/instances?key=");
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        try {
            Context context = AnalyticsTestSupport.start();
            AnalyticsTestSupport.obtain(context);
            // The recording handler is installed before register, so CrashReporter keeps it as the
            // one to hand crashes on to.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));

            new CrashReporter(context, "recorderStoreProduction", "production", "Screen Recorder").register();
            Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
            // A second register must leave the first reporter in place rather than wrapping it
            // again.
            new CrashReporter(context, "recorderStoreProduction", "production", "Screen Recorder").register();
            assertTrue(installed instanceof CrashReporter);
            assertSame(installed, Thread.getDefaultUncaughtExceptionHandler());

            RuntimeException crash = new RuntimeException("crash");
            Thread thread = new Thread(() -> {
                throw crash;
            });
            thread.start();
            // The uncaught handler runs on the dying thread before it terminates, so after join
            // the count and the handed-on list are final.
            thread.join();

            assertEquals(1, AnalyticsTestSupport.analytics().getInt("ExceptionCount"));
            assertEquals(List.of(crash), handedOn);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
            server.stop();
        }
    }
}
