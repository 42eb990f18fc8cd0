package com.norlelor.video.lib.share.ifmanager.bussnessIF.api;

/**
 * A result of the app's own API requests.
 */
public interface IApiResult {
}
