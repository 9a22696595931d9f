/*
 * Commands a CmdShare carries: get and set pairs for Samba enabling, password use and the
 * password.
 */
package com.renvivex.sdk.internal.command.share;

import com.renvivex.sdk.internal.model.SDKParsable;

/**
 * 共享相关的命令
 *
 */
public enum SDKShareType implements SDKParsable {

    IS_SAMBA_ENABLED,
    SET_SAMBA_ENABLE,
    IS_USE_SAMBA_PASSWORD,
    SET_USE_SAMBA_PASSWORD,
    GET_SAMBA_PASSWORD,
    SET_SAMBA_PASSWORD;

}
