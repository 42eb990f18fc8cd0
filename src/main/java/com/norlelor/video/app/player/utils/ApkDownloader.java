/*
 * Downloads the app package described by a JsonTast.AppInfo through the shared DownloadManager,
 * then hands the saved file to the system package installer. download stores the caller's callback
 * and configures a request. The single downloadListener field receives every event, forwards
 * success or failure to that callback, and deletes the file on error, cancel or an existing-file
 * report.
 */
package com.norlelor.video.app.player.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.norlelor.video.app.player.albumdetail.JsonTast;
import com.norlelor.video.lib.framework.core.network.download.DownloadService;
import com.norlelor.video.lib.framework.core.network.download.DownloadListener;
import com.norlelor.video.lib.framework.core.network.download.GalaDownloadException;
import com.norlelor.video.lib.framework.core.network.download.core.DownloadManager;
import com.norlelor.video.lib.framework.core.network.download.core.DownloadRequest;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.MD5Util;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

import java.io.File;
import java.io.IOException;

public class ApkDownloader {
	private final String TAG = "DetailApkDownload";
	private final String storageDir = Environment.getExternalStorageDirectory().toString(); 
	private Context context;
	/**
	 * Set by download; the listener uses it on success, error and cancel without a null check, and
	 * a later download call replaces it.
	 */
	private DownloadCallback callback;
	private DownloadManager downloadManager;
	
	public interface DownloadCallback {
		public void onSuccess(Object object, String path);
		public void onFailure();
	}

	public ApkDownloader(Context context) {
		this.context = context;

		downloadManager = DownloadService.getDownloader();
	}

	public void download(JsonTast.AppInfo appInfo, DownloadCallback cb) {
		this.callback = cb;
		submitDownloadTask(appInfo);
	}

	private void submitDownloadTask(JsonTast.AppInfo appInfo) {
		
		// Naming the file by the MD5 of mmName makes repeated downloads of the same name target
		// the same file name.
		String md5Name = MD5Util.MD5(appInfo.mmName);
		LogUtils.d(TAG, "downloadDetailApk name :" + appInfo.mmName + " md5Name :" + md5Name);
		
		DownloadRequest downloadRequest = downloadManager.obtainRequest();
		downloadRequest.setUrl(appInfo.mmURL);
		downloadRequest.setRetryCount(2);
		downloadRequest.setFileName(md5Name);
		// Two retries and a timeout of 5 * 1000 = 5000.
		downloadRequest.setTimeout(5 * 1000);
		
		// The configured request is not passed here; start receives only the listener.
		downloadManager.start(downloadListener);
	}
	
	private DownloadListener downloadListener = new DownloadListener() {
		
		@Override
		public void onStart() {
			LogUtils.d(TAG, "onStart download ....");
		}
		
		@Override
		public void onSuccess(Object object, String path) {
			LogUtils.d(TAG, "onSuccess download ..." + "path :" + path);
			// The caller hears of success before installation is attempted, and installApk
			// swallows its own exceptions, so an install failure never reaches the callback.
			callback.onSuccess(object, path);
			
			installApk(path);
		}
		
		@Override
		public void onProgress(long downloaded, long total) {
			LogUtils.d(TAG, "onProgress download ....");
			
		}
		
		@Override
		public void onError(GalaDownloadException exception) {
			LogUtils.d(TAG, "onError download ....");
			deleteDownloadFile();
			callback.onFailure();
		}

		@Override
		public void onCancel() {
			LogUtils.d(TAG, "onCancel download ....");
			deleteDownloadFile();
			callback.onFailure();
		}

		// The file already exists: remove it and start the download again.
		@Override
		public void onExisted(String filePath) {
			LogUtils.d(TAG, "onExisted download .... delete exist apk file and download again.");
			deleteDownloadFile();
			// Restarts with this same listener after deleting, so each existing-file report leads
			// to another delete-and-download cycle.
			downloadManager.start(this);
		}
	};

	private void installApk(String path) {
		try {
			File file = new File(path);
        	if (file.exists()) {
        		setFilePermission(file);
        		
        		Uri uri = Uri.fromFile(file);
        		Intent intent = new Intent(Intent.ACTION_VIEW);
        		intent.setDataAndType(uri, "application/vnd.android.package-archive");
        		context.startActivity(intent);
        	}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setFilePermission(File file) {
		// Mode 644 keeps the file owner-writable and makes it readable by all users, so a process
		// other than this app can read the package.
		String command = "chmod 644 " + file.getAbsolutePath();
		Runtime runtime = Runtime.getRuntime();
		try {
			runtime.exec(command);
		} catch(IOException e) {
			e.printStackTrace();
		}
	}

	
	private void deleteDownloadFile() {
		// The path comes from whatever request obtainRequest returns when the event arrives;
		// nothing is deleted when that path is empty.
		DownloadRequest downloadRequest = downloadManager.obtainRequest();
        if (!StringUtils.isEmpty(downloadRequest.getFilePath())) {
            File downloadFile = new File(downloadRequest.getFilePath());
            if (downloadFile.exists())
            {
                LogUtils.e(TAG, "deleteDownloadFile() delete file - " + downloadFile);
                downloadFile.delete();
            }
        }
	}
}
