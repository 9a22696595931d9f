package com.renvivex.sdk.internal.response.picture;

import com.renvivex.sdk.model.SDKEntityResolution;

public class RespGetResolutionInfo {

    public SDKEntityResolution info;
}
