package com.norlelor.video.lib.share.ifmanager.bussnessIF.action.provider;

public class BaseActionProvider {
}
