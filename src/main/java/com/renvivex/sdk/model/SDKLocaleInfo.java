/*
 * Pairs a display label with a Locale and orders instances by label using a collator, so sorting
 * follows locale-aware text order instead of raw char codes.
 */
package com.renvivex.sdk.model;

import com.renvivex.sdk.internal.model.SDKParsable;

import java.text.Collator;
import java.util.Locale;

public class SDKLocaleInfo implements SDKParsable, Comparable<SDKLocaleInfo> {
  /**
   * Built once when the class loads, using the default locale at that moment; a later change to
   * the default locale does not affect the ordering.
   */
  private static final Collator COLLATOR = Collator.getInstance();

  private String label;

  private Locale locale;

  private SDKLocaleInfo() {
  }

  public SDKLocaleInfo(String label, Locale locale) {
    this();
    this.label = label;
    this.locale = locale;
  }

  /**
   * Compares labels only, so two entries whose labels the collator ranks equal compare as 0 even
   * when their locales differ.
   */
  @Override
  public int compareTo(SDKLocaleInfo another) {
    return COLLATOR.compare(this.label, another.label);
  }

  public String getLabel() {
    return label;
  }

  public Locale getLocale() {
    return locale;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setLocale(Locale locale) {
    this.locale = locale;
  }

  @Override
  public String toString() {
    return "SDKLocaleInfo{" +
      "label='" + label + '\'' +
      ", locale=" + locale +
      '}';
  }
}
