/*
 * Binder plumbing for a two-event callback. onGetScreenData delivers a byte array, and onError
 * delivers an int code and a message string. The receiving side subclasses Stub, and senders
 * obtain a Proxy through asInterface. Transaction codes are fixed by the transact calls, not by
 * declaration order: onGetScreenData uses code 1 and onError uses code 2, even though onError is
 * declared first. Stub.onTransact maps each code back to its method.
 */
package com.renvivex.sdk.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMediaDataCallback extends IInterface {
    void onError(int code, String msg) throws RemoteException;
    void onGetScreenData(byte[] data) throws RemoteException;
    abstract class Stub extends Binder implements IMediaDataCallback {

        /**
         * Same lookup as the other stubs: null for null, the local Stub when attached in this
         * process, otherwise a Proxy around the remote binder.
         */
        public static IMediaDataCallback asInterface(IBinder iBinder) {
            if(iBinder == null){
                return null;
            }else{
                IInterface iInterface = iBinder.queryLocalInterface("com.renvivex.sdk.media.IMediaDataCallback");
                return iInterface != null && iInterface instanceof IMediaDataCallback ?(IMediaDataCallback) iInterface
                        :new IMediaDataCallback.Stub.Proxy(iBinder);
            }

        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Attaching the descriptor is what lets asInterface find this object without going through
         * a Proxy.
         */
        public Stub() {
            this.attachInterface(this, "com.renvivex.sdk.media.IMediaDataCallback");
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.renvivex.sdk.media.IMediaDataCallback");
                    return true;
                // Code 1 carries only the byte array written by Proxy.onGetScreenData.
                case 1:
                    data.enforceInterface("com.renvivex.sdk.media.IMediaDataCallback");
                    this.onGetScreenData(data.createByteArray());
                    reply.writeNoException();
                    return true;
                // Code 2 reads the int before the string, matching Proxy.onError's write order.
                case 2:
                    data.enforceInterface("com.renvivex.sdk.media.IMediaDataCallback");
                    this.onError(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMediaDataCallback{
            private IBinder mRemote;
            Proxy(IBinder iBinder){
                this.mRemote = iBinder;
            }
            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onError(int code, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try{
                    _data.writeInterfaceToken("com.renvivex.sdk.media.IMediaDataCallback");
                    _data.writeInt(code);
                    _data.writeString(msg);
                    // Uses code 2 even though onError is the first method, so the receiving
                    // onTransact routes it to onError.
                    this.mRemote.transact(2,_data ,_reply,0);
                    _reply.readException();
                }finally {
                    _reply.recycle();
                    _data.recycle();
                }


            }

            @Override
            public void onGetScreenData(byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try{
                    _data.writeInterfaceToken("com.renvivex.sdk.media.IMediaDataCallback");
                    _data.writeByteArray(data);
                    // Code 1 routes to onGetScreenData on the receiving side.
                    this.mRemote.transact(1,_data ,_reply,0);
                    _reply.readException();
                }finally {
                    // Parcels are recycled in finally so a failed transact does not leak them.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
