/*
 * Wraps the list of system locales; getList returns the stored list itself, so changes made
 * through it show up here, and it is null until setList runs.
 */
package com.renvivex.sdk.internal.response.system;

import com.renvivex.sdk.model.SDKLocaleInfo;

import java.util.List;

/**
 * Reply to the CmdSystem of type GET_ALL_SYSTEM_LOCALES.
 */
public class RespGetAllSystemLocales {

    private List<SDKLocaleInfo> mList;

    public List<SDKLocaleInfo> getList() {
        return mList;
    }

    public void setList(List<SDKLocaleInfo> list) {
        mList = list;
    }
}
