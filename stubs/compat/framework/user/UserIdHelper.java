// Stand-in for the panel platform's compat.framework.user.UserIdHelper (not served by any
// registry): the default user id.
package compat.framework.user;

public final class UserIdHelper {

    public static final int DEFAULT_USER_ID = 0;

    private UserIdHelper() {
    }
}
