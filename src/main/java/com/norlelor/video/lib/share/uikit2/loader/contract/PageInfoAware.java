/*
 * Lets a loader component be handed replacement page request parameters.
 */
package com.norlelor.video.lib.share.uikit2.loader.contract;

import com.norlelor.video.lib.share.uikit2.loader.data.PageRequestParams;

public interface PageInfoAware {
    void setPageInfo(PageRequestParams pageRequestParams);
}
