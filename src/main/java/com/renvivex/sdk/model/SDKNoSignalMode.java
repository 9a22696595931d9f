/*
 * No-signal mode model, marked SDKParsable so it can travel as JSON.
 */
package com.renvivex.sdk.model;

import com.renvivex.sdk.internal.model.SDKParsable;

public class SDKNoSignalMode implements SDKParsable {
}
