// Stand-in for Firebase's com.google.firebase.remoteconfig.FirebaseRemoteConfig. No server is
// reached: the values the remote side would deliver are the entries the host side puts into
// FirebaseRemoteConfig.remoteValues. fetchAndActivate makes them the active values at once and
// completes through its Task; getString gives the active value, else the default, else "".
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseRemoteConfig {

    /**
     * What the remote side delivers, filled by the host side.
     */
    public static final Map<String, String> remoteValues = new ConcurrentHashMap<>();

    private static FirebaseRemoteConfig instance;

    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, String> activeValues = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Every fetch reads the host's table, whatever the minimum interval, so the settings change
     * nothing.
     */
    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
    }

    public synchronized void setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults.clear();
        this.defaults.putAll(defaults);
    }

    /**
     * The result is true when the activated values differ from the ones active before.
     */
    public synchronized Task<Boolean> fetchAndActivate() {
        Map<String, String> fetched = new HashMap<>(remoteValues);
        boolean changed = !fetched.equals(activeValues);
        activeValues.clear();
        activeValues.putAll(fetched);
        return Tasks.forResult(changed);
    }

    public synchronized String getString(String key) {
        if (activeValues.containsKey(key)) {
            return activeValues.get(key);
        }
        Object value = defaults.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
