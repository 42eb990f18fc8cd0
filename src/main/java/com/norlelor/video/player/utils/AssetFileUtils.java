/*
 * Reads text assets, writes strings to files and copies an asset into the app's files directory.
 * Every method catches its own exceptions and prints them. A failure shows only as a null result
 * or a file that was not written. closeQuietly closes the writers and streams here without
 * throwing.
 */
package com.norlelor.video.player.utils;

import android.content.Context;

import com.norlelor.sdk.util.StringParser;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetFileUtils {

	/**
	 * Reads the asset as UTF-8 and joins its lines with no separators, because readLine drops
	 * them, so "a\nb" gives "ab". Any exception, such as a missing asset, makes the result null.
	 */
	public static String readAssetText(Context context, String assetFile) {
		String strRet = null;

		try {
			InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(assetFile), "utf-8");
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			StringBuffer buffer = new StringBuffer("");
			while ((line = bufReader.readLine()) != null) {
				buffer.append(line);
			}

			inputReader.close();
			bufReader.close();

			strRet = buffer.toString();
		} catch (Exception e) {
			if (LogUtils.mIsDebug) {
				LogUtils.d("AssetFileUtils", "readAssetsFile: exception happened.");
			}
			e.printStackTrace();
		}

		return strRet;
	}

	/**
	 * 
	 * @param content text to write
	 * @param dstFolder destination folder name
	 * @param dstFileName destination file name
	 */
	public static void writeLocalFile(String content, String dstFolder, String dstFileName) {
		// Any file already there is deleted and made again empty, so when writeFile skips the
		// content the file stays empty.
		FileUtils.checkAndMkdir(dstFolder);

		String dstFile = dstFolder + "/" + dstFileName;
		if (LogUtils.mIsDebug) {
			LogUtils.d("AssetFileUtils", "writeLocalFile: file name=" + dstFile);
		}

		File file = new File(dstFile);
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		writeFile(file, content);
	}

	/**
	 * Does nothing when file is null or StringParser.allEmpty(content) is true. Otherwise it
	 * replaces the file's contents, since append is false.
	 */
	public static void writeFile(File file, String content) {
		if (file == null || StringParser.allEmpty(content)) {
			if (LogUtils.mIsDebug) {
				LogUtils.d("AssetFileUtils", "writeFile: file=" + file + ", content=" + content);
			}
			return;
		}

		FileWriter fw = null;
		BufferedWriter bw = null;
		try {
			fw = new FileWriter(file, false);
			bw = new BufferedWriter(fw);
			bw.write(content);
			if (LogUtils.mIsDebug) {
				LogUtils.d("AssetFileUtils", "writeFile: [" + file.getAbsolutePath() + "] finish.");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The buffered writer is closed first, so its buffered text reaches the FileWriter
			// before that closes.
			closeQuietly(bw);
			closeQuietly(fw);
		}
	}

	/**
	 * Reads the asset through context and writes it under targetContext's files directory. It
	 * returns the full path only when the target did not exist and was written. If the target
	 * already exists, or on any exception, it returns null. The buffer is sized by available() and
	 * filled with one read call.
	 */
	public static String copyAssetToFile(Context context, String assetFile, Context targetContext, String targetFilePath) {
		InputStream is = null;
		FileOutputStream fos = null;

		String fullPath = null;
		try {
			is = context.getAssets().open(assetFile);

			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);

			String filePath = targetContext.getFilesDir().getAbsolutePath();

			File file = new File(filePath + "/" + targetFilePath);
			if (!file.exists()) {
				file.createNewFile();
	
				fos = new FileOutputStream(file);
				fos.write(buffer);

				fullPath = filePath + "/" + targetFilePath;
			}
		} catch (Exception e) {
			if (LogUtils.mIsDebug) {
				LogUtils.d("AssetFileUtils", "copyAssetFileToFile: exception happened.");
			}
			e.printStackTrace();
		} finally {
			closeQuietly(is);
			closeQuietly(fos);
		}

		return fullPath;
	}

	/**
	 * A null argument is ignored, and an IOException from close is printed, not thrown.
	 */
	public static void closeQuietly(Closeable disposable) {
		if (disposable != null) {
			try {
				disposable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
