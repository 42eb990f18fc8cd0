/*
 * Declares an empty interface, so implementing it adds no methods.
 */
package com.norlelor.video.lib.share.sdk.player.ui;

public interface EventInterceptor {

}
