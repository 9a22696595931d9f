/*
 * Request wrapping one SDKPowerControlTask stored by reference rather than copied, so later edits
 * to that task show through.
 */
package com.renvivex.sdk.internal.command.system;

import com.renvivex.sdk.internal.model.SDKParsable;
import com.renvivex.sdk.model.SDKPowerControlTask;

public class CmdSetPrivatePowerControlTask implements SDKParsable {

    public SDKPowerControlTask task;

    private CmdSetPrivatePowerControlTask() {
    }

    public CmdSetPrivatePowerControlTask(SDKPowerControlTask task) {
        this.task = task;
    }
}
