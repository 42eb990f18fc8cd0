/*
 * Manages the plugin bundle files on disk: a private base directory for bundles taken from the app
 * package, a patch directory for downloaded bundles, and the .scrc and storage folders under the
 * files directory. Lookups and deletions match names by case-insensitive substring, so a short
 * name also matches any longer name that contains it. The clear methods build expected names as
 * package plus dot plus version, taken from the upgraded uri map in common preferences or from the
 * launched host bundles JSON. They delete entries whose name is not contained in the kept list,
 * and a null list means delete everything.
 */
package net.jaltador.small.util;

import android.content.Context;
import android.util.Log;

import com.norlelor.video.app.stub.inner.OutifManager;
import com.norlelor.video.app.stub.jar.util.SmallLogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jaltador.small.inner.SmallInterfaceManager;

import org.json.JSONArray;
import org.json.JSONException;

public final class FileUtils {
    private final static String TAG = "FileUtils";
    private final static String INTERNAL_PATH = "small_base";
    private final static String DOWNLOAD_PATH = "small_patch";

    /**
     * Context.getDir returns the app-private directory for this name and creates it if needed;
     * mkdirs only runs if the directory still does not exist.
     */
    private static File getInternalFilesPath(String relativePath, Context context) {
        File filesPath = context.getDir(relativePath, 0);
        if (!filesPath.exists()) {
            filesPath.mkdirs();
        }
        return filesPath;
    }

    public static File getDownloadBundlePath(Context context) {
        return getInternalFilesPath(DOWNLOAD_PATH, context);
    }

    /**
     * When bundles come from assets they sit in the private base directory; otherwise they are
     * read directly from the app's native library directory.
     */
    public static File getInternalBundlePath(Context context) {
        File internalFilesPath;
        if (SmallInterfaceManager.getFunctionCtrl().isLoadFromAssets()) {
            internalFilesPath = getInternalFilesPath(INTERNAL_PATH, context);
        } else {
            internalFilesPath = new File(context.getApplicationInfo().nativeLibraryDir);
        }
        return internalFilesPath;
    }

    /**
     * Returns the first regular file in the patch directory whose name contains fileName, ignoring
     * case. Returns null when nothing matches or the directory cannot be listed. listFiles gives
     * no fixed order, so with several matches any one of them may be returned.
     */
    public static File getPatchFile(String fileName, Context context) {
        File file = null;
        File[] patchFiles = FileUtils.getDownloadBundlePath(context).listFiles();
        if (patchFiles == null) {
            return file;
        }
        for (int i = 0; i < patchFiles.length; i++) {
            if ((patchFiles[i].isFile()) && (patchFiles[i].getName().toLowerCase().contains(fileName.toLowerCase()))) {
                return patchFiles[i];
            }
        }
        return file;
    }

    /**
     * Deletes every regular file in the private base directory whose name contains fileName,
     * ignoring case; subdirectories are left in place.
     */
    private static void deleteBaseFiles(String fileName, Context context) {
        File[] baseFiles = getInternalFilesPath(INTERNAL_PATH, context).listFiles();
        if (baseFiles != null) {
            for (int i = 0; i < baseFiles.length; i++) {
                if ((baseFiles[i].isFile()) && (baseFiles[i].getName().toLowerCase().contains(fileName.toLowerCase()))) {
                    baseFiles[i].delete();
                }
            }
        }
    }

    private static void deletePatchFiles(String fileName, Context context) {
        File[] patchFiles = FileUtils.getDownloadBundlePath(context).listFiles();
        if (patchFiles != null) {
            for (int i = 0; i < patchFiles.length; i++) {
                if ((patchFiles[i].isFile()) && (patchFiles[i].getName().toLowerCase().contains(fileName.toLowerCase()))) {
                    patchFiles[i].delete();
                }
            }
        }
    }

    /**
     * With a name, deletes only the first regular file in .scrc whose name contains it; with null,
     * deletes every regular file there. Does nothing if the folder is absent.
     */
    public static void deleteCrcFiles(String fileName, Context context) {
        File path = context.getFileStreamPath(".scrc");
        if (path == null || !path.exists()) {
            return;
        }
        File[] crcFile = path.listFiles();
        if (crcFile != null) {
            SmallLogUtils.i(TAG, "delete storage file = " + fileName);
            if (fileName != null) {
                SmallLogUtils.i(TAG, "delete storage file name is not null");
                for (int i = 0; i < crcFile.length; i++) {
                    if (crcFile[i].isFile() && crcFile[i].getName().toLowerCase().contains(fileName.toLowerCase())) {
                        crcFile[i].delete();
                        break;
                    }
                }
            } else {
                SmallLogUtils.i(TAG, "delete storage file name is null");
                for (int i = 0; i < crcFile.length; i++) {
                    if (crcFile[i].isFile()) {
                        crcFile[i].delete();
                    }
                }
            }
        }
    }

    /**
     * Recursively removes whole bundle directories under storage: those whose name contains
     * fileName, or all of them when fileName is null.
     */
    private static void deleteStorageFiles(String fileName, Context context) {
        File path = context.getFileStreamPath("storage");
        if (path != null && path.exists()) {
            File[] storageFile = path.listFiles();
            if (storageFile != null) {
                SmallLogUtils.i(TAG, "delete storage file = " + fileName);
                if (fileName != null) {
                    SmallLogUtils.i(TAG, "delete storage file name is not null");
                    for (int i = 0; i < storageFile.length; i++) {
                        if (storageFile[i].isDirectory() && storageFile[i].getName().toLowerCase().contains(fileName.toLowerCase())) {
                            deleteFile(storageFile[i]);
                        }
                    }
                } else {
                    SmallLogUtils.i(TAG, "delete storage file name is null");
                    for (int i = 0; i < storageFile.length; i++) {
                        if (storageFile[i].isDirectory()) {
                            deleteFile(storageFile[i]);
                        }
                    }
                }
            }
        } else {
            // A storage folder that does not exist yet is created, and there is nothing to delete.
            path.mkdirs();
        }
    }

    /**
     * Deletes depth-first, because File.delete removes only empty directories; a directory that
     * cannot be listed is left in place.
     */
    private static void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
        }
        file.delete();
    }

    /**
     * True when the bundle source directory chosen by getInternalBundlePath holds a regular file
     * whose name contains fileName, ignoring case; false when that directory is empty or cannot be
     * listed.
     */
    public static boolean checkBundleRuleForBase(String fileName, Context context) {
        SmallLogUtils.w(TAG, "check bundle rule for base, file name = " + fileName);
        boolean result = false;
        File[] baseFiles = FileUtils.getInternalBundlePath(context).listFiles();
        if (baseFiles == null || baseFiles.length == 0) {
            SmallLogUtils.w(TAG, "baseFiles is null or length is 0");
            return result;
        }
        for (int i = 0; i < baseFiles.length; i++) {
            if ((baseFiles[i].isFile()) && (baseFiles[i].getName().toLowerCase().contains(fileName.toLowerCase()))) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Searches the patch directory for a file named package, dot, version, .apk, where the package
     * comes from BundlesInfo for the uri. Example: package com.x and file com.x.1.2.apk give a
     * pkgLength of 6 and a subVersion of 1.2, which is then compared with version.
     */
    public static boolean checkBundleRuleForPatch(String uri, String version, Context context) {
        SmallLogUtils.w(TAG, "check bundle rule for patch, uri/version = " + uri + "/" + version);
        boolean result = false;
        File[] patchFiles = FileUtils.getDownloadBundlePath(context).listFiles();
        if (patchFiles == null || patchFiles.length == 0) {
            SmallLogUtils.w(TAG, "patchFiles is null or length is 0");
        } else {
            String pkgName = BundlesInfo.getBundlePackageName(uri);
            String pkg = pkgName + ".";
            Log.d(TAG, "pkg = " + pkg);
            int pkgLength = pkg.length();
            Log.d(TAG, "pkgLength = " + pkgLength);
            String suffix = ".apk";
            int suffixLength = suffix.length();
            Log.d(TAG, "suffixLength = " + suffixLength);
            for (int i = 0; i < patchFiles.length; i++) {
                if (!patchFiles[i].isFile()) {
                    break;
                }
                String fileName = patchFiles[i].getName();
                Log.d(TAG, "fileName = " + fileName);
                if (fileName.contains(pkg)) {
                    // Strips the package prefix and the four-character .apk suffix, keeping only
                    // the version part.
                    String subVersion = fileName.substring(pkgLength, (fileName.length() - suffixLength));
                    Log.d(TAG, "subVersion = " + subVersion);
                    // A compareVersion(version, subVersion) result of zero or less counts as a
                    // match and ends the scan.
                    if (OutifManager.getVersionHelper().compareVersion(version, subVersion) <= 0) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Copies an asset into outFile in 1 KB chunks and returns true when done. An existing outFile
     * whose available byte count equals the asset's is left as it is and counts as success. A
     * FileNotFoundException also returns true; any other IOException returns false.
     */
    public static boolean extractBundle(String assetName, File outFile, Context context) {
        boolean result;
        try {
            InputStream is = context.getAssets().open(assetName);
            FileOutputStream os;
            if (outFile.exists()) {
                FileInputStream fin = new FileInputStream(outFile);
                int inSize = is.available();
                long outSize = fin.available();
                if (inSize == outSize) {
                    return true;
                } else {
                    os = new FileOutputStream(outFile);
                }
            } else {
                os = new FileOutputStream(outFile);
            }
            byte[] buffer = new byte[1024];
            int rc;
            while ((rc = is.read(buffer)) != -1) {
                os.write(buffer, 0, rc);
            }
            os.flush();
            os.close();
            is.close();
            result = true;
        } catch (FileNotFoundException e) {
            SmallLogUtils.w(TAG, "file not found exception");
            result = true;
        } catch (IOException e) {
            SmallLogUtils.w(TAG, "extract Bundle exception = ", e);
            result = false;
        }
        return result;
    }

    /**
     * With a list, deletes the .scrc files of upgraded bundles whose package.version name is not
     * contained in any list entry; with null, deletes all regular files in .scrc.
     */
    public static void clearCrcDirectory(List<String> list, Context context) {
        if (list != null) {
            SmallLogUtils.i(TAG, "clear crc directory file");
            List<String> fileList = getUpgradedBundleFileNames(context);
            for (String fileName : fileList) {
                SmallLogUtils.i(TAG, "clear crc file name = " + fileName);
                if (!isContainFile(fileName, list)) {
                    deleteCrcFiles(fileName, context);
                }
            }
        } else {
            SmallLogUtils.i(TAG, "clear crc directory all");
            deleteCrcFiles(null, context);
        }
    }

    /**
     * With a list, keeps base files of launched host bundles named in it and deletes the others by
     * matching package.version.apk; with null, deletes every entry in the base directory.
     */
    public static void clearBaseDirectory(List<String> list, Context context) {
        if (list != null) {
            List<String> fileList = getHostBundleFileNames(context);
            for (String fileName : fileList) {
                if (!isContainFile(fileName, list)) {
                    deleteBaseFiles(fileName + ".apk", context);
                }
            }
        } else {
            SmallLogUtils.i(TAG, "clear base directory all");
            File[] baseFiles = getInternalFilesPath(INTERNAL_PATH, context).listFiles();
            for (int i = 0; i < baseFiles.length; i++) {
                baseFiles[i].delete();
            }
        }
    }

    /**
     * For each name in the list, deletes matching patch files, matching storage directories and
     * the first matching .scrc file.
     */
    public static void clearFilesForPreload(List<String> list, Context context) {
        SmallLogUtils.i(TAG, "clear files for preload");
        for (String fileName : list) {
            deletePatchFiles(fileName, context);
            deleteStorageFiles(fileName, context);
            deleteCrcFiles(fileName, context);
        }
    }

    /**
     * Applies the same keep-or-delete rule as clearCrcDirectory to the patch directory; with null,
     * deletes every entry there.
     */
    public static void clearPatchDirectory(List<String> list, Context context) {
        if (list != null) {
            SmallLogUtils.i(TAG, "clear patch directory file");
            List<String> fileList = getUpgradedBundleFileNames(context);
            for (String fileName : fileList) {
                SmallLogUtils.i(TAG, "clear patch file = " + fileName);
                if (!isContainFile(fileName, list)) {
                    deletePatchFiles(fileName, context);
                }
            }
        } else {
            SmallLogUtils.i(TAG, "clear patch directory all");
            File[] patchFiles = FileUtils.getDownloadBundlePath(context).listFiles();
            if (patchFiles != null) {
                for (int i = 0; i < patchFiles.length; i++) {
                    patchFiles[i].delete();
                }
            }
        }
    }

    /**
     * Applies the same keep-or-delete rule to the storage directories of upgraded bundles; with
     * null, removes every storage directory.
     */
    public static void clearStorageDirectory(List<String> list, Context context) {
        if (list != null) {
            SmallLogUtils.i(TAG, "clear storage directory file");
            List<String> fileList = getUpgradedBundleFileNames(context);
            for (String fileName : fileList) {
                SmallLogUtils.i(TAG, "clear storage file name = " + fileName);
                if (!isContainFile(fileName, list)) {
                    deleteStorageFiles(fileName, context);
                }
            }
        } else {
            SmallLogUtils.i(TAG, "clear storage directory all");
            deleteStorageFiles(null, context);
        }
    }

    /**
     * True when any list entry contains fileName, ignoring case. For example, com.x.1.2 is
     * contained in com.x.1.2.apk, so that bundle is kept.
     */
    private static boolean isContainFile(String fileName, List<String> list) {
        boolean result = false;
        for (String name : list) {
            SmallLogUtils.i(TAG, "contain file name = " + name);
            if (name.toLowerCase().contains(fileName.toLowerCase())) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Builds package.version names from the upgraded uri-to-version map, taking each uri's package
     * from BundlesInfo. For example, package com.x with version 1.2 gives com.x.1.2.
     */
    private static List<String> getUpgradedBundleFileNames(Context context) {
        List<String> fileNameList = new ArrayList<>();
        Map<String, String> fileNameMap = OutifManager.getCommonPref().getUriAndVersionForUpgraded(context);
        for (String uri : fileNameMap.keySet()) {
            String fileName = BundlesInfo.getBundlePackageName(uri) + "." + fileNameMap.get(uri);
            fileNameList.add(fileName);
        }
        return fileNameList;
    }

    /**
     * Parses the launched host bundles as a JSON array of objects and keeps package.version for
     * each object that has both keys. A parse error is logged, and the names gathered so far are
     * returned.
     */
    private static List<String> getHostBundleFileNames(Context context) {
        List<String> fileNameList = new ArrayList<>();
        String value = OutifManager.getCommonPref().getLaunchedHostBundles(context);
        try {
            JSONArray array = new JSONArray(value);
            int n = array.length();
            for (int i = 0; i < n; i++) {
                if (array.getJSONObject(i).has("pkg") && array.getJSONObject(i).has("version")) {
                    String pkg = array.getJSONObject(i).getString("pkg");
                    String version = array.getJSONObject(i).getString("version");
                    fileNameList.add(pkg + "." + version);
                }
            }
        } catch (JSONException e) {
            SmallLogUtils.i(TAG, "get host launched bundles exception = ", e);
        }
        return fileNameList;
    }
}
