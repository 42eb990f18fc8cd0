package com.norlelor.video.app.player.utils.debug;

public class DebugUtils {
}
