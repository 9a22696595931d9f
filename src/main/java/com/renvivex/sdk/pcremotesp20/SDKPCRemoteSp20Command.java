package com.renvivex.sdk.pcremotesp20;

/**
 * Client of the panel's PC-remote (SP20) channel. OpenSDK asks it to reconnect on every connect
 * attempt.
 */
public class SDKPCRemoteSp20Command {

    private static SDKPCRemoteSp20Command sInstance;

    private SDKPCRemoteSp20Command() {
    }

    public static synchronized SDKPCRemoteSp20Command getInstance() {
        if (sInstance == null) {
            sInstance = new SDKPCRemoteSp20Command();
        }
        return sInstance;
    }

    /**
     * Replays the client's registrations on the channel; this app makes none, so there is nothing
     * to replay.
     */
    public void reConnect() {
    }
}
