/*
 * Binder contract with a Stub for the serving side and a Proxy for callers. asInterface hands back
 * the local object when the binder lives in this process, and otherwise wraps it in a Proxy. Each
 * Proxy method writes an interface token and two strings, plus a strong binder for the callback
 * methods, then calls transact and rethrows any exception the remote wrote. Stub.onTransact reads
 * the same fields in the same order and dispatches to the abstract methods. Of codes 1 to 5, only
 * 1 and 2 write a string result into the reply.
 */
package com.renvivex.sdk.internal.model;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Contract of the panel service looked up as "opensdk". Requests and replies travel as JSON
 * strings (SDKRequest, SDKResponse, SDKEventType). Transaction codes are 1 getToken,
 * 2 sendMessage, 3 postMessage, 4 registerCallback and 5 unregisterCallback; Stub and Proxy must
 * agree on every code and on the field order within each one.
 */
public interface ISDKService extends IInterface {
    String getToken(String packageName, String extra) throws RemoteException;

    /**
     * Blocks for its result: the proxy transacts with flag 0 and reads the reply string.
     */
    String sendMessage(String token, String requestJson) throws RemoteException;

    /**
     * Returns nothing: the reply carries only the exception status, and the callback binder
     * travels alongside the two strings.
     */
    void postMessage(String token, String requestJson, LibMcuCallback callback) throws RemoteException;

    void registerCallback(String token, String eventTypeJson, LibMcuCallback callback) throws RemoteException;

    void unregisterCallback(String token, String eventTypeJson, LibMcuCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements ISDKService {
        /**
         * The canonical name of this interface, under which a binder attaches the local service.
         */
        public static final String DESCRIPTOR = "com.renvivex.sdk.internal.model.ISDKService";

        /**
         * Attaching under DESCRIPTOR is what lets queryLocalInterface on this binder return this
         * object, so in-process callers skip parceling.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISDKService asInterface(IBinder obj) {
            // A null binder yields null, not a proxy.
            if (obj == null) {
                return null;
            } else {
                // A binder from another process has no local interface, so it gets a Proxy; an
                // object of the wrong local type is also wrapped rather than cast.
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return iin instanceof ISDKService ? (ISDKService) iin : new Proxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the descriptor query without checking an interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    // Throws SecurityException if the parcel's interface token differs from
                    // DESCRIPTOR, before any field is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads packageName, then extra, matching the write order in
                    // transactForString.
                    String result = this.getToken(data.readString(), data.readString());
                    // The no-exception marker must come first because the proxy calls
                    // readException before readString.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.sendMessage(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    // The third field is the callback binder written by transactWithCallback,
                    // converted back into a LibMcuCallback.
                    this.postMessage(data.readString(), data.readString(),
                            LibMcuCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    this.registerCallback(data.readString(), data.readString(),
                            LibMcuCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterCallback(data.readString(), data.readString(),
                            LibMcuCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Caller-side implementation used when the service binder belongs to another process.
         */
        private static class Proxy implements ISDKService {
            /**
             * The remote binder given to asInterface; every call transacts on it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than the proxy, so passing the interface on
                // keeps the original target.
                return this.mRemote;
            }

            @Override
            public String getToken(String packageName, String extra) throws RemoteException {
                return transactForString(1, packageName, extra);
            }

            @Override
            public String sendMessage(String token, String requestJson) throws RemoteException {
                return transactForString(2, token, requestJson);
            }

            @Override
            public void postMessage(String token, String requestJson, LibMcuCallback callback) throws RemoteException {
                transactWithCallback(3, token, requestJson, callback);
            }

            @Override
            public void registerCallback(String token, String eventTypeJson, LibMcuCallback callback) throws RemoteException {
                transactWithCallback(4, token, eventTypeJson, callback);
            }

            @Override
            public void unregisterCallback(String token, String eventTypeJson, LibMcuCallback callback) throws RemoteException {
                transactWithCallback(5, token, eventTypeJson, callback);
            }

            /**
             * Shared by codes 1 and 2; both parcels come from the pool and are recycled in
             * finally, even when transact or readException throws.
             */
            private String transactForString(int code, String first, String second) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(first);
                    _data.writeString(second);
                    // Flag 0 makes the call synchronous, so _reply is filled when transact
                    // returns.
                    this.mRemote.transact(code, _data, _reply, 0);
                    // Rethrows any exception the stub wrote; after writeNoException it reads the
                    // marker and continues.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            private void transactWithCallback(int code, String token, String json, LibMcuCallback callback)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(token);
                    _data.writeString(json);
                    // A null callback is written as a null binder instead of being dereferenced.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Synchronous like transactForString, but the reply is read only for an
                    // exception.
                    this.mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
