package com.norlelor.video.lib.share.ifimpl.openplay.broadcast.callback;

public class BroadcastCallback {
}
