/*
 * Request carrying an int number of seconds, stored as passed with no range check.
 */
package com.renvivex.sdk.internal.command.configure;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetNoSignalTime implements SDKParsable {

    public int seconds;

    private CmdSetNoSignalTime() {
    }

    public CmdSetNoSignalTime(int seconds) {
        this.seconds = seconds;
    }
}
