/*
 * Reports one day's play time; extends the empty recorder type.
 */
package com.norlelor.video.lib.share.sdk.player;

public interface PlayTimeProvider extends IPlayTimeRecorder {
    long getSingleDayPlayTime();

}
