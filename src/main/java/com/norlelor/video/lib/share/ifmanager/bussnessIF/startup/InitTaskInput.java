package com.norlelor.video.lib.share.ifmanager.bussnessIF.startup;

public class InitTaskInput {
}
