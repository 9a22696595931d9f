/*
 * Request with no fields; its class alone names the action.
 */
package com.renvivex.sdk.internal.command.common;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdRestoreShotType implements SDKParsable {
}
