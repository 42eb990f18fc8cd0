package com.norlelor.video.app.epg.home.exit;

/**
 * 释放数据接口
 */
public interface Releasable {
	/**
	 * 释放所有数据
	 */
	void release();
}
