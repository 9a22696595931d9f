/*
 * Carries the solution value in a public field, null when unset.
 */
package com.renvivex.sdk.internal.response.picture;

import com.renvivex.sdk.interfaces.ISDKPictureHelper.SDKSolution;

/**
 * Reply to CmdGetSolution.
 */
public class RespGetSolution {

    public SDKSolution result;
}
