package com.norlelor.video.lib.share.ifmanager.bussnessIF.player.playtime;

public class PlayTimeCheckerBase {
}
