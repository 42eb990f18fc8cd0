/*
 * Reads a child-app promotion description named by the dynamic result and caches it in
 * PromotionCache under the key "childapp", but only on devices that support recommended apps and
 * only when it differs from what is cached. invoke checks the capability and the dynamic result.
 * savePromotionMessage loads the cached map, parses the new message and asks isPromotionChanged.
 * On a change it puts the entry and writes the whole map back with saveCache.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norlelor.video.app.epg.home.promotion.cache.PromotionCache;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.io.ContentReader;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appdownload.PromotionAppInfo;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appdownload.PromotionMessage;
import com.norlelor.video.lib.share.utils.PromotionUtils;

import java.util.HashMap;

public class PromotionAppRequestTask extends BaseTask {
    @Override
    public void invoke() {
        boolean supportRecommendApp = AppCapabilityManager.getInstance().getCapability().isSupportRecommendApp();
        LogUtils.d("PromotionAppRequestTask", "invoke promotion app request task, supported = " + supportRecommendApp);
        if (supportRecommendApp && ServiceManager.getInstance().getDynamicResult() != null) {
            String appUrl = ServiceManager.getInstance().getDynamicResult().getChildAppUrl();
            // Values rejected by PromotionUtils.isValidValue leave the cache untouched.
            if (PromotionUtils.isValidValue(appUrl)) {
                savePromotionMessage(appUrl, "childapp");
            }
        }
    }

    @Override
    public void onOneTaskFinished() {
    }

    private void savePromotionMessage(String url, String type) {
        PromotionCache promotionCacheInstance = PromotionCache.getInstance();
        HashMap<String, PromotionMessage> promotionMap = promotionCacheInstance.loadCache();
        PromotionMessage message = parsePromotionMessage(url);
        // The comparison runs on the map as loaded, before a missing map is replaced, because
        // isPromotionChanged treats a null map as a change.
        boolean changed = isPromotionChanged(promotionMap, message, type);
        if (promotionMap == null) {
            promotionMap = new HashMap<>();
        }
        // Only a changed entry is written, and the whole map is saved, so entries cached under
        // other types keep their values.
        if (changed) {
            promotionMap.put(type, message);
            promotionCacheInstance.saveCache(promotionMap);
        }
    }

    /**
     * Returns true when there is no cached map, or when the cached entry for type has no app info.
     * Otherwise it returns false when the new message or its app info is missing, when the package
     * name, download URL and entry document are all empty, or when all three equal the cached
     * ones. Example: cached package a, URL u and document d against new a, u2 and d gives true.
     */
    private boolean isPromotionChanged(HashMap<String, PromotionMessage> promotions, PromotionMessage message, String type) {
        boolean changed = true;
        if (promotions != null) {
            PromotionMessage oldPromotionMsg = promotions.get(type);
            PromotionAppInfo oldAppInfo = PromotionUtils.getPromotionAppInfo(oldPromotionMsg);
            if (oldAppInfo == null) {
                return true;
            }
            String entryDocument = PromotionUtils.getPromotionDocument(oldPromotionMsg).getEntryDocument();
            String pckName = oldAppInfo.getAppPckName();
            String downloadUrl = oldAppInfo.getAppDownloadUrl();
            if (message == null) {
                return false;
            }
            PromotionAppInfo appInfo = PromotionUtils.getPromotionAppInfo(message);
            if (appInfo == null) {
                return false;
            }
            String entryDocument2 = PromotionUtils.getPromotionDocument(message).getEntryDocument();
            String pckName2 = appInfo.getAppPckName();
            String downloadUrl2 = appInfo.getAppDownloadUrl();
            if (TextUtils.isEmpty(pckName2) && TextUtils.isEmpty(downloadUrl2) && TextUtils.isEmpty(entryDocument2)) {
                changed = false;
            } else if (TextUtils.equals(pckName2, pckName) && TextUtils.equals(entryDocument2, entryDocument) && TextUtils.equals(downloadUrl2, downloadUrl)) {
                changed = false;
            }
        }
        return changed;
    }

    /**
     * The argument is given to ContentReader, and what read returns is parsed as JSON into a
     * PromotionMessage; any exception is printed and null is returned.
     */
    private PromotionMessage parsePromotionMessage(String jsonStr) {
        PromotionMessage message = null;
        try {
            message = JSON.parseObject(new ContentReader(jsonStr).read(), PromotionMessage.class);
            return message;
        } catch (Exception e) {
            e.printStackTrace();
            return message;
        }
    }
}
