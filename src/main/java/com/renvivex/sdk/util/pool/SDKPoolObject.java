package com.renvivex.sdk.util.pool;

/**
 * An object that can be handed out again by an {@link SDKPool}.
 */
public interface SDKPoolObject {

    /**
     * Drops the data of the last use.
     */
    void clear();

    /**
     * Gives the object back to its pool.
     */
    void recycle();
}
