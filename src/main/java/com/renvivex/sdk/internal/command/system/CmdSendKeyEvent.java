/*
 * Request carrying a raw int key event type, stored as given with no range check.
 */
package com.renvivex.sdk.internal.command.system;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSendKeyEvent implements SDKParsable {

    public int keyEventType;

    private CmdSendKeyEvent() {
    }

    public CmdSendKeyEvent(int keyEventType) {
        this.keyEventType = keyEventType;
    }
}
