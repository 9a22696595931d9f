package com.renvivex.sdk.internal.command;

import com.renvivex.sdk.internal.model.SDKParsable;

/**
 * Holds a request name and its parameters as one JSON string, so both travel as plain strings.
 */
public class CmdCommandBox implements SDKParsable {

    private String mRequestName;
    private String mParamsJson;

    private CmdCommandBox() {
    }

    /**
     * 构建
     *
     * @param requestName 请求名字
     * @param paramsJson  参数JSON
     */
    public CmdCommandBox(String requestName, String paramsJson) {
        this();
        mRequestName = requestName;
        mParamsJson = paramsJson;
    }

    /**
     * @return 参数
     */
    public String getParamsJson() {
        // Returns the string exactly as stored. It is not parsed or checked here, and may be null.
        return mParamsJson;
    }

    /**
     * @return 请求名字
     */
    public String getRequestName() {
        return mRequestName;
    }

    /**
     * 参数
     *
     * @param paramsJson 参数
     */
    public void setParamsJson(String paramsJson) {
        mParamsJson = paramsJson;
    }

    /**
     * 请求名字
     *
     * @param requestName 请求名字
     */
    public void setRequestName(String requestName) {
        mRequestName = requestName;
    }


}
