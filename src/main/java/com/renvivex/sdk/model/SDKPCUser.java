/*
 * Mutable pair of a user name and an mPs string; the no-arg constructor leaves both null until
 * they are set.
 */
package com.renvivex.sdk.model;

import com.renvivex.sdk.internal.model.SDKParsable;

public class SDKPCUser implements SDKParsable {
  private String mUserName;
  private String mPs;

  public SDKPCUser() {
  }

  public SDKPCUser(final String userName, final String ps) {
    mUserName = userName;
    mPs = ps;
  }

  public String getPs() {
    return mPs;
  }

  public String getUserName() {
    return mUserName;
  }

  public void setPs(final String ps) {
    mPs = ps;
  }

  public void setUserName(final String userName) {
    mUserName = userName;
  }
}
