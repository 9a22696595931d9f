/*
 * Binder interface whose Stub turns incoming transaction codes into calls on ten abstract methods.
 * Each numbered call first checks the interface token. Getters write a string reply, setters read
 * one string argument, and the rest take no data. Clients must use the same descriptor and code
 * numbering for calls to arrive at the intended method.
 */
package com.pelrotro.systemapi;

import android.os.Binder;
import android.os.IInterface;

public interface SystemApiInterface extends IInterface {
  /**
   * Server-side base; a concrete subclass supplies the ten methods and is handed to clients as an
   * IBinder.
   */
  abstract class Stub extends Binder implements SystemApiInterface {
    @Override
    public android.os.IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
      // Must equal the token the client writes with writeInterfaceToken; enforceInterface rejects
      // a parcel whose token differs.
      final java.lang.String  descriptor = "com.pelrotro.systemapi.ISystemApiService";

      switch (code) {
        // Answers descriptor queries without a token check.
        case INTERFACE_TRANSACTION: {
          reply.writeString(descriptor);
          return true;
        }
        // Codes 1 to 10 are the wire protocol; renumbering a case sends existing clients' calls to
        // a different method.
        case 1: {
          data.enforceInterface(descriptor);
          final java.lang.String _result = this.getSerialNumber();
          // The no-exception header comes before the result because the client reads that header
          // first.
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case 2: {
          data.enforceInterface(descriptor);
          final java.lang.String _result = this.getSourceAlias();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case 3: {
          data.enforceInterface(descriptor);
          final java.lang.String _result = this.getDisplayName();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case 4: {
          data.enforceInterface(descriptor);
          this.resetSettings();
          reply.writeNoException();
          return true;
        }
        case 5: {
          data.enforceInterface(descriptor);
          this.shutdown();
          reply.writeNoException();
          return true;
        }
        case 6: {
          data.enforceInterface(descriptor);
          final java.lang.String _arg0;
          // The single string argument is read as sent and may be null; it is passed on unchecked.
          _arg0 = data.readString();
          this.setDeviceName(_arg0);
          reply.writeNoException();
          return true;
        }
        case 7: {
          data.enforceInterface(descriptor);
          final java.lang.String _arg0;
          _arg0 = data.readString();
          this.setPreference(_arg0);
          reply.writeNoException();
          return true;
        }
        case 8: {
          data.enforceInterface(descriptor);
          this.saveSettings();
          reply.writeNoException();
          return true;
        }
        case 9: {
          data.enforceInterface(descriptor);
          final java.lang.String _arg0;
          _arg0 = data.readString();
          this.setAlias(_arg0);
          reply.writeNoException();
          return true;
        }
        case 10: {
          data.enforceInterface(descriptor);
          final java.lang.String _arg0;
          _arg0 = data.readString();
          this.setDisplayName(_arg0);
          reply.writeNoException();
          return true;
        }
        default: {
          // Codes this switch does not know go to the default Binder handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }

    public Stub() {
      // Registers this object under the descriptor, so a caller in the same process can get it
      // through queryLocalInterface.
      attachInterface(this, "com.pelrotro.systemapi.ISystemApiService");
    }
  }
  java.lang.String getSerialNumber()  ;
  java.lang.String getSourceAlias() ;
  java.lang.String getDisplayName() ;
  void resetSettings()  ;
  void setDeviceName(java.lang.String name)  ;
  void setPreference(java.lang.String name) ;
  void saveSettings()  ;
  void setAlias(java.lang.String name) ;
  void shutdown() ;
  void setDisplayName(java.lang.String packageName) ;
}
