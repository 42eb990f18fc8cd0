package com.norlelor.video.lib.share.sdk.player;

public interface ProfileOverrideSet {
    void getValues();

}
