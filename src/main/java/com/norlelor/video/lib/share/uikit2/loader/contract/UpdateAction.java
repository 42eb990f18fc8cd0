/*
 * Declares the full update contract: the card updates of CardUpdateAction, a cache clear, a
 * seqId-addressed update, a count, and stop and release operations, all fed LoadRequest objects.
 */
package com.norlelor.video.lib.share.uikit2.loader.contract;

import com.norlelor.video.lib.share.uikit2.loader.LoadRequest;

public interface UpdateAction extends PageInfoAware {
    void clearPageCache(LoadRequest loadRequest);

    void updateAt(LoadRequest loadRequest, int seqId);

    int getCount();

    void release();

    void stop();

    void updateAdvertisement(LoadRequest loadRequest);

    void updateApp(LoadRequest loadRequest);

    void updateCarouselHistory(LoadRequest loadRequest);

    void updateRecord(LoadRequest loadRequest);
}
