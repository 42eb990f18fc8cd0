package com.norlelor.video.lib.share.ifmanager.bussnessIF.openplay;

public class OpenPlayHelper {
}
