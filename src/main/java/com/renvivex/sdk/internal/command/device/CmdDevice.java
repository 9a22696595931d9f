/*
 * Pooled command that carries an SDKDeviceType plus optional data set through the inherited
 * setData. obtain takes an instance from the shared pool or constructs one, and recycle hands the
 * instance back to that same pool.
 */
package com.renvivex.sdk.internal.command.device;

import com.renvivex.sdk.internal.command.CmdBase;
import com.renvivex.sdk.util.pool.SDKPool;
import com.renvivex.sdk.util.pool.SDKPoolObject;
import com.renvivex.sdk.util.pool.SDKPools;

/**
 * SDK device
 */
public class CmdDevice extends CmdBase implements SDKPoolObject {

    private SDKDeviceType mType;

    private CmdDevice() {
        super(null);
    }

    private static SDKPool<CmdDevice> sPool = SDKPools.pool();

    /**
     * A null from the pool means no free instance, so a new one is built; the type is written in
     * both cases, replacing whatever a reused object held.
     */
    public static CmdDevice obtain(SDKDeviceType type) {
        CmdDevice cmd = sPool.obtain();
        if (cmd == null) {
            cmd = new CmdDevice();
        }
        cmd.mType = type;
        return cmd;
    }

    public static CmdDevice obtain(SDKDeviceType type, Object data) {
        CmdDevice cmd = obtain(type);
        cmd.setData(data);
        return cmd;
    }

    public SDKDeviceType getType() {
        return mType;
    }

    public void setType(SDKDeviceType type) {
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
