package com.norlelor.video.app.player.event;

public class MultiEventHelper {
}
