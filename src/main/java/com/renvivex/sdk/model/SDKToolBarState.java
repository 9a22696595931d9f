package com.renvivex.sdk.model;

/**
 * ordinal() is the tool bar call value of SDKConfigureHelper and SDKSystemHelper; the code names
 * no constant.
 */
public enum SDKToolBarState {
}
