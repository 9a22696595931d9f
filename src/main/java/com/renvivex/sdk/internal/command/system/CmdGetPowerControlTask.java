/*
 * Query for one power-control task, identified by the int taskId given at construction.
 */
package com.renvivex.sdk.internal.command.system;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdGetPowerControlTask implements SDKParsable {

    public int taskId;

    private CmdGetPowerControlTask() {
    }

    public CmdGetPowerControlTask(int taskId) {
        this.taskId = taskId;
    }
}
