package com.norlelor.video.lib.share.ifmanager.bussnessIF.action;

public class ActionHolder {
}
