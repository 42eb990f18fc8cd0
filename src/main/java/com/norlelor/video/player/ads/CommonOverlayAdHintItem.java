/*
 * Overlay ad hint with type 5 that notifies its listener once when playback reaches the show
 * position. It re-arms only when playback moves back before the request position.
 */
package com.norlelor.video.player.ads;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class CommonOverlayAdHintItem extends AbstractAdHintItem {
    private final String TAG = "Player/Lib/Ads/CommonOverlayAdHintItem@" + Integer.toHexString(hashCode());
    private int notifiedState = 0;

    public CommonOverlayAdHintItem(long requestDataPos, long showDataPos, int sequenceId) {
        super(requestDataPos, showDataPos, sequenceId);
        this.type = 5;
        LogUtils.d(TAG, "init, mRequestDataPos:" + this.requestDataPos + ", mShowDataPos:" + this.showDataPos + ", mSequenceId:" + this.sequenceId);
    }

    @Override
    public void checkShowData(long currentPosition) {
        LogUtils.d(TAG, "checkIfNotifyShowData(currentPosition:" + currentPosition + "), " + this);

        // Fires once when notifiedState is 0; it is set to 1 after notifying and cleared
        // again when playback goes back before the request position.
        if (currentPosition >= this.showDataPos) {
            // Example with requestDataPos=10000 and showDataPos=15000: 15000 notifies and 20000
            // does not. A seek to 12000 leaves the state set, while 9000 clears it, so 15000
            // notifies again. With no listener the state stays 0, so the first check after one is
            // set still notifies.
            if ((this.notifiedState == 0) &&
                    (this.showDataListener != null)) {
                this.showDataListener.onShowData(this.showDataPos);
                this.notifiedState = 1;
            }
        } else if (currentPosition < this.requestDataPos) {
            this.notifiedState = 0;
        }
    }
}
