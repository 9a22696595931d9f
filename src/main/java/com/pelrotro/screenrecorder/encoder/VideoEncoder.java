/*
 * Encodes the screen to H.264 by making a MediaCodec input surface the output of a VirtualDisplay.
 * The constructor sets the bit rate from the resolution, picks an AVC encoder, and starts it in
 * asynchronous mode with codecCallback. run attaches the surface to the display and then spins
 * until stopped is set, either by requestStop or by a codec error, before releasing the codec,
 * surface and display. Encoded packets reach the OutputListener on the codec's callback thread,
 * not on this thread.
 */
package com.pelrotro.screenrecorder.encoder;

import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.view.Surface;

import com.pelrotro.screenrecorder.helper.AppUtils;
import com.pelrotro.systemapi.DeviceModel;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoEncoder extends Thread {

    public interface OutputListener {
        /** 当有新的编码完成数据包输出时被调用. */
        void onOutputBufferAvailable(MediaCodec mediaCodec, int index, MediaCodec.BufferInfo info);

        /** 当输出格式变化(如第一次有输出时)被调用. */
        void onOutputFormatChanged(MediaCodec mediaCodec, MediaFormat format);

    }
    private final int width;
    private final int height;
    private final int bitRate;

    /**
     * Created by setupEncoder and attached to the display in run.
     */
    private Surface inputSurface;
    private final VirtualDisplay virtualDisplay;

    private final OutputListener listener;

    /**
     * Shared by the caller, the callback thread and the spinning run thread.
     */
    private final  AtomicBoolean stopped = new AtomicBoolean(false);
    /**
     * These callbacks run on the codec's callback thread, not on this thread. Data output is
     * suppressed once stopped, but format changes are still forwarded. An error stops the thread,
     * which then releases the codec.
     */
    private final MediaCodec.Callback codecCallback = new MediaCodec.Callback() {
        @Override
        public void onError(MediaCodec codec, MediaCodec.CodecException e) {
            AppUtils.logError("ScreenRecorder", "onError");
            requestStop();
        }

        // Input comes from the surface, so nothing is queued here; the index is only logged.
        @Override
        public void onInputBufferAvailable(MediaCodec codec, int index) {
            AppUtils.logDebug("ScreenRecorder","onInputBufferAvailable index "+index);
        }

        @Override
        public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
            if (!stopped.get()) {
                listener.onOutputBufferAvailable(codec, index, info);
            }
        }

        @Override
        public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
            listener.onOutputFormatChanged(codec,format);
        }
    };
    private MediaCodec codec;

    /**
     * Set by chooseColorFormat to the first AVC encoder found, or null; setupEncoder uses it to
     * create the codec by name.
     */
    private MediaCodecInfo codecInfo;
    /**
     * Returns the largest format between YUV420Planar (19) and YUV420SemiPlanar (21), or 0 if
     * none. A list holding 19, 21 and COLOR_FormatSurface yields 21. setupEncoder relies on the
     * codecInfo it sets.
     */
    private int chooseColorFormat(){
        try {
            codecInfo = findEncoder(null,"video/avc");
        } catch (Exception e) {
            e.printStackTrace();
        }
        int matchedColorFormat = 0;
        MediaCodecInfo.CodecCapabilities cc = codecInfo.getCapabilitiesForType("video/avc");
        for (int i = 0; i < cc.colorFormats.length; i++) {
            int cf = cc.colorFormats[i];
            AppUtils.logInfo("ScreenRecorder",String.format("vencoder %s supports color fomart 0x%x(%d)", codecInfo.getName(), cf, cf));
            // choose YUV for h.264, prefer the bigger one.
            if (cf >= MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar && cf <= MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                if(cf > matchedColorFormat){
                    matchedColorFormat = cf;
                }
            }
        }
        // Profiles and levels are only logged.
        for (int i = 0; i < cc.profileLevels.length; i++) {
            MediaCodecInfo.CodecProfileLevel pl = cc.profileLevels[i];
            AppUtils.logInfo("ScreenRecorder",String.format("vencoder %s support profile %d, level %d", codecInfo.getName(), pl.profile, pl.level));
        }
        AppUtils.logInfo("ScreenRecorder",String.format("vencoder %s choose color format 0x%x(%d)", codecInfo.getName(), matchedColorFormat, matchedColorFormat));
        return matchedColorFormat;
    }

    /**
     * If setup throws, any codec already created is released and the error is rethrown as a
     * RuntimeException. The display is stored only after setup succeeds.
     */
    public VideoEncoder(int width, int height, int bitRate, VirtualDisplay virtualDisplay ,OutputListener listener) {
        super("ScreenRecorder");
        this.width = width;
        this.height = height;
        this.bitRate = computeBitRate(width,height,bitRate);
        this.listener = listener;
        try {
            setupEncoder();
        } catch (Exception e) {
            if (codec != null) {
                codec.release();
            }
            throw new RuntimeException(e);
        }

        this.virtualDisplay = virtualDisplay;
    }
    /**
     * Returns the first encoder whose supported types include mime (ignoring case) and whose name
     * contains codecName (null matches any); returns null if none.
     */
    public static MediaCodecInfo findEncoder(String codecName, String mime) {
        for (MediaCodecInfo capabilities : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (!capabilities.isEncoder()) {
                continue;
            }
            String name = capabilities.getName();
            for (String type : capabilities.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mime)) {
                    if (codecName == null || name.contains(codecName)) {
                        AppUtils.logInfo("ScreenRecorder",String.format("vencoder %s types: %s", capabilities.getName(), type));
                        return capabilities;
                    }
                }
            }
        }
        return null;
    }
    /**
     * Sets 30 fps, a keyframe every second, and repeats the last frame after 33333 µs without
     * screen change. setCallback must precede configure for asynchronous mode, and
     * createInputSurface must sit between configure and start.
     */
    private void setupEncoder() throws IOException{
        chooseColorFormat();
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(
                MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities. COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        // 设置如果画面没变化的话重复最后一帧
        format.setLong(MediaFormat.KEY_REPEAT_PREVIOUS_FRAME_AFTER, 1000000 / 30 );
        // The listed model, or a null codecInfo, falls back to the platform's default AVC encoder.
        if (DeviceModel.getCurrentModel() != DeviceModel.Model.IFP50_3_811 && codecInfo != null) {
            // Create a MediaCodec for the desired codec, then configure it as an
            // encoder with our desired properties. Request a Surface to use for
            // input.
            codec =  MediaCodec.createByCodecName(codecInfo.getName());
        }else {
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        }
        codec.setCallback(codecCallback);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        inputSurface = codec.createInputSurface();
        codec.start();
    }


    /**
     * Returns only once stopped is set.
     */
    private void waitForStop() {
        while (!stopped.get()) {
            // The callback interface is notified on another thread, so just spin
            // here until stop was requested.
        }
    }

    /**
     * Frees the codec first, then its input surface, then the display. virtualDisplay is final and
     * is not cleared.
     */
    private void releaseResources() {
        if (codec != null) {
            // A codec in its error state refuses stop but can still be released.
            try {
                codec.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            codec.release();
            codec = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
    }

    /**
     * Picks the first tier that both dimensions fit. 1920x1080 fails 1280x720 and gets 6 Mbps;
     * portrait 1080x1920 fails every tier up to 3840x2160 and gets 34 Mbps. Only sizes beyond 4K
     * keep the requested bitRate.
     */
    private int computeBitRate(int width, int height, int bitRate){
        // 根据分辨率来调整码率
        if (width <= 1280 && height <= 720 ) {
            return 4000000;
        }
        if (width <= 1920 && height <= 1080 ) {
            return 6000000;
        }
        if (width <= 2560 && height <= 1440 ) {
            return 13000000;
        }
        if (width <= 3840 && height <= 2160 ) {
            return 34000000;
        }
        return bitRate;
    }

    public final void requestStop() {
        stopped.set(true);
    }

    @Override
    public void run() {
        // Frames start reaching the encoder once the display renders into its input surface.
        virtualDisplay.setSurface(inputSurface);
        try {
            waitForStop();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseResources();
        }
    }
}
