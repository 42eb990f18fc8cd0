/*
 * Returns a log text for the given user id.
 */
package com.norlelor.video.lib.share.sdk.player;

public interface LogProvider {
    String getLog(int userId);

}
