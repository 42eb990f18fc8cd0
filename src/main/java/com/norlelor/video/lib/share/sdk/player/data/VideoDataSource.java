package com.norlelor.video.lib.share.sdk.player.data;

/** The outside source a loader reads a video's play history from. */
public interface VideoDataSource extends HistoryProvider {

}
