/*
 * Wraps a source item with a display name, its original name and flags for visibility, signal and
 * hiding when there is no signal. Equality and hashing rest only on the source item, so models
 * built with different names for the same item count as equal.
 */
package com.renvivex.sdk.model;

import com.renvivex.sdk.interfaces.ISDKSourceHelper.SDKSourceItem;

public class SDKSourceModel {
  public String                         name;
  public SDKSourceItem                  sourceItem;
  public String                         originName;
  /**
   * A source starts visible and without a signal; of the constructors, only the five-argument one
   * sets hideWhenNoSignal.
   */
  public boolean                        visible          = true; //是否显示
  public boolean                        hasSignal        = false;
  public boolean                        hideWhenNoSignal = false;

  public SDKSourceModel() {
  }

  /**
   * Copies item.name() into both name and originName, so item must not be null here.
   */
  public SDKSourceModel(SDKSourceItem item) {
    this.sourceItem = item;
    this.name = originName = item.name();
  }

  public SDKSourceModel(final SDKSourceItem sourceItem, final String originName) {
    this.sourceItem = sourceItem;
    this.originName = originName;
    this.name = originName;
  }

  public SDKSourceModel(final SDKSourceItem sourceItem, final String originName, final String name) {
    this.sourceItem = sourceItem;
    this.originName = originName;
    this.name = name;
  }

  /**
   * Builds on the three-argument constructor, then sets visible.
   */
  public SDKSourceModel(final SDKSourceItem sourceItem, final String originName, final String name, final boolean visible) {
    this(sourceItem, originName, name);
    this.sourceItem = sourceItem;
    this.originName = originName;
    this.name = name;
    this.visible = visible;
  }

  public SDKSourceModel(final SDKSourceItem sourceItem, final String originName, final String name, final boolean visible, final boolean hideWhenNoSignal) {
    this(sourceItem, originName, name, visible);
    this.hideWhenNoSignal = hideWhenNoSignal;
  }

  /**
   * Returns false for null or for a different class. Otherwise it compares the source items with
   * ==, so two models whose items are both null are equal.
   */
  @Override
  public boolean equals(final Object o) {
    return !(o == null || getClass() != o.getClass()) &&
      sourceItem == ((SDKSourceModel) o).sourceItem;
  }

  /**
   * Uses 0 for a null item, which keeps hashCode consistent with equals, where two null items
   * match.
   */
  @Override
  public int hashCode() {
    return sourceItem != null ? sourceItem.hashCode() : 0;
  }

  @Override
  public String toString() {
    return "SourceModel{" +
      "name='" + name + '\'' +
      ", sourceItem=" + sourceItem.name() +
      ", originName='" + originName + '\'' +
      ", visible='" + visible + '\'' +
      ", hasSignal='" + hasSignal + '\'' +
      ", hideWhenNoSignal='" + hideWhenNoSignal + '\'' +
      '}';
  }
}
