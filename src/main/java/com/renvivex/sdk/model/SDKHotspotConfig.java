/*
 * Holds the settings for a Wi-Fi hotspot as a mutable bean: name, password, band, a hidden flag
 * and a country code. Each field has a plain getter and setter with no validation, and toString
 * prints every field.
 */
package com.renvivex.sdk.model;

import com.renvivex.sdk.internal.model.SDKParsable;

public class SDKHotspotConfig implements SDKParsable {

  private String ssid;
  private String password;
  private SDKHotspotBand band;
  /**
   * Defaults to false, so the SSID is advertised unless a caller sets this to true.
   */
  private boolean hiddenSSID; // 隐藏 SSID
  private String  countryCode; // 国家代码

  public SDKHotspotBand getBand() {
    return band;
  }

  public String getCountryCode() {
    return countryCode;
  }

  public String getPassword() {
    return password;
  }

  public String getSsid() {
    return ssid;
  }

  public boolean isHiddenSSID() {
    return hiddenSSID;
  }

  public void setBand(SDKHotspotBand band) {
    this.band = band;
  }

  public void setCountryCode(String countryCode) {
    this.countryCode = countryCode;
  }

  public void setHiddenSSID(boolean hiddenSSID) {
    this.hiddenSSID = hiddenSSID;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setSsid(String ssid) {
    this.ssid = ssid;
  }

  @Override
  public String toString() {
    return "SDKHotspotConfig{" +
      "ssid='" + ssid + '\'' +
      ", password='" + password + '\'' +
      ", band='" + band + '\'' +
      ", hiddenSSID='" + hiddenSSID + '\'' +
      ", countryCode='" + countryCode + '\'' +
      '}';
  }

}
