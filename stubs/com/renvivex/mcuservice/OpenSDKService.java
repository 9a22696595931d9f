/*
 * Stand-in for the panel's own service (package com.renvivex.mcuservice, binder "opensdk") that
 * the SDK in com.renvivex.sdk talks to. It answers each request from a reply table the host side
 * fills, records the requests it received, keeps the event callbacks per event type and fires
 * events to them. The host installs the package and registers this binder as the panel's system
 * would (see PanelServiceRule in the tests).
 */
package com.renvivex.mcuservice;

import android.os.RemoteException;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.renvivex.sdk.internal.model.ISDKService;
import com.renvivex.sdk.internal.model.LibMcuCallback;
import com.renvivex.sdk.internal.model.SDKEventType;
import com.renvivex.sdk.internal.model.SDKRequest;
import com.renvivex.sdk.internal.model.SDKResponse;
import com.renvivex.sdk.util.ParseUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class OpenSDKService extends ISDKService.Stub {
    private static final String TAG = "OpenSDKService";

    public static final String PACKAGE_NAME = "com.renvivex.mcuservice";
    public static final String SERVICE_NAME = "opensdk";

    /**
     * Keyed by request name, or by request name and "type" property for the CmdBase families.
     */
    private final Map<String, Object> mReplies = new ConcurrentHashMap<>();
    private final List<SDKRequest> mRequests = new CopyOnWriteArrayList<>();
    private final Map<String, List<LibMcuCallback>> mCallbacks = new ConcurrentHashMap<>();

    /**
     * Answers requests named requestName (the command's class name) with reply, e.g. a Resp*
     * object or a model.
     */
    public void putReply(String requestName, Object reply) {
        mReplies.put(requestName, reply);
    }

    /**
     * Answers requests named requestName whose "type" property is type (e.g. a CmdConfigure of
     * type GET_FILE_SURVIVAL_TIME) with reply. This entry wins over one without a type.
     */
    public void putReply(String requestName, String type, Object reply) {
        mReplies.put(requestName + "/" + type, reply);
    }

    /**
     * @return every request received so far, oldest first
     */
    public List<SDKRequest> getRequests() {
        return mRequests;
    }

    /**
     * Sends event (e.g. an OSEvent.SourceChanged) to every callback registered for its class.
     */
    public void fireEvent(Object event) {
        List<LibMcuCallback> callbacks = mCallbacks.get(event.getClass().getName());
        if (callbacks == null) {
            return;
        }
        String json = ParseUtil.encodeJSON(new SDKResponse(event));
        for (LibMcuCallback callback : callbacks) {
            try {
                callback.onCall(json);
            } catch (RemoteException e) {
                Log.e(TAG, "event not delivered", e);
            }
        }
    }

    @Override
    public String getToken(String packageName, String extra) {
        return "token:" + packageName;
    }

    @Override
    public String sendMessage(String token, String requestJson) {
        return reply(requestJson);
    }

    /**
     * Answers as sendMessage does, through callback, on the caller's thread.
     */
    @Override
    public void postMessage(String token, String requestJson, LibMcuCallback callback) throws RemoteException {
        String reply = reply(requestJson);
        if (callback != null) {
            callback.onCall(reply);
        }
    }

    @Override
    public void registerCallback(String token, String eventTypeJson, LibMcuCallback callback) {
        String eventType = ParseUtil.decodeJSON(eventTypeJson, SDKEventType.class).getEventType();
        mCallbacks.computeIfAbsent(eventType, k -> new CopyOnWriteArrayList<>()).add(callback);
    }

    @Override
    public void unregisterCallback(String token, String eventTypeJson, LibMcuCallback callback) {
        List<LibMcuCallback> callbacks =
                mCallbacks.get(ParseUtil.decodeJSON(eventTypeJson, SDKEventType.class).getEventType());
        if (callbacks != null) {
            callbacks.remove(callback);
        }
    }

    /**
     * A request with no entry in the table gets a successful reply with no payload.
     */
    private String reply(String requestJson) {
        SDKRequest request = ParseUtil.decodeJSON(requestJson, SDKRequest.class);
        mRequests.add(request);
        Object reply = null;
        String type = JSON.parseObject(request.getParamsJson()).getString("type");
        if (type != null) {
            reply = mReplies.get(request.getRequestName() + "/" + type);
        }
        if (reply == null) {
            reply = mReplies.get(request.getRequestName());
        }
        SDKResponse response = reply != null ? new SDKResponse(reply) : new SDKResponse(SDKResponse.Status.SUCCESS);
        return ParseUtil.encodeJSON(response);
    }
}
