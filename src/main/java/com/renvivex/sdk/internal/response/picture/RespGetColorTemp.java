/*
 * Carries the color temperature in a public field, null when unset.
 */
package com.renvivex.sdk.internal.response.picture;

import com.renvivex.sdk.interfaces.ISDKPictureHelper.SDKColorTemp;

/**
 * Reply to CmdGetColorTemp.
 */
public class RespGetColorTemp {

    public SDKColorTemp result;
}
