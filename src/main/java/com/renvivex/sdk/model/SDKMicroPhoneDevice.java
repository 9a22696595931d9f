/*
 * Describes an audio card: its card id, device name, whether it offers playback and capture, and
 * whether it is the current microphone. Identity rests on the card id alone, so equals and
 * hashCode treat two instances with the same id as one device, whatever their other fields hold.
 */
package com.renvivex.sdk.model;

import com.renvivex.sdk.internal.model.SDKParsable;

public class SDKMicroPhoneDevice implements SDKParsable {
  public final static int SYSTEM_BUILD_IN_MIC_ID = 15;

  private int cardId;
  private boolean hasPlayback;
  private boolean hasCapture;
  private String deviceName;
  /**
   * Neither constructor sets this, so it stays false until setCurrentMic is called.
   */
  private boolean isCurrentMic;

  public SDKMicroPhoneDevice() {
  }

  public SDKMicroPhoneDevice(int cardId, boolean hasPlayback, boolean hasCapture, String deviceName) {
    this.cardId = cardId;
    this.hasPlayback = hasPlayback;
    this.hasCapture = hasCapture;
    this.deviceName = deviceName;
  }

  /**
   * Compares cardId only. For example, two objects with id 3 and different names are equal, so a
   * HashSet keeps just the first one added.
   */
  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    final SDKMicroPhoneDevice that = (SDKMicroPhoneDevice) o;
    return cardId == that.cardId;
  }

  public int getCardId() {
    return cardId;
  }

  public String getDeviceName() {
    return deviceName;
  }

  /**
   * Returns cardId directly, to match equals. Changing cardId through setCardId while the object
   * is in a hash set, or is a map key, leaves it in the wrong bucket.
   */
  @Override
  public int hashCode() {
    return cardId;
  }

  public boolean isCurrentMic() {
    return isCurrentMic;
  }

  public boolean isHasCapture() {
    return hasCapture;
  }

  public boolean isHasPlayback() {
    return hasPlayback;
  }

  public void setCardId(int cardId) {
    this.cardId = cardId;
  }

  public void setCurrentMic(boolean currentMic) {
    isCurrentMic = currentMic;
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  public void setHasCapture(boolean hasCapture) {
    this.hasCapture = hasCapture;
  }

  public void setHasPlayback(boolean hasPlayback) {
    this.hasPlayback = hasPlayback;
  }

  @Override
  public String toString() {
    return "MicroPhoneDevice{" +
      "cardId=" + cardId +
      ", hasPlayback=" + hasPlayback +
      ", hasCapture=" + hasCapture +
      ", deviceName='" + deviceName + '\'' +
      ", isCurrentMic=" + isCurrentMic +
      '}';
  }
}
