/*
 * Binder plumbing for the watchdog contract: Stub is the receiving side and turns incoming
 * transactions into calls on bindWatchDog and unbindWatchDog, while Proxy is the calling side and
 * packs those calls into parcels. asInterface chooses between them, so callers always talk to an
 * IWatchDogService and never to raw parcels. Both sides must agree on DESCRIPTOR, on the
 * transaction codes and on the order in which each method's arguments are written and read.
 */
package com.renvivex.sdk.internal.model;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Contract of the optional service looked up as "opensdk_watchdog", which watches the client
 * through the token binder it is given. Transaction codes are 1 bindWatchDog and 2 unbindWatchDog.
 */
public interface IWatchDogService extends IInterface {
    void bindWatchDog(IBinder token, String packageName) throws RemoteException;

    void unbindWatchDog(String packageName) throws RemoteException;

    abstract class Stub extends Binder implements IWatchDogService {
        /**
         * Written first in every request and checked by enforceInterface on arrival; if the two
         * sides disagree on this string the call throws instead of running.
         */
        private static final String DESCRIPTOR = "com.renvivex.sdk.internal.model.IWatchDogService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder (no watchdog service) gives null.
         */
        public static IWatchDogService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // Finds this process's own Stub when the binder is local, so same-process calls
                // skip parceling entirely.
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return iin instanceof IWatchDogService ? (IWatchDogService) iin : new Proxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the standard query for which interface this binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the token binder first and the package name second, the same order
                    // Proxy.bindWatchDog writes them.
                    this.bindWatchDog(data.readStrongBinder(), data.readString());
                    // Tells the caller the call finished normally, so its readException returns
                    // without throwing.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    this.unbindWatchDog(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    // Codes not handled here fall to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IWatchDogService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void bindWatchDog(IBinder token, String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    _data.writeString(packageName);
                    // Flags 0 makes this a blocking two-way call, so the reply is filled in before
                    // readException runs.
                    this.mRemote.transact(1, _data, _reply, 0);
                    // Rethrows on this side any exception the service wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unbindWatchDog(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    // Code 2 must match the unbindWatchDog case in onTransact; only the package
                    // name travels.
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
