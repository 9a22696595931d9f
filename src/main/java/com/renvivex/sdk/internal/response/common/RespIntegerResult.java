package com.renvivex.sdk.internal.response.common;

/**
 * Reply carrying one int result; 0 when the reply is empty or failed.
 */
public class RespIntegerResult {

    public int result;
}
