/*
 * Binder plumbing that carries one MotionEvent across processes: the touch service holds a Proxy
 * and calls onGetTouchEventData, and the Stub on this side rebuilds the event and passes it to the
 * subclass. asInterface returns the local Stub for a binder in this process and a Proxy for any
 * other binder. The parcel layout must match on both sides: the interface token, then an int flag,
 * then the event's fields only when the flag is non-zero.
 */
package com.renvivex.sdk.touch;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.MotionEvent;

/**
 * Binder callback passed to ITouchSocketService.registerTouchEventCallBack. The MotionEvent
 * travels as a parcelable (a presence flag, then its fields). Its one method is transaction code 1.
 */
public interface ITouchEventCallback extends IInterface {
    void onGetTouchEventData(MotionEvent motionEvent) throws RemoteException;

    abstract class Stub extends Binder implements ITouchEventCallback {
        /**
         * Token checked by enforceInterface on each call; both ends must use this exact string.
         */
        private static final String DESCRIPTOR = "com.renvivex.sdk.touch.ITouchEventCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ITouchEventCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return iin instanceof ITouchEventCallback ? (ITouchEventCallback) iin : new Proxy(obj);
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
                    // A flag of 0 means no event fields follow, so the subclass receives null; any
                    // non-zero flag makes CREATOR read the event from the following fields.
                    this.onGetTouchEventData(data.readInt() != 0 ? MotionEvent.CREATOR.createFromParcel(data) : null);
                    // Signals normal completion so the caller's readException does not throw.
                    reply.writeNoException();
                    return true;
                default:
                    // Codes not handled here fall to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ITouchEventCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onGetTouchEventData(MotionEvent motionEvent) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null event is sent as flag 0 alone, because writeToParcel cannot be called
                    // on null.
                    if (motionEvent != null) {
                        _data.writeInt(1);
                        // Flags 0 for writeToParcel, as the event is written for a plain call and
                        // not as a return value.
                        motionEvent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a blocking call that waits for the receiver to return.
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both pooled parcels are recycled on every path, even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
