/*
 * Enum singleton holding one shared AIWatchTagConfig for the process; callers store it with
 * setAIWatchTagConfig and read it back, and it is null until set.
 */
package com.norlelor.video.app.player.aiwatch.data;

import com.norlelor.video.app.player.aiwatch.bean.AIWatchTagConfig;

public enum AIWatchTagDataManager {
	instance;
	private static final String TAG = "AIWatch/AIWatchTagDataManager";

	private AIWatchTagConfig mAIWatchTagConfig;

	private int	mCurrentPage = -1;

	public AIWatchTagConfig getAIWatchTagConfig() {
		return mAIWatchTagConfig;
	}

	public void setAIWatchTagConfig(AIWatchTagConfig aiWatchTagConfig) {
		this.mAIWatchTagConfig = aiWatchTagConfig;
	}
}
