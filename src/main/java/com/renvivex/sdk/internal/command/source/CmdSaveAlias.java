/*
 * Alias-saving request that stores the caller's list of SDKSourceModel by reference, so later
 * changes to that list show through.
 */
package com.renvivex.sdk.internal.command.source;

import com.renvivex.sdk.internal.model.SDKParsable;
import com.renvivex.sdk.model.SDKSourceModel;

import java.util.List;

public class CmdSaveAlias implements SDKParsable {

    public List<SDKSourceModel> models;

    private CmdSaveAlias() {
    }

    public CmdSaveAlias(List<SDKSourceModel> models) {
        this.models = models;
    }
}
