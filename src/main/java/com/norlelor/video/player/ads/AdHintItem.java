package com.norlelor.video.player.ads;

/**
 * Implementations are polled with the current playback position and decide for themselves when to
 * fire the show-data callback.
 */
public interface AdHintItem {
    void checkShowData(long paramLong);

    void setShowDataListener(ShowDataListener paramShowDataListener);

    public static interface ShowDataListener {
        public abstract void onShowData(long paramLong);
    }
}
