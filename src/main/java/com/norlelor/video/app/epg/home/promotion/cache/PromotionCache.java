/*
 * Keeps a map from promotion type to PromotionMessage in memory and as JSON in a file under the
 * app's files directory. loadCache reads the file lazily and keeps what it parsed. saveCache
 * replaces the memory copy and rewrites the file. Both are synchronized on the singleton, and the
 * two getters read fixed keys from the loaded map.
 */
package com.norlelor.video.app.epg.home.promotion.cache;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appdownload.PromotionMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * The promoted apps ("chinapokerapp", "childapp") by type, kept in a file so the top bar and the
 * card clicks know them before the next fetch.
 */
public class PromotionCache {
    private static final String TAG = "home/PromotionCache";
    private static final String FILE = "promotion_apps.json";
    private static final PromotionCache INSTANCE = new PromotionCache();
    private HashMap<String, PromotionMessage> cache;

    public static PromotionCache getInstance() {
        return INSTANCE;
    }

    private static File file() {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        // Null when there is no application context yet; then nothing is read or written.
        return context == null ? null : new File(context.getFilesDir(), FILE);
    }

    /** The stored messages, or null when none were stored. */
    public synchronized HashMap<String, PromotionMessage> loadCache() {
        // After a missing file or a failed read, cache stays null, so each later call tries the
        // file again.
        if (cache == null) {
            File f = file();
            if (f != null && f.exists()) {
                try {
                    byte[] data = java.nio.file.Files.readAllBytes(f.toPath());
                    cache = JSON.parseObject(new String(data, "UTF-8"), new TypeReference<HashMap<String, PromotionMessage>>() {
                    });
                } catch (Exception e) {
                    LogUtils.w(TAG, "read cache failed: " + e);
                }
            }
        }
        return cache;
    }

    public synchronized void saveCache(HashMap<String, PromotionMessage> messages) {
        // The memory copy is replaced before writing, so this process sees the new messages even
        // if the write fails.
        cache = messages;
        File f = file();
        if (f == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(JSON.toJSONString(messages).getBytes("UTF-8"));
        } catch (Exception e) {
            LogUtils.w(TAG, "write cache failed: " + e);
        }
    }

    public PromotionMessage getChinaPokerMessage() {
        HashMap<String, PromotionMessage> map = loadCache();
        // A missing cache or a missing key both give null.
        return map == null ? null : map.get("chinapokerapp");
    }

    public PromotionMessage getChildAppMessage() {
        HashMap<String, PromotionMessage> map = loadCache();
        return map == null ? null : map.get("childapp");
    }
}
