/*
 * Carries the resolution in a public field, null when unset.
 */
package com.renvivex.sdk.internal.response.picture;

import com.renvivex.sdk.model.SDKEntityResolution;

/**
 * Reply to CmdGetResolutionInfo.
 */
public class RespGetResolutionInfo {

    public SDKEntityResolution info;
}
