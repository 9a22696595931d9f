/*
 * Parsable screen-status request: whether the screen should be on, plus a flag saying whether
 * interception is allowed.
 */
package com.renvivex.sdk.internal.command.device;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetScreenStatus implements SDKParsable {

    private boolean mIsOn;
    /**
     * Defaults to true, so new CmdSetScreenStatus(false) turns the screen off with interception
     * still allowed unless the two-argument constructor or setter says otherwise.
     */
    private boolean mIsAllowIntercept = true;

    private CmdSetScreenStatus() {}

    public CmdSetScreenStatus(boolean isOn) {
        this();
        mIsOn = isOn;
    }

    public CmdSetScreenStatus(boolean isOn, boolean isAllowIntercept) {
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
