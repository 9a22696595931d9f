/*
 * Carries the picture mode in a public field, which stays null until assigned.
 */
package com.renvivex.sdk.internal.response.picture;

import com.renvivex.sdk.interfaces.ISDKPictureHelper.SDKPictureMode;

/**
 * Reply to CmdGetPictureMode.
 */
public class RespGetPictureMode {

    public SDKPictureMode result;
}
