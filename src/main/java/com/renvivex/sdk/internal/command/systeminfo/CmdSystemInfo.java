/*
 * Command object for system-info requests, recycled through one static pool shared by every
 * instance. obtain takes a free pooled object or builds a new one, then sets the type and, in the
 * two-argument form, the data. clear resets both the base state and the type, and recycle hands
 * the object back to the pool.
 */
package com.renvivex.sdk.internal.command.systeminfo;

import com.renvivex.sdk.internal.command.CmdBase;
import com.renvivex.sdk.util.pool.SDKPool;
import com.renvivex.sdk.util.pool.SDKPoolObject;
import com.renvivex.sdk.util.pool.SDKPools;

public class CmdSystemInfo extends CmdBase implements SDKPoolObject {
    private static SDKPool<CmdSystemInfo> sPool = SDKPools.pool();
    private SDKSystemInfoType mType;

    private CmdSystemInfo() {
        super(null);
    }

    public static CmdSystemInfo obtain(SDKSystemInfoType type) {
        CmdSystemInfo cmd = sPool.obtain();
        // A null from the pool means no free object, so a new one is built; the constructor is
        // private, so obtain is the only way to create one.
        if (cmd == null) {
            cmd = new CmdSystemInfo();
        }
        cmd.setType(type);
        return cmd;
    }

    public static CmdSystemInfo obtain(SDKSystemInfoType type, Object data) {
        CmdSystemInfo cmd = CmdSystemInfo.obtain(type);
        cmd.setData(data);
        return cmd;
    }

    @Override
    public void clear() {
        super.clear();
        mType = null;
    }

    public SDKSystemInfoType getType() {
        return mType;
    }

    @Override
    public void recycle() {
        sPool.recycle(this);
    }

    public void setType(SDKSystemInfoType type) {
        mType = type;
    }
}
