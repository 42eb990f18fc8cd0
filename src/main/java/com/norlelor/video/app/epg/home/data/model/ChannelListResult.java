/*
 * Extends ApiResult with a public list of Channel objects that has no accessors; readers must
 * allow for it being null.
 */
package com.norlelor.video.app.epg.home.data.model;

import com.norlelor.tvapi.tv2.model.Channel;
import com.norlelor.tvapi.tv3.ApiResult;

import java.util.List;

/**
 * Answer of the channel list call (chn_list): the app's channels with their focus and tag groups.
 */
public class ChannelListResult extends ApiResult {
    public List<Channel> data;
}
