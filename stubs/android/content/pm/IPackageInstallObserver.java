// Stand-in for the hidden platform interface android.content.pm.IPackageInstallObserver, which
// android-all 35 no longer has. Only the callback that com.pelrotro.systemapi.observer.InstallObserver
// implements; nothing on this host calls it.
package android.content.pm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IPackageInstallObserver extends IInterface {

    void packageInstalled(String packageName, int returnCode);

    abstract class Stub extends Binder implements IPackageInstallObserver {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
