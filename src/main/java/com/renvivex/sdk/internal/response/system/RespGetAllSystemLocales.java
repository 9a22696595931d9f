package com.renvivex.sdk.internal.response.system;

import com.renvivex.sdk.model.SDKLocaleInfo;

import java.util.List;

public class RespGetAllSystemLocales {

    private List<SDKLocaleInfo> list;

    public List<SDKLocaleInfo> getList() {
        return list;
    }

    public void setList(List<SDKLocaleInfo> list) {
        this.list = list;
    }
}
