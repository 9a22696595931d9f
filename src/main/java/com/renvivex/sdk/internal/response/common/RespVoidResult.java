package com.renvivex.sdk.internal.response.common;

/**
 * Reply of a command that returns nothing.
 */
public class RespVoidResult {
}
