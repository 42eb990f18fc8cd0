package com.norlelor.video.app.epg.ui.albumlist.fragment.right.recommend;

/**
 * A channel's recommend page (cartoons and children's channels).
 */
public class ChannelRecommend3Fragment extends ChannelRecommend1Fragment {
}
