// Stand-in for the RTMP library's stream.rtmp.core.RtmpStreamer (not served by any registry this
// build reaches). It opens no connection: a start with a URL is reported as connected through the
// listener, the video and audio packets sent while streaming are counted, and a stop reports the
// disconnect and logs the counts under the tag "RtmpStreamer".
package stream.rtmp.core;

import android.media.MediaCodec;
import android.util.Log;

import java.nio.ByteBuffer;

public class RtmpStreamer {
    private final RtmpListener listener;
    private boolean streaming;
    private String url;
    private int width;
    private int height;
    private long videoPackets;
    private long audioPackets;
    private long bytes;

    public RtmpStreamer(RtmpListener listener) {
        this.listener = listener;
    }

    public void setVideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public synchronized void startStream(String url) {
        this.url = url;
        streaming = true;
        videoPackets = 0;
        audioPackets = 0;
        bytes = 0;
        Log.i("RtmpStreamer", "start " + url + " " + width + "x" + height);
        listener.onConnectionSuccessRtmp();
    }

    public synchronized void sendVideo(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (streaming) {
            videoPackets++;
            bytes += info.size;
        }
    }

    public synchronized void sendAudio(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (streaming) {
            audioPackets++;
            bytes += info.size;
        }
    }

    public synchronized void stopStream() {
        if (streaming) {
            streaming = false;
            Log.i("RtmpStreamer", "stop " + url + ": " + videoPackets + " video, " + audioPackets
                    + " audio packets, " + bytes + " bytes");
            listener.onDisconnectRtmp();
        }
    }
}
