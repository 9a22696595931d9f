/*
 * Outer holder for callback interfaces; OnInitSystemFinished receives a boolean result.
 */
package com.renvivex.sdk.model;

public class SDKCallback {

  public interface OnInitSystemFinished {
    void onInitSystemFinished(boolean result);
  }
}
