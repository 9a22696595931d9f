/*
 * A fieldless SDKParsable command, so its type is all it carries.
 */
package com.renvivex.sdk.internal.command.audio;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdIsMute implements SDKParsable {
}
