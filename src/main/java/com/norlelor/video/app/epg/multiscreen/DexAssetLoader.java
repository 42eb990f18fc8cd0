/*
 * Copies .dex assets from the APK into the app's private "third" directory, and locates files in
 * that directory and in the "opt_third" directory. A copy is skipped when the existing file's
 * length equals the asset stream's available() count, so a changed asset of the same size is not
 * copied again.
 */
package com.norlelor.video.app.epg.multiscreen;

import android.content.Context;
import android.content.res.AssetManager;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DexAssetLoader {
	
	public static void copyAssets(Context context, ArrayList<String> assetsName) {
		AssetManager assetManager = context.getAssets();
		InputStream in = null;
		OutputStream out = null;
		long time = System.currentTimeMillis();
		File third_file_dic = DexAssetLoader.getThirdDir(context);
		if (!third_file_dic.exists()) {
			third_file_dic.mkdir();
		}
		// One try wraps the whole loop, so an exception on one asset stops the remaining names;
		// the error is printed, not rethrown.
		try {
			for (String filename : assetsName) {
				// Names without the ".dex" suffix are skipped, so copyAsset with such a name does
				// nothing.
				if(!filename.endsWith(".dex")){
					continue;
				}
				in = assetManager.open(filename);
				// The asset name becomes a path relative to the "third" directory.
				File outFile = new File(third_file_dic, filename);
				/**
				 * 存在的时候,比较存在的大小和当前的文件的大小进行比对，存在变化的时候重新copy
				 */
				if(outFile.exists() && outFile.length()==in.available()){
					LogUtils.i("AssetsApkLoader", filename + "no change");
					continue;
				}else {
					LogUtils.i("AssetsApkLoader", filename + " chaneged");
				}
				// Opening the stream truncates any stale copy before the new bytes are written.
				out = new FileOutputStream(outFile);
				byte[] buffer = new byte[2048];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				LogUtils.i("AssetsApkLoader", filename + " copy over");
			}
			LogUtils.i("AssetsApkLoader", "###copyAssets time = "
					+ (System.currentTimeMillis() - time));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Wraps the single name in a list so it goes through the same filter and size check.
	 */
	public static void copyAsset(Context context, String dexName) {
		ArrayList<String> list = new ArrayList<String>();
		list.add(dexName);
		copyAssets(context, list);
	}

	public static File getThirdFile(Context context, String name) {
		return new File(context.getDir("third", Context.MODE_PRIVATE), name);
	}

	public static File getThirdDir(Context context) {
		return context.getDir("third", Context.MODE_PRIVATE);
	}

	public static File getOptThirdDir(Context context) {
		return context.getDir("opt_third", Context.MODE_PRIVATE);
	}

	/**
	 * For example, type "x" gives opt_third/x_bundle.dex.
	 */
	public static File getOptBundleFile(Context context, String type) {
		return new File(DexAssetLoader.getOptThirdDir(context), type + "_bundle.dex");
	}

	/**
	 * File.listFiles returns null when the directory cannot be listed, so callers must check for
	 * null.
	 */
	public static File[] listFilesWithPrefix(File directory, final String prefix) {
		return directory.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.startsWith(prefix);
			}
		});
	}
}
