package com.norlelor.video.app.player.pingback;

public class PingbackKeyFilter {
}
