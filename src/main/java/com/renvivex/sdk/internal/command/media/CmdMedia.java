/*
 * Pooled command that pairs an SDKMediaType with optional data set through CmdBase's setData.
 * obtain pulls an instance from the static pool or constructs one when the pool is empty, and
 * recycle returns it to that pool.
 */
package com.renvivex.sdk.internal.command.media;

import com.renvivex.sdk.internal.command.CmdBase;
import com.renvivex.sdk.util.pool.SDKPool;
import com.renvivex.sdk.util.pool.SDKPoolObject;
import com.renvivex.sdk.util.pool.SDKPools;

/**
 * SDK media
 */
public class CmdMedia extends CmdBase implements SDKPoolObject {

    private SDKMediaType mType;

    private CmdMedia() {
        super(null);
    }

    private static SDKPool<CmdMedia> sPool = SDKPools.pool();

    public static CmdMedia obtain(SDKMediaType type) {
        CmdMedia cmd = sPool.obtain();
        if (cmd == null) {
            cmd = new CmdMedia();
        }
        cmd.mType = type;
        return cmd;
    }

    public static CmdMedia obtain(SDKMediaType type, Object data) {
        CmdMedia cmd = obtain(type);
        cmd.setData(data);
        return cmd;
    }

    public SDKMediaType getType() {
        return mType;
    }

    public void setType(SDKMediaType type) {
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
