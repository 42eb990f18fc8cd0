/*
 * Drives the history cache through its manager interface. setUp clears the cookie and all records.
 * The test adds watch records and reads them back a page at a time, and the page helper turns the
 * asynchronous listener into a blocking call. Each step checks one rule: newest-first order with
 * one record per album, paging past the end, leaving short clips out of the valid list, and
 * switching to the user's list on login, followed by a merge.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.history.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.IHistoryCacheManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryLoadListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The play history as the player and the record pages use it through ServiceManager. One test:
 * the history store, once made, keeps the first application's database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistoryCacheTest {
    /**
     * Emptied in setUp, so every test starts with no records.
     */
    private IHistoryCacheManager history;

    @Before
    public void setUp() {
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        // Resets the cookie so that every test adds its first records under the same cookie.
        ServiceManager.getAccountManager().setAuthCookie("");
        history = ServiceManager.getHistoryCacheManager();
        history.clearAll();
    }

    /**
     * qpId identifies the album and tvQid the episode watched. len is what the valid-list filter
     * looks at: 60 is left out and 2400 is kept.
     */
    private static Album album(String qpId, String tvQid, String len) {
        Album album = new Album();
        album.qpId = qpId;
        album.tvQid = tvQid;
        album.len = len;
        album.contentType = 1;
        album.name = "album " + qpId;
        return album;
    }

    /**
     * Waits up to 10 seconds on the latch and fails with "no page" if the listener never fires.
     * Page numbers start at 1, type 0 asks for the full list and type 1 for the valid list.
     */
    private List<Album> page(int page, int size, int type) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final List<Album> out = new ArrayList<Album>();
        final int[] total = new int[1];
        history.loadHistoryList(page, size, type, new HistoryLoadListener() {
            @Override
            public void onLoaded(List<Album> albums, int count) {
                out.addAll(albums);
                total[0] = count;
                done.countDown();
            }
        });
        assertTrue("no page", done.await(10, TimeUnit.SECONDS));
        return out;
    }

    @Test
    public void watchedAlbumsArePagedNewestFirstFilteredAndMergedOnLogin() throws Exception {
        // The times 1000, 2000 and 3000 set the order, so album 100's later record at 3000 puts it
        // first.
        history.addHistory(new HistoryInfo(album("100", "1001", "2400"), null, 1000L, 0));
        history.addHistory(new HistoryInfo(album("200", "2001", "2400"), null, 2000L, 0));
        // watching album 100 again replaces its record
        history.addHistory(new HistoryInfo(album("100", "1002", "2400"), null, 3000L, 0));

        // There are two albums, not three, because re-watching album 100 replaced its record: 100
        // (tvQid 1002, time 3000) leads and 200 (time 2000) follows.
        List<Album> first = page(1, 10, 0);
        assertEquals(2, first.size());
        assertEquals("100", first.get(0).qpId);
        assertEquals("1002", first.get(0).tvQid);
        assertEquals("200", first.get(1).qpId);
        assertEquals("1002", history.getAlbumHistory("100").getTvId());

        // paging
        assertEquals("200", page(2, 1, 0).get(0).qpId);
        // With a page size of 1 there are two pages, so page 3 is past the end and comes back
        // empty rather than failing.
        assertTrue(page(3, 1, 0).isEmpty());

        // short clips are left out of the valid list
        history.clearAll();
        history.addHistory(new HistoryInfo(album("300", "300", "60"), null, 1000L, 0));
        history.addHistory(new HistoryInfo(album("400", "4001", "2400"), null, 2000L, 0));
        // Type 0 returns both records. Type 1 drops album 300 because of its len of 60, and
        // getLatestRecords also returns 1 of the 2.
        assertEquals(2, page(1, 10, 0).size());
        List<Album> valid = page(1, 10, 1);
        assertEquals(1, valid.size());
        assertEquals("400", valid.get(0).qpId);
        assertEquals(1, history.getLatestRecords(10).size());

        // logging in: the user's own list, then the anonymous records merged into it
        history.clearAll();
        history.addHistory(new HistoryInfo(album("500", "5001", "2400"), null, 1000L, 0));
        // Reads the list once under the earlier cookie, before the cookie changes.
        page(1, 10, 0);
        ServiceManager.getAccountManager().setAuthCookie("user-cookie");
        // After the cookie change, refresh makes later pages read the logged-in user's list, which
        // is still empty here.
        history.refresh();
        assertTrue("the user has no records of their own yet", page(1, 10, 0).isEmpty());

        // Merges the records kept under the earlier cookie into user-cookie's list, which then
        // holds album 500.
        history.mergeHistory("", "user-cookie");
        List<Album> merged = page(1, 10, 0);
        assertEquals(1, merged.size());
        assertEquals("500", merged.get(0).qpId);

        history.clearAll();
        assertTrue(page(1, 10, 0).isEmpty());
        // clearAll also empties the per-album lookup, not only the paged list.
        assertNull(history.getAlbumHistory("500"));
    }
}
