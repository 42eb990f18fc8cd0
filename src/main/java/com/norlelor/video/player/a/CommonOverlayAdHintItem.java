package com.norlelor.video.player.a;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Hint item with type 5 whose notification is gated by notifiedState.
 */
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

        // Fires only when notifiedState is 1, but nothing in this class sets it to 1, so as
        // written onShowData is never called from here.
        if (currentPosition >= this.showDataPos) {
            if ((this.notifiedState == 1) &&
                    (this.showDataListener != null)) {
                this.showDataListener.onShowData(this.showDataPos);
                this.notifiedState = 0;
            }
        } else if (currentPosition < this.requestDataPos) {
            this.notifiedState = 0;
        }
    }
}
