/*
 * Request with no fields; its type is all it carries.
 */
package com.renvivex.sdk.internal.command.common;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdRestoreGalleryType implements SDKParsable {
}
