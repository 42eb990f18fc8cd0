package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.video.lib.share.sdk.player.ad.OnAdEventListener;

public interface AdProxy {
    void setOnAdEventListener(OnAdEventListener arg0);
    void setOnHintChangedListener(OnHintChangedListener arg0);

}
