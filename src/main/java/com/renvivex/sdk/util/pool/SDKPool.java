package com.renvivex.sdk.util.pool;

import java.util.ArrayDeque;

/**
 * A bounded, thread-safe pool. obtain() returns null when no instance is free.
 */
public class SDKPool<T extends SDKPoolObject> {

    private static final int MAX_SIZE = 8;

    private final ArrayDeque<T> mFree = new ArrayDeque<>();

    public synchronized T obtain() {
        return mFree.poll();
    }

    public synchronized void recycle(T object) {
        object.clear();
        if (mFree.size() < MAX_SIZE && !mFree.contains(object)) {
            mFree.push(object);
        }
    }
}
