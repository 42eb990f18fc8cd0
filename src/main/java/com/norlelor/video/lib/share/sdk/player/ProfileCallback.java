package com.norlelor.video.lib.share.sdk.player;

public class ProfileCallback implements PlayerActionListener {
    public void put(String arg0, Object arg1) {}

}
