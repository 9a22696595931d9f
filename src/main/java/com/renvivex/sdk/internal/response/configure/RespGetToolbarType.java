package com.renvivex.sdk.internal.response.configure;

import com.renvivex.sdk.model.SDKToolbarType;

public class RespGetToolbarType {

    public SDKToolbarType toolbarType;
}
