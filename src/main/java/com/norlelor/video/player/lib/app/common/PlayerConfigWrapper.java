package com.norlelor.video.player.lib.app.common;

public class PlayerConfigWrapper {
}
