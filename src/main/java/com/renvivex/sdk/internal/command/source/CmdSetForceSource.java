/*
 * Request carrying one SDKSourceItem; the public constructor stores its argument as given, so null
 * stays null.
 */
package com.renvivex.sdk.internal.command.source;

import com.renvivex.sdk.interfaces.ISDKSourceHelper.SDKSourceItem;
import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetForceSource implements SDKParsable {

    public SDKSourceItem sourceItem;

    private CmdSetForceSource() {
    }

    public CmdSetForceSource(SDKSourceItem sourceItem) {
        this.sourceItem = sourceItem;
    }
}
