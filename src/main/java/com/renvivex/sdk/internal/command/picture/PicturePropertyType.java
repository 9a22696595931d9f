/*
 * Sixteen picture property constants, each itself an SDKParsable: six basic image settings, six
 * colour gains and offsets, and four PICTURE_ entries.
 */
package com.renvivex.sdk.internal.command.picture;

import com.renvivex.sdk.internal.model.SDKParsable;

/**
 * Picture property read or written by CmdGetPictureProperty and CmdSetPictureProperty.
 */
public enum PicturePropertyType implements SDKParsable {
    BACK_LIGHT,
    BRIGHTNESS,
    CONTRAST,
    HUE,
    SATURATION,
    SHARPNESS,
    /**
     * Gains and offsets come as red, green and blue triples, in that order.
     */
    RED_GAIN,
    GREEN_GAIN,
    BLUE_GAIN,
    RED_OFFSET,
    GREEN_OFFSET,
    BLUE_OFFSET,
    PICTURE_CLOCK,
    PICTURE_HORIZON,
    PICTURE_PHASE,
    PICTURE_VERTICAL
}
