package com.renvivex.sdk.util.pool;

/**
 * Creates the pools; each command class keeps its own in a static field.
 */
public final class SDKPools {

    private SDKPools() {
    }

    public static <T extends SDKPoolObject> SDKPool<T> pool() {
        return new SDKPool<>();
    }
}
