/*
 * Carries the IR notify state in a public field, null when unset.
 */
package com.renvivex.sdk.internal.response.configure;

import com.renvivex.sdk.model.SDKIrNotifyState;

/**
 * Reply to CmdGetIrNotifyState.
 */
public class RespGetIrNotifyState {

    public SDKIrNotifyState state;
}
