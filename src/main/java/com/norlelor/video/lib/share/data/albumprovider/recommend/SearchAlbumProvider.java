/*
 * Loads pages of search results for one channel and tag on a background thread, using sort and
 * filter codes fixed at construction. loadPage hands off to loadAlbums, which checks the request,
 * the known total and a global block flag before calling the search API synchronously. The inner
 * callback stores the reported counts and channel list in fields that the getters read, so
 * getTotal, getTotalCount and getTags reflect the most recent response. The range check in
 * loadAlbums uses the total from the previous response. The channel and tag ids set by the setters
 * are read each time a request is built.
 */
package com.norlelor.video.lib.share.data.albumprovider.recommend;

import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.AlbumListResult;
import com.norlelor.tvapi.tv3.result.model.Chn;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.data.albumprovider.AlbumSettings;
import com.norlelor.video.lib.share.data.albumprovider.core.AlbumDataCallback;
import com.norlelor.video.lib.share.data.albumprovider.log.AlbumLog;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;
import com.norlelor.video.lib.share.data.albumprovider.recommend.base.EmptyAlbumProvider;

import java.util.ArrayList;
import java.util.List;

public class SearchAlbumProvider extends EmptyAlbumProvider {
    /**
     * Total from the last response after adjustment; it starts at 0, so the first range check in
     * loadAlbums sees a total of 0.
     */
    private int totalCount = 0;
    /**
     * Document count from the last response; it falls back to the total when the response reports
     * zero docs.
     */
    private int docCount = 0;
    /**
     * Channel tags from the last response; getTags returns this same instance, and each response
     * refills it in place.
     */
    private List<Tag> tags = new ArrayList<>();

    private String channelId;
    private String tagId;
    private String sortCode;
    private String filterCode;

    public SearchAlbumProvider(String sort, String filter) {
        this.sortCode = sort;
        this.filterCode = filter;
    }

    public void setChannelId(String id) {
        this.channelId = id;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    @Override
    public void loadPage(final int pageNo, final int pageSize, final AlbumDataCallback callback) {
        // Runs off the caller's thread because loadAlbums calls the API synchronously.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                loadAlbums(pageNo, pageSize, callback);
            }
        });
    }

    /**
     * The three checks are nested, so if any of them fails, this method makes no search call.
     */
    public void loadAlbums(int pageNo, final int pageSize, final AlbumDataCallback callback) {
        if (AlbumHelper.isValidRequest(callback, pageNo, pageSize)) {
            if (!AlbumHelper.isPageOutOfRange(callback, getTotal(), pageNo, pageSize)) {
                if (!AlbumSettings.getInstance().getConfig().isRequestBlocked()) {
                    // The arguments after tagId are the fixed values "0", "", "", and then the
                    // page number and size as strings; for example, page 2 of size 20 sends "2"
                    // and "20".
                    ITVApi.searchIntentApi().callSync(new AlbumListCallback(pageNo, pageSize, callback),
                            channelId, tagId, "0", "", "",
                            String.valueOf(pageNo), String.valueOf(pageSize), sortCode, filterCode);
                }
            }
        }
    }

    @Override
    public int getTotal() {
        return totalCount;
    }

    @Override
    public int getTotalCount() {
        return docCount;
    }

    @Override
    public QLayoutKind getLayoutKind() {
        return QLayoutKind.PORTRAIT;
    }

    @Override
    public List<Tag> getTags() {
        return tags;
    }

    private class AlbumListCallback implements IApiCallback<AlbumListResult> {
        private int pageNo;
        private int pageSize;
        private AlbumDataCallback callback;

        public AlbumListCallback(int pageNo, int pageSize, AlbumDataCallback callback) {
            this.pageNo = pageNo;
            this.pageSize = pageSize;
            this.callback = callback;
        }

        @Override
        public void onSuccess(AlbumListResult albumListResult) {
            handleResult(albumListResult);
        }

        @Override
        public void onException(com.norlelor.tvapi.tv3.ApiException apiException) {
            // Converts the tv3 exception into the video.api ApiException, passing its text, code,
            // HTTP code as a string, and URL.
            callback.onFailure(pageNo, new com.norlelor.video.api.ApiException(apiException.toString(), apiException.getCode(), String.valueOf(apiException.getHttpCode()), apiException.getUrl()));
        }

        public void handleResult(AlbumListResult apiResult2) {
            if (apiResult2 != null) {
                totalCount = apiResult2.total;
                // Example: total 120 with docs 0 gives docCount 120, while docs 95 gives 95.
                if(apiResult2.docs != 0){
                    docCount = apiResult2.docs;
                } else {
                    docCount = apiResult2.total;
                }

                // Both counts go through the same adjustment with the page and the epg list before
                // the getters expose them.
                totalCount = AlbumHelper.adjustCount(pageNo, pageSize, apiResult2.epg, totalCount);
                docCount = AlbumHelper.adjustCount(pageNo, pageSize, apiResult2.epg, docCount);

                // Cleared before refilling, so the tags come only from this response.
                tags.clear();

                if(apiResult2.chnList != null) {
                    for (Chn cList : apiResult2.chnList) {
                        // Each channel becomes a landscape tag of type "-104".
                        Tag tag = new Tag(String.valueOf(cList.chnId), cList.chnName, "-104", QLayoutKind.LANDSCAPE);
                        tags.add(tag);
                    }
                }

                // A response without an epg list still succeeds, with an empty list, after being
                // logged.
                if(apiResult2.epg != null) {
                    callback.onSuccess(pageNo, AlbumHelper.toAlbumList(apiResult2));
                } else {
                    AlbumLog.log("AlbumListApiCallback apiResult2:" + apiResult2);
                    callback.onSuccess(pageNo, new ArrayList<>());
                }
            } else {
                // A null result is reported as an empty successful page rather than a failure, and
                // it leaves the counts and tags unchanged.
                callback.onSuccess(pageNo, new ArrayList<>());
            }
        }
    }
}
