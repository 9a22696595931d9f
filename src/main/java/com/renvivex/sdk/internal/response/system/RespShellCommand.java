/*
 * Wraps the result of a shell command; getShellResult returns the stored object itself, and it is
 * null until setShellResult runs.
 */
package com.renvivex.sdk.internal.response.system;

import com.renvivex.sdk.model.SDKShellResult;

/**
 * Reply to CmdExecShellCommand.
 */
public class RespShellCommand {

    private SDKShellResult mShellResult;

    public SDKShellResult getShellResult() {
        return mShellResult;
    }

    public void setShellResult(SDKShellResult shellResult) {
        mShellResult = shellResult;
    }
}
