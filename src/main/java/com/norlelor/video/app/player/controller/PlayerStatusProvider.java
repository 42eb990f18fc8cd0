package com.norlelor.video.app.player.controller;

import com.norlelor.video.lib.share.multiscreen.coreservice.model.Notify;

/**
 * 获取播放信息的提供者，通过PlayerStatusHolder提供当前播放信息
 *
 * @see PlayerStatusHolder#setProvider(PlayerStatusProvider) 设置当前播放信息的提供者
 * @see PlayerStatusHolder#clearProvider() 清除当前播放信息的提供者
 */
public interface PlayerStatusProvider
{
	/**
	 * 查询功能是否支持
	 *
	 * @param type 功能类型
	 *
	 * @return true：支持
	 *         false：不支持
	 */
	public boolean isSupported(long type);

	/**
	 * 查询功能是否支持
	 *
	 * @param type 功能类型
	 *
	 * @return true：支持
	 *         false：不支持
	 */
	public boolean isSupported(String type);

	/**
	 * 获取当前播放的Notify
	 *
	 * @return Notify
	 *
	 * @see Notify
	 */
	public Notify getNotify();

	/**
	 * 获取当前播放位置。
	 *
	 * @return 播放位置
	 */
	public long getPosition();

	/**
	 * 查询功能是否支持
	 *
	 * @param type 功能类型
	 * @return true：支持
	 *         false：不支持
	 */
	boolean isSupported(int type);
}
