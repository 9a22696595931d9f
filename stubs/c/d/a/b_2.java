// Stand-in for the App Center core class that the app names c.d.a.b_2 (start and user id). It
// connects to nothing: the start and the user id are written to the log under the tag
// "AppCenter".
package c.d.a;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class b_2 {

    /**
     * Start with the app secret and the service classes.
     */
    public static void v(Application application, String secret, Class<?>... services) {
        List<String> names = new ArrayList<>();
        for (Class<?> service : services) {
            names.add(service.getSimpleName());
        }
        Log.i("AppCenter", "start secret=" + secret + " services=" + names);
    }

    /**
     * Set the user id.
     */
    public static void u(String userId) {
        Log.i("AppCenter", "setUserId " + userId);
    }
}
