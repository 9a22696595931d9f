// Stand-in for the App Center preference store that the app names c.d.a.o.m.d_2: strings kept in
// the Android SharedPreferences file "AppCenter".
package c.d.a.o.m;

import android.content.Context;
import android.content.SharedPreferences;

public class d_2 {
    private static SharedPreferences preferences;

    /**
     * Initialize with a context.
     */
    public static void h(Context context) {
        preferences = context.getSharedPreferences("AppCenter", Context.MODE_PRIVATE);
    }

    /**
     * Get a string.
     */
    public static String e(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * Put a string.
     */
    public static void l(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
