package com.norlelor.video.lib.share.sdk.player;

public interface ProgressOverlay {
    void setMaxProgress(int arg0, int arg1);
    void setProgress(int arg0, boolean arg1, boolean arg2);
    void setHeadAndTailProgress(int arg0, int arg1);
    void setSecondaryProgress(int arg0);

}
