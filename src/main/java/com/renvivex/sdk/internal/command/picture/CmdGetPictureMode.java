/*
 * Query request with no fields; its type alone selects the read.
 */
package com.renvivex.sdk.internal.command.picture;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdGetPictureMode implements SDKParsable {
}
