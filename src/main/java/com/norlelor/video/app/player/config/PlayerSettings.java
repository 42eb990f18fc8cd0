package com.norlelor.video.app.player.config;

public class PlayerSettings {
}
