/*
 * Query request with no fields; its type alone selects the read.
 */
package com.renvivex.sdk.internal.command.device;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdGetScreenStatus implements SDKParsable {
}
