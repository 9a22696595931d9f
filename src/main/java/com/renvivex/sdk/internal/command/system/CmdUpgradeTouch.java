/*
 * Carries the touch upgrade parameters: a path and two flags, one for a silent upgrade and one for
 * not rebooting afterwards. Java booleans default to false, so the no-argument and path-only
 * constructors leave both flags off, matching the defaults their comments give.
 */
package com.renvivex.sdk.internal.command.system;

import com.renvivex.sdk.internal.model.SDKParsable;

/**
 * 升级触摸参数对应的cmd模型
 *
 */
public class CmdUpgradeTouch implements SDKParsable {
    /**
     * Null after the no-argument constructor until setPath is called.
     */
    private String path;
    /**
     * 是否静默触摸升级（默认否）
     */
    private boolean silence;
    /**
     * 升完级后是否不重启系统（默认否）
     */
    private boolean willNotReboot;

    public CmdUpgradeTouch() {
    }

    public CmdUpgradeTouch(String path) {
        this.path = path;
    }

    public CmdUpgradeTouch(String path, boolean silence, boolean willNotReboot) {
        this.path = path;
        this.silence = silence;
        this.willNotReboot = willNotReboot;
    }

    public String getPath() {
        return path;
    }

    public boolean isSilence() {
        return silence;
    }

    public boolean isWillNotReboot() {
        return willNotReboot;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSilence(boolean silence) {
        this.silence = silence;
    }

    public void setWillNotReboot(boolean willNotReboot) {
        this.willNotReboot = willNotReboot;
    }
}
