package com.renvivex.sdk.internal.command.configure;

import com.renvivex.sdk.internal.model.SDKParsable;

/**
 * 设置启用禁用APP
 * <p/>
 */
public class CmdSetAppEnable implements SDKParsable {

    /**
     * Stored as given; null or empty package names are not rejected.
     */
    private String packageName;
    private boolean isEnable;

    /**
     * Leaves packageName null and isEnable false.
     */
    private CmdSetAppEnable() {
    }

    /**
     * @param packageName 包名
     * @param isEnable 是否启用
     */
    public CmdSetAppEnable(String packageName, boolean isEnable) {
        this.packageName = packageName;
        this.isEnable = isEnable;
    }

    /**
     * @return 包名
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * @return 是否启用
     */
    public boolean isEnable() {
        return isEnable;
    }

    /**
     * @param isEnable 是否启用
     */
    public void setEnable(boolean isEnable) {
        // The setter is setEnable while the getter is isEnable. Property-name tooling may treat
        // them as different names.
        this.isEnable = isEnable;
    }

    /**
     * 包名
     *
     * @param packageName 包名
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }


}
