/*
 * Pooled PC-remote command carrying an SDKPcRemoteType and optional data set via CmdBase's
 * setData. Instances come from obtain, which reuses a pooled object or constructs one, go back
 * through recycle, and clear resets both the base state and the type.
 */
package com.renvivex.sdk.internal.command.pcremote;

import com.renvivex.sdk.internal.command.CmdBase;
import com.renvivex.sdk.util.pool.SDKPool;
import com.renvivex.sdk.util.pool.SDKPoolObject;
import com.renvivex.sdk.util.pool.SDKPools;

/**
 * Command PC remote
 */
public class CmdPcRemote extends CmdBase implements SDKPoolObject {

    private SDKPcRemoteType mType;

    /**
     * CmdBase receives null as its constructor argument; any data arrives later through setData in
     * obtain(type, data).
     */
    private CmdPcRemote() {
        super(null);
    }

    private static SDKPool<CmdPcRemote> sPool = SDKPools.pool();

    public static CmdPcRemote obtain(SDKPcRemoteType type) {
        CmdPcRemote cmd = sPool.obtain();
        if (cmd == null) {
            cmd = new CmdPcRemote();
        }
        cmd.mType = type;
        return cmd;
    }

    public static CmdPcRemote obtain(SDKPcRemoteType type, Object data) {
        CmdPcRemote cmd = obtain(type);
        cmd.setData(data);
        return cmd;
    }

    public SDKPcRemoteType getType() {
        return mType;
    }

    public void setType(SDKPcRemoteType type) {
        this.mType = type;
    }

    @Override
    public void clear() {
        super.clear();
        this.mType = null;
    }

    @Override
    public void recycle() {
        sPool.recycle(this);
    }
}
