/*
 * Callback interface that receives the package name and result code when a package install or
 * deletion finishes.
 */
package com.norlelor.appmanager.apk;

/**
 * Told the result codes of package installs and deletions.
 */
public interface PackageListener {
	void onPackageInstalled(String packageName, int returnCode);

	void onPackageDeleted(String packageName, int returnCode);
}
