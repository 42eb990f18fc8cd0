package com.norlelor.video.app.epg.ui.albumlist.fragment.right.recommend;

/**
 * A channel's recommend page (series).
 */
public class ChannelRecommend2Fragment extends ChannelRecommend1Fragment {
}
