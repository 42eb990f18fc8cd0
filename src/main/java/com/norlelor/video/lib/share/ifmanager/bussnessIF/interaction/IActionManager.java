package com.norlelor.video.lib.share.ifmanager.bussnessIF.interaction;

public class IActionManager {
}
