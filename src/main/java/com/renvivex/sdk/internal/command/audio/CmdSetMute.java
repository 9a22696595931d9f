/*
 * Request payload holding two mute flags, enabled and showIcon, which the public constructor
 * always sets together.
 */
package com.renvivex.sdk.internal.command.audio;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetMute implements SDKParsable {

    public boolean enabled;
    public boolean showIcon;

    private CmdSetMute() {
    }

    public CmdSetMute(boolean enabled, boolean showIcon) {
        this.enabled = enabled;
        this.showIcon = showIcon;
    }
}
