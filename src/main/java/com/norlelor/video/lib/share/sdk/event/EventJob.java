package com.norlelor.video.lib.share.sdk.event;

public interface EventJob {

}
