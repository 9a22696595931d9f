/*
 * Query for one picture property, chosen from the sixteen PicturePropertyType constants and stored
 * as passed.
 */
package com.renvivex.sdk.internal.command.picture;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdGetPictureProperty implements SDKParsable {

    public PicturePropertyType picturePropertyType;

    private CmdGetPictureProperty() {
    }

    public CmdGetPictureProperty(PicturePropertyType picturePropertyType) {
        this.picturePropertyType = picturePropertyType;
    }
}
