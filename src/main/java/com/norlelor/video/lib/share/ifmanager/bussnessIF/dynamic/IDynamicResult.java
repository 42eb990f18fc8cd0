package com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic;

public class IDynamicResult {
}
