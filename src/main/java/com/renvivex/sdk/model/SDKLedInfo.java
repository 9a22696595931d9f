/*
 * Pairs an LED status with an int period, both changeable through setters. The one-argument
 * constructor delegates with a period of 0, so the period stays 0 unless a caller gives one.
 */
package com.renvivex.sdk.model;

import com.renvivex.sdk.internal.model.SDKParsable;

public class SDKLedInfo implements SDKParsable {
  private SDKLedStatus mLedStatus;
  private int mPeriod;

  public SDKLedInfo() {
  }

  public SDKLedInfo(final SDKLedStatus ledStatus) {
    this(ledStatus, 0);
  }

  public SDKLedInfo(final SDKLedStatus ledStatus, final int period) {
    mLedStatus = ledStatus;
    mPeriod = period;
  }

  public SDKLedStatus getLedStatus() {
    return mLedStatus;
  }

  public void setLedStatus(final SDKLedStatus ledStatus) {
    mLedStatus = ledStatus;
  }

  public int getPeriod() {
    return mPeriod;
  }

  public void setPeriod(final int period) {
    mPeriod = period;
  }
}
