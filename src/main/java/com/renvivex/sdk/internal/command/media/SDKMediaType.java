/*
 * Media operations a CmdMedia can carry: snapshots and source shots, each with and without a path,
 * plus screen-recording start, stop, pause, resume and status queries.
 */
package com.renvivex.sdk.internal.command.media;

import com.renvivex.sdk.internal.model.SDKParsable;

/**
 * SDK media type
 */
public enum SDKMediaType implements SDKParsable {

    SAVE_SNAPSHOT_WITH_PATH,
    SAVE_SNAPSHOT,
    SAVE_SOURCE_SHOT_WITH_PATH,
    SAVE_SOURCE_SHOT,
    START_SCREEN_RECORD,
    STOP_SCREEN_RECORD,
    PAUSE_SCREEN_RECORD,
    RESUME_SCREEN_RECORD,
    START_SCREEN_RECORD_WITH_ALL_PARAMS,
    IS_SCREEN_RECORDING,
    IS_SCREEN_RECORD_PAUSING,
    GET_SCREEN_RECORD_RESOLUTION_OPTIONS
}
