/*
 * Callers connect once with connect or connectAsUser. Commands then go out either synchronously
 * through sendCommand or asynchronously through postCommand. Each command is wrapped in a pooled
 * SDKRequest, encoded as JSON and sent with the token from getToken. The connection state is
 * simply whether mSDKService is set. A main-looper handler retries failed connects and, once
 * connected, replays the event registrations kept in mEventCallbackMaps and drains queued
 * OnSdkConnected callbacks. When the service package is not installed, calls degrade: connect
 * callbacks fire at once, sendCommand returns SDK_NOT_CONNECTED and postCommand reports a void
 * result.
 */
package com.renvivex.sdk;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.UserHandle;
import android.util.Log;

import compat.framework.user.UserIdHelper;

import com.renvivex.sdk.interfaces.OnSdkConnected;
import com.renvivex.sdk.internal.model.ISDKService;
import com.renvivex.sdk.internal.model.IWatchDogService;
import com.renvivex.sdk.internal.model.LibMcuCallback;
import com.renvivex.sdk.internal.model.ResponseCallback;
import com.renvivex.sdk.internal.model.SDKEventType;
import com.renvivex.sdk.internal.model.SDKParsable;
import com.renvivex.sdk.internal.model.SDKRequest;
import com.renvivex.sdk.internal.model.SDKResponse;
import com.renvivex.sdk.internal.response.common.RespVoidResult;
import com.renvivex.sdk.internal.utils.SDKServiceManager;
import com.renvivex.sdk.pcremotesp20.SDKPCRemoteSp20Command;
import com.renvivex.sdk.sensor.SDKSensorManager;
import com.renvivex.sdk.touch.SDKTouch;
import com.renvivex.sdk.util.ParseUtil;
import com.renvivex.sdk.util.RLog;
import com.renvivex.sdk.util.pool.SDKPoolObject;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Singleton client of the service in com.renvivex.mcuservice. It binds through binders from
 * SDKServiceManager. While the service is unreachable it retries every second on the main looper.
 * After the binder dies it re-registers the event callbacks.
 */
public class OpenSDK {
    private static final String TAG = "OpenSDK";

    /**
     * Only constructed to put a stack trace in the log when a command arrives before connect has
     * set mContext.
     */
    public class SDKNotConnectedException extends RuntimeException {
        SDKNotConnectedException() {
            super("Make sure OpenSDKService has been connected!!!");
        }
    }

    private static final String SDK_SERVICE_PACKAGE_NAME = "com.renvivex.mcuservice";
    /**
     * Message codes handled by mHandler: retry binding, or finish a successful bind.
     */
    private static final int ACTION_RECONNECT = 1001;
    private static final int ACTION_CONNECTED = 1002;

    /**
     * Reusable SDKRequest objects, touched only inside the synchronized popRequest and
     * pushRequest.
     */
    private LinkedList<SDKRequest> mRequestPool = new LinkedList<>();

    private Context mContext;
    private ISDKService mSDKService;
    private IWatchDogService mWatchDogService;
    /**
     * Token returned by getToken at bind time and sent with every message and callback
     * registration.
     */
    private String mToken;
    /**
     * One callback per event class, kept so registrations can be replayed after the service
     * restarts. Registering a class again replaces its callback.
     */
    private Map<Class<?>, LibMcuCallback> mEventCallbackMaps = new HashMap<>();
    /**
     * Callbacks waiting for a connection; each one is removed as it is called, so it fires once.
     */
    private ConcurrentLinkedQueue<OnSdkConnected> mOnSdkConnected = new ConcurrentLinkedQueue<>();
    private boolean mIsRegisterAgainNecessary = false;
    /**
     * A non-default user id adds ":id" to the package name sent to getToken; disconnect resets it.
     */
    private int mUserId = UserIdHelper.DEFAULT_USER_ID;

    private OpenSDK() {
    }

    public static OpenSDK getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is created when getInstance first runs, with JVM class
     * initialisation making the creation thread-safe.
     */
    private static class Holder {
        private static final OpenSDK INSTANCE = new OpenSDK();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACTION_RECONNECT:
                    RLog.w(TAG, "SDKService reconnecting...");
                    // On failure, asks for the service to be started and retries after 1000 ms.
                    // This loop repeats until a bind succeeds or disconnect clears the queue.
                    if (!innerConnect()) {
                        RLog.e(TAG, "SDKService connecting fail!");
                        startSDKService();
                        mHandler.sendEmptyMessageDelayed(ACTION_RECONNECT, 1000);
                    }
                    break;
                case ACTION_CONNECTED:
                    // Drops any retry still queued so a bind that already succeeded is not
                    // repeated.
                    mHandler.removeMessages(ACTION_RECONNECT);
                    RLog.i(TAG, "SDKService connected!");
                    // Replays registrations before notifying waiters, so their callbacks run with
                    // event callbacks already re-registered.
                    if (mIsRegisterAgainNecessary) {
                        registerCallbacksAgain();
                        mIsRegisterAgainNecessary = false;
                    }

                    OnSdkConnected callback;
                    while ((callback = mOnSdkConnected.poll()) != null) {
                        callback.onSdkConnected();
                    }
                    break;
            }
        }
    };

    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            RLog.e(TAG, "SDKService connection interrupt!");
            // Clearing mSDKService makes isConnected false, so callbacks added before the
            // reconnect are queued. The reconnect binds again for the same user.
            processWhenDisconnected();
            // Set after processWhenDisconnected so the next ACTION_CONNECTED replays the stored
            // registrations.
            mIsRegisterAgainNecessary = true;
            mHandler.sendEmptyMessage(ACTION_RECONNECT);
        }
    };

    /**
     * True when the service package lookup throws NameNotFoundException. Many public methods use
     * this to fall back to no-op behaviour.
     */
    private boolean isSDKServiceNotExist() {
        try {
            mContext.getPackageManager().getApplicationInfo(SDK_SERVICE_PACKAGE_NAME,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    public void connect(Context context) {
        connect(context, null);
    }

    public void connect(Context context, OnSdkConnected callback) {
        // Keeps the application context, so no caller component is held by the singleton.
        mContext = context.getApplicationContext();
        // With the service missing, the callback is called at once and nothing is bound or queued.
        if (isSDKServiceNotExist()) {
            if (callback != null) {
                callback.onSdkConnected();
            }
            return;
        }

        // Initialises SDKServiceManager before innerConnect asks it for binders.
        SDKServiceManager.getInstance().init(mContext);
        addSDKConnectedCallback(callback);
        // If the first attempt fails, the first retry is posted with no delay.
        if (!innerConnect()) {
            mHandler.sendEmptyMessage(ACTION_RECONNECT);
        }
    }

    public void connectAsUser(Context context, UserHandle user) {
        connectAsUser(context, null, user);
    }

    public void connectAsUser(Context context, OnSdkConnected callback, UserHandle user) {
        mContext = context.getApplicationContext();
        // The user id must be set before innerConnect, because bindSDK reads it to build the
        // package name.
        mUserId = user.getIdentifier();
        if (isSDKServiceNotExist()) {
            if (callback != null) {
                callback.onSdkConnected();
            }
            return;
        }

        addSDKConnectedCallback(callback);
        if (!innerConnect()) {
            mHandler.sendEmptyMessage(ACTION_RECONNECT);
        }
    }

    public void addSDKConnectedCallback(OnSdkConnected callback) {
        if (callback == null) return;

        // Called immediately when already connected or when no service exists. Otherwise it is
        // queued, and the contains check stops the same callback being queued twice.
        if (isSDKServiceNotExist() || isConnected()) {
            callback.onSdkConnected();
        } else {
            if (!mOnSdkConnected.contains(callback)) {
                mOnSdkConnected.add(callback);
            }
        }
    }

    private boolean innerConnect() {
        SDKTouch.getInstance().reConnect();
        SDKSensorManager.getInstance().reConnect();
        SDKPCRemoteSp20Command.getInstance().reConnect();
        // Only the main binder must be non-null. A null watchdog binder makes asInterface return
        // null, and bindWatchDog then skips the call.
        IBinder sdkServiceBinder = SDKServiceManager.getInstance().getService("opensdk");
        IBinder watchDogBinder = SDKServiceManager.getInstance().getService("opensdk_watchdog");
        if (sdkServiceBinder != null) {
            try {
                bindSDK(sdkServiceBinder, mUserId);
                bindWatchDog(watchDogBinder);
                return true;
            } catch (RemoteException e) {
                Log.e(TAG, "REMOTE_EXCEPTION", e);
            }
        }
        return false;
    }

    public void disconnect() {
        if (isSDKServiceNotExist()) {
            return;
        }
        // A null token removes every pending message, so neither a retry nor a connected
        // notification runs after this.
        mHandler.removeCallbacksAndMessages(null);
        // The user id is reset only when a service is currently bound.
        if (mSDKService != null) {
            mUserId = UserIdHelper.DEFAULT_USER_ID;
        }
        processWhenDisconnected();
    }

    private void startSDKService() {
        // Starting the service is skipped whenever SDKServiceManager disallows it.
        if (!SDKServiceManager.getInstance().isAllowStartSDKService()) {
            return;
        }
        Intent intent = new Intent();
        ComponentName cn = new ComponentName(SDK_SERVICE_PACKAGE_NAME, SDK_SERVICE_PACKAGE_NAME + ".McuService");
        intent.setComponent(cn);
        mContext.startService(intent);
    }

    /**
     * bind SDKService
     *
     * @param sdkServiceBinder {@link IBinder}
     */
    private void bindSDK(IBinder sdkServiceBinder, int userId) throws RemoteException {
        // Linked to death before any use, so binderDied starts a reconnect if the service dies.
        sdkServiceBinder.linkToDeath(mDeathRecipient, 0);
        mSDKService = ISDKService.Stub.asInterface(sdkServiceBinder);
        String packageName = mContext.getPackageName();
        // Example: package "a.b" with user 10 sends "a.b:10"; the default user sends just "a.b".
        if (userId != UserIdHelper.DEFAULT_USER_ID) {
            packageName += ":" + userId;
        }
        mToken = mSDKService.getToken(packageName, null);
        Log.i(TAG, "SDK connected. Token: " + mToken + " Package name: " + packageName);
        // Notification goes through the handler so the replay and callbacks run on the main
        // looper.
        mHandler.sendEmptyMessage(ACTION_CONNECTED);
    }

    /**
     * bind watchdog service
     *
     * @param watchDogBinder {@link IBinder}
     */
    private void bindWatchDog(IBinder watchDogBinder) throws RemoteException {
        mWatchDogService = IWatchDogService.Stub.asInterface(watchDogBinder);
        if (mWatchDogService != null) {
            mWatchDogService.bindWatchDog(new Binder(), mContext.getPackageName());
        }
    }

    /**
     * Always returns a non-null response. SERVICE_NOT_FOUND means the package exists but no binder
     * is held. SDK_NOT_CONNECTED covers a missing context, a missing package, a RemoteException,
     * or a reply that decodes to null.
     */
    SDKResponse sendCommand(SDKParsable command) {
        SDKResponse response = null;
        if (mContext == null) {
            Log.e(TAG, Log.getStackTraceString(new SDKNotConnectedException()));
        } else if (!isSDKServiceNotExist()) {
            if (mSDKService != null) {
                try {
                    SDKRequest request = popRequest();
                    request.setRequestName(ParseUtil.getClassName(command));
                    request.setParamsJson(ParseUtil.encodeJSON(command));
                    String requestJson = ParseUtil.encodeJSON(request);
                    // The request goes back to the pool once its JSON is built and before the
                    // remote call, because only the JSON string is sent.
                    pushRequest(request);
                    String rsp = mSDKService.sendMessage(mToken, requestJson);
                    response = ParseUtil.decodeJSON(rsp, SDKResponse.class);
                } catch (RemoteException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            } else {
                Log.e(TAG, "SDKService not found! \n[" + mContext.getPackageName() + "]");
                Log.e(TAG, "[sendCommand] " + command.getClass().getSimpleName());
                response = new SDKResponse(SDKResponse.Status.SERVICE_NOT_FOUND);
            }
        }
        // Pooled commands are recycled on every path, so callers must not use the command after
        // this returns.
        if (command instanceof SDKPoolObject) ((SDKPoolObject) command).recycle();
        return response != null ? response : new SDKResponse(SDKResponse.Status.SDK_NOT_CONNECTED);
    }

    /**
     * Asynchronous send that returns false only with no context, on a RemoteException or with a
     * missing binder. With no service package, the callback gets a void result and true is
     * returned.
     */
    boolean postCommand(final SDKParsable command, final ResponseCallback callback) {
        if (mContext == null) {
            Log.e(TAG, Log.getStackTraceString(new SDKNotConnectedException()));
            return false;
        }
        if (isSDKServiceNotExist()) {
            if (callback != null) {
                callback.onCall(new SDKResponse(new RespVoidResult()));
            }
        } else {
            if (mSDKService != null) {
                try {
                    SDKRequest request = popRequest();
                    request.setRequestName(ParseUtil.getClassName(command));
                    request.setParamsJson(ParseUtil.encodeJSON(command));
                    // The anonymous callback captures only callback, not command, so recycling the
                    // command below does not affect how the reply is handled.
                    mSDKService.postMessage(mToken, ParseUtil.encodeJSON(request), new LibMcuCallback.Stub() {
                        @Override
                        public void onCall(String rsp) {
                            if (callback != null) {
                                callback.onCall(ParseUtil.decodeJSON(rsp, SDKResponse.class));
                            }
                        }
                    });
                    // Returned to the pool after postMessage, since its JSON was already encoded
                    // as an argument.
                    pushRequest(request);
                } catch (RemoteException e) {
                    Log.e(TAG, e.getMessage(), e);
                    if (command instanceof SDKPoolObject) ((SDKPoolObject) command).recycle();
                    return false;
                }
            } else {
                Log.e(TAG, "SDKService not found! \n[" + mContext.getPackageName() + "]");
                Log.e(TAG, "[postCommand] " + command.getClass().getSimpleName());
                if (callback != null) {
                    callback.onCall(new SDKResponse(SDKResponse.Status.SERVICE_NOT_FOUND));
                }
                if (command instanceof SDKPoolObject) ((SDKPoolObject) command).recycle();
                return false;
            }
        }
        if (command instanceof SDKPoolObject) ((SDKPoolObject) command).recycle();
        return true;
    }

    void registerCallback(Class<?> clazz, LibMcuCallback callback) {
        if (isSDKServiceNotExist() || callback == null) {
            return;
        }

        // Stored before the connection check, so a registration made while disconnected is still
        // replayed on the next ACTION_CONNECTED.
        mEventCallbackMaps.put(clazz, callback);
        if (mSDKService != null) {
            try {
                SDKEventType type = new SDKEventType();
                // The service identifies the event by the fully qualified class name.
                type.setEventType(clazz.getName());
                mSDKService.registerCallback(mToken, ParseUtil.encodeJSON(type), callback);
            } catch (RemoteException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        } else {
            mIsRegisterAgainNecessary = true;
            Log.e(TAG, "SDKService not found! \n[" + mContext.getPackageName() + "]");
            Log.e(TAG, "[register] " + clazz.getSimpleName());
        }
    }

    void unregisterCallback(Class<?> clazz, LibMcuCallback callback) {
        if (isSDKServiceNotExist() || callback == null) {
            return;
        }

        // Removed from the map even while disconnected, so it is not replayed on reconnect.
        mEventCallbackMaps.remove(clazz);
        if (mSDKService != null) {
            try {
                SDKEventType type = new SDKEventType();
                type.setEventType(clazz.getName());
                mSDKService.unregisterCallback(mToken, ParseUtil.encodeJSON(type), callback);
            } catch (RemoteException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        } else {
            Log.e(TAG, "SDKService not found! \n[" + mContext.getPackageName() + "]");
            Log.e(TAG, "[unregister] " + clazz.getSimpleName());
        }
    }

    /**
     * Takes the oldest pooled request, or creates a new one when the pool is empty.
     */
    private synchronized SDKRequest popRequest() {
        SDKRequest request = null;
        if (!mRequestPool.isEmpty()) {
            request = mRequestPool.removeFirst();
        }
        if (request == null) {
            request = new SDKRequest();
        }
        return request;
    }

    private synchronized void pushRequest(SDKRequest request) {
        mRequestPool.addLast(request);
    }

    private void registerCallbacksAgain() {
        // registerCallback calls put with keys already in the map, which does not change the
        // HashMap's structure, so this loop does not throw ConcurrentModificationException.
        for (Class<?> clazz : mEventCallbackMaps.keySet()) {
            registerCallback(clazz, mEventCallbackMaps.get(clazz));
        }
    }

    private void processWhenDisconnected() {
        if (mSDKService != null) {
            // Unlinks first so the death recipient is not triggered for a binder that has already
            // been dropped.
            mSDKService.asBinder().unlinkToDeath(mDeathRecipient, 0);
            mSDKService = null;
        }
        if (mWatchDogService != null) {
            try {
                mWatchDogService.unbindWatchDog(mContext.getPackageName());
            } catch (RemoteException e) {
                RLog.e(TAG, e);
            }
        }
    }

    /**
     * Reports only whether a binder is held, not whether it is still alive; binderDied clears it
     * on death.
     */
    public boolean isConnected() {
        return mSDKService != null;
    }

    public Context getContext() {
        return mContext;
    }
}
