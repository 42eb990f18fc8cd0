/*
 * Registered on MultiScreenCore, which tells it of each push before the screen's CoreService.
 */
package com.norlelor.video.lib.share.multiscreen.coreservice;

import com.norlelor.video.lib.share.multiscreen.coreservice.model.PushVideo;

/**
 * Receives a video that a phone pushed to the TV.
 */
public interface PushVideoListener
{
	void onPushVideo(PushVideo video);
}
