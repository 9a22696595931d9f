// Stand-in for Google Analytics' hit builders com.google.android.gms.analytics.HitBuilders; its
// EventBuilder collects the event's fields into a map.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {
        private final Map<String, String> params = new LinkedHashMap<>();

        /**
         * Custom dimension with its index.
         */
        public EventBuilder setCustomDimension(int index, String value) {
            params.put("dimension" + index, value);
            return this;
        }

        public EventBuilder setCategory(String category) {
            params.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            params.put("label", label);
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(params);
        }
    }
}
