package com.norlelor.video.lib.share.ifmanager.bussnessIF.player.profile;

public class BaseProfileCreator {
}
