/*
 * Audio command that pairs an SDKAudioType tag with the payload from CmdBase and reuses instances
 * through one static pool shared by every CmdAudio. A caller gets an instance from obtain, which
 * takes one from the pool or builds a new one and then sets the type and, in the two-argument
 * form, the data; recycle hands the instance back to that same pool.
 */
package com.renvivex.sdk.internal.command.audio;

import com.renvivex.sdk.internal.command.CmdBase;
import com.renvivex.sdk.util.pool.SDKPool;
import com.renvivex.sdk.util.pool.SDKPoolObject;
import com.renvivex.sdk.util.pool.SDKPools;

/**
 * 音频命令
 * <p/>
 */
public class CmdAudio extends CmdBase implements SDKPoolObject {

    private static SDKPool<CmdAudio> sPool = SDKPools.pool();

    private SDKAudioType mType;

    private CmdAudio() {
        super(null);
    }

    /**
     * @param type 获取对象
     * @return 获取对象
     */
    public static CmdAudio obtain(SDKAudioType type) {
        CmdAudio command = sPool.obtain();
        // A null from the pool means there is nothing to reuse, so a fresh instance is built.
        if (command == null) {
            command = new CmdAudio();
        }
        command.setType(type);
        return command;
    }

    /**
     * @param type 获取对象
     * @param data 数据
     * @return 获取对象
     */
    public static CmdAudio obtain(SDKAudioType type, Object data) {
        CmdAudio command = CmdAudio.obtain(type);
        command.setData(data);
        return command;
    }

    @Override
    public void clear() {
        super.clear();
        mType = null;
    }

    /**
     * @return 类型
     */
    public SDKAudioType getType() {
        return mType;
    }

    @Override
    public void recycle() {
        sPool.recycle(this);
    }

    /**
     * 类型
     *
     * @param type 类型
     */
    public void setType(SDKAudioType type) {
        mType = type;
    }
}
