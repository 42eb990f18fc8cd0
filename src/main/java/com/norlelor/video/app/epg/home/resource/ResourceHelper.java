/*
 * Keeps a set of image resources unpacked from a zip archive into a "resource" folder under the
 * app's files directory, and builds small-window item data from a card. getResourceBitmap decodes
 * a file from that folder and, when the file is missing or decoding throws, calls startDownload,
 * which runs a ResourceRequestTask on a worker thread unless a download or an unpack is under way.
 * unZipFile clears the folder, extracts the archive under unpackLock and records in the "Resource"
 * preferences the app version and whether extraction succeeded; isDownloadNeeded reads those
 * values back. The two static methods share no state with the rest.
 */
package com.norlelor.video.app.epg.home.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.epg.home.component.item.SmallWindowItemData;
import com.norlelor.video.app.epg.home.component.item.SmallWindowItem;
import com.norlelor.video.app.epg.home.component.item.SmallWindowSourceItem;
import com.norlelor.video.app.epg.home.data.hdata.task.ResourceRequestTask;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;
import com.norlelor.video.lib.share.uikit2.card.Card;
import com.norlelor.video.lib.share.uikit2.item.BaseCardItem;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ResourceHelper {
	/**
	 * Computed when the class loads, so the application context from AppRuntimeEnv must be
	 * available before this class is first used.
	 */
	private static final String filesDir = AppRuntimeEnv.get().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator;
    private static final String resourceDir = filesDir + "resource";
	private static ResourceHelper instance = null;
	private ResourceRequestTask resourceTask = null;
	/**
	 * True while unZipFile runs; startDownload reads it so no download starts during an
	 * extraction.
	 */
	private boolean unpacking = false;
	/**
	 * Serialises extractZip calls so two archives are never written into the same folder at once.
	 */
	private Object unpackLock = new Object();

	private ResourceHelper() {
	}

	/**
	 * Lazily creates one shared instance, checking again inside the class lock so that two threads
	 * racing here build only one.
	 */
	public static ResourceHelper getInstance() {
		if (instance == null) {
			synchronized (ResourceHelper.class) {
				if (instance == null) {
					instance = new ResourceHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * One element per item of the card other than the window and its source list: title and
	 * image from the item's show entries, the EPG data from its data; an element with EPG data is
	 * a video (mode 2), one without an image (mode 1).
	 */
	public static void fillSmallWindowData(Card card, List<SmallWindowItemData> out) {
		out.clear();
		List<BaseCardItem> items = card.getItems();
		if (items == null) {
			return;
		}
		for (BaseCardItem item : items) {
			if (item instanceof SmallWindowItem || item instanceof SmallWindowSourceItem || item.getModel() == null) {
				continue;
			}
			ItemInfoModel model = item.getModel();
			SmallWindowItemData data = new SmallWindowItemData();
			data.setItemData(item);
			data.setTitle(model.getCuteShowValue("ID_TITLE", "text"));
			data.setSubtitle(model.getCuteShowValue("ID_IMAGE", "value"));
			EPGData epgData = model.getData() != null ? model.getData().toJavaObject(EPGData.class) : null;
			data.setEpgData(epgData);
			data.setMode(epgData != null ? 2 : 1);
			out.add(data);
		}
	}

	/** Data that names a related album opens that album's detail page. */
	public static boolean isAlbumDetailData(EPGData epgData) {
		return epgData != null && epgData.kvPairs != null && !StringUtils.isEmpty(epgData.kvPairs.relation_qpid);
	}

	public void unZipFile(String zipFilePath) {
		if (StringUtils.isEmpty(zipFilePath)) {
			Log.d("ResourceHelper", "unZipFile, zip file path is empty");
			return;
		}
		// Raised before the existence check, so even a missing archive briefly blocks
		// startDownload; it is lowered once extraction has returned.
		unpacking = true;
		File srcZipFile = new File(zipFilePath);
		if (srcZipFile.exists()) {
			synchronized (unpackLock) {
				extractZip(srcZipFile, resourceDir);
			}
		} else {
			LogUtils.e("ResourceHelper", "unZipFile, skin zip do not exist!file=" + zipFilePath);
		}
		unpacking = false;
	}

	public boolean isDownloadNeeded() {
		PreferenceHelper sp = PreferenceHelper.get(AppRuntimeEnv.get().getApplicationContext(), "Resource");
		File skinDir = new File(resourceDir);
		String prevVersion = sp.getString("prev_version", "");
		String currentVersion = AppCapabilityManager.getInstance().getVersionInfo().getVersionString();
		boolean isSuccessDownload = sp.getBoolean("resource_success", false);
		boolean fileExists = skinDir.exists();
		// True when the stored version equals the current one; for example, stored "1.0" and
		// current "1.1" give false, and the negation below then asks for a download.
		boolean isVersionChange = prevVersion.equals(currentVersion);
		LogUtils.d("ResourceHelper", "isDownloadResource: isSuccessDownload -> " + isSuccessDownload + ", fileExists -> " + fileExists + ", isVersionChange -> " + isVersionChange);
		// A download is needed if the last extraction was not recorded as successful, the folder
		// is gone, or the app version differs from the one recorded at extraction.
		return (!isSuccessDownload) || (!fileExists) || (!isVersionChange);
	}

	public Bitmap getResourceBitmap(String resourceName) {
		if(!StringUtils.isEmpty(resourceName)) {
			String resourcePath = resourceDir + File.separator + resourceName;
			LogUtils.d("ResourceHelper", "getResourceDrawable: resourcePath -> " + resourcePath);
			if (new File(resourcePath).exists()) {
				try {
					// The decoder's result is returned as is, including null for a file it cannot
					// decode; only a thrown exception or a missing file goes on to startDownload.
					return BitmapFactory.decodeFile(resourcePath);
				} catch (Exception e) {
					LogUtils.e("ResourceHelper", "getResourceBitmap: decode fail.", e);
				}
			} else {
				LogUtils.d("ResourceHelper", "getResourceBitmap: " + resourcePath + ", this picture doesn't exist.");
			}
			startDownload();
		}else{
			LogUtils.w("ResourceHelper", "getResourceBitmap, resourceName is empty :");
		}
		return null;
	}

	public void startDownload() {
		if (this.resourceTask == null) {
			this.resourceTask = new ResourceRequestTask();
		}
		LogUtils.d("ResourceHelper", "startDownload: mResourceRequestTask.isRunning() -> " + this.resourceTask.isDownloading() + ", mUnpacking -> " + this.unpacking);
		// One task instance is reused, and it is only started when it is idle and no archive is
		// being unpacked.
		if ((!this.resourceTask.isDownloading()) && (!this.unpacking)) {
	        ThreadUtils.execute(this.resourceTask);
		}
	}

	private boolean extractZip(File zipFile, String desPath) {
		 Log.d("ResourceHelper", "desPath = " + desPath);
		 // The old folder is removed first so files from a previous archive do not survive; if
		 // extraction then fails, the folder may hold only part of the new archive.
		 deletePath(desPath);
	     try {
	    	ZipFile zf = new ZipFile(zipFile);
	    	Enumeration<?> entries = zf.entries(); 
	    	// One 1024-byte buffer is reused for copying every file entry.
	    	byte[] readContent = new byte[1024];
	    	File baseDir = new File(desPath);
	    	Log.d("ResourceHelper", "unZipFile, baseDir = " + baseDir);
	    	if(!baseDir.exists()) {
				baseDir.mkdir();
	    	}
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				if(entry.isDirectory()) {
					Log.d("ResourceHelper", "unZipFile, folder name = " + entry.getName());
					String target = desPath + File.separator + entry.getName();
					// re-decode the directory name as GB2312
					String targetString = new String(target.getBytes("8859_1"), "GB2312");
					Log.d("ResourceHelper", "unZipFile, dirString = " + targetString);
					File targetFile = new File(targetString);
					// The check uses the re-decoded path, since that is the path actually created;
					// an entry whose name resolves outside the base folder is skipped.
					if (!isInsideDir(baseDir, targetFile)) {
						Log.w("ResourceHelper", "unZipFile, skip entry outside base dir = " + entry.getName());
						continue;
					}
					if(!targetFile.exists()) {
						targetFile.mkdir();		
					}
				} else {
					Log.d("ResourceHelper", "unZipFile, file name = " + entry.getName());
					// File entries are checked on their raw name; getRealFile below builds the
					// same path by splitting that name on "/".
					if (!isInsideDir(baseDir, new File(desPath, entry.getName()))) {
						Log.w("ResourceHelper", "unZipFile, skip entry outside base dir = " + entry.getName());
						continue;
					}
					// getRealFile creates any missing parent folders before the stream is opened.
					OutputStream os = new BufferedOutputStream(new FileOutputStream(getRealFile(desPath, entry.getName())));
					InputStream is = new BufferedInputStream(zf.getInputStream(entry));  
					int readLen = 0;  
					while ((readLen = is.read(readContent, 0, 1024)) != -1) {  
						os.write(readContent, 0, readLen);  
					}  
					is.close();  
					os.close();  			
				}
			}
			zf.close();
			// The version and success flag are saved only after every entry has been written; any
			// exception skips them and records failure instead.
			savePrevVersion();
			saveDownloadState(true);
			return true;
	    } catch (Exception e) {  
	        Log.e("ResourceHelper", "unZipFile, unzip file exception = ", e);
		}
		saveDownloadState(false);
	    return false;
	}

	private boolean isInsideDir(File baseDir, File target) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// The separator is appended so that a sibling such as "resource2" does not count as inside
		// "resource".
		return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
	}

	private File getRealFile(String baseDir, String absFileName) {
		Log.d("ResourceHelper", "getRealFileName, baseDir = " + baseDir); 
		Log.d("ResourceHelper", "getRealFileName, absFileName = " + absFileName);
		// Zip entry names use "/" separators; for "img/a/b.png" this creates base/img/ and
		// base/img/a/ if missing and returns base/img/a/b.png, while a name without "/" maps
		// directly under the base folder.
		String[] dirs = absFileName.split("/");
		File ret = null;
		String substr = baseDir + "/";
		if (dirs.length > 1) {
			for (int i = 0; i < dirs.length - 1;i++) {
				substr = substr + dirs[i] + "/";
				File subFile = new File(substr);
				if (!subFile.exists()) {
                	subFile.mkdirs();
                	Log.d("ResourceHelper", "getRealFileName, create dir = " + substr + "/" + dirs[i]); 
                }
			}
			ret = new File(substr, dirs[dirs.length - 1]);
			Log.d("ResourceHelper", "getRealFileName, ret = " + ret); 
		} else {
			ret = new File(baseDir, absFileName);
		}
		return ret;
	}

	private boolean deleteFile(String filePath) {
	      File file = new File(filePath);
	      // Only regular files are deleted; a directory or missing path returns false.
	      if(file.isFile() && file.exists()) {
	          return file.delete();
	      }
	      return false;
	}

	private boolean deleteDir(String dirPath) {
		if (!dirPath.endsWith(File.separator)) {
			dirPath = dirPath + File.separator;
	    }
	    File dirFile = new File(dirPath);
	    if(!dirFile.exists() || !dirFile.isDirectory()) {
	    	return false;	
	    }
	    boolean flag = true;
	    File[] files = dirFile.listFiles();
	    if (files != null) {
	    	for (int i = 0; i < files.length; i++) {  
	    		if (files[i].isFile()) {  
	    			// The first child that cannot be deleted stops the loop, and the directory
	    			// itself is then kept.
	    			flag = deleteFile(files[i].getAbsolutePath());  
	    			if (!flag) {
	    				break;
	    			}
	    		} else {  
	    			flag = deleteDir(files[i].getAbsolutePath());  
	    			if (!flag) {
	    				break;
	    			}
	    		}  
	    	}  
	    } else {
	    	// directory contents could not be listed; it is left in place
	    	return true;
	    }
	    if (!flag) {
	    	return false;
	    }  
	    // The directory is deleted last because deleting a directory that still has children
	    // fails.
	    return dirFile.delete();  
	}

	private boolean deletePath(String path) {
	    File file = new File(path);
	    // A missing path returns false; extractZip ignores this result, so a first extraction into
	    // a fresh folder proceeds normally.
	    if(!file.exists()) {  
	        return false;
	    }
	    if (file.isFile()) {
	    	return deleteFile(path);  
	    } else {
	        return deleteDir(path);   
	    }          
	}

	private void savePrevVersion() {
		// Writes the "prev_version" key that isDownloadNeeded compares with the running version.
		PreferenceHelper.get(AppRuntimeEnv.get().getApplicationContext(), "Resource").putString("prev_version", AppCapabilityManager.getInstance().getVersionInfo().getVersionString());
	}

	private void saveDownloadState(boolean state) {
		// Writes the "resource_success" flag that isDownloadNeeded reads, defaulting to false when
		// it is absent.
		PreferenceHelper.get(AppRuntimeEnv.get().getApplicationContext(), "Resource").putBoolean("resource_success", state);
	}
}
