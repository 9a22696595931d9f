/*
 * Groups the neighbor info for the four sides of a panel in public fields, and any side may be
 * null.
 */
package com.renvivex.sdk.model;

import com.renvivex.sdk.internal.model.SDKParsable;

public class SDKPanelNeighbors implements SDKParsable {
  public SDKNeighborInfo topInfo;
  public SDKNeighborInfo leftInfo;
  public SDKNeighborInfo bottomInfo;
  public SDKNeighborInfo rightInfo;

  private SDKPanelNeighbors() {
  }

  public SDKPanelNeighbors(final SDKNeighborInfo top, final SDKNeighborInfo left, final SDKNeighborInfo bottom, final SDKNeighborInfo right) {
    topInfo = top;
    leftInfo = left;
    bottomInfo = bottom;
    rightInfo = right;
  }

  /**
   * Returns an instance with all four sides null, for which isNull reports true.
   */
  public static SDKPanelNeighbors nullValue() {
    return new SDKPanelNeighbors();
  }

  /**
   * True only when all four sides are null, so a single side being set makes it false.
   */
  public boolean isNull() {
    return topInfo == null && leftInfo == null && bottomInfo == null && rightInfo == null;
  }

  @Override
  public String toString() {
    return "[PanelNeighbor] top: " + topInfo + " left: " + leftInfo + " bottom: " + bottomInfo + " right: " + rightInfo;
  }
}
