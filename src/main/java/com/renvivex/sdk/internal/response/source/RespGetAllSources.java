package com.renvivex.sdk.internal.response.source;

import com.renvivex.sdk.model.SDKSourceModel;

import java.util.List;

/**
 * Reply to CmdGetAllSources; null list when the reply is empty or failed.
 */
public class RespGetAllSources {

    private List<SDKSourceModel> mList;

    public List<SDKSourceModel> getList() {
        return mList;
    }

    public void setList(List<SDKSourceModel> list) {
        mList = list;
    }
}
