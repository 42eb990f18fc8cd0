package com.norlelor.video.app.player.pingback.sender;

public class PingbackSender {
}
