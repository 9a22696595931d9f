/*
 * Query request with no fields; its type alone selects the read.
 */
package com.renvivex.sdk.internal.command.systeminfo;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdGetPanelVersion implements SDKParsable {
}
