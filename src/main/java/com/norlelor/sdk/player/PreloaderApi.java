/*
 * Preload operations on a VideoInfo: push one to the back, reporting a boolean, or delete one.
 */
package com.norlelor.sdk.player;

public interface PreloaderApi {
    boolean pushPreloadVideoBack(VideoInfo video);
    void deletePreloadVideo(VideoInfo video);

}
