/*
 * Corner ad hint with type 3 that notifies its listener once while the position is in the same
 * whole second as the show position. It re-arms as soon as the position leaves that second.
 */
package com.norlelor.video.player.ads;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class CornerAdHintItem extends AbstractAdHintItem {
    private final String TAG = "Player/Lib/Ads/CornerAdHintItem@" + Integer.toHexString(hashCode());
    private boolean notified;

    public CornerAdHintItem(long requestDataPos, long showDataPos, int sequenceId) {
        super(requestDataPos, showDataPos, sequenceId);
        this.type = 3;
        LogUtils.d(TAG, "init, mRequestDataPos:" + this.requestDataPos + ", mShowDataPos:" + this.showDataPos + ", mSequenceId:" + this.sequenceId);
    }

    @Override
    public void checkShowData(long currentPosition) {
        LogUtils.d(TAG, "checkIfNotifyShowData(currentPosition:" + currentPosition + "), " + this);

        // Notify once per second in which the show position falls
        if (currentPosition / 1000L == this.showDataPos / 1000L) {
            if ((!this.notified) &&
                    (this.showDataListener != null)) {
                this.showDataListener.onShowData(this.showDataPos);
                this.notified = true;
            }
        } else this.notified = false;
    }
}
