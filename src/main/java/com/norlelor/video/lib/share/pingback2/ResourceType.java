package com.norlelor.video.lib.share.pingback2;

public enum ResourceType {
}
