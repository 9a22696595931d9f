/*
 * Captures an event of any type as a fastjson JSON string together with its runtime Class; setters
 * can replace either part afterwards.
 */
package com.renvivex.sdk.internal.command.common;

import com.alibaba.fastjson.JSON;

import com.renvivex.sdk.internal.model.SDKParsable;

public class CmdPostEvent implements SDKParsable {

    private String mEventJson;
    private Class<?> mEventType;

    private CmdPostEvent() {
    }

    public CmdPostEvent(Object event) {
        this();
        // The event is serialised once, here, so later changes to the event object do not show up
        // in mEventJson.
        mEventJson = JSON.toJSONString(event);
        // A null event throws NullPointerException at this call, and the stored class is the
        // concrete runtime type, not the declared one.
        mEventType = event.getClass();
    }

    /***
     * @return  事件的json
     */
    public String getEventJson() {
        return mEventJson;
    }

    
    /**
     * @return 事件类型
     */
    public Class<?> getEventType() {
        return mEventType;
    }

    /**
     * 事件的json
     *
     * @param eventJson 事件的json
     */
    public void setEventJson(String eventJson) {
        mEventJson = eventJson;
    }

    /**
     * 事件类型
     *
     * @param eventType 事件类型
     */
    public void setEventType(Class<?> eventType) {
        mEventType = eventType;
    }
}
