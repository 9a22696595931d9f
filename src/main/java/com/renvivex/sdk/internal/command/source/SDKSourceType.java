package com.renvivex.sdk.internal.command.source;

import com.renvivex.sdk.internal.model.SDKParsable;

/**
 * Sub-command carried by CmdSource as its type.
 */
public enum SDKSourceType implements SDKParsable {
    GET_ALL_SOURCE_MODEL_LIST, GET_VISIBLE_SOURCE_MODEL_LIST, GET_AVAILABLE_SOURCE_MODEL_LIST
}
