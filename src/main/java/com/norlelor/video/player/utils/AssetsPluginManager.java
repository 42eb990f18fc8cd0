/*
 * Extracts plugin jars from the player_plugin asset folder into
 * files/player_plugin/<version>/<pluginId> and loads them with DexClassLoader. The version is the
 * plugin version reported by PluginEnv. getDexClassLoader asks getJarPath for the jar. getJarPath
 * copies the asset when that version's jar is missing, and first deletes every other version
 * directory. The public entry point and the pruning are synchronized on the class, so one caller
 * cannot extract a jar while another prunes.
 */
package com.norlelor.video.player.utils;

import android.content.Context;

import com.norlelor.sdk.util.DebugLog2;
import com.norlelor.sdk.util.StringParser;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsPluginManager{
	/**
	 * The plugin version also names the directory that marks the current extraction.
	 */
	private static String getAppVersion(){
        return com.norlelor.sdk.env.PluginEnv.getInstance().getPluginVersion();
	}

	/**
	 * Deletes the file, or the directory with everything under it. Failures of children are logged
	 * and deletion goes on; returns the result of deleting the given file itself.
	 */
	private static boolean deleteFiles(File file){
		DebugLog2.debug(TAG, "deleteFiles " + file.getPath());
		if (file.isDirectory()){
            for (File f : file.listFiles()){
				boolean success = deleteFiles(f);

				if (!success) {
					DebugLog2.error(TAG, "deleteFiles("+ f.getPath() +") return=" + success);
				}
			}
		}

		boolean result = file.delete();
		if (!result)
			DebugLog2.warn(TAG, "deleteFiles() " + file.getAbsolutePath() + "  return=" + result);
		return result;
	}

	/**
	 * Deletes every entry inside the given directory except the current version, i.e. all older extracted plugin versions.
	 */
    private synchronized static void deleteOldVersionFiles(File file){
        DebugLog2.debug(TAG, "deleteOldVersionFile " + file.getPath());
        if (file == null || !file.exists()) {
            return;
        }
        File[] files = file.listFiles();
        for (File version : files) {
            // Only the directory named after the current version survives, e.g. with "1.0" and
            // "2.0" present and version "2.0", only "1.0" is deleted.
            if (version.getName().equals(getAppVersion())) {
                continue;
            }
            deleteFiles(version);

        }
    }
	
	/**
	 * Returns null for an empty pluginId, when getJarPath gives no path, or when the jar is
	 * missing. Otherwise each call builds a new loader that writes its optimised dex into the
	 * jar's version directory, with no native library path and the context's class loader as
	 * parent.
	 */
	public synchronized static DexClassLoader getDexClassLoader(Context context, String pluginId){
        DebugLog2.debug(TAG, "getDexClassLoader(), pluginId = " + pluginId);
		if (StringParser.allEmpty(pluginId)){
            DebugLog2.error(TAG, "Error: pluginId is null");
			return null;
		}
		
		DexClassLoader loader = null;
		String appVersion =  getAppVersion();
		String jarPath = getJarPath(context, pluginId, appVersion);
		if (StringParser.allEmpty(jarPath)) {
			return loader;
		}

		File file = new File(jarPath);
		if (file.exists()){
			ClassLoader pc = context.getClassLoader();
			loader = new DexClassLoader(file.getAbsolutePath(), file.getParentFile().getAbsolutePath(), null, pc);
		}
		
		return loader;
	}
	
	private static String getJarPath(Context context, String pluginId, String appVersion){
        DebugLog2.debug(TAG, "getJarPath(pluginId:" + pluginId + ", appVersion: " + appVersion + ")");
		if (StringParser.allEmpty(pluginId) || StringParser.allEmpty(appVersion)){
            DebugLog2.error(TAG, "getJarPath invalid parameter");
			return null;
		}

		// e.g. pluginId "a.jar" at version "2.0" gives <filesDir>/player_plugin/2.0/a.jar.
		String targetFilePath = context.getFilesDir() + "/" + "player_plugin" + "/" + appVersion + "/" + pluginId;
        DebugLog2.debug(TAG, "getJarPath, targetFilePath : " + targetFilePath);
		File targetFile = new File(targetFilePath);
		// Starts true, so a jar already extracted for this version is returned without copying.
		boolean copied = true;
		// A missing jar for this version wipes every other extracted version under player_plugin,
		// keeping other plugins of the current version, before copying.
		if (!targetFile.exists()){

			// Two levels up from the jar is the player_plugin directory, which holds one folder
			// per version.
			File targetFileParent = targetFile.getParentFile().getParentFile();
            deleteOldVersionFiles(targetFileParent);
			String srcFilePath = "player_plugin" + "/" + pluginId;
			copied = copyFileFromAssets(context, srcFilePath, targetFile);
		}
		// A failed copy removes whatever was written, so the next call copies again rather than
		// finding a cut-off jar.
		if (!copied) {
			targetFile.delete();
			DebugLog2.debug(TAG, "getJarPath, return null");
			return null;
		}

		DebugLog2.debug(TAG, "getJarPath, return " + targetFilePath);
		return targetFilePath;
	}
	
	/**
	 * Creates the parent directories when needed, then streams the asset in 1024-byte chunks. It
	 * returns true only when the whole stream was written; a missing parent, a failed mkdirs or an
	 * IOException gives false.
	 */
	private static boolean copyFileFromAssets(Context context, String fileInAssets, File file){
        DebugLog2.debug(TAG, "copyFileFromAssets(fileInAssets: " + fileInAssets + ")");
		boolean result = false;

		File pfile = file.getParentFile();

		if(pfile == null){
            DebugLog2.error(TAG, "copyFileFromAssets failed for parentFile is null");
			return false;
		}

		if(!pfile.exists()){
			try {
				if(!pfile.mkdirs()){
                    DebugLog2.error(TAG, "copyFileFromAssets failed for parentFile mkdirs failed");
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		
		try {
			InputStream is = context.getAssets().open(fileInAssets);
			FileOutputStream fos = new FileOutputStream(file);

			int byteCount = 0;
			byte[] buffer = new byte[1024];
			while ((byteCount = is.read(buffer)) != -1) {
				fos.write(buffer, 0, byteCount);
			}
			fos.flush();
			result = true;
		} catch (IOException e) {
            DebugLog2.debug(TAG, "copyFileFromAssets(fileInAssets: " + fileInAssets + "), exception occurs!", e);
			e.printStackTrace();
		}
		
		return result;
	}
	
	private  final static String TAG = "AssetsPluginManager";
}
