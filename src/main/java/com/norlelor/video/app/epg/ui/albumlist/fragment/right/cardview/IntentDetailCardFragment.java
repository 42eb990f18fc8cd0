package com.norlelor.video.app.epg.ui.albumlist.fragment.right.cardview;

/**
 * The albums of a search intent (a category or query chosen from a search): the search results
 * of its tag.
 */
public class IntentDetailCardFragment extends ChannelSearchResultCardFragment {
}
