// Stand-in for the panel platform's compat.framework.user.UserIdHelper (not served by any
// registry): the default user id and the user of the calling process.
package compat.framework.user;

import android.os.Process;

public final class UserIdHelper {

    public static final int DEFAULT_USER_ID = 0;

    private UserIdHelper() {
    }

    /**
     * The user this process runs as; Android gives each user a range of 100000 uids.
     */
    public static int currentUserId() {
        return Process.myUid() / 100000;
    }
}
