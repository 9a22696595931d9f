package com.renvivex.sdk.internal.command.system;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdRemovePowerControlTask implements SDKParsable {

    /**
     * -1, left by the no-argument constructor, removes every task.
     */
    public int taskId = -1;

    public CmdRemovePowerControlTask() {
    }

    public CmdRemovePowerControlTask(int taskId) {
        this.taskId = taskId;
    }
}
