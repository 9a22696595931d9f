/*
 * Deprecated screenshot wrapper that holds its own InternalScreenShotHelper, while getScreenShot
 * uses the Context it is given rather than the stored one.
 */
package com.renvivex.sdk;

import android.content.Context;
import android.graphics.Bitmap;

@Deprecated
public class SDKSnapshotHelper {
    private InternalScreenShotHelper mScreenShotHelper;
    private Context mContext;

    public SDKSnapshotHelper(Context context) {
        mContext = context;
        mScreenShotHelper = new InternalScreenShotHelper();
    }

    public Bitmap getScreenShot(Context context) {
        return mScreenShotHelper.screenShot(context);
    }

}
