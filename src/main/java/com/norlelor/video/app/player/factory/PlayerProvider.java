package com.norlelor.video.app.player.factory;

public class PlayerProvider {
}
