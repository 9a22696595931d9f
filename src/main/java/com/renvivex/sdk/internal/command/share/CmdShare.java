/*
 * Builds pooled share commands. obtain takes an instance from a static pool shared by every
 * CmdShare, or constructs one when the pool returns null. It then sets the SDKShareType and, in
 * the two-argument form, the data. recycle returns the instance to that pool, and clear resets the
 * type after the base fields.
 */
package com.renvivex.sdk.internal.command.share;

import com.renvivex.sdk.internal.command.CmdBase;
import com.renvivex.sdk.util.pool.SDKPool;
import com.renvivex.sdk.util.pool.SDKPoolObject;
import com.renvivex.sdk.util.pool.SDKPools;

/**
 * 共享操作相关的cmd模型
 *
 */
public class CmdShare extends CmdBase implements SDKPoolObject {

    private SDKShareType mType;
    private static SDKPool<CmdShare> sPool = SDKPools.pool();

    /**
     * Private, so instances come only through obtain; the base is given null.
     */
    private CmdShare() {
        super(null);
    }

    public static CmdShare obtain(SDKShareType type) {
        CmdShare cmdShare = sPool.obtain();
        if (cmdShare == null) {
            cmdShare = new CmdShare();
        }

        // Set on each obtain, so a pooled instance always takes the caller's type.
        cmdShare.setType(type);

        return cmdShare;
    }

    public static CmdShare obtain(SDKShareType type, Object data) {
        CmdShare cmdShare = obtain(type);
        cmdShare.setData(data);
        return cmdShare;
    }

    @Override
    public void clear() {
        super.clear();
        mType = null;
    }

    public SDKShareType getType() {
        return mType;
    }

    @Override
    public void recycle() {
        sPool.recycle(this);
    }

    public void setType(SDKShareType type) {
        mType = type;
    }
}
