// Stand-in for App Center's com.microsoft.appcenter.analytics.EventProperties: the string
// properties of one event, in the order they were set.
package com.microsoft.appcenter.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventProperties {
    private final Map<String, String> properties = new LinkedHashMap<>();

    public EventProperties set(String key, String value) {
        properties.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return properties.toString();
    }
}
