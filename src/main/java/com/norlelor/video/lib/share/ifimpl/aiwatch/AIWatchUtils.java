package com.norlelor.video.lib.share.ifimpl.aiwatch;

public class AIWatchUtils {
}
