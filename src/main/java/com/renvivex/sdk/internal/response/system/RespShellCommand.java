package com.renvivex.sdk.internal.response.system;

import com.renvivex.sdk.model.SDKShellResult;

public class RespShellCommand {

    private SDKShellResult shellResult;

    public SDKShellResult getShellResult() {
        return shellResult;
    }

    public void setShellResult(SDKShellResult shellResult) {
        this.shellResult = shellResult;
    }
}
