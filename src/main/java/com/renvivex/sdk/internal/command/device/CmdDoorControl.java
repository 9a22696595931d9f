/*
 * Parsable door-access command holding a card ID string and an ISDKDeviceHelper.WeigandType, set
 * through the public constructor, the setters or the public fields directly.
 */
package com.renvivex.sdk.internal.command.device;

import com.renvivex.sdk.interfaces.ISDKDeviceHelper;
import com.renvivex.sdk.internal.model.SDKParsable;

/**
 * 门禁控制命令
 */
public class CmdDoorControl implements SDKParsable {

    public String mCardId;
    public ISDKDeviceHelper.WeigandType mType;

    /**
     * Private no-argument constructor leaves both fields null; outside code must use the
     * two-argument form.
     */
    private CmdDoorControl() {}

    public CmdDoorControl(String cardId, ISDKDeviceHelper.WeigandType type) {
        this.mCardId = cardId;
        this.mType = type;
    }

    public String getCardId() {
        return mCardId;
    }

    public ISDKDeviceHelper.WeigandType getType() {
        return mType;
    }

    public void setCardId(String cardId) {
        this.mCardId = cardId;
    }

    public void setType(ISDKDeviceHelper.WeigandType type) {
        this.mType = type;
    }
}
