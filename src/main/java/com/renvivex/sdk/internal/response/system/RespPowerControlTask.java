package com.renvivex.sdk.internal.response.system;

import com.renvivex.sdk.model.SDKPowerControlTask;

public class RespPowerControlTask {

    public SDKPowerControlTask task;
}
