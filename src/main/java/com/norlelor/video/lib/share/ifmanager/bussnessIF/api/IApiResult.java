package com.norlelor.video.lib.share.ifmanager.bussnessIF.api;

public interface IApiResult {
}
