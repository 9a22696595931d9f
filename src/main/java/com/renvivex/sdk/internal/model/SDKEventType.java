package com.renvivex.sdk.internal.model;

/**
 * Names the event class a callback is (un)registered for, by its binary name, e.g.
 * com.renvivex.sdk.event.OSEvent$SourceChanged.
 */
public class SDKEventType {

    private String mEventType;

    public String getEventType() {
        return mEventType;
    }

    public void setEventType(String eventType) {
        mEventType = eventType;
    }
}
