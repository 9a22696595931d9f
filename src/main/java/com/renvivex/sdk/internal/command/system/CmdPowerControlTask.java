/*
 * Pairs a scheduled power on/off task with an id. The id starts at -1, and only the two-argument
 * constructor replaces it, so a command built from the task alone carries -1.
 */
package com.renvivex.sdk.internal.command.system;

import com.renvivex.sdk.internal.model.SDKParsable;
import com.renvivex.sdk.model.SDKPowerControlTask;

/**
 * 定时开关机任务对应的model
 *
 */
public class CmdPowerControlTask implements SDKParsable {

    public int id = -1;
    public SDKPowerControlTask task;

    private CmdPowerControlTask() {
    }

    public CmdPowerControlTask(int id, SDKPowerControlTask task) {
        this();
        this.id = id;
        this.task = task;
    }

    public CmdPowerControlTask(SDKPowerControlTask task) {
        this();
        this.task = task;
    }
}
