/*
 * Reports usable free bytes for a destination path. getAvailableSpace matches the path to the
 * external storage root (or any "/sdcard/" path) or to the data directory. It then measures that
 * volume with StatFs, subtracts reservedBytes and clamps the result at zero. The remaining public
 * methods supply the mount state and root paths this routing depends on.
 */
package com.norlelor.video.app.epg.appstore.detail.util;

import android.os.Environment;
import android.os.StatFs;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

public final class StorageUtils {
	private static long reservedBytes;

	public static long getAvailableSpace(final String destPath) {
		long freeSpace = 0;
		if (destPath != null){
			LogUtils.i("destPath " + destPath);

			String externalStoragePath = getExternalStoragePath();
			// The external check runs first. A null external path (not mounted or not writable)
			// falls to the data-directory test, and a path matching neither returns 0.
			if (externalStoragePath != null && (destPath.startsWith(externalStoragePath) || destPath.startsWith("/sdcard/"))) {
				return getExternalAvailableSpace();
			} else if (destPath.startsWith(getDataDirectoryPath())) {
				return getAvailableBytes(getDataDirectoryPath());
			}
		}
		return freeSpace;
	}

	public static long getExternalAvailableSpace() {
		long availableSpare = 0;
		// Returns 0 when external storage is not mounted.
		if (isExternalStorageMounted()) {

			String path = getExternalStoragePath();

			StatFs stat = new StatFs(path);

			// Block size and block count are held as long before they are multiplied, so large
			// volumes cannot overflow an int.
			long blockSize = stat.getBlockSize();

			long availableBlocks = stat.getAvailableBlocks();

			// For example, 1000 free blocks of 4096 bytes give 4096000 minus reservedBytes.
			long actualAvailableSpace = availableBlocks * blockSize - reservedBytes;

			actualAvailableSpace = (actualAvailableSpace >= 0) ? actualAvailableSpace
					: 0;

			availableSpare = actualAvailableSpace;

			LogUtils.i("actualAvailableSpace " + availableSpare);

		}
		return availableSpare;
	}

	private static long getAvailableBytes(final String path) {
		long availableSpace = 0;

		StatFs stat = new StatFs(path);

		long blockSize = stat.getBlockSize();

		long availableBlocks = stat.getAvailableBlocks();

		long actualAvailableSpace = availableBlocks * blockSize - reservedBytes;

		actualAvailableSpace = (actualAvailableSpace >= 0) ? actualAvailableSpace
				: 0;

		availableSpace = actualAvailableSpace;
		LogUtils.i("actualAvailableSpace " + availableSpace);
		return availableSpace;
	}

	public static boolean isExternalStorageMounted() {

		String state = Environment.getExternalStorageState();

		return state.equals(Environment.MEDIA_MOUNTED);

	}

	public static String getExternalStoragePath() {
		String path = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// A mounted but unwritable card yields null.
			if (Environment.getExternalStorageDirectory().canWrite()) {
				path = Environment.getExternalStorageDirectory().getPath();
			}
		}
		return path;
	}

	public static String getDataDirectoryPath() {
		return Environment.getDataDirectory().getPath();
	}

}
