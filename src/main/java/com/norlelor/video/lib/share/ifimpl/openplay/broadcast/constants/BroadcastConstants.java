package com.norlelor.video.lib.share.ifimpl.openplay.broadcast.constants;

public class BroadcastConstants {
}
