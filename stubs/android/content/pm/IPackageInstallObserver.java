// Stand-in for the platform's hidden IPackageInstallObserver (absent from the android-all jar): the install result callback that ApkManager hands to PackageManager.installPackage.
package android.content.pm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPackageInstallObserver extends IInterface {
    void packageInstalled(String packageName, int returnCode) throws RemoteException;

    /**
     * Unlike the platform's AIDL Stub, no onTransact or asInterface.
     */
    abstract class Stub extends Binder implements IPackageInstallObserver {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
