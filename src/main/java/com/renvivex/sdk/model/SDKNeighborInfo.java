/*
 * Holds a match flag and raw bytes for one neighbor, and toString renders the bytes as hex.
 */
package com.renvivex.sdk.model;

public class SDKNeighborInfo {
  public boolean isMatch;
  public byte[]  data;

  private SDKNeighborInfo() {
  }

  public SDKNeighborInfo(boolean isMatch, byte[] data) {
    this();
    this.isMatch = isMatch;
    this.data = data;
  }

  /**
   * Masks each byte with 0xFF to get 0 to 255, pads a single digit with 0, then uppercases the
   * whole string. For example, byte -1 becomes "0xff " and then "0XFF ", and byte 10 becomes "0X0A
   * ".
   */
  private static String changeByteArrayToString(byte[] data) {
    StringBuilder sb = new StringBuilder();
    String strHex;
    for (byte tmp : data) {
      strHex = Integer.toHexString(tmp & 0xFF);
      sb.append("0x");
      if (strHex.length() == 1) {
        sb.append("0");
      }
      sb.append(strHex).append(" ");
    }
    return sb.toString().toUpperCase();
  }

  @Override
  public String toString() {
    return "{ isMatch: " + isMatch + " data: " + changeByteArrayToString(data) + " }";
  }
}
