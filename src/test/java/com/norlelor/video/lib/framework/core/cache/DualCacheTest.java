/*
 * Initialises CacheHelper with the application, then writes through its disk cache and its
 * combined CacheStore, clears the memory layer and checks where values come back from. A read
 * through the combined store that misses memory loads from disk and puts the value back into
 * memory, as the following memory read shows.
 */
package com.norlelor.video.lib.framework.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norlelor.video.lib.framework.core.cache.impl.api.CacheStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The home caches: a value put through CacheHelper is kept in memory and, when Serializable, in
 * the file named by its key; once memory has lost it, it is read back from disk (as the home menu
 * is after a restart); a wrong type or a removed key gives null.
 */
@RunWith(RobolectricTestRunner.class)
public class DualCacheTest {
    @Test
    public void valueSurvivesInTheDiskFileWhenMemoryLosesIt() throws Exception {
        CacheHelper.init(RuntimeEnvironment.getApplication());
        ArrayList<String> menu = new ArrayList<>(List.of("home", "movies"));
        // Written to disk only, under a key of its own, so the disk layer can be checked alone at
        // the end.
        CacheHelper.getDiskCache().writeObject("home/home_cache/home_menu.dem", menu);
        assertTrue(CacheHelper.getDiskCache().exists("home/home_cache/home_menu.dem"));

        CacheStore all = CacheHelper.getInstance();
        all.put("home/home_cache/app_operator.dem", menu);
        // Clearing memory leaves the disk file in place, so the next combined get has to go to
        // disk.
        CacheHelper.getMemoryCache().clear();
        assertNull(CacheHelper.getMemoryCache().get("home/home_cache/app_operator.dem", ArrayList.class));
        assertEquals(menu, all.get("home/home_cache/app_operator.dem", ArrayList.class));
        // The combined get refilled memory with the value it read from disk.
        assertEquals(menu, CacheHelper.getMemoryCache().get("home/home_cache/app_operator.dem", ArrayList.class));
        assertEquals(menu, CacheHelper.getDiskCache().readObject("home/home_cache/home_menu.dem", ArrayList.class));

        // Asking for a String where an ArrayList is stored gives null, not a ClassCastException.
        assertNull(all.get("home/home_cache/app_operator.dem", String.class));
        all.remove("home/home_cache/app_operator.dem");
        // After remove, neither layer can answer, so the next get gives null.
        assertFalse(all.contains("home/home_cache/app_operator.dem"));
        assertNull(all.get("home/home_cache/app_operator.dem", ArrayList.class));
    }
}
