package com.norlelor.video.app.epg.ui.albumlist.fragment.right.cardview;

import com.norlelor.video.app.epg.ui.albumlist.fragment.right.gridview.ChannelGridViewFragment;

/**
 * A channel page of cards: the channel's albums, as the grid shows them.
 */
public class ChannelNormalCardFragment extends ChannelGridViewFragment {
}
