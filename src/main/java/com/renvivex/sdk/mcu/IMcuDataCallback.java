/*
 * Binder plumbing for a one-method callback that carries an int flag, two single bytes and a byte
 * array from one process to another. The receiving side subclasses Stub and implements
 * onGetMcuData. A sender gets an IMcuDataCallback from asInterface and calls it. The Proxy writes
 * the four values under transaction code 1, and Stub.onTransact reads them back in the same order
 * before invoking the implementation.
 */
package com.renvivex.sdk.mcu;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMcuDataCallback extends IInterface {
    void onGetMcuData(int flag, byte command, byte cmdIdleTime, byte[] data) throws RemoteException;

    abstract class Stub extends Binder implements IMcuDataCallback {

        /**
         * Returns null for a null binder. queryLocalInterface finds the Stub itself only when the
         * binder lives in this process, since the constructor attached it under the descriptor,
         * and then calls skip parceling. Otherwise it wraps the remote binder in a Proxy.
         */
        public static IMcuDataCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.renvivex.sdk.mcu.IMcuDataCallback");
                return iin != null && iin instanceof IMcuDataCallback ? (IMcuDataCallback) iin
                        : new IMcuDataCallback.Stub.Proxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Registering the descriptor here is what lets queryLocalInterface hand back this object
         * for same-process callers.
         */
        public Stub() {
            this.attachInterface(this, "com.renvivex.sdk.mcu.IMcuDataCallback");
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.renvivex.sdk.mcu.IMcuDataCallback");
                    return true;
                // enforceInterface rejects a parcel whose interface token differs. Fields are read
                // in exactly the order Proxy.onGetMcuData writes them, so reordering either side
                // would hand wrong values to the implementation.
                case 1:
                    data.enforceInterface("com.renvivex.sdk.mcu.IMcuDataCallback");
                    this.onGetMcuData(data.readInt(), data.readByte(), data.readByte(), data.createByteArray());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMcuDataCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onGetMcuData(int flag, byte command, byte cmdIdleTime, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.renvivex.sdk.mcu.IMcuDataCallback");
                    _data.writeInt(flag);
                    _data.writeByte(command);
                    _data.writeByte(cmdIdleTime);
                    _data.writeByteArray(data);
                    // Flag 0 makes a synchronous call. readException rethrows any exception the
                    // receiving Stub reported through its reply.
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }
}
