/*
 * Sends the search screen's requests for suggestions, album lists and hot words through a
 * SearchService, keeping at most one stored callback per request kind. Each request method cancels
 * the previous callback of its kind and wraps the caller's callback in a new CancellableCallback.
 * It stores that callback in the matching field and passes WeakCallback.wrap of it to the service,
 * together with the default user id and the account's auth cookie. cancelAll cancels and clears
 * every stored field, so the next request of any kind starts with nothing to cancel.
 */
package com.norlelor.video.app.epg.ui.search.interactor;

import com.norlelor.tvapi.tv3.result.AlbumListResult;
import com.norlelor.tvapi.tv3.result.HotWordsResult;
import com.norlelor.tvapi.tv3.result.SuggestResult;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.data.Callback;
import com.norlelor.video.lib.share.data.CancellableCallback;
import com.norlelor.video.lib.share.data.WeakCallback;
import com.norlelor.video.lib.share.data.search.SearchService;
import com.norlelor.video.lib.share.data.search.SearchServiceImpl;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecorder;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;

public class SearchInteractor {
    private SearchService dataProvider = new SearchServiceImpl();
    private CancellableCallback<AlbumListResult, ApiException> moreAlbumCall;
    private CancellableCallback<HotWordsResult, ApiException> hotWordsCall;
    private CancellableCallback<SuggestResult, ApiException> suggestCall;
    private CancellableCallback<AlbumListResult, ApiException> albumCall;

    /**
     * Cancelling the stored suggest call before replacing it means only the callback for the
     * newest keyword stays registered; typing three letters quickly leaves the first two calls
     * cancelled.
     */
    public void requestSuggest(Callback<SuggestResult, ApiException> callback, String keyword) {
        if (this.suggestCall != null) {
            this.suggestCall.cancel();
        }
        this.suggestCall = new CancellableCallback<>(callback);
        this.dataProvider.fetchSuggest(WeakCallback.wrap(this.suggestCall), AppRuntimeEnv.get().getDefaultUserId(), ServiceManager.getAccountManager().getAuthCookie(), keyword);
    }

    /**
     * A page of 1 or lower always starts a fresh request and cancels any earlier album call. A
     * later page starts a request only when there is no album call yet or the stored one reports
     * it is not subscribed. Otherwise the load-more is dropped and only logged. Example: page 2 is
     * asked for while the page-1 call still reports subscribed, so nothing is fetched.
     */
    public void requestAlbumList(Callback<AlbumListResult, ApiException> callback, String keyword, int page, int size) {
        if (page <= 1 || this.albumCall == null || !this.albumCall.isSubscribed()) {
            if (this.albumCall != null) {
                this.albumCall.cancel();
            }
            this.albumCall = new CancellableCallback<>(callback);
            // The three literal arguments "0", "" and "" are the same on every album request; only
            // keyword, page and size vary.
            this.dataProvider.fetchAlbumList(WeakCallback.wrap(this.albumCall), AppRuntimeEnv.get().getDefaultUserId(), ServiceManager.getAccountManager().getAuthCookie(), keyword, "0", "", "", page, size);
            return;
        }
        LogRecorder.log("SearchInteractor", "load more data cancel, in loading...");
    }

    public void requestHotWords(Callback<HotWordsResult, ApiException> callback) {
        if (this.hotWordsCall != null) {
            this.hotWordsCall.cancel();
        }
        this.hotWordsCall = new CancellableCallback<>(callback);
        this.dataProvider.fetchHotWords(WeakCallback.wrap(this.hotWordsCall), AppRuntimeEnv.get().getDefaultUserId(), ServiceManager.getAccountManager().getAuthCookie());
    }

    /**
     * Each non-null field is cancelled and then set to null, so a later request method skips its
     * own cancel step for that kind.
     */
    public void cancelAll() {
        if (this.suggestCall != null) {
            this.suggestCall.cancel();
            this.suggestCall = null;
        }
        if (this.albumCall != null) {
            this.albumCall.cancel();
            this.albumCall = null;
        }
        if (this.moreAlbumCall != null) {
            this.moreAlbumCall.cancel();
            this.moreAlbumCall = null;
        }
        if (this.hotWordsCall != null) {
            this.hotWordsCall.cancel();
            this.hotWordsCall = null;
        }
    }
}
