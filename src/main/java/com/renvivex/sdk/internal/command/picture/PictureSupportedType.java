/*
 * Ten picture feature constants that a support query can name, three of them SOLUTION_ variants.
 */
package com.renvivex.sdk.internal.command.picture;

import com.renvivex.sdk.internal.model.SDKParsable;

/**
 * Picture feature asked about by CmdGetSupported.
 */
public enum PictureSupportedType implements SDKParsable {
    BRIGHTNESS,
    COLOR_TEMP,
    CONTRAST,
    HUE,
    PICTURE_MODE,
    SHARPNESS,
    SOLUTION_16X9,
    SOLUTION_4X3,
    SOLUTION_P2P,
    VGA_ADJUST
}
