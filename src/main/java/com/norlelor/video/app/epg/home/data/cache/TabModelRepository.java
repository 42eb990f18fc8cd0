/*
 * Keeps the home tabs in memory, backed by a JSON file in the app's files dir, plus a tab id order
 * in shared preferences. getTabModels loads the file once on first use. setTabModels replaces the
 * list and rewrites the file. setSortedTabModels also stores the ids in order, which inSortedOrder
 * later applies to freshly fetched tabs. List reads and writes lock the instance; the order
 * helpers do not.
 */
package com.norlelor.video.app.epg.home.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The home screen's tabs as the tab info API last gave them, kept in memory and in a file so a
 * later start finds them before the API answers. The order the tab manager gave them is kept too.
 */
public class TabModelRepository {
    private static final String TAG = "home/TabModelRepository";
    private static final String FILE = "home_tab_models.json";
    private static final String ORDER = "home_tab_order";
    private static final TabModelRepository INSTANCE = new TabModelRepository();

    /**
     * Null only until the first get or set. After that even an empty or unreadable file leaves an
     * empty list, so the file is not read again.
     */
    private List<TabModel> tabModels;

    public static TabModelRepository getInstance() {
        return INSTANCE;
    }

    /** The tabs, read from the file on first use; never null. */
    public synchronized List<TabModel> getTabModels() {
        if (tabModels == null) {
            tabModels = readFromDisk();
        }
        return tabModels;
    }

    public synchronized void setTabModels(List<TabModel> models) {
        // A copy is stored, so callers holding the old list keep iterating it safely; null is kept
        // as an empty list.
        tabModels = models == null ? new ArrayList<TabModel>() : new ArrayList<>(models);
        writeToDisk(tabModels);
    }

    /** Keeps the tabs in the order the tab manager gave them. */
    public synchronized void setSortedTabModels(List<TabModel> models) {
        StringBuilder ids = new StringBuilder();
        for (TabModel model : models) {
            ids.append(model.getId()).append(',');
        }
        // Ids are joined with a trailing comma, so 3 and 7 give "3,7,"; models must not be null.
        prefs().edit().putString("ids", ids.toString()).apply();
        setTabModels(models);
    }

    /**
     * The fetched tabs in the kept order: a tab that cannot be sorted keeps its place, the sortable
     * ones fill the other places in the kept order, tabs the order does not know after them.
     */
    public List<TabModel> inSortedOrder(List<TabModel> models) {
        // split drops the trailing empty string, so "3,7," gives [3, 7].
        final List<String> order = Arrays.asList(prefs().getString("ids", "").split(","));
        List<TabModel> sortable = new ArrayList<>();
        for (TabModel model : models) {
            if (model.isSupportSort()) {
                sortable.add(model);
            }
        }
        // Ids missing from the order get Integer.MAX_VALUE and, the sort being stable, keep their
        // fetched order at the end. For example, order "7,3," with sortable tabs 3, 5, 7 sorts to
        // 7, 3, 5.
        Collections.sort(sortable, (a, b) -> Integer.compare(place(order, a), place(order, b)));
        Iterator<TabModel> next = sortable.iterator();
        List<TabModel> sorted = new ArrayList<>();
        for (TabModel model : models) {
            // Each sortable slot takes the next sorted tab, and the iterator holds exactly as many
            // tabs as there are such slots. For example, fixed A then 3, 5, 7 gives A, 7, 3, 5.
            sorted.add(model.isSupportSort() ? next.next() : model);
        }
        return sorted;
    }

    private static int place(List<String> order, TabModel model) {
        int i = order.indexOf(String.valueOf(model.getId()));
        return i < 0 ? Integer.MAX_VALUE : i;
    }

    private static SharedPreferences prefs() {
        return AppRuntimeEnv.get().getApplicationContext().getSharedPreferences(ORDER, Context.MODE_PRIVATE);
    }

    /** The tab of the channel, or null. */
    public TabModel getTabModel(int channelId) {
        for (TabModel model : getTabModels()) {
            if (model.getChannelId() == channelId) {
                return model;
            }
        }
        return null;
    }

    public boolean hasVipTab() {
        for (TabModel model : getTabModels()) {
            if (model.isVipTab()) {
                return true;
            }
        }
        return false;
    }

    private static File file() {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        return context == null ? null : new File(context.getFilesDir(), FILE);
    }

    private static List<TabModel> readFromDisk() {
        File f = file();
        if (f == null || !f.exists()) {
            return new ArrayList<>();
        }
        try (FileInputStream in = new FileInputStream(f)) {
            // The buffer is sized to the file and filled in a loop because one read may return
            // fewer bytes; if the stream ends early, only the bytes read are parsed.
            byte[] data = new byte[(int) f.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            List<TabModel> list = JSON.parseArray(new String(data, 0, n, "UTF-8"), TabModel.class);
            return list == null ? new ArrayList<TabModel>() : list;
        } catch (Exception e) {
            LogUtils.w(TAG, "read tab models failed: " + e);
            return new ArrayList<>();
        }
    }

    private static void writeToDisk(List<TabModel> models) {
        File f = file();
        if (f == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            // FileOutputStream truncates, so the file holds only the latest list. A write error is
            // only logged, and the list in memory stays.
            out.write(JSON.toJSONString(models == null ? Collections.emptyList() : models).getBytes("UTF-8"));
        } catch (IOException e) {
            LogUtils.w(TAG, "write tab models failed: " + e);
        }
    }
}
