/*
 * Builds pooled source commands. obtain reuses an instance from a static pool shared by every
 * CmdSource, or constructs one when the pool returns null. It then sets the SDKSourceType and, in
 * the two-argument form, the data. recycle returns the instance to that pool, and clear resets the
 * type after the base fields.
 */
package com.renvivex.sdk.internal.command.source;

import com.renvivex.sdk.internal.command.CmdBase;
import com.renvivex.sdk.util.pool.SDKPool;
import com.renvivex.sdk.util.pool.SDKPoolObject;
import com.renvivex.sdk.util.pool.SDKPools;

/**
 * 源操作需要的cmd数据模型
 *
 */
public class CmdSource extends CmdBase implements SDKPoolObject {

    private SDKSourceType mType;
    private static SDKPool<CmdSource> sPool = SDKPools.pool();

    /**
     * Private, so instances come only through obtain; the base is given null.
     */
    private CmdSource() {
        super(null);
    }

    public static CmdSource obtain(SDKSourceType type) {
        CmdSource cmdSource = sPool.obtain();
        if (cmdSource == null) {
            cmdSource = new CmdSource();
        }

        // Set on each obtain, so a pooled instance always carries the caller's type.
        cmdSource.setType(type);

        return cmdSource;
    }

    public static CmdSource obtain(SDKSourceType type, Object data) {
        CmdSource cmdSource = obtain(type);
        cmdSource.setData(data);
        return cmdSource;
    }

    @Override
    public void clear() {
        super.clear();
        mType = null;
    }

    public SDKSourceType getType() {
        return mType;
    }

    @Override
    public void recycle() {
        sPool.recycle(this);
    }

    public void setType(SDKSourceType type) {
        mType = type;
    }
}
