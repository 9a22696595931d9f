/*
 * Parsable forced screen-status request with the same on flag and intercept flag as
 * CmdSetScreenStatus, kept as a separate type.
 */
package com.renvivex.sdk.internal.command.device;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetScreenStatusForce implements SDKParsable {

    private boolean mIsOn;
    /**
     * Starts as true, so the one-argument constructor yields isIsAllowIntercept() == true; only
     * the two-argument constructor or setIsAllowIntercept can clear it.
     */
    private boolean mIsAllowIntercept = true;

    private CmdSetScreenStatusForce() {}

    public CmdSetScreenStatusForce(boolean isOn) {
        this();
        mIsOn = isOn;
    }

    public CmdSetScreenStatusForce(boolean isOn, boolean isAllowIntercept) {
        this();
        mIsOn = isOn;
        mIsAllowIntercept = isAllowIntercept;
    }

    public boolean isIsAllowIntercept() {
        return mIsAllowIntercept;
    }

    public boolean isOn() {
        return mIsOn;
    }

    public void setIsAllowIntercept(boolean isAllowIntercept) {
        this.mIsAllowIntercept = isAllowIntercept;
    }

    public void setOn(boolean on) {
        this.mIsOn = on;
    }
}
