/*
 * Installs APK packages by calling PackageManager's installPackage through reflection, since that
 * method is looked up by name when the object is built. The String and File overloads of install
 * turn their argument into a file Uri and pass it to the Uri overload. That overload invokes the
 * method with the shared install observer and the replace-existing flag. The observer classes
 * forward each result, a package name and a return code, to the listener when one is set.
 */
package com.norlelor.appmanager.apk;

import android.content.Context;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ApkManager {
	/**
	 * Lets an install replace a package already installed under the same name instead of failing.
	 */
	public final int installFlags = PackageManager.INSTALL_REPLACE_EXISTING;
	private PackageManager packageManager;

	private Method installMethod;
	private Method deleteMethod;

	private PackageListener listener;

	/**
	 * One observer serves every install call, so results from several installs reach the same
	 * object and differ only by package name.
	 */
	private InstallObserver installObserver = new InstallObserver();
	private DeleteObserver deleteObserver = new DeleteObserver();
	/**
	 * If either method lookup fails the exception is only logged, so installMethod or deleteMethod
	 * stays null and a later install call throws IllegalAccessException.
	 */
	public ApkManager(Context context) {
		packageManager = context.getPackageManager();
		// The parameter types must match the platform method's signature exactly, or getMethod
		// throws NoSuchMethodException.
		Class<?>[] argClass = { Uri.class, IPackageInstallObserver.class, int.class, String.class };
		Class<?>[] deleteArgClass = { String.class, IPackageDeleteObserver.class, int.class };
		try {
			// Both lookups share one try, so if installPackage is not found, deletePackage is
			// never looked up either.
			installMethod = this.packageManager.getClass().getMethod("installPackage", argClass);
			deleteMethod = this.packageManager.getClass().getMethod("deletePackage", deleteArgClass);
		}
		catch (NoSuchMethodException e) {
			Log.d("ApkManager", e.getMessage());
		}
	}
	public void install(Uri packageUri) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		if (installMethod == null) {
			throw new IllegalAccessException("installPackage is not available on this platform");
		}
		// The String argument is passed as null; the install outcome arrives later through
		// installObserver, and errors thrown inside installPackage come out wrapped in
		// InvocationTargetException.
		installMethod.invoke(this.packageManager, packageUri, installObserver, installFlags, null);
	}
	public void install(File file) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		Uri packageUri = Uri.fromFile(file);
		install(packageUri);
	}
	public void install(String filePath) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		File file = new File(filePath);
		install(file);
	}










	class InstallObserver extends IPackageInstallObserver.Stub {
		@Override
		public void packageInstalled(String packageName, int returnCode) throws RemoteException {
			// With no listener set, the result is dropped.
			if(null != listener) {
				listener.onPackageInstalled(packageName, returnCode);
			}
		}
	}

	class DeleteObserver extends IPackageDeleteObserver.Stub {
		@Override
		public void packageDeleted(String packageName, int returnCode) throws RemoteException {
			if(null != listener) {
				listener.onPackageDeleted(packageName, returnCode);
			}
		}
	}
}
