/*
 * An unchecked exception of the event bus, built from either a message or a cause.
 */
package com.renvivex.sdk.eventbus;

public class EventBusRuntimeException extends RuntimeException {

    public EventBusRuntimeException(String message) {
        super(message);
    }

    public EventBusRuntimeException(Throwable cause) {
        super(cause);
    }
}
