/*
 * Robolectric tests that call ITVApi endpoints, plus one TVApi endpoint, against an
 * ApiStandInServer. Each test starts its own server before it runs and stops it afterwards. The
 * tests check fields of the parsed results against the server's answers. Most calls go through
 * Capture, which records whichever of success, exception or cancel arrives first and releases a
 * one-count latch, so callSync and callAsync are checked the same way through get(). The cancel
 * test holds the api's threads busy so that two searches queue, then checks that the older one is
 * canceled.
 */
package com.norlelor.tvapi.tv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.result.ApiResultAlbumList;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.tvapi.tv3.result.AlbumListResult;
import com.norlelor.tvapi.tv3.result.ApiResultAuthCookiePhoneCode;
import com.norlelor.tvapi.tv3.result.ApiResultData;
import com.norlelor.tvapi.tv3.result.EpgInfoResult;
import com.norlelor.tvapi.tv3.result.EpisodeListResult;
import com.norlelor.tvapi.tv3.result.PageInfoResult;
import com.norlelor.tvapi.tv3.result.PluginUpdateResult;
import com.norlelor.tvapi.tv3.result.RegisterResult;
import com.norlelor.tvapi.tv3.result.ResourceResult;
import com.norlelor.tvapi.tv3.result.TabInfoResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.universalapi.server.ApiStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The api calls of the home, search, login, playback, browse pages and upgrade check, sent by the
 * api library replacement to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiCallsTest {
    private ApiStandInServer server;

    /**
     * The callbacks may run on an api thread; countDown before await gives the test thread a
     * happens-before edge, so the fields it reads after get() or done.await hold the callback's
     * writes.
     */
    static class Capture<T> implements IControllableApiCallback<T> {
        /**
         * The first callback releases the latch; a later callback's countDown has no effect on a
         * latch already at zero.
         */
        final CountDownLatch done = new CountDownLatch(1);
        T result;
        ApiException error;
        boolean canceled;

        @Override
        public void onSuccess(T t) {
            result = t;
            done.countDown();
        }

        @Override
        public void onException(ApiException e) {
            error = e;
            done.countDown();
        }

        @Override
        public void canceled() {
            canceled = true;
            done.countDown();
        }

        /**
         * get() fails with "no answer" after 20 s, then fails if an exception arrived, naming its
         * HTTP code and api code. A cancel is not checked here, so a canceled call returns a null
         * result.
         */
        T get() throws InterruptedException {
            assertTrue("no answer", done.await(20, TimeUnit.SECONDS));
            assertNull("call failed: " + (error == null ? "" : error.getHttpCode() + "/" + error.getCode()), error);
            return result;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startLocal();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeDataRegistersThenLoadsTabsAndPage() throws Exception {
        Capture<RegisterResult> register = new Capture<RegisterResult>();
        // Registration goes first, and the next line reads its token back from ApiDataCache, which
        // shows that the register result is cached with its Bearer prefix.
        ITVApi.registerApi().callSync(register);
        register.get();
        assertEquals("Bearer standin-device-token", ApiDataCache.getRegisterDataCache().getAuthorization());

        Capture<TabInfoResult> tabs = new Capture<TabInfoResult>();
        ITVApi.tabInfoApi().callSync(tabs);
        // This reads the second tab of the first tab group.
        assertEquals("Movies", tabs.get().data.get(0).tconts.get(1).name);

        Capture<PageInfoResult> page = new Capture<PageInfoResult>();
        ITVApi.pageDataApi().callSync(page, "101", "1", "8", "", "", "", "HOME_PAGE", "TV_GALA", "", "0", "60", "TV_IQIYI", "", "", "", "", "", "", "", "");
        // The page result arrives as a raw JSON string, so it is parsed here with fastjson before
        // the cards are read.
        JSONObject pageModel = JSON.parseObject(page.get().result);
        assertEquals("Recommended", pageModel.getJSONObject("data").getJSONArray("cards").getJSONObject(0).getString("title"));
    }

    @Test
    public void searchAnswersTheKeyword() throws Exception {
        Capture<AlbumListResult> search = new Capture<AlbumListResult>();
        ITVApi.searchControllableApi().callAsync(search, "river", "", "1", "", "", "", "1", "20");
        AlbumListResult result = search.get();
        assertEquals(2, result.total);
        assertEquals("River Town", result.epg.get(0).name);
        assertEquals(EPGData.ResourceType.ALBUM, result.epg.get(0).getType());
    }

    @Test
    public void aNewerSearchCancelsTheQueuedOne() throws Exception {
        // the api threads are held busy so that both searches wait in the queue
        final CountDownLatch release = new CountDownLatch(1);
        // One count per hot-words call below; each callback counts down and then parks on release
        // for up to 20 s, holding its api thread.
        final CountDownLatch busy = new CountDownLatch(4);
        for (int i = 0; i < 4; i++) {
            // This Capture subclass overrides onSuccess without counting down its own latch, since
            // only busy and release matter here.
            ITVApi.hotWords().callAsync(new Capture<com.norlelor.tvapi.tv3.result.HotWordsResult>() {
                @Override
                public void onSuccess(com.norlelor.tvapi.tv3.result.HotWordsResult result) {
                    busy.countDown();
                    try {
                        release.await(20, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        // The interrupt flag is restored so the interruption is not lost on the
                        // api thread.
                        Thread.currentThread().interrupt();
                    }
                }
            });
        }
        // The test relies on four held callbacks leaving no free thread, so both searches below
        // wait in the queue.
        assertTrue(busy.await(20, TimeUnit.SECONDS));
        Capture<AlbumListResult> older = new Capture<AlbumListResult>();
        Capture<AlbumListResult> newer = new Capture<AlbumListResult>();
        ITVApi.searchControllableApi().callAsync(older, "riv", "", "1", "", "", "", "1", "20");
        // A second call on the same controllable search api while the first is still queued makes
        // the first one canceled.
        ITVApi.searchControllableApi().callAsync(newer, "river", "", "1", "", "", "", "1", "20");
        release.countDown();
        assertEquals(2, newer.get().total);
        // older.get() is not used, since it would return the null result; the latch and the
        // canceled flag are checked directly instead.
        assertTrue(older.done.await(20, TimeUnit.SECONDS));
        assertTrue(older.canceled);
        assertNull(older.result);
    }

    @Test
    public void loginChecksTheAccountAndRegistersByPhone() throws Exception {
        Capture<ApiResultData> account = new Capture<ApiResultData>();
        ITVApi.checkAccountApi().callSync(account, "13800000000");
        assertEquals("true", account.get().data);

        Capture<ApiResultAuthCookiePhoneCode> login = new Capture<ApiResultAuthCookiePhoneCode>();
        ITVApi.registerByPhoneApi().callAsync(login, "13800000000", "+86", "22", "1234");
        assertEquals("standin-cookie", login.get().data.authcookie);
    }

    @Test
    public void playbackDataGivesTheAlbumAndItsEpisodes() throws Exception {
        Capture<EpgInfoResult> info = new Capture<EpgInfoResult>();
        ITVApi.epgInfoApi().callSync(info, "2001");
        // toAlbum converts the tv3 answer into the tv2 Album model; the three asserts check its
        // two ids and the series flag carried over.
        Album album = info.get().data.toAlbum();
        assertEquals("2001", album.qpId);
        assertEquals("2101", album.tvQid);
        assertTrue(album.isSeries());

        Capture<EpisodeListResult> episodes = new Capture<EpisodeListResult>();
        ITVApi.episodeListApi().callSync(episodes, "2001", "0", "60", "1");
        // Calling get() again returns at once, because the latch is already at zero.
        assertEquals(3, episodes.get().epg.size());
        assertEquals(3, episodes.get().epg.get(2).order);
    }

    @Test
    public void browsePagesListAChannelAndAResourceGroup() throws Exception {
        Capture<AlbumListResult> list = new Capture<AlbumListResult>();
        ITVApi.searchIntentApi().callSync(list, "1", "", "0", "", "", "1", "60", "", "");
        assertEquals(2, list.get().epg.size());

        Capture<ResourceResult> resource = new Capture<ResourceResult>();
        ITVApi.resourceApi().callSync(resource, "103", "0", "60", "0");
        assertEquals(2, resource.get().total);

        // A one-element array lets the anonymous callback hand its result out. No latch is used,
        // so this relies on callSync having called back before it returns.
        final ApiResultAlbumList[] albums = new ApiResultAlbumList[1];
        // TVApi.albumList takes the older video.api callback and exception types, so Capture, a
        // tv3 IControllableApiCallback, cannot be used here.
        TVApi.albumList.callSync(new com.norlelor.video.api.IApiCallback<ApiResultAlbumList>() {
            @Override
            public void onSuccess(ApiResultAlbumList result) {
                albums[0] = result;
            }

            @Override
            public void onException(com.norlelor.video.api.ApiException e) {
            }
        }, "1", null, "", "1", "60", "");
        assertEquals("River Town", albums[0].getAlbumList().get(1).name);
    }

    @Test
    public void upgradeCheckListsThePlugins() throws Exception {
        Capture<PluginUpdateResult> update = new Capture<PluginUpdateResult>();
        ITVApi.pluginUpdateApi().callAsync(update, "1.0.0", "1.0.0");
        PluginUpdateResult result = update.get();
        assertNotNull(result.bundles);
        // The first plugin bundle answered is checked by its version only.
        assertEquals("1.0.1", result.bundles.get(0).version);
    }
}
