/*
 * Base for a provider that looks up a Channel by its int id; getInterface returns the provider
 * itself, so whoever asks for the business interface gets this object.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.provider;

import com.norlelor.tvapi.tv2.model.Channel;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

/**
 * The channels of the platform by id.
 */
public abstract class BaseChannelProvider implements BaseBusinessInterface {
    public abstract Channel getChannel(int channelId);

    @Override
    public Object getInterface() {
        return this;
    }
}
