package com.norlelor.video.player.player;

public class DefaultPlayer {
}
