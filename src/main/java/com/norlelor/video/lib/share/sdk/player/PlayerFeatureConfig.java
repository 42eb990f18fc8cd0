package com.norlelor.video.lib.share.sdk.player;

public interface PlayerFeatureConfig {
    static Object getFeatureConfig() { return null; }
    boolean isSupportNetDiagnose();

}
