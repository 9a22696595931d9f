// Stand-in for Google Analytics' event hit builder that the app names
// com.google.android.gms.analytics.e_2: it collects the event's fields into a map.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class e_2 {
    private final Map<String, String> params = new LinkedHashMap<>();

    /**
     * Custom dimension with its index.
     */
    public e_2 c(int index, String value) {
        params.put("dimension" + index, value);
        return this;
    }

    /**
     * Category.
     */
    public e_2 e(String category) {
        params.put("category", category);
        return this;
    }

    /**
     * Action.
     */
    public e_2 d(String action) {
        params.put("action", action);
        return this;
    }

    /**
     * Label.
     */
    public e_2 f(String label) {
        params.put("label", label);
        return this;
    }

    /**
     * Build.
     */
    public Map<String, String> a() {
        return new LinkedHashMap<>(params);
    }
}
