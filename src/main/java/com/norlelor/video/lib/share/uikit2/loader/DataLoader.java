/*
 * Contract for page loaders: start, paired register and unregister calls, setting updates, and
 * posting LoadRequest events.
 */
package com.norlelor.video.lib.share.uikit2.loader;

import com.norlelor.video.lib.share.uikit2.loader.data.PageRequestParams;

public interface DataLoader {
    void start();

    void register4();

    void register();

    void unregister();

    void unregister4();

    void updateSetting(PageRequestParams params);

    void postEvent(LoadRequest request);

    PageRequestParams getSetting();
}
