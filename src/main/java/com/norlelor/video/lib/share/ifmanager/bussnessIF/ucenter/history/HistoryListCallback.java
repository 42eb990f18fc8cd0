/*
 * Adapts the history page listener to an abstract onResult: each onLoaded call passes its albums
 * and total on to onResult unchanged.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history;

import com.norlelor.tvapi.tv2.model.Album;

import java.util.List;

/**
 * A page of the play history, given to onResult.
 */
public abstract class HistoryListCallback implements HistoryLoadListener {
    public abstract void onResult(List<Album> albums, int total);

    @Override
    public void onLoaded(List<Album> albums, int total) {
        onResult(albums, total);
    }
}
