/*
 * Fetches the channel list for a position param. When the answer has channels, it stores them in
 * ChannelCache and dispatches a DataChange for CHANNEL. An empty or failed answer leaves both the
 * cache and the listeners untouched.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api.ChnListApi;
import com.norlelor.video.app.epg.home.data.observer.DataChangeDispatcher;
import com.norlelor.video.app.epg.home.data.cache.ChannelCache;
import com.norlelor.video.app.epg.home.data.hdata.HomeDataType;
import com.norlelor.video.app.epg.home.data.model.ChannelListResult;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.WidgetChangeStatus;

/**
 * Fetches the app's channel list (chn_list, from the position param) into ChannelCache, which the
 * browse pages read their channel names, focus and tags from, and tells the CHANNEL listeners.
 * A failed call keeps the channels already cached.
 */
public class ChannelFetchTask extends BaseTask {
    private static final String TAG = "home/ChannelFetchTask";
    /**
     * Static, so every instance shares one API object.
     */
    private static final ChnListApi<ChannelListResult> CHANNEL_LIST_API = new ChnListApi<ChannelListResult>(ChannelListResult.class);
    private final int param;

    public ChannelFetchTask(int param) {
        this.param = param;
    }

    @Override
    public void invoke() {
        LogUtils.d(TAG, "run" + ", param=" + param);
        // The param goes as its decimal string, so 3 becomes "3".
        CHANNEL_LIST_API.callSync(new IApiCallback<ChannelListResult>() {
            @Override
            public void onSuccess(ChannelListResult result) {
                if (result == null || ListUtils.isEmpty(result.data)) {
                    LogUtils.w(TAG, "no channels");
                    return;
                }
                // The cache is filled before the dispatch, so a listener that reads ChannelCache
                // on the event sees the new list.
                ChannelCache.getInstance().setChannels(result.data);
                DataChangeDispatcher.getInstance().dispatch(HomeDataType.CHANNEL, WidgetChangeStatus.DataChange, null);
            }

            @Override
            public void onException(ApiException e) {
                LogUtils.w(TAG, "fetch channels failed: " + e);
            }
        }, String.valueOf(param), "60");
    }
}
