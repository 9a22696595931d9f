package com.pelrotro.screenrecorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppCompatCallbacks;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.IBinder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in, on the host's side, for Android's screen capture, which Robolectric does not provide:
 * the system's consent dialog hands out a projection token, a plain IMediaProjection that records
 * the calls made on it (MediaProjectionManager needs no service binder for this); Robolectric's
 * DisplayManager creates the virtual display the app asks the projection for. It also sets up the
 * device's media for Robolectric's parts: an H.264 and an AAC encoder in the codec list (the AAC
 * one turns each PCM chunk into a 256-byte packet; the H.264 one gets no frames, as Robolectric's
 * MediaCodec gives it no input surface), a microphone that delivers PCM in real time, and a player
 * that knows every file as a 10-second video.
 */
final class ScreenCapture {

    /** Methods the app called on the projection token, in order (e.g. start, stop). */
    static final List<String> projectionCalls = new CopyOnWriteArrayList<>();

    /** Call after Host.boot, before the first window. */
    static void install() {
        // On the device the app-compat changes newer than the app's target SDK (29) are off, as
        // ActivityThread installs them; Robolectric turns all on. 269849258 (Android 14) makes a
        // projection refuse a virtual display before a callback is registered.
        AppCompatCallbacks.install(new long[] {269849258L}, new long[0]);
        projectionCalls.clear();
        ShadowMediaCodecList.reset();
        ShadowMediaCodecList.addCodec(encoder("host.avc.encoder", MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080)));
        ShadowMediaCodecList.addCodec(encoder("host.aac.encoder", MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1)));
        ShadowMediaCodec.addEncoder("host.aac.encoder", new ShadowMediaCodec.CodecConfig(44100, 256, (in, out) -> out.put(new byte[256])));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    // 16-bit mono at 44.1 kHz
                    Thread.sleep(sizeInBytes * 1000L / 88200);
                } catch (InterruptedException e) {
                    return 0;
                }
                return sizeInBytes;
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
    }

    private static MediaCodecInfo encoder(String name, MediaFormat format) {
        MediaCodecInfoBuilder.CodecCapabilitiesBuilder capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(format).setIsEncoder(true).setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0]);
        if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
            capabilities.setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface});
        }
        return MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(true).setCapabilities(capabilities.build()).build();
    }

    /**
     * The user answers the consent dialog that the app's relay activity (GetPermissionActivity,
     * which the app has just started) asked the system for.
     */
    static void answer(boolean granted) {
        Intent relay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(GetPermissionActivity.class, relay).setup().get();
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // (the system's dialog, not one of the app's screens)
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent result = null;
        if (granted) {
            result = new Intent();
            // MediaProjectionManager.EXTRA_MEDIA_PROJECTION
            result.putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token());
        }
        shadowOf(activity).receiveResult(consent, granted ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
    }

    private static IBinder token() {
        Binder binder = new Binder();
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[] {IMediaProjection.class}, (proxy, method, args) -> {
                    if (method.getName().equals("asBinder")) {
                        return binder;
                    }
                    projectionCalls.add(method.getName());
                    Class<?> type = method.getReturnType();
                    // valid, may project; flags are applied as given
                    return type == boolean.class ? Boolean.TRUE : type == int.class ? (args != null ? args[0] : 0) : null;
                });
        binder.attachInterface(projection, "android.media.projection.IMediaProjection");
        return binder;
    }

    /** The window system creates the surface of a SurfaceView the app shows. */
    static void createSurface(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    private ScreenCapture() {
    }
}
