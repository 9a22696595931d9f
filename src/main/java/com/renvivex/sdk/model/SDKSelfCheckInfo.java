/*
 * Holds six int status values from a self-check. They are filled either one by one through setters
 * or all at once from a byte array.
 */
package com.renvivex.sdk.model;

public class SDKSelfCheckInfo {
  private int mPowerState;
  private int mPcState;
  private int mAndroidSlotState;
  private int mDVDState;
  private int mInternalState;
  private int mTouchState;

  public SDKSelfCheckInfo() {
  }

  /**
   * Reads bytes 0 to 5 in order, so data needs at least six entries or an
   * ArrayIndexOutOfBoundsException is thrown; any further bytes are ignored. Each byte is widened
   * with its sign, so 0xFF becomes -1 and 0x7F stays 127.
   */
  public SDKSelfCheckInfo(final byte[] data) {
    mPowerState = data[0];
    mPcState = data[1];
    mAndroidSlotState = data[2];
    mDVDState = data[3];
    mInternalState = data[4];
    mTouchState = data[5];
  }

  public int getAndroidSlotState() {
    return mAndroidSlotState;
  }

  public int getDVDState() {
    return mDVDState;
  }

  public int getInternalState() {
    return mInternalState;
  }

  public int getPcState() {
    return mPcState;
  }

  public int getPowerState() {
    return mPowerState;
  }

  public int getTouchState() {
    return mTouchState;
  }

  public void setAndroidSlotState(final int androidSlotState) {
    mAndroidSlotState = androidSlotState;
  }

  public void setDVDState(final int DVDState) {
    mDVDState = DVDState;
  }

  public void setInternalState(final int internalState) {
    mInternalState = internalState;
  }

  public void setPcState(final int pcState) {
    mPcState = pcState;
  }

  public void setPowerState(final int powerState) {
    mPowerState = powerState;
  }

  public void setTouchState(final int touchState) {
    mTouchState = touchState;
  }
}
