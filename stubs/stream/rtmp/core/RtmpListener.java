// Stand-in for the RTMP library's stream.rtmp.core.RtmpListener: the events of a connection.
package stream.rtmp.core;

public interface RtmpListener {
    void onAuthErrorRtmp();

    void onAuthSuccessRtmp();

    void onConnectionSuccessRtmp();

    void onConnectionFailedRtmp(String reason);

    void onDisconnectRtmp();

    void onNewBitrateRtmp(long bitrate);
}
