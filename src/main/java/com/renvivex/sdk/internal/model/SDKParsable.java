package com.renvivex.sdk.internal.model;

/**
 * Marks what travels to the panel service as JSON: commands and the enums and models they carry.
 */
public interface SDKParsable {
}
