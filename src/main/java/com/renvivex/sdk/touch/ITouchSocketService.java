/*
 * Defines a Binder contract through which a client gives the panel's touch service a string key
 * and a callback binder. Stub turns incoming transactions back into calls on the implementing
 * service, and Proxy packs the same calls for a caller in another process; asInterface chooses
 * between the two. Both ends depend on the same descriptor token, and each must read the fields in
 * the order the other wrote them.
 */
package com.renvivex.sdk.touch;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Contract of the panel's touch pass-through service, looked up as "opensdk_socketTouch".
 * Transaction codes are 1 registerCallBack and 2 registerTouchEventCallBack; each sends the key,
 * then the callback binder.
 */
public interface ITouchSocketService extends IInterface {
    void registerCallBack(String key, ITouchSocketCallback callback) throws RemoteException;

    void registerTouchEventCallBack(String key, ITouchEventCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements ITouchSocketService {
        private static final String DESCRIPTOR = "com.renvivex.sdk.touch.ITouchSocketService";

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it and calls skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ITouchSocketService asInterface(IBinder obj) {
            if (obj == null) {
                // A null binder gives null rather than a Proxy, so callers must check the result.
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return iin instanceof ITouchSocketService ? (ITouchSocketService) iin : new Proxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1:
                    // Checks the token that Proxy.transact writes first; a call made under another
                    // descriptor throws before the key or binder is read.
                    data.enforceInterface(DESCRIPTOR);
                    this.registerCallBack(data.readString(),
                            ITouchSocketCallback.Stub.asInterface(data.readStrongBinder()));
                    // Pairs with readException in Proxy.transact; without it the caller would find
                    // no status in the reply.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    this.registerTouchEventCallBack(data.readString(),
                            ITouchEventCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ITouchSocketService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void registerCallBack(String key, ITouchSocketCallback callback) throws RemoteException {
                transact(1, key, callback);
            }

            @Override
            public void registerTouchEventCallBack(String key, ITouchEventCallback callback) throws RemoteException {
                transact(2, key, callback);
            }

            private void transact(int code, String key, IInterface callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    // A null callback travels as a null binder, which the receiving Stub turns
                    // back into a null callback.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 makes a synchronous call that blocks until the service has replied.
                    this.mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycling in finally hands both parcels back even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
