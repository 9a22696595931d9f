/*
 * Base command that carries one payload object of any type, read and replaced through getData and
 * setData, reset to null by clear, and printed by toString as JSON through ParseUtil.
 */
package com.renvivex.sdk.internal.command;

import com.renvivex.sdk.internal.model.SDKParsable;
import com.renvivex.sdk.util.ParseUtil;
import com.renvivex.sdk.util.pool.SDKPoolObject;

public class CmdBase implements SDKParsable, SDKPoolObject {

    private Object mData;

    public CmdBase(Object data) {
        mData = data;
    }

    @Override
    public void clear() {
        // Drops the payload reference; subclasses call this from their own clear before resetting
        // their type.
        mData = null;
    }

    public Object getData() {
        return mData;
    }

    @Override
    public void recycle() {
    }

    public void setData(Object data) {
        mData = data;
    }

    @Override
    public String toString() {
        return " [data] " + ParseUtil.encodeJSON(mData);
    }
}
