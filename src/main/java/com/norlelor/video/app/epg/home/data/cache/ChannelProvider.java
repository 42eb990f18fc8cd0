/*
 * Answers channel lookups for the shared provider interface by passing each index straight to the
 * ChannelCache singleton.
 */
package com.norlelor.video.app.epg.home.data.cache;

import com.norlelor.tvapi.tv2.model.Channel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.provider.BaseChannelProvider;

public class ChannelProvider extends BaseChannelProvider {
    @Override
    public Channel getChannel(int i) {
        return ChannelCache.getInstance().getChannel(i);
    }
}
