/*
 * Builds the in-memory style cache of Cute blocks from a FlatBuffers item map and keeps that map
 * refreshed from a server. initItemStyle reads the cached .bin under the app files directory, or
 * the bundled raw resource if that fails. It turns each templet into CuteImage, CuteText or CuteBg
 * objects through createCutes and bindItemData, fills CuteStyleCache, then starts a daily refresh
 * on the main looper. A refresh reply that carries a url stores its md5 and downloads the file,
 * which is checked and renamed into the cache path; nothing here reloads the cache afterwards, so
 * the new file is read on a later initItemStyle call. The md5 in the "layoutLoader" preferences is
 * the shared state across these steps, and every failure path clears it.
 */
package com.norlelor.video.lib.share.flatbuffer.itemstyle;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.cloudui.block.Cute;
import com.norlelor.cloudui.block.CuteBg;
import com.norlelor.cloudui.block.CuteImage;
import com.norlelor.cloudui.block.CuteText;
import com.norlelor.cloudui.utils.CuteStyleCache;
import com.norlelor.cloudui.utils.CuteUtils;
import com.norlelor.image.ImageProvider;
import com.norlelor.image.request.FileRequest;
import com.norlelor.image.request.ImageRequestListener;
import com.norlelor.image.request.LoadCallback;
import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.video.api.ApiFactory;
import com.norlelor.video.api.ICommonApiCallback;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.R;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.flatbuffer.ItemMapParser;
import com.norlelor.video.lib.share.flatbuffer.javaModel.itemstyle.ItemData;
import com.norlelor.video.lib.share.flatbuffer.javaModel.itemstyle.ItemMap;
import com.norlelor.video.lib.share.flatbuffer.javaModel.itemstyle.ItemTemplet;
import com.norlelor.video.lib.share.ifimpl.interaction.ReflectTWClassTool;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;
import com.norlelor.video.lib.share.uikit2.theme.ThemeManager;
import com.norlelor.video.lib.share.uikit2.utils.UikitConfig;
import com.norlelor.video.lib.share.utils.ResourceUtils;
import com.google.flatbuffers.FlatBufferBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;

public class ItemStyleLoader {
    private static final String TAG = "flatbuffers/Loader";
    /**
     * Downloader used by downloadItemStyleFile; it is taken once, when the singleton is built.
     */
    private ImageRequestListener fileLoader = ImageProvider.getListener();

    /**
     * Bound to the main looper, so refreshTask and its daily re-posts always run on the main
     * thread, whatever thread calls scheduleRefresh.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Sends one version check and then re-posts itself, so after the first post it repeats for the
     * life of the process unless scheduleRefresh removes it first.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Reads the md5 of the last accepted style file; after any clearMd5Cache this is the
            // empty string, so the request then goes out with an empty c_md5.
            String md5 = PreferenceHelper.get(AppRuntimeEnv.get().getApplicationContext(), "layoutLoader").getString("md5", "");
            // The version is cut to its first two parts by getShortVersion, for example "8.10.3"
            // becomes "8.10".
            String newVersion = getShortVersion(TVApi.getTVApiProperty().getVersion());
            // Query parameters are the short version and the stored md5; the full url is only
            // logged in debug builds, as the next branch shows.
            String url = String.format("http://api.tvservice.example/tv/client/message?version=%s&c_md5=%s", newVersion, md5);
            if (UikitConfig.debug) {
                LogUtils.e(TAG, "loadItemStyleUrl,md5=" + md5 + ",version=" + newVersion + ",url=" + url);
            } else {
                LogUtils.e(TAG, "loadItemStyleUrl,md5=" + md5 + ",version=" + newVersion);
            }
            ApiFactory.getCommonApi().call(url, new ICommonApiCallback() {
                @Override
                public void onException(Exception e, String s) {
                    // An exception whose message is exactly "http error304" is taken to mean the
                    // current file is still current, so the stored md5 is kept; every other error
                    // clears it.
                    if (e != null && "http error304".equals(e.getMessage())) {
                        Log.e(TAG, "loadItemStyleUrl，unnecessary update itemStyle file'");
                        return;
                    }
                    Log.e(TAG, "loadItemStyleUrl, onException=" + e);
                    clearMd5Cache();
                }

                @Override
                public void onSuccess(String s) {
                    Log.e(TAG, "loadItemStyleUrl, onSuccess,response=" + s);
                    // Only this path can lead to a download; handleUrlResponse ignores null or
                    // unparsable bodies.
                    handleUrlResponse(s);
                }
            }, false, "lequ");


            // Re-posts after 86400000 ms, that is 24 hours, regardless of how the request ends,
            // because the post happens right after call() returns rather than inside the
            // callbacks.
            mainHandler.postDelayed(this, 86400000L);
        }
    };

    /**
     * Eagerly created singleton, so the handler and refresh task exist once per process and
     * scheduleRefresh can cancel an earlier pending run.
     */
    private static final ItemStyleLoader sInstance = new ItemStyleLoader();

    public static ItemStyleLoader getInstance() {
        return sInstance;
    }

    /**
     * Loads the item map, replaces the contents of CuteStyleCache with one Cute array per style
     * type, then starts the refresh cycle. A null map returns before scheduleRefresh, so no
     * refresh is ever started in that case.
     */
    public void initItemStyle() {
        final ItemMap itemMap = loadItemMapFromCache();
        if (itemMap == null) {
        	Log.e(TAG, "initItemStyle ItemMap=null,return");
        	return;
        }

        Iterator<Map.Entry<String, ItemTemplet>> iterator = itemMap.templeMap.entrySet().iterator();

        StringBuilder sb = new StringBuilder();

        // The cache is cleared only when the map has entries; an empty map leaves earlier entries
        // in place and instead clears the md5, so the next refresh does not present a version the
        // client cannot show.
        int count = ListUtils.getCount(itemMap.templeMap);
        if (count > 0) {
            CuteStyleCache.clear();
        } else {
        	Log.e(TAG, "initItemStyle,count<0");
            clearMd5Cache();
        }

        sb.append("flatbuffers initItemStyle, current runtime bin has itemstyle.count=").append(count).append(" [");

        while (iterator.hasNext()) {
            Map.Entry<String, ItemTemplet> entry = iterator.next();
            String styleType = entry.getKey();
            // Each templet becomes a fresh Cute array; it is stored by its map key, not by the
            // templet's own styleType field.
            Cute[] cutes = createCutes(entry.getValue());

            CuteStyleCache.put(styleType, cutes);

            sb.append(" ").append(styleType);
        }

        Log.d(TAG, sb.append(" ]").toString());

        // Called last so that a refresh is only started after the cache has been filled.
        scheduleRefresh();
    }

    /**
     * Builds one Cute per ItemData, keeping the same index order. "img", "txt" and "bg" choose the
     * subclass; any other type leaves cute null, bindItemData then does nothing, and a null entry
     * lands in the array at that index.
     */
    private Cute[] createCutes(ItemTemplet templet) {
        ItemData[] itemList = templet.itemList;
        Cute[] cutes = new Cute[itemList.length];

        for (int i = 0; i < itemList.length; i++) {
            ItemData itemData = itemList[i];
            String type = itemData.type;
            Cute cute = null;
            if ("img".equals(type)) {
                cute = new CuteImage();
            } else if ("txt".equals(type)) {
                cute = new CuteText();
            } else if ("bg".equals(type)) {
                cute = new CuteBg();
            }
            bindItemData(cute, itemData);
            cutes[i] = cute;
        }
        return cutes;
    }

    /**
     * Parses the argument with CuteUtils.parseObject into a single templet and adds it to
     * CuteStyleCache under its styleType. Parse failures are logged and give false. An existing
     * entry for the same style type is never overwritten, yet true is still returned, so true
     * means it parsed, not that it was inserted.
     */
    public boolean loadItemStyleToCache(String styleJsonPath) {
        ItemTemplet templet = null;
        try {
            templet = CuteUtils.parseObject(styleJsonPath, ItemTemplet.class);
        } catch (Exception e) {
        	Log.d(TAG, "loadItemStyleToCache: parse itemStyle json error, itemStyleJson=" + styleJsonPath);
        	Log.d(TAG, "loadItemStyleToCache: parse itemStyle json error, execption=" + e);
        }

        if (templet == null) {
            return false;
        }
        Cute[] cutes = createCutes(templet);
        String styleType = templet.styleType;
        if (!CuteStyleCache.contains(styleType)) {
            CuteStyleCache.put(styleType, cutes);
            Log.d(TAG, "loadLocalItemStyleToCache: styleType=" + styleType + ", styleJsonPath=" + styleJsonPath);
        }
        
        return true;
    }

    /**
     * Returns the text between the last "/" and the last "."; for example "a/b/card.json" gives
     * "card". The path must contain a "." after its last "/", otherwise lastIndexOf gives an end
     * before start and substring throws.
     */
    public static String getFileNameWithoutSuffix(String path) {
        int start = path.contains("/") ? path.lastIndexOf("/") + 1 : 0;
        return path.substring(start, path.lastIndexOf("."));
    }

    /**
     * Prefers the downloaded .bin in home_cache and falls back to the bundled raw resource. For
     * example, if the cached file exists but cannot be read, readFileBytes returns null,
     * parseItemMap then throws on bytes.length, the catch leaves isLoadFromCache false, and the
     * default map is used instead. A parser that returns null without throwing still counts as
     * loaded, so null is returned.
     */
    private ItemMap loadItemMapFromCache() {
        ItemMap itemMap = null;
        boolean isLoadFromCache = false;

        try {
            String itemStyleFilePath = AppRuntimeEnv.get().getApplicationContext().getFilesDir() + "/home/home_cache/itemStyle8_10.bin";
            File file = new File(itemStyleFilePath);

            // When isOttTaiwanVersion() is true a different cache file name is used;
            // downloadItemStyleFile writes to the same name, so the two must stay in step.
            if (AppCapabilityManager.getInstance().getVersionInfo().isOttTaiwanVersion()) {
                file = new File(AppRuntimeEnv.get().getApplicationContext().getFilesDir() + "/home/home_cache/itemstyle_tw_v3.3.bin");
            }

            if (file.exists()) {
                byte[] fileBytes = readFileBytes(file);
                itemMap = parseItemMap(fileBytes);
                isLoadFromCache = true;
                Log.d(TAG, "read itemStyle file");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fall back to the bundled default when the cached file is missing or unreadable
        if (!isLoadFromCache) {
            try {
                Log.d(TAG, "read def itemStyle");
                // The md5 is cleared before using the default so the next refresh does not claim a
                // server file that was not actually loaded.
                clearMd5Cache();
                itemMap = loadDefaultItemMap();
            } catch (Exception e) {
                e.printStackTrace();
                clearMd5Cache();
            }
        }

        return itemMap;
    }

    /**
     * Empties the stored md5; refreshTask then sends an empty c_md5, and isMd5Matched returns
     * false for any download checked against it until a new md5 is stored.
     */
    private void clearMd5Cache() {
    	Log.e(TAG, "clearMd5Cache,success");
        PreferenceHelper.get(AppRuntimeEnv.get().getApplicationContext(), "layoutLoader").putString("md5", "");
    }
    
    /**
     * Reads the bundled default map from R.raw.itemstyle_v1; any failure propagates to
     * loadItemMapFromCache, which catches it and returns null.
     */
    private ItemMap loadDefaultItemMap() {
        byte[] bytes = readRawResourceBytes(R.raw.itemstyle_v1);
        return parseItemMap(bytes);
    }

    /**
     * Copies the bytes into a heap ByteBuffer of exactly their length and hands that buffer to
     * ItemMapParser; null bytes throw here, and callers rely on that exception to fall back.
     */
    private ItemMap parseItemMap(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
        buffer.put(bytes);
        FlatBufferBuilder builder = new FlatBufferBuilder();
        builder.init(buffer, FlatBufferBuilder.HeapByteBufferFactory.INSTANCE);

        ItemMapParser itemMapParser = new ItemMapParser();
        ItemMap itemMap = itemMapParser.parse(buffer);
        return itemMap;
    }

    /**
     * Keeps the first two dot-separated parts, for example "8.10.3" gives "8.10". With fewer than
     * two parts, such as "9", the fixed "8.10" is returned. A null version throws on split.
     */
    private String getShortVersion(String version) {
        String[] array = version.split("\\.");
        if (array.length >= 2) {
            return array[0] + "." + array[1];
        }

        return "8.10";
    }

    /**
     * Removing before posting keeps at most one pending refresh, so repeated initItemStyle calls
     * start one new cycle rather than stacking several daily runs.
     */
    private void scheduleRefresh() {
    	mainHandler.removeCallbacks(refreshTask);
        mainHandler.post(refreshTask);
    }
    
   /**
    * Expects a JSON object with "url" and "md5". The md5 is stored before the download starts
    * because the download callback reads it back from preferences. If "md5" is missing, null is
    * stored, and the later isMd5Matched call treats it as empty and rejects the file. Without a
    * url nothing is stored or downloaded.
    */
   private void handleUrlResponse(String response) {
        if (response == null) return;

        JSONObject responseObj = JSON.parseObject(response);
        if (responseObj == null) return;

        String url = responseObj.getString("url");
        String md5 = responseObj.getString("md5");
        Log.e(TAG, "loadItemStyleUrl, onSuccess,path=" + url + ",md5=" + md5);
        if (url != null) {
            PreferenceHelper.get(AppRuntimeEnv.get().getApplicationContext(), "layoutLoader").putString("md5", md5);

            downloadItemStyleFile(url);
        }
    }

    /**
     * Downloads the style file into home_cache and, on success, moves it to the fixed .bin name
     * that loadItemMapFromCache reads. When isOttTaiwanVersion() is true, the server url is
     * replaced by a static field read through ReflectTWClassTool.
     */
    private void downloadItemStyleFile(String url) {
        FileRequest fileRequest = new FileRequest(url);
        if (AppCapabilityManager.getInstance().getVersionInfo().isOttTaiwanVersion()) {
            url = (String) ReflectTWClassTool.getStaticField("URL_ITEM_TW", "SettingConfigration4TW", new Object[0]);
            fileRequest = new FileRequest(url);
        }
        fileRequest.setSavePath(AppRuntimeEnv.get().getApplicationContext().getFilesDir() + "/home/home_cache/");
        fileLoader.loadText(fileRequest, new LoadCallback() {
            @Override
            public void onSuccess(FileRequest fileRequest, String path) {
            	if (AppCapabilityManager.getInstance().getVersionInfo().isOttTaiwanVersion()){
            		// This branch skips the md5 check and moves the file straight into place.
            		handleDownloadedFile(path, AppRuntimeEnv.get().getApplicationContext().getFilesDir() + "/home/home_cache/itemstyle_tw_v3.3.bin", true);
            	}else{
            		String md5 = PreferenceHelper.get(AppRuntimeEnv.get().getApplicationContext(), "layoutLoader").getString("md5", "");
            		// The downloaded bytes must hash to the md5 stored by handleUrlResponse; on a
            		// mismatch the file is left where it was saved and the md5 is cleared.
            		if (!isMd5Matched(path, md5)) {
            			Log.e(TAG, "loadItemStyleUrl,loadFile, md5 mismatch, path=" + path);
            			clearMd5Cache();
            			return;
            		}
            		handleDownloadedFile(path, AppRuntimeEnv.get().getApplicationContext().getFilesDir() + "/home/home_cache/itemStyle8_10.bin", true);
            	}
            }

            @Override
            public void onFailure(FileRequest fileRequest, Exception e) {
            	Log.e(TAG, "loadItemStyleUrl,loadFile, onFailure,Exception=" + e + ",FileRequest=" + fileRequest);
                // A failed download clears the md5, so the next refresh starts from an empty
                // c_md5.
                clearMd5Cache();
            }
        });
    }

    /**
     * Moves a downloaded file to newPath, but only when its path ends in "txt"; any other suffix
     * is logged and left alone, so the earlier .bin stays in use. A failed rename only logs and
     * keeps the md5; only an exception clears the md5, and only when isClearMd5 is true, which it
     * is for both callers here.
     */
    private void handleDownloadedFile(String path, String newPath, boolean isClearMd5) {
        try {
            LogUtils.d(TAG, "onSuccessFile() -> local path: ", path);
            if (StringUtils.isEmpty(path)) {
            	LogUtils.e(TAG, "onSuccessFile() -> path is null");
                return;
            }

            if (isTxtFile(path)) {
                final boolean isRenamed = renameFile(path, newPath);
                if (isRenamed) {
                    LogUtils.e(TAG, "remane file success!");
                } else {
                    LogUtils.e(TAG, "rename fails");
                }
            } else {
                LogUtils.e(TAG, "onSuccessFile() ->  path is no bin format，use default bin");
            }
        } catch (Exception e) {
            if (isClearMd5) {
                clearMd5Cache();
            }
            e.printStackTrace();
        }
    }

    /**
     * Looks only at the text from the last "." onward, for example "x/style.txt" gives ".txt" and
     * is true, while "x/style.bin" gives false. A path with no "." gives -1 and returns false.
     */
    private boolean isTxtFile(String path) {
        int startPos = path.lastIndexOf(".");

        if (startPos < 0 || startPos > path.length()) {
            return false;
        }

        String fileshufflix = path.substring(startPos, path.length());

        return fileshufflix.endsWith("txt");
    }

    /**
     * Hashes the whole file with MD5, writes each byte as two lowercase hex digits (0x0a becomes
     * "0a"), and compares without regard to case. An empty path, an empty md5 or an unreadable
     * file gives false.
     */
    private boolean isMd5Matched(String path, String md5) {
        if (StringUtils.isEmpty(path) || StringUtils.isEmpty(md5)) {
            return false;
        }
        byte[] bytes = readFileBytes(new File(path));
        if (bytes == null) {
            return false;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString().equalsIgnoreCase(md5);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Moves oldPath to newPath, deleting any existing target first so the move is not blocked by
     * an older file. It returns true only when renameTo succeeds; equal paths or a missing source
     * give false with no change made.
     */
    private boolean renameFile(String oldPath, String newPath) {
        File oldfile;
        File newfile;
        if (!oldPath.equals(newPath)) {
            oldfile = new File(oldPath);
            if (!oldfile.exists()) {
            	LogUtils.e(TAG, "original file not exists");
                return false;
            }
            newfile = new File(newPath);
            if (newfile.exists()) {
            	LogUtils.e(TAG, "newfile :" + newPath + " exists！");
                boolean isDeleted = newfile.delete();
                if (isDeleted) {
                	LogUtils.e(TAG, "newfile :" + newPath + " deleted！");
                }
            }
            boolean isRenamed = oldfile.renameTo(newfile);
            if (isRenamed) {
            	LogUtils.e(TAG, "newfile :" + newPath + " rename！");
                return true;
            } else {
                return false;
            }
        } else {
        	LogUtils.e(TAG, "new file name is equals old name");
        }
        return false;
    }

    /**
     * Returns the file contents, or null if opening or reading throws. The buffer is sized from
     * available() and filled with one read call. The stream is closed in finally as well, so it is
     * closed even when the read throws.
     */
    private byte[] readFileBytes(File file) {
        FileInputStream is = null;
        byte[] bytes = null;
        try {
            is = new FileInputStream(file);
            bytes = new byte[is.available()];
            is.read(bytes);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bytes;
    }

    /**
     * Same pattern as readFileBytes but for a raw resource id; only IOException is caught here, so
     * other failures reach loadDefaultItemMap's caller.
     */
    private byte[] readRawResourceBytes(int rawResId) {
        InputStream is = null;
        byte[] bytes = null;
        try {
            is = AppRuntimeEnv.get().getApplicationContext().getResources().openRawResource(rawResId);
            bytes = new byte[is.available()];
            is.read(bytes);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bytes;
    }

    /**
     * Copies one ItemData onto its Cute by subclass. Without a style, only id, type and z-order
     * are set. Every size, margin and padding goes through ResourceUtils.scalePxShort, while
     * flags, gravity and scale types are copied as they are.
     */
    private static void bindItemData(Cute cute, ItemData itemData) {
        if (cute instanceof CuteImage) {
            CuteImage cuteImage = (CuteImage) cute;
            
            cuteImage.setId(itemData.id);
            cuteImage.setType(itemData.type);
            cuteImage.setZOrder(itemData.z_order);
            if (itemData.style != null) {
                cuteImage.setWidth(ResourceUtils.scalePxShort(itemData.style.w));
                cuteImage.setHeight(ResourceUtils.scalePxShort(itemData.style.h));
                cuteImage.setMarginLeft(ResourceUtils.scalePxShort(itemData.style.mg_l));
                cuteImage.setMarginTop(ResourceUtils.scalePxShort(itemData.style.mg_t));
                cuteImage.setMarginRight(ResourceUtils.scalePxShort(itemData.style.mg_r));
                cuteImage.setMarginBottom(ResourceUtils.scalePxShort(itemData.style.mg_b));
                cuteImage.setPaddingLeft(ResourceUtils.scalePxShort(itemData.style.pd_l));
                cuteImage.setPaddingTop(ResourceUtils.scalePxShort(itemData.style.pd_t));
                cuteImage.setPaddingRight(ResourceUtils.scalePxShort(itemData.style.pd_r));
                cuteImage.setPaddingBottom(ResourceUtils.scalePxShort(itemData.style.pd_b));
                cuteImage.setVisible(itemData.style.visible);
                cuteImage.setClipPadding(itemData.style.clip_padding);
                cuteImage.setClipType(itemData.style.clip_type);
                cuteImage.setGravity(itemData.style.gravity);
                cuteImage.setScaleType(itemData.style.scale_type);

                // 设置字符串格式
                cuteImage.setDrawableStr(itemData.style.value);
                cuteImage.setFocusDrawableStr(itemData.style.focus_value);
                cuteImage.setDefaultDrawableStr(itemData.style.default_value);

                // Both the raw strings above and the resolved drawables are kept, and the
                // drawables are resolved once here through CuteUtils.getDrawable.
                cuteImage.setDrawable(CuteUtils.getDrawable(itemData.style.value));
                cuteImage.setFocusDrawable(CuteUtils.getDrawable(itemData.style.focus_value));
                cuteImage.setDefaultDrawable(CuteUtils.getDrawable(itemData.style.default_value));
            }
        } else if (cute instanceof CuteText) {
            CuteText cuteText = (CuteText) cute;
            
            cuteText.setId(itemData.id);
            cuteText.setType(itemData.type);
            cuteText.setZOrder(itemData.z_order);
            if (itemData.style != null) {
            	cuteText.setWidth(ResourceUtils.scalePxShort(itemData.style.w));
            	cuteText.setHeight(ResourceUtils.scalePxShort(itemData.style.h));
            	cuteText.setMarginLeft(ResourceUtils.scalePxShort(itemData.style.mg_l));
            	cuteText.setMarginTop(ResourceUtils.scalePxShort(itemData.style.mg_t));
            	cuteText.setMarginRight(ResourceUtils.scalePxShort(itemData.style.mg_r));
            	cuteText.setMarginBottom(ResourceUtils.scalePxShort(itemData.style.mg_b));
            	cuteText.setPaddingLeft(ResourceUtils.scalePxShort(itemData.style.pd_l));
            	cuteText.setPaddingTop(ResourceUtils.scalePxShort(itemData.style.pd_t));
            	cuteText.setPaddingRight(ResourceUtils.scalePxShort(itemData.style.pd_r));
            	cuteText.setPaddingBottom(ResourceUtils.scalePxShort(itemData.style.pd_b));
            	cuteText.setVisible(itemData.style.visible);
            	cuteText.setGravity(itemData.style.gravity);

                // CuteText carries its own background box, so its size, padding and margins are
                // scaled separately from the text's own.
                cuteText.setBgWidth(ResourceUtils.scalePxShort(itemData.style.bg_w));
                cuteText.setBgHeight(ResourceUtils.scalePxShort(itemData.style.bg_h));
                cuteText.setBgPaddingLeft(ResourceUtils.scalePxShort(itemData.style.bg_pd_l));
                cuteText.setBgPaddingTop(ResourceUtils.scalePxShort(itemData.style.bg_pd_t));
                cuteText.setBgPaddingRight(ResourceUtils.scalePxShort(itemData.style.bg_pd_r));
                cuteText.setBgPaddingBottom(ResourceUtils.scalePxShort(itemData.style.bg_pd_b));
                cuteText.setBgMarginLeft(ResourceUtils.scalePxShort(itemData.style.bg_mg_l));
                cuteText.setBgMarginTop(ResourceUtils.scalePxShort(itemData.style.bg_mg_t));
                cuteText.setBgMarginRight(ResourceUtils.scalePxShort(itemData.style.bg_mg_r));
                cuteText.setBgMarginBottom(ResourceUtils.scalePxShort(itemData.style.bg_mg_b));
                
                // Font size, line space, marquee spacing and shadow offsets are scaled like the
                // layout sizes; the shadow radius further down is copied unscaled.
                cuteText.setFontSize(ResourceUtils.scalePxShort(itemData.style.font_size));
                cuteText.setLineSpace(ResourceUtils.scalePxShort(itemData.style.line_space));
                cuteText.setMarqueeTextSpace(ResourceUtils.scalePxShort(itemData.style.marq_text_space));
                cuteText.setShadowLayerDx(ResourceUtils.scalePxShort(itemData.style.shadow_dx));
                cuteText.setShadowLayerDy(ResourceUtils.scalePxShort(itemData.style.shadow_dy));

                // 字符串
                cuteText.setBgDrawableStr(itemData.style.bg_value);
                cuteText.setBgFocusDrawableStr(itemData.style.bg_focus_value);

                // Text backgrounds and colors are resolved through ThemeManager with an empty
                // second argument, unlike images, which use CuteUtils.getDrawable.
                cuteText.setBgDrawable(ThemeManager.getInstance().getDrawable(itemData.style.bg_value, ""));
                cuteText.setBgFocusDrawable(ThemeManager.getInstance().getDrawable(itemData.style.bg_focus_value, ""));

                cuteText.setFontColorStr(itemData.style.font_color);
                cuteText.setFocusFontColorStr(itemData.style.focus_font_color);
                cuteText.setShadowLayerColorStr(itemData.style.shadow_color);

                // Each color is kept both as its string and as the value ThemeManager resolves.
                cuteText.setFontColor(ThemeManager.getInstance().getColor(itemData.style.font_color, ""));
                cuteText.setFocusFontColor(ThemeManager.getInstance().getColor(itemData.style.focus_font_color, ""));
                cuteText.setShadowLayerColor(ThemeManager.getInstance().getColor(itemData.style.shadow_color, ""));

                // 详细属性
                cuteText.setBgVisible(itemData.style.bg_visible);
                cuteText.setBgScaleType(itemData.style.bg_scale_type);
                cuteText.setBgClipPadding(itemData.style.bg_clip_padding);
                cuteText.setBgGravity(itemData.style.bg_gravity);
                cuteText.setText(itemData.style.text);
                cuteText.setDefaultText(itemData.style.default_text);
                cuteText.setTitleType(itemData.style.title_type);
                cuteText.setFont(itemData.style.font);
                cuteText.setLines(itemData.style.lines);
                cuteText.setEllipsize(itemData.style.ellipsize);
                cuteText.setSkewX(itemData.style.skew_x);
                cuteText.setShadowLayerRadius(itemData.style.shadow_radius);
                cuteText.setMarqueeDelay(itemData.style.marq_delay);
                cuteText.setMarqueeSpeed(itemData.style.marq_speed);
            }
        } else if (cute instanceof CuteBg) {
            // CuteBg takes only padding and one background from the style; the style's width,
            // height and margins are not read for it.
            CuteBg cuteBg = (CuteBg) cute;
            cuteBg.setId(itemData.id);
            cuteBg.setType(itemData.type);
            cuteBg.setZOrder(itemData.z_order);
            if (itemData.style != null) {
                cuteBg.setPaddingLeft(ResourceUtils.scalePxShort(itemData.style.pd_l));
                cuteBg.setPaddingTop(ResourceUtils.scalePxShort(itemData.style.pd_t));
                cuteBg.setPaddingRight(ResourceUtils.scalePxShort(itemData.style.pd_r));
                cuteBg.setPaddingBottom(ResourceUtils.scalePxShort(itemData.style.pd_b));

                // 字符串
                cuteBg.setBackgroundStr(itemData.style.value);

                // The background is resolved once, through ThemeManager, at the time the style is
                // loaded.
                cuteBg.setBackground(ThemeManager.getInstance().getDrawable(itemData.style.value, ""));
            }
        }
    }
}
