/*
 * Sends fixed picture commands through the OpenSDK singleton and turns each reply into a boolean
 * with ParseUtil.decodeBooleanResponse. The set calls are paired with restore calls:
 * InternalScreenShotHelper sets the shot and gallery types before a capture and restores them
 * afterwards.
 */
package com.renvivex.sdk;

import com.renvivex.sdk.internal.command.common.CmdRestoreGalleryType;
import com.renvivex.sdk.internal.command.common.CmdRestoreShotType;
import com.renvivex.sdk.internal.command.common.CmdSetGalleryType;
import com.renvivex.sdk.internal.command.common.CmdSetShotType;
import com.renvivex.sdk.internal.model.SDKResponse;
import com.renvivex.sdk.model.SDKShotType;
import com.renvivex.sdk.util.ParseUtil;

/**
 * <p> Description: [picture common helper] </p>
 */
class InternalPictureHelper {
    private InternalPictureHelper() {
    }

    /**
     * Shared instance used by the screenshot helper; the private constructor keeps this the only
     * one.
     */
    static final InternalPictureHelper INSTANCE = new InternalPictureHelper();

    boolean restoreGalleryType() {
        return ParseUtil.decodeBooleanResponse(
                OpenSDK.getInstance().sendCommand(new CmdRestoreGalleryType())
        );
    }

    boolean restoreShotType() {
        return ParseUtil.decodeBooleanResponse(
                OpenSDK.getInstance().sendCommand(new CmdRestoreShotType())
        );
    }

    boolean setGalleryType() {
        return ParseUtil.decodeBooleanResponse(
                OpenSDK.getInstance().sendCommand(new CmdSetGalleryType())
        );
    }

    boolean setShotType(SDKShotType shotType) {
        SDKResponse setShotTypeResponse = OpenSDK.getInstance().sendCommand(
                new CmdSetShotType(shotType)
        );
        // Returns false when either the response is null or it decodes to false.
        return setShotTypeResponse != null
                && ParseUtil.decodeBooleanResponse(setShotTypeResponse);
    }
}
