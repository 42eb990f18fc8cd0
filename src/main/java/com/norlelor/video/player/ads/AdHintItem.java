/*
 * Contract for items that are fed the playback position and report, through ShowDataListener, when
 * their show position is reached.
 */
package com.norlelor.video.player.ads;

public interface AdHintItem {
    void checkShowData(long currentPosition);

    void setShowDataListener(ShowDataListener listener);

    public static interface ShowDataListener {
        public abstract void onShowData(long showDataPos);
    }
}
