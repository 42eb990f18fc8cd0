package com.norvabex.player.nativemediaplayer;

public class NativeMediaPlayerDataListenerBridge {

}
