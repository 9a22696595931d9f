/*
 * Binder interface through which a client subscribes to a remote media service under a name and
 * later cancels that subscription. Code 1 carries the name and an IMediaDataCallback binder, and
 * code 2 carries only the name. Proxy writes these on the client side, and Stub.onTransact,
 * implemented by the service, reads them back and calls registerCallback or unRegisterCallback.
 */
package com.renvivex.sdk.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMediaDataService extends IInterface {
    abstract class Stub extends Binder implements IMediaDataService {
        /**
         * Returns null for a null binder, the same-process implementation when one is attached
         * under this descriptor, and otherwise a Proxy.
         */
        public static IMediaDataService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface iInterface = iBinder.queryLocalInterface("com.renvivex.sdk.media.IMediaDataService");
                return iInterface != null && iInterface instanceof IMediaDataService ? (IMediaDataService) iInterface
                        : new IMediaDataService.Stub.Proxy(iBinder);
            }
        }

        /**
         * Dispatches by the code Proxy sent. Unrecognised codes are left to Binder's default
         * handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.renvivex.sdk.media.IMediaDataService");
                    return true;
                case 1:
                    data.enforceInterface("com.renvivex.sdk.media.IMediaDataService");
                    // The name is read before the binder, matching Proxy.registerCallback. A null
                    // binder yields a null callback.
                    this.registerCallback(data.readString(), IMediaDataCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.renvivex.sdk.media.IMediaDataService");
                    // Code 2 identifies the subscription by name only.
                    this.unRegisterCallback(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMediaDataService {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void registerCallback(String name, IMediaDataCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.renvivex.sdk.media.IMediaDataService");
                    _data.writeString(name);
                    // The callback's binder is what the service later calls back through. A null
                    // callback is sent as a null binder.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unRegisterCallback(String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.renvivex.sdk.media.IMediaDataService");
                    _data.writeString(name);
                    // Code 2 must match the unRegisterCallback case in onTransact.
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

    }

    /**
     * The callback name is the key used again by unRegisterCallback.
     */
    void registerCallback(String callbackName, IMediaDataCallback callback) throws RemoteException;

    void unRegisterCallback(String callbackName) throws RemoteException;
}
