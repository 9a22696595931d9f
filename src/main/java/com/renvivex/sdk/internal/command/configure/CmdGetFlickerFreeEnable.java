/*
 * Query request with no fields; its type alone selects the read.
 */
package com.renvivex.sdk.internal.command.configure;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdGetFlickerFreeEnable implements SDKParsable {
}
