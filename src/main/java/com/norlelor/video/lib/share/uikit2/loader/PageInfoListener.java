/*
 * Callback pair for page requests: a start signal, then the loaded page.
 */
package com.norlelor.video.lib.share.uikit2.loader;

import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;

public interface PageInfoListener {
        void onStart();
        void onPageLoaded(PageInfoModel page);
    }
