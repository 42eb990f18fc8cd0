package com.norlelor.video.lib.share.bus;

public interface Subscriber {
}
