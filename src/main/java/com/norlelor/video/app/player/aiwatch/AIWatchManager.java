package com.norlelor.video.app.player.aiwatch;

public class AIWatchManager {
}
