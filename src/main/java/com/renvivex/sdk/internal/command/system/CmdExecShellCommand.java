/*
 * Request carrying one shell command string, stored exactly as passed to the public constructor.
 */
package com.renvivex.sdk.internal.command.system;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdExecShellCommand implements SDKParsable {

    public String command;

    private CmdExecShellCommand() {
    }

    public CmdExecShellCommand(String command) {
        this.command = command;
    }
}
