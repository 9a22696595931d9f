/*
 * Gets and sets four special locks, for the button, IR, menu and power, with each pair sending
 * CmdGetSpecialLock or CmdSetSpecialLock carrying the matching SpecialLockType through
 * OpenSDK.getInstance().sendCommand. Getters decode the reply as a plain boolean with ParseUtil;
 * setters pass the lock flag and enableToPersist and ignore the reply.
 */
package com.renvivex.sdk;

import com.renvivex.sdk.internal.command.lock.CmdGetSpecialLock;
import com.renvivex.sdk.internal.command.lock.CmdSetSpecialLock;
import com.renvivex.sdk.internal.command.lock.SpecialLockType;
import com.renvivex.sdk.internal.model.SDKResponse;
import com.renvivex.sdk.util.ParseUtil;

public class SDKLockHelper {

    /**
     * Shared instance; the class keeps no state, so the lock state is read from the device on
     * every getter call.
     */
    public static final SDKLockHelper I = new SDKLockHelper();

    public boolean isSpecialButtonLocked() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetSpecialLock(SpecialLockType.BUTTON_LOCK));
        // Every getter differs only in the SpecialLockType it sends.
        return ParseUtil.decodeBooleanResponse(response);
    }

    public boolean isSpecialIrLocked() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetSpecialLock(SpecialLockType.IR_LOCK));
        return ParseUtil.decodeBooleanResponse(response);
    }

    public boolean isSpecialMenuLocked() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetSpecialLock(SpecialLockType.MENU_LOCK));
        return ParseUtil.decodeBooleanResponse(response);
    }

    public boolean isSpecialPowerLocked() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetSpecialLock(SpecialLockType.POWER_LOCK));
        return ParseUtil.decodeBooleanResponse(response);
    }

    public void setSpecialButtonLock(boolean isLock, boolean enableToPersist) {
        // isLock and enableToPersist are passed in that order to CmdSetSpecialLock; the reply is
        // discarded, so the matching getter reads the result.
        OpenSDK.getInstance().sendCommand(new CmdSetSpecialLock(SpecialLockType.BUTTON_LOCK, isLock, enableToPersist));
    }

    public void setSpecialIrLock(boolean isLock, boolean enableToPersist) {
        OpenSDK.getInstance().sendCommand(new CmdSetSpecialLock(SpecialLockType.IR_LOCK, isLock, enableToPersist));
    }

    public void setSpecialMenuLock(boolean isLock, boolean enableToPersist) {
        OpenSDK.getInstance().sendCommand(new CmdSetSpecialLock(SpecialLockType.MENU_LOCK, isLock, enableToPersist));
    }

    public void setSpecialPowerLock(boolean isLock, boolean enableToPersist) {
        OpenSDK.getInstance().sendCommand(new CmdSetSpecialLock(SpecialLockType.POWER_LOCK, isLock, enableToPersist));
    }

}
