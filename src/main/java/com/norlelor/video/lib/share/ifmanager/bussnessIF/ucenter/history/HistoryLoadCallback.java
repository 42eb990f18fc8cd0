package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history;

/**
 * A page of the play history, given to onLoaded.
 */
public interface HistoryLoadCallback extends HistoryLoadListener {
}
