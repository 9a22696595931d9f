/*
 * Singleton that subscribes ISDKMediaDataCallback listeners to the remote media service
 * "opensdk_media_data". The service reference is set only by init, and only reConnect calls init.
 * A registerCallback made before the first reConnect therefore finds no service and reports an
 * error through the listener. A successful registration stores the listener in mClientList, and
 * each reConnect re-looks up the service and registers every stored listener again with a new
 * forwarding Stub.
 */
package com.renvivex.sdk.media;

import android.os.RemoteException;

import com.renvivex.sdk.OpenSDK;
import com.renvivex.sdk.internal.utils.SDKServiceManager;
import com.renvivex.sdk.util.RLog;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SDKMediaDataManager {
    /**
     * A concurrent map lets reConnect iterate while registerCallback puts entries for the same
     * keys.
     */
    private ConcurrentHashMap<String,ISDKMediaDataCallback> mClientList = new ConcurrentHashMap<>();
    private static volatile SDKMediaDataManager sInstance;
    private IMediaDataService mMediaDataService;

    /**
     * Double-checked locking. Declaring sInstance volatile makes other threads see a fully
     * constructed instance.
     */
    public static SDKMediaDataManager getInstance(){
        if(sInstance == null){
            synchronized (SDKMediaDataManager.class){
                if(sInstance == null){
                    sInstance = new SDKMediaDataManager();
                }

            }
        }
        return sInstance;
    }

    private SDKMediaDataManager(){

    }

    /**
     * Overwrites the reference each time. If the lookup yields null, the field becomes null and
     * later registrations report an error.
     */
    private void init() {
        mMediaDataService = IMediaDataService.Stub.asInterface(SDKServiceManager.getInstance().getService("opensdk_media_data"));
    }

    public void reConnect() {
        RLog.i("SDKMediaDataManager", "reConnect: ");
        init();
        if(mClientList != null && !mClientList.isEmpty()){
            Iterator<Map.Entry<String,ISDKMediaDataCallback>> entryIterator = mClientList.entrySet().iterator();
            while(entryIterator.hasNext()){
                Map.Entry<String,ISDKMediaDataCallback> entry = entryIterator.next();
                String key = entry.getKey();
                // Each replay creates a new forwarding Stub for the stored listener under the same
                // name.
                registerCallback(key,mClientList.get(key));
            }
        }
    }

    public void registerCallback(final String callbackName,final ISDKMediaDataCallback callback) {
        RLog.d("SDKMediaDataManager","registerCallback: "+callbackName);
        // The error is reported when OpenSDK is not connected even if a service reference exists.
        // In that case the registration below is still attempted.
        if(!OpenSDK.getInstance().isConnected() || mMediaDataService == null){
            callback.onError(0,callbackName + " OpenSDKService unable connection to get data.");
        }
        if(mMediaDataService != null){
            try {
                mMediaDataService.registerCallback(callbackName, new IMediaDataCallback.Stub(){
                    @Override
                    public void onError(int code, String msg) {
                        callback.onError(code,msg);

                    }

                    @Override
                    public void onGetScreenData(byte[] data) {
                        callback.onGetScreenData(data);
                    }
                });
                // Stored only after the remote call succeeds, so a failed registration is not
                // replayed by reConnect.
                mClientList.put(callbackName,callback);
            } catch (RemoteException e) {
                RLog.e("SDKMediaDataManager","registerCallback: ",e);
                // A RemoteException reaches the listener as error code 0 with the same message
                // used when there is no connection.
                callback.onError(0,callbackName + " OpenSDKService unable connection to get data.");
            }
        }
    }
}
