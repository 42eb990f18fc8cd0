/*
 * Base for ad hint items that keeps the request position, show position, sequence id and listener
 * each subclass uses in checkShowData; subclasses set type in their constructors.
 */
package com.norlelor.video.player.ads;

public abstract class AbstractAdHintItem
        implements AdHintItem {
    /**
     * Built from this instance's hash code, so log lines from different items can be told apart.
     */
    private final String TAG = "Player/Lib/Ads/AbsAdHintItem@" + Integer.toHexString(hashCode());

    protected int type;
    protected long requestDataPos;
    protected long showDataPos;
    protected int sequenceId;
    protected AdHintItem.ShowDataListener showDataListener;

    public AbstractAdHintItem(long requestDataPos, long showDataPos, int sequenceId) {
        this.requestDataPos = requestDataPos;
        this.showDataPos = showDataPos;
        this.sequenceId = sequenceId;
    }

    @Override
    public void setShowDataListener(AdHintItem.ShowDataListener listener) {
        this.showDataListener = listener;
    }

    @Override
    public String toString() {
        // Subclasses append this to their checkShowData log lines.
        return TAG + "(type=" + this.type + ", requestDataPos=" + this.requestDataPos + ", showDataPos=" + this.showDataPos + ", sequenceId=" + this.sequenceId + ")";
    }
}
