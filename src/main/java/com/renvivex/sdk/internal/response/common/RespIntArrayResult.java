package com.renvivex.sdk.internal.response.common;

/**
 * Reply carrying an int array result; null when the reply is empty or failed.
 */
public class RespIntArrayResult {

    public int[] result;
}
