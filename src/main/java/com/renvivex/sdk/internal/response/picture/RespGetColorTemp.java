package com.renvivex.sdk.internal.response.picture;

import com.renvivex.sdk.interfaces.ISDKPictureHelper.SDKColorTemp;

public class RespGetColorTemp {

    public SDKColorTemp result;
}
