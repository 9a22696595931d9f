/*
 * Builds pooled system commands. obtain reuses an instance from a static pool shared by every
 * CmdSystem, or constructs one when the pool returns null. It then sets the SDKSystemType and, in
 * the two-argument form, the data. recycle returns the instance to that pool, and clear resets the
 * type after the base fields.
 */
package com.renvivex.sdk.internal.command.system;

import com.renvivex.sdk.internal.command.CmdBase;
import com.renvivex.sdk.util.pool.SDKPool;
import com.renvivex.sdk.util.pool.SDKPoolObject;
import com.renvivex.sdk.util.pool.SDKPools;

/**
 * 系统相关的操作需要的cmd模型
 *
 */
public class CmdSystem extends CmdBase implements SDKPoolObject {

    private SDKSystemType mType;
    private static SDKPool<CmdSystem> sPool = SDKPools.pool();

    /**
     * Private, so instances come only through obtain; the base is given null.
     */
    private CmdSystem() {
        super(null);
    }

    public static CmdSystem obtain(SDKSystemType type) {
        CmdSystem cmdSystem = sPool.obtain();
        if (cmdSystem == null) {
            cmdSystem = new CmdSystem();
        }

        // Set on each obtain, so a pooled instance always carries the caller's type.
        cmdSystem.setType(type);

        return cmdSystem;
    }

    public static CmdSystem obtain(SDKSystemType type, Object data) {
        CmdSystem cmdSystem = obtain(type);
        cmdSystem.setData(data);
        return cmdSystem;
    }

    @Override
    public void clear() {
        super.clear();
        mType = null;
    }

    public SDKSystemType getType() {
        return mType;
    }

    @Override
    public void recycle() {
        sPool.recycle(this);
    }

    public void setType(SDKSystemType type) {
        mType = type;
    }
}
