/*
 * Single-method contract that history loaders call once per page; HistoryListCallback implements
 * it by forwarding to onResult.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history;

import com.norlelor.tvapi.tv2.model.Album;

import java.util.List;

/**
 * Gets one page of the play history: its albums and the total count.
 */
public interface HistoryLoadListener {
    void onLoaded(List<Album> albums, int total);
}
