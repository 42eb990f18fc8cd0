/*
 * Provides the home screen's app list and an APK cache directory through one process-wide
 * instance. getApps reads the list from the disk cache file home/home_cache/app_operator.dem on
 * each call and logs the list size and how long the read took. getCacheDir falls back to a stored
 * preference when no directory is set.
 */
package com.norlelor.video.app.epg.home.data.cache;

import com.norlelor.video.app.epg.home.data.model.AppDataModel;
import com.norlelor.video.app.epg.preference.AppStorePreference;
import com.norlelor.video.lib.framework.core.cache.CacheHelper;
import com.norlelor.video.lib.framework.core.cache.util.ListTypes;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AppsProvider {
    private static final AppsProvider instance = new AppsProvider();
    private List<AppDataModel> apps = new ArrayList();
    private String cacheDir;

    private AppsProvider() {
    }

    public static AppsProvider getInstance() {
        return instance;
    }

    /**
     * An empty or null cacheDir yields the APK download URL stored in AppStorePreference for the
     * application context.
     */
    public String getCacheDir() {
        return StringUtils.isEmpty(this.cacheDir) ? AppStorePreference.getApkDownloadUrl(AppRuntimeEnv.get().getApplicationContext()) : this.cacheDir;
    }

    public List<AppDataModel> getApps() {
        this.apps.clear();
        if (this.apps.size() == 0) {
            try {
                long currentTimeMillis = System.currentTimeMillis();
                Class listClass = ListTypes.getListClass();
                // The list read here may be null when nothing is cached, and it is returned as is,
                // so callers must handle null.
                List<AppDataModel> list = (List<AppDataModel>) CacheHelper.getDiskCache().readObject("home/home_cache/app_operator.dem", listClass);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("apps size: ");
                stringBuilder.append(list == null ? "null" : (Object) Integer.valueOf(list.size()));
                LogUtils.d("AppsProvider", stringBuilder.toString());
                LogUtils.d("AppsProvider", "read cost: " + (System.currentTimeMillis() - currentTimeMillis));
                return list;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.apps;
    }
}
