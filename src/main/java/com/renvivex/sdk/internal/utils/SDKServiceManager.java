package com.renvivex.sdk.internal.utils;

import android.content.Context;
import android.os.IBinder;
import android.os.ServiceManager;

/**
 * Looks up the panel's binders by name in the system's service manager.
 */
public class SDKServiceManager {

    private static final SDKServiceManager sInstance = new SDKServiceManager();

    private Context mContext;

    private SDKServiceManager() {
    }

    public static SDKServiceManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
    }

    /**
     * @return the binder registered under name, or null when there is none
     */
    public IBinder getService(String name) {
        return ServiceManager.getService(name);
    }

    /**
     * The panel's system registers its service itself, so the SDK never starts it by intent.
     */
    public boolean isAllowStartSDKService() {
        return false;
    }
}
