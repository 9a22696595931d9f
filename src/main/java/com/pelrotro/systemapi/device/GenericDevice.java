/*
 * Uses every BaseDevice default unchanged, for models the factory does not match.
 */
package com.pelrotro.systemapi.device;

import android.content.Context;

public final class GenericDevice extends BaseDevice {

    public GenericDevice(Context context) {
        super(context);
    }
}
