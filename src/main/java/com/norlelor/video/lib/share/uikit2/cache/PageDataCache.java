/*
 * Caches page models in two tiers: an in-memory PageStore per string key, held in CacheHelper's
 * memory cache, and one whole-page file per key in CacheHelper's disk cache. getPage either reads
 * from disk and copies the hit into memory, or reads memory alone. putPage, updateCard and
 * removePagesUpTo then edit the in-memory store. The singleton also posts sticky LoadRequest
 * events on the default EventBus and keeps a width value in shared preferences.
 */
package com.norlelor.video.lib.share.uikit2.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.norlelor.video.lib.framework.core.cache.CacheHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.loader.LoadRequest;
import com.norlelor.video.lib.share.uikit2.loader.impl.PageStateDispatcher;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PageDataCache {

    /**
     * Created eagerly, so the application context must already exist when the class is first used.
     */
    private static final PageDataCache instance = new PageDataCache();
    private String filesDir = AppRuntimeEnv.get().getApplicationContext().getFilesDir() + "/";
    /**
     * Public and mutable; while it is true, putPage stores null in place of the page.
     */
    public static boolean noCache = false;

    public static PageDataCache getInstance() {
        return instance;
    }

    private PageDataCache() {

    }

    /**
     * Register EventBus Event
     */
    public void registerBus(){
        // Needed before onGetEvent receives anything; since the subscription is sticky, the last
        // posted request is also delivered right at registration.
        EventBus.getDefault().register(this);
    }

    public void requestPushMessage() {
        // A push refresh is requested only while a page is visible, and it targets that page's id
        // and tab index.
        if (PageStateDispatcher.getInstance().isPageVisible()) {
            LogUtils.d("UikitDataCache", "tryObtainPushMessage of: " + PageStateDispatcher.getInstance().getCurrentPageId());
            LoadRequest req = new LoadRequest();
            req.type = 85;
            req.origin = "from_push";
            // pageId is a String field, so the int id is joined to an empty string.
            req.pageId = "" + PageStateDispatcher.getInstance().getCurrentPageId();
            req.tabIndex = PageStateDispatcher.getInstance().getTabIndex();
            postLoaderEvent(req);
        }
    }

    public void postLoaderEvent(LoadRequest request) {
        // Sticky posting keeps the latest LoadRequest, so subscribers that register later still
        // receive it.
        EventBus.getDefault().postSticky(request);
    }

    /**
     * EventBus calls this on a background thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    public void onGetEvent(LoadRequest event) {
    }

    public PageInfoModel getPage(int tabIndex, String key, int pageId, int cardCount, boolean fromDisk) {
        PageInfoModel pm = null;
        if (fromDisk) {
            // A disk hit is copied into memory under pageId, so later calls with fromDisk false
            // find it.
            pm = readDiskPage(tabIndex, key);
            if (pm == null) {
                PageStore pageStore =  CacheHelper.getMemoryCache().get(key, PageStore.class);
                if (pageStore != null) {
                    // On a disk miss, the in-memory copy is the fallback.
                    return pageStore.getPage(pageId);
                }
            } else {
                // store to memory
                PageStore pageStore =  CacheHelper.getMemoryCache().get(key, PageStore.class);
                if (pageStore == null) {
                    pageStore = new PageStore();
                    pageStore.putPage(pageId, pm);
                    CacheHelper.getMemoryCache().put(key, pageStore);
                } else {
                    pageStore.putPage(pageId, pm);
                    CacheHelper.getMemoryCache().put(key, pageStore);
                }
            }
        } else {
            PageStore pageStore =  CacheHelper.getMemoryCache().get(key, PageStore.class);
            if (pageStore != null) {
                pm = pageStore.getPage(pageId);
            }
        }
        return pm;
    }

    public void putPage(int tabIndex, String key, int pageId, int cardCount, PageInfoModel pm) {
        // With noCache set, a null page is stored under pageId, replacing any earlier page there.
        if (noCache) {
            pm = null;
        }
        // An existing store is edited in place; only a newly created store has to be put into the
        // memory cache.
        PageStore entry = getEntry(key);
        if (entry != null) {
            entry.putPage(pageId, pm);
        } else {
            PageStore pageStore = new PageStore();
            pageStore.putPage(pageId, pm);
            CacheHelper.getMemoryCache().put(key, pageStore);
        }
    }

    private static PageStore getEntry(String key) {
        return CacheHelper.getMemoryCache().get(key, PageStore.class);
    }

    /**
     * Returns true whenever the page is in memory, even if no card matched cardId; style plays no
     * part.
     */
    public boolean updateCard(int tabIndex, String key, int pageIndex, int cardId, int style, CardInfoModel card) {
        boolean updated = false;
        PageStore pageStore = getEntry(key);
        if (pageStore != null) {
            PageInfoModel pageInfo = pageStore.getPage(pageIndex);
            if (pageInfo != null) {
                List<CardInfoModel> cards = pageInfo.getCards();
                // A null or empty card list simply gains the card, with no id check.
                if (cards == null) {
                    cards = new ArrayList<>(8);
                    cards.add(card);
                    pageInfo.setCards(cards);
                } else if (cards.size() == 0) {
                    cards.add(card);
                } else {
                    for (int i = 0; i < cards.size(); i++) {
                        CardInfoModel c = cards.get(i);
                        // Every card with a matching id is replaced, unlike CardCache.putCard,
                        // which stops at the first match.
                        if (c.getId() == cardId) {
                            cards.set(i, card);
                        }
                    }
                }
                updated = true;
            }
        }
        return updated;
    }


    public void removePagesUpTo(int tabIndex, String key, int pageIndex, int cardCount) {
        PageStore pageStore = getEntry(key);
        if (pageStore != null) {
            // Locks the store while it reads the last id and removes pages: with pages 0 to 4,
            // pageIndex 2 removes 2, 3 and 4, while pageIndex 5 removes nothing.
            synchronized (pageStore) {
                int lastPageId = pageStore.lastPageId();
                if (lastPageId >= pageIndex) {
                    for (int i = pageIndex; i <= lastPageId; i++) {
                        pageStore.removePage(i);
                    }
                }
            }
        }
    }


    public PageInfoModel readDiskPage(int tabIndex, String key) {
        PageInfoModel pm = null;
        try {
            long start = System.currentTimeMillis();
            // Any exception is turned into a null result, which getPage treats as a disk miss.
            pm = CacheHelper.getDiskCache().get(diskPath(key), PageInfoModel.class);
            LogUtils.d("UikitDataCache", "readDisk size: " + (pm == null ? "null" : pm.getCards().size()));
            Log.d("UikitDataCache", "read disk cost = " + (System.currentTimeMillis() - start));
        } catch (Exception e) {
            e.printStackTrace();
            pm = null;
        }
        return pm;
    }


    public void writeDiskPage(PageInfoModel pm, int tabIndex, String key) {
        try {
            if (noCache) {
                pm = null;
            }

            long start = System.currentTimeMillis();

            LogUtils.d("UikitDataCache", "writeDisk of sourceID: " + key + ",size: " + pm.getCards().size());

            // Writes to the same path that readDiskPage and isPageCached use; exceptions are only
            // printed, so callers can't tell that a write failed.
            CacheHelper.getDiskCache().put(diskPath(key), pm);

            LogUtils.d("UikitDataCache", "writeDisk cost: " + (System.currentTimeMillis() - start));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private static String diskPath(String key) {
        // For example, key 12 gives home/home_cache/uikit2_12.dem.
        return "home/home_cache/uikit2_" + key + ".dem";
    }

    public int countCards(int tabIndex, String key) {
        PageStore pageStore = getEntry(key);
        if (pageStore != null) {
            // Sums the cards across every page of the key; a key with no store counts as 0.
            return pageStore.countCards();
        }
        return 0;
    }

    public boolean isPageCached(String pageKey) {
        // Checks the path built by diskPath, the same one writeDiskPage uses.
        boolean exists = CacheHelper.getDiskCache().exists(diskPath(pageKey));
        LogUtils.d("UikitDataCache", "pageChed:" + pageKey + "," + exists);
        return exists;
    }


    public void saveWidth(int width) {
        Context ctx = AppRuntimeEnv.get().getApplicationContext();
        if (ctx != null) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so an immediate loadWidth already sees the new value.
            SharedPreferences sp = ctx.getSharedPreferences("uikitcache", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("uikitwidth", width);
            editor.apply();
        }
    }


    public int loadWidth() {
        Context ctx = AppRuntimeEnv.get().getApplicationContext();
        if (ctx != null) {
            SharedPreferences sp = ctx.getSharedPreferences("uikitcache", Context.MODE_PRIVATE);
            // 0 means either that no width was saved or that no context was available.
            return sp.getInt("uikitwidth", 0);
        } else {
            return 0;
        }
    }
}
