/*
 * Carries the tool bar state in a public field, null when unset.
 */
package com.renvivex.sdk.internal.response.configure;

import com.renvivex.sdk.model.SDKToolBarState;

/**
 * Reply to CmdGetToolBarState.
 */
public class RespGetToolBarState {

    public SDKToolBarState toolBarState;
}
