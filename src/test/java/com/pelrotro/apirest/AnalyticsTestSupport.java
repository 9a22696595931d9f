package com.pelrotro.apirest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Host-side helpers: a fresh process state, the callback wait, and the stored row (the screen
 * recorder's Host uses the first two too).
 */
public final class AnalyticsTestSupport {

    public static final String ANDROID_ID = "0123456789abcdef";

    /** What obtainInstanceId's callback got. */
    static final class Result {
        volatile Boolean success;
        volatile String id;
    }

    /** Starts analytics as FloatWindowService does, in a fresh process state. */
    static Context start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        clearStatic(SQLiteCipherHelper.class);
        clearStatic(AnalyticsFactory.class);
        AnalyticsFactory.init(context, "store", "1.19.3", "Screen Recorder");
        return context;
    }

    /** Drops a cached singleton, as a new process would. */
    public static void clearStatic(Class<?> cls) throws Exception {
        Field field = cls.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Calls obtainInstanceId and waits until its callback ran. */
    static Result obtain(Context context) {
        Result result = new Result();
        AnalyticsFactory.getInstance().obtainInstanceId(context, (success, args) -> {
            result.id = args[0];
            result.success = success;
        });
        await(() -> result.success != null);
        return result;
    }

    /** Runs the main looper (retrofit's callback thread on Android) until done, at most 10 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static ContentValues row() {
        return SQLiteCipherHelper.getInstance().readRow();
    }

    static JSONObject analytics() throws Exception {
        return new JSONObject(row().getAsString("Analytics"));
    }

    private AnalyticsTestSupport() {
    }
}
