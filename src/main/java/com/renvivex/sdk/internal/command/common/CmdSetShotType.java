/*
 * Holds one SDKShotType value, passed to the public constructor and read or replaced with the
 * getter and setter; the private no-argument constructor is chained from the public one.
 */
package com.renvivex.sdk.internal.command.common;

import com.renvivex.sdk.internal.model.SDKParsable;
import com.renvivex.sdk.model.SDKShotType;

/**
 * 设置截图类型
 * <p/>
 */
public class CmdSetShotType implements SDKParsable {

    private SDKShotType mShotType;

    private CmdSetShotType() {
    }

    /**
     * @param shotType 截图类型
     */
    public CmdSetShotType(SDKShotType shotType) {
        this();
        mShotType = shotType;
    }

    /**
     * @return 截图类型
     */
    public SDKShotType getShotType() {
        return mShotType;
    }

    /**
     * @param shotType 截图类型
     */
    public void setShotType(SDKShotType shotType) {
        mShotType = shotType;
    }
}
