/*
 * Carries the arguments of one picture property change: which property, an integer value, and
 * optionally the source item it applies to. The three-argument constructor chains through the
 * two-argument one, so sourceItem stays null unless that form is used.
 */
package com.renvivex.sdk.internal.command.picture;

import com.renvivex.sdk.interfaces.ISDKSourceHelper;
import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetPictureProperty implements SDKParsable {

    public PicturePropertyType picturePropertyType;
    public int value;
    public ISDKSourceHelper.SDKSourceItem sourceItem;

    private CmdSetPictureProperty() {
    }

    public CmdSetPictureProperty(PicturePropertyType picturePropertyType, int value) {
        this();
        this.picturePropertyType = picturePropertyType;
        this.value = value;
    }

    public CmdSetPictureProperty(PicturePropertyType picturePropertyType,
                                 ISDKSourceHelper.SDKSourceItem sourceItem, int value) {
        this(picturePropertyType, value);
        this.sourceItem = sourceItem;
    }
}
