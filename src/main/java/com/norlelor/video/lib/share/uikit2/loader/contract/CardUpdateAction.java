/*
 * Declares the card-level update operations that a loader calls with a LoadRequest: refresh an app
 * card, an advertisement, the record card or the carousel-history card, or clear cached pages.
 */
package com.norlelor.video.lib.share.uikit2.loader.contract;

import com.norlelor.video.lib.share.uikit2.loader.LoadRequest;

public interface CardUpdateAction extends PageInfoAware {
    void updateApp(LoadRequest loadRequest);

    void updateAdvertisement(LoadRequest loadRequest);

    void updateRecord(LoadRequest loadRequest);

    void updateCarouselHistory(LoadRequest loadRequest);

    void clearPageCache(LoadRequest loadRequest);
}
