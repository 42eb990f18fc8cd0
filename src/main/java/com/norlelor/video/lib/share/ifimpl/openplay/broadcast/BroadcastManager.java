package com.norlelor.video.lib.share.ifimpl.openplay.broadcast;

public class BroadcastManager {
}
