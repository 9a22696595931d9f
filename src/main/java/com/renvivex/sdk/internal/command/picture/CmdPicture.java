/*
 * Builds pooled picture commands. obtain takes an instance from a static pool shared by every
 * CmdPicture, or constructs one when the pool returns null. It then stamps the SDKPictureType and,
 * in the two-argument form, the data object. recycle hands the instance back to that pool, and
 * clear resets the type after the base fields.
 */
package com.renvivex.sdk.internal.command.picture;

import com.renvivex.sdk.internal.command.CmdBase;
import com.renvivex.sdk.util.pool.SDKPool;
import com.renvivex.sdk.util.pool.SDKPoolObject;
import com.renvivex.sdk.util.pool.SDKPools;

/**
 * 画面相关的命令对应的cmd数据模型
 *
 */
public class CmdPicture extends CmdBase implements SDKPoolObject {
    private SDKPictureType mType;
    private static SDKPool<CmdPicture> sPool = SDKPools.pool();

    /**
     * Private, so instances come only through obtain; the base is given null.
     */
    private CmdPicture() {
        super(null);
    }

    public static CmdPicture obtain(SDKPictureType type) {
        CmdPicture cmd = sPool.obtain();
        if (cmd == null) {
            cmd = new CmdPicture();
        }
        // The type is set on each obtain, so a pooled instance always takes the caller's type.
        cmd.setType(type);
        return cmd;
    }

    public static CmdPicture obtain(SDKPictureType type, Object object) {
        CmdPicture cmd = obtain(type);
        cmd.setData(object);
        return cmd;
    }

    @Override
    public void clear() {
        super.clear();
        mType = null;
    }

    public SDKPictureType getType() {
        return mType;
    }

    @Override
    public void recycle() {
        sPool.recycle(this);
    }

    public void setType(SDKPictureType type) {
        mType = type;
    }

}
