/*
 * Records the screen by mirroring it onto a MediaProjection virtual display, encodes video and
 * audio with the encoder classes, and writes the encoded samples into an MP4 file through
 * MediaMuxer. The same buffers can also go to an RTMP streamer. The order of calls is: start()
 * stores the size and opens the permission activity; onProjectionResult() obtains the projection;
 * startRecording() builds the display, the callbacks, the encoders and the muxer, then starts the
 * encoders. The encoder callbacks supply the track formats, which start the muxer, and then the
 * samples. stopRecording() finalizes the file, records it as a segment and, on a final stop, ends
 * the projection and joins all segments with mp4parser.
 */
package com.pelrotro.screenrecorder.helper;

import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.view.View;

import com.pelrotro.screenrecorder.GetPermissionActivity;
import com.pelrotro.screenrecorder.encoder.AudioEncoder;
import com.pelrotro.screenrecorder.encoder.VideoEncoder;
import com.pelrotro.screenrecorder.service.FloatWindowService;
import com.pelrotro.screenrecorder.view.FloatWindowBigView;
import com.pelrotro.systemapi.device.DeviceFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.mp4parser.Container;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.AppendTrack;

import stream.rtmp.core.RtmpListener;
import stream.rtmp.core.RtmpStreamer;

/**
 * A process-wide singleton. Recording state lives in its fields and is shared between the public
 * setters and the encoder callbacks; only the muxer paths (releaseEncoders, startMuxerIfReady,
 * writeSample) are synchronized on the instance.
 */
public class ScreenRecorder {
    private static final String TAG = ScreenRecorder.class.getSimpleName();
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built object.
     */
    private static volatile ScreenRecorder instance = null;
    /**
     * Passed to the VideoEncoder constructor as the bitrate: 6000000 per second.
     */
    private final int bitrate = 6000000;
    private final int timeoutMs = 1000;
    /**
     * Paths of the MP4 files recorded so far. stopRecording appends to it, deleteAllFiles and an
     * interrupted start clear it, and a final stop merges it when it has more than one entry. The
     * copy-on-write list lets it be iterated while other code appends to it.
     */
    private final List<String> segmentPaths = new CopyOnWriteArrayList<>();
    private final boolean saveToFile = true;
    /**
     * Parallel queue with pendingVideoInfos: entry i of each describes the same held key frame, so
     * the two queues must always be added to and polled together.
     */
    private final LinkedList<Integer> pendingVideoIndices = new LinkedList<>();
    private final LinkedList<MediaCodec.BufferInfo> pendingVideoInfos = new LinkedList<>();
    /**
     * Gate for the muxer: samples are written only while it is true, and track formats are
     * accepted only while it is false.
     */
    private final AtomicBoolean muxerStarted = new AtomicBoolean(false);
    private final Handler handler;
    private final HandlerThread handlerThread;
    private VideoEncoder videoEncoder;
    private AudioEncoder audioEncoder;
    private VideoEncoder.OutputListener videoCallback;
    private AudioEncoder.OutputListener audioCallback;
    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    private MediaRecorder mediaRecorder;
    /**
     * Default capture size, replaced by the values passed to start().
     */
    private int width = 1280;
    private int height = 720;
    private int densityDpi;
    private int storageIndex = 0;
    private String currentFilePath = "";
    private String saveDirectory;
    private PermissionCallback permissionCallback;
    /**
     * Set once the output has been moved or copied to a new path and reset by start(). While it is
     * set, a later rename copies the file and keeps the source.
     */
    private boolean fileRenamed = false;
    private boolean overlayEnabled = false;
    private boolean stopped = false;
    private boolean useExternalStorage = true;
    private boolean audioMuted = false;
    /**
     * When false, the muxer is never started, so no samples are written, and encoder buffers are
     * handed to RTMP without being duplicated.
     */
    private boolean muxerEnabled = true;
    private int resumePosition = 0;
    private RtmpStreamer rtmpStreamer;
    private MediaMuxer muxer;
    /**
     * -1 means no track has been added yet; releaseEncoders resets both indices to -1.
     */
    private int videoTrackIndex = -1;
    private int audioTrackIndex = -1;
    /**
     * Last timestamps sent, used to force each track's presentation times to rise strictly.
     */
    private long lastAudioPtsUs = 0L;
    private long lastVideoPtsUs = 0L;
    private ProjectionCallback projectionCallback;
    private String streamBaseUrl = "";
    private String streamKey = "";
    private MediaFormat videoFormat = null;
    private MediaFormat audioFormat = null;

    /**
     * Throws if an instance already exists. Otherwise it starts the handler thread before binding
     * the handler to that thread's looper, because getLooper needs a started thread.
     */
    private ScreenRecorder() {
        handlerThread = new HandlerThread("handler thread");
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        } else {
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both saw
     * null from each building an instance.
     */
    public static ScreenRecorder getInstance() {
        if (instance == null) {
            synchronized (ScreenRecorder.class) {
                if (instance == null) {
                    instance = new ScreenRecorder();
                }
            }
        }
        return instance;
    }

    /**
     * Needs mediaProjection (from onProjectionResult), densityDpi (from
     * requestProjectionPermission) and saveDirectory to be set. It either returns true or throws;
     * it never returns false. createCallbacks must run before both encoder inits, because the
     * encoders are built from the current callback fields and would otherwise get null or stale
     * listeners.
     */
    private boolean setupRecording(boolean isVideoInterrupted) {
        int videoHeight = height;
        int videoWidth = width;
        // The display is created without a surface and then handed to VideoEncoder.
        virtualDisplay = mediaProjection.createVirtualDisplay("MainActivity", videoWidth, videoHeight, densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, null, null, null);
        createCallbacks();
        initVideoEncoder(videoWidth, videoHeight, virtualDisplay);
        initAudioEncoder();
        File file = new File(saveDirectory);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Each run writes to a new file named after the current time in milliseconds, e.g.
        // <saveDirectory>/123456789.mp4.
        currentFilePath = saveDirectory + File.separator + System.currentTimeMillis() + ".mp4";
        // When the flag is true, earlier segments are forgotten. When it is false, they are kept,
        // so the next final stop merges them with this file.
        if (isVideoInterrupted) {
            segmentPaths.clear();
        }
        try {
            // The muxer only opens the file here; tracks are added later, once both encoders
            // report their output formats.
            muxer = new MediaMuxer(currentFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            return true;
        } catch (IOException e) {
            AppUtils.logInfo(TAG, "MediaMuxer initialize fail");
            throw new RuntimeException("MediaMuxer creation failed", e);
        }
    }

    /**
     * Stores the display density later used for the virtual display, and gets the projection
     * manager through the "media_projection" service name. It then opens GetPermissionActivity
     * with the extras request_from and request_code 1000. FLAG_ACTIVITY_NEW_TASK is required
     * because the context may not be an Activity. Nothing happens if the manager is null.
     */
    private void requestProjectionPermission(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        densityDpi = displayMetrics.densityDpi;
        projectionManager = (MediaProjectionManager) context.getSystemService("media_projection");
        if (projectionManager != null) {
            Intent intent = new Intent(context, GetPermissionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("request_from", ScreenRecorder.class.getSimpleName());
            bundle.putInt("request_code", 1000);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Parses every file with MovieCreator and splits the tracks by handler type. With isTypeAudio
     * false, "vide" tracks go to the first list and all others to the second; with true, "soun"
     * tracks go to the first list. Each list is joined, in fileList order, into one AppendTrack
     * and written to targetVideoPath. E.g. three segments with one video and one audio track each
     * give two tracks of three parts each. Returns false on OutOfMemoryError or any exception.
     */
    private static boolean mergeFiles(boolean isTypeAudio, String[] fileList, String targetVideoPath) {
        String handlerType = isTypeAudio ? "soun" : "vide";
        boolean success;
        try {
            // Asks for a collection before parsing, because all input movies are held in memory at
            // once.
            Runtime.getRuntime().gc();
            List<Movie> inputMovies = new ArrayList<>();
            for (String file : fileList) {
                inputMovies.add(MovieCreator.build(file));
            }
            List<Track> videoTracks = new LinkedList<>();
            List<Track> audioTracks = new LinkedList<>();
            for (Movie movie : inputMovies) {
                for (Track track : movie.getTracks()) {
                    if (track.getHandler().equals(handlerType)) {
                        videoTracks.add(track);
                    }
                    if (!track.getHandler().equals(handlerType)) {
                        audioTracks.add(track);
                    }
                }
            }
            Movie resultMovie = new Movie();
            if (!videoTracks.isEmpty()) {
                resultMovie.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
            }
            if (!audioTracks.isEmpty()) {
                resultMovie.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
            }
            Container output = new DefaultMp4Builder().build(resultMovie);
            // try-with-resources closes the channel even if writing the container throws.
            try (FileChannel fc = new RandomAccessFile(targetVideoPath, "rw").getChannel()) {
                output.writeContainer(fc);
            }
            success = true;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            AppUtils.logError(TAG, e.getMessage());
            success = false;
        } catch (Exception e) {
            AppUtils.logError(TAG, "Error merging media files. exception: " + e.getMessage());
            success = false;
        }
        return success;
    }

    /**
     * Must run after createCallbacks, since the encoder is built with the current audioCallback.
     */
    private void initAudioEncoder() {
        audioEncoder = new AudioEncoder(audioCallback);
    }

    /**
     * The RTMP streamer is created once and reused until releaseEncoders nulls it; its listener
     * only logs. If the video encoder fails to build, releaseEncoders runs and videoEncoder stays
     * null, so the later startEncoders call throws inside its try and reports false.
     */
    private void initVideoEncoder(int width, int height, VirtualDisplay virtualDisplay) {
        if (rtmpStreamer == null) {
            rtmpStreamer = new RtmpStreamer(new RtmpListener() {
                @Override
                public void onAuthErrorRtmp() {
                    AppUtils.logDebug(TAG, "onAuthErrorRtmp");
                }

                @Override
                public void onAuthSuccessRtmp() {
                    AppUtils.logDebug(TAG, "onAuthSuccessRtmp");
                }

                @Override
                public void onConnectionSuccessRtmp() {
                    AppUtils.logDebug(TAG, "onConnectionSuccessRtmp");
                }

                @Override
                public void onConnectionFailedRtmp(String reason) {
                    AppUtils.logDebug(TAG, "onConnectionFailedRtmp: " + reason);
                }

                @Override
                public void onDisconnectRtmp() {
                    AppUtils.logDebug(TAG, "onDisconnectRtmp");
                }

                @Override
                public void onNewBitrateRtmp(long newBitrate) {
                    AppUtils.logDebug(TAG, "onNewBitrateRtmp: " + newBitrate);
                }
            });
        }
        rtmpStreamer.setVideoSize(width, height);
        try {
            videoEncoder = new VideoEncoder(width, height, bitrate, virtualDisplay, videoCallback);
        } catch (Exception e) {
            AppUtils.logInfo(TAG, "prepareVideoEncoder fail");
            e.printStackTrace();
            releaseEncoders();
        }
    }

    /**
     * Synchronized with startMuxerIfReady and writeSample, so no sample is written while the muxer
     * is being torn down. muxerStarted is cleared first so any later writeSample skips the muxer.
     * The finally block resets every encoder, muxer, track and pending-frame field, even if a step
     * threw, so the next setupRecording starts clean. The virtual display is not released here.
     */
    private synchronized void releaseEncoders() {
        muxerStarted.set(false);
        try {
            if (videoEncoder != null) {
                videoEncoder.requestStop();
            }
            if (audioEncoder != null) {
                audioEncoder.requestStop();
            }
            if (rtmpStreamer != null) {
                rtmpStreamer.stopStream();
            }
            // The muxer is stopped, which finalizes the MP4, only when muxing is enabled. It is
            // released either way.
            if (muxer != null) {
                try {
                    if (muxerEnabled) {
                        muxer.stop();
                    }
                } finally {
                    muxer.release();
                }
                AppUtils.logDebug(TAG, "mp4Muxer stop & release");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            rtmpStreamer = null;
            muxer = null;
            videoEncoder = null;
            audioEncoder = null;
            videoTrackIndex = -1;
            audioTrackIndex = -1;
            videoFormat = null;
            audioFormat = null;
            pendingVideoIndices.clear();
            pendingVideoInfos.clear();
        }
    }

    /**
     * The format is only replaced before the muxer starts; after that, tracks are fixed and later
     * changes are ignored.
     */
    private void setAudioFormat(MediaFormat mediaFormat) {
        if (!muxerStarted.get()) {
            audioFormat = mediaFormat;
        }
    }

    private void setVideoFormat(MediaFormat mediaFormat) {
        if (!muxerStarted.get()) {
            videoFormat = mediaFormat;
        }
    }

    /**
     * The stream is started only when both the base URL and the key are set. Video then audio
     * encoders are started, and any exception gives false.
     */
    private boolean startEncoders() {
        boolean isStart;
        try {
            if (getStreamUrl().length() != 0) {
                rtmpStreamer.startStream(getStreamUrl());
            }
            videoEncoder.start();
            audioEncoder.start();
            isStart = true;
        } catch (Exception e) {
            AppUtils.logInfo(TAG, "startEncoders fail");
            e.printStackTrace();
            isStart = false;
        }
        return isStart;
    }

    /**
     * Called from both format callbacks, so whichever format arrives second adds the tracks; video
     * is always added before audio. With muxing disabled, the tracks are added but the muxer is
     * not started and muxerStarted stays false.
     */
    private synchronized void startMuxerIfReady() {
        if (!muxerStarted.get() && videoFormat != null && audioFormat != null) {
            videoTrackIndex = muxer.addTrack(videoFormat);
            AppUtils.logDebug(TAG, "trackIndex_video :" + videoTrackIndex);
            audioTrackIndex = muxer.addTrack(audioFormat);
            AppUtils.logDebug(TAG, "trackIndex_audio :" + audioTrackIndex);
            if (muxerEnabled && videoTrackIndex != -1 && audioTrackIndex != -1) {
                muxer.start();
                muxerStarted.set(true);
                AppUtils.logDebug(TAG, "mp4Muxer.start");
            }
        }
    }

    /**
     * Copies in 1024-byte chunks and returns false on any exception, with the streams closed by
     * try-with-resources.
     */
    private boolean copyFile(String oldPath, String newPath) {
        boolean isDone = true;
        try {
            File oldfile = new File(oldPath);
            File newfile = new File(newPath);
            int byteread = 0;
            try (InputStream inStream = new FileInputStream(oldfile);
                 OutputStream outStream = new FileOutputStream(newfile)) {
                byte[] buffer = new byte[1024];
                while ((byteread = inStream.read(buffer)) > 0) {
                    outStream.write(buffer, 0, byteread);
                }
            }
        } catch (Exception e) {
            isDone = false;
            AppUtils.logError(TAG, "copy file error.");
            e.printStackTrace();
        }
        return isDone;
    }

    /**
     * Builds new listener objects on every setup; they read and change the shared PTS,
     * pending-queue and muxer fields.
     */
    private void createCallbacks() {
        videoCallback = new VideoEncoder.OutputListener() {
            @Override
            public void onOutputFormatChanged(MediaCodec mediaCodec, MediaFormat mediaFormat) {
                AppUtils.logDebug(TAG, "Output Format changed");
                setVideoFormat(mediaFormat);
                startMuxerIfReady();
                // Timestamp tracking restarts at 0 when the video format changes.
                lastVideoPtsUs = 0L;
            }

            @Override
            public void onOutputBufferAvailable(MediaCodec mediaCodec, int bufferIndex, MediaCodec.BufferInfo videoInfo) {
                ByteBuffer encoderOutputBuffer = mediaCodec.getOutputBuffer(bufferIndex);
                if (lastVideoPtsUs >= videoInfo.presentationTimeUs) {
                    videoInfo.presentationTimeUs = lastVideoPtsUs + 1;
                    AppUtils.logDebug(TAG, "lastPresentationTimeUsVideo + 1");
                }
                if (encoderOutputBuffer == null) {
                    throw new RuntimeException("encoderOutputBuffer " + bufferIndex + " was null");
                }
                if (getStreamUrl().length() != 0 && rtmpStreamer != null) {
                    rtmpStreamer.sendVideo(muxerEnabled ? encoderOutputBuffer.duplicate() : encoderOutputBuffer, videoInfo);
                }
                // Config data is not written as a sample, because the muxer gets it from the
                // output format.
                if ((videoInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    videoInfo.size = 0;
                }
                if (videoInfo.size != 0) {
                    // Only key frames that arrive before the muxer starts are held. Earlier
                    // non-key frames fall through and are released unwritten.
                    if (!muxerEnabled || muxerStarted.get() || (videoInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) == 0) {
                        // Held key frames are flushed before the current frame so samples reach
                        // the muxer in timestamp order.
                        if (pendingVideoInfos.size() > 0 && muxerStarted.get() && videoTrackIndex != -1) {
                            while (true) {
                                MediaCodec.BufferInfo pendingInfo = pendingVideoInfos.poll();
                                if (pendingInfo == null) {
                                    break;
                                }
                                AppUtils.logDebug(TAG, "mPendingVideoEncoderBufferInfos.poll");
                                // Polled in the same order as the infos, so each index matches its
                                // info.
                                int pendingIndex = pendingVideoIndices.poll();
                                ByteBuffer pendingBuffer = mediaCodec.getOutputBuffer(pendingIndex);
                                pendingBuffer.position(pendingInfo.offset);
                                pendingBuffer.limit(pendingInfo.offset + pendingInfo.size);
                                writeSample(mediaCodec, videoTrackIndex, pendingIndex, pendingBuffer, pendingInfo);
                            }
                        }
                        // Restricts the buffer to the valid payload, which writeSample copies from
                        // position to limit.
                        encoderOutputBuffer.position(videoInfo.offset);
                        encoderOutputBuffer.limit(videoInfo.offset + videoInfo.size);
                        // Returns after writing because writeSample releases the codec buffer
                        // itself; falling through would release it twice.
                        if (muxerEnabled && videoTrackIndex != -1 && muxerStarted.get()) {
                            lastVideoPtsUs = videoInfo.presentationTimeUs;
                            writeSample(mediaCodec, videoTrackIndex, bufferIndex, encoderOutputBuffer, videoInfo);
                            return;
                        } else {
                            // The timestamp is still tracked when the frame is not written, and
                            // the buffer is released below.
                            lastVideoPtsUs = videoInfo.presentationTimeUs;
                        }
                    } else {
                        // Key frames arriving before the muxer has started stay unreleased until it can write them
                        pendingVideoIndices.add(bufferIndex);
                        pendingVideoInfos.add(videoInfo);
                        lastVideoPtsUs = videoInfo.presentationTimeUs;
                        AppUtils.logDebug(TAG, "mPendingVideoEncoderBufferIndices.add");
                        return;
                    }
                }
                // Releases config, empty or unwritten buffers. IllegalStateException is caught
                // because the codec may already be stopping.
                try {
                    mediaCodec.releaseOutputBuffer(bufferIndex, false);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        };
        audioCallback = new AudioEncoder.OutputListener() {
            @Override
            public void onOutputFormatChanged(MediaCodec mediaCodec, MediaFormat mediaFormat) {
                AppUtils.logDebug(TAG, "Output Format changed");
                setAudioFormat(mediaFormat);
                startMuxerIfReady();
                lastAudioPtsUs = 0L;
            }

            @Override
            public void onOutputBufferAvailable(MediaCodec mediaCodec, int bufferIndex, MediaCodec.BufferInfo audioInfo) {
                // A timestamp that does not rise becomes last + 50 µs; e.g. last 2000 and incoming
                // 1990 give 2050. lastAudioPtsUs is updated before streaming, for every buffer.
                ByteBuffer encoderOutputBuffer = mediaCodec.getOutputBuffer(bufferIndex);
                if (lastAudioPtsUs >= audioInfo.presentationTimeUs) {
                    audioInfo.presentationTimeUs = lastAudioPtsUs + 50;
                    AppUtils.logDebug(TAG, "lastPresentationTimeUsAudio + 1");
                }
                lastAudioPtsUs = audioInfo.presentationTimeUs;
                if (getStreamUrl().length() != 0 && rtmpStreamer != null) {
                    rtmpStreamer.sendAudio(muxerEnabled ? encoderOutputBuffer.duplicate() : encoderOutputBuffer, audioInfo);
                }
                if (encoderOutputBuffer == null) {
                    throw new RuntimeException("couldn't fetch buffer at index " + bufferIndex);
                }
                if ((audioInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    audioInfo.size = 0;
                }
                // Audio that arrives before the muxer starts is released and dropped; unlike video
                // key frames, it is not queued.
                if (audioInfo.size != 0 && muxerEnabled && muxerStarted.get() && audioTrackIndex != -1) {
                    encoderOutputBuffer.position(audioInfo.offset);
                    encoderOutputBuffer.limit(audioInfo.offset + audioInfo.size);
                    writeSample(mediaCodec, audioTrackIndex, bufferIndex, encoderOutputBuffer, audioInfo);
                } else {
                    try {
                        mediaCodec.releaseOutputBuffer(bufferIndex, false);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    public String getCurrentFilePath() {
        return currentFilePath;
    }

    public String getSaveDirectory() {
        return saveDirectory;
    }

    public List<String> getSegmentPaths() {
        return segmentPaths;
    }

    public String getStreamKey() {
        return streamKey;
    }

    public String getStreamBaseUrl() {
        return streamBaseUrl;
    }

    /**
     * Only prepares and asks for permission; recording begins later with startRecording.
     */
    public void start(Context context, int width, int height, PermissionCallback callback) {
        fileRenamed = false;
        this.width = width;
        this.height = height;
        permissionCallback = callback;
        requestProjectionPermission(context);
    }

    public boolean isFileRenamed() {
        return fileRenamed;
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isMuxerEnabled() {
        return muxerEnabled;
    }

    /**
     * Returns false if no AVC encoder is found or the lookup throws. Otherwise the answer comes
     * from VideoCapabilities.isSizeSupported, but the device check at the end forces false for
     * devices that report no TextureView support.
     */
    public boolean isH264SizeSupported(Context context, int width, int height) {
        boolean isSupport = false;
        MediaCodecInfo mediaCodecInfo = null;
        try {
            mediaCodecInfo = VideoEncoder.findEncoder(null, "video/avc");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mediaCodecInfo == null) {
            return false;
        }
        MediaCodecInfo.CodecCapabilities codecCapabilities = mediaCodecInfo.getCapabilitiesForType("video/avc");
        MediaCodecInfo.VideoCapabilities videoCapabilities = codecCapabilities.getVideoCapabilities();
        if (videoCapabilities != null && videoCapabilities.isSizeSupported(width, height)) {
            isSupport = true;
            AppUtils.logDebug(TAG, "Encoder: " + mediaCodecInfo.getName() + " SizeSupported " + width + " x " + height);
        }
        if (DeviceFactory.createDevice(context).isNotSupportTextureView()) {
            isSupport = false;
        }
        return isSupport;
    }

    /**
     * An unchanged path succeeds at once. The storage index is reset to 0 if it is beyond the
     * storage-name list. The file is copied when external storage is in use, when the target lacks
     * the selected storage name, or when it was already renamed; otherwise File.renameTo moves it.
     * With an empty name list and external storage off, get(0) throws. On success the current path
     * points to the target.
     */
    public boolean renameOutputFile(Context context, String targetFilePath) {
        if (currentFilePath.equals(targetFilePath)) {
            return true;
        }
        boolean isDone = true;
        List<String> externalSdCardNames = ActivityInitializer.getStorageNames(context);
        if (getInstance().getStorageIndex() >= externalSdCardNames.size()) {
            getInstance().setStorageIndex(0);
        }
        if (isUseExternalStorage() || !targetFilePath.contains(externalSdCardNames.get(getInstance().getStorageIndex())) || fileRenamed) {
            isDone = copyFile(currentFilePath, targetFilePath);
            // The source is deleted only on the first rename; after that, the earlier output is
            // kept.
            if (isDone && !fileRenamed) {
                isDone = new File(currentFilePath).getAbsoluteFile().delete();
            }
        } else {
            isDone = new File(currentFilePath).renameTo(new File(targetFilePath));
        }
        if (isDone) {
            currentFilePath = targetFilePath;
            fileRenamed = true;
        }
        return isDone;
    }

    /**
     * Needs projectionManager from start(). The callback receives false when a projection was
     * obtained and true when it was not.
     */
    public void onProjectionResult(int resultCode, Intent data) {
        mediaProjection = projectionManager.getMediaProjection(resultCode, data);
        if (mediaProjection != null) {
            permissionCallback.onPermissionResult(false);
        } else {
            permissionCallback.onPermissionResult(true);
        }
    }

    public void setStorageIndex(int index) {
        storageIndex = index;
    }

    /**
     * Both choices append "myviewboard": external storage uses the app-specific external files
     * directory, otherwise dirPath is used.
     */
    public void setSaveDirectory(Context context, boolean isExternal, String dirPath) {
        if (isExternal) {
            saveDirectory = context.getExternalFilesDir(null) + File.separator + "myviewboard";
        } else {
            saveDirectory = dirPath + File.separator + "myviewboard";
        }
    }

    public void setAudioMuted(boolean audioMuted) {
        this.audioMuted = audioMuted;
    }

    public void setMuxerEnabled(boolean muxerEnabled) {
        this.muxerEnabled = muxerEnabled;
    }

    public void setOverlayEnabled(boolean overlayEnabled) {
        this.overlayEnabled = overlayEnabled;
    }

    public void setResumePosition(int resumePosition) {
        this.resumePosition = resumePosition;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public void setStreamKey(String streamKey) {
        this.streamKey = streamKey;
    }

    public void setStreamBaseUrl(String streamBaseUrl) {
        this.streamBaseUrl = streamBaseUrl;
    }

    public void setUseExternalStorage(boolean useExternalStorage) {
        this.useExternalStorage = useExternalStorage;
    }

    /**
     * Makes up to two attempts and stops at the first success. A failed start releases the
     * encoders and the display so the retry builds its own; an exception during setup ends the
     * loop with no retry. The projection stop callback is registered only for the flag-true path
     * and whether or not the start succeeded. With a null handler, it runs on the calling thread's
     * looper.
     */
    public boolean startRecording(boolean isVideoInterrupted, Context context) {
        boolean isStart = false;
        for (int i = 2; !isStart && i > 0; i--) {
            try {
                if (setupRecording(isVideoInterrupted)) {
                    AppUtils.logInfo(TAG, "initStreamingRecorder");
                    isStart = startEncoders();
                    if (!isStart) {
                        // The next attempt builds its own display and muxer.
                        releaseEncoders();
                        virtualDisplay.release();
                    }
                }
            } catch (Exception e) {
                AppUtils.logInfo(TAG, "startScreenRecorder fail");
                e.printStackTrace();
                break;
            }
        }
        if (isVideoInterrupted && mediaProjection != null) {
            projectionCallback = new ProjectionCallback(context);
            mediaProjection.registerCallback(projectionCallback, null);
        }
        return isStart;
    }

    /**
     * Releases the encoders first so the muxer finalizes the file before it is recorded or merged.
     * The current file is appended unless the last segment has the same file name. A final stop
     * (isStop) ends the projection and the display when a context is given, broadcasts
     * STOP_RECORDING and merges the segments. A pause (isStop false) keeps the projection and
     * reports success. Any exception leaves the reported result as it was.
     */
    public void stopRecording(Context context, boolean isStop, RecordResultCallback callback) {
        boolean mergeOk = false;
        releaseEncoders();
        try {
            if (mediaRecorder != null) {
                if (isStop) {
                    mediaRecorder.stop();
                }
                mediaRecorder.release();
                mediaRecorder = null;
            }
            if (muxerEnabled) {
                if (segmentPaths.size() > 0) {
                    File muxerSegmentFile = new File(segmentPaths.get(segmentPaths.size() - 1));
                    // Compares file names only, taking the part after the last "/" of the current
                    // path.
                    String[] pathParts = currentFilePath.split("/");
                    if (!muxerSegmentFile.getName().equals(pathParts[pathParts.length - 1])) {
                        segmentPaths.add(currentFilePath);
                    }
                } else {
                    segmentPaths.add(currentFilePath);
                }
            }
            if (isStop) {
                if (context != null) {
                    if (mediaProjection != null) {
                        mediaProjection.unregisterCallback(projectionCallback);
                        mediaProjection.stop();
                        mediaProjection = null;
                    }
                    if (virtualDisplay != null) {
                        virtualDisplay.release();
                        virtualDisplay = null;
                    }
                }
                Intent intent = new Intent("com.pelrotro.screenrecorder.STOP_RECORDING");
                if (context != null) {
                    context.sendBroadcast(intent, null);
                }
                setStopped(false);
                if (muxerEnabled && !segmentPaths.isEmpty()) {
                    if (segmentPaths.size() == 1) {
                        // A single segment is already the finished file, so no merge is needed.
                        mergeOk = true;
                    } else {
                        // The merged output goes to a new timestamped file; the segment files are
                        // left in place.
                        currentFilePath = saveDirectory + File.separator + System.currentTimeMillis() + ".mp4";
                        mergeOk = mergeFiles(false, segmentPaths.toArray(new String[segmentPaths.size()]), currentFilePath);
                    }
                }
            } else {
                mergeOk = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onResult(isStop, mergeOk);
        }
    }

    /**
     * Copies the buffer from position to limit into a new direct buffer of bufferInfo.size bytes;
     * callers set the limit to offset + size so the two lengths match. Because the data is copied,
     * the codec buffer can be released before the write, and a negative index skips that release.
     * Writing is skipped if the muxer has been stopped, and synchronization with releaseEncoders
     * keeps the muxer from being released mid-write.
     */
    public synchronized void writeSample(MediaCodec mediaCodec, int trackIndex, int indexOutputBuffer, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(bufferInfo.size);
        byteBuffer.put(buffer);
        // The copy starts at 0, whatever the codec's offset was.
        MediaCodec.BufferInfo bufferInfoSecond = new MediaCodec.BufferInfo();
        // The copy starts at offset 0, so the new info keeps the size, time and flags but uses
        // offset 0.
        bufferInfoSecond.set(0, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags);
        if (indexOutputBuffer >= 0) {
            try {
                mediaCodec.releaseOutputBuffer(indexOutputBuffer, false);
            } catch (Exception e) {
            }
        }
        if (muxerStarted.get()) {
            muxer.writeSampleData(trackIndex, byteBuffer, bufferInfoSecond);
        }
    }

    /**
     * The results of the deletes are ignored. The segment list is cleared afterwards, so a later
     * stop does not merge deleted files.
     */
    public void deleteAllFiles() {
        new File(currentFilePath).getAbsoluteFile().delete();
        if (!segmentPaths.isEmpty()) {
            for (String path : segmentPaths) {
                new File(path).getAbsoluteFile().delete();
            }
            segmentPaths.clear();
        }
    }

    public void stopFloatWindow(Context context) {
        context.stopService(new Intent(context, FloatWindowService.class));
    }

    public int getStorageIndex() {
        return storageIndex;
    }

    public boolean isOverlayEnabled() {
        return overlayEnabled;
    }
    public int getResumePosition() {
        return resumePosition;
    }
    public MediaProjectionManager getProjectionManager() {
        return projectionManager;
    }

    /**
     * Empty unless both parts are set. Base and key are joined with "/" unless the base already
     * ends with one; e.g. "a/b" and "k" give "a/b/k", and "a/b/" and "k" give the same.
     */
    public String getStreamUrl() {
        String streamUrl;
        if (streamBaseUrl.length() < 1 || streamKey.length() < 1) {
            streamUrl = "";
        } else {
            String separator;
            if (streamBaseUrl.substring(streamBaseUrl.length() - 1).equals("/")) {
                separator = "";
            } else {
                separator = "/";
            }
            streamUrl = streamBaseUrl + separator + streamKey;
        }
        return streamUrl;
    }

    public boolean isUseExternalStorage() {
        return useExternalStorage;
    }

    /**
     * Receives the isStop flag passed to stopRecording and whether the output finished; a final
     * stop with muxing disabled reports false.
     */
    public interface RecordResultCallback {
        void onResult(boolean isStop, boolean success);
    }

    /**
     * Receives true when no projection could be obtained.
     */
    public interface PermissionCallback {
        void onPermissionResult(boolean result);
    }

    /**
     * Keeps the application context rather than the caller's, so it can outlive the caller.
     */
    private class ProjectionCallback extends MediaProjection.Callback {
        private final Context appContext;

        public ProjectionCallback(Context context) {
            appContext = context.getApplicationContext();
        }

        @Override
        public void onStop() {
            // If the floating view is a FloatWindowBigView, its own stop path runs on the main
            // looper after 500 ms. Otherwise only the floating-window service is stopped.
            View recordView = FloatWindowManager.getRecordView();
            if (recordView != null && recordView instanceof FloatWindowBigView && appContext != null) {
                FloatWindowBigView floatWindowBigView = (FloatWindowBigView) recordView;

                Handler mainHandler = new Handler(appContext.getMainLooper());
                mainHandler.postDelayed(() -> {
                    floatWindowBigView.stopRecording(recordView.getContext(), true);
                }, 500);
            } else {
                stopFloatWindow(appContext);
            }
        }
    }
}
