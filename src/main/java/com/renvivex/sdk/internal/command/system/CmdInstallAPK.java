/*
 * Holds what an APK install needs: the file path, an optional action string and whether the
 * install is silent. Both public constructors first run the private no-argument one, which sets
 * nothing. The two-argument form leaves the action null until setAction is called.
 */
package com.renvivex.sdk.internal.command.system;

import com.renvivex.sdk.internal.model.SDKParsable;

/**
 * 安装APK所需要的cmd数据模型
 *
 */
public class CmdInstallAPK implements SDKParsable {

    private String mAction;
    private String mPath;
    private boolean mIsSilent;

    private CmdInstallAPK() {
    }

    public CmdInstallAPK(String path, String action, boolean isSilent) {
        this();
        mIsSilent = isSilent;
        mAction = action;
        mPath = path;
    }

    /**
     * No action is given here, so getAction returns null for commands built this way.
     */
    public CmdInstallAPK(String path, boolean isSilent) {
        this();
        mIsSilent = isSilent;
        mPath = path;
    }

    public String getAction() {
        return mAction;
    }

    public String getPath() {
        return mPath;
    }

    public boolean isSilent() {
        return mIsSilent;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public void setSilent(boolean silent) {
        mIsSilent = silent;
    }
}
