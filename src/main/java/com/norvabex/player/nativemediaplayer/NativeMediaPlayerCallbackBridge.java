package com.norvabex.player.nativemediaplayer;

public class NativeMediaPlayerCallbackBridge {

}
