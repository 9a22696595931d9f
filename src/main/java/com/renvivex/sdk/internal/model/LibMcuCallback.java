/*
 * Binder plumbing for the one-method callback that hands this SDK a JSON string: the panel service
 * holds a Proxy and calls onCall, and the Stub on this side decodes the transaction and runs the
 * subclass's onCall. asInterface returns the local Stub for a binder in this process and wraps any
 * other binder in a Proxy. Both sides must use the same DESCRIPTOR and code 1.
 */
package com.renvivex.sdk.internal.model;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the panel service delivers a postMessage reply or an event, as
 * the JSON of an SDKResponse. Its one method travels as transaction code 1.
 */
public interface LibMcuCallback extends IInterface {
    void onCall(String json) throws RemoteException;

    abstract class Stub extends Binder implements LibMcuCallback {
        /**
         * Sent ahead of each call and checked by enforceInterface; a different string on either
         * side makes the call throw.
         */
        private static final String DESCRIPTOR = "com.renvivex.sdk.internal.model.LibMcuCallback";

        public Stub() {
            // Lets queryLocalInterface find this object when caller and callee share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static LibMcuCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return iin instanceof LibMcuCallback ? (LibMcuCallback) iin : new Proxy(obj);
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
                    data.enforceInterface(DESCRIPTOR);
                    // Runs the subclass's onCall on the binder thread that received the
                    // transaction, with the JSON string read from the parcel.
                    this.onCall(data.readString());
                    // Marks the reply as free of exceptions so the caller's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements LibMcuCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onCall(String json) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(json);
                    // Flags 0 makes the call block until the receiver's onCall has returned.
                    this.mRemote.transact(1, _data, _reply, 0);
                    // Rethrows any exception the receiving side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Recycled on every path so the pooled parcels are returned even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
