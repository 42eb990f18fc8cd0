/*
 * Listener asked to show one kind of playback hint.
 */
package com.norlelor.video.lib.share.sdk.player;

public interface OnShowHintListener {

    public enum HintType {
        BUFFER_LAG,
        NET_CHECK,
        NOT_SUPPORT_4K
    }

    void onShowHint(HintType hintType);
}
