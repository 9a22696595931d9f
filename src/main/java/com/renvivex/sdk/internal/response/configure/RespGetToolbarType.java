package com.renvivex.sdk.internal.response.configure;

import com.renvivex.sdk.model.SDKToolbarType;

/**
 * Reply to the CmdConfigure of type GET_TOOL_BAR_TYPE.
 */
public class RespGetToolbarType {

    public SDKToolbarType toolbarType;
}
