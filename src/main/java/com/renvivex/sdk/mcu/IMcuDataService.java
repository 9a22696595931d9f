/*
 * Binder interface through which a client sends commands to a remote service and subscribes to its
 * replies. It has three transactions. Code 1 sends a command: an int flag, two bytes and a byte
 * array. Code 2 registers, under a package name, an int array, a byte array and an
 * IMcuDataCallback binder the service can call back. Code 3 drops a registration by package name.
 * Proxy marshals each call on the client side, and Stub.onTransact, implemented by the service,
 * unmarshals it. The field order and code numbers used on the two sides have to stay identical.
 */
package com.renvivex.sdk.mcu;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMcuDataService extends IInterface {
    void sendMcuCommand(int flag, byte command, byte cmdIdleTime, byte[] data) throws RemoteException;

    void registerCallBack(String packageName, int[] mainCmd, byte[] commands,IMcuDataCallback callback) throws RemoteException;

    void unRegisterCallBack(String packageName) throws RemoteException;

    abstract class Stub extends Binder implements IMcuDataService {

        /**
         * A null binder yields null. A binder from this process that was attached as
         * IMcuDataService comes back directly, and any other binder is wrapped in Proxy.
         */
        public static IMcuDataService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.renvivex.sdk.mcu.IMcuDataService");
                return iin != null && iin instanceof IMcuDataService ? (IMcuDataService) iin
                        : new Proxy(obj);
            }
        }

        /**
         * Dispatches on the transaction code that Proxy passed to transact. Unknown codes fall
         * through to Binder's default handling, which returns false.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.renvivex.sdk.mcu.IMcuDataService");
                    return true;
                case 1:
                    data.enforceInterface("com.renvivex.sdk.mcu.IMcuDataService");
                    this.sendMcuCommand(data.readInt(), data.readByte(), data.readByte(), data.createByteArray());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.renvivex.sdk.mcu.IMcuDataService");
                    // Reads the string, int array, byte array and binder in Proxy's write order.
                    // The binder is turned back into a callback by
                    // IMcuDataCallback.Stub.asInterface, so a null binder arrives as a null
                    // callback.
                    this.registerCallBack(data.readString(), data.createIntArray(), data.createByteArray(), IMcuDataCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.renvivex.sdk.mcu.IMcuDataService");
                    this.unRegisterCallBack(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }

        }

        private static class Proxy implements IMcuDataService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void sendMcuCommand(int flag, byte command, byte cmdIdleTime, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.renvivex.sdk.mcu.IMcuDataService");
                    _data.writeInt(flag);
                    _data.writeByte(command);
                    _data.writeByte(cmdIdleTime);
                    _data.writeByteArray(data);
                    // Code 1 must match the sendMcuCommand case in onTransact.
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void registerCallBack(String packageName, int[] mainCmd, byte[] commands, IMcuDataCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.renvivex.sdk.mcu.IMcuDataService");
                    _data.writeString(packageName);
                    _data.writeIntArray(mainCmd);
                    _data.writeByteArray(commands);
                    // Sending the callback's binder lets the service call back into this process
                    // later. A null callback is written as a null binder.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unRegisterCallBack(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.renvivex.sdk.mcu.IMcuDataService");
                    _data.writeString(packageName);
                    // Code 3 carries only the package name, so the service can identify the
                    // registration by that name alone.
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
