/*
 * Pooled command bundling an SDKNetworkType with optional data stored through CmdBase's setData.
 * obtain reuses an object from the static pool when one is available, otherwise constructs it, and
 * recycle returns the instance to the same pool.
 */
package com.renvivex.sdk.internal.command.network;

import com.renvivex.sdk.internal.command.CmdBase;
import com.renvivex.sdk.util.pool.SDKPool;
import com.renvivex.sdk.util.pool.SDKPoolObject;
import com.renvivex.sdk.util.pool.SDKPools;

/**
 * SDK network
 */
public class CmdNetwork extends CmdBase implements SDKPoolObject {

    private SDKNetworkType mType;

    private CmdNetwork() {
        super(null);
    }

    private static SDKPool<CmdNetwork> sPool = SDKPools.pool();

    /**
     * When sPool.obtain gives null the pool has nothing to hand out, so a fresh instance is
     * created; the requested type is then stored either way.
     */
    public static CmdNetwork obtain(SDKNetworkType type) {
        CmdNetwork cmd = sPool.obtain();
        if (cmd == null) {
            cmd = new CmdNetwork();
        }
        cmd.mType = type;
        return cmd;
    }

    public static CmdNetwork obtain(SDKNetworkType type, Object data) {
        CmdNetwork cmd = obtain(type);
        cmd.setData(data);
        return cmd;
    }

    public SDKNetworkType getType() {
        return mType;
    }

    public void setType(SDKNetworkType type) {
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
