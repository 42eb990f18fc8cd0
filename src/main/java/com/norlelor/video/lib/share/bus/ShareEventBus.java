package com.norlelor.video.lib.share.bus;

public class ShareEventBus {
}
