/*
 * Request carrying one ISDKPictureHelper.SDKSolution value; the public constructor stores its
 * argument as given, so null stays null.
 */
package com.renvivex.sdk.internal.command.picture;

import com.renvivex.sdk.interfaces.ISDKPictureHelper.SDKSolution;
import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdSetSolution implements SDKParsable {

    public SDKSolution solution;

    private CmdSetSolution() {
    }

    public CmdSetSolution(SDKSolution solution) {
        this.solution = solution;
    }
}
