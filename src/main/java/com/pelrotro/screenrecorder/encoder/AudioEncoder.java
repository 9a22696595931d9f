/*
 * Records mono 16-bit PCM from the microphone at 44100 Hz on its own thread and encodes it to AAC
 * with MediaCodec, handing each ready output buffer and any format change to the OutputListener on
 * this same thread. The constructor picks, configures and starts the codec. run then opens the
 * AudioRecord and loops, reading chunks and encoding them, until requestStop sets the stopped
 * flag; the finally block then releases the recorder and codec. When the buffer-size query fails,
 * the device model matches, or the recorder cannot initialise, muted is set and zero-filled
 * buffers are encoded instead, stamped with wall-clock time.
 */
package com.pelrotro.screenrecorder.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Process;

import com.pelrotro.screenrecorder.helper.AppUtils;
import com.pelrotro.systemapi.DeviceModel;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioEncoder  extends Thread {
    private static final String TAG = "AudioEncoder";

    public interface OutputListener {
        /** 当有新的编码完成数据包输出时被调用. */
        void onOutputBufferAvailable(MediaCodec mediaCodec, int index, MediaCodec.BufferInfo info);
        /** 当输出格式变化(如第一次有输出时)被调用. */
        void onOutputFormatChanged(MediaCodec mediaCodec, MediaFormat format);

    }

    private static int[] supportedSampleRates = {8000, 11025, 22050, 44100};

    /** 所选用的硬编码器名称. */
    private String codecName;
    /**
     * Same value as the literal "audio/mp4a-latm" that setupCodec passes to findEncoder.
     */
    private final String mimeType = MediaFormat.MIMETYPE_AUDIO_AAC;
    private MediaCodec codec;


    /**
     * Created in run, and stopped and released by releaseResources on the same thread.
     */
    private AudioRecord recorder;
    // 音频底层捕获的buffer大小
    private final int bufferSize = 4 * 1024;
    // 音频捕获采用率
    private final int sampleRate = 44100;

    private final OutputListener listener;
    /**
     * Set by requestStop from another thread and polled by the run loop and encodeChunk; being
     * atomic makes the write visible across threads.
     */
    private final  AtomicBoolean stopped = new AtomicBoolean(false);
    private byte[] silentBuffer; // used when muted
    // 捕获失败时改为编码静音数据，避免退出编码
    private boolean muted = false;

    /**
     * Timestamp clock state kept by computePresentationTime; samplesSinceBase of zero means no
     * base has been taken yet.
     */
    long ptsBase = 0;
    long samplesSinceBase = 0;
    long lastPresentationTime = 0;


    public AudioEncoder(OutputListener listener){
        this.listener = listener;
        setupCodec();
    }

    /**
     * Returns the name of the first encoder that lists mime (compared ignoring case) and whose
     * name contains codecName; a null codecName matches any name. Returns null when nothing
     * matches.
     */
    private String findEncoder(String codecName, String mime) {
        for (MediaCodecInfo capabilities : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (!capabilities.isEncoder()) {
                continue;
            }
            String name = capabilities.getName();
            for (String type : capabilities.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mime)) {
                    if (codecName == null || name.contains(codecName)) {
                        AppUtils.logInfo(TAG,String.format("vencoder %s types: %s", capabilities.getName(), type));
                        return capabilities.getName();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Pushes one chunk into the codec, then drains all output that is ready at once. If no input
     * buffer frees up within 10 ms (10_000 µs), the chunk is dropped but output is still drained.
     */
    private void encodeChunk(byte[] chunk, int size) {
        if (stopped.get() || codec == null) {
            return;
        }
        // Feed input to the encoder.
        int inputBufferId = codec.dequeueInputBuffer(10_000);
        if (inputBufferId >= 0) {
            ByteBuffer inputBuffer = getInputBuffer(inputBufferId);
            inputBuffer.clear();
            // The whole array is copied, but queueInputBuffer below marks only the first size
            // bytes as valid.
            inputBuffer.put(chunk);
            // MediaCodec expects microseconds. Muted chunks keep this wall-clock value; live
            // chunks pass size / 2 samples, because each mono 16-bit sample takes two bytes.
            long now = System.nanoTime() / 1000;
            lastPresentationTime = now;
            if (!muted) {
                lastPresentationTime = computePresentationTime(
                        now,
                        size / 2);
            }
            codec.queueInputBuffer(inputBufferId, 0, size,  lastPresentationTime, 0);
        }

        // Retrieve any available output.
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        // A timeout of 0 polls without blocking. A format change returns a negative code, so the
        // loop below does not run and any pending output waits for the next chunk.
        int outputBufferId = codec.dequeueOutputBuffer(bufferInfo, 0);
        if (outputBufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            listener.onOutputFormatChanged(codec, codec.getOutputFormat());
        }
        if (outputBufferId == MediaCodec.INFO_TRY_AGAIN_LATER) {
            AppUtils.logInfo(TAG, "INFO_TRY_AGAIN_LATER");
        }
        // The same BufferInfo object is refilled by each dequeue, so the listener must finish with
        // it before returning.
        while (outputBufferId >= 0) {
            if (stopped.get()) {
                break;
            }
            listener.onOutputBufferAvailable(codec, outputBufferId, bufferInfo);
            outputBufferId = codec.dequeueOutputBuffer(bufferInfo, 0);
        }
    }

    /**
     * From API 21 a buffer is fetched per index; older levels index into the array of input
     * buffers.
     */
    private ByteBuffer getInputBuffer(int inputBufferId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return codec.getInputBuffer(inputBufferId);
        } else {
            return codec.getInputBuffers()[inputBufferId];
        }
    }

    /**
     * Derives timestamps from the number of samples fed, not from read times. Example: 1764
     * samples give usPerFrame = 1_000_000 * 1764 / 44100 = 40000 µs. The first call sets the base
     * to now − 40000 and returns it. The next call returns base + 40000, unless the chunk start is
     * at least 80000 µs past that value, in which case the clock is re-based to the chunk start.
     * Only capture running late triggers a re-base.
     */
    private  long computePresentationTime(
            long presentationTimeUs,
            long inputSamples) {
        long usPerFrame = 1_000_000 * inputSamples / sampleRate;
        long chunkStartUs = presentationTimeUs - usPerFrame;

        if (samplesSinceBase == 0) {
            ptsBase = chunkStartUs;
            samplesSinceBase = 0;
        }

        // Drift guardrail: if capture clock and expected clock diverge too much, re-base.
        long pts = ptsBase + 1_000_000 * samplesSinceBase / sampleRate;
            long drift = chunkStartUs - pts;
            if (drift >= 2 * usPerFrame) {
                ptsBase = chunkStartUs;
                samplesSinceBase = 0;
                pts = ptsBase;
            }

        // Count the samples of this chunk for the next PTS.
        samplesSinceBase += inputSamples;
        return pts;
    }

    /**
     * An IllegalStateException from stop is printed, so release still runs. The recorder is not
     * stopped when muted.
     */
    private void releaseResources() {
        if (recorder != null) {
            try {
                if (!muted) {
                    recorder.stop();
                }

            }catch (IllegalStateException e){
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
    }


    /**
     * Configures mono AAC-LC at 96 kbps with a max input size of twice the minimum capture buffer.
     * A negative buffer size (an error code) or the listed model falls back to 4096 bytes and
     * forces muted. Exceptions are printed rather than thrown, so the constructor always returns.
     */
    protected  void setupCodec() {
        try {
            codecName = findEncoder(null,"audio/mp4a-latm");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            codec =  (codecName != null) ? MediaCodec.createByCodecName(codecName) : MediaCodec.createEncoderByType(mimeType);
            MediaFormat format = MediaFormat.createAudioFormat(mimeType,sampleRate,1);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 96000);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,AudioFormat.ENCODING_PCM_16BIT);
            AppUtils.logInfo(TAG,"minBufferSize :"+minBufferSize);
            if(minBufferSize < 0 || DeviceModel.getCurrentModel() == DeviceModel.Model.IFP50_3_811){
                minBufferSize = bufferSize;
                muted = true;
                AppUtils.logInfo(TAG,"MinBufferSizeERROR :"+muted);
            }
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, minBufferSize * 2);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * The loop exits after its current iteration, and resources are freed on the encoder thread,
     * not the caller's.
     */
    public final void requestStop() {
        stopped.set(true);
    }
    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
        // Read size for each chunk; an error code from the query falls back to 4096 bytes.
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if(bufferSize <0){
            bufferSize = this.bufferSize;
        }
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // The microphone could not be opened, so the encoder switches to silence.
        if (recorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
            muted = true;
            AppUtils.logDebug(TAG, "AudioRecord.STATE_UNINITIALIZED mute = true");
        } else {
            recorder.startRecording();
        }
        try {
            while (!stopped.get()) {
                byte[] chunk = new byte[bufferSize];
                // Nothing is read when muted, so size is 0 there.
                int size = muted ? 0 : recorder.read(chunk, 0, bufferSize);
                // Zero or negative reads (error codes) are skipped and read again.
                if (size <= 0 && !muted) {
                    continue;
                } else if (muted) {
                    // 4096 zero bytes make 2048 samples, about 46 ms of silence at 44100 Hz; the
                    // 40 ms sleep sets how often they are sent.
                    silentBuffer = new byte[this.bufferSize];
                    encodeChunk(silentBuffer, silentBuffer.length);
                    Thread.sleep(40);
                } else {
                    encodeChunk(chunk, size);
                }

            }
        }catch (Exception exception){
            exception.printStackTrace();
        }finally {
            releaseResources();
        }

    }
}
