/*
 * Carries the PC status in a public field, null when unset.
 */
package com.renvivex.sdk.internal.response.module;

import com.renvivex.sdk.model.SDKPCStatus;

/**
 * Reply to CmdGetPcStatus.
 */
public class RespGetPcStatus {

    public SDKPCStatus pcStatus;
}
