/*
 * Carries the power control task in a public field, null when unset.
 */
package com.renvivex.sdk.internal.response.system;

import com.renvivex.sdk.model.SDKPowerControlTask;

/**
 * Reply to CmdGetPowerControlTask.
 */
public class RespPowerControlTask {

    public SDKPowerControlTask task;
}
