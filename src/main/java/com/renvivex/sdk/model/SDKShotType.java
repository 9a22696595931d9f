package com.renvivex.sdk.model;

/**
 * What a screenshot takes in. ordinal() is the shot type of the Amlogic capture: 0 the source
 * video alone, 2 the video with the on-screen display, so keep the order.
 */
public enum SDKShotType {
  VIDEO, OSD, VIDEO_AND_OSD
}
