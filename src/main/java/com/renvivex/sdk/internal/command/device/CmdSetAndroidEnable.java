/*
 * Parsable request made of two independent flags, one for Android enable and one for toolbar
 * enable, each with its own getter and setter.
 */
package com.renvivex.sdk.internal.command.device;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetAndroidEnable implements SDKParsable {

    private boolean mAndroidEnable;
    private boolean mToolbarEnable;

    /**
     * The public no-argument constructor leaves both flags false until a setter changes them.
     */
    public CmdSetAndroidEnable() {}

    public CmdSetAndroidEnable(boolean androidEnable, boolean toolbarEnable) {
        mAndroidEnable = androidEnable;
        mToolbarEnable = toolbarEnable;
    }

    public boolean isAndroidEnable() {
        return mAndroidEnable;
    }

    public boolean isToolbarEnable() {
        return mToolbarEnable;
    }

    public void setAndroidEnable(boolean androidEnable) {
        mAndroidEnable = androidEnable;
    }

    public void setToolbarEnable(boolean toolbarEnable) {
        mToolbarEnable = toolbarEnable;
    }
}
