/*
 * Collects the options for a screen recording: output path, whether to record audio and
 * microphone, their volumes, and a resolution code. The resolution is one of the two constants, or
 * -1 when none is chosen. No constructor takes the volumes, so they stay 0 unless a caller sets
 * them.
 */
package com.renvivex.sdk.model;

public class SDKScreenRecordConfig {
  public static final int RESOLUTION_720P = 0;
  public static final int RESOLUTION_1080P = 1;
  private String path;
  private boolean isRecordAudio;
  private boolean isRecordMicrophone;
  private int systemVolume;
  private int microphoneVolume;
  /**
   * -1 means no resolution was chosen. The three-argument constructor keeps this value, while the
   * four-argument one overwrites it with whatever int is passed, without a check.
   */
  private int mResolution = -1;

  /**
   * Because this is private, instances come only from the public constructors, and each of those
   * sets the path and both flags.
   */
  private SDKScreenRecordConfig() {
  }

  public SDKScreenRecordConfig(String path, boolean isRecordAudio, boolean isRecordMicrophone) {
    this.path = path;
    this.isRecordAudio = isRecordAudio;
    this.isRecordMicrophone = isRecordMicrophone;
  }

  public SDKScreenRecordConfig(String path, boolean isRecordAudio, boolean isRecordMicrophone, final int resolution) {
    this.path = path;
    this.isRecordAudio = isRecordAudio;
    this.isRecordMicrophone = isRecordMicrophone;
    this.mResolution = resolution;
  }

  public int getMicrophoneVolume() {
    return microphoneVolume;
  }

  public String getPath() {
    return path;
  }

  public int getResolution() {
    return mResolution;
  }

  public int getSystemVolume() {
    return systemVolume;
  }

  public boolean isRecordAudio() {
    return isRecordAudio;
  }

  public boolean isRecordMicrophone() {
    return isRecordMicrophone;
  }

  public void setMicrophoneVolume(int microphoneVolume) {
    this.microphoneVolume = microphoneVolume;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setRecordAudio(boolean recordAudio) {
    isRecordAudio = recordAudio;
  }

  public void setRecordMicrophone(boolean recordMicrophone) {
    isRecordMicrophone = recordMicrophone;
  }

  public void setResolution(int resolution) {
    this.mResolution = resolution;
  }

  public void setSystemVolume(int systemVolume) {
    this.systemVolume = systemVolume;
  }

  /**
   * Prints every field, including the raw resolution code, so -1 appears when no resolution was
   * chosen.
   */
  @Override
  public String toString() {
    return "SDKScreenRecordConfig{" +
      "path='" + path + '\'' +
      ", isRecordAudio=" + isRecordAudio +
      ", isRecordMicrophone=" + isRecordMicrophone +
      ", systemVolume=" + systemVolume +
      ", microphoneVolume=" + microphoneVolume +
      ", mResolution=" + mResolution +
      '}';
  }
}
