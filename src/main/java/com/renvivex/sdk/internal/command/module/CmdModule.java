/*
 * Pooled command holding an SDKModuleType and optional data passed to CmdBase's setData. Callers
 * get instances from obtain, which reuses a pooled object or makes a new one, and give them back
 * with recycle; clear drops the base state and the type.
 */
package com.renvivex.sdk.internal.command.module;

import com.renvivex.sdk.internal.command.CmdBase;
import com.renvivex.sdk.util.pool.SDKPool;
import com.renvivex.sdk.util.pool.SDKPoolObject;
import com.renvivex.sdk.util.pool.SDKPools;

/**
 * SDK module
 */
public class CmdModule extends CmdBase implements SDKPoolObject {

    private SDKModuleType mType;

    private CmdModule() {
        super(null);
    }

    private static SDKPool<CmdModule> sPool = SDKPools.pool();

    public static CmdModule obtain(SDKModuleType type) {
        CmdModule cmd = sPool.obtain();
        if (cmd == null) {
            cmd = new CmdModule();
        }
        cmd.mType = type;
        return cmd;
    }

    /**
     * Builds on the single-argument obtain, so pool reuse and the type assignment happen before
     * the data is attached.
     */
    public static CmdModule obtain(SDKModuleType type, Object data) {
        CmdModule cmd = obtain(type);
        cmd.setData(data);
        return cmd;
    }

    public SDKModuleType getType() {
        return mType;
    }

    public void setType(SDKModuleType type) {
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
