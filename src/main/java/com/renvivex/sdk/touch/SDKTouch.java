/*
 * Binds to a remote touch socket service and turns its callbacks into calls on client callbacks,
 * through one lazily created shared instance. Each register method first runs init, which looks
 * the service binder up by name and wraps it in a proxy. It then registers a binder stub with the
 * service that adapts the incoming data and forwards it to the client callback. Once the remote
 * call succeeds, the client callback is stored under its key. reConnect replays every stored
 * callback so that a newly looked-up service receives them again.
 */
package com.renvivex.sdk.touch;

import android.graphics.Point;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.MotionEvent;

import com.renvivex.sdk.internal.utils.SDKServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 透传服务Socket端
 */
public class SDKTouch {



    /**
     * Touch-data callbacks keyed by the caller's key and replayed by reConnect; registering the
     * same key again replaces the earlier callback.
     */
    private Map<String, ISDKTouchCallback> mClientList = new HashMap<>();

    /**
     * Raw MotionEvent callbacks, kept the same way as mClientList and also replayed by reConnect.
     */
    private Map<String, ISDKTouchEventCallback> mTouchEventCallbacks = new HashMap<>();

    /**
     * Set only by init; if a later lookup finds no binder, the previous proxy stays in place.
     */
    private ITouchSocketService mTouchSocketService;

    private static SDKTouch sInstance;

    private SDKTouch() {
    }

    /**
     * Parses comma-separated "x-y" pairs, for example "10-20,30-40" gives the points (10,20) and
     * (30,40).
     */
    private List<Point> getPointList(String pointString) {
        String list[] = pointString.split(",");
        int x = 0;
        int y = 0;
        List<Point> touchPoints = new ArrayList<Point>();
        for (String pair : list) {
            String point[] = pair.split("-");
            x = Integer.parseInt(point[0]);
            y = Integer.parseInt(point[1]);
            touchPoints.add(new Point(x, y));
        }
        return touchPoints;
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static SDKTouch getInstance() {
        if (sInstance == null) {
            sInstance = new SDKTouch();
        }
        return sInstance;
    }

    /**
     * Returns false when no binder is found but does not clear mTouchSocketService, so callers can
     * still go on with an earlier proxy.
     */
    private boolean init() {
        IBinder iBinder = SDKServiceManager.getInstance().getService("opensdk_socketTouch");
        if (iBinder != null) {
            mTouchSocketService = ITouchSocketService.Stub.asInterface(iBinder);
            return true;
        }
        return false;
    }

    /**
     * 重连socket
     */
    public void reConnect() {
        Log.i("SDKTouch", "reConnect: ");
        // Re-registering puts an existing key back into the map, which changes no keys, so the
        // iteration over the key set is not disturbed.
        if (mClientList != null && !mClientList.isEmpty()) {
            Iterator<String> keys = mClientList.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                registerCallBack(key, mClientList.get(key));
            }
        }
        if (mTouchEventCallbacks != null && !mTouchEventCallbacks.isEmpty()) {
            Iterator<String> keys = mTouchEventCallbacks.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                registerTouchEventCallBack(key, mTouchEventCallbacks.get(key));
            }
        }
    }

    /**
     * 注册回调，接收来自socket服务端的数据
     *
     * @param key
     * @param callback
     * @return 返回是否注册成功
     */
    public boolean registerCallBack(String key, final ISDKTouchCallback callback) {
        Log.d("SDKTouch", "registerCallBack: " + key);
        // init runs on every registration, so each one uses a freshly looked-up proxy when the
        // service is available.
        boolean ret = init();
        if (mTouchSocketService != null) {
            try {
                // The service calls this stub with the encoded points, the point count and the
                // action, and these are copied into a TouchData for the client.
                mTouchSocketService.registerCallBack(key, new ITouchSocketCallback.Stub() {
                    @Override
                    public void onGetTouchData(String data, int count, int action) {
                        final TouchData touchData = new TouchData();
                        touchData.setTouchPointCount(count);
                        touchData.setTouchActionType(action);
                        touchData.setTouchCoordinateX(getPointList(data));
                        callback.onGetTouchData(touchData);
                    }
                });
                // The callback is stored only after the remote call returned without a
                // RemoteException, so reConnect replays only callbacks the service accepted.
                if (mClientList != null) {
                    mClientList.put(key, callback);
                }
            } catch (RemoteException e) {
                Log.e("SDKTouch", "registerCallBack: ", e);
                ret = false;
            }
        }
        // False if the lookup failed, even when the call went through an older proxy, or if the
        // remote call threw.
        return (ret && (mTouchSocketService != null));
    }

    /**
     * 注册回调，接收来自socket服务端的原生触摸事件数据
     *
     * @param key
     * @param callback
     * @return 返回是否注册成功
     */
    public boolean registerTouchEventCallBack(String key, final ISDKTouchEventCallback callback) {
        Log.d("SDKTouch", "registerTouchEventCallBack: " + key);
        boolean ret = init();
        if (mTouchSocketService != null) {
            try {
                // The MotionEvent received from the service is passed on unchanged.
                mTouchSocketService.registerTouchEventCallBack(key, new ITouchEventCallback.Stub() {
                    @Override
                    public void onGetTouchEventData(MotionEvent motionEvent) {
                        callback.onGetTouchEventData(motionEvent);
                    }
                });
                if (mTouchEventCallbacks != null) {
                    mTouchEventCallbacks.put(key, callback);
                }
            } catch (RemoteException e) {
                Log.e("SDKTouch", "registerCallBack: ", e);
                ret = false;
            }
        }
        return (ret && (mTouchSocketService != null));
    }
}
