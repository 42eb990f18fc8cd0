package com.norlelor.video.player.lib.app.common;

public interface IPlayerConfig {
}
