/*
 * Holds one boolean in mResult, which reads false until setResult assigns it.
 */
package com.renvivex.sdk.internal.response.common;

/**
 * Reply carrying one boolean result.
 */
public class RespBooleanResult {

    private boolean mResult;

    public boolean getResult() {
        return mResult;
    }

    public void setResult(boolean result) {
        mResult = result;
    }
}
