package com.renvivex.sdk.internal.response.configure;

import com.renvivex.sdk.model.SDKIrNotifyState;

public class RespGetIrNotifyState {

    public SDKIrNotifyState state;
}
