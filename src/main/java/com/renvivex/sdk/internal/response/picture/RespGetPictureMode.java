package com.renvivex.sdk.internal.response.picture;

import com.renvivex.sdk.interfaces.ISDKPictureHelper.SDKPictureMode;

public class RespGetPictureMode {

    public SDKPictureMode result;
}
