/*
 * Binder plumbing that carries touch points as a string plus two ints: the touch service holds a
 * Proxy and calls onGetTouchData, and the Stub on this side reads the transaction and calls the
 * subclass with the same three values. asInterface returns the local Stub for a binder in this
 * process and a Proxy for any other. Both sides must write and read the string, count and action
 * in the same order, since a parcel holds no field names.
 */
package com.renvivex.sdk.touch;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback passed to ITouchSocketService.registerCallBack. data holds the points as
 * "x-y,x-y". Its one method travels as transaction code 1.
 */
public interface ITouchSocketCallback extends IInterface {
    void onGetTouchData(String data, int count, int action) throws RemoteException;

    abstract class Stub extends Binder implements ITouchSocketCallback {
        /**
         * Token checked by enforceInterface; a mismatch between the two ends makes the call throw.
         */
        private static final String DESCRIPTOR = "com.renvivex.sdk.touch.ITouchSocketCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ITouchSocketCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return iin instanceof ITouchSocketCallback ? (ITouchSocketCallback) iin : new Proxy(obj);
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
                    // Java evaluates arguments left to right, so the first readInt is count and
                    // the second is action, matching Proxy's write order.
                    this.onGetTouchData(data.readString(), data.readInt(), data.readInt());
                    // Reports normal completion so the caller's readException returns quietly.
                    reply.writeNoException();
                    return true;
                default:
                    // Codes not handled here fall to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ITouchSocketCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onGetTouchData(String data, int count, int action) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written as string, count, action; swapping the two writeInt calls would swap
                    // count and action on the receiving side with no error.
                    _data.writeString(data);
                    _data.writeInt(count);
                    _data.writeInt(action);
                    // Flags 0 makes the call block until the receiver's onGetTouchData returns.
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycled on every path so the pooled parcels are returned even after a
                    // RemoteException.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
