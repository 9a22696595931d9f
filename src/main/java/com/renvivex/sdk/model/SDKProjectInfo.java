/*
 * Pairs a project name with an int index; the constructor with no arguments is private, so code
 * outside the class must supply both values.
 */
package com.renvivex.sdk.model;

public class SDKProjectInfo {
  private String mProjectName;
  private int mIndex;

  private SDKProjectInfo() {
  }

  public SDKProjectInfo(final String projectName, final int index) {
    mProjectName = projectName;
    mIndex = index;
  }

  public int getIndex() {
    return mIndex;
  }

  public String getProjectName() {
    return mProjectName;
  }

  public void setIndex(final int index) {
    mIndex = index;
  }

  public void setProjectName(final String projectName) {
    mProjectName = projectName;
  }
}
