/*
 * Empty default callbacks that EpisodeDataThread calls once per run, picking the reversed variant
 * when its reverse flag is set; both methods are package-private, so only subclasses in this
 * package can override them.
 */
package com.norlelor.video.widget.episode;

import java.util.HashMap;
import java.util.List;

public class EpisodePageListener {
     void onPagesChanged(HashMap<Integer, List<EpisodeVideoInfo>> pageDataMap,
                              HashMap<Integer, List<String>> parentPageMap, int currentItem, int currentPage,
                              int currentParentPage) {
    }
     void onPagesChangedReversed(HashMap<Integer, List<EpisodeVideoInfo>> pageDataMap,
                                      HashMap<Integer, List<String>> parentPageMap, int currentItem, int currentPage,
                                      int currentParentPage) {
    }
}
