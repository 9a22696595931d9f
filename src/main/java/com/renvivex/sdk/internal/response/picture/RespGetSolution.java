package com.renvivex.sdk.internal.response.picture;

import com.renvivex.sdk.interfaces.ISDKPictureHelper.SDKSolution;

public class RespGetSolution {

    public SDKSolution result;
}
