/*
 * Touch command with the same pooled lifecycle: obtain reuses a free object from the class-wide
 * pool or builds one, then stamps an SDKTouchType. clear nulls that type after the base reset, and
 * recycle returns the object to the pool.
 */
package com.renvivex.sdk.internal.command.touch;

import com.renvivex.sdk.internal.command.CmdBase;
import com.renvivex.sdk.util.pool.SDKPool;
import com.renvivex.sdk.util.pool.SDKPoolObject;
import com.renvivex.sdk.util.pool.SDKPools;

public class CmdTouch extends CmdBase implements SDKPoolObject {
    private static SDKPool<CmdTouch> sPool = SDKPools.pool();
    private SDKTouchType mType;

    private CmdTouch() {
        super(null);
    }

    public static CmdTouch obtain(SDKTouchType type) {
        CmdTouch cmd = sPool.obtain();
        if (cmd == null) {
            cmd = new CmdTouch();
        }
        cmd.setType(type);
        return cmd;
    }

    /**
     * Delegates to the one-argument obtain first, so the type is set before the data, and a reused
     * object has both overwritten.
     */
    public static CmdTouch obtain(SDKTouchType type, Object data) {
        CmdTouch cmd = CmdTouch.obtain(type);
        cmd.setData(data);
        return cmd;
    }

    @Override
    public void clear() {
        super.clear();
        mType = null;
    }

    public SDKTouchType getType() {
        return mType;
    }

    @Override
    public void recycle() {
        sPool.recycle(this);
    }

    public void setType(SDKTouchType type) {
        mType = type;
    }
}
