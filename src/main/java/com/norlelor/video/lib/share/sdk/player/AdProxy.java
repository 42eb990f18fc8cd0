/*
 * Takes an ad event listener and a hint change listener for the player's ads.
 */
package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.video.lib.share.sdk.player.ad.OnAdEventListener;

public interface AdProxy {
    void setOnAdEventListener(OnAdEventListener listener);
    void setOnHintChangedListener(OnHintChangedListener listener);

}
