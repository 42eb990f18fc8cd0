package com.norlelor.video.app.player.utils.monitor;

public class MonitorManager {
}
