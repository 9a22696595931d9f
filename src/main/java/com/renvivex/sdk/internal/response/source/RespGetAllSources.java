package com.renvivex.sdk.internal.response.source;

import com.renvivex.sdk.model.SDKSourceModel;

import java.util.List;

public class RespGetAllSources {

    private List<SDKSourceModel> list;

    public List<SDKSourceModel> getList() {
        return list;
    }

    public void setList(List<SDKSourceModel> list) {
        this.list = list;
    }
}
