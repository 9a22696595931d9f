/*
 * Configure command that tags the payload from CmdBase with an SDKConfigureType and recycles
 * instances through a static pool shared by all CmdConfigure objects. obtain either reuses a
 * pooled instance or creates one, then sets the type and, in the two-argument overload, the data
 * through setData; recycle returns the instance to the pool for a later obtain.
 */
package com.renvivex.sdk.internal.command.configure;

import com.renvivex.sdk.internal.command.CmdBase;
import com.renvivex.sdk.util.pool.SDKPool;
import com.renvivex.sdk.util.pool.SDKPoolObject;
import com.renvivex.sdk.util.pool.SDKPools;

/**
 * 设置命令
 * <p/>
 */
public class CmdConfigure extends CmdBase implements SDKPoolObject {

    private static SDKPool<CmdConfigure> sPool = SDKPools.pool();

    private SDKConfigureType mType;

    private CmdConfigure() {
        super(null);
    }

    /**
     * @param type 获取对象
     * @return 获取对象
     */
    public static CmdConfigure obtain(SDKConfigureType type) {
        CmdConfigure command = sPool.obtain();
        // The pool gave nothing to reuse, so a new instance is built here.
        if (command == null) {
            command = new CmdConfigure();
        }
        command.setType(type);
        return command;
    }

    /**
     * @param type 获取对象
     * @param data 数据
     * @return 获取对象
     */
    public static CmdConfigure obtain(SDKConfigureType type, Object data) {
        CmdConfigure command = CmdConfigure.obtain(type);
        command.setData(data);
        return command;
    }

    @Override
    public void clear() {
        // super.clear runs first to drop the payload, then the type is reset, so nothing from an
        // earlier use remains.
        super.clear();
        mType = null;
    }

    /**
     * @return 获取配置类型
     */
    public SDKConfigureType getType() {
        return mType;
    }

    @Override
    public void recycle() {
        sPool.recycle(this);
    }

    /**
     * 配置类型
     *
     * @param type 类型
     */
    public void setType(SDKConfigureType type) {
        mType = type;
    }
}
