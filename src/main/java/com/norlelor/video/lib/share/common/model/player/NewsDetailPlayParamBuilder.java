/*
 * Adds news tabs and a channel name to the shared play builder. setNewParams stores the NewsParams
 * that carries the tab list and start index, and both setters return this for chaining.
 */
package com.norlelor.video.lib.share.common.model.player;

/**
 * Starts the news player on a channel's news tabs.
 */
public class NewsDetailPlayParamBuilder extends BasePlayParamBuilder<NewsDetailPlayParamBuilder> {
    public NewsParams mNewsParams;
    public String mChannelName;

    public NewsDetailPlayParamBuilder setNewParams(NewsParams params) {
        mNewsParams = params;
        return this;
    }

    public NewsDetailPlayParamBuilder setChannelName(String channelName) {
        mChannelName = channelName;
        return this;
    }
}
