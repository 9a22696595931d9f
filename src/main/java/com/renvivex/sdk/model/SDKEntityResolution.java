/*
 * Resolution as horizontal and vertical int counts, carried by RespGetResolutionInfo.
 */
package com.renvivex.sdk.model;

public class SDKEntityResolution {
  public int horizontal;
  public int vertical;
}
