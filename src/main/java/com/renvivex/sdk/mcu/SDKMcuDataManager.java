/*
 * Singleton that hands registrations to the remote service published as "mcu_data_service". Each
 * successful registration is remembered so it can be replayed. registerCallBack looks the service
 * up, wraps the caller's ISDKMcuDataCallback in an IMcuDataCallback.Stub that forwards every
 * event, and sends it with the command arrays. On success it saves copies in mClient. reConnect
 * later walks mClient and repeats registerCallBack for each saved package. unRegisterCallBack only
 * informs the service and leaves mClient untouched.
 */
package com.renvivex.sdk.mcu;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SDKMcuDataManager {

    private static SDKMcuDataManager sInstance;
    private IMcuDataService mMcuDataService;
    /**
     * Keyed by package name, so a second registration for the same package replaces the first
     * entry.
     */
    private Map<String, Session> mClient = new HashMap<String, Session>();

    public static SDKMcuDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new SDKMcuDataManager();
        }
        return sInstance;
    }

    private SDKMcuDataManager() {

    }

    /**
     * Looks the service up on every call. If the lookup returns null, any previously obtained
     * reference is kept and the method still reports success.
     */
    private boolean init() {
        IBinder iBinder = ServiceManager.getService("mcu_data_service");
        if (iBinder != null) {
            mMcuDataService = IMcuDataService.Stub.asInterface(iBinder);
        }
        return mMcuDataService != null;
    }

    /**
     * Every key is already in the map, so the put inside registerCallBack only replaces a value.
     * It does not add or remove entries while the key set is being iterated.
     */
    public void reConnect() {
        Set<String> keys = mClient.keySet();
        for (String key : keys) {
            Session session = mClient.get(key);
            registerCallBack(key, session.mainCmd, session.commands, session.callback);
        }
    }
    public boolean registerCallBack(String packageName, int[] mainCmd, byte[] commands, final ISDKMcuDataCallback callback) {
        // The two arrays must both be present and equal in length. For example, mainCmd of length
        // 2 with commands of length 3 throws before anything is sent.
        if (mainCmd == null || commands == null || mainCmd.length != commands.length) {
            throw new IllegalArgumentException("require type.length == main.length");
        } else {
            // The old registration is removed on the service first. Its mClient entry stays until
            // a successful registration overwrites it.
            if(mClient.containsKey(packageName)) {
                unRegisterCallBack(packageName);
            }
            if (init()) {
                try {
                    // A fresh forwarding Stub is created for each registration, including each
                    // replay from reConnect.
                    mMcuDataService.registerCallBack(packageName, mainCmd, commands, new IMcuDataCallback.Stub() {
                        public void onGetMcuData(int flag, byte command, byte cmdIdleTime, byte[] data) {
                            callback.onGetMcuData(flag, command, cmdIdleTime, data);
                        }
                    });
                    // Copies keep later changes to the caller's arrays out of what reConnect
                    // replays.
                    mClient.put(packageName, new Session(packageName, Arrays.copyOf(mainCmd, mainCmd.length), Arrays.copyOf(commands, commands.length), callback));
                    return true;
                } catch (RemoteException e) {
                    Log.e("SDKMcuDataManager", "", e);
                    // A failed call stores nothing new, so an earlier entry for this package, if
                    // any, is still what reConnect will use.
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Does nothing if the service was never obtained. The mClient entry remains, so a later
     * reConnect registers this package again.
     */
    public void unRegisterCallBack(String packageName) {
        if (mMcuDataService != null) {
            try {
                mMcuDataService.unRegisterCallBack(packageName);
            } catch (RemoteException e) {
                Log.e("SDKMcuDataManager", "", e);
            }

        }
    }

    /**
     * Saved arguments of one registration, in the order reConnect passes them back.
     */
    private static class Session {
        private String packageName;
        private int[] mainCmd;
        private byte[] commands;
        private ISDKMcuDataCallback callback;

        Session(String packageName, int[] mainCmd, byte[] commands, ISDKMcuDataCallback callback) {
            this.packageName = packageName;
            this.mainCmd = mainCmd;
            this.commands = commands;
            this.callback = callback;
        }
    }

}
