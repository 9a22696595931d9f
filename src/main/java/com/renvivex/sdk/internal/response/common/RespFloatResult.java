/*
 * Holds one float in mResult, which reads 0.0 until setResult runs.
 */
package com.renvivex.sdk.internal.response.common;

/**
 * Reply carrying one float result.
 */
public class RespFloatResult {

    private float mResult;

    public float getResult() {
        return mResult;
    }

    public void setResult(float result) {
        mResult = result;
    }
}
