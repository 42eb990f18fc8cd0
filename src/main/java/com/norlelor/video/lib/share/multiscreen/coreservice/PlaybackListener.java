package com.norlelor.video.lib.share.multiscreen.coreservice;

import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;

public interface PlaybackListener
{
	void onPushCommand(MSMessage.PushKind kind, String uid, boolean needvip);
	
	void onPlayCommand(MSMessage.PlayKind kind, String code);
	
	void onSeekCommand(MSMessage.SeekTimeKind kind, long timeMillis);
}
