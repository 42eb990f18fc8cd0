package com.norlelor.video.player.lib.base;

public class PlayerEventRouter {
}
