package com.norlelor.video.lib.share.data;

public interface Subscription {
}
