/*
 * Request for a picture-in-picture source change, carrying the source item, an
 * android.graphics.Rect and an hdmiin flag.
 */
package com.renvivex.sdk.internal.command.source;

import android.graphics.Rect;

import com.renvivex.sdk.interfaces.ISDKSourceHelper.SDKSourceItem;
import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdChangeSourceForPIP implements SDKParsable {

    public SDKSourceItem sourceItem;
    public Rect rect;
    public boolean hdmiin;

    private CmdChangeSourceForPIP() {
    }

    /**
     * The two-argument form leaves hdmiin false, so callers that pass no flag get false.
     */
    public CmdChangeSourceForPIP(SDKSourceItem sourceItem, Rect rect) {
        this.sourceItem = sourceItem;
        // The Rect is stored by reference, so later edits to it by the caller show through.
        this.rect = rect;
    }

    public CmdChangeSourceForPIP(SDKSourceItem sourceItem, Rect rect, boolean hdmiin) {
        this.sourceItem = sourceItem;
        this.rect = rect;
        this.hdmiin = hdmiin;
    }
}
