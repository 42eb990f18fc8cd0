/*
 * Declares three search lookups: hot words, keyword suggestions and a paged album list. Each
 * returns nothing. The result or failure comes back through the given Callback, and a failure is
 * typed as ApiException.
 */
package com.norlelor.video.lib.share.data.search;

import com.norlelor.tvapi.tv3.result.AlbumListResult;
import com.norlelor.tvapi.tv3.result.HotWordsResult;
import com.norlelor.tvapi.tv3.result.SuggestResult;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.lib.share.data.Callback;

public interface SearchService {
    
    void fetchHotWords(Callback<HotWordsResult, ApiException> callback,
                       String entity, String cardId);
    
    void fetchSuggest(Callback<SuggestResult, ApiException> callback,
                      String keyword, String businessFilter, String pageConfig);
    
    /**
     * pageNum and pageSize are ints here; SearchServiceImpl converts them to strings for the
     * request.
     */
    void fetchAlbumList(Callback<AlbumListResult, ApiException> callback,
                        String keyword, String cnKeyword, String pingbackCurrentPage, String cardId,
                        String videoId, String businessFilter, int pageNum, int pageSize);
}
