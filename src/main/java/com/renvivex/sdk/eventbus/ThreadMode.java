package com.renvivex.sdk.eventbus;

/**
 * The thread an @OnEventOfOS method is called on.
 */
public enum ThreadMode {
    MAIN,
    BACKGROUND
}
