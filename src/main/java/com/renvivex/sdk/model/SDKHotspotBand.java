/*
 * Enum type for a hotspot band; unlike the parsable models, it does not implement SDKParsable.
 */
package com.renvivex.sdk.model;

public enum SDKHotspotBand {
}
