/*
 * Holds one String in mResult, which stays null until setResult runs.
 */
package com.renvivex.sdk.internal.response.common;

/**
 * Reply carrying one String result.
 */
public class RespStringResult {

    private String mResult;

    public String getResult() {
        return mResult;
    }

    public void setResult(String result) {
        mResult = result;
    }
}
