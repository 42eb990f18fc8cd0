/*
 * Receives playback callbacks: a push with a uid and VIP flag, a play with a code, and a seek in
 * milliseconds.
 */
package com.norlelor.video.lib.share.multiscreen.coreservice;

import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;

public interface PlaybackListener
{
	void onPush(MSMessage.PushKind kind, String uid, boolean needvip);
	
	void onPlay(MSMessage.PlayKind kind, String code);
	
	void onSeek(MSMessage.SeekTimeKind kind, long timeMillis);
}
