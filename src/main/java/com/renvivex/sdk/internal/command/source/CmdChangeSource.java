/*
 * Request carrying one SDKSourceItem to switch to; the public constructor stores its argument as
 * given, so null stays null.
 */
package com.renvivex.sdk.internal.command.source;

import com.renvivex.sdk.interfaces.ISDKSourceHelper.SDKSourceItem;
import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdChangeSource implements SDKParsable {

    public SDKSourceItem sourceItem;

    private CmdChangeSource() {
    }

    public CmdChangeSource(SDKSourceItem sourceItem) {
        this.sourceItem = sourceItem;
    }
}
