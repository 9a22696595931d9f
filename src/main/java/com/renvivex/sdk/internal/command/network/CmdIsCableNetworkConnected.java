/*
 * Query request with no fields; its type alone selects the read.
 */
package com.renvivex.sdk.internal.command.network;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdIsCableNetworkConnected implements SDKParsable {
}
