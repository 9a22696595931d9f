/*
 * Boot mode model, marked SDKParsable so it can travel to the service as JSON.
 */
package com.renvivex.sdk.model;

import com.renvivex.sdk.internal.model.SDKParsable;

public class SDKBootMode implements SDKParsable {
}
